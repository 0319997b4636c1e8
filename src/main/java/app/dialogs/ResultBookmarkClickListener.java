/*
 * Saves the section open in ShowResult, plus the div last passed to its sheet, as a bookmark
 * string in SharedPreferences slots bm1 to bm10, with bCounter holding how many slots are filled.
 * Below ten it writes the next free slot and raises bCounter. At ten it shows the confirm dialog,
 * and its callback shifts the slots down and writes the new bookmark into the last one. Either way
 * the bottom sheet is cancelled at the end of the click.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import com.example.nahjulblagha.ui.ShowResult;

/**
 * Stores the current type, number and tapped div as a bookmark in numbered slots, then closes
 * the bottom sheet.
 */
public class ResultBookmarkClickListener implements View.OnClickListener {
    /**
     * The screen whose prefs helper, dialog helper, bottom sheet and current type, typeNo and
     * static div the click reads.
     */
    private final ShowResult result;

    public ResultBookmarkClickListener(ShowResult result) {
        this.result=result;
    }

    @Override
    public void onClick(View v) {
        // Number of filled slots, or 0 when none has been saved yet.
        int bCounter = result.sf.preferences.getInt("bCounter", 0);

        // Format is type_typeNo_div, as the reader writes it. For example, type 3, number 7 and div
        // "U_2" give "3_7_U_2".
        final String bookmark = "" + result.type + "_" + result.typeNo + "_" + ShowResult.did;

        // Below 10 the next slot is bCounter + 1, so slots fill in order from bm1 to bm10.
        if (bCounter < 10) {
            bCounter += 1;

            result.sf.savePreference("bm" + bCounter, bookmark);

            SharedPreferences.Editor editor = result.sf.preferences.edit();
            // bCounter is raised only after the new slot is written, so the count never names a
            // slot that was not saved first.
            editor.putInt("bCounter", bCounter);
            editor.apply();

            result.sf.showToast(result.sf.getStringResource("bm_added"));

        } else {
            // Copied into a final local so the anonymous callback can read it.
            final int count = bCounter;
            result.dialogHelper.showConfirmDialog("حد اکثر 5 بک مارک شامل ہو چکے ہیں۔ اگر آپ یہ بک مارک شامل کریں گے تو سب سے پہلے شامل کیا گیا بک مارک ختم ہو جائے گا۔", result.sf.getStringResource("addbm"), new DialogHelper.ResultCallback() {
                @Override
                public void onResult(String choice, boolean changed) {
                    // Shift every stored bookmark one slot down
                    for (int i = 2; i <= count; i++) {
                        // With count 10, bm2..bm10 move to bm1..bm9 and the old bm1 value is lost.
                        String tempStorage2 = result.sf.getPreference("bm" + i, "");

                        result.sf.savePreference("bm" + (i - 1), tempStorage2);
                    }

                    SharedPreferences.Editor editor = result.sf.preferences.edit();
                    // bCounter is not rewritten here because the count stays at ten; after the
                    // shift the new bookmark goes into bm10 (count), as BookmarksNotesTest checks.
                    editor.putString("bm" + count, bookmark);
                    editor.apply();

                    result.sf.showToast(result.sf.getStringResource("bm_added"));
                }
            });
        }

        // Runs at once, whether or not the confirm dialog is still open.
        result.bottomSheetHelper.cancel();
    }
}
