/*
 * Helpers shared by the screen tests. controller builds an activity through setup, records it in
 * the static screens list and drains the main looper; open, reader and the row helpers build on
 * it. The @After hook destroys every recorded controller and empties the list, so each test starts
 * with none open. The other helpers read what Robolectric's shadows recorded: the next started
 * intent, the last HTML a WebView loaded, and the AppSettings preferences the screens use.
 */
package com.example.nahjulblagha.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the app's screens as the app does and destroys them after each test, so a night-mode
 * change in a later test does not recreate screens left over from an earlier one.
 */
public abstract class ScreenTestBase {
    /**
     * Static and shared by all subclasses; it holds every controller made through controller until
     * destroyScreens empties it.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        screens.clear();
    }

    static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, resume and visible, so the returned
        // screen is fully shown.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        // Drains work the screen posted while starting, so callers see its results at once.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
    }

    static String page(ActDetails reader) {
        // The HTML from the reader's last loadDataWithBaseURL call; if nothing was loaded, the
        // null record makes this throw.
        return shadowOf(reader.views.webView).getLastLoadDataWithBaseURL().data;
    }

    static ActDetails reader(int type, int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActDetails.class);
        return open(ActDetails.class, intent.putExtra("type", type).putExtra("pos", number));
    }

    /** Runs a page-script call on a thread of its own, as the WebView's bridge does, and returns what it threw. */
    static Throwable onScriptThread(Runnable call) throws InterruptedException {
        // The one-element array lets the lambda hand its throwable back; join ensures the write is
        // done before it is read.
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        thread.start();
        thread.join();
        return thrown[0];
    }

    static View row(RecyclerView list, int position) {
        // Measuring and laying out gives the list a size so it binds the rows that fit; a position
        // outside them yields a null holder and a throw here.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        // A row is either a bare TextView or a layout containing tv_TitleD.
        return ((TextView) (row instanceof TextView ? row : row.findViewById(com.kautharinformatics.balagha.R.id.tv_TitleD))).getText().toString();
    }

}
