/*
 * Closes the details bottom sheet first, then opens ActSettings; ActDetails is not finished and
 * stays on the back stack beneath it.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;

import com.example.nahjulblagha.ui.ActDetails;
import com.example.nahjulblagha.ui.ActSettings;

public class SettingsClickListener implements View.OnClickListener {
    public final ActDetails details;

    public SettingsClickListener(ActDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.bottomSheet.cancel();
        Intent intent = new Intent(details, ActSettings.class);
        details.startActivity(intent);
    }
}
