package app.dialogs;

import androidx.lifecycle.Observer;

import com.example.nahjulblagha.ui.ContActivity;

import app.model.ContentItem;

import java.util.ArrayList;

public final class ContentObserver implements Observer {

    public final ContActivity activity;

    public ContentObserver(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        ContActivity contActivity = this.activity;
        // The cast assumes the observed value is a list of ContentItem; any other value fails here
        // with ClassCastException.
        contActivity.items = (ArrayList<ContentItem>) value;
        contActivity.contAdapter.setChapters(contActivity.items,contActivity.theme,0,1);
    }
}
