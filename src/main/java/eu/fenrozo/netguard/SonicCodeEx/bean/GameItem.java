/*
 * Holds an app's label, package name and icon, fixed at construction and shown by LoadGameAdapter.
 */
package eu.fenrozo.netguard.SonicCodeEx.bean;

import android.graphics.drawable.Drawable;

/** A game in the game space: its name, package and icon. */
public class GameItem {
    private final String appName;
    private final String packageName;
    private final Drawable appIcon;

    public GameItem(String appName, String packageName, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }
}
