package app.dialogs;

import android.view.View;

import com.example.nahjulblagha.ui.ContActivity;

public final class ResetClickListener implements View.OnClickListener {
    public final ContActivity activity;

    public ResetClickListener(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Scrolls the list back to its first row on each click.
        this.activity.recyclerView.smoothScrollToPosition(0);
    }
}
