/*
 * Launches Splash, waits out its delay on the main looper, builds whichever activity it started
 * using that intent, and prints each visible view that has an app resource id, with its text or
 * image description. The view tree is walked depth-first from the decor view.
 */
package com.example.nahjulblagha.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app as the launcher would, under Robolectric: Splash, its 4-second delay, then prints
 * the screen it lands on. Run with the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws ClassNotFoundException {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Four seconds of looper time covers the delayed start; with less, getNextStartedActivity
        // returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> landed = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(landed, next).setup().get();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids above 0x7f000000 belong to the app's own resources, so framework views are not
        // printed, though their children are still walked.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString()
                    : view instanceof ImageView ? "[image: " + view.getContentDescription() + "]" : "";
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + " (" + view.getClass().getSimpleName() + ") " + text);
        }
        if (view instanceof ViewGroup) {
            // Children keep the parent's indent, so the output is a flat list in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
