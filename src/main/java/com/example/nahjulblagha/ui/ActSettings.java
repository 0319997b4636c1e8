/*
 * Builds a settings screen that reads stored preferences through PrefsHelper, shows them in radio
 * buttons, switches and a label, and writes each change back with SharedPreferences.Editor.apply.
 * onCreate inflates the layout and checks it, wraps the views in a SettingsBinding, and then loads
 * current values before any listener is attached, so restoring state triggers no writes or toasts.
 * Each switch's listener is the single place that persists its value, and the text rows beside the
 * switches only flip them. Font-size and translation-font changes also raise
 * ActDetails.needsReload, while the display rows hand off to DialogHelper.
 */
package com.example.nahjulblagha.ui;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kautharinformatics.balagha.R;

import app.database.PrefsHelper;
import app.dialogs.DialogHelper;
import app.dialogs.SettingsCallback;
import app.layout.SettingsBinding;

import java.util.Objects;

public class ActSettings extends AppCompatActivity {

    /**
     * Holds every required view once the null checks pass; the listeners reach views through it.
     */
    public SettingsBinding views;

    /**
     * Opens the display-options dialog for both the setFont and setShow rows.
     */
    public DialogHelper helper;
    /**
     * Source of the SharedPreferences that every read and write on this screen goes through.
     */
    public PrefsHelper prefStore;

    /**
     * Stored font-size code read once in onCreate, default "-nor"; the radio listener writes the
     * preference directly and leaves this field unchanged.
     */
    public String fontSize;
    /**
     * Stored display mode, default "au", used only to pick the setShow label at startup.
     */
    public String showMode;
    /**
     * Stored theme, default "day_mode"; only "night_mode" checks the theme switch.
     */
    public String themeMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent; setContentView attaches this root further down.
        View root = getLayoutInflater().inflate(R.layout.activity_act_settings, null, false);
        TextView appVersion = root.findViewById(R.id.appVersion);
        AppBarLayout appbar = root.findViewById(R.id.appbar);
        View fontSep = root.findViewById(R.id.fontSep);
        SwitchMaterial fontStSwitch = root.findViewById(R.id.fontStSwitch);
        View fontUpdSep = root.findViewById(R.id.fontUpdSep);
        TextView fontUpdate = root.findViewById(R.id.fontUpdate);
        RadioButton rdExtLarge = root.findViewById(R.id.rdExtLarge);
        RadioGroup rdFontSGroup = root.findViewById(R.id.rdFontSGroup);
        RadioButton rdLarge = root.findViewById(R.id.rdLarge);
        RadioButton rdNormal = root.findViewById(R.id.rdNormal);
        RadioButton rdSmall = root.findViewById(R.id.rdSmall);
        View scrSep = root.findViewById(R.id.scrSep);
        SwitchMaterial scrSwitch = root.findViewById(R.id.scrSwitch);
        View sepVersin = root.findViewById(R.id.sepVersin);
        TextView setFont = root.findViewById(R.id.setFont);
        TextView setScreen = root.findViewById(R.id.setScreen);
        ScrollView setScrollView = root.findViewById(R.id.setScrollView);
        TextView setShow = root.findViewById(R.id.setShow);
        TextView setSwp = root.findViewById(R.id.setSwp);
        TextView setTheme = root.findViewById(R.id.setTheme);
        View showSep = root.findViewById(R.id.showSep);
        TextView showStatus = root.findViewById(R.id.showStatus);
        View swpSep = root.findViewById(R.id.swpSep);
        SwitchMaterial swpSwitch = root.findViewById(R.id.swpSwitch);
        View themeSep = root.findViewById(R.id.themeSep);
        SwitchMaterial themeSwitch = root.findViewById(R.id.themeSwitch);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        TextView verDetails = root.findViewById(R.id.verDetails);

        // The first view missing from the layout is reported by its resource name
        int missingId = 0;
        // The checks run in the same order as the lookups above, so if both fontSep and rdSmall
        // are absent, only fontSep is named.
        if (appVersion == null) missingId = R.id.appVersion;
        else if (appbar == null) missingId = R.id.appbar;
        else if (fontSep == null) missingId = R.id.fontSep;
        else if (fontStSwitch == null) missingId = R.id.fontStSwitch;
        else if (fontUpdSep == null) missingId = R.id.fontUpdSep;
        else if (fontUpdate == null) missingId = R.id.fontUpdate;
        else if (rdExtLarge == null) missingId = R.id.rdExtLarge;
        else if (rdFontSGroup == null) missingId = R.id.rdFontSGroup;
        else if (rdLarge == null) missingId = R.id.rdLarge;
        else if (rdNormal == null) missingId = R.id.rdNormal;
        else if (rdSmall == null) missingId = R.id.rdSmall;
        else if (scrSep == null) missingId = R.id.scrSep;
        else if (scrSwitch == null) missingId = R.id.scrSwitch;
        else if (sepVersin == null) missingId = R.id.sepVersin;
        else if (setFont == null) missingId = R.id.setFont;
        else if (setScreen == null) missingId = R.id.setScreen;
        else if (setScrollView == null) missingId = R.id.setScrollView;
        else if (setShow == null) missingId = R.id.setShow;
        else if (setSwp == null) missingId = R.id.setSwp;
        else if (setTheme == null) missingId = R.id.setTheme;
        else if (showSep == null) missingId = R.id.showSep;
        else if (showStatus == null) missingId = R.id.showStatus;
        else if (swpSep == null) missingId = R.id.swpSep;
        else if (swpSwitch == null) missingId = R.id.swpSwitch;
        else if (themeSep == null) missingId = R.id.themeSep;
        else if (themeSwitch == null) missingId = R.id.themeSwitch;
        else if (toolbar == null) missingId = R.id.toolbar;
        else if (verDetails == null) missingId = R.id.verDetails;
        // Zero means every lookup succeeded, because a real resource id is never 0.
        if (missingId != 0) {
            // getResourceName returns the full package:type/entry form, for example one ending in
            // id/toolbar.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }

        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        ConstraintLayout layout = (ConstraintLayout) root;
        views = new SettingsBinding(layout, appVersion, appbar, fontSep, fontStSwitch, fontUpdSep,
                fontUpdate, rdExtLarge, rdFontSGroup, rdLarge, rdNormal, rdSmall, scrSep, scrSwitch,
                sepVersin, setFont, setScreen, setScrollView, setShow, setSwp, setTheme, showSep,
                showStatus, swpSep, swpSwitch, themeSep, themeSwitch, toolbar, verDetails);
        // From here on, findViewById on the activity searches this inflated tree.
        setContentView(layout);

        // Finds the same toolbar bound above; making it the action bar is what lets
        // getSupportActionBar return non-null on the next lines.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setTitle("سیٹنگز");
        // Shows the up arrow, whose tap arrives as android.R.id.home in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Both helpers take this activity as their context.
        helper = new DialogHelper(this);
        prefStore = new PrefsHelper(this);

        // A stored code outside the four cases below matches nothing, which leaves no radio button
        // checked.
        fontSize = prefStore.preferences.getString("fSize", "-nor");
        showMode = prefStore.preferences.getString("showKey", "au");

        // Restoring checks here, before any listener exists, keeps startup from writing
        // preferences, raising the reload flag or showing toasts.
        switch (fontSize){
            case "-exl": views.rdExtLarge.setChecked(true); break;
            case "-lar": views.rdLarge.setChecked(true); break;
            case "-nor": views.rdNormal.setChecked(true); break;
            case "-sma": views.rdSmall.setChecked(true); break;
        }

        // Any value other than "a" or "au", including an unexpected one, gets the third label.
        if ("a".equals(showMode)) {
            views.setShow.setText("صرف عربی");
        } else if ("au".equals(showMode)) {
            views.setShow.setText("عربی، ترجمہ");
        } else {
            views.setShow.setText("صرف ترجمہ");
        }

        themeMode = prefStore.preferences.getString("th", "day_mode");

        // Defaults to true, matching the read at the end of onCreate, so a fresh install keeps the
        // screen on.
        views.scrSwitch.setChecked(prefStore.preferences.getBoolean("screen", true));
        // urFo defaults to "ur"; only the exact value "ur_k" turns this switch on.
        views.swpSwitch.setChecked(prefStore.preferences.getString("urFo","ur").equals("ur_k"));
        views.themeSwitch.setChecked(themeMode.equals("night_mode"));
        // fontStSwitch mirrors the "swp" key, whereas swpSwitch above mirrors "urFo".
        views.fontStSwitch.setChecked(prefStore.preferences.getBoolean("swp", false));

        views.rdFontSGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Raised before the write, for every selection including the default branch.
                ActDetails.needsReload = true;
                switch (checkedId){
                    case R.id.rdExtLarge:
                        SharedPreferences.Editor edit = prefStore.preferences.edit();
                        edit.putString("fSize", "-exl");
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the listener never blocks on storage.
                        edit.apply();
                        break;
                    case R.id.rdLarge:
                        SharedPreferences.Editor edit1 = prefStore.preferences.edit();
                        edit1.putString("fSize", "-lar");
                        edit1.apply();
                        break;
                    case R.id.rdSmall:
                        SharedPreferences.Editor edit3 = prefStore.preferences.edit();
                        edit3.putString("fSize", "-sma");
                        edit3.apply();
                        break;
                    // Any id not listed, rdNormal included, stores "-nor".
                    default:
                        SharedPreferences.Editor edit2 = prefStore.preferences.edit();
                        edit2.putString("fSize", "-nor");
                        edit2.apply();
                        break;
                }
                showMessage("سیٹنگ اپڈیٹ کر دی گئی۔");
            }
        });

        // Persists the flag and applies it to this window at once. The stored value is applied
        // again at the end of onCreate, because checking the switch during startup happened before
        // this listener was attached.
        views.scrSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = prefStore.preferences.edit();
                edit.putBoolean("screen", isChecked);
                edit.apply();
                if (isChecked) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showMessage("سیٹنگ اپڈیٹ کر دی گئی۔");
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    showMessage("سیٹنگ اپڈیٹ کر دی گئی۔");
                }
            }
        });

        views.setScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the switch fires its listener, so a tap on the row and a tap on the
                // switch share one persistence path.
                views.scrSwitch.setChecked(!views.scrSwitch.isChecked());
            }
        });

        views.themeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The theme change shows no toast, unlike the other listeners.
                if (isChecked) {
                    SharedPreferences.Editor edit = prefStore.preferences.edit();
                    edit.putString("th", "night_mode");
                    edit.apply();
                    // The preference is written before the mode changes because
                    // setDefaultNightMode recreates started AppCompat activities, this one
                    // included, and the recreated screen reads "th" again.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                else {
                    SharedPreferences.Editor edit = prefStore.preferences.edit();
                    edit.putString("th", "day_mode");
                    edit.apply();
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });

        views.setTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the theme switch listener above, which does the write and the
                // mode change.
                views.themeSwitch.setChecked(!views.themeSwitch.isChecked());
            }
        });

        views.fontStSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor edit = prefStore.preferences.edit();
                edit.putBoolean("swp", isChecked);
                edit.apply();
                showMessage("سیٹنگ اپڈیٹ کر دی گئی۔");
            }
        });

        views.setSwp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping fontStSwitch lets its listener store "swp" and show the message.
                views.fontStSwitch.setChecked(!views.fontStSwitch.isChecked());
            }
        });

        views.swpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SharedPreferences.Editor edit = prefStore.preferences.edit();
                    edit.putString("urFo", "ur_k");
                    edit.apply();
                }
                else{
                    SharedPreferences.Editor edit = prefStore.preferences.edit();
                    edit.putString("urFo", "ur");
                    edit.apply();
                }
                // Raised whether the switch turned on or off, after the write.
                ActDetails.needsReload = true;
                showMessage("سیٹنگ اپڈیٹ کر دی گئی۔");
            }
        });

        views.fontUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fontUpdate row drives swpSwitch, not fontStSwitch.
                views.swpSwitch.setChecked(!views.swpSwitch.isChecked());
            }
        });

        setFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new SettingsCallback bound to this activity; setFont here is
                // the local lookup, the same view as views.setFont.
                helper.showDisplayOptions(new SettingsCallback(ActSettings.this));
            }
        });

        views.setShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same dialog as the font row, with its own new callback.
                helper.showDisplayOptions(new SettingsCallback(ActSettings.this));
            }
        });

        try {
            // If the package lookup fails, versin stays null and reading versionName throws; the
            // outer catch absorbs that, and appVersion keeps its layout text.
            PackageInfo versin = null;
            PackageManager packageManager = this.getPackageManager();
            try {
                versin = packageManager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String p = versin.versionName;
            appVersion.setText(p);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Reapplies the stored keep-screen-on state, because the startup setChecked on scrSwitch
        // ran before its listener existed.
        if (prefStore.preferences.getBoolean("screen", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other item falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        else{
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Short toast shown after a saved change by every listener except the theme switch's.
     */
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
