/*
 * Loads table-of-contents rows of one type from the balaghatoc table and publishes them through
 * the LiveData of the shared ContentViewModel. The constructor makes sure that single repository
 * exists and exposes its list, loading and message LiveData. loadByType reopens the database, runs
 * the query, posts the loading, message and list values, then closes the database again.
 */
package app.selrirel.viewmodel;

import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.nahjulblagha.dbms.MyApp;

import app.database.DatabaseManager;
import app.database.PrefsHelper;
import app.model.ContentItem;
import app.viewmodel.ContentViewModel;

import java.util.ArrayList;

public class TocViewModel extends ViewModel {

    /**
     * All TocViewModel instances share this one ContentViewModel, so a post by any of them reaches
     * every observer.
     */
    public final ContentViewModel repository;
    public final LiveData<ArrayList<ContentItem>> results;
    public final LiveData<Boolean> loading;
    public final LiveData<String> message;
    public String query="";
    public final PrefsHelper prefs;
    public final MutableLiveData<String> theme = new MutableLiveData<>();

    public TocViewModel() {
        // The type is appended as a number when the query runs: for example, type 2 gives "...
        // WHERE TypeID = 2".
        query="SELECT ID, TypeID, TypeNo, ShortDesc FROM balaghatoc WHERE TypeID = ";

        prefs=new PrefsHelper(MyApp.appContext);

        // Use the Singleton instance
        if (ContentViewModel.instance==null) {
            ContentViewModel.instance=new ContentViewModel();
        }

        // The instance is created lazily on first use and reused after that.
        repository=ContentViewModel.instance;

        // These are the repository's own LiveData objects, not copies, so observers see the values
        // that loadByType posts.
        results=repository.contentList;
        loading=repository.loading;
        message=repository.errorMessage;
    }

    public void loadByType(int type) {
        Log.e("TAG", "Query: "+query+type);
        String sql = query+type;
        // postValue hands the value to the main thread, so this method can run off it.
        repository.loading.postValue(Boolean.TRUE);

        DatabaseManager dbManager = ContentViewModel.databaseManager;
        // Reopened on every call because each call closes the database at its end.
        dbManager.reopen();

        ArrayList<ContentItem> list = new ArrayList<>();
        Cursor cursor = dbManager.database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Column indexes follow the SELECT order: 0 is ID, 1 is TypeID, 2 is TypeNo and 3 is
            // ShortDesc.
            int id = cursor.getInt(0);
            int typeId = cursor.getInt(1);
            int typeNo = cursor.getInt(2);
            String shortDesc = cursor.getString(3);
            list.add(new ContentItem(id, typeId, typeNo, shortDesc));
        }
        // The cursor is closed before the database is closed at the end of the method.
        cursor.close();

        // Only a non-empty result clears loading and the message and publishes the list. An empty
        // result posts "Error found". Either way the database is closed.
        if (list.size() > 0) {
            repository.loading.postValue(Boolean.FALSE);
            repository.errorMessage.postValue("");
            repository.contentList.postValue(list);
        } else {
            repository.errorMessage.postValue("Error found");
        }
        ContentViewModel.databaseManager.close();
    }

}
