/*
 * Shows a fullscreen splash for four seconds, then runs a SplashRunnable on the main thread. The
 * saved "th" preference selects night or day mode before the activity is created, and pressing
 * back cancels the pending task.
 */
package com.example.nahjulblagha.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.kautharinformatics.balagha.R;

import app.database.PrefsHelper;
import app.dialogs.SplashRunnable;

public class Splash extends AppCompatActivity {
    public Handler handler;
    public Runnable openMainTask;
    public PrefsHelper settings;

    @Override
    public void onBackPressed() {

        // Removing the pending task stops it from running after the user has left the splash.
        handler.removeCallbacks(openMainTask);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        settings = new PrefsHelper(this);
        String themeName = settings.preferences.getString("th", "day_mode");

        // The saved theme selects night or day mode
        if (themeName.equals("night_mode"))
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Night mode is set before super.onCreate so the activity is created in that mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        handler = new Handler(getMainLooper());
        openMainTask = new SplashRunnable(Splash.this);
        // The delay is 4000 ms; the runnable is kept in openMainTask so onBackPressed can remove
        // it.
        handler.postDelayed(openMainTask, 4000);
    }

    @Override
    public void onResume() {
        // Uses the same "screen" keep-on preference as the other screens, defaulting to true.
        if (settings.preferences.getBoolean("screen", true))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onResume();
    }
}
