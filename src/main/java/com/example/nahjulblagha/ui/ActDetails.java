/*
 * Shows one chapter of the text, picked by a category number and a 1-based position, as generated
 * HTML in a WebView, and lets the reader step between chapters. Loading goes through the view
 * model: loadVerses fills the verses LiveData, whose observer either builds the HTML at once or
 * first asks for footnotes through loadHawashi; buildHtml then fills htmlContent, whose observer
 * adds the stylesheet prefix and loads the page. Arrow taps, swipes and the chapter-title picker
 * change position and start that chain again. onStop saves the scroll offset, category and
 * position to preferences, and onCreate reads them back when opened with the "cont" extra. The
 * static fields keep the current category, position, scroll anchor and reload flags at class level
 * rather than per instance.
 */
package com.example.nahjulblagha.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.kautharinformatics.balagha.R;

import app.database.DatabaseManager;
import app.database.PrefsHelper;
import app.dialogs.BookmarkClickListener;
import app.dialogs.ChapterSelectListener;
import app.dialogs.NoOpCallback;
import app.dialogs.DialogHelper;
import app.dialogs.DismissClickListener;
import app.dialogs.NotesClickListener;
import app.dialogs.SettingsClickListener;
import app.dialogs.ShowKeyClickListener;
import app.dialogs.ViewBookmarksClickListener;
import app.layout.ReaderBinding;
import app.model.ContentItem;
import app.model.DetailItem;
import app.selrirel.viewmodel.SelrirelViewModel;

import java.util.ArrayList;
import java.util.Objects;

public class ActDetails extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Anchor id handed to the page's scrollTo function after a bookmark load; navigation resets it
     * to "A_1", and showBottom sets it to the anchor the reader tapped.
     */
    public static String scrollTarget="A_1";

    /**
     * type is the chapter category: values below 5 are numbered chapters, and 5 and above use the
     * names from getTitle. position is the 1-based chapter within that category, capped by the
     * integer resource "t"+type in goNext.
     */
    public static int type,position;
    public DialogHelper popup;

    public PrefsHelper prefs;
    public DatabaseManager database;
    public SelrirelViewModel viewModel;
    /**
     * Footnote rows for the current chapter, filled by the hawashis observer or cleared when they
     * are not wanted, then passed to buildHtml with mainItems.
     */
    public ArrayList<DetailItem> footnotes;
    /**
     * html keeps the last full page string; navLabel starts with a built-in label and is replaced
     * in onResume by the string resource "m"+type.
     */
    public String html = "",navLabel="خطبہ";
    /**
     * Display settings read from preferences; htmlPrefix opens the page with the stylesheet link
     * and a body class equal to theme, so the theme name must match a CSS class.
     */
    public String showKey,fontSize,theme,htmlPrefix,urduFormat;
    public boolean swipeEnabled;
    public boolean fromContent;
    /**
     * Set by the bookmark menu before opening the bookmark list; when it is still true on resume
     * the chapter is reloaded, and onPageFinished clears it after scrolling to scrollTarget.
     */
    public static boolean fromBookmark = false;
    /**
     * Live vertical scroll offset of the WebView, tracked by the scroll listener and written under
     * "cont" in onStop.
     */
    public int scrollY = 0;
    public BottomSheetDialog bottomSheet;
    public ArrayList<DetailItem> mainItems;
    /**
     * onCreate sets this false; when it is true on resume, display settings are re-read and the
     * page is rebuilt from the cached lists without a new database load.
     */
    public static boolean needsReload ;
    public ReaderBinding views;

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = new PrefsHelper(this);

        // Inflated with no parent and cast to DrawerLayout below, so the layout's root element
        // must be a DrawerLayout or the cast throws ClassCastException.
        View root = getLayoutInflater().inflate(R.layout.activity_act_details, null, false);
        AppBarLayout appBar = root.findViewById(R.id.appbar);
        View divider = root.findViewById(R.id.divider);
        ImageView imgNext = root.findViewById(R.id.imgNext);
        ImageView imgPrev = root.findViewById(R.id.imgPrev);
        NavigationView navView = root.findViewById(R.id.nav_view);
        ProgressBar progress = root.findViewById(R.id.progDet);
        Toolbar toolbarView = root.findViewById(R.id.toolbar);
        TextView detTitle = root.findViewById(R.id.tvDetTitle);
        TextView titleView = root.findViewById(R.id.tvTitle);
        WebView webView = root.findViewById(R.id.webView);

        // The first required view that is missing from the layout is reported
        int missingId = 0;
        if (appBar == null) {
            missingId = R.id.appbar;
        } else if (divider == null) {
            missingId = R.id.divider;
        } else if (imgNext == null) {
            missingId = R.id.imgNext;
        } else if (imgPrev == null) {
            missingId = R.id.imgPrev;
        } else if (navView == null) {
            missingId = R.id.nav_view;
        } else if (progress == null) {
            missingId = R.id.progDet;
        } else if (toolbarView == null) {
            missingId = R.id.toolbar;
        } else if (detTitle == null) {
            missingId = R.id.tvDetTitle;
        } else if (titleView == null) {
            missingId = R.id.tvTitle;
        } else if (webView == null) {
            missingId = R.id.webView;
        }
        if (missingId != 0) {
            // getResourceName gives the full "package:id/name" form, so the exception names the
            // exact view the layout lacks.
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        DrawerLayout drawerRoot = (DrawerLayout) root;
        views = new ReaderBinding(drawerRoot, appBar, divider, drawerRoot, imgNext, imgPrev, navView,
                progress, toolbarView, detTitle, titleView, webView);
        setContentView(drawerRoot);

        // These lookups run after setContentView and search the same hierarchy that was just
        // bound; the root must carry the id drawer_layout.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // syncState draws the drawer indicator to match the drawer's current open or closed state;
        // it needs the support action bar set just above.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer,toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        database = DatabaseManager.getInstance(ActDetails.this);
        popup = new DialogHelper(ActDetails.this);
        urduFormat = prefs.preferences.getString("urFo","ur");
        mainItems = new ArrayList<>();
        footnotes = new ArrayList<>();

        // Missing "pos" and "type" extras fall back to 1, but "div" has no default, so
        // scrollTarget is null when the caller leaves it out.
        position = getIntent().getIntExtra("pos",1);
        type = getIntent().getIntExtra("type",1);
        scrollTarget = getIntent().getStringExtra("div");
        fromContent = getIntent().getBooleanExtra("cont",false);
        fromBookmark = getIntent().getBooleanExtra("isB",false);
        theme = prefs.preferences.getString("th","day_mode");
        fontSize = prefs.preferences.getString("fSize", "-nor");
        showKey = prefs.preferences.getString("showKey","au");
        swipeEnabled = prefs.preferences.getBoolean("swp",false);
        htmlPrefix = "<html> <link href='new_custom_03.css' rel='stylesheet'> <body class="+theme+"> ";
        needsReload = false;
        // Resuming from the contents screen ignores the intent's chapter and uses the values
        // onStop saved, and the saved offset is applied on each page finish.
        if(fromContent){
            scrollY = prefs.preferences.getInt("cont",0);
            type = prefs.preferences.getInt("type",1);
            position = prefs.preferences.getInt("typeNo",1);
        }

        bottomSheet = new BottomSheetDialog(this);

        // loadVerses runs on every onCreate, including the recreate after a theme toggle, and the
        // three observers are registered again each time.
        viewModel = new ViewModelProvider(this).get(SelrirelViewModel.class);
        viewModel.loadVerses(type,position);
        // For categories below 5 with showKey "a", footnotes are cleared and the page is built at
        // once; otherwise footnotes are requested first. For example, type 2 with the default "au"
        // calls loadHawashi, and buildHtml runs in the hawashis observer.
        viewModel.verses.observe(this, data -> {
            mainItems.clear();
            mainItems.addAll(data);
            if(type < 5){
                if("a".equals(showKey)){
                    footnotes.clear();
                    viewModel.buildHtml(mainItems,footnotes,fontSize,urduFormat,showKey);
                }else{
                    viewModel.loadHawashi(type,position);
                }
            }else{
                viewModel.loadHawashi(type,position);
            }
            Log.e("TAG", "get matan: "+mainItems.size() );
        });

        // Builds with whatever mainItems currently holds, so it relies on the verses observer
        // having filled the list for the same chapter first.
        viewModel.hawashis.observe(this, data -> {
            footnotes.clear();
            footnotes.addAll(data);
            viewModel.buildHtml(mainItems,footnotes,fontSize,urduFormat,showKey);
            Log.e("TAG", "get hawashi: "+footnotes.size() );
        });

        // An anonymous class rather than a lambda, so that `this` below is the observer object
        // handed to NoOpCallback.
        viewModel.htmlContent.observe(this, new DetailsCallback() {
            @Override
            public void onChanged(String data) {
                html = htmlPrefix + data;
                // An empty page is treated as a database error and position steps back one; a
                // goNext from 7 to 8 that yields nothing leaves position at 7.
                if(data.isEmpty()){
                    position--;
                    popup.showOkDialog(getString(R.string.database_error), new NoOpCallback(this));
                }else{
                    // The asset base URL lets the relative stylesheet link in htmlPrefix resolve
                    // to a file in the app's assets.
                    views.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
                }
                Log.e("TAG", "getHtml from model: "+html );
            }
        });

        // JavaScript must be on for the javascript: scrollTo call in onPageFinished and for page
        // scripts to reach JsBridge, exposed to them as window.Android.
        views.webView.getSettings().setJavaScriptEnabled(true);
        views.webView.getSettings().setDomStorageEnabled(true);
        views.webView.addJavascriptInterface(new JsBridge(),"Android");

        views.webView.setWebChromeClient(new WebChromeClient());
        views.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // While a page loads, the content, arrows and title are hidden and the progress
                // bar and loading text are shown; onPageFinished reverses this.
                views.webView.setVisibility(View.GONE);
                views.previousImage.setVisibility(View.GONE);
                views.nextImage.setVisibility(View.GONE);
                views.chapterTitle.setVisibility(View.GONE);
                views.progressBar.setVisibility(View.VISIBLE);
                views.loadingText.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load every URL itself instead of passing it to
                // another app.
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                views.progressBar.setVisibility(View.GONE);
                views.loadingText.setVisibility(View.GONE);
                views.webView.setVisibility(View.VISIBLE);
                views.previousImage.setVisibility(View.VISIBLE);
                views.nextImage.setVisibility(View.VISIBLE);
                views.chapterTitle.setVisibility(View.VISIBLE);

                String title;
                // Numbered categories show the label and number, such as navLabel followed by ":
                // 12"; the rest use getTitle.
                if(type < 5){
                    title = navLabel+": "+position;
                }else{
                    title = getTitle(position);
                }
                views.chapterTitle.setText(title);
                super.onPageFinished(view, url);
                // The flag is cleared before the scroll call, so only the first page load after a
                // bookmark jumps to scrollTarget.
                if(fromBookmark){
                    fromBookmark = false;
                    view.loadUrl("javascript:scrollTo('"+scrollTarget+"')");
                }
                // fromContent is not cleared here, so every later page load in this activity also
                // scrolls to the current scrollY value.
                if (fromContent){
                    views.webView.scrollTo(0,scrollY); }
            }
        });
        // A rightward fling goes to the next chapter and a leftward one to the previous, both only
        // when the "swp" preference is on; onResume refreshes that flag.
        views.webView.setOnTouchListener(new SwipeTouchListener(this, new SwipeCallback() {
            @Override
            public void onSwipeRight() {
                if(swipeEnabled){
                    goNext();
                }
            }

            @Override
            public void onSwipeLeft() {
                if(swipeEnabled){
                    goPrevious();
                }
            }
        }));
        // The picker's listener loads the chosen chapter through this host.
        popup.host = new ChapterHost();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The scroll listener needs API 23; on older devices scrollY keeps its starting value,
            // and that is what onStop saves.
            views.webView.setOnScrollChangeListener((view, i, myScrollY, i2, i3) -> scrollY = myScrollY);
        }
        views.nextImage.setOnClickListener(v -> {goNext();});
        views.previousImage.setOnClickListener(v -> { goPrevious(); });

        views.chapterTitle.setOnClickListener(view -> {
            // Lists every chapter number and short description for the current category; type is
            // an int, so the concatenated query holds only digits.
            String chapterType = "SELECT TypeNo, ShortDesc FROM balaghatoc WHERE TypeID= "+type;
            // The connection is reopened just for this query and closed again after the cursor is
            // read.
            database.reopen();
            ArrayList<ContentItem> chapters = new ArrayList<>();
            Cursor cursor = database.database.rawQuery(chapterType, null);
            while (cursor.moveToNext()) {
                int typeNo = cursor.getInt(0);
                String shortDesc = cursor.getString(1);
                chapters.add(new ContentItem(0, 0, typeNo, shortDesc));
            }
            cursor.close();
            database.close();
            String title = prefs.getStringResource("ts"+type);

            DialogHelper dialogHelper = popup;
            // Picker rows are zero-based, so position 5 highlights and scrolls to row 4.
            int selected = position-1;
            // The dialog and its view are rebuilt on each tap, while the same picker adapter is
            // reused with a fresh click listener.
            dialogHelper.dialog = null;
            dialogHelper.view = LayoutInflater.
                    from(dialogHelper.activity).inflate(R.layout.custome_spinner,null,false);
            dialogHelper.recycler = dialogHelper.view.findViewById(R.id.lvDropDown);
            dialogHelper.recycler.setHasFixedSize(true);
            dialogHelper.recycler.setLayoutManager(new LinearLayoutManager(dialogHelper.activity));
            dialogHelper.picker.clickListener = new ChapterSelectListener(dialogHelper);
            dialogHelper.recycler.setAdapter(dialogHelper.picker);
            AlertDialog.Builder builder = new AlertDialog.Builder(dialogHelper.activity);
            builder.setView(dialogHelper.view);
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(dialogHelper));
            dialogHelper.dialog = builder.create();

            title.isEmpty();
            dialogHelper.theme = dialogHelper.prefs.preferences.getString("th", "day_mode");
            dialogHelper.picker.setChapters(chapters,dialogHelper.theme,selected,0);
            // Scrolling is skipped for an empty list; the layout manager checked here is the
            // LinearLayoutManager set a few lines above, so the cast holds.
            if(chapters.size() > 0){
                RecyclerView.LayoutManager rLayout = dialogHelper.recycler.getLayoutManager();
                Objects.requireNonNull(rLayout);
                LinearLayoutManager llManager = (LinearLayoutManager) rLayout;
               llManager.scrollToPositionWithOffset(selected,0);
            }
            // Back presses and outside taps do not dismiss the picker; the cancel button closes it
            // through DismissClickListener.
            dialogHelper.dialog.setCancelable(false);
            dialogHelper.dialog.show();
            Log.e("TAG","theme: "+dialogHelper.theme );
        });
        // Keeps the screen on from the start; onResume then keeps or clears the flag according to
        // the "screen" preference.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        if (id == R.id.nav_home) {
            ContActivity.resumable = false;
            finish();
        } else if (id == R.id.nav_notes) {
            startActivity(new Intent(this, Notes.class));
        } else if (id == R.id.nav_rateUS) {
            prefs.rateApp();
        } else if (id == R.id.nav_share) {
            prefs.shareText("نہج البلاغہ موبائل ایپ ترجمہ و حواشی\nعلامہ مفتی جعفر حسین اعلی الله مقامہ\nhttps://play.google.com/store/apps/details?id=com.example.balagha");
        } else if (id == R.id.nav_contact) {
            Log.e("TAG","contact call");
            Intent c = new Intent(this, Contact_us.class);
            startActivity(c);
        }else if (id == R.id.nav_intro){
            Intent l = new Intent(this, Intro.class);
            l.putExtra("key",1);
            startActivity(l);
        }

        return false;
    }

    /**
     * The upper bound comes from the integer resource "t"+type: if it holds 10, a call at position
     * 10 only shows the end-of-list toast. Stepping forward resets the anchor to the top of the
     * page.
     */
    private void goNext() {
        int count = prefs.getIntegerResource("t"+type);
        if (position < count) {
            position++;
            scrollTarget ="A_1";
            viewModel.loadVerses(type,position);
        }else{
            prefs.showToast(prefs.getStringResource("first_nav")+" "+navLabel+" "+prefs.getStringResource("nav_is"));
        }
    }

    /**
     * Position never drops below 1; at the first chapter, categories 3 and 4 use the "last_nav_2"
     * message and the others use "last_nav".
     */
    private void goPrevious() {
        if (position > 1) {
            scrollTarget = "A_1";
            position--;
            viewModel.loadVerses(type,position);
        } else {

            if(type == 3 || type == 4){
                prefs.showToast(prefs.getStringResource("last_nav_2")+" "+navLabel+" "+prefs.getStringResource("nav_is"));
            }else{
                prefs.showToast(prefs.getStringResource("last_nav")+" "+navLabel+" "+prefs.getStringResource("nav_is"));
            }

        }
    }

    // Titles of the introductory sections, which have no numbering
    String getTitle(int number) {
        // Position 1 gives the innermost string, 2 and 3 the middle ones, and every other number,
        // including 0 and 4, falls through to the outermost default.
        return number != 1
                ? number != 2
                ? number != 3 ? "دیباچہ"
                : "جامع نہج البلاغہ"
                : "مقدمہ"
                : "حرف اول";
    }

    public class JsBridge{
        @JavascriptInterface
        public void gotoTop(){
            views.webView.scrollTo(0,0);
        }
        @JavascriptInterface
        public void showToast(String toast) {
            Log.e("TAG", ": "+toast );
        }
        @JavascriptInterface
        public void showBottom(String anchor) {
            Log.e("TAG", "show bottom: "+anchor );
            // Categories above 4 get no bottom sheet; for the others the tapped anchor is stored
            // in scrollTarget before the sheet opens.
            if(type > 4){
                return;
            }
            scrollTarget = anchor;
            // runOnUiThread is needed because dialogs may only be shown from the main thread, not
            // from the bridge thread.
            ActDetails.this.runOnUiThread(ActDetails.this::showBottomSheet);
        }
    }

    void showBottomSheet(){

        Log.e("TAG","bottom sheet f called.");
        // Setting the layout again on each call replaces the sheet's earlier views, so the
        // listeners below are bound to the fresh ones; the layout must contain all five ids or the
        // setOnClickListener calls throw.
        bottomSheet.setContentView(R.layout.bottom_sheet);

        TextView textBookMark = bottomSheet.findViewById(R.id.tvBookMark);
        TextView textBookList = bottomSheet.findViewById(R.id.tvBList);
        TextView tvSettings = bottomSheet.findViewById(R.id.tvSettings);
        TextView tvView = bottomSheet.findViewById(R.id.tvView);
        TextView tvNotes = bottomSheet.findViewById(R.id.tvNotes);

        textBookMark.setOnClickListener(new BookmarkClickListener(ActDetails.this));
        textBookList.setOnClickListener(new ViewBookmarksClickListener(ActDetails.this));
        tvView.setOnClickListener(new ShowKeyClickListener(this));

        tvSettings.setOnClickListener(new SettingsClickListener(this));
        tvNotes.setOnClickListener(new NotesClickListener(this));

        // The bridge already runs this method on the UI thread.
        bottomSheet.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sec_options, menu);
        String theme = prefs.preferences.getString("th","day_mode");
        // The icon shows the mode a tap switches to: the dark-mode icon in day mode and the
        // light-mode icon otherwise.
        if(theme.equals("day_mode")){
            menu.findItem(R.id.sec_theme).setIcon(R.drawable.ic_baseline_dark_mode_24);
        }else{
            menu.findItem(R.id.sec_theme).setIcon(R.drawable.ic_baseline_light_mode_24);
        }
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.Menu_Set:
                Intent settings = new Intent(this, ActSettings.class);
                startActivity(settings);
                break;

            case R.id.Menu_content:
                // When opened by resuming from the contents screen, that screen is started again
                // before this one closes; otherwise finishing returns to whatever opened this
                // activity.
                if(fromContent){
                    startActivity(new Intent(this, ContActivity.class));
                    finish();
                }else{
                    finish();
                }
                break;

            case R.id.sec_theme:
                // The new theme is saved under "th" and applied app-wide; recreate then runs
                // onCreate again, so htmlPrefix picks up the new body class and the chapter
                // reloads.
                String theme = prefs.preferences.getString("th", "day_mode");
                if(theme.equals("day_mode")){
                    item.setIcon(R.drawable.ic_baseline_light_mode_24);
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putString("th", "night_mode");
                    editor.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }else{
                    item.setIcon(R.drawable.ic_baseline_dark_mode_24);
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putString("th", "day_mode");
                    editor.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                recreate();
                break;

            case R.id.sec_search:
                Intent intent = new Intent(this, SearchResult.class);
                startActivity(intent);
                break;

            case R.id.Menu_bmarks:
                // "bCounter" at 0 means there are no bookmarks, so only a toast is shown;
                // otherwise fromBookmark is set so that on return onResume reloads the chapter and
                // the page scrolls to scrollTarget.
                if(prefs.preferences.getInt("bCounter",0) == 0) {
                    Toast
                            .makeText(prefs.context, "کوئی بک مارک شامل نہیں۔",
                                    Toast.LENGTH_SHORT).show();
                } else {
                    fromBookmark = true;
                    Intent x = new Intent(this, Bookmark.class);
                    x.putExtra("key",1);
                    startActivity(x);
                }
                break;
        }
        // Menu ids not listed above fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, so it holds no reference to the activity; it feeds each touch event to a
     * GestureDetector that reports horizontal flings to a SwipeCallback.
     */
    public static class SwipeTouchListener implements View.OnTouchListener {
        public static final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
            public final SwipeCallback callback;

            public SwipeGestureListener(SwipeCallback swipeCallback) {
                super();
                this.callback = swipeCallback;
            }
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false leaves the down event unconsumed so the WebView still scrolls
                // and handles taps, while the detector keeps tracking the gesture for onFling.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only when the horizontal distance exceeds the vertical one and
                // both distance and horizontal velocity exceed 30. For example, x from 100 to 180
                // with y changing by 20 and velocity 500 gives diffX 80, so the fling counts as a
                // right swipe.
                boolean result = false;
                try {
                    float diffY = e2.getY()-e1.getY();
                    float diffX = e2.getX()-e1.getX();
                    if (Math.abs(diffX)>Math.abs(diffY)) {
                        if (Math.abs(diffX) > 30 && Math.abs(velocityX) > 30) {
                            if (diffX > 0) {
                                Log.e("TAG","Right");
                                callback.onSwipeRight();
                            } else {
                                Log.e("TAG","Left");
                                callback.onSwipeLeft();
                            }
                            result = true;
                        }

                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }
        }
        public final GestureDetector gestureDetector;

        public SwipeTouchListener(Context ctx, SwipeCallback swipeCallback) {
            gestureDetector = new GestureDetector(ctx, new SwipeGestureListener(swipeCallback));
        }
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // These keys, "cont", "type" and "typeNo", are the ones onCreate reads back when opened
        // from the contents screen.
        SharedPreferences.Editor scrollEditor = prefs.preferences.edit();
        scrollEditor.putInt("cont", scrollY);
        scrollEditor.apply();
        SharedPreferences.Editor typeEditor = prefs.preferences.edit();
        typeEditor.putInt("type", type);
        typeEditor.apply();
        SharedPreferences.Editor positionEditor = prefs.preferences.edit();
        positionEditor.putInt("typeNo", position);
        positionEditor.apply();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Refreshes settings that another screen may have changed while this one was paused: the
        // swipe flag, the chapter label and the action bar title, each keyed by the category
        // number.
        swipeEnabled = prefs.preferences.getBoolean("swp",false);
        navLabel = prefs.getStringResource("m"+type);
        Objects.requireNonNull(getSupportActionBar()).setTitle(prefs.getStringResource("ts"+type));
        // Coming back from the bookmark list reloads the current type and position, and
        // onPageFinished then scrolls to scrollTarget.
        if(fromBookmark){
            viewModel.loadVerses(type,position);
        }

        if(needsReload){
            theme = prefs.preferences.getString("th","day_mode");
            fontSize = prefs.preferences.getString("fSize", "-nor");
            urduFormat = prefs.preferences.getString("urFo","ur");
            showKey = prefs.preferences.getString("showKey","au");
            // The prefix is rebuilt so a changed theme reaches the body class before the HTML is
            // built again from the cached verse and footnote lists.
            htmlPrefix = "<html> <link href='new_custom_03.css' rel='stylesheet'> <body class="+theme+"> ";
            viewModel.buildHtml(mainItems,footnotes,fontSize,urduFormat,showKey);

            needsReload = false;
        }

        // "screen" defaults to true, so the screen stays on unless the reader has turned that
        // setting off.
        if(prefs.preferences.getBoolean("screen",true)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }

    /**
     * The page observer's type; NoOpCallback takes it for the database error dialog.
     */
    public interface DetailsCallback extends Observer<String> {
    }

    /**
     * The chapter picker's host: ChapterSelectListener loads the picked chapter through it.
     */
    public class ChapterHost implements DialogHelper.DetailsHost {
        /**
         * Gives the picker's listener direct access to this activity.
         */
        public final ActDetails details = ActDetails.this;
    }

    /**
     * onSwipeRight fires when the fling moves toward larger x, and onSwipeLeft toward smaller x.
     */
    public interface SwipeCallback {
        void onSwipeRight();

        void onSwipeLeft();
    }

}
