/*
 * Builds the main screen: it reads the shared settings, wires four buttons to the details dialog,
 * the storage dialog, the game space and the settings screen, and starts a thread that times one
 * reachability check. The ping is kept in a volatile field that the thread writes and the UI
 * thread reads when details are shown, and it stays 0 until a check succeeds.
 */
package eu.fenrozo.netguard.gamespace;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.text.format.Formatter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.activity.GameSpaceActivity;
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.io.IOException;
import java.net.InetAddress;

/** The main screen: the device's figures, storage, the game space and the settings. */
public class GGMainActivity extends BaseActivity {
    public FloatingActionButton fab;
    public volatile int ping;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg_activity_main);
        // Must run before anything reads or writes GGSharedPref, whose stored preferences stay
        // null until init.
        GGSharedPref.init(this);
        setupActivity();
        loadMaxInterstitialAd(Constant.APPLOVIN_INTERSTITIAL_AD_UNIT);

        fab = findViewById(R.id.fab);
        findViewById(R.id.details_btn).setOnClickListener(v -> showDetails());
        findViewById(R.id.storage_btn).setOnClickListener(v -> showStorageVolumeDialog());
        findViewById(R.id.game_space_btn).setOnClickListener(v ->
                startActivity(new Intent(this, GameSpaceActivity.class)));
        findViewById(R.id.settings_btn).setOnClickListener(v ->
                startActivity(new Intent(this, SettingsActivity.class)));
        // Network calls are not allowed on the main thread, so the ping runs on its own thread;
        // details opened before it finishes show 0.
        new Thread(this::measurePing).start();
    }

    /** Opens the details dialog from the fab with the RAM, network, ping and battery figures. */
    public void showDetails() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memory);
        long used = memory.totalMem - memory.availMem;
        // Math.round gives a whole percentage, so 3 GB used of 4 GB gives 75; a zero total gives 0
        // instead of dividing by zero.
        float usedPercent = memory.totalMem > 0 ? Math.round(used * 100f / memory.totalMem) : 0f;

        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int temperature = 0;
        int level = 0;
        if (battery != null) {
            // The temperature arrives in tenths of a degree, and integer division drops the
            // fraction, so 318 becomes 31.
            temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            // The level is scaled to a percentage, so 25 on a scale of 50 gives 50; Math.max keeps
            // the divisor at least 1.
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / Math.max(1, battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
        showRevealDetails(fab, Formatter.formatShortFileSize(this, memory.totalMem),
                Formatter.formatShortFileSize(this, used), Formatter.formatShortFileSize(this, memory.availMem),
                usedPercent, connectionType(), ping, temperature, level);
    }

    public String connectionType() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network also reports Data.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi" : "Data";
    }

    /** Times a reachability check of Constant.PING_HOST, in milliseconds. */
    public void measurePing() {
        try {
            long start = System.nanoTime();
            if (InetAddress.getByName(Constant.PING_HOST).isReachable(1000)) {
                // The nanoTime difference becomes whole milliseconds, so 23,400,000 ns gives 23;
                // an unreachable host leaves ping unchanged.
                ping = (int) ((System.nanoTime() - start) / 1_000_000);
            }
        } catch (IOException e) {
            ping = 0;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity by itself.
        exitDialog();
    }
}
