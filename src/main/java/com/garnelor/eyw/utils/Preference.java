package com.garnelor.eyw.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings that outlive a login, such as privacy_agreed. They live in their own file, so
 * Utility.cleanSp does not touch them.
 */
public class Preference {
    private static final String SP_NAME = "eyw_settings";
    private final SharedPreferences sp;

    private Preference(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper made per call; the system keeps one SharedPreferences per file anyway.
     */
    public static Preference getInstance(Context context) {
        return new Preference(context);
    }

    public boolean getBoolData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
