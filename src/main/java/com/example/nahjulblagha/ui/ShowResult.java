/*
 * Shows one search result as an HTML page. The activity reads the result's type, number, target
 * div id and search text from its Intent. A background AsyncTask loads that entry's verse rows and
 * note rows from SQLite, and setHTML turns them into one HTML string. In that string, footnote
 * markers in the verses link to notes and back, and search matches are wrapped in mark tags. The
 * string is loaded into a WebView whose script calls back into JsBridge, and tapping a div opens a
 * bottom sheet with a bookmark entry. The scroll to the target div happens once, after the first
 * page load finishes.
 */
package com.example.nahjulblagha.ui;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kautharinformatics.balagha.R;

import app.dialogs.ResultBookmarkClickListener;
import app.dialogs.DialogHelper;
import app.database.DatabaseManager;
import app.database.PrefsHelper;
import app.model.DetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that keeps all page state in public fields. onCreate must run before VerseLoadTask,
 * because the task reads query, query2, query3, fontSize, htmlHead and htmlTail, which onCreate
 * sets.
 */
public class ShowResult extends AppCompatActivity {
    
    public PrefsHelper sf;
    
    /**
     * theme becomes the body's CSS class. fontSize is a suffix glued onto class names such as
     * ar_main, so the default "-nor" yields "ar_main-nor". urduFontClass is the Urdu font class
     * read from preferences.
     */
    public String theme, fontSize, arabicFontClass = "ar", urduFontClass, urduFontClassName = "ur";
    
    public DatabaseManager mydb;

    public DialogHelper dialogHelper;
    
    public ProgressBar progressBar;
    public TextView pTW;
    public BottomSheetDialog bottomSheetHelper;
    
    /**
     * Verse rows of the entry, in ID order. The background task replaces this list with a new one
     * rather than filling it, and setHTML reads it.
     */
    public ArrayList<DetailItem> showWaliDetailsItems = new ArrayList<>();
    /**
     * Note rows of the entry. They are loaded only when at least one verse row exists; otherwise
     * the list keeps its previous contents.
     */
    public ArrayList<DetailItem> noteItems = new ArrayList<>();
    
    public String htmlText = "";
    
    /**
     * Search text from the intent extra "inp". It drives both the mark-tag highlighting and the
     * per-character regex in setHTML.
     */
    public String query = "";
    
    /**
     * Running number for verse footnote anchors m1, m2 and so on. It keeps counting across all
     * verse rows, so every marker on the page gets a distinct name.
     */
    public int val = 1;
    
    public WebView webView;
    
    public String htmlHead, htmlTail;
    
    /**
     * True until the first page finish, so the scroll to did runs once.
     */
    public boolean idGotLoaded;
    
    /**
     * Id of the div to scroll to after loading, with A_1 as the default. onCreate overwrites it
     * from the "div" extra, and JsBridge.showBottom overwrites it with the tapped div's id. Being
     * static, the value is shared by every instance of this activity.
     */
    public static String did = "A_1";
    
    /**
     * builder collects verse divs and builder2 collects note divs. setHTML recreates both on each
     * call, so output from an earlier call does not pile up.
     */
    public StringBuilder builder;
    public StringBuilder builder2;
    
    /**
     * Names of verse footnote anchors in page order (m1, m2 and so on). Note rows tagged e۱ to e۵
     * link back to its first five entries.
     */
    public List<String> anchorList;
    
    /**
     * SQL for the entry's verse rows, built in onCreate from type and typeNo and run by
     * VerseLoadTask.
     */
    public String query2;
    
    /**
     * SQL for the entry's notes, built alongside query2; it has no ORDER BY, so notes arrive in
     * whatever order the database returns them.
     */
    public String query3;
    
    /**
     * k numbers the back-links from notes tagged s۱ to s۵, o numbers the links added by the
     * numeric note tags, and c numbers the markers inside note text. All start at 1 and only count
     * up, so links pair up by order of appearance.
     */
    public int k = 1, o = 1, c = 1;
    
    /**
     * Entry kind and number from the intent, both defaulting to 1. They filter both queries and
     * form the title, and a type above 4 disables the bottom sheet.
     */
    public int type, typeNo;
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);
        
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // A fixed Urdu title is shown until onPageFinished replaces it with one that names the
        // entry.
        Objects.requireNonNull(getSupportActionBar()).setTitle("سرچ نتائج");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        sf = new PrefsHelper(ShowResult.this);
        
        dialogHelper = new DialogHelper(ShowResult.this);
        
        // Arms the one-time scroll to did in onPageFinished.
        idGotLoaded = true;
        
        mydb = DatabaseManager.getInstance(ShowResult.this);
        
        // fSize falls back to "-nor" and is appended to CSS class names exactly as read.
        fontSize = sf.preferences.getString("fSize", "-nor");
        
        arabicFontClass = arabicFontClass + fontSize;
        
        urduFontClassName = urduFontClassName + fontSize;
        
        theme = sf.preferences.getString("th", "day_mode");
        
        urduFontClass = sf.preferences.getString("urFo", "ur");
        
        webView = findViewById(R.id.searchWV);
        progressBar = findViewById(R.id.resProg);
        pTW = findViewById(R.id.tvSearchLoad);
        
        bottomSheetHelper = new BottomSheetDialog(ShowResult.this);
        
        type = getIntent().getIntExtra("type", 1);
        typeNo = getIntent().getIntExtra("typeNo", 1);
        
        // Replaces the static default, so the page scrolls to the div the caller asked for.
        did = getIntent().getStringExtra("div");
        
        query = getIntent().getStringExtra("inp");
        
        // The stylesheet href is relative; it resolves against the asset base URL passed to
        // loadDataWithBaseURL in onPostExecute.
        htmlHead = "<html> <link href='new_custom_03.css' rel='stylesheet'> <body class=" + theme + "> ";
        
        // The script defines the functions the generated HTML calls. myFunction forwards a tapped
        // div id to JsBridge.showBottom, scrollTo brings an element into view, and notCall stops a
        // footnote link's click from reaching its enclosing div.
        htmlTail = "<hr class=hrline> " +
                "<script> function myFunction(y) { Android.showBottom(y) } " +
                "function scrollTo(element) {document.getElementById(element).scrollIntoView() }" +
                "function notCall(event) {event.stopImmediatePropagation();return false;} " +
                "function topFunction() {Android.gotoTop() }</script>" +
                " </body> </html>";
        
        // JavaScript is needed for the onclick handlers and for the javascript: scroll URL loaded
        // in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.getSettings().setDomStorageEnabled(true);
        
        webView.setWebChromeClient(new WebChromeClient());
        
        // Exposes JsBridge to page script under the name Android, the name myFunction uses in
        // htmlTail.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
    
                // Runs on every page finish. sf.getStringResource receives "m" plus type, for
                // example "m2" for type 2, and the entry number is appended after a colon.
                Objects.requireNonNull(getSupportActionBar()).setTitle("سرچ نتائج > " + sf.getStringResource("m" + type) +  ": " + typeNo);
                
                progressBar.setVisibility(View.GONE);
                pTW.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                
                // Only the first finish scrolls; the flag is cleared before the javascript: URL is
                // loaded.
                if(idGotLoaded)
                {
                    idGotLoaded = false;
                    
                    // Calls the page's scrollTo with did, which matches ids of the form A_n, U_n,
                    // F_n or H_n produced in setHTML.
                    view.loadUrl("javascript:scrollTo('" + did + "')");
                }
                
                super.onPageFinished(view, url);
                
                Log.e("TAG", "onPage Finish: Div id" + did);
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // Hides the WebView and shows the spinner and loading text while a page loads;
                // onPageFinished reverses this.
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                pTW.setVisibility(View.VISIBLE);
                Log.e("TAG", "onPage started");
                super.onPageStarted(view, url, favicon);
            }
    
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning false lets the WebView handle every navigation itself, including the
                // in-page #m, #h, #y and #z footnote links.
                return false;
            }
        });
        
        // k and val restart at 1 before the HTML is built, so verse markers and their note
        // back-links number from 1.
        k = 1;
        val = 1;
        
        // type and typeNo are ints from the intent, concatenated into the SQL. Rows are ordered by
        // ID so the page follows the stored order.
        query2 = "SELECT ID, Type, TypeNo, ParaNo, ParaFormat, AR, UR FROM balaghatext WHERE Type = " + type + " AND TypeNo= " + typeNo + " ORDER BY ID ASC";
        
        query3 = "SELECT hawashi, hawashiflag, ParaFormat FROM balaghatext_hawashi WHERE type = " + type + " AND TypeNo = " + typeNo;
        
        // Loading and HTML building run off the UI thread; the WebView is touched only in
        // onPostExecute.
        new VerseLoadTask().execute();
    }
    
    /**
     * Loads verse and note rows and builds the page in doInBackground, then hands the HTML to the
     * WebView on the UI thread.
     */
    public class VerseLoadTask extends AsyncTask<String, String, String>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }
        
        @Override
        public String doInBackground(String... strings)
        {
            // The database is reopened before each query and closed after it.
            mydb.reopen();
            showWaliDetailsItems.clear();
            
            ArrayList<DetailItem> list = new ArrayList<>();
            Cursor cursor = mydb.database.rawQuery(query2, null);
            while (cursor.moveToNext())
            {
                // The column order of query2 fixes the constructor arguments: ID, Type, TypeNo,
                // ParaNo, ParaFormat, then the Arabic and Urdu text, with an empty string last.
                list.add(new DetailItem(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getString(6), ""));
            }
            cursor.close();
            
            // Swaps in the new list with one assignment, after the cursor is closed.
            showWaliDetailsItems = list;
            
            mydb.close();
            
            // Notes are fetched only for an entry that has verses.
            if (showWaliDetailsItems.size() > 0)
            {
                mydb.reopen();
                
                noteItems.clear();
                
                noteItems = mydb.query(query3);
                
                mydb.close();
            }
            
            // setHTML runs on this background thread and returns the full document.
            return setHTML();
        }
        
        @Override
        public void onPostExecute(String html)
        {
            // The asset base URL lets the relative stylesheet link load from the app's assets.
            // Passing UTF-8 keeps the Arabic and Urdu text intact.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        }
    }
    
    /**
     * Builds the page from showWaliDetailsItems and noteItems. Each verse row is cleaned,
     * highlighted and given footnote anchors, then appended to builder as divs chosen by its
     * paragraph format. Each note row gets link anchors and goes to builder2, and the combined
     * note HTML then gets marker replacement and highlighting in one pass. The result is htmlHead
     * + verses + notes + htmlTail, also kept in htmlText. The verse loop must run before the note
     * loop, because the notes read anchorList, which the verse loop fills.
     */
    public String setHTML()
    {
        builder = new StringBuilder();
        builder2 = new StringBuilder();
        
        anchorList = new ArrayList<>();
        
        Log.e("TAG", "set Html started....");
        
        for (int i = 0; i < showWaliDetailsItems.size(); ++ i)
        {
            String arabicText = showWaliDetailsItems.get(i).arabic;
            
            String urduText = showWaliDetailsItems.get(i).urdu;

            // The Arabic column drops the § and ¦ markers entirely, while the Urdu column below
            // turns them into Arabic-styled spans.
            arabicText = arabicText.replaceAll("\u00a7", "");
            arabicText = arabicText.replaceAll("\u00a6", "");
            
            // Inside the Urdu text, ½…¼ become an Arabic ar_h span and §…¦ an Arabic ar_main span,
            // both carrying the fontSize suffix.
            urduText = urduText.replaceAll("½", "<span div class='ar ar_h" + fontSize + "'>");
            urduText = urduText.replaceAll("¼", "</span>");
            
            urduText = urduText.replaceAll("§", "<span div class='ar ar_main" + fontSize + "'>");
            urduText = urduText.replaceAll("¦", "</span>");
    
            urduText = urduText.replaceAll("\u0608", "علیہ السلام");
            urduText = urduText.replaceAll("\u060a", "علیہم السلام");
            urduText = urduText.replaceAll("\u0609", "علیہما السلام");
    
            urduText = urduText.replaceAll("\ue011", "سلام اللہ علیہا");
            urduText = urduText.replaceAll("\ue010", "سلام اللہ علیہا");
    
            urduText = urduText.replaceAll(" \u0604", "\u0613");
            urduText = urduText.replaceAll("\u0604", "\u0612");
    
            ArrayList<String> indexs = new ArrayList<>();
            int index1 = 0;
            
            // Each query character is quoted and followed by (\p{M})*, so combining marks between
            // letters do not block a match. For example, query "ab" becomes
            // "\Qa\E(\p{M})*\Qb\E(\p{M})*" and also matches "a" plus a mark plus "b".
            StringBuilder sb1 = new StringBuilder();
            char[] ch = query.toCharArray();
            for(char c : ch)
            {
                sb1.append(Pattern.quote(String.valueOf(c)));
                sb1.append("(\\p{M})*");
            }
            
            Pattern pattern =
                    Pattern.compile(sb1.toString());
            
            Matcher matcher = pattern.matcher(arabicText);
            
            // Collects the matched text itself rather than positions, since a match may contain
            // combining marks and so differ from query. markMatches later finds each one by text,
            // in the same order.
            while(matcher.find())
            {
                indexs.add(matcher.group());
                index1++;
            }
            
            // markMatches reads the first collected match, so it is called only when index1 shows
            // there is at least one.
            if(index1 > 0)
            {
                arabicText = markMatches(indexs, arabicText);
            }
            
            // Urdu text is highlighted by literal match only, without the mark-tolerant regex, and
            // only after the span markers have been inserted.
            urduText = highlightAll(query, urduText);
            
            // Each ©…® pair becomes an anchor named m{val} that links to h{val}, the back-anchor
            // created by a note tagged s۱ to s۵. For example, a first row with two markers yields
            // m1 and m2, and the next row starts at m3. notCall keeps the tap from bubbling to the
            // div's myFunction, so tapping a footnote does not open the bottom sheet.
            while(urduText.contains("©"))
            {
                urduText = urduText.replaceFirst("©", "<a href=#h" + val + " name=m" + val + " style text-decoration: none; onclick=notCall(event);> [");
                urduText = urduText.replaceFirst("®", "] </a>");
                
                anchorList.add("m" + val);
    
                val++;
            }
    
            // paraF picks the layout. 4 adds only a rule, and only when notes exist; 2 and 3 emit
            // an Arabic div and an Urdu div with main or ot classes. Any other value emits the
            // Arabic text as a title and drops the Urdu text.
            switch (showWaliDetailsItems.get(i).paraF)
            {
                case 4:
                    if (noteItems.size() > 0)
                    {
                        builder.append("<hr>");
                    }
                    break;
                    
                case 2:
                    
                    // Ids use the row's 1-based position in the list, not its database ID, so the
                    // third row gives A_3 and U_3. Each onclick passes the div's own id to
                    // myFunction.
                    builder.append("<div id=A_").append(i + 1).append(" onclick=myFunction(").append("'A_").append(i + 1).append("')").append(" class='ar ").append("ar_main").append(fontSize).append("'>").append(arabicText).append("</div>");
                    
                    builder.append("<div id=U_").append(i + 1).append(" onclick=myFunction(").append("'U_").append(i + 1).append("')").append(" class='").append(urduFontClass).append(" ur_main").append(fontSize).append("'>").append(urduText).append("</div>");
                    break;
                    
                case 3:
                    
                    builder.append("<div id=A_").append(i + 1).append(" onclick=myFunction(").append("'A_").append(i + 1).append("')").append(" class='ar ").append("ar_ot").append(fontSize).append("'>").append(arabicText).append("</div>");
                    
                    builder.append("<div id=U_").append(i + 1).append(" onclick=myFunction(").append("'U_").append(i + 1).append("')").append(" class='").append(urduFontClass).append(" ur_ot").append(fontSize).append("'>").append(urduText).append("</div>");
                    
                    break;
                    
                default:
                    
                    builder.append("<div id=A_").append(i + 1).append(" onclick=myFunction(").append("'A_").append(i + 1).append("')").append(" class='ar ").append("ar_title").append(fontSize).append("'>").append(arabicText).append("</div>");
                    break;
            }
        }
        
        // Note rows whose Arabic text is null produce no output. For the rest, the Urdu column
        // acts as a tag that chooses which link is added to the note.
        for (int i = 0; i < noteItems.size(); i++)
        {
            String arabicText = noteItems.get(i).arabic;
            String urduText = noteItems.get(i).urdu;
    
            if (arabicText != null)
            {
                // ©…® markers in note text become anchors named z{c} that link to y{c}, the
                // anchors created by the numeric tags below. c runs across all notes.
                while(arabicText.contains("©"))
                {
                    arabicText = arabicText.replaceFirst("©", "<a href=#y" + c + " name=z" + c + " style text-decoration: none; onclick=notCall(event);> [");
                    arabicText = arabicText.replaceFirst("®", "] </a>");
            
                    c++;
                }
        
                if(urduText != null)
                {
                    // s۱ to s۵ prepend a back-link named h{k} to verse marker m{k}, taking k in
                    // order rather than from the digit. e۱ to e۵ append an up-arrow to the
                    // anchorList entry at the digit minus one. ۰ replaces the whole note with a
                    // rule, and ۱ to ۲۸ prepend a numbered link y{o} pointing to z{o}. Any other
                    // tag adds nothing.
                    switch(urduText)
                    {
                        case "s۱":
                            arabicText = "<a href=#m" + k + " name=h" + k + " onclick=notCall(event);> [۱] </a>" + arabicText;
                            k++;
                            break;
                
                        case "e۱":
                            // The up-arrow is appended only when anchorList has a first entry, so
                            // it never points at a marker that was not created.
                            if (anchorList.size() > 0)
                            {
                                arabicText = arabicText + "<a href=#" + anchorList.get(0) + " onclick=notCall(event);> [↑] </a>";
                            }
                            break;
                            
                        case "s۲":
                            arabicText = "<a href=#m" + k + " name=h" + k + " onclick=notCall(event);> [۲] </a>" + arabicText;
                            k++;
                            break;
                            
                        case "e۲":
                            if (anchorList.size() > 1)
                            {
                                arabicText = arabicText + "<a href=#" + anchorList.get(1) + " onclick=notCall(event);> [↑] </a>";
                            }
                            break;
                            
                        case "s۳":
                            arabicText = "<a href=#m" + k + " name=h" + k + " onclick=notCall(event);> [۳] </a>" + arabicText;
                            k++;
                            break;
                            
                        case "e۳":
                            if (anchorList.size() > 2)
                            {
                                arabicText = arabicText + "<a href=#" + anchorList.get(2) + " onclick=notCall(event);> [↑] </a>";
                            }
                            break;
                            
                        case "s۴":
                            arabicText = "<a href=#m" + k + " name=h" + k + " onclick=notCall(event);> [۴] </a>" + arabicText;
                            k++;
                            break;
                            
                        case "e۴":
                            if (anchorList.size() > 3)
                            {
                                arabicText = arabicText + "<a href=#" + anchorList.get(3) + " onclick=notCall(event);> [↑] </a>";
                            }
                            break;
                            
                        case "s۵":
                            arabicText = "<a href=#m" + k + " name=h" + k + " onclick=notCall(event);> [۵] </a>" + arabicText;
                            k++;
                            break;
                            
                        case "e۵":
                            if (anchorList.size() > 4)
                            {
                                arabicText = arabicText + "<a href=#" + anchorList.get(4) + " onclick=notCall(event);> [↑] </a>";
                            }
                            break;
                            
                        // The note text is discarded and a horizontal rule is shown in its place.
                        case "۰":
                            arabicText = "<hr>";
                            break;
                            
                        case "۱":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱] </a>" + arabicText;
                            o++;
    
                            // These notes get their ½…¼ spans as ar_ft here; otherwise the later
                            // pass over all note HTML would turn them into ar_h spans.
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                            
                        case "۲":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                            
                        case "۳":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۳] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                            
                        case "۴":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۴] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                            
                        case "۵":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۵] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;

                        case "۶":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۶] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;

                        case "۷":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۷] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;

                        case "۸":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۸] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;

                        case "۹":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۹] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۰":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۰] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۱":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۱] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۲":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۲] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۳":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۳] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۴":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۴] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۵":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۵] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۶":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۶] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۷":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۷] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۸":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۸] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۱۹":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۱۹] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۲۰":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۰] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۲۱":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۱] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۲۲":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۲] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۲۳":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۳] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۲۴":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۴] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                        case "۲۵":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۵] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;

                        case "۲۶":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۶] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;

                        case "۲۷":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۷] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;

                        case "۲۸":
                            arabicText = "<a href=#z" + o + " name=y" + o + " onclick=notCall(event);> [۲۸] </a>" + arabicText;
                            o++;
    
                            arabicText = arabicText.replaceAll("½", "<span div class='ar ar_ft'>");
                            arabicText = arabicText.replaceAll("¼", "</span>");
                            break;
                    }
                }
                
                // Layout by paraF: 3 and 6 give an indented Arabic F_ div, 2 a bold Urdu H_ div,
                // and 7 an indented div with the fa class. 10 gives an F_ div with ur_ft and no
                // fontSize suffix, 5 gives ur_main, 4 and 8 an indented ur_h div, and anything
                // else a plain ur_h div. F_ and H_ share the 1-based note position, so note 3
                // yields F_3 or H_3, never both.
                switch (noteItems.get(i).paraF)
                {
                    case 3:
                        builder2.append("<div id=F_").append(i + 1).append(" onclick=myFunction(").append("'F_").append(i + 1).append("')").append(" class='ar ").append("indent ").append("ar_h").append(fontSize).append("'>").append(arabicText).append("</div>");
                        break;
                        
                    case 2:
                        arabicText = "<b>" + arabicText + "</b>";
                        builder2.append("<div id=H_").append(i + 1).append(" onclick=myFunction(").append("'H_").append(i + 1).append("')").append(" class='").append(urduFontClass).append(" ur_h").append(fontSize).append(" ur-bold'>").append(arabicText).append("</div>");
                        break;
                        
                    case 7:
                        builder2.append("<div id=H_").append(i + 1).append(" onclick=myFunction(").append("'H_").append(i + 1).append("')").append(" class='").append("fa ").append("indent ").append("ur_main").append(fontSize).append("'>").append(arabicText).append("</div>");
                        break;
                        
                    case 10:
                        builder2.append("<div id=F_").append(i + 1).append(" onclick=myFunction(").append("'F_").append(i + 1).append("') class='").append(urduFontClass).append(" ur_ft").append("'>").append(arabicText).append("</div>");
                        break;
                        
                    case 6:
                        builder2.append("<div id=F_").append(i + 1).append(" onclick=myFunction(").append("'F_").append(i + 1).append("')").append(" class='ar ").append("indent ").append("ar_h").append(fontSize).append("'>").append(arabicText).append("</div>");
                        break;
                        
                    case 5:
                        builder2.append("<div id=H_").append(i + 1).append(" onclick=myFunction(").append("'H_").append(i + 1).append("')").append(" class='").append(urduFontClass).append(" ur_main").append(fontSize).append("'>").append(arabicText).append("</div>");
                        break;
                        
                    case 4:
                    case 8:
                        builder2.append("<div id=H_").append(i + 1).append(" onclick=myFunction(").append("'H_").append(i + 1).append("')").append(" class='").append(urduFontClass).append(" indent ").append("ur_h").append(fontSize).append("'>").append(arabicText).append("</div>");
                        break;
                        
                    default:
                        builder2.append("<div id=H_").append(i + 1).append(" onclick=myFunction(").append("'H_").append(i + 1).append("')").append(" class='").append(urduFontClass).append(" ur_h").append(fontSize).append("'>").append(arabicText).append("</div>");
                        break;
                }
            }
        }
        
        // These replacements run once over all note HTML rather than per note. Here both ½…¼ and
        // §…¦ become ar_h spans, unlike the Urdu verse text, where §…¦ becomes ar_main.
        String bb = builder2.toString();
        
        bb = bb.replaceAll("½", "<span div class='ar ar_h" + fontSize + "'>");
        bb = bb.replaceAll("¼", "</span>");
    
        bb = bb.replaceAll("§", "<span div class='ar ar_h" + fontSize + "'>");
        bb = bb.replaceAll("¦", "</span>");

        bb = bb.replaceAll("\u0608", "علیہ السلام");
        bb = bb.replaceAll("\u060a", "علیہم السلام");
        bb = bb.replaceAll("\u0609", "علیہما السلام");

        bb = bb.replaceAll("\ue011", "سلام اللہ علیہا");
        bb = bb.replaceAll("\ue010", "سلام اللہ علیہا");

        // Same order as for the verses: the space-prefixed form is replaced first.
        bb = bb.replaceAll(" \u0604", "\u0613");
        bb = bb.replaceAll("\u0604", "\u0612");
        
        // Highlighting runs over the whole note HTML after every tag is in place.
        bb = highlightAll(query, bb);
        
        // Verse divs come before note divs in the final document.
        htmlText = htmlHead + builder + bb + htmlTail;
        
        return htmlText;
    }
    
    // Wraps each matched text (in order of appearance) in <mark> tags.
    public final String markMatches(ArrayList<String> rts, String html)
    {
        // rts must hold at least one string. The search for each later match starts right after
        // the previous match, at the inserted </mark>, so identical texts are marked in turn.
        // Example: html "xabyab" with rts ["ab","ab"] puts <mark> at 1 and </mark> at 9, then
        // finds the next "ab" at 17, giving "x<mark>ab</mark>y<mark>ab</mark>".
        int index = html.indexOf(rts.get(0));
    
        StringBuilder hh = new StringBuilder(html);
        
        for(int i = 0; rts.size() > i; i++)
        {
            hh.insert(index, "<mark>");
            
            // Moves past the opening tag so that index points at the match text again.
            index = index + "<mark>".length();
    
            hh.insert(index + rts.get(i).length(), "</mark>");
    
            if(rts.size() > i + 1)
            {
                index = hh.indexOf(rts.get(i + 1), index + rts.get(i).length());
            }
            
        }
    
        return hh.toString();
    }
    
    // Wraps every literal occurrence of query in <mark> tags.
    public final String highlightAll(String query, String html)
    {
        // The search resumes at the inserted </mark>, past the current match, so overlapping
        // occurrences are not marked twice. Example: query "ab" in "abab" puts the first pair
        // around positions 0 to 8, then finds the second "ab" at 15, giving
        // "<mark>ab</mark><mark>ab</mark>".
        int index = html.indexOf(query);
        
        StringBuilder hh = new StringBuilder(html);
        
        while (index > -1)
        {
            hh.insert(index, "<mark>");
            
            index = index + "<mark>".length();
            index = index + query.length();
            
            hh.insert(index, "</mark>");
            
            index = hh.indexOf(query, index);
        }
        
        return hh.toString();
    }
    
    public class JsBridge
    {
        @JavascriptInterface
        public void showBottom(final String id)
        {
            Log.e("TAG", "show bottom: " + id);
    
            // For types above 4 a tap is only logged; did is left unchanged and no sheet opens.
            if(type > 4)
            {
                return;
            }
    
            // Stores the tapped id in the static did before the sheet is shown.
            did = id;
    
            // The sheet has to be built and shown on the UI thread because this method is called
            // from the bridge thread.
            runOnUiThread(() -> {
                //Do some UI work
                setupBottomSheet();
                bottomSheetHelper.show();
                Log.e("TAG", "thread started, bottom: " + id);
            });
        }

        @JavascriptInterface
        public void showToast(String sr)
        {
            // Callable from page script as Android.showToast(text), showing the text as a short
            // toast.
            Toast.makeText(ShowResult.this, sr, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Resets the sheet's content view on every call, so visibility and the listener are set fresh
     * each time the sheet opens. The list, settings, view and notes entries are hidden, leaving
     * the bookmark entry, whose click goes to a ResultBookmarkClickListener built with this
     * activity.
     */
    private void setupBottomSheet()
    {
        Log.e("TAG", "bottom sheet f called.");
        
        bottomSheetHelper.setContentView(R.layout.bottom_sheet);
        
        TextView bookMarkTextView;
    
        TextView listTextView;
    
        TextView settingsTextView;
    
        TextView fontTextView;

        TextView noteTextView;
    
        bookMarkTextView = bottomSheetHelper.findViewById(R.id.tvBookMark);
    
        listTextView = bottomSheetHelper.findViewById(R.id.tvBList);
    
        settingsTextView = bottomSheetHelper.findViewById(R.id.tvSettings);
    
        fontTextView = bottomSheetHelper.findViewById(R.id.tvView);
    
        noteTextView = bottomSheetHelper.findViewById(R.id.tvNotes);
    
        listTextView.setVisibility(View.GONE);
        settingsTextView.setVisibility(View.GONE);
        fontTextView.setVisibility(View.GONE);
        noteTextView.setVisibility(View.GONE);
    
        bookMarkTextView.setOnClickListener(new ResultBookmarkClickListener(ShowResult.this));
    }
    
    /**
     * Adds no menu items of its own and defers to the superclass.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
    
    @Override
    public void onResume()
    {
        // The keep-screen-on preference is read again on every resume, defaulting to on, so a
        // change made elsewhere takes effect when the user returns.
        if (sf.preferences.getBoolean("screen", true))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }
}
