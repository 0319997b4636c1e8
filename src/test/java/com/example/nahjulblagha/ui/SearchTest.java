/*
 * Robolectric tests of the search flow. Home's search button leads to SearchResult, whose
 * checkboxes and type radio group choose what is searched, and a submitted query fills the result
 * list and count. Tapping a hit starts ShowResult with the type, section number, paragraph id and
 * query, and ShowResult loads marked-up HTML into its WebView. The helpers search and resultPage
 * set each screen up as a user would, then the tests read its views, adapter and started intents.
 */
package com.example.nahjulblagha.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.kautharinformatics.balagha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import app.model.DetailItem;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreenTestBase {

    /**
     * Boxes and type are set before the query because setQuery with true submits at once; idle
     * then runs what the search posted.
     */
    static SearchResult search(String query, boolean arabic, boolean urdu, boolean notes, int typeButton) {
        SearchResult screen = open(SearchResult.class, null);
        screen.arabicBox.setChecked(arabic);
        screen.urduBox.setChecked(urdu);
        screen.notesBox.setChecked(notes);
        screen.typeGroup.check(typeButton);
        screen.views.searchView.setQuery(query, true);
        idle();
        return screen;
    }

    @Test
    public void homeSearchFindsTranslationHitsAndATapOpensTheSection() {
        Home home = open(Home.class, null);
        home.viewHolder.searchButton.performClick();
        assertEquals(SearchResult.class.getName(), started(home).getComponent().getClassName());

        SearchResult screen = search("صبر", false, true, false, R.id.rdType1);
        assertEquals("2", screen.views.countText.getText().toString());
        assertEquals(View.GONE, screen.views.progressBar.getVisibility());
        assertEquals("(1) خطبہ 1: علم کی فضیلت", rowText(screen.views.resultList, 0));
        row(screen.views.resultList, 0).findViewById(R.id.tv_TitleD).performClick();
        Intent show = started(screen);
        assertEquals(1, show.getIntExtra("type", 0));
        assertEquals(1, show.getIntExtra("typeNo", 0));
        // The tapped hit passes its paragraph id and the query on, so ShowResult can mark the word
        // and scroll to that paragraph.
        assertEquals("U_3", show.getStringExtra("div"));
        assertEquals("صبر", show.getStringExtra("inp"));
    }

    static ShowResult resultPage(String div, String query) throws InterruptedException {
        ShowResult result = open(ShowResult.class, new Intent().putExtra("type", 1).putExtra("typeNo", 1)
                .putExtra("div", div).putExtra("inp", query));
        // Polls up to 100 times, sleeping 20 ms and draining the looper each round, about two
        // seconds at most; it returns even if no page arrived, and the callers' asserts then fail.
        for (int i = 0; i < 100 && shadowOf(result.webView).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return result;
    }

    @Test
    public void resultPageMarksTheQueryAndPairsTheFootnoteAnchors() throws InterruptedException {
        ShowResult result = resultPage("U_2", "روشنی");
        String html = shadowOf(result.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("علم <mark>روشنی</mark> ہے"));
        // Marker m1 links to note h1 and h1 back to m1, so each footnote pair jumps both ways.
        assertTrue(html.contains("<a href=#h1 name=m1 ") && html.contains("<a href=#m1 name=h1 "));
        assertTrue(html.contains("<a href=#h2 name=m2 ") && html.contains("<a href=#m2 name=h2 "));
        // The page never finishes loading by itself here, so the test calls onPageFinished to
        // check that the screen then scrolls to the div it was given.
        shadowOf(result.webView).getWebViewClient().onPageFinished(result.webView, "");
        assertEquals("javascript:scrollTo('U_2')", shadowOf(result.webView).getLastLoadedUrl());
    }

    @Test
    public void patternCharactersInTheQueryAreMatchedAsText() throws InterruptedException {
        // A leading parenthesis would break a regular expression; here it simply matches nothing,
        // giving a count of 0 rather than an exception.
        SearchResult screen = search("(علم", true, true, true, R.id.rdType1);
        assertEquals("0", screen.views.countText.getText().toString());

        ArrayList<DetailItem> hits = new ArrayList<>();
        hits.add(new DetailItem(1, 1, 2, "قَالَ (ع) كَذَا", "خطبہ", "A_", "علم"));
        // Feeding the adapter one hit directly checks the highlighting: "(ع" occurs once in the
        // Arabic text, so exactly one BackgroundColorSpan is added.
        screen.adapter.setResults(hits, "(ع", "day_mode", true, false, false);
        TextView text = row(screen.views.resultList, 0).findViewById(R.id.tv_discripD);
        assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), BackgroundColorSpan.class).length);

        // On the result page the query does not occur, so the sentence is left without a mark tag.
        assertTrue(shadowOf(resultPage("U_2", "(علم").webView).getLastLoadDataWithBaseURL().data.contains("علم روشنی ہے"));
    }

    @Test
    public void repeatedParagraphTapsFromTheScriptThreadKeepTheResultSheet() throws InterruptedException {
        ShowResult result = resultPage("U_2", "روشنی");
        for (String div : new String[]{"U_2", "A_3"}) {
            // Each call runs on its own thread as the bridge's would; null means showBottom threw
            // nothing there, and idle runs whatever it posted.
            assertEquals(null, onScriptThread(() -> result.new JsBridge().showBottom(div)));
            idle();
        }
        // The static did keeps the last tapped paragraph, and the sheet is still open after the
        // second tap.
        assertEquals("A_3", ShowResult.did);
        assertTrue(result.bottomSheetHelper.isShowing());
    }

    @Test
    public void noCheckedTextShowsTheDialogInsteadOfSearching() {
        SearchResult screen = search("علم", false, false, false, R.id.rdType1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, screen.adapter.getItemCount());
    }

    @Test
    public void arabicMatchesIgnoreDiacriticsAndNotesAreSearchedToo() {
        // The query without vowel marks matches the vowelled الْعِلْمُ; the stored Arabic is
        // returned as it is, marks included.
        SearchResult screen = search("العلم", true, false, true, R.id.rdType1);
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("A_", screen.adapter.items.get(0).translation);
        assertEquals("§الْعِلْمُ نُورٌ¦ وَالْجَهْلُ ظُلْمَةٌ", screen.adapter.items.get(1).arabic);

        // With Urdu unchecked this Urdu word is still found because notes are searched; the single
        // hit has prefix H_ and paragraph 5.
        screen = search("داناؤں", true, false, true, R.id.rdType1);
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("H_", screen.adapter.items.get(0).translation);
        assertEquals(5, screen.adapter.items.get(0).paraNo);
    }

    @Test
    public void noHitsShowsTheEmptyText() {
        // With rdType4 chosen the word has no hits, so the count reads 0 and the empty text is
        // shown.
        SearchResult screen = search("صبر", true, true, true, R.id.rdType4);
        assertEquals("0", screen.views.countText.getText().toString());
        assertEquals(View.VISIBLE, screen.views.emptyText.getVisibility());
    }
}
