package com.sytenex.sindhikeyboard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored key popup, sound and vibration flags and the keyboard theme number. Every instance
 * reads and writes the one SharedPreferences file, so a change made in Settings or the themes
 * screen is seen by the keyboard on its next read.
 */
public class YourPreference {
    SharedPreferences sharedPreferences;

    private YourPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("keyboard_settings", Context.MODE_PRIVATE);
    }

    public static YourPreference getInstance(Context context) {
        return new YourPreference(context);
    }

    public boolean get_pop(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void set_pop(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean get_sound(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void set_sound(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean get_viberate(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void set_viberate(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int get_theme(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void set_theme(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
