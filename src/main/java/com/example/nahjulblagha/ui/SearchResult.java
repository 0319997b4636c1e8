/*
 * Search screen for the bundled text database. onCreate inflates the layout, checks that every
 * view it needs is present, wraps them in SearchBinding, and builds the prefs, dialog and database
 * helpers along with the result list's SearchAdapter. The inner ResultAdapter listens to the
 * SearchView. On submit it needs at least one checked text, shows the progress bar, and posts the
 * search to the main thread. The search reopens the database, gathers hits per checked text and
 * closes it, and then the adapter, count and empty text are updated. Tapping a hit's title or
 * description starts ShowResult at that paragraph.
 */
package com.example.nahjulblagha.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kautharinformatics.balagha.R;

import app.database.DatabaseManager;
import app.database.PrefsHelper;
import app.dialogs.DialogHelper;
import app.dialogs.NoOpSearchCallback;
import app.layout.SearchBinding;
import app.model.DetailItem;
import app.ui.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Search screen. The check boxes choose the texts searched (Arabic, Urdu translation, notes), the
 * radio group the part, and each hit opens ShowResult on its section.
 */
public class SearchResult extends AppCompatActivity {

    /**
     * Built in onCreate; the inner listener reads resultList, progressBar, emptyText and countText
     * from it.
     */
    public SearchBinding views;
    /**
     * Aliases of the binding's check boxes; they are read both when choosing which tables to query
     * and when telling the adapter which texts to mark.
     */
    public CheckBox arabicBox, urduBox, notesBox;
    /**
     * Its checked id picks the part in search; any id other than rdType2 to rdType5, including
     * none checked (-1), means part 1.
     */
    public RadioGroup typeGroup;
    public PrefsHelper prefs;
    public DialogHelper dialogHelper;
    /**
     * Shared instance; search reopens it before each run and closes it afterwards, so it is only
     * open while a search runs.
     */
    public DatabaseManager database;
    /**
     * Created with "S"; keeps the last hits and query, which the item click reads back by
     * position.
     */
    public SearchAdapter adapter;
    public ResultAdapter resultAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; setContentView below attaches it as the whole screen.
        View root = getLayoutInflater().inflate(R.layout.activity_search_result, null, false);
        CheckBox cbArabic = root.findViewById(R.id.cbArabic);
        CheckBox cbUrdu = root.findViewById(R.id.cbUrdu);
        CheckBox cbNotes = root.findViewById(R.id.cbNotes);
        ImageView imgSearchHead = root.findViewById(R.id.imgSearchHead);
        ConstraintLayout searchHead = root.findViewById(R.id.searchHead);
        RadioButton rdType1 = root.findViewById(R.id.rdType1);
        RadioButton rdType2 = root.findViewById(R.id.rdType2);
        RadioButton rdType3 = root.findViewById(R.id.rdType3);
        RadioButton rdType4 = root.findViewById(R.id.rdType4);
        RadioButton rdType5 = root.findViewById(R.id.rdType5);
        RadioGroup rdTypeGroup = root.findViewById(R.id.rdTypeGroup);
        ConstraintLayout searchOptions = root.findViewById(R.id.searchOptions);
        ProgressBar searchProg = root.findViewById(R.id.searchProg);
        RecyclerView searchRecycler = root.findViewById(R.id.searchRecycler);
        SearchView searchView = root.findViewById(R.id.searchView);
        TextView tvNoResult = root.findViewById(R.id.tvNoResult);
        TextView tvSearchTitle = root.findViewById(R.id.tvSearchTitle);
        TextView tvSearchCount = root.findViewById(R.id.tvSearchCount);

        // The first required view that is missing from the layout is reported
        int missingId = 0;
        if (cbArabic == null) missingId = R.id.cbArabic;
        else if (cbUrdu == null) missingId = R.id.cbUrdu;
        else if (cbNotes == null) missingId = R.id.cbNotes;
        else if (imgSearchHead == null) missingId = R.id.imgSearchHead;
        else if (searchHead == null) missingId = R.id.searchHead;
        else if (rdType1 == null) missingId = R.id.rdType1;
        else if (rdType2 == null) missingId = R.id.rdType2;
        else if (rdType3 == null) missingId = R.id.rdType3;
        else if (rdType4 == null) missingId = R.id.rdType4;
        else if (rdType5 == null) missingId = R.id.rdType5;
        else if (rdTypeGroup == null) missingId = R.id.rdTypeGroup;
        else if (searchOptions == null) missingId = R.id.searchOptions;
        else if (searchProg == null) missingId = R.id.searchProg;
        else if (searchRecycler == null) missingId = R.id.searchRecycler;
        else if (searchView == null) missingId = R.id.searchView;
        else if (tvNoResult == null) missingId = R.id.tvNoResult;
        else if (tvSearchTitle == null) missingId = R.id.tvSearchTitle;
        else if (tvSearchCount == null) missingId = R.id.tvSearchCount;
        // Thrown before setContentView, so a layout that lacks one of these ids fails in onCreate
        // rather than later on a null view; getResourceName puts the id's readable name into the
        // message.
        if (missingId != 0) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }
        // Arguments follow the binding constructor's order; swapping two of the same view type
        // would still compile but bind the wrong view.
        views = new SearchBinding((ConstraintLayout) root, cbArabic, cbUrdu, cbNotes, imgSearchHead,
                searchHead, rdType1, rdType2, rdType3, rdType4, rdType5, rdTypeGroup, searchOptions,
                searchProg, searchRecycler, searchView, tvNoResult, tvSearchTitle, tvSearchCount);
        setContentView(root);
        arabicBox = cbArabic;
        urduBox = cbUrdu;
        notesBox = cbNotes;
        typeGroup = rdTypeGroup;

        // The helpers are created after the content is set; PrefsHelper later supplies the theme
        // key and the part label used by search.
        prefs = new PrefsHelper(this);
        dialogHelper = new DialogHelper(this);
        database = DatabaseManager.getInstance(this);

        adapter = new SearchAdapter(this, "S");
        views.resultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        views.resultList.setAdapter(adapter);
        adapter.clickListener = new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only taps on the title or description views open the reader; taps on other views
                // of the row do nothing.
                if (view.getId() == R.id.tv_TitleD || view.getId() == R.id.tv_discripD) {
                    DetailItem item = adapter.items.get(position);
                    Intent intent = new Intent(SearchResult.this, ShowResult.class);
                    intent.putExtra("type", item.type);
                    intent.putExtra("typeNo", item.typeNo);
                    // ShowResult gets the section (type, typeNo), a div id made of the item's
                    // translation field followed by its paragraph number, and the query as inp.
                    intent.putExtra("div", item.translation + item.paraNo);
                    intent.putExtra("inp", adapter.query);
                    startActivity(intent);
                }
            }
        };
        // One listener instance serves every query typed into the SearchView.
        resultAdapter = new ResultAdapter();
        views.searchView.setOnQueryTextListener(resultAdapter);
    }

    /**
     * Runs a submitted query over the checked texts of the chosen part and hands the hits to the
     * list's SearchAdapter.
     */
    public class ResultAdapter implements SearchView.OnQueryTextListener {

        @Override
        public boolean onQueryTextSubmit(final String query) {
            // With no text chosen there is nothing to query, so a message is shown and true is
            // returned, consuming the submit.
            if (!arabicBox.isChecked() && !urduBox.isChecked() && !notesBox.isChecked()) {
                dialogHelper.showOkDialog(getString(R.string.search_no_text), new NoOpSearchCallback(this));
                return true;
            }
            // Progress shows and the old empty message hides before the work is queued, so both
            // changes can be drawn before the search starts.
            views.progressBar.setVisibility(View.VISIBLE);
            views.emptyText.setVisibility(View.GONE);
            // post runs the search on a later pass of the main thread, which lets the progress bar
            // appear first; the database work still runs on the UI thread.
            views.resultList.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<DetailItem> hits = search(query);
                    // The adapter also gets the theme key (th, default day_mode) and the box
                    // states as read at run time, which it uses to show and mark the hits.
                    adapter.setResults(hits, query, prefs.preferences.getString("th", "day_mode"),
                            arabicBox.isChecked(), urduBox.isChecked(), notesBox.isChecked());
                    views.progressBar.setVisibility(View.GONE);
                    views.countText.setText(String.valueOf(hits.size()));
                    // The empty message shows only when no checked text matched.
                    views.emptyText.setVisibility(hits.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
            // true tells the SearchView the submit has been handled.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // false leaves typing to the SearchView's default handling, so a search runs only on
            // submit.
            return false;
        }

        /**
         * Collects Arabic hits first, then Urdu, then notes, each in row ID order, so one
         * paragraph can appear once for every checked text it matches.
         */
        public ArrayList<DetailItem> search(String query) {
            int checked = typeGroup.getCheckedRadioButtonId();
            // For example, with rdType4 checked type is 4; with nothing checked
            // getCheckedRadioButtonId gives -1, which falls through to 1.
            int type = checked == R.id.rdType2 ? 2 : checked == R.id.rdType3 ? 3
                    : checked == R.id.rdType4 ? 4 : checked == R.id.rdType5 ? 5 : 1;
            // The part's display label, looked up under a key such as "m4" for part 4, is copied
            // into every hit.
            String label = prefs.getStringResource("m" + type);
            // args[0] is the part and args[1] the LIKE pattern; a query of "abc" gives "%abc%",
            // which matches the text anywhere in the column.
            String[] args = {String.valueOf(type), "%" + query + "%"};
            ArrayList<DetailItem> hits = new ArrayList<>();
            // Opened here and closed after the last table, so every rows() call below runs on an
            // open database.
            database.reopen();
            if (arabicBox.isChecked()) {
                // Diacritics may follow any letter of the query, as SearchAdapter highlights them.
                StringBuilder regex = new StringBuilder();
                for (char ch : query.toCharArray()) {
                    // For the query "ab" this builds \Qa\E(\p{M})*\Qb\E(\p{M})*, so combining
                    // marks after a letter no longer stop the match; quoting keeps regex symbols
                    // in the query literal.
                    regex.append(Pattern.quote(String.valueOf(ch))).append("(\\p{M})*");
                }
                Pattern pattern = Pattern.compile(regex.toString());
                // The Arabic column is fetched with LIKE "%" (every non-null row of the part)
                // because a LIKE on the bare query would miss text whose letters carry marks; the
                // regex then filters the rows in Java.
                for (DetailItem item : rows("balaghatext", "AR", "A_", label, new String[]{args[0], "%"})) {
                    if (pattern.matcher(item.arabic).find()) {
                        hits.add(item);
                    }
                }
            }
            if (urduBox.isChecked()) {
                // Urdu text and notes are matched in SQL with the plain LIKE pattern, without
                // allowance for marks.
                hits.addAll(rows("balaghatext", "UR", "U_", label, args));
            }
            if (notesBox.isChecked()) {
                hits.addAll(rows("balaghatext_hawashi", "hawashi", "H_", label, args));
            }
            database.close();
            return hits;
        }

        /**
         * Returns one DetailItem per matching row of the given table. It joins the contents table
         * for the section's short description, and the LEFT JOIN keeps rows whose section has no
         * contents entry, leaving ShortDesc null.
         */
        private ArrayList<DetailItem> rows(String table, String column, String prefix, String label, String[] args) {
            ArrayList<DetailItem> items = new ArrayList<>();
            // Table and column names are concatenated because SQL parameters cannot name them;
            // only the fixed names passed by search reach this method.
            Cursor cursor = database.database.rawQuery("SELECT t.TypeNo, t.ParaNo, t." + column
                    + ", c.ShortDesc FROM " + table + " t LEFT JOIN balaghatoc c ON c.TypeID = t.Type"
                    + " AND c.TypeNo = t.TypeNo WHERE t.Type = ? AND t." + column + " LIKE ? ORDER BY t.ID", args);
            while (cursor.moveToNext()) {
                // The part comes back from args[0]; cursor columns 0 to 3 are TypeNo, ParaNo, the
                // text and ShortDesc, in SELECT order.
                items.add(new DetailItem(Integer.parseInt(args[0]), cursor.getInt(0), cursor.getInt(1),
                        cursor.getString(2), label, prefix, cursor.getString(3)));
            }
            // Closed after the loop, so the cursor is released before the database itself is
            // closed in search.
            cursor.close();
            return items;
        }
    }
}
