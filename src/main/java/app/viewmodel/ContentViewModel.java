package app.viewmodel;

import c.n.n;

import com.example.nahjulblagha.dbms.MyApp;

import app.database.DatabaseManager;
import app.model.ContentItem;
import app.model.DetailItem;

import java.util.ArrayList;

public class ContentViewModel {

    /**
     * Created when the class first loads, so MyApp.appContext must already be set at that point.
     */
    public static final DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.appContext);
    public static ContentViewModel instance;
    public final n<ArrayList<ContentItem>> contentList = new n<>();
    public final n<ArrayList<DetailItem>> detailList = new n<>();
    public final n<ArrayList<DetailItem>> bookmarkList = new n<>();

    public final n<Boolean> loading = new n<>();
    public final n<Boolean> emptyState = new n<>();
    public final n<String> errorMessage = new n<>();

    public final n<String> title = new n<>();

    public ContentViewModel() {
    }

}
