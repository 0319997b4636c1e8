/*
 * Shows one saved note, read from the private SQLite database "mNotes" by the id passed in the
 * "nId" extra, and offers edit and delete from its menu. The database is opened in onCreate and
 * closed in onDestroy, so each query and delete in between uses that one handle. The note is
 * loaded in onStart rather than onCreate, so text changed in NoteWrite shows when the user
 * returns. Delete goes through a DialogHelper confirmation whose callback removes the row from
 * mTable2, shows a toast and closes the screen.
 */
package com.example.nahjulblagha.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.database.PrefsHelper;
import app.dialogs.DialogHelper;

import com.kautharinformatics.balagha.R;

import java.util.Objects;

public class NoteRead extends AppCompatActivity {
    public TextView titleTv, discpTv;  public int noteId;
    public DialogHelper dialogHelper;  public SQLiteDatabase notesDb;
    public PrefsHelper prefsHolder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_read);

        prefsHolder = new PrefsHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.notes);
        getDelegate().setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // get controls from xml
        titleTv = findViewById(R.id.tvRTitle);
        discpTv = findViewById(R.id.tvRDiscp);

        // get the dialog helper and the database instance
        dialogHelper = new DialogHelper(this);
        // Creates an empty database file if none exists yet.
        notesDb = openOrCreateDatabase("mNotes", Context.MODE_PRIVATE, null);

        noteId = getIntent().getIntExtra("nId", 0);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_read, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {

            // The delete, the toast and finish all run inside the dialog callback, after the
            // dialog reports back, not when the menu item is tapped.
            dialogHelper.showConfirmDialog(
                    "کیا آپ واقعی یہ یاداشت حذف کرنا چاہتے ہیں؟",
                    prefsHolder.getStringResource("delete"),
                    new DialogHelper.ResultCallback() {
                        @Override
                        public void onResult(@Nullable String newValue, boolean confirmed) {

                            // Matches the row by numeric id only.
                            notesDb.delete("mTable2","id="+noteId,null);  // delete from database

                            prefsHolder.showToast(prefsHolder.getStringResource("deleted"));
                            finish();

                        }
                    });
        }
        // Edit passes the same id so NoteWrite works on this row; onStart reloads it when this
        // screen returns.
        if(item.getItemId()==R.id.menu_edit){
            Intent intent=new Intent(this,NoteWrite.class);
            intent.putExtra("nId",noteId);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

        }

        if (item.getItemId() == android.R.id.home) {
            finish();


        }

        // Each branch above falls through to this call, so the result is whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // set values to controls
        noteId=getIntent().getIntExtra("nId",0);
        // Only positive ids are looked up; with the default 0 the text views keep whatever the
        // layout set.
        if(noteId>0&&noteId!=0) {
            String query = "SELECT id, title, discp FROM mTable2 WHERE id=" + noteId;
            Cursor cursor = notesDb.rawQuery(query, null);
            String dbTitleEn = "", dbDiscpEn = "";
            // Indexes 1 and 2 are title and discp in the SELECT list; with no matching row both
            // stay empty strings, which clears the views.
            if (cursor.moveToNext()) {
                dbTitleEn = cursor.getString(1);
                dbDiscpEn = cursor.getString(2);
            }
            cursor.close();

            titleTv.setText(dbTitleEn);
            discpTv.setText(dbDiscpEn);
        }
        if(prefsHolder.preferences.getBoolean("screen",true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onStart();
    }

    /**
     * Closes the handle opened in onCreate.
     */
    @Override
    public void onDestroy() {
        notesDb.close();
        super.onDestroy();
    }
}
