/*
 * Keeps three string flags in the app's default shared preferences, under the keys "isimported",
 * "istariffimported" and "isnewscreated". Each getter returns "0" when its key has never been
 * written. Each setter writes with commit, so the value is on disk before it returns, and it
 * reports whether the write succeeded. Callers such as TarActivity compare the stored value with
 * "1".
 */
package com.dralelix.customs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ImportFlags {

    /**
     * Reassigned on every call from the context passed in, so its value between calls carries no
     * meaning of its own.
     */
    private static SharedPreferences prefs;

    public static String getImported(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("isimported", "0");
    }


    public static boolean setImported(Context context, String importVal) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("isimported", importVal);

        // commit writes synchronously and returns false if the write failed, so callers can check
        // the result.
        return editor.commit();
    }


    public static String getTariffImported(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("istariffimported", "0");
    }


    public static boolean setTariffImported(Context context, String importVal) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("istariffimported", importVal);

        return editor.commit();
    }

    public static String getNewsCreated(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.getString("isnewscreated", "0");
    }


    public static boolean setNewsCreated(Context context, String importVal) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("isnewscreated", importVal);

        return editor.commit();
    }
}
