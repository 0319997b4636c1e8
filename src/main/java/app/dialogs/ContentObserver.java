/*
 * Stores each new content list on ContActivity and passes it to the adapter with the activity's
 * theme and the fixed values 0 and 1.
 */
package app.dialogs;

import androidx.lifecycle.Observer;

import com.example.nahjulblagha.ui.ContActivity;

import app.model.ContentItem;

import java.util.ArrayList;

public final class ContentObserver implements Observer<ArrayList<ContentItem>> {

    public final ContActivity activity;

    public ContentObserver(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ArrayList<ContentItem> value) {
        activity.items = value;
        activity.contAdapter.setChapters(activity.items,activity.theme,0,1);
    }
}
