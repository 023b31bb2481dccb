/*
 * Fills any layout that holds game_icon and game_name views from a list of GameItem. It reuses
 * recycled row views and inflates a new one only when none is given.
 */
package eu.fenrozo.netguard.SonicCodeEx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.bean.GameItem;

import java.util.List;

/** Shows games with their icon and name. */
public class LoadGameAdapter extends ArrayAdapter<GameItem> {
    private final int resource;

    public LoadGameAdapter(Context context, int resource, List<GameItem> games) {
        super(context, resource, games);
        // Stored because getView inflates the same layout that was passed to the constructor.
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        // A null icon, which Utils gives for an app it cannot find, clears the image.
        GameItem game = getItem(position);
        ((ImageView) view.findViewById(R.id.game_icon)).setImageDrawable(game.getAppIcon());
        ((TextView) view.findViewById(R.id.game_name)).setText(game.getAppName());
        return view;
    }
}
