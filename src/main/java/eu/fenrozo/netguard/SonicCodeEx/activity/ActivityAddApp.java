/*
 * Lists the installed user apps that the game space does not keep yet. A tap stores the app with
 * the flag false, so it joins the app grid, then returns RESULT_OK so the caller can refresh.
 */
package eu.fenrozo.netguard.SonicCodeEx.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.adapter.LoadGameAdapter;
import eu.fenrozo.netguard.SonicCodeEx.bean.GameItem;
import eu.fenrozo.netguard.SonicCodeEx.util.PrefHelper;
import eu.fenrozo.netguard.SonicCodeEx.util.Utils;

import java.util.List;

/** Lists the installed apps; a tap puts one on the game space's app grid and returns. */
public class ActivityAddApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_activity_app_list);
        setTitle(R.string.add_app);
        // Excludes every kept package, whichever its flag, so apps that are already spared or on
        // the grid are not offered again.
        List<GameItem> apps = Utils.getInstalledApps(this, PrefHelper.getInstance().getPackageList());
        ListView list = findViewById(R.id.app_list);
        list.setAdapter(new LoadGameAdapter(this, R.layout.ex_item_game_boost_grid, apps));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same list that backs the adapter, so it picks the tapped
            // app.
            PrefHelper.getInstance().putPackage(apps.get(position).getPackageName(), false);
            setResult(RESULT_OK);
            finish();
        });
    }
}
