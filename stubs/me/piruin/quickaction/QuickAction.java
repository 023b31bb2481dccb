/*
 * Stand-in for the quick-action popup library (not served): a PopupWindow holding a row (t 0) or
 * column (t 1) of action items between an up arrow (k) and a down arrow (l). The app fills and
 * places it itself through these fields, which are named as the app uses them.
 */
package me.piruin.quickaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {
    /** The popup window and its content. */
    public final PopupWindow c;
    public final View contentView;
    public final Context e;
    public boolean separatorsShown = true;
    public final WindowManager windowManager;
    /** The root to measure, the up and down arrows. */
    public final View j;
    public final View k;
    public final View l;
    public final LayoutInflater m;
    public final Resources n;
    /** The item row and the scroll area around it. */
    public final LinearLayout o;
    public final FrameLayout p;
    public OnActionItemClickListener itemClickListener;
    public final List<ActionItem> r = new ArrayList<>();
    public Animation animationStyle = Animation.REFLECT;
    public final int t;
    public int u;
    public int separatorColor = Color.LTGRAY;
    public int textColor = Color.BLACK;

    /** Animation styles; REFLECT (ordinal 4) picks one from where the anchor is. */
    public enum Animation {
        GROW_FROM_LEFT, GROW_FROM_RIGHT, GROW_FROM_CENTER, GROW_FROM_BOTTOM, REFLECT;

        public int getAnimationStyle(boolean onTop) {
            return android.R.style.Animation_Dialog;
        }
    }

    /** Told which item was clicked. */
    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    public QuickAction(Context context, int orientation) {
        e = context;
        t = orientation;
        n = context.getResources();
        m = LayoutInflater.from(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        c = new PopupWindow(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        k = arrow(context);
        l = arrow(context);
        p = new FrameLayout(context);
        o = new LinearLayout(context);
        o.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        p.addView(o);
        root.addView(k);
        root.addView(p, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(l);
        j = root;
        contentView = root;
    }

    private static View arrow(Context context) {
        View arrow = new View(context);
        int size = Math.round(8 * context.getResources().getDisplayMetrics().density);
        arrow.setLayoutParams(new LinearLayout.LayoutParams(size * 2, size));
        arrow.setBackgroundColor(Color.DKGRAY);
        return arrow;
    }

    /** Sets the popup's background colour. */
    public void a(int color) {
        j.setBackgroundColor(color);
    }
}
