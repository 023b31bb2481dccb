/* Stand-in for the quick-action popup library (not served): an action item. */
package me.piruin.quickaction;

import android.graphics.drawable.Drawable;

public class ActionItem {
    /** Title, icon resource, icon, and the item's id. */
    public String a;
    public int b;
    public Drawable c;
    public int d;

    public ActionItem(int id, String title) {
        this.d = id;
        this.a = title;
    }
}
