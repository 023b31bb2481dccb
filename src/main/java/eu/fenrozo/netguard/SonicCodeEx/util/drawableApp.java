package eu.fenrozo.netguard.SonicCodeEx.util;

import android.graphics.drawable.Drawable;

/** The tile at the end of the app grid that adds an app. */
public class drawableApp extends MyAppInfo {
    public drawableApp(Drawable drawable) {
        super("", drawable, null);
    }
}
