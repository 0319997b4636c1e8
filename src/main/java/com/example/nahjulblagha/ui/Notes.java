/*
 * Lists the saved notes from mTable2 in the mNotes database and lets the user add a note or delete
 * all of them. onCreate creates the table if it is missing and connects the RecyclerView to a
 * NotesAdapter backed by notesList. onStart reloads that list from the database each time the
 * screen becomes visible, so notes saved elsewhere appear on return. The clear menu item shows a
 * confirm dialog, deletes every row and reloads. The database is closed in onDestroy.
 */
package com.example.nahjulblagha.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.kautharinformatics.balagha.R;

import app.dialogs.DialogHelper;
import app.dialogs.NoteAddClickListener;
import app.database.PrefsHelper;
import app.model.ContentItem;
import app.ui.adapter.NotesAdapter;

import java.util.ArrayList;

public class Notes extends AppCompatActivity {

    public PrefsHelper settings;
    public DialogHelper dialogHelper;
    public String theme;
    /**
     * Refilled in place by loadNotes, never replaced, and handed to the adapter as the list to
     * show.
     */
    public final ArrayList<ContentItem> notesList = new ArrayList<>();
    public SQLiteDatabase database;
    public TextView statusView;
    public NotesAdapter adapter;

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        settings = new PrefsHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.notes);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statusView = findViewById(R.id.status);
        ImageView addNote = findViewById(R.id.addNote);
        RecyclerView notesRecycler = findViewById(R.id.notesRecycler);
        notesRecycler.setHasFixedSize(true);
        notesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        dialogHelper = new DialogHelper(Notes.this);

        theme = settings.preferences.getString("th", "day_mode");
        database = openOrCreateDatabase("mNotes", MODE_PRIVATE, null);
        // Schema shared with NoteWrite: the title is capped at 500 characters, matching its length
        // check there, and mDate is stored as an empty string on insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS mTable2 (id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR(500), discp TEXT, mDate VARCHAR(12));");

        adapter = new NotesAdapter(this, theme);
        adapter.clickListener = new NoteListener();
        notesRecycler.setAdapter(adapter);
        // The list is still empty here; onStart fills it.
        adapter.setNotes(notesList);

        addNote.setOnClickListener(new NoteAddClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.book_options, menu);
        // The clear item's title is set in code, replacing any title from the menu resource.
        menu.findItem(R.id.Menu_clear).setTitle("تمام یاداشتیں حذف کریں");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.Menu_clear) {
            // With no notes loaded, no dialog is shown, only a toast.
            if (notesList.size() > 0) {

                dialogHelper.showConfirmDialog(settings.getStringResource("del_notes_confirm"), settings.getStringResource("delete"), new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(String result, boolean isPositive) {
                        // An empty where clause deletes every row of mTable2.
                        database.delete("mTable2", "", null);
                        Toast.makeText(Notes.this, "لسٹ ڈلیٹ کر دی گئی.", Toast.LENGTH_SHORT).show();
                        // Reloading after the delete leaves notesList empty, so the status text is
                        // shown instead of the list.
                        loadNotes();
                        adapter.setNotes(notesList);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setText(R.string.no_record_found);
                    }
                });

            }
            else
                settings.showToast(settings.getStringResource("empty_list"));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        theme = settings.preferences.getString("th", "day_mode");

        loadNotes();

        // The status view shows the no-records text when the list is empty and is hidden
        // otherwise.
        if (notesList.size() == 0) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setText(R.string.no_record_found);
        } else
            statusView.setVisibility(View.GONE);

        if (settings.preferences.getBoolean("screen", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onStart();
    }

    @Override
    public void onDestroy() {
        database.close();
        super.onDestroy();
    }

    public final void loadNotes() {
        // Positions are 1-based in cursor order; with three rows the items get 1, 2 and 3 as their
        // third constructor argument.
        int count = 1;
        notesList.clear();

        String query = "SELECT id, title FROM mTable2";

        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            // Each item takes the row id, a fixed 0, the running position and the title; the body
            // is not loaded here.
            ContentItem note = new ContentItem(cursor.getInt(0), 0, count, cursor.getString(1));
            notesList.add(note);
            count++;
        }

        cursor.close();
        // Pushes the refilled list to the adapter so the RecyclerView shows the current rows.
        adapter.setNotes(notesList);
    }

    /**
     * The row click listener that NotesAdapter and NoteDeleteCallback reach this screen through.
     */
    public class NoteListener implements NotesAdapter.NoteClickListener {
        /**
         * Gives adapter-side code a reference to the enclosing Notes activity.
         */
        public final Notes notes = Notes.this;
    }
}
