/*
 * Lists the installed user apps that are not in the games table. A tap stores the package in the
 * table and appends the item to AddGameAdapter.addedData for the game space, then closes without
 * setting a result.
 */
package eu.fenrozo.netguard.SonicCodeEx.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.adapter.AddGameAdapter;
import eu.fenrozo.netguard.SonicCodeEx.bean.GameItem;
import eu.fenrozo.netguard.SonicCodeEx.data.GameDatabase;
import eu.fenrozo.netguard.SonicCodeEx.util.Utils;

import java.util.ArrayList;
import java.util.List;

/** Lists the installed apps not yet in the game space; a tap adds one and returns. */
public class AddGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_activity_app_list);
        setTitle(R.string.add_game);
        GameDatabase gameDatabase = new GameDatabase(this);
        // The games already recorded are excluded, so only new games appear.
        List<GameItem> apps = Utils.getInstalledApps(this, gameDatabase.getAllRecords());
        ListView list = findViewById(R.id.app_list);
        list.setAdapter(new AddGameAdapter(this, apps));
        list.setOnItemClickListener((parent, view, position, id) -> {
            GameItem game = apps.get(position);
            // The table ignores a duplicate package, so this insert cannot fail on a repeated
            // name.
            gameDatabase.addRecord(game.getPackageName());
            // The static list is created lazily and is only ever appended to here.
            if (AddGameAdapter.addedData == null) {
                AddGameAdapter.addedData = new ArrayList<>();
            }
            AddGameAdapter.addedData.add(game);
            finish();
        });
    }
}
