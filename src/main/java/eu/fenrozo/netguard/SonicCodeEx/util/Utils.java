/*
 * Offers static PackageManager and AppOps helpers. The add-app screens build GameItem lists with
 * getInstalledApps, which combines getAppName and getAppIcon, and PrefHelper uses the name, icon
 * and install checks for the app grid.
 */
package eu.fenrozo.netguard.SonicCodeEx.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Process;

import eu.fenrozo.netguard.SonicCodeEx.bean.GameItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Utils {

    /** Whether the user gave this app usage access. */
    public static boolean hasUsagePermission(Context context) {
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as granted,
        // so MODE_DEFAULT gives false.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which gives false.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the package name, so a caller always gets a label.
            return packageName;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null for an unknown package, which an ImageView shows as an empty image.
            return null;
        }
    }

    /** The installed apps other than system apps, this app and those given. */
    public static List<GameItem> getInstalledApps(Context context, Collection<String> except) {
        List<GameItem> apps = new ArrayList<>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // The except collection must not be null. Apps with FLAG_SYSTEM are skipped, and
            // updated system apps keep that flag. The order follows the PackageManager's order.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !except.contains(app.packageName)
                    && !app.packageName.equals(context.getPackageName())) {
                apps.add(new GameItem(getAppName(context, app.packageName), app.packageName,
                        getAppIcon(context, app.packageName)));
            }
        }
        return apps;
    }
}
