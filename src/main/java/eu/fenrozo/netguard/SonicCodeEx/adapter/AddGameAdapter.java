package eu.fenrozo.netguard.SonicCodeEx.adapter;

import android.content.Context;

import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.bean.GameItem;

import java.util.List;

/** The add-game picker's list; the games added there wait in addedData for the game space. */
public class AddGameAdapter extends LoadGameAdapter {
    public static List<GameItem> addedData;

    public AddGameAdapter(Context context, List<GameItem> games) {
        super(context, R.layout.ex_item_game_boost_grid, games);
    }
}
