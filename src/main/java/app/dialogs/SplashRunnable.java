package app.dialogs;

import android.content.Intent;

import com.example.nahjulblagha.ui.Home;
import com.example.nahjulblagha.ui.Splash;

public final class SplashRunnable implements Runnable {
    public final Splash splash;

    public SplashRunnable(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void run() {
        // Finishing keeps the splash off the back stack once Home opens. Zero animation ids, given
        // after both, turn off the transition.
        splash.startActivity(new Intent(splash, Home.class));
        splash.finish();
        splash.overridePendingTransition(0, 0);
    }
}
