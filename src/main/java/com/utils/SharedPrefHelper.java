/*
 * Wraps one private preferences file of the activity, opened by name with "default" used when the
 * name is null, and exposes it together with a single editor created at construction.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedPreferencesEditor;


    public SharedPrefHelper(String name, Activity activity) {
        if (name == null) {
            name = "default";
        }
        sharedPreferences = activity.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        // Every call to getEditor returns this same editor. Writes made through it are saved only
        // after the caller applies or commits them.
        sharedPreferencesEditor = sharedPreferences.edit();
    }

    public SharedPreferences getPref() {
        return sharedPreferences;
    }

    public SharedPreferences.Editor getEditor() {
        return sharedPreferencesEditor;
    }

}
