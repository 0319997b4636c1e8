/*
 * Deletes a note when its dialog reports a result: it looks up the id at the saved list position,
 * deletes that row from mTable2, shows a toast, then reloads the notes and passes the new list to
 * the adapter.
 */
package app.dialogs;

import com.example.nahjulblagha.ui.Notes;

public class NoteDeleteCallback implements DialogHelper.ResultCallback {
    private final Notes.NoteListener adapter;
    private final int position;

    public NoteDeleteCallback(Notes.NoteListener adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onResult(String result, boolean changed) {
        // Both arguments are ignored, so any call deletes, and the position is read from the list
        // as it is now; this lookup sits outside the try.
        int id = adapter.notes.notesList.get(position).id;

        try {
            adapter.notes.database.delete("mTable2", "id="+id, null);
            adapter.notes.settings.showToast(adapter.notes.settings.getStringResource("deleted"));

            // Reload runs first so that setNotes receives the refreshed items.
            adapter.notes.loadNotes();
            adapter.notes.adapter.setNotes(adapter.notes.notesList);

        } catch (Exception e) {
            // A failed delete, toast or reload is reported as a toast holding the exception text.
            adapter.notes.settings.showToast("Error: "+e.toString());
        }
    }
}
