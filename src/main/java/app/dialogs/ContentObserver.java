package app.dialogs;

import com.example.nahjulblagha.ui.ContActivity;

import app.model.ContentItem;

import java.util.ArrayList;

public final class ContentObserver implements c.n.o {

    public final ContActivity activity;

    public ContentObserver(ContActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object value) {
        ContActivity contActivity = this.activity;
        // The cast assumes the observed value is a list of ContentItem; any other value fails here
        // with ClassCastException.
        contActivity.contentList = (ArrayList<ContentItem>) value;
        contActivity.chapterAdapter.setChapters(contActivity.contentList,contActivity.listMode,0,1);
    }
}
