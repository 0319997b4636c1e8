/*
 * Main table-of-contents screen, made of a navigation drawer, a tab row and a chapter list fed by
 * TocViewModel. The intent extra type picks the first section to load. Each tab maps to a type by
 * its position, with tab 0 standing for type 5. Helper observers that receive this activity watch
 * the view model's loading, message and results LiveData, and each tab change clears items and
 * calls loadByType again. The options menu switches between day and night theme and opens
 * bookmarks, search and settings. The drawer opens other screens or shares and rates the app.
 */
package com.example.nahjulblagha.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selrirel.viewmodel.TocViewModel;
import app.database.PrefsHelper;
import app.dialogs.ContentObserver;
import app.dialogs.ErrorObserver;
import app.dialogs.ItemClickListener;
import app.dialogs.LoadingObserver;
import app.dialogs.ResetClickListener;
import app.model.ContentItem;
import app.ui.adapter.ChapterAdapter;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.kautharinformatics.balagha.R;

import java.util.ArrayList;
import java.util.Objects;

public class ContActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The list handed to the adapter. It is cleared on each tab change before the new type loads.
     */
    public ArrayList<ContentItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    public ChapterAdapter contAdapter;
    public LinearLayoutManager layoutManager;
    public ImageView scrollToTopButton;
    public ProgressBar progressBar;
    public TabLayout tabLayout;
    public TocViewModel viewModel;
    public String theme;
    public PrefsHelper prefs;
    /**
     * The content type being shown. Types 1 to 4 match tabs 1 to 4, and type 5 matches tab 0.
     */
    public int selectedType ;
    /**
     * Static, so it outlives the instance. onCreate sets it true and onResume finishes the
     * activity whenever it is false; this class never sets it to false.
     */
    public static boolean resumable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nav);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.app_title);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        prefs = new PrefsHelper(this);
        viewModel = new ViewModelProvider(this).get(TocViewModel.class);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        progressBar = findViewById(R.id.contProg);
        scrollToTopButton = findViewById(R.id.scrToTop);

        tabLayout = findViewById(R.id.tabLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        resumable = true;

        // Without the extra, type 1 is loaded.
        selectedType = getIntent().getIntExtra("type", 1);
        theme = prefs.preferences.getString("th", "day_mode");

        contAdapter = new ChapterAdapter(this);
        contAdapter.clickListener = new ItemClickListener(this);
        recyclerView.setAdapter(contAdapter);
        tabLayout.setSmoothScrollingEnabled(true);

        // The theme LiveData is seeded from pref th, default day_mode, and its observer keeps the
        // theme field in step with it.
        viewModel.theme.setValue(viewModel.prefs.preferences.getString("th", "day_mode"));
        viewModel.theme.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                theme = value;
            }
        });
        // The adapter starts with the empty items list, and content arrives later through the
        // results observer.
        contAdapter.setChapters(items, theme, 0, 1);
        viewModel.loading.observe(this, new LoadingObserver(this));
        viewModel.message.observe(this, new ErrorObserver( this));
        viewModel.results.observe(this, new ContentObserver(this));
        // This first load runs before any tab is chosen, so the intent's type is requested even if
        // no tab change follows.
        viewModel.loadByType(selectedType);

        // Because the select is posted, it runs after the tab listener below is attached. If it
        // moves away from the tab already selected, onTabSelected fires and loads that type again.
        // For type 5 or higher, tab 0 is selected at once, before the listener exists.
        if (selectedType < 5 ) {
            final TabLayout.Tab tab = tabLayout.getTabAt(selectedType);
            if (tab != null) {
                tabLayout.post(() -> tab.select());
            }
        } else {
            // type 5 is shown on the first tab
            tabLayout.getTabAt(0).select();
        }
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                items.clear();
                // The tab position becomes the type, except position 0, which maps to 5. For
                // example, tab 3 loads type 3 and tab 0 loads type 5.
                selectedType = tab.getPosition();
                if(selectedType == 0){selectedType =5;}
                viewModel.loadByType(selectedType);
                // Scrolling to the top and replaying the layout animation resets the view for the
                // new section.
                recyclerView.scrollToPosition(0);
                recyclerView.scheduleLayoutAnimation();
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // hide the scroll-to-top button while the first item is visible
                // When no child is fully visible the position is -1, which also shows the button.
                // Only position 0 hides it.
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                scrollToTopButton.setVisibility((position != 0) ? ImageView.VISIBLE : ImageView.GONE);
            }
        });
        scrollToTopButton.setOnClickListener(new ResetClickListener(this));
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed for every item. Returning false leaves the tapped item
        // unhighlighted in the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int id = item.getItemId();
        drawer.closeDrawers();
        if (id == R.id.nav_home) {
            // Home finishes this screen and returns to whatever started it.
            finish();
        }  else if (id == R.id.nav_notes) {
            Intent i = new Intent(this, Notes.class);
            startActivity(i);
        } else if (id == R.id.nav_contact) {
                Log.e("TAG", "contact call");
                Intent i = new Intent(this, Contact_us.class);
                startActivity(i);
        } else if (id == R.id.nav_share) {
                // The share text is built from fixed escaped strings and sent through
                // PrefsHelper.shareText.
                prefs.shareText("\u0646\u06c1\u062c \u0627\u0644\u0628\u0644\u0627\u063a\u06c1 \u0645\u0648\u0628\u0627\u0626\u0644 \u0627\u06cc\u067e\u060c \u062a\u0631\u062c\u0645\u06c1 \u0648 \u062d\u0648\u0627\u0634\u06cc\n" +
                        "\u0639\u0644\u0627\u0645\u06c1 \u0645\u0641\u062a\u06cc \u062c\u0639\u0641\u0631 \u062d\u0633\u06cc\u0646 \u0627\u0639\u0644\u06cc \u0627\u0644\u0644\u0647 \u0645\u0642\u0627\u0645\u06c1\n" +
                        "https://play.google.com/store/apps/details?id=com.example.balagha");
        } else if (id == R.id.nav_rateUS) {
           prefs.rateApp();
        } else if (id == R.id.nav_intro) {
            Intent i = new Intent(this, Intro.class);
            i.putExtra("key", 1);
            startActivity(i);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The icon shows the mode a tap switches to: the dark icon in day mode and the light icon
        // otherwise.
        if (prefs.preferences.getString("th", "day_mode").equals("day_mode")) {
            menu.findItem(R.id.main_theme).setIcon(R.drawable.ic_baseline_dark_mode_24);
        } else {
            menu.findItem(R.id.main_theme).setIcon(R.drawable.ic_baseline_light_mode_24);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.main_theme:
                // The saved th value decides the direction, and any value other than day_mode
                // switches to day.
                if ((prefs.preferences.getString("th", "day_mode")).equals("day_mode")) {
                    item.setIcon(R.drawable.ic_baseline_light_mode_24);
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putString("th", "night_mode");
                    editor.apply();
                    // night mode
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    item.setIcon(R.drawable.ic_baseline_dark_mode_24);
                    SharedPreferences.Editor editor = prefs.preferences.edit();
                    editor.putString("th", "day_mode");
                    editor.apply();
                    // day mode
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                // recreate rebuilds the screen so the new theme takes effect. onCreate runs again
                // and sets resumable to true.
                recreate();
                break;
            case R.id.Menu_bmarks:

                // This reads bCounter, the same key Bookmark uses, and 0 means there is nothing to
                // show.
                if (prefs.preferences.getInt("bCounter", 0) == 0) {
                    Toast.makeText(prefs.context, "No bookmark(s) added", Toast.LENGTH_SHORT).show();
                } else {
                    // fromBookmark is set on ActDetails before the bookmark list opens. Key 1 then
                    // makes a tap there start a new details screen.
                    ActDetails.fromBookmark = true;
                    intent = new Intent(this, Bookmark.class);
                    intent.putExtra("key", 1); // 1 makes the bookmark list open the details activity
                    startActivity(intent);
                }
                break;
            case R.id.main_search:
                intent = new Intent(this, SearchResult.class);
                startActivity(intent);
                break;
            case R.id.Menu_settings:
                intent = new Intent(this, ActSettings.class);
                startActivity(intent);
                break;
        }
        // Every case breaks to this call, so the return value always comes from AppCompatActivity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // finish does not end this method, so the keep-screen-on handling and super.onResume still
        // run.
        if (!resumable){
            finish();
        }
        // Pref screen, default true, is checked on every resume, so a change made in settings
        // applies when this screen returns.
        if (prefs.preferences.getBoolean("screen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
    }


}
