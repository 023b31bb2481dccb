/*
 * Binds MyAppInfo items to ex_item_app_grid cells, showing each app's icon and label. The cell
 * root is registered as a child-click view, so a tap reaches the adapter's item-child-click
 * listener with the item's position.
 */
package eu.fenrozo.netguard.SonicCodeEx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.util.MyAppInfo;

import java.util.List;

/** The app grid: each cell's root reports its clicks as child clicks. */
public class GridAppAdapter extends BaseQuickAdapter<MyAppInfo> {

    public GridAppAdapter(List<MyAppInfo> data) {
        super(R.layout.ex_item_app_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyAppInfo item) {
        ((ImageView) holder.itemView.findViewById(R.id.app_icon)).setImageDrawable(item.drawable);
        ((TextView) holder.itemView.findViewById(R.id.app_name)).setText(item.charSequence);
        // Without this registration, taps on layout_root_app would not reach the child-click
        // listener.
        holder.addOnClickListener(R.id.layout_root_app);
    }
}
