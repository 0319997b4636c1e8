/*
 * Handles a tap on a chapter row: it stores the tapped position and a fixed scroll target in
 * ActDetails' static fields, reloads verses for that position, then closes the dialog.
 */
package app.dialogs;

import com.example.nahjulblagha.ui.ActDetails;

import java.util.Objects;

import app.ui.adapter.ChapterAdapter;

public class ChapterSelectListener implements ChapterAdapter.ChapterClickListener {
    private final DialogHelper dialog;

    public ChapterSelectListener(DialogHelper dialog) {
        this.dialog=dialog;
    }

    @Override
    public void onChapterClick(int position) {
        ActDetails.ChapterHost host = (ActDetails.ChapterHost) dialog.host;

        // A null host fails here with NullPointerException, while a host of another type has
        // already failed in the cast above.
        Objects.requireNonNull(host);
        ActDetails.scrollTarget = "A_1";
        ActDetails.position = position;
        // ActDetails.position is set first because it is read back as the argument on this line.
        host.details.viewModel.loadVerses(ActDetails.type, ActDetails.position);

        this.dialog.dialog.dismiss();
    }
}
