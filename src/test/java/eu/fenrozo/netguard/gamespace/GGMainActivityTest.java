/*
 * Robolectric tests of the main screen's dialogs, buttons, start-up settings, ad counter and rate
 * prompt, plus BaseActivity's double-back exit. Each test opens a fresh activity with open. It
 * then fakes the platform state through shadows (memory, battery broadcast, network, storage
 * volumes), clicks a view and reads the resulting dialog's texts by id. Because shadow state is
 * set after open, the dialogs are expected to read it when a button is clicked, not when the
 * screen is created.
 */
package eu.fenrozo.netguard.gamespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.TextView;

import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.activity.GameSpaceActivity;
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.io.File;
import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class GGMainActivityTest {

    /**
     * setup() drives the activity through create, start and resume. Idling the main looper then
     * runs any tasks those steps posted, so the screen is settled before a test touches it.
     */
    GGMainActivity open() {
        GGMainActivity activity = Robolectric.buildActivity(GGMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Makes the shadow ConnectivityManager report a connected active network of the given type,
     * such as TYPE_MOBILE or TYPE_WIFI.
     */
    void network(GGMainActivity activity, int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Reads a TextView's text inside the dialog by id; this throws if the id is missing or is not
     * a TextView.
     */
    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsDialogShowsTheComputedFigures() {
        GGSharedPref.write("GPU_RENDERER", "Adreno 650");
        GGSharedPref.write("GPU_VENDOR", "Qualcomm");
        GGMainActivity activity = open();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Used memory is 4000 - 1000 = 3000 MB of 4000, so the expected RAM figure is 75.0%.
        memory.totalMem = 4000L * 1024 * 1024;
        memory.availMem = 1000L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The broadcast is sticky so a later battery lookup finds it. Level 40 of scale 200 is 20
        // percent. The temperature extra is in tenths of a degree, so 315 is expected to show as
        // 31.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        network(activity, ConnectivityManager.TYPE_MOBILE);

        activity.findViewById(R.id.details_btn).performClick();
        Dialog dialog = activity.dialog;
        assertTrue(dialog.isShowing());
        assertTrue(text(dialog, R.id.gpu_tv).endsWith("with Adreno 650 from Qualcomm"));
        assertEquals("75.0%", text(dialog, R.id.ram_percent_tv));
        assertEquals("Data", text(dialog, R.id.wifi_text));
        // The ping is only expected to be a whole number, since its value is not fixed here.
        assertTrue(text(dialog, R.id.ping).matches("\\d+"));
        assertEquals("31", text(dialog, R.id.temp_tv));
        assertEquals("20", text(dialog, R.id.battPercent_tv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lte_switcher_btn).getVisibility());

        // Clicking again with Wi-Fi active is expected to rebuild the dialog, which then shows
        // "Wifi" and hides the LTE switcher.
        network(activity, ConnectivityManager.TYPE_WIFI);
        activity.findViewById(R.id.details_btn).performClick();
        assertEquals("Wifi", text(activity.dialog, R.id.wifi_text));
        assertEquals(View.GONE, activity.dialog.findViewById(R.id.lte_switcher_btn).getVisibility());
    }

    @Test
    public void storageDialogShowsTotalUsedAndFreeAndSkipsACardWithNoUuid() {
        GGMainActivity activity = open();
        StorageManager storage = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("card", new File("/storage/1234-ABCD"),
                "SD card", Process.myUserHandle(), "mounted").setIsRemovable(true).setFsUuid("1234-ABCD").build());
        StorageVolume volume = new StorageVolumeBuilder("internal", new File("/storage"),
                "Internal", Process.myUserHandle(), "mounted").build();
        shadowOf(storage).addStorageVolume(volume);
        shadowOf((StorageStatsManager) activity.getSystemService(Context.STORAGE_STATS_SERVICE))
                .setStorageDeviceFreeAndTotalBytes(UUID.fromString(volume.getUuid()), 25_000_000L, 100_000_000L);

        activity.findViewById(R.id.storage_btn).performClick();
        // Takes the dialog Robolectric last recorded as shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("100 MB", text(dialog, R.id.total_storage));
        assertEquals("75 MB", text(dialog, R.id.used_storage));
        assertEquals("25 MB", text(dialog, R.id.free_storage));
        assertEquals("25%", text(dialog, R.id.storage_percent_tv));
    }

    @Test
    public void backOpensTheExitDialogWhoseExitEndsTheScreen() {
        GGMainActivity activity = open();
        // On this screen, back is expected to open an exit dialog rather than finish the activity,
        // which only finishes after exitbtn is clicked.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.exitbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsOpenGameSpaceAndSettings() {
        GGMainActivity activity = open();
        activity.findViewById(R.id.game_space_btn).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the intent
        // from the settings click.
        assertEquals(GameSpaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.settings_btn).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setupStoresTheRemoteDefaultsAndStaysUnpaid() {
        open();
        assertTrue(GGSharedPref.read("OPEN_AD_STATUS", false));
        assertTrue(GGSharedPref.read("INTERSTITIAL_STATUS", false));
        assertFalse(GGSharedPref.read("IS_PURCHASED_PREF", false));
    }

    @Test
    public void interstitialCounterWrapsAtTheIntensityWithNoAdReady() {
        GGMainActivity activity = open();
        for (int i = 1; i < Constant.MAIN_ACTIVITY_INTERSTITIAL_INTENSITY; i++) {
            activity.showInterstitialWithCounter();
            assertEquals(i, activity.adCounter);
        }
        activity.showInterstitialWithCounter();
        assertEquals(0, activity.adCounter);
    }

    @Test
    public void rateDialogShowsOnlyOnceItsConditionsAreMet() {
        GGMainActivity activity = open();
        // Six checks must show no prompt; the seventh is expected to show the rate dialog.
        for (int i = 0; i < 6; i++) {
            activity.checkRater();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.checkRater();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rate);
        assertEquals(activity.getString(R.string.rate_title), shadowOf(rate).getTitle().toString());
    }

    @Test
    public void doubleBackLeavesOnlyWithinTwoSeconds() {
        // BaseActivity is built on its own so that its plain double-back behaviour is tested
        // without the main screen's exit dialog.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.double_back_pressed_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 2.1 seconds passes the two-second window, so the next press counts as a first
        // press again and only shows the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press falls within two seconds of the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
