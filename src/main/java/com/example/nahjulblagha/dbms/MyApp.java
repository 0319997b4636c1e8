/*
 * Publishes the Application instance through a static Context field, set during onCreate.
 */
package com.example.nahjulblagha.dbms;

import android.app.Application;
import android.content.Context;

public class MyApp extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
