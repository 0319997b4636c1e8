/*
 * Edits a single note in the mNotes SQLite database. An id of zero from the launching intent means
 * a new note, and a positive id loads that row's title and body into the two fields. Text watchers
 * on both fields set hasUnsavedChanges, which back and the toolbar home button check before
 * offering a save dialog on the way out. saveNote validates the fields, inserts or updates the row
 * in mTable2, and finishes the activity. The database handle is opened in onCreate and closed in
 * onDestroy.
 */
package com.example.nahjulblagha.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.kautharinformatics.balagha.R;

import app.database.PrefsHelper;
import app.dialogs.DialogHelper;

import java.util.Objects;

public class NoteWrite extends AppCompatActivity {
    /**
     * Value of the "nId" extra when none is given; saveNote treats it as the marker for inserting
     * a new row instead of updating one.
     */
    public static final int DEFAULT_CODE = 0;
    public EditText noteText, titleText;
    // 1 while the next text change should not count as an edit
    public int noteId, skipNextChange = 0;
    public SQLiteDatabase database;
    public PrefsHelper settings;
    public DialogHelper dialogHelper;
    /**
     * Set by either text watcher and cleared only after an insert or when the user discards
     * changes; back and home read it to decide whether to prompt.
     */
    public boolean hasUnsavedChanges = false;

    @Override
    public void onBackPressed() {

        if (hasUnsavedChanges) {

            dialogHelper.showSaveDialog(settings.getStringResource("unsaved_changes"), new DialogHelper.ResultCallback() {

                @Override
                public void onResult(String result, boolean isCancelled) {
                    // Only the result "s" saves; any other result, cancelled or not, discards the
                    // edits and leaves the screen.
                    if("s".equals(result)){
                        saveNote();
                    }else{
                        // Cleared before dispatching back so the discarded edits no longer count
                        // as unsaved.
                        hasUnsavedChanges = false;
                        getOnBackPressedDispatcher().onBackPressed();
                    }
                }
            });
        }else{
            // With no edits, back behaves normally and no dialog is shown.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_write);
        settings = new PrefsHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.notes);
        getDelegate().setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Shares the mNotes database with Notes, whose onCreate creates mTable2; this screen only
        // reads and writes that table.
        database = openOrCreateDatabase("mNotes", MODE_PRIVATE, null);
        dialogHelper = new DialogHelper(NoteWrite.this);

        noteText = findViewById(R.id.etWriteNote);
        titleText = findViewById(R.id.etTitle);
        noteId = getIntent().getIntExtra("nId", DEFAULT_CODE);

        if (noteId > 0) {
            // The stored text is set below, before the watchers are attached, so no change needs
            // skipping and the first afterTextChanged from either field marks the note as edited.
            skipNextChange = 0;

            if (noteId > 0) {
                // Column 1 is the title and column 2 the body (discp), matching the getString
                // indexes below.
                String q = "SELECT id, title, discp FROM mTable2 WHERE id=" + noteId;

                Cursor cursor = database.rawQuery(q, null);
                String note = "", title = "";
                // When no row has this id, both fields are set to empty strings.
                if (cursor.moveToNext()) {
                    title = cursor.getString(1);
                    note = cursor.getString(2);
                }
                cursor.close();
                titleText.setText(title);
                noteText.setText(note);
            }

            titleText.clearFocus();
            noteText.clearFocus();
        }

        noteText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // skipNextChange is shared by both watchers, so a pending skip is consumed once,
                // by whichever field changes first.
                if (skipNextChange == 1) {
                    skipNextChange = 0;
                } else {
                    hasUnsavedChanges = true;
                }
                Log.e("TAG", "detail changed");

            }
        });

        titleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (skipNextChange == 1) {
                    skipNextChange = 0;
                } else {
                    hasUnsavedChanges = true;
                }
                Log.e("TAG", "title changed");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.note_write, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save calls saveNote directly, whether or not hasUnsavedChanges is set.
        if (R.id.menu_save == item.getItemId())
            saveNote();
        else if (item.getItemId() == android.R.id.home) {
            // Home mirrors onBackPressed: with edits it shows the same save dialog, otherwise it
            // leaves at once.
            if (hasUnsavedChanges) {

                dialogHelper.showSaveDialog(settings.getStringResource("unsaved_changes"), new DialogHelper.ResultCallback() {

                    @Override
                    public void onResult(String result, boolean isCancelled) {
                        if ("s".equals(result)) {
                            saveNote();
                        } else {
                            hasUnsavedChanges = false;
                            getOnBackPressedDispatcher().onBackPressed();
                        }
                    }
                });
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public final void saveNote() {
        String detail = noteText.getText().toString();
        String title = titleText.getText().toString();
        // An empty title is replaced by a fixed default, so only the body is required.
        if (title.isEmpty()) {
            title = "بلا عنوان";
        }

        // An empty body is rejected with a toast, nothing is written and the activity stays open.
        if (detail.isEmpty()) {
            Toast.makeText(NoteWrite.this, "پہلے یاداشت درج کریں۔", Toast.LENGTH_SHORT).show();
        } else if (title.length() > 500) {
            Toast.makeText(NoteWrite.this, "عنوان کے حروف کی حد اکثر 500 حروف ہے۔", Toast.LENGTH_SHORT).show();
        } else {
            if (noteId == DEFAULT_CODE) {
                // Inserts with mDate set to an empty string; the row id comes from the
                // AUTOINCREMENT key.
                database.execSQL("INSERT INTO mTable2 (title, discp, mDate) VALUES (?, ?, '' )", new Object[]{title, detail});
                Toast.makeText(NoteWrite.this, "محفوظ ہو گیا۔", Toast.LENGTH_SHORT).show();
                noteText.setText("");
                titleText.setText("");
                titleText.clearFocus();
                noteText.clearFocus();
                // Hides the soft keyboard for both fields before the activity finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(noteText.getWindowToken(), 0);
                // Clearing the fields above fires both text watchers and sets the flag, so it is
                // reset here after them.
                hasUnsavedChanges = false;
                finish();
            } else {
                ContentValues updateCV = new ContentValues();
                updateCV.put("title", title);
                updateCV.put("discp", detail);

                // Updates only title and discp of the row with this id; mDate keeps its stored
                // value.
                database.update("mTable2", updateCV, "id=" + noteId, null);

                Toast.makeText(NoteWrite.this, "نوٹ محفوظ کر دیا گیا۔", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        // The "screen" preference, true by default, keeps the screen on; it is read on every
        // resume, so a change made elsewhere applies on return.
        if (settings.preferences.getBoolean("screen", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Closes the handle opened in onCreate.
        database.close();
        super.onDestroy();
    }
}
