/*
 * Any error value other than the empty string hides the progress bar and shows one fixed toast. An
 * empty string does nothing, and null, which is not equal to "", counts as an error.
 */
package app.dialogs;

import androidx.lifecycle.Observer;

import android.view.View;
import android.widget.Toast;

import com.example.nahjulblagha.ui.ContActivity;

public final class ErrorObserver implements Observer<String> {

    public final ContActivity activity;

    public ErrorObserver(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(String error) {
        if (!"".equals(error)) {
            activity.progressBar.setVisibility(View.GONE);
            Toast.makeText(activity.prefs.context, "Database error.", Toast.LENGTH_SHORT).show();
        }
    }
}
