/*
 * Holds LiveData fields for screens to observe: the content list, details, bookmarks, loading and
 * empty flags, error text and title. The constructor does nothing.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.example.nahjulblagha.dbms.MyApp;

import app.database.DatabaseManager;
import app.model.ContentItem;
import app.model.DetailItem;

import java.util.ArrayList;

public class ContentViewModel {

    /**
     * Created when the class is first loaded, using MyApp.appContext, so that context must already
     * be set before this class is first used.
     */
    public static final DatabaseManager databaseManager = DatabaseManager.getInstance(MyApp.appContext);
    public static ContentViewModel instance;
    public final MutableLiveData<ArrayList<ContentItem>> contentList = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DetailItem>> detailList = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<DetailItem>> bookmarkList = new MutableLiveData<>();

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> emptyState = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public final MutableLiveData<String> title = new MutableLiveData<>();

    public ContentViewModel() {
    }

}
