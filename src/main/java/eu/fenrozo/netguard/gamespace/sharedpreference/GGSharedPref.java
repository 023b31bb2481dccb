/*
 * Static wrapper over one private SharedPreferences file: init stores it and every read or write
 * goes through that field, so calling any of them before init throws a NullPointerException.
 */
package eu.fenrozo.netguard.gamespace.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's own settings, kept in one SharedPreferences file. */
public class GGSharedPref {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        // The application context is used so the static field never holds an activity.
        prefs = context.getApplicationContext()
                .getSharedPreferences("gg_shared_pref", Context.MODE_PRIVATE);
    }

    public static String read(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public static void write(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static void write(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
