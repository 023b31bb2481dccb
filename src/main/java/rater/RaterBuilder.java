/*
 * State lives in a private preferences file named rater under the keys uses, events, since and
 * done. One shared instance is built from the application context, so all callers count into the
 * same file, and the dialog's buttons write back to it.
 */
package rater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

/**
 * Asks the user to rate the app once it has been installed for `days`, used `usesUntil` times
 * (each monitor() call) and has seen `events` events (each showIfMeetsConditions() call). Rating or
 * declining ends it; "later" starts the count again.
 */
public class RaterBuilder {
    /**
     * Replaced whenever a caller's application context differs from the stored one.
     */
    private static RaterBuilder instance;

    private final Context context;
    /**
     * The thresholds are read at each check, so changing them affects the next call.
     */
    public int days = 10;
    public int usesUntil = 10;
    public int events = 10;
    public final RaterConfig config = new RaterConfig();

    private RaterBuilder(Context context) {
        this.context = context;
    }

    public static RaterBuilder getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new RaterBuilder(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("rater", Context.MODE_PRIVATE);
    }

    /** Counts one use of the app. */
    public void monitor() {
        prefs().edit().putInt("uses", prefs().getInt("uses", 0) + 1).apply();
    }

    /** Counts one event and shows the rate dialog when days, uses and events are all met. */
    public static boolean showIfMeetsConditions(Activity activity) {
        RaterBuilder builder = getInstance(activity);
        SharedPreferences prefs = builder.prefs();
        // The event is saved before the done check, so events keep counting after prompting has
        // ended.
        int eventCount = prefs.getInt("events", 0) + 1;
        prefs.edit().putInt("events", eventCount).apply();
        if (prefs.getBoolean("done", false)) {
            return false;
        }
        // since exists only after Later; before that, the install time is the start. For example,
        // an app installed 12 days ago with 10 uses, on its 10th event, meets the defaults and
        // shows the dialog; on its 9th event the call returns false.
        long since = prefs.getLong("since", builder.installTime());
        long daysSince = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - since);
        if (daysSince < builder.days || prefs.getInt("uses", 0) < builder.usesUntil
                || eventCount < builder.events) {
            return false;
        }
        builder.showDialog(activity);
        return true;
    }

    private long installTime() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Falling back to now makes daysSince 0, so any positive days threshold is not met.
            return System.currentTimeMillis();
        }
    }

    private void showDialog(Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.rateText, (d, which) -> {
                    // done is written before the store opens, so prompting ends even if opening
                    // fails.
                    prefs().edit().putBoolean("done", true).apply();
                    openStore(activity);
                });
        if (config.showLaterButton) {
            // Later restarts the day count from now and zeroes uses and events, so all three
            // thresholds must be met again.
            dialog.setNeutralButton(config.laterText, (d, which) -> prefs().edit()
                    .putLong("since", System.currentTimeMillis()).putInt("uses", 0).putInt("events", 0).apply());
        }
        if (config.showNeverButton) {
            dialog.setNegativeButton(config.neverText, (d, which) ->
                    prefs().edit().putBoolean("done", true).apply());
        }
        dialog.show();
    }

    private void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Without an app for the market scheme, the web page of the same listing is opened.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
