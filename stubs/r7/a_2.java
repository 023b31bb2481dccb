/* Stand-in for the quick-action popup library (not served): an action item. */
package r7;

import android.graphics.drawable.Drawable;

public class a_2 {
    /** Title, icon resource, icon, and the item's id. */
    public String a;
    public int b;
    public Drawable c;
    public int d;

    public a_2(int id, String title) {
        this.d = id;
        this.a = title;
    }
}
