/*
 * Keeps one lazily created, process-wide holder of the application context; the first getInstance
 * call fixes the context and later arguments are ignored.
 */
package com.oa.eastfirst.prefs;

import android.content.Context;

public class AppContextHolder {
    private static AppContextHolder instance;
    private Context context;
    public AppContextHolder(Context context) {
        this.context = context;
    }

    public static AppContextHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppContextHolder(context.getApplicationContext());
        }
        return instance;
    }
}
