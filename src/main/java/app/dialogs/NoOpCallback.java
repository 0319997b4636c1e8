/*
 * A dialog callback that does nothing with the result; the constructor argument is not kept.
 */
package app.dialogs;

import com.example.nahjulblagha.ui.ActDetails;

public class NoOpCallback implements DialogHelper.ResultCallback {
    public NoOpCallback(ActDetails.DetailsCallback detailsCallback) {
    }

    @Override
    public void onResult(String input, boolean positive) {

    }
}
