package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import com.example.nahjulblagha.ui.ShowResult;

/**
 * Stores the current chapter, section and book as a bookmark in numbered slots, then closes
 * result.dialog.
 */
public class BookmarkClickListener2 implements View.OnClickListener {
    private final ShowResult result;

    public BookmarkClickListener2(ShowResult result) {
        this.result=result;
    }

    @Override
    public void onClick(View v) {
        // Number of filled slots, or 0 when none has been saved yet.
        int bCounter = result.prefs.preferences.getInt("bCounter", 0);

        // Format is chapter_section_book. For example, chapter 3, section 7 and book 2 give
        // "3_7_2".
        final String bookmark = "" + result.chapter + "_" + result.section + "_" + ShowResult.book;

        // Below 10 the next slot is bCounter + 1, so slots fill in order from bm1 to bm10.
        if (bCounter < 10) {
            bCounter += 1;

            result.prefs.savePreference("bm" + bCounter, bookmark);

            SharedPreferences.Editor editor = result.prefs.preferences.edit();
            editor.putInt("bCounter", bCounter);
            editor.apply();

            result.prefs.showToast(result.prefs.getStringResource("bm_added"));

        } else {
            // Copied into a final local so the anonymous callback can read it.
            final int count = bCounter;
            result.dialogHelper.showConfirmDialog("حد اکثر 5 بک مارک شامل ہو چکے ہیں۔ اگر آپ یہ بک مارک شامل کریں گے تو سب سے پہلے شامل کیا گیا بک مارک ختم ہو جائے گا۔", result.prefs.getStringResource("addbm"), new DialogHelper.ResultCallback() {
                @Override
                public void onResult(String choice, boolean changed) {
                    // Shift every stored bookmark one slot down
                    for (int i = 2; i <= count; i++) {
                        // With count 10, bm2..bm10 move to bm1..bm9 and the old bm1 value is lost.
                        String tempStorage2 = result.prefs.getPreference("bm" + i, "");

                        result.prefs.savePreference("bm" + (i - 1), tempStorage2);
                    }

                    SharedPreferences.Editor editor = result.prefs.preferences.edit();
                    editor.putString("bm5", bookmark);
                    editor.apply();

                    result.prefs.showToast(result.prefs.getStringResource("bm_added"));
                }
            });
        }

        // Runs at once, whether or not the confirm dialog is still open.
        result.dialog.cancel();
    }
}
