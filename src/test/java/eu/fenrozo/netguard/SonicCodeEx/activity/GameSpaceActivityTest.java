/*
 * End-to-end Robolectric tests of the game space screen. Helpers install fake packages through the
 * shadow package manager, set the usage-stats app-op, open the activity through a full lifecycle
 * and read started intents. Tests seed GameDatabase, GGSharedPref and the default preferences
 * before open(), so the activity reads them while starting. AsyncTask work runs inline, while work
 * on other threads is waited for by polling. controller keeps the last opened activity so a test
 * can pause and resume it, and each open() builds a fresh activity over the same stored data.
 */
package eu.fenrozo.netguard.SonicCodeEx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.SonicCodeEx.data.GameDatabase;
import eu.fenrozo.netguard.SonicCodeEx.fragment.AppUsageBottomSheetFragment;
import eu.fenrozo.netguard.SonicCodeEx.services.BoosterService;
import eu.fenrozo.netguard.SonicCodeEx.util.PrefHelper;
import eu.fenrozo.netguard.gamespace.GGMainActivity;
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameSpaceActivityTest {
    final Context app = RuntimeEnvironment.getApplication();
    ActivityController<GameSpaceActivity> controller;

    @Before
    public void runTasksInline() {
        // Runs AsyncTask background work on the calling thread, so lists loaded by tasks are
        // filled before open() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    void install(String packageName, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Only launchable packages get a MAIN/LAUNCHER activity named after the package plus
        // .Main; the headless game is installed without one.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    void usageAccess(int mode) {
        // MODE_IGNORED leads the add tile to the usage-access request and MODE_ALLOWED leads it to
        // the picker, as the add-tile test shows.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    GameSpaceActivity open() {
        // setup() drives create, start and resume, and idling then runs whatever those steps
        // posted. Each call replaces controller.
        controller = Robolectric.buildActivity(GameSpaceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Prefers the explicit component's class name, falls back to the intent's package, and
        // gives null when nothing was started; reading the intent consumes it.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getPackage();
    }

    /** Waits for background work that posts to the main thread, until an activity is started. */
    Intent awaitStart(Activity activity) throws InterruptedException {
        // Runs at most 100 rounds; each advances the looper clock by 100 ms and sleeps 50 ms of
        // real time so other threads can post, which is about 5 seconds of real waiting before it
        // returns null.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void gridShowsInstalledStoredGamesDropsUninstalledAndShowsEmpty() {
        // With nothing stored, the empty label shows.
        assertEquals(View.VISIBLE, open().findViewById(R.id.tvEmpty).getVisibility());

        install("com.game.one", true);
        GameDatabase db = new GameDatabase(app);
        db.addRecord("com.game.one");
        // com.game.gone is stored but never installed.
        db.addRecord("com.game.gone");
        GameSpaceActivity activity = open();
        assertEquals(1, activity.expandableHeightGridView.getAdapter().getCount());
        assertEquals("com.game.one", activity.gameItemList.get(0).getPackageName());
        // Loading drops the uninstalled entry from the database too, leaving one record.
        assertEquals(1, db.getAllRecords().size());
        assertEquals(View.GONE, activity.findViewById(R.id.tvEmpty).getVisibility());
    }

    @Test
    public void addGameActivityAddsAGameThatShowsOnReturn() {
        install("com.game.one", true);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        GameSpaceActivity activity = open();
        activity.findViewById(R.id.add_game_iv).performClick();
        assertEquals(AddGameActivity.class.getName(), started(activity));

        // The picker is built directly rather than from the recorded intent, and the test expects
        // its row 0 to be com.game.one.
        AddGameActivity picker = Robolectric.buildActivity(AddGameActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.app_list);
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Pausing and resuming the screen must reload the grid from the database.
        controller.pause().resume();
        assertEquals(1, activity.expandableHeightGridView.getAdapter().getCount());
        assertEquals("com.game.one", new GameDatabase(app).getAllRecords().get(0));
    }

    @Test
    public void tappingAGameBoostsCountsToAHundredAndLaunchesIt() throws Exception {
        install("com.game.one", true);
        install("com.game.headless", false);
        GameDatabase db = new GameDatabase(app);
        db.addRecord("com.game.one");
        db.addRecord("com.game.headless");
        GameSpaceActivity activity = open();

        // Tapping a launchable game shows the boost overlay; the launch comes later from
        // background work, so awaitStart polls for it.
        activity.expandableHeightGridView.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlAnimationGame).getVisibility());
        Intent launch = awaitStart(activity);
        assertEquals("com.game.one", launch.getComponent().getPackageName());
        // By launch time the progress text has reached 100% and the game list is visible again.
        assertEquals("100%", activity.<android.widget.TextView>findViewById(R.id.tvProgress).getText().toString());
        assertEquals(View.VISIBLE, activity.nestedScrollView.getVisibility());

        // The headless game has no launcher activity, so a no_ui toast appears and the overlay
        // stays hidden.
        activity.expandableHeightGridView.performItemClick(null, 1, 1);
        assertEquals(activity.getString(R.string.no_ui), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.nestedScrollView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlAnimationGame).getVisibility());
    }

    @Test
    public void longPressAndRemoveDropsTheGameFromGridAndDatabase() {
        install("com.game.one", true);
        new GameDatabase(app).addRecord("com.game.one");
        GameSpaceActivity activity = open();
        // A cell is built through the adapter and handed straight to the long-click listener, so
        // the test does not depend on the grid's own child views.
        View cell = activity.expandableHeightGridView.getAdapter().getView(0, null, activity.expandableHeightGridView);
        activity.expandableHeightGridView.getOnItemLongClickListener()
                .onItemLongClick(activity.expandableHeightGridView, cell, 0, 0);
        assertTrue(activity.quickAction.c.isShowing());
        // Clicking the first child of quickAction.o must hide quickAction.c again and remove the
        // game from both the grid and the database.
        activity.quickAction.o.getChildAt(0).performClick();
        assertFalse(activity.quickAction.c.isShowing());
        assertEquals(0, activity.expandableHeightGridView.getAdapter().getCount());
        assertTrue(new GameDatabase(app).getAllRecords().isEmpty());
    }

    @Test
    public void addTileAsksForUsageAccessThenAddsAnAppThatBoostsAndLaunches() throws Exception {
        install("com.app.chat", true);
        usageAccess(AppOpsManager.MODE_IGNORED);
        GameSpaceActivity activity = open();
        RecyclerView grid = activity.recyclerView;
        // The add tile is the last child of the recycler grid.
        View addTile = grid.getChildAt(grid.getChildCount() - 1);
        addTile.performClick();
        // Idling lets the fragment transaction commit before the fragment list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AppUsageBottomSheetFragment));

        usageAccess(AppOpsManager.MODE_ALLOWED);
        addTile.performClick();
        assertEquals(ActivityAddApp.class.getName(), started(activity));
        ActivityAddApp picker = Robolectric.buildActivity(ActivityAddApp.class).setup().get();
        picker.<ListView>findViewById(R.id.app_list).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is not routed back on its own, so it is delivered to the activity by
        // hand.
        shadowOf(activity).receiveResult(new Intent(activity, ActivityAddApp.class), Activity.RESULT_OK, null);
        assertEquals("com.app.chat", activity.myAppInfoList.get(0).string);
        // The added app must be both in the activity's list and saved through PrefHelper.
        assertEquals("com.app.chat", PrefHelper.getInstance().getAppInfoList().get(0).string);

        shadowOf(Looper.getMainLooper()).idle();
        // The first grid child is now the added app; tapping it shows frameLayout, launches the
        // app and finishes the game space.
        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());
        Intent launch = awaitStart(activity);
        assertNotNull(launch);
        assertEquals("com.app.chat", launch.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dndSwitchSetsPriorityWhereGrantedAndAsksWhereNot() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        GameSpaceActivity activity = open();
        // Without notification-policy access, turning the switch on shows the permission dialog
        // and leaves DND_PREF false.
        activity.dndSwitch.setChecked(true);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.notification_policy_permission_dialog_title),
                shadowOf(ask).getTitle().toString());
        assertFalse(GGSharedPref.read("DND_PREF", false));

        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        // The switch is turned off first because a checked-change listener fires only when the
        // state changes, and it was left checked above.
        activity.dndSwitch.setChecked(false);
        activity.dndSwitch.setChecked(true);
        assertTrue(GGSharedPref.read("DND_PREF", false));
        // With access, turning it on sets the priority interruption filter and turning it off
        // restores the all filter, with DND_PREF following each change.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, nm.getCurrentInterruptionFilter());
        activity.dndSwitch.setChecked(false);
        assertFalse(GGSharedPref.read("DND_PREF", true));
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());
    }

    @Test
    public void recordButtonAsksPermissionsThenRecordsWithTheChosenSettingsAndStops() {
        // The record settings go to the default preferences before open(), and the expected
        // recorder values below follow from them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_video_resolution", "3")
                .putString("key_video_fps", "0").putString("key_video_bitrate", "4")
                .putString("key_output_format", "3").putBoolean("key_record_audio", false).apply();
        // IS_PURCHASED_PREF true passes the premium check that blocks recording in the next test.
        GGSharedPref.write("IS_PURCHASED_PREF", true);
        GameSpaceActivity activity = open();
        activity.startbtn.performClick();
        // The first tap only asks for RECORD_AUDIO, even with audio recording switched off.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.startbtn.performClick();
        // Once the permission is granted, the second tap starts an activity for result, whose
        // intent is kept so the test can answer it.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1280, activity.hbRecorder.b);
        assertEquals(720, activity.hbRecorder.a);
        assertEquals(60, activity.hbRecorder.o);
        assertEquals(5000000, activity.hbRecorder.p);
        assertEquals("WEBM", activity.hbRecorder.q);
        assertFalse(activity.hbRecorder.recordAudio);

        // Answering RESULT_OK starts recording and changes the button text; the next tap stops it
        // with a Saved Successfully toast.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertTrue(activity.hbRecorder.isBusyRecording());
        assertEquals(activity.getString(R.string.stop_recording), activity.startbtn.getText().toString());
        activity.startbtn.performClick();
        assertFalse(activity.hbRecorder.isBusyRecording());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.start_recording), activity.startbtn.getText().toString());
    }

    @Test
    public void recordingIsPremiumAndRecorderErrorsShowTheirMessages() {
        GGSharedPref.write("IS_PURCHASED_PREF", false);
        GameSpaceActivity activity = open();
        activity.startbtn.performClick();
        assertEquals(activity.getString(R.string.gg_premium_toast), ShadowToast.getTextOfLatestToast());
        // Without a purchase, no permission is asked for at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Codes 38 and 48 each have their own message, and code 1 falls to the general one.
        activity.HBRecorderOnError(38, "size");
        assertEquals(activity.getString(R.string.settings_not_supported_message), ShadowToast.getTextOfLatestToast());
        activity.HBRecorderOnError(48, "full");
        assertEquals(activity.getString(R.string.max_file_size_reached_message), ShadowToast.getTextOfLatestToast());
        activity.HBRecorderOnError(1, "other");
        assertEquals(activity.getString(R.string.general_recording_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyDialogShowsItsLinesAndCancelClosesTheScreen() {
        GameSpaceActivity activity = open();
        // The privacy dialog is shown on open without any click.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        for (int line : new int[]{R.string.privacy_policy_line_first, R.string.privacy_policy_line_second,
                R.string.privacy_policy_line_third, R.string.privacy_policy_line_fourth}) {
            assertTrue(hasText(privacy.getWindow().getDecorView(), activity.getString(line)));
        }
        // Cancelling closes the screen once the looper has run what the click posted.
        privacy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * Depth-first walk of the view tree that returns true at the first TextView whose text
     * contains the given text as a substring.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void buttonsOpenTheirScreensAndTheBoostSettingStartsTheBooster() {
        // MEMORY_PREF true makes open() start BoosterService.
        GGSharedPref.write("MEMORY_PREF", true);
        GameSpaceActivity activity = open();
        assertEquals(BoosterService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        activity.findViewById(R.id.gfx_app_item_layout).performClick();
        assertEquals(PubgGFXActivity.class.getName(), started(activity));
        activity.findViewById(R.id.gfx_app_advanced).performClick();
        assertEquals(GfxAdvancedActivity.class.getName(), started(activity));
        activity.findViewById(R.id.special_item_layout).performClick();
        assertEquals(SpecialCharacterActivity.class.getName(), started(activity));
        activity.findViewById(R.id.back).performClick();
        assertEquals(GGMainActivity.class.getName(), started(activity));
    }
}
