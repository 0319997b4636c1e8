/*
 * On a positive result, stores the chosen display mode under "showKey" and reads it back. It then
 * sets the settings label to match, shows a confirmation and sets ActDetails.needsReload. A
 * negative result changes nothing.
 */
package app.dialogs;

import android.content.SharedPreferences;

import com.example.nahjulblagha.ui.ActDetails;
import com.example.nahjulblagha.ui.ActSettings;

public class SettingsCallback implements DialogHelper.ResultCallback {

    public final ActSettings settings;

    public SettingsCallback(ActSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onResult(String input, boolean positive) {
        if (positive) {
            SharedPreferences.Editor editor = settings.prefStore.preferences.edit();
            editor.putString("showKey", input);
            editor.apply();

            settings.showMode = settings.prefStore.getPreference("showKey", "au");
            // "a" means Arabic only and "au" Arabic with translation; any other stored value is
            // labelled translation only.
            if ("a".equals(settings.showMode)) {
                settings.views.showStatus.setText("صرف عربی");
            } else if ("au".equals(settings.showMode)) {
                settings.views.showStatus.setText("عربی، ترجمہ");
            } else {
                settings.views.showStatus.setText("صرف ترجمہ");
            }

            settings.showMessage("سیٹنگ اپڈیٹ کر دی گئیں۔");
            ActDetails.needsReload = true;
        }
    }
}
