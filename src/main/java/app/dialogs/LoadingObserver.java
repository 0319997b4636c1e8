/*
 * Swaps which of the progress bar and the list is shown: true shows only the bar, false only the
 * list.
 */
package app.dialogs;

import androidx.lifecycle.Observer;

import android.view.View;

import com.example.nahjulblagha.ui.ContActivity;

public final class LoadingObserver implements Observer<Boolean> {

    public final ContActivity activity;

    public LoadingObserver(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Boolean loading) {
        // A null value throws NullPointerException when unboxed here.
        if (loading) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
