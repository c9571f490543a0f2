/*
 * Wrapper over the "passport" SharedPreferences file. Each instance has its own editor, so only
 * save() on the same instance writes that instance's changes.
 */
package com.welnozo.passport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts; put() collects changes that save() writes.
 */
public class SpHelper {
    private static final String PREFS = "passport";
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private SpHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // One editor per instance collects every put until save().
        editor = prefs.edit();
    }

    public static SpHelper getInstance(Context context) {
        // Every call returns a new instance, so changes put on one instance are not written by
        // another's save().
        return new SpHelper(context);
    }

    /** 0 for a key never saved. */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void put(String key, int value) {
        editor.putInt(key, value);
    }

    public void save() {
        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
