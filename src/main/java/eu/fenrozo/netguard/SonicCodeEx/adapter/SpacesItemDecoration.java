/*
 * Gives every grid cell the same pixel inset on all four sides, computed once from dp and the
 * screen density.
 */
package eu.fenrozo.netguard.SonicCodeEx.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the app grid's cells: the given dp, or 4dp when 0. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(Context context, int spaceDp) {
        // Any value of 0 or below becomes 4dp. For example, 8dp at density 2.75 gives
        // Math.round(22.0), which is 22 pixels.
        space = Math.round((spaceDp > 0 ? spaceDp : 4) * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
