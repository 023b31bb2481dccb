/*
 * Stand-in for the azoft carousel library (not served). The app builds one but lays its grid out
 * with a GridLayoutManager, so this only holds its settings.
 */
package com.azoft.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public final int orientation;
    public final boolean circleLayout;

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** Lays the items out again; the stand-in draws no zoom, so the listener is not kept. */
    public void setPostLayoutListener(CarouselZoomPostLayoutListener postLayoutListener) {
        requestLayout();
    }
}
