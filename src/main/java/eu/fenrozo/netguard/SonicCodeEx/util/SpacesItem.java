package eu.fenrozo.netguard.SonicCodeEx.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.util.List;

public class SpacesItem {

    /** The memory boost setting of the Settings screen. */
    public static boolean isBoostEnabled() {
        return GGSharedPref.read("MEMORY_PREF", false);
    }

    /**
     * Ends the background processes of the other installed apps, sparing those in the list, the
     * chosen one and this app. Returns how many were ended.
     */
    public static int boostApps(List<String> spared, String chosen) {
        Context context = PrefHelper.getInstance().context;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int ended = 0;
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            String name = app.packageName;
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || name.equals(chosen)
                    || name.equals(context.getPackageName()) || (spared != null && spared.contains(name))) {
                continue;
            }
            am.killBackgroundProcesses(name);
            ended++;
        }
        return ended;
    }
}
