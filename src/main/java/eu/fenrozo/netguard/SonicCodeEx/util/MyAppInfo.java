package eu.fenrozo.netguard.SonicCodeEx.util;

import android.graphics.drawable.Drawable;

/** An app on the app grid: its label, icon and package name. */
public class MyAppInfo {
    public final CharSequence charSequence;
    public final Drawable drawable;
    public final String string;

    public MyAppInfo(CharSequence charSequence, Drawable drawable, String string) {
        this.charSequence = charSequence;
        this.drawable = drawable;
        this.string = string;
    }
}
