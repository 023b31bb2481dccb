package eu.fenrozo.netguard.SonicCodeEx.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The packages the game space keeps: each is spared by the boost; those put with false are also
 * the apps on the app grid, while those put with true (services such as Play services) are only
 * spared.
 */
public class PrefHelper {
    private static PrefHelper instance;
    public final Context context;
    private final SharedPreferences prefs;

    private PrefHelper(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("game_space_packages", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PrefHelper(context.getApplicationContext());
    }

    public static PrefHelper getInstance() {
        return instance;
    }

    public void putPackage(String packageName, boolean spareOnly) {
        prefs.edit().putBoolean(packageName, spareOnly).apply();
    }

    /** Every kept package: the boost spares them all. */
    public List<String> getPackageList() {
        return new ArrayList<>(prefs.getAll().keySet());
    }

    /** The app's label and icon, or null when it is not installed. */
    public MyAppInfo getAppInfo(String packageName) {
        if (!Utils.isPackageInstalled(context, packageName)) {
            return null;
        }
        return new MyAppInfo(Utils.getAppName(context, packageName), Utils.getAppIcon(context, packageName), packageName);
    }

    /** The installed apps on the app grid. */
    public List<MyAppInfo> getAppInfoList() {
        List<MyAppInfo> apps = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            MyAppInfo app = Boolean.FALSE.equals(entry.getValue()) ? getAppInfo(entry.getKey()) : null;
            if (app != null) {
                apps.add(app);
            }
        }
        return apps;
    }
}
