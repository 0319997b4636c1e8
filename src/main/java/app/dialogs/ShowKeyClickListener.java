/*
 * Closes the bottom sheet and shows the display options dialog. A positive result saves the chosen
 * "showKey" and reloads it into ActDetails. It also rebuilds the HTML prefix with the current
 * theme as the body class. Then it asks the view model to rebuild the page from the current items,
 * footnotes, font size, Urdu format and display key. A negative result leaves everything as it
 * was.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import com.example.nahjulblagha.ui.ActDetails;

public class ShowKeyClickListener implements View.OnClickListener {
    public final ActDetails details;

    public ShowKeyClickListener(ActDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.bottomSheet.cancel();

        details.popup.showDisplayOptions(new DialogHelper.ResultCallback() {
            @Override
            public void onResult(String input, boolean positive) {
                if (positive) {
                    SharedPreferences.Editor editor = details.prefs.preferences.edit();
                    editor.putString("showKey", input);
                    editor.apply();

                    // Read back with "au" as the default, which applies only if the key is absent.
                    details.showKey = details.prefs.getPreference("showKey","au");
                    details.htmlPrefix = "<html> <link href='new_custom_03.css' rel='stylesheet'> <body class=" + details.theme + "> ";
                    details.viewModel.buildHtml(details.mainItems, details.footnotes,details.fontSize,details.urduFormat,details.showKey);
                }
            }
        });
    }
}
