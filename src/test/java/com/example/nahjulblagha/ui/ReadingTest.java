/*
 * Robolectric tests for the reading path over the bundled database: Home opens the contents,
 * ContActivity lists sections by part, and ActDetails builds and shows the page. They cover moving
 * between sections by button, swipe and chapter picker, the paragraph sheet and its display
 * options, and SelrirelViewModel's HTML building. They also check continue-reading, which restores
 * a place saved on stop, and the copying of the database on first use. Position, type and scroll
 * target are read from ActDetails' static fields, which the reader updates as it moves.
 */
package com.example.nahjulblagha.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.database.DatabaseManager;
import app.model.DetailItem;
import app.selrirel.viewmodel.SelrirelViewModel;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends ScreenTestBase {

    @Test
    public void homePartButtonOpensContentsOnThatPartAndARowOpensTheReader() {
        Home home = open(Home.class, null);
        // Home's second part button opens the contents with type 2, and that part's tab is
        // selected.
        home.viewHolder.type2Button.performClick();
        Intent intent = started(home);
        assertEquals(2, intent.getIntExtra("type", 0));

        ContActivity contents = open(ContActivity.class, intent);
        assertEquals(2, contents.tabLayout.getSelectedTabPosition());
        assertEquals("1 - ایک دوست کے نام", rowText(contents.recyclerView, 0));

        // Tab index and part number differ: selecting tab 0 shows part 5, which has four sections.
        contents.tabLayout.getTabAt(0).select();
        idle();
        assertEquals(5, contents.selectedType);
        assertEquals(4, contents.contAdapter.getItemCount());

        // Row 1 opens the reader at pos 2, one more than the row index.
        row(contents.recyclerView, 1).performClick();
        Intent details = started(contents);
        assertEquals(ActDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(5, details.getIntExtra("type", 0));
        assertEquals(2, details.getIntExtra("pos", 0));
    }

    @Test
    public void aNumberPastTheLastSectionOrARowWithoutPositionOnlyToasts() {
        ContActivity contents = open(ContActivity.class, new Intent().putExtra("type", 1));
        // Part 1 has three sections here, so asking for chapter 4 only shows a toast.
        contents.contAdapter.clickListener.onChapterClick(4);
        assertEquals(null, started(contents));
        assertEquals("Temporary error occurred!, try again later.", ShadowToast.getTextOfLatestToast());

        View first = row(contents.recyclerView, 0);
        // The old row has no adapter position after notifyDataSetChanged, so its click shows a
        // different error toast and starts nothing.
        contents.contAdapter.notifyDataSetChanged();
        first.performClick();
        assertEquals(null, started(contents));
        assertEquals("An error occurred, Please restart app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readerBuildsThePageWithLinkedFootnotesFromTheBundledDatabase() {
        ActDetails reader = reader(1, 1);
        String html = page(reader);
        // The page starts with the stylesheet link and a body class taken from the theme key,
        // day_mode by default.
        assertTrue(html.startsWith("<html> <link href='new_custom_03.css' rel='stylesheet'> <body class=day_mode> "));
        assertTrue(html.contains("<div id=U_2 onclick=myFunction('U_2') class='ur ur_main-nor'>"));
        // Footnotes are linked both ways: marker m1 points to note h1, the note's number links
        // back to m1, and an up arrow also returns to m1.
        assertTrue(html.contains("<a href=#h1 name=m1 "));
        assertTrue(html.contains("<a href=#h2 name=m2 "));
        assertTrue(html.contains("<a href=#m1 name=h1 onclick=notCall(event);> [۱] </a>"));
        assertTrue(html.contains("<a href=#m2 name=h2 onclick=notCall(event);> [۲] </a>"));
        assertTrue(html.contains("<a href=#m1 onclick=notCall(event);> [↑] </a>"));
        assertTrue(html.contains("علیہ السلام"));

        // The chapter title is set only after the page has finished loading.
        shadowOf(reader.views.webView).getWebViewClient().onPageFinished(reader.views.webView, "");
        assertEquals("خطبہ: 1", reader.views.chapterTitle.getText().toString());
    }

    @Test
    public void nextAndPreviousStayWithinThePart() {
        ActDetails reader = reader(1, 2);
        // From section 2 of 3, next moves to 3; a second next stays on 3 and shows the
        // last-section toast.
        reader.views.nextImage.performClick();
        idle();
        assertEquals(3, ActDetails.position);
        assertTrue(page(reader).contains("الصِّدْقُ نَجَاةٌ"));
        reader.views.nextImage.performClick();
        assertEquals(3, ActDetails.position);
        assertEquals("یہ آخری خطبہ ہے۔", ShadowToast.getTextOfLatestToast());

        reader = reader(1, 1);
        // Previous from section 1 stays on 1 and shows a first-section toast, whose wording
        // depends on the part.
        reader.views.previousImage.performClick();
        assertEquals(1, ActDetails.position);
        assertEquals("یہ پہلا خطبہ ہے۔", ShadowToast.getTextOfLatestToast());

        reader = reader(3, 1);
        reader.views.previousImage.performClick();
        assertEquals("یہ پہلی حکمت ہے۔", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends down, move and up events at y 300 from fromX to toX over 20 ms, then idles so any
     * resulting page change runs.
     */
    static void swipe(View view, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, toX, 300, 0));
        idle();
    }

    @Test
    public void swipesMoveOnlyWhenTheSettingIsOn() {
        ActDetails reader = reader(1, 2);
        // Swipes are off by default, so the position stays at 2.
        swipe(reader.views.webView, 100, 500);
        assertEquals(2, ActDetails.position);

        prefs().edit().putBoolean("swp", true).commit();
        reader = reader(1, 2);
        // With swp on, a left-to-right swipe (100 to 500) goes to the next section and a
        // right-to-left one goes back.
        swipe(reader.views.webView, 100, 500);
        assertEquals(3, ActDetails.position);
        swipe(reader.views.webView, 500, 100);
        assertEquals(2, ActDetails.position);
    }

    @Test
    public void scrollToTopShowsBelowTheFirstRowAndScrollsBack() {
        ContActivity contents = open(ContActivity.class, new Intent().putExtra("type", 1));
        RecyclerView list = contents.recyclerView;
        // A 60-pixel-tall list scrolled by 40 has moved past its first row, which is when the
        // scroll-to-top button appears.
        list.measure(1000, 60);
        list.layout(0, 0, 1000, 60);
        list.scrollBy(0, 40);
        assertEquals(View.VISIBLE, contents.scrollToTopButton.getVisibility());
        contents.scrollToTopButton.performClick();
        // One second of idling lets the smooth scroll finish, after which the button hides again.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, contents.scrollToTopButton.getVisibility());
    }

    @Test
    public void contentsMenuAndDrawerOpenTheirScreens() {
        ContActivity contents = open(ContActivity.class, new Intent().putExtra("type", 1));
        org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem(com.kautharinformatics.balagha.R.id.Menu_bmarks);
        contents.onOptionsItemSelected(item);
        assertEquals("No bookmark(s) added", ShadowToast.getTextOfLatestToast());
        contents.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.kautharinformatics.balagha.R.id.main_search));
        assertEquals(SearchResult.class.getName(), started(contents).getComponent().getClassName());
        contents.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.kautharinformatics.balagha.R.id.Menu_settings));
        assertEquals(ActSettings.class.getName(), started(contents).getComponent().getClassName());
        contents.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(com.kautharinformatics.balagha.R.id.nav_intro));
        assertEquals(1, started(contents).getIntExtra("key", 0));
        contents.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(com.kautharinformatics.balagha.R.id.nav_notes));
        assertEquals(Notes.class.getName(), started(contents).getComponent().getClassName());

        // The theme item stores night_mode under th and switches the default night mode to
        // MODE_NIGHT_YES.
        contents.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(com.kautharinformatics.balagha.R.id.main_theme));
        assertEquals("night_mode", prefs().getString("th", ""));
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES,
                androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode());
        contents.onNavigationItemSelected(new org.robolectric.fakes.RoboMenuItem(com.kautharinformatics.balagha.R.id.nav_home));
        assertTrue(contents.isFinishing());
    }

    @Test
    public void chapterPickerLoadsThePickedSection() {
        ActDetails reader = reader(2, 1);
        reader.views.chapterTitle.performClick();
        idle();
        RecyclerView picker = reader.popup.recycler;
        // Part 2 has two sections, so the picker lists two rows; picking row 1 loads section 2 and
        // closes the picker.
        assertEquals(2, picker.getAdapter().getItemCount());
        row(picker, 1).performClick();
        idle();
        assertEquals(2, ActDetails.position);
        assertTrue(page(reader).contains("كُنْ عَادِلاً"));
        assertEquals(false, reader.popup.dialog.isShowing());
    }

    @Test
    public void paragraphTapOpensTheSheetAndDisplayOptionsRebuildThePage() {
        ActDetails reader = reader(1, 1);
        // A paragraph tap records the div as the scroll target and shows the sheet.
        reader.new JsBridge().showBottom("U_2");
        idle();
        assertEquals("U_2", ActDetails.scrollTarget);
        assertTrue(reader.bottomSheet.isShowing());
        reader.bottomSheet.findViewById(com.kautharinformatics.balagha.R.id.tvView).performClick();
        idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) dialog.findViewById(com.kautharinformatics.balagha.R.id.rdArabi)).setChecked(true);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("a", prefs().getString("showKey", ""));
        String html = page(reader);
        assertTrue(html.contains("الْعِلْمُ نُورٌ"));
        assertTrue(!html.contains("علم روشنی ہے"));
        assertTrue(!html.contains("<hr>"));
    }

    @Test
    public void displayModesPickTheTextsAndMarkersAfterASpaceTakeTheirOwnMark() {
        SelrirelViewModel model = new SelrirelViewModel();
        ArrayList<DetailItem> rows = new ArrayList<>();
        rows.add(new DetailItem(1, 1, 1, 1, 2, "عَرَبِي", "اردو ©۱®", ""));
        ArrayList<DetailItem> notes = new ArrayList<>();
        notes.add(new DetailItem(0, 0, 0, 0, 1, "حاشیہ", "s۱", ""));

        // Mode "u" keeps the Arabic div but leaves it empty, while the Urdu text and the note
        // still appear.
        model.buildHtml(rows, notes, "-nor", "ur", "u");
        String onlyUrdu = model.htmlContent.getValue();
        assertTrue(onlyUrdu.contains("<div id=A_1 onclick=myFunction('A_1') class='ar ar_main-nor'></div>"));
        assertTrue(onlyUrdu.contains("اردو") && onlyUrdu.contains("حاشیہ") && !onlyUrdu.contains("عَرَبِي"));

        // Mode "au" shows both texts, puts a line before the notes block and adds the --***--
        // divider.
        model.buildHtml(rows, notes, "-nor", "ur", "au");
        String both = model.htmlContent.getValue();
        assertTrue(both.contains("عَرَبِي") && both.contains("اردو") && both.contains("<hr><div id=H_1"));
        assertTrue(both.contains("<div id=L class='cdiv ar ar_main-nor'>--***--</div>"));

        // A marker that follows a space replaces the space and joins the word before it as one
        // mark; a marker written directly after a word becomes a different mark.
        rows.get(0).urdu = "اردو \u0604 اور\u0604";
        notes.get(0).arabic = "حاشیہ \u0604";
        model.buildHtml(rows, notes, "-nor", "ur", "au");
        String marked = model.htmlContent.getValue();
        assertTrue(marked.contains("اردو\u0613 اور\u0612") && marked.contains("حاشیہ\u0613"));
    }

    @Test
    public void repeatedParagraphTapsFromTheScriptThreadKeepTheSheet() throws InterruptedException {
        ActDetails reader = reader(1, 1);
        for (String div : new String[]{"U_2", "A_3"}) {
            // showBottom is called from a thread other than the main one, as the page script calls
            // it; after two taps the sheet is still showing and the scroll target is the latest
            // div.
            assertEquals(null, onScriptThread(() -> reader.new JsBridge().showBottom(div)));
            idle();
        }
        assertEquals("A_3", ActDetails.scrollTarget);
        assertTrue(reader.bottomSheet.isShowing());
    }

    @Test
    public void anEmptyPageShowsTheDatabaseErrorDialog() {
        ActDetails reader = reader(1, 2);
        // An empty page is treated as a database failure: the error dialog shows and the position
        // goes back to 1.
        reader.viewModel.htmlContent.setValue("");
        idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ActDetails.position);
    }

    @Test
    public void continueReadingReopensTheSavedPlace() {
        Home home = open(Home.class, null);
        home.viewHolder.detailsButton.performClick();
        // With no saved place, continue reading only shows a toast.
        assertEquals("ریکارڈ نہیں ملا", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(home));

        org.robolectric.android.controller.ActivityController<ActDetails> controller = controller(
                ActDetails.class, new Intent().putExtra("type", 4).putExtra("pos", 2));
        // Pausing and stopping the reader saves its part, section and scroll offset, which
        // continue reading later restores.
        controller.get().scrollY = 120;
        controller.pause().stop();
        assertEquals(2, prefs().getInt("typeNo", 0));

        home = open(Home.class, null);
        home.viewHolder.detailsButton.performClick();
        Intent intent = started(home);
        // Home starts the reader with cont true, and the reader then takes part, section and
        // scrollY from the saved values instead of the extras.
        assertEquals(true, intent.getBooleanExtra("cont", false));
        ActDetails reader = open(ActDetails.class, intent);
        assertEquals(4, ActDetails.type);
        assertEquals(2, ActDetails.position);
        assertEquals(120, reader.scrollY);
        assertTrue(page(reader).contains("الْخَيْرُ بِالْخَيْرِ"));
    }

    @Test
    public void firstOpenCopiesTheBundledDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        // Creating the manager copies balagha_02.db into the app's databases directory; section
        // 1/1 has three paragraphs numbered below 4.
        DatabaseManager manager = new DatabaseManager(context);
        assertTrue(new File(context.getApplicationInfo().dataDir + "/databases/balagha_02.db").exists());
        assertEquals(3, manager.query("SELECT AR, UR, ParaFormat FROM balaghatext WHERE Type = 1 AND TypeNo = 1 AND ParaNo < 4").size());
        manager.close();
    }
}
