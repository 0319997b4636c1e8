package app.dialogs;

import androidx.lifecycle.Observer;

import android.view.View;

import com.example.nahjulblagha.ui.ContActivity;

public final class LoadingObserver implements Observer {

    public final ContActivity activity;

    public LoadingObserver(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ContActivity contActivity = this.activity;
        // A posted null fails when unboxed. The progress bar and the list are always shown
        // alternately, never together.
        boolean loading = (Boolean)value;
        if (loading) {
            contActivity.progressBar.setVisibility(View.VISIBLE);
            contActivity.recyclerView.setVisibility(View.GONE);
        } else {
            contActivity.progressBar.setVisibility(View.GONE);
            contActivity.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
