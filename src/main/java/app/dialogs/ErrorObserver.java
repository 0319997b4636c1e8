package app.dialogs;

import androidx.lifecycle.Observer;

import android.view.View;
import android.widget.Toast;

import com.example.nahjulblagha.ui.ContActivity;

public final class ErrorObserver implements Observer {

    public final ContActivity activity;

    public ErrorObserver(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ContActivity contActivity = this.activity;
        String error = (String)value;
        // An empty string means no error and leaves the progress bar alone. A null value is
        // treated as an error.
        if (!"".equals(error)) {
            contActivity.progressBar.setVisibility(View.GONE);
            Toast.makeText(contActivity.prefs.context, "Database error.", Toast.LENGTH_SHORT).show();
        }
    }
}
