package com.obsalio;

/**
 * Key/value store for the SDK's plain values; a missing key reads as the given default.
 */
interface Storage {

    /**
     * Takes no default; SharedPreferencesStorage returns null for a missing key.
     */
    String getString(String key);

    void putString(String key, String value);

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);

    void remove(String key);
}
