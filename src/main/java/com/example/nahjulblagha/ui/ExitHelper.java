/*
 * Kills the app's own process by its pid, ending the whole app immediately.
 */
package com.example.nahjulblagha.ui;

import android.os.Process;

/**
 * Ends the app's process; Home calls it on the second back press.
 */
public class ExitHelper {
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
