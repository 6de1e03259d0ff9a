/*
 * Backs the Storage interface with one private SharedPreferences file. Each getter reads straight
 * from the preferences with the caller's default. Each setter or remove opens an editor, changes
 * one key and commits it with apply().
 */
package com.obsalio;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Storage on one private SharedPreferences file of the app.
 */
@Singleton
class SharedPreferencesStorage implements Storage {

    private static final String PREFERENCES_NAME = "obsalio.prefs";

    private final SharedPreferences preferences;

    @Inject
    SharedPreferencesStorage(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key) {
        // A missing key reads as null, so callers of getString must handle null.
        return preferences.getString(key, null);
    }

    @Override
    public void putString(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
