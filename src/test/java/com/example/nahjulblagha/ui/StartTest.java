/*
 * Checks that Splash applies a saved night theme as it starts, and opens Home and finishes only
 * once its delay has passed.
 */
package com.example.nahjulblagha.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ScreenTestBase {
    @Test
    public void splashAppliesSavedNightModeAndOpensHomeAfterItsDelay() {
        // Saved before Splash opens, because the theme is read while it starts.
        prefs().edit().putString("th", "night_mode").commit();
        Splash splash = open(Splash.class, null);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // After 3900 ms nothing has started; the next 100 ms reaches the four-second mark and Home
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
