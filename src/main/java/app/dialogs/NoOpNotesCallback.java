/*
 * Result callback that does nothing; its Notes argument is neither stored nor used.
 */
package app.dialogs;

import com.example.nahjulblagha.ui.Notes;

public class NoOpNotesCallback implements DialogHelper.ResultCallback {

    public NoOpNotesCallback(Notes activity) {

    }

    @Override
    public void onResult(String s, boolean b) {

    }
}
