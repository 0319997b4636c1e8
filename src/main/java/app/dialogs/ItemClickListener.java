/*
 * Opens ActDetails with the tapped number and the selected type as the "pos" and "type" extras.
 * This happens only if the number does not exceed an integer resource named after the type;
 * otherwise a toast is shown.
 */
package app.dialogs;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.example.nahjulblagha.ui.ActDetails;
import com.example.nahjulblagha.ui.ContActivity;

import app.ui.adapter.ChapterAdapter;

public final class ItemClickListener implements ChapterAdapter.ChapterClickListener {
    public final ContActivity activity;

    public ItemClickListener(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChapterClick(int typeNo) {
        // Example: with selectedType 3 the limit comes from resource "t3". If it holds 40, typeNo
        // 40 opens the screen and 41 shows the toast.
        String key = "t" + activity.selectedType;
        int max = activity.prefs.getIntegerResource(key);
        if (typeNo <= max) {
            Intent intent = new Intent(this.activity, ActDetails.class);
            intent.putExtra("pos", typeNo);
            intent.putExtra("type", activity.selectedType);
            this.activity.startActivity(intent);
        } else {
            Toast.makeText(activity.prefs.context, "Temporary error occurred!, try again later.", Toast.LENGTH_SHORT).show();
        }
        Log.e("TAG", "type: " + activity.selectedType + " typeNo: " + typeNo);
    }
}
