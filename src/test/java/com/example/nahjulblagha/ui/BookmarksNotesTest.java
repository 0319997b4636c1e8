/*
 * Robolectric tests for bookmarks and notes, using ScreenTestBase's helpers to open screens, idle
 * the main looper and read the next started intent. Bookmarks live in SharedPreferences as slots
 * bm1 to bm10 counted by bCounter, and the tests seed them directly with saveBookmarks. Notes live
 * in the mNotes SQLite database, table mTable2, and addNotes opens the Notes screen before
 * inserting rows. Paragraph taps go through the reader's JsBridge as the page script would, and
 * dialogs are answered by clicking buttons on the latest AlertDialog.
 */
package com.example.nahjulblagha.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.kautharinformatics.balagha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksNotesTest extends ScreenTestBase {

    /**
     * Clicks one button of the most recent AlertDialog, then idles so that the work done by its
     * callback has finished before the test checks anything.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void saveBookmarks(String... bookmarks) {
        // Writes the count and the slots in one synchronous commit, in the layout the app reads:
        // saveBookmarks("a", "b") gives bCounter 2, bm1 "a" and bm2 "b".
        SharedPreferences.Editor editor = prefs().edit().putInt("bCounter", bookmarks.length);
        for (int i = 0; i < bookmarks.length; i++) {
            editor.putString("bm" + (i + 1), bookmarks[i]);
        }
        editor.commit();
    }

    static void tapParagraph(ActDetails reader, String div, int entry) {
        // Calls the bridge method that a paragraph tap calls, then clicks the given entry in the
        // sheet it opened, idling after each step.
        reader.new JsBridge().showBottom(div);
        idle();
        reader.bottomSheet.findViewById(entry).performClick();
        idle();
    }

    static SQLiteDatabase notesDb() {
        // Opens the same database by name in private mode (0), so the test writes to the file the
        // Notes screen reads.
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("mNotes", 0, null);
    }

    static void addNotes(int count) {
        // Notes is opened first so the screen has set up mNotes before rows are inserted into
        // mTable2; the title and text carry the loop number.
        open(Notes.class, null);
        for (int i = 1; i <= count; i++) {
            notesDb().execSQL("INSERT INTO mTable2 (title, discp, mDate) VALUES (?, ?, '')", new Object[]{"note " + i, "text " + i});
        }
    }

    @Test
    public void readerSheetAddsTheTappedParagraphAsABookmark() {
        ActDetails reader = reader(1, 1);
        // Tapping U_2 in section 1/1 with no bookmarks stored fills bm1 and sets bCounter to 1,
        // and the sheet closes afterwards.
        tapParagraph(reader, "U_2", R.id.tvBookMark);
        assertEquals("1_1_U_2", prefs().getString("bm1", ""));
        assertEquals(1, prefs().getInt("bCounter", 0));
        assertEquals("بک مارک شامل ہو گیا۔", ShadowToast.getTextOfLatestToast());
        assertTrue(!reader.bottomSheet.isShowing());
    }

    @Test
    public void withTenSavedTheConfirmedAddShiftsOutTheOldest() {
        // Ten seeded bookmarks fill every slot, so the add takes the confirm path: bm1 drops out,
        // each later slot moves down one, and the new 4_2_A_1 lands in bm10 while the count stays
        // 10.
        saveBookmarks("1_1_A_1", "1_1_A_2", "1_1_A_3", "1_2_A_1", "1_3_A_1", "2_1_A_1", "2_2_A_1", "3_1_A_1", "3_2_A_1", "4_1_A_1");
        tapParagraph(reader(4, 2), "A_1", R.id.tvBookMark);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1_1_A_2", prefs().getString("bm1", ""));
        assertEquals("4_1_A_1", prefs().getString("bm9", ""));
        assertEquals("4_2_A_1", prefs().getString("bm10", ""));
        assertEquals(10, prefs().getInt("bCounter", 0));
    }

    @Test
    public void searchPageSheetAddsABookmarkInTheReadersFormIntoTheLastSlot() {
        saveBookmarks("1_1_A_1", "1_1_A_2", "1_1_A_3", "1_2_A_1", "1_3_A_1", "2_1_A_1", "2_2_A_1", "3_1_A_1", "3_2_A_1", "4_1_A_1");
        ShowResult result = open(ShowResult.class, new Intent().putExtra("type", 2).putExtra("typeNo", 1)
                .putExtra("div", "U_1").putExtra("inp", "علم"));
        // The search screen's sheet hides the bookmark-list entry; its bookmark entry still writes
        // in type_typeNo_div form, here 2_1_U_1.
        result.new JsBridge().showBottom("U_1");
        idle();
        assertEquals(View.GONE, result.bottomSheetHelper.findViewById(R.id.tvBList).getVisibility());
        result.bottomSheetHelper.findViewById(R.id.tvBookMark).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1_1_A_2", prefs().getString("bm1", ""));
        assertEquals("2_1_U_1", prefs().getString("bm10", ""));
    }

    @Test
    public void bookmarkListShowsEachTextAndOpensTheReaderAtIt() {
        ActDetails reader = reader(1, 1);
        tapParagraph(reader, "A_2", R.id.tvBList);
        // With no bookmarks stored, the list entry only shows a toast.
        assertEquals("کوئی بک مارک شامل نہیں۔", ShadowToast.getTextOfLatestToast());

        // The three slots point at the Arabic, Urdu and note text of section 1/1, so each row of
        // the list shows a different kind of text.
        saveBookmarks("1_1_A_2", "1_1_U_3", "1_1_H_3");
        tapParagraph(reader, "A_2", R.id.tvBList);
        Intent intent = started(reader);
        assertEquals(1, intent.getIntExtra("key", 0));
        Bookmark list = open(Bookmark.class, intent);
        assertEquals("خطبہ :1- §الْعِلْمُ نُورٌ¦ وَالْجَهْلُ ظُلْمَةٌ", ((TextView) list.findViewById(R.id.recBoomark)
                .getRootView().findViewById(R.id.tv_discripD)).getText().toString());
        assertEquals("خطبہ :1- جہالت سب سے بڑی محتاجی ہے۔", list.adapter.items.get(2).urdu + "- " + list.adapter.items.get(2).arabic);
        assertTrue(list.adapter.items.get(1).arabic.startsWith("امام"));

        // Row 1 holds 1_1_U_3, so the reader is started with div U_3 and isB true, and it scrolls
        // there once the page has finished loading.
        row(list.findViewById(R.id.recBoomark), 1).findViewById(R.id.tv_discripD).performClick();
        Intent open = started(list);
        assertEquals("U_3", open.getStringExtra("div"));
        assertEquals(true, open.getBooleanExtra("isB", false));
        ActDetails atBookmark = open(ActDetails.class, open);
        shadowOf(atBookmark.views.webView).getWebViewClient().onPageFinished(atBookmark.views.webView, "");
        assertEquals("javascript:scrollTo('U_3')", shadowOf(atBookmark.views.webView).getLastLoadedUrl());
    }

    @Test
    public void aListOpenedWithoutKeyHandsThePickBackToTheReader() {
        // Without a key extra the list starts nothing; it writes the pick into ActDetails' static
        // fields (2_2_U_1 gives type 2, position 2, U_1) and finishes.
        saveBookmarks("1_1_A_2", "2_2_U_1");
        Bookmark list = open(Bookmark.class, new Intent());
        row(list.findViewById(R.id.recBoomark), 1).findViewById(R.id.tv_discripD).performClick();
        assertEquals(null, started(list));
        assertEquals(2, ActDetails.type);
        assertEquals(2, ActDetails.position);
        assertEquals("U_1", ActDetails.scrollTarget);
        assertTrue(list.isFinishing());
    }

    @Test
    public void deletingAMiddleBookmarkShiftsTheLaterOnesDownAndDeleteAllEmptiesTheList() {
        saveBookmarks("1_1_A_1", "1_2_A_1", "1_3_A_1", "2_1_A_1");
        Bookmark list = open(Bookmark.class, new Intent().putExtra("key", 1));
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.recBoomark);
        // Deleting row 1 (1_2_A_1) moves bm3 and bm4 down one slot; bm4 is left holding an empty
        // string rather than removed, since the "x" default is not returned.
        row(rows, 1).findViewById(R.id.imgDelBook).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1_3_A_1", prefs().getString("bm2", ""));
        assertEquals("2_1_A_1", prefs().getString("bm3", ""));
        assertEquals("", prefs().getString("bm4", "x"));
        assertEquals(3, prefs().getInt("bCounter", 0));
        assertEquals(3, list.adapter.getItemCount());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.Menu_clear));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("bCounter", -1));
        assertEquals(0, list.adapter.getItemCount());
        // A second clear on an empty list only shows a toast.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.Menu_clear));
        assertEquals("لسٹ خالی ہے۔", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notesListShowsNumberedTitlesOrNoRecord() {
        Notes notes = open(Notes.class, null);
        assertEquals(View.VISIBLE, notes.statusView.getVisibility());
        assertEquals("کوئی ریکارڈ نہیں ملا۔", notes.statusView.getText().toString());

        addNotes(2);
        notes = open(Notes.class, null);
        assertEquals(View.GONE, notes.statusView.getVisibility());
        androidx.recyclerview.widget.RecyclerView rows = notes.findViewById(R.id.notesRecycler);
        // Row 1 shows its position plus one, a dash and the title, so the second note reads "2 -
        // note 2".
        assertEquals("2 - note 2", ((TextView) row(rows, 1).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void addOpensTheEditorBelowTenNotesAndSavingChecksTheFields() {
        // Nine notes leave room for one more, so add opens the editor.
        addNotes(9);
        Notes notes = open(Notes.class, null);
        notes.findViewById(R.id.addNote).performClick();
        Intent write = started(notes);
        assertEquals(NoteWrite.class.getName(), write.getComponent().getClassName());

        NoteWrite editor = open(NoteWrite.class, write);
        editor.saveNote();
        assertEquals("پہلے یاداشت درج کریں۔", ShadowToast.getTextOfLatestToast());
        StringBuilder longTitle = new StringBuilder();
        // A 501-character title is rejected with a toast and the editor stays open.
        for (int i = 0; i < 501; i++) longTitle.append('x');
        editor.titleText.setText(longTitle);
        editor.noteText.setText("body");
        editor.saveNote();
        assertEquals("عنوان کے حروف کی حد اکثر 500 حروف ہے۔", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
        // With the title empty and text present, saving from the menu stores the note under a
        // default title (seen at index 9) and closes the editor.
        editor.titleText.setText("");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        assertTrue(editor.isFinishing());

        notes = open(Notes.class, null);
        assertEquals(10, notes.notesList.size());
        assertEquals("بلا عنوان", notes.notesList.get(9).name);
        // At ten notes, add shows a dialog instead of starting the editor.
        notes.findViewById(R.id.addNote).performClick();
        assertEquals(null, started(notes));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tappingATitleOpensTheNoteAndEditUpdatesIt() {
        addNotes(1);
        Notes notes = open(Notes.class, null);
        androidx.recyclerview.widget.RecyclerView rows = notes.findViewById(R.id.notesRecycler);
        row(rows, 0).findViewById(R.id.tvTitle).performClick();
        Intent read = started(notes);
        NoteRead reader = open(NoteRead.class, read);
        assertEquals("text 1", reader.discpTv.getText().toString());

        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        Intent edit = started(reader);
        // The edit intent carries the note's id as nId, so the editor loads the existing title and
        // body and saving updates that note in place.
        assertEquals(reader.noteId, edit.getIntExtra("nId", 0));
        NoteWrite editor = open(NoteWrite.class, edit);
        assertEquals("note 1", editor.titleText.getText().toString());
        editor.noteText.setText("changed");
        editor.saveNote();
        assertEquals("changed", open(NoteRead.class, read).discpTv.getText().toString());
    }

    @Test
    public void noteAndBookmarkRowsTappedWithoutPositionDoNothing() {
        addNotes(1);
        Notes notes = open(Notes.class, null);
        View first = row(notes.findViewById(R.id.notesRecycler), 0);
        // After notifyDataSetChanged and before the next layout, the old row has no adapter
        // position, so its clicks must neither start a screen nor show a dialog.
        notes.adapter.notifyDataSetChanged();
        first.findViewById(R.id.tvTitle).performClick();
        first.findViewById(R.id.tvDelNote).performClick();
        assertEquals(null, started(notes));
        assertEquals(null, ShadowDialog.getLatestDialog());

        saveBookmarks("1_1_A_2");
        Bookmark list = open(Bookmark.class, new Intent().putExtra("key", 1));
        first = row(list.findViewById(R.id.recBoomark), 0);
        list.adapter.notifyDataSetChanged();
        first.findViewById(R.id.tv_discripD).performClick();
        assertEquals(null, started(list));
    }

    @Test
    public void notesAreDeletedFromTheReaderTheRowAndAllAtOnce() {
        addNotes(3);
        // Deleting from the reader removes note 1 and finishes it; deleting row 0 then removes
        // note 2, leaving note 3.
        NoteRead reader = open(NoteRead.class, new Intent().putExtra("nId", 1));
        reader.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(reader.isFinishing());

        Notes notes = open(Notes.class, null);
        assertEquals(2, notes.notesList.size());
        androidx.recyclerview.widget.RecyclerView rows = notes.findViewById(R.id.notesRecycler);
        row(rows, 0).findViewById(R.id.tvDelNote).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, notes.notesList.size());
        assertEquals("note 3", notes.notesList.get(0).name);

        notes.onOptionsItemSelected(new RoboMenuItem(R.id.Menu_clear));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, notes.notesList.size());
        notes.onOptionsItemSelected(new RoboMenuItem(R.id.Menu_clear));
        assertEquals("لسٹ خالی ہے۔", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAfterAnEditAsksToSaveDiscardOrStay() {
        // A count of zero only opens Notes, to set up the database before the editor is used.
        addNotes(0);
        NoteWrite editor = open(NoteWrite.class, null);
        // An untouched editor finishes on back without asking anything.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        editor = open(NoteWrite.class, null);
        editor.noteText.setText("draft");
        editor.onBackPressed();
        // After an edit, the neutral button keeps the editor open, the negative one (here reached
        // through the home button) discards, and the positive one saves and closes.
        answer(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(!editor.isFinishing());
        editor.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());

        editor = open(NoteWrite.class, null);
        editor.noteText.setText("kept");
        editor.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertEquals("kept", open(NoteRead.class, new Intent().putExtra("nId", 1)).discpTv.getText().toString());

        editor = open(NoteWrite.class, new Intent().putExtra("nId", 1));
        // Editing an existing note also makes back ask before leaving.
        editor.noteText.append("!");
        editor.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!editor.isFinishing());
    }
}
