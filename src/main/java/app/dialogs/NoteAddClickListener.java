package app.dialogs;

import android.content.Intent;
import android.view.View;

import com.example.nahjulblagha.ui.NoteWrite;
import com.example.nahjulblagha.ui.Notes;
import com.kautharinformatics.balagha.R;

public final class NoteAddClickListener implements View.OnClickListener {
    public final Notes notes;

    public NoteAddClickListener(Notes notes) {
        this.notes = notes;
    }

    @Override
    public final void onClick(View view) {
        // Opens the editor only while fewer than ten notes exist. From ten on, a dialog is shown
        // instead and nothing is added.
        if (notes.notesList.size() < 10) {
            notes.startActivity(new Intent(notes, NoteWrite.class));
            notes.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        } else {
            notes.dialogHelper.showOkDialog("حد اکثر 10 یاداشت شامل کی جا چکی ہیں، مزید یاداشت شامل کرنے کے لیے پہلے کوئی ایک ڈلیٹ کریں۔", new NoOpNotesCallback(notes));
        }
    }

}
