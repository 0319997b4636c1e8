/*
 * Loads a chapter's main text and its notes from the local SQLite database into shared LiveData
 * lists, and turns those lists into one HTML string for a WebView. The constructor binds to a
 * process-wide ContentViewModel. Its detailList and bookmarkList receive the rows from loadVerses
 * and loadHawashi, and callers pass those lists to buildHtml, which posts the page to htmlContent.
 * The load and render methods call LiveData.setValue, so they must run on the main thread. Anchors
 * in the main text and in the notes pair up through matching running counters, and afterScriptHtml
 * supplies the script functions that the inline click handlers call.
 */
package app.selrirel.viewmodel;

import android.database.Cursor;
import android.util.Log;

import androidx.lifecycle.LiveData;

import app.database.DatabaseManager;
import app.model.DetailItem;
import app.viewmodel.ContentViewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public class SelrirelViewModel extends ViewModel {
    /**
     * Taken from the static ContentViewModel.instance, so every SelrirelViewModel built while that
     * field is unchanged shares the same lists and flags. A load from one view model replaces what
     * observers of another see.
     */
    public final ContentViewModel repository;

    /**
     * Holds the last page built by buildHtml. The constructor starts it as an empty string, so
     * observers get "" before the first render.
     */
    public final MutableLiveData<String> htmlContent = new MutableLiveData<>();

    /**
     * Keeps the SQL text of the most recent loadVerses call (and hawashiQuery that of
     * loadHawashi). Both stay empty until those methods run.
     */
    public String verseQuery = "";
    public String hawashiQuery = "";

    // Closing markup appended after the generated content: click handlers for the WebView bridge.
    public String afterScriptHtml = "<hr class=hrline> " +
            "<script> " +
            "function myFunction(y) { Android.showBottom(y) }" +
            " function scrollTo(element) " +
            "{document.getElementById(element).scrollIntoView() }" +
            "function notCall(event) {" +
            "event.stopImmediatePropagation();" +
            "return false;" +
            "} " +

            "function topFunction() {" +
            "Android.gotoTop() }" +
            "</script> " +
            "</body> " +
            "</html>";

    /**
     * These are the repository's own LiveData objects, not copies. Observers of verses see
     * whatever is written to repository.detailList, including the result of loadVerses.
     */
    public final LiveData<ArrayList<DetailItem>> verses;
    public final LiveData<ArrayList<DetailItem>> hawashis;

    public SelrirelViewModel() {

        // Creates the shared repository on first use. Later view models find it set and reuse it,
        // keeping its lists and state.
        if (ContentViewModel.instance == null) {
            ContentViewModel.instance = new ContentViewModel();
        }
        repository = ContentViewModel.instance;

        verses = repository.detailList;
        // The notes list is exposed through the repository's bookmarkList, which is where
        // loadHawashi publishes its rows.
        hawashis = repository.bookmarkList;

        htmlContent.setValue("");

    }
    /**
     * Runs the query synchronously and publishes the rows to repository.detailList. Observers see
     * emptyState go TRUE and then FALSE within the same call.
     */
    public void loadVerses(int type, int tno) {

        // type and tno are ints, so the concatenated text holds only their decimal digits. The
        // SELECT column order fixes the cursor indexes read below, so changing the column list
        // means changing the getInt/getString indexes too.
        verseQuery = "SELECT ID, Type, TypeNo, ParaNo, ParaFormat, AR, UR FROM balaghatext WHERE Type =" + type + " AND TypeNo= "+tno+" ORDER BY ID ASC";

        repository.emptyState.setValue(Boolean.TRUE);
        DatabaseManager database = ContentViewModel.databaseManager;
        // The database is closed at the end of every load, so each load reopens it before
        // querying.
        database.reopen();
        ArrayList<DetailItem> list = new ArrayList<>();
        Cursor cursor = database.database.rawQuery(verseQuery, null);
        while (cursor.moveToNext()) {
            // Indexes follow the SELECT list: 0 ID, 1 Type, 2 TypeNo, 3 ParaNo, 4 ParaFormat, 5
            // AR, 6 UR. The constructor takes AR and UR as its sixth and seventh arguments, and
            // the last argument is always "".
            list.add(new DetailItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                    cursor.getInt(4), cursor.getString(5), cursor.getString(6), ""));
        }
        // The cursor is closed before the database is closed at the end of the method.
        cursor.close();
        repository.emptyState.setValue(Boolean.FALSE);
        repository.errorMessage.setValue("");
        // Publishing the list with setValue notifies active observers at once. Any earlier
        // detailList value is replaced, not merged.
        repository.detailList.setValue(list);
        ContentViewModel.databaseManager.close();

        Log.e("TAG", "Rep main list size: " + list.size());

    }
    /**
     * Mirrors loadVerses for the notes table, but publishes to repository.bookmarkList instead of
     * detailList.
     */
    public void loadHawashi(int type, int tno) {

        // Rows are ordered by ParaNo. buildHtml numbers its note anchors in list order, so this
        // ordering decides which note pairs with which reference.
        hawashiQuery = "SELECT hawashi, hawashiflag, ParaFormat FROM balaghatext_hawashi WHERE type = "+type+" AND TypeNo = "+tno+" ORDER BY ParaNo ASC";

        repository.emptyState.setValue(Boolean.TRUE);
        DatabaseManager database = ContentViewModel.databaseManager;
        database.reopen();
        ArrayList<DetailItem> list = new ArrayList<>();
        Cursor cursor = database.database.rawQuery(hawashiQuery, null);
        while (cursor.moveToNext()) {
            String hawashi = cursor.getString(0);
            String hawashiFlag = cursor.getString(1);
            // Note text goes in the constructor slot that loadVerses uses for AR, and the flag
            // goes in the UR slot. This is why buildHtml reads .arabic as the note text and .urdu
            // as its flag. The ID, Type, TypeNo and ParaNo slots are 0, and only ParaFormat is
            // kept.
            list.add(new DetailItem(0, 0, 0, 0, cursor.getInt(2), hawashi, hawashiFlag, ""));
        }
        cursor.close();
        repository.emptyState.setValue(Boolean.FALSE);
        repository.errorMessage.setValue("");
        repository.bookmarkList.setValue(list);
        ContentViewModel.databaseManager.close();

        Log.e("TAG", "Rep hawashi list size: " + list.size());

    }


    /**
     * Renders main text and hawashi into htmlContent. viewMode "u" omits Arabic text, and "a"
     * omits Urdu text and the whole hawashi section. fontSize is a suffix on CSS class names:
     * with fontSize "-nor", the class becomes "ar_main-nor". The output holds no opening html or
     * body tag, only content followed by afterScriptHtml.
     */
    public void buildHtml(ArrayList<DetailItem> detailList, ArrayList<DetailItem> hawashis, String fontSize, String fontUr, String viewMode) {


        // sbA gathers the main-text divs, the end marker and the separator rule. sbU gathers one
        // div per note.
        StringBuilder sbA = new StringBuilder();
        StringBuilder sbU = new StringBuilder();

        // Both are declared outside the loop and only assigned when the view mode allows it. With
        // viewMode "u", arTxt stays "" for every row, and with "a", urTxt stays "".
        String arTxt = "";
        String urTxt = "";

        // Records the anchor names m1, m2, … of every footnote reference in document order, across
        // all rows. The e-flag notes use these names for their back-links.
        ArrayList<String> hawashiNoList = new ArrayList<>();
        // Not reset per row, so the numbering runs across the whole chapter. A row with two
        // references followed by a row with one yields 1, 2 and 3.
        int footnote = 1;


        for (int i = 0; i < detailList.size(); i++) {

            if (!"u".equals(viewMode)) {
                arTxt = detailList.get(i).arabic;
            }

            if (!"a".equals(viewMode)) {
                urTxt = detailList.get(i).urdu;
            }


            // Strip the span markers from the Arabic text.
            arTxt = arTxt.replaceAll("§", "");
            // In the Arabic text the span markers are simply removed, so the Arabic divs carry no
            // inner spans.
            arTxt = arTxt.replaceAll("¦", "");

            // In the Urdu text, ½…¼ becomes an ar_h span and §…¦ an ar_main span, both with the
            // size suffix. With fontSize "-nor", ½ becomes <span div class='ar ar_h-nor'>.
            urTxt = urTxt.replaceAll("½", "<span div class='ar ar_h" + fontSize + "'>");
            urTxt = urTxt.replaceAll("¼", "</span>");

            urTxt = urTxt.replaceAll("§", "<span div class='ar ar_main" + fontSize + "'>");
            urTxt = urTxt.replaceAll("¦", "</span>");

            // Expand the honorific marker characters.
            urTxt = urTxt.replaceAll("\u0608", "\u0639\u0644\u06cc\u06c1 \u0627\u0644\u0633\u0644\u0627\u0645");
            // Each of these marker characters is replaced by a fixed multi-word string. The same
            // replacements are repeated on the notes section after the note loop.
            urTxt = urTxt.replaceAll("\u060a", "\u0639\u0644\u06cc\u06c1\u0645 \u0627\u0644\u0633\u0644\u0627\u0645");
            urTxt = urTxt.replaceAll("\u0609", "\u0639\u0644\u06cc\u06c1\u0645\u0627 \u0627\u0644\u0633\u0644\u0627\u0645");


            // Both private-use markers expand to the same replacement text.
            urTxt = urTxt.replaceAll("\ue011", "\u0633\u0644\u0627\u0645 \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1\u0627");
            urTxt = urTxt.replaceAll("\ue010", "\u0633\u0644\u0627\u0645 \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1\u0627");


            // A marker preceded by a space is replaced first, space included, by one character.
            // Only the remaining bare markers get the other character. Swapping the two lines
            // would make every marker take the bare replacement.
            urTxt = urTxt.replaceAll(" \u0604", "\u0613");
            urTxt = urTxt.replaceAll("\u0604", "\u0612");


            // Each © ... ® pair marks a footnote reference; link it to its hawashi entry.
            while (urTxt.contains("©")) {
                // replaceFirst pairs the first remaining © with the first remaining ®. The
                // chapter's first reference becomes <a href=#h1 name=m1 …> [ text ] </a>, which
                // links to the note anchor h1. notCall stops the click from reaching the
                // surrounding div's myFunction handler.
                String hau1 = "<a href=#h" + footnote + " name=m" + footnote + " style text-decoration: none; onclick=notCall(event);> [";
                String hau2 = "] </a>";
                urTxt = urTxt.replaceFirst("©", hau1).replaceFirst("®", hau2);

                // Even if a row has a © but no ®, the loop still ends, because each pass removes
                // one ©.
                hawashiNoList.add("m" + footnote);

                footnote++;

            }


            // The layout is chosen by the row's ParaFormat value. Div ids are A_ and U_ plus the
            // 1-based row index, and myFunction passes that id to Android.showBottom.
            switch (detailList.get(i).paraF) {
                // Format 2 emits an Arabic div and an Urdu div, both with the ar_main and ur_main
                // size classes.
                case 2:
                    sbA.append("<div id=A_").append(i + 1).append(" onclick=myFunction('A_").append(i + 1).append("') class='ar ").append("ar_main").append(fontSize).append("'>").append(arTxt).append("</div>");

                    sbA.append("<div id=U_").append(i + 1).append(" onclick=myFunction('U_").append(i + 1).append("') class='").append(fontUr).append(" ur_main").append(fontSize).append("'>").append(urTxt).append("</div>");

                    break;

                // Format 3 is like format 2, but with the ar_ot and ur_ot classes.
                case 3:
                    sbA.append("<div id=A_").append(i + 1).append(" onclick=myFunction('A_").append(i + 1).append("') class='ar ").append("ar_ot").append(fontSize).append("'>").append(arTxt).append("</div>");

                    sbA.append("<div id=U_").append(i + 1).append(" onclick=myFunction('U_").append(i + 1).append("') class='").append(fontUr).append(" ur_ot").append(fontSize).append("'>").append(urTxt).append("</div>");

                    break;
                // Format 4 emits nothing. The footnote numbers and hawashiNoList entries for this
                // row were already taken above, so the numbering of later references still counts
                // them.
                case 4:
                    break;
                // Any other format emits only the Arabic text with the ar_title class, and the
                // row's Urdu text is dropped. Its footnote numbers are still consumed.
                default:
                    sbA.append("<div id=A_").append(i + 1).append(" onclick=myFunction('A_").append(i + 1).append("') class='ar ").append("ar_title").append(fontSize).append("'>").append(arTxt).append("</div>");

                    break;
            }

            // After the last row, an end marker div with id L is added. An empty detailList adds
            // no marker.
            if (i == detailList.size() - 1) {

                sbA.append("<div id=L class='cdiv ar ar_main").append(fontSize).append("'>--***--</div>");

            }

        }


        // Stays "" when viewMode is "a", so the page then holds only the main text and the closing
        // markup.
        String hDiv = "";
        if (!"a".equals(viewMode)) {

            // The rule separates the sections only when both lists have rows.
            if (detailList.size() > 0 && hawashis.size() > 0)
                sbA.append("<hr>");

            // indexh1 counts s-flag notes (h anchors), indexa1 counts numbered-flag notes (y
            // anchors), and indexp1 counts © references inside note text (z anchors). All three
            // start at 1, matching the main text's footnote counter.
            int indexh1 = 1;
            int indexa1 = 1;
            int indexp1 = 1;

            for (int i = 0; i < hawashis.size(); i++) {

                // In the notes list, .arabic holds the note text and .urdu its flag, as
                // loadHawashi stores them.
                String repEntry = hawashis.get(i).arabic;
                String hType = hawashis.get(i).urdu;

                if (repEntry != null) {

                    // As in the main text, each ©…® pair becomes a link, here with round brackets.
                    // The first such reference in the notes becomes <a href=#y1 name=z1 …> ( text
                    // ) </a>.
                    while (repEntry.contains("©")) {

                        String n1 = "<a href=#y" + indexp1 + " name=z" + indexp1 + " style text-decoration: none; onclick=notCall(event);> (";
                        String n2 = ") </a>";
                        repEntry = repEntry.replaceFirst("©", n1).replaceFirst("®", n2);

                        indexp1++;

                    }
                }
                if (hType != null) {
                    // Flag strings are compared exactly. A flag not matched by any case leaves the
                    // entry as built so far.
                    switch (hType) {
                        // An s-flag note gets anchor h plus indexh1 and links to m plus the same
                        // number. The first s-flag note therefore pairs with the chapter's first
                        // reference, whatever digit its label shows.
                        case "s۱":
                            repEntry = "<a href=#m" + indexh1 + " name=h" + indexh1 + " onclick=notCall(event);> [۱] </a>" + repEntry;

                            indexh1++;
                            break;
                        case "s۲":
                            repEntry = "<a href=#m" + indexh1 + " name=h" + indexh1 + " onclick=notCall(event);> [۲] </a>" + repEntry;

                            indexh1++;
                            break;

                        case "s۳":
                            repEntry = "<a href=#m" + indexh1 + " name=h" + indexh1 + " onclick=notCall(event);> [۳] </a>" + repEntry;

                            indexh1++;
                            break;
                        case "s۴":
                            repEntry = "<a href=#m" + indexh1 + " name=h" + indexh1 + " onclick=notCall(event);> [۴] </a>" + repEntry;

                            indexh1++;
                            break;
                        case "s۵":
                            repEntry = "<a href=#m" + indexh1 + " name=h" + indexh1 + " onclick=notCall(event);> [۵] </a>" + repEntry;

                            indexh1++;
                            break;

                        // An e-flag appends a back-link to a fixed position in hawashiNoList
                        // rather than a running count. e۲ links to the second reference, m2, and
                        // the link is omitted when fewer references exist.
                        case "e۱":
                            if (hawashiNoList.size() > 0)
                                repEntry = repEntry + "<a href=#" + hawashiNoList.get(0) + " onclick=notCall(event);> [↑] </a>";

                            break;
                        case "e۲":
                            if (hawashiNoList.size() > 1)
                                repEntry = repEntry + "<a href=#" + hawashiNoList.get(1) + " onclick=notCall(event);> [↑] </a>";

                            break;
                        case "e۳":
                            if (hawashiNoList.size() > 2)
                                repEntry = repEntry + "<a href=#" + hawashiNoList.get(2) + " onclick=notCall(event);> [↑] </a>";

                            break;
                        case "e۴":
                            if (hawashiNoList.size() > 3)
                                repEntry = repEntry + "<a href=#" + hawashiNoList.get(3) + " onclick=notCall(event);> [↑] </a>";

                            break;
                        case "e۵":
                            if (hawashiNoList.size() > 4)
                                repEntry = repEntry + "<a href=#" + hawashiNoList.get(4) + " onclick=notCall(event);> [↑] </a>";
                            break;

                        // This flag discards the note text and puts a horizontal rule in its
                        // place.
                        case "۰":
                            repEntry = "<hr>";
                            break;

                        // Numbered flags convert their ½/¼ spans to ar_ft without the fontSize
                        // suffix. This must happen before the whole-section pass after the loop,
                        // which would otherwise turn them into ar_h spans. A null or unlisted flag
                        // leaves the entry unchanged.
                        case "۱۱":
                            // A numbered flag prefixes anchor y plus indexa1, linking to z plus
                            // the same number. The first numbered-flag note pairs with the first ©
                            // reference inside the notes, anchor z1, whatever number its label
                            // shows.
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۱) </a>" + repEntry;

                            indexa1++;

                            // This turns the note's ½…¼ markers into ar_ft spans without the size
                            // suffix, before the whole-section pass can turn them into ar_h spans.
                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۱۰":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۰) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۹":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۹) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۸":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۸) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۷":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۷) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۶":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۶) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۵":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۵) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۴":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۴) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۳":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۳) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۱":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        // The case labels are not in numeric order. In a string switch the order
                        // has no effect, and every numbered case does the same work apart from its
                        // label.
                        case "۲۰":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۰) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۱":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۱) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۲":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۲) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۳":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۳) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۴":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۴) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۵":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۵) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۶":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۶) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۷":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۷) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۲۸":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۲۸) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;

                        // These cases likewise only differ by the label text shown in the prefix
                        // link.
                        case "۱۲":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۲) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۱۳":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۳) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");
                            break;
                        case "۱۴":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۴) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");

                            break;
                        case "۱۵":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۵) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");

                            break;
                        case "۱۶":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۶) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");

                            break;
                        case "۱۷":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۷) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");


                            break;
                        case "۱۸":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۸) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");

                            break;
                        case "۱۹":
                            repEntry = "<a href=#z" + indexa1 + " name=y" + indexa1 + " onclick=notCall(event);> (۱۹) </a>" + repEntry;

                            indexa1++;

                            repEntry = repEntry.replaceAll("½", "<span div class='ar ar_ft'>");
                            repEntry = repEntry.replaceAll("¼", "</span>");

                            break;
                    }
                }


                // The note's ParaFormat value picks its div. Ids are H_ or F_ plus the 1-based
                // note index, kept separate from the main text's A_ and U_ ids.
                switch (hawashis.get(i).paraF) {
                    // Format 2 wraps the entry in <b> and adds the ur-bold class to ur_h.
                    case 2:
                        String ur_bold = "<b>" + repEntry + "</b>";

                        hDiv = "<div id=H_" + (i + 1) + " onclick=myFunction('H_" + (i + 1) + "') class='" + fontUr + " ur_h" + fontSize + " ur-bold'>" + ur_bold + "</div>";
                        break;
                    // Formats 3 and 6 render the note as indented Arabic with ar_h and an F_ id.
                    case 3:
                    case 6:
                        hDiv = "<div id=F_" + (i + 1) + " onclick=myFunction('F_" + (i + 1) + "') class='ar indent " + "ar_h" + fontSize + "'>" + repEntry + "</div>";
                        break;
                    // Formats 4 and 8 render indented Urdu with ur_h.
                    case 4:
                    case 8:
                        hDiv = "<div id=H_" + (i + 1) + " onclick=myFunction('H_" + (i + 1) + "') class='" + fontUr + " indent " + "ur_h" + fontSize + "'>" + repEntry + "</div>";
                        break;
                    // Format 5 uses the main-text ur_main size class for a note.
                    case 5:
                        hDiv = "<div id=H_" + (i + 1) + " onclick=myFunction('H_" + (i + 1) + "') class='" + fontUr + " ur_main" + fontSize + "'>" + repEntry + "</div>";
                        break;
                    // Format 7 uses the fa class instead of the fontUr class.
                    case 7:
                        hDiv = "<div id=H_" + (i + 1) + " onclick=myFunction('H_" + (i + 1) + "') class='fa indent " + "ur_main" + fontSize + "'>" + repEntry + "</div>";
                        break;
                    // Format 10 uses ur_ft without the size suffix, so it ignores fontSize.
                    case 10:
                        hDiv = "<div id=F_" + (i + 1) + " onclick=myFunction('F_" + (i + 1) + "') class='" + fontUr + " ur_ft" + "'>" + repEntry + "</div>";
                        break;
                    // Any other format, including 0 and 1, renders as a plain ur_h note.
                    default:
                        hDiv = "<div id=H_" + (i + 1) + " onclick=myFunction('H_" + (i + 1) + "') class='" + fontUr + " ur_h" + fontSize + "'>" + repEntry + "</div>";
                        break;
                }
                // A note adds nothing only if its text is null and no flag case rebuilt repEntry.
                if (repEntry != null)
                    sbU.append(hDiv);

            }

            // hDiv is reused here to hold the whole joined notes section for the marker passes
            // below.
            hDiv = sbU.toString();

            // This pass covers every note at once. Markers not already converted by a numbered
            // flag become ar_h spans with the size suffix, for both the ½…¼ and §…¦ pairs.
            hDiv = hDiv.replaceAll("½", "<span div class='ar ar_h" + fontSize + "'>");
            hDiv = hDiv.replaceAll("¼", "</span>");

            hDiv = hDiv.replaceAll("§", "<span div class='ar ar_h" + fontSize + "'>");
            hDiv = hDiv.replaceAll("¦", "</span>");

            // These are the same expansions applied to the main text, so notes and main text
            // render the markers alike.
            hDiv = hDiv.replaceAll("\u0608", "\u0639\u0644\u06cc\u06c1 \u0627\u0644\u0633\u0644\u0627\u0645");
            hDiv = hDiv.replaceAll("\u060a", "\u0639\u0644\u06cc\u06c1\u0645 \u0627\u0644\u0633\u0644\u0627\u0645");
            hDiv = hDiv.replaceAll("\u0609", "\u0639\u0644\u06cc\u06c1\u0645\u0627 \u0627\u0644\u0633\u0644\u0627\u0645");

            hDiv = hDiv.replaceAll("\ue011", "\u0633\u0644\u0627\u0645 \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1\u0627");
            hDiv = hDiv.replaceAll("\ue010", "\u0633\u0644\u0627\u0645 \u0627\u0644\u0644\u06c1 \u0639\u0644\u06cc\u06c1\u0627");

            // The same order rule applies here as for the main text: the space-prefixed form must
            // be replaced before the bare one.
            hDiv = hDiv.replaceAll(" \u0604", "\u0613");
            hDiv = hDiv.replaceAll("\u0604", "\u0612");

        }

        Log.e("TAG", "set String html is: " + htmlContent);

        // The page is assembled as main text, then notes, then the closing markup with the script
        // functions. Posting it with setValue updates htmlContent observers at once.
        htmlContent.setValue(sbA + hDiv + afterScriptHtml);

    }



}
