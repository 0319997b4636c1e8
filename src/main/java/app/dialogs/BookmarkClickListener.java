/*
 * Saves the reader's current place as a bookmark. Bookmarks live in preferences under keys bm1,
 * bm2 and so on, each holding "type_position_scrollTarget" built from ActDetails' static fields,
 * and "bCounter" counts the slots in use. Below ten, the new bookmark takes the next slot. At ten,
 * a confirm dialog's callback shifts every entry down one slot, dropping bm1, and writes the new
 * bookmark into the last slot, leaving the counter unchanged.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import com.example.nahjulblagha.ui.ActDetails;

public class BookmarkClickListener implements View.OnClickListener {
    public final ActDetails details;

    public BookmarkClickListener(ActDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        int bCounter = details.prefs.preferences.getInt("bCounter", 0);

        String bm = "" + ActDetails.type + "_" + ActDetails.position + "_" + ActDetails.scrollTarget;

        if (bCounter < 10) {
            // Slots start at 1: with bCounter 0 the bookmark is saved as bm1 and the counter
            // becomes 1.
            String key = "bm" + (bCounter + 1);
            details.prefs.savePreference(key, bm);

            SharedPreferences.Editor editor = details.prefs.preferences.edit();
            editor.putInt("bCounter", bCounter + 1);
            editor.apply();

            details.prefs.showToast(details.prefs.getStringResource("bm_added"));
        } else {
            int finalBCounter = bCounter;
            details.popup.showConfirmDialog("حد اکثر 5 بک مارک شامل ہو چکے ہیں۔ اگر آپ یہ بک مارک شامل کریں گے تو سب سے پہلے شامل کیا گیا بک مارک ختم ہو جائے گا۔",
                    details.prefs.getStringResource("addbm"), new DialogHelper.ResultCallback() {
                        @Override
                        public void onResult(String input, boolean positive) {
                            // Drop the oldest bookmark by moving every later one down a slot
                            for (int i = 2; i <= finalBCounter; i++) {
                                String bm = details.prefs.getPreference("bm" + i, "");
                                details.prefs.savePreference("bm" + (i - 1), bm);
                            }
                            SharedPreferences.Editor editor = details.prefs.preferences.edit();
                            // Example with ten saved: bm2 through bm10 move to bm1 through bm9,
                            // then bm10 receives the new value.
                            editor.putString("bm" + finalBCounter, bm);
                            editor.apply();
                            details.prefs.showToast(details.prefs.getStringResource("bm_added"));
                        }
                    });
        }

        // The sheet closes at once, before any confirm dialog is answered.
        details.bottomSheet.cancel();
    }
}
