/*
 * On click, opens the Notes screen with no extras and does not finish ActDetails, which stays
 * beneath it.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;

import com.example.nahjulblagha.ui.ActDetails;
import com.example.nahjulblagha.ui.Notes;

public class NotesClickListener implements View.OnClickListener {
    public final ActDetails details;

    public NotesClickListener(ActDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(details, Notes.class);
        details.startActivity(intent);
    }
}
