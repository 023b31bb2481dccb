/*
 * Lets a GridView take the full height of its content so an outer scroll view does the scrolling;
 * setExpanded switches the mode and requests a new layout, and onMeasure applies it.
 */
package eu.fenrozo.netguard.SonicCodeEx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** A GridView that, when expanded, takes the height of all its rows (for use inside a scroll view). */
public class ExpandableHeightGridView extends GridView {
    private boolean expanded;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // MAX_VALUE >> 2 fits in the 30-bit size field of a MeasureSpec without touching the
            // mode bits, and AT_MOST lets the grid measure every row up to it.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
