/*
 * Closes the bottom sheet, then either shows a toast saying no bookmark exists or opens the
 * Bookmark screen.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.example.nahjulblagha.ui.ActDetails;
import com.example.nahjulblagha.ui.Bookmark;

public class ViewBookmarksClickListener implements View.OnClickListener {
    public final ActDetails details;

    public ViewBookmarksClickListener(ActDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.bottomSheet.cancel();

        // The same "bCounter" that BookmarkClickListener raises as bookmarks are added.
        int bCounter = details.prefs.preferences.getInt("bCounter", 0);

        if (bCounter == 0) {
            Toast.makeText(details.prefs.context, "کوئی بک مارک شامل نہیں۔", Toast.LENGTH_SHORT).show();
        } else {
            // This static flag stays set once the Bookmark screen opens; the extra "key" is always
            // 1.
            ActDetails.fromBookmark = true;
            Intent intent = new Intent(details, Bookmark.class);
            intent.putExtra("key", 1);
            details.startActivity(intent);
        }
    }
}
