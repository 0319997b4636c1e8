/*
 * Result callback that ignores every result; its ResultAdapter argument is neither stored nor
 * used.
 */
package app.dialogs;

import com.example.nahjulblagha.ui.SearchResult;

public class NoOpSearchCallback implements DialogHelper.ResultCallback {

    public NoOpSearchCallback(SearchResult.ResultAdapter activity) {

    }

    @Override
    public void onResult(String s, boolean b) {

    }
}
