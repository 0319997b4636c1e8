/*
 * Shows the saved bookmarks as a list and lets the user open or delete them. Bookmarks are kept in
 * shared preferences as a counter, bCounter, and string slots numbered from 1, bm1 to bmN.
 * onCreate reads each slot, looks up its text in the database and adds one DetailItem per slot, so
 * list index p always matches slot p+1. Tapping a row's title or text either starts ActDetails or
 * sets ActDetails' static fields and finishes, depending on openMode. Deleting one bookmark moves
 * the later slots down and lowers the counter, and the menu resets the whole list.
 */
package com.example.nahjulblagha.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.SearchAdapter;
import app.database.DatabaseManager;
import app.database.PrefsHelper;
import app.dialogs.DialogHelper;
import app.model.DetailItem;

import androidx.appcompat.app.AppCompatActivity;

import com.kautharinformatics.balagha.R;

import java.util.ArrayList;
import java.util.Objects;

public class Bookmark extends AppCompatActivity {

    public ArrayList<DetailItem> bookmarks;
    public DatabaseManager dbHelper;
    public SearchAdapter adapter;
    /**
     * Mirrors bCounter. The delete handlers lower it and write it back, and the menu uses it to
     * decide whether the list is empty.
     */
    public int bookmarkCount;
    public PrefsHelper prefs;
    public DialogHelper dialogs;
    /**
     * Theme name from pref th, default day_mode, which is passed to the adapter on every refresh.
     */
    public String theme;

    public int openMode = 0; // 0 means return to the details activity, and 1 means open the details activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        prefs = new PrefsHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(prefs.getStringResource("bookmark_s"));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        RecyclerView res = findViewById(R.id.recBoomark);
        res.setHasFixedSize(true);
        res.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bookmarks = new ArrayList<>();
        dbHelper = DatabaseManager.getInstance(this);
        dialogs = new DialogHelper(this);
        // A missing extra yields 0, so the selection is handed back to the details screen unless
        // the caller passes key 1.
        openMode = getIntent().getIntExtra("key", 0);
        theme = prefs.preferences.getString("th", "day_mode");
        bookmarkCount = prefs.preferences.getInt("bCounter",0);
        // With a counter of 0 the database is not opened and the adapter gets an empty list.
        if (bookmarkCount>0) {
            // The database is reopened for the loop and closed right after it, so the lookups
            // below must stay between the two calls.
            dbHelper.reopen();
            bookmarks.clear();
            for (int i = 1; i <= bookmarkCount; i++) {
                // each bookmark is stored as "type_typeNo_mode_paraNo"
                String bookmark = prefs.getPreference("bm" + i, "");
                Log.e("TAG", "bookmark: " + bookmark);
                // The split yields type, typeNo, mode and paraNo in that order. A slot with fewer
                // than four parts, or a part that is not a number, throws here.
                String[] arr = bookmark.split("_");
                int type = Integer.parseInt(arr[0]);
                // Values below 1 are raised to 1, so a stored 0 or a negative number reads the
                // first entry.
                if(type<1){type=1;}
                // The section label comes from string resource m<type>, for example m2 for type 2.
                String urdu = prefs.getStringResource("m" + type);
                int typeNo = Integer.parseInt(arr[1]);
                if(typeNo<1){typeNo=1;}
                int paraNo = Integer.parseInt(arr[3]);
                if(paraNo<1){paraNo=1;}
                String mode = arr[2];
                // Mode A selects the AR column and mode U the UR column of balaghatext. Any other
                // mode reads hawashi from balaghatext_hawashi. All three queries put the text in
                // column 3.
                String query = mode.equals("A") ? ("SELECT type, TypeNo, ParaNo, AR FROM balaghatext where type= " + type + " AND TypeNo= " + typeNo + " AND ParaNo= " + paraNo) : mode.equals("U")
                        ? ("SELECT type, TypeNo, ParaNo, UR FROM balaghatext where type= " + type + " AND TypeNo= " + typeNo + " AND ParaNo= " + paraNo) : ("SELECT Type, TypeNo, ParaNo, hawashi FROM balaghatext_hawashi where Type= " + type + " AND TypeNo= " + typeNo + " AND ParaNo= " + paraNo);
                // If no row matches, this default item is kept, so the list still has one entry
                // per slot and its indexes stay aligned with the bm keys.
                DetailItem item = new DetailItem();
                Cursor cursor = dbHelper.database.rawQuery(query, null);
                if (cursor.moveToNext()) {
                    item = new DetailItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), "", "", mode);
                }
                cursor.close();
                // Example: slot 2_15_U_3 gives the m2 label plus " :15", and translation U_3,
                // which later becomes the scroll target in ActDetails.
                item.urdu = urdu + " :" + typeNo;
                item.translation = mode + "_" + paraNo;
                bookmarks.add(item);
            }
            dbHelper.close();
            Log.e("TAG", "Arry size: " + bookmarks.size());
        }
        // setResults is called once the adapter is attached, and again after each delete.
        adapter = new SearchAdapter(this, "B");
        res.setAdapter(adapter);
        adapter.setResults(bookmarks, "", theme, false, false, false);
        adapter.clickListener = new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the title or description views open a bookmark. The delete icon is
                // handled below.
                if (view.getId() == R.id.tv_TitleD|| view.getId() == R.id.tv_discripD){
                   DetailItem item = bookmarks.get(position);
                   // With openMode 1 a new details screen is started. Any other value sets static
                   // fields on ActDetails and returns to the details screen below.
                   if(openMode == 1){
                       // The extras carry type, the type number as pos, and the mode_paraNo string
                       // as div. isB marks the start as coming from bookmarks.
                       Intent intent = new Intent(Bookmark.this, ActDetails.class);
                       intent.putExtra("type", item.type);
                       intent.putExtra("pos", item.typeNo);
                       intent.putExtra("div", item.translation);
                       intent.putExtra("isB", true);
                       startActivity(intent);
                   }else {
                       // pass the selection back to the details activity
                       ActDetails.type = item.type;
                       ActDetails.position = item.typeNo;
                       ActDetails.scrollTarget = item.translation;
                       ActDetails.fromBookmark = true;
                       finish();
                   }              }
                if (view.getId() == R.id.imgDelBook ){
                    Log.e("TAG", "Pos: "+ position+ ", total bms: "+ bookmarkCount+", array size :" + bookmarks.size() );
                    dialogs.showConfirmDialog(prefs.getStringResource("del_bm_confirm"), prefs.getStringResource("delete"), new DialogHelper.ResultCallback() {
                        @Override
                        public void onResult(String result, boolean isOk) {
                            // position counts from 0 while slots count from 1, so the tapped row
                            // is slot position+1, and position equal to bookmarkCount-1 means the
                            // last slot. Example: with 4 bookmarks and position 1, bm3 goes to bm2
                            // and bm4 goes to bm3; the loop ends with i = 5, and bm4 is blanked.
                            if ((bookmarkCount -1) != position){
                                // shift the following bookmarks down by one slot
                                int i;
                                for (i = position+2; i <= bookmarkCount; i++){
                                    String bookmark = prefs.getPreference("bm" + i, "");
                                    prefs.savePreference("bm"+ (i-1), bookmark);
                                }
                                prefs.savePreference("bm"+ (i-1), "");
                                bookmarkCount--;
                            }else {
                                prefs.savePreference("bm" + bookmarkCount, "");
                                bookmarkCount--;
                            }
                            // The new count is saved so the next load stops before the blanked
                            // slot.
                            SharedPreferences.Editor editor = prefs.preferences.edit();
                            editor.putInt("bCounter", bookmarkCount);
                            editor.apply();
                            // Removing the same position from the list keeps list indexes matched
                            // with the shifted slots.
                            bookmarks.remove(position);
                            Log.e("TAG", "after deletd: "+ bookmarks.size() );
                            adapter.setResults(bookmarks, "", theme, false, false, false);
                            prefs.showToast(prefs.getStringResource("deleted"));
                        }
                    });
                }
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_options, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any item other than home leads either to the empty-list toast or to the delete-all
        // confirmation.
        if (item.getItemId() == android.R.id.home){
            finish();
        }else if(bookmarkCount < 1){
            prefs.showToast(prefs.getStringResource("empty_list"));
        }else {
            dialogs.showConfirmDialog(prefs.getStringResource("del_bms_confirm"), prefs.getStringResource("delete"), new DialogHelper.ResultCallback() {
                @Override
                public void onResult(String result, boolean isOk) {
                    // Only the counter is reset. The bm slots stay stored, but the load loop reads
                    // none of them while bCounter is 0.
                    bookmarks.clear();
                    adapter.setResults(bookmarks, "", theme, false, false,false);
                    bookmarkCount =0;
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putInt("bCounter", 0);
                    editor.apply();
                    Toast.makeText(prefs.context, "\u0644\u0633\u0679 \u0688\u0644\u06cc\u0679 \u06a9\u0631 \u062f\u06cc \u06af\u0626\u06cc\u06d4", Toast.LENGTH_SHORT).show();
                }
            });

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Pref screen, default true, keeps the display on while this screen is in front. It is
        // read on every resume, so a change made on another screen applies on return.
        if (prefs.preferences.getBoolean("screen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }
}
