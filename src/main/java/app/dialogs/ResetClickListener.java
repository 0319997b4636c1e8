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
        // Calls l0 on the activity's list with 0 on each click.
        this.activity.recyclerView.l0(0);
    }
}
