/*
 * Runs the game-space screen: a grid of saved games loaded from GameDatabase by a background task,
 * a four-column list of apps from PrefHelper ending in an add tile, a popup for removing a game
 * after a long press, a do-not-disturb switch, and screen recording through HBRecorder. Tapping a
 * saved game shows an animation overlay, starts RxGameBoost, and counts from 0 to 100 on a worker
 * thread before launching the game. Tapping an app in the list plays a Lottie animation: its start
 * passes the shared package list in arrayList to SpacesItem.boostApps, and its end launches the
 * app and finishes this activity. arrayList is filled by mAsync and then kept current by
 * boostReceiver. Recording runs from the start button through permission requests 22 and 23, the
 * capture request 777 and setOutputPath, and ends in the HBRecorder callbacks.
 */
package eu.fenrozo.netguard.SonicCodeEx.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.HBRecorderCodecInfo;
import com.hbisoft.hbrecorder.HBRecorderListener;
import com.hbisoft.hbrecorder.ScreenRecordService;
import com.titaniumapp.gggameturbo.R;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.ActionItemClickListener;
import me.piruin.quickaction.QuickAction;

import privacypolicy.PrivacyPolicyDialog;

import eu.fenrozo.netguard.SonicCodeEx.adapter.AddGameAdapter;
import eu.fenrozo.netguard.SonicCodeEx.adapter.GridAppAdapter;
import eu.fenrozo.netguard.SonicCodeEx.adapter.LoadGameAdapter;
import eu.fenrozo.netguard.SonicCodeEx.adapter.SpacesItemDecoration;
import eu.fenrozo.netguard.SonicCodeEx.bean.GameItem;
import eu.fenrozo.netguard.SonicCodeEx.data.GameDatabase;
import eu.fenrozo.netguard.SonicCodeEx.fragment.AppUsageBottomSheetFragment;
import eu.fenrozo.netguard.SonicCodeEx.rx.DisposableManager;
import eu.fenrozo.netguard.SonicCodeEx.services.BoosterService;
import eu.fenrozo.netguard.SonicCodeEx.util.MyAppInfo;
import eu.fenrozo.netguard.SonicCodeEx.util.PrefHelper;
import eu.fenrozo.netguard.SonicCodeEx.util.RxGameBoost;
import eu.fenrozo.netguard.SonicCodeEx.util.SpacesItem;
import eu.fenrozo.netguard.SonicCodeEx.util.Utils;
import eu.fenrozo.netguard.SonicCodeEx.util.drawableApp;
import eu.fenrozo.netguard.SonicCodeEx.widget.ExpandableHeightGridView;
import eu.fenrozo.netguard.gamespace.BaseActivity;
import eu.fenrozo.netguard.gamespace.GGMainActivity;
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Also serves as the click listener for the header buttons and as HBRecorder's listener, so
 * recording start, completion and errors are reported back to this activity.
 */
public class GameSpaceActivity extends BaseActivity implements View.OnClickListener, HBRecorderListener {

    /**
     * Created in initLayout; customSettings and setOutputPath load its fields before each
     * recording starts, and refreshData reads its busy state to label the start button.
     */
    public HBRecorder hbRecorder;
    /**
     * Grid position of the last long-pressed game; removeGame reads it when the popup's remove
     * item is chosen.
     */
    public int selectedIndex;
    /**
     * Set by loadGameapps so that loadGameItem ignores the one tap that can follow a long press,
     * and reset by loadGameItem after every tap.
     */
    public boolean isLongPressed = false;
    public DecimalFormat decimalFormat;
    /**
     * Current percentage, written by the worker thread in progressTo100 and read on the UI thread
     * by setTo100.
     */
    public int progressValue = 0;
    /**
     * Package names shared by three parts of the code: mAsync replaces its contents, boostReceiver
     * adds or removes single entries, and boostingGame passes it to SpacesItem.boostApps.
     */
    public ArrayList<String> arrayList = new ArrayList<>();
    public MaterialButton startbtn;
    public LinearLayout lrHeader, lrFooter, gfx_app_item_layout, gfx_tool_container
            , special_item_layout, gfx_app_advanced;
    /**
     * The game database load; a running task is cancelled before a new one starts and again on
     * back press.
     */
    public AsyncTask<Void, Void, Void> mLoadTask;
    /**
     * Registered only when no network was available at startup; UnregisterReceiver sets it back to
     * null.
     */
    public mReceiver mReceiver = null;
    public MaterialButton back, rlAddGame;
    public ImageView imageView, imageView1;
    public TextView textView, textView4;
    public SwitchCompat dndSwitch;
    /**
     * Backing list of gridAppAdapter; after loadAppList its last entry is always the drawableApp
     * add tile, which handleAppClick treats differently from real apps.
     */
    public List<MyAppInfo> myAppInfoList = new ArrayList<>();
    public GridAppAdapter gridAppAdapter;
    public RecyclerView recyclerView;
    public FrameLayout frameLayout;
    public ExpandableHeightGridView expandableHeightGridView;
    /**
     * Receives package added and removed broadcasts; registered in initLayout and unregistered in
     * onDestroy.
     */
    public boostReceiver boostReceiver;

    public NestedScrollView nestedScrollView;
    public RelativeLayout relativeLayout;
    public LottieAnimationView animLottie, rippleLottie, lottieAnimationView;
    /**
     * The last game tapped in the grid; launchGame reads its package name.
     */
    public GameItem gameItem;
    /**
     * Created in onPreExecute and filled in doInBackground; loadGameAdapter wraps this same list,
     * so indexes in it match grid positions used by loadGameItem and removeGame.
     */
    public List<GameItem> gameItemList;
    public LoadGameAdapter loadGameAdapter;
    public GameDatabase gameDatabase;
    /**
     * Raw package names read from the database, including any that were then found uninstalled and
     * deleted.
     */
    public ArrayList<String> stringArrayList;
    public QuickAction quickAction;
    public Runnable runnable;
    public boolean isAudioEnabled = true;
    public boolean wasHDSelected = true;
    public boolean hasPermissions = false;
    /**
     * mUri and contentValues are set by setOutputPath on Android Q and later, and updateGalleryUri
     * uses both once the recording completes.
     */
    public Uri mUri;
    public ContentResolver resolver;
    public ContentValues contentValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_gamespace_activity_main);
        // initLayout creates hbRecorder and binds dndSwitch and startbtn; refreshData at the end
        // of onCreate reads all three, so this call has to come first.
        initLayout();

        // US symbols, no grouping, at most one fraction digit: for example 1234.56 formats as
        // "1234.6" and 2.0 as "2".
        decimalFormat = new DecimalFormat();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        decimalFormat.setDecimalFormatSymbols(symbols);
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setMaximumFractionDigits(1);
        decimalFormat.setMinimumFractionDigits(0);

        // Stores a true flag for these two package names in PrefHelper each time the activity is
        // created.
        PrefHelper.getInstance().putPackage("com.google.android.gms", true);
        PrefHelper.getInstance().putPackage("com.android.chrome", true);

        // initView binds expandableHeightGridView, which the load task's onPostExecute fills, so
        // it must run before the task starts.
        initView();

        // load game database
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        // The task holds the activity only through a WeakReference, so the task does not keep a
        // finished activity reachable.
        mLoadTask = new loadGamedataBase(this);
        mLoadTask.execute();
        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(myToolbar);
        // getSupportActionBar is non-null here because the toolbar was just set as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Brings the DND switch in line with the stored DND_PREF value and labels the start button
        // by the recorder's state.
        refreshData();
        // Declining the policy dialog finishes this activity.
        showPrivacyPolicy();
    }

    public final void initView() {
        imageView1 = findViewById(R.id.ivGameAnimation);
        // Action id 1 is the popup's only item; choosing it removes the long-pressed game.
        ActionItem errorItem = new ActionItem(1, getString(R.string.remove_game));
        // The single remove item is added below by working directly on the popup's fields.
        quickAction = new QuickAction(this, 0);
        quickAction.a(quickAction.n.getColor(R.color.light_white));
        quickAction.textColor = (quickAction.n.getColor(R.color.base_color));
        // This second assignment overwrites the first, so the grey color is the one applied to the
        // item text.
        quickAction.textColor = (Color.parseColor("#727272"));
        //add action items into QuickAction
        int position = quickAction.r.size();
        quickAction.r.add(errorItem);
        View actionView;
        // A non-empty string field makes the item a text view; otherwise it becomes an image view.
        if (!TextUtils.isEmpty(errorItem.a)) {
            TextView textItem = (TextView) quickAction.m.inflate(R.layout.quick_action_item, quickAction.o, false);
            actionView = textItem;
            textItem.setTextColor(quickAction.textColor);
            // The label is padded with a space on each side.
            textItem.setText(String.format(" %s ", errorItem.a));
            // An icon is attached when the int field is positive or a drawable already exists; a
            // missing drawable is loaded using the int as a resource id.
            if (errorItem.b > 0 || errorItem.c != null) {
                int iconSize = quickAction.n.getDimensionPixelOffset(R.dimen.quick_action_icon_size);
                if (errorItem.c == null) {
                    errorItem.c = quickAction.e.getResources().getDrawable(errorItem.b);
                }
                Drawable icon = errorItem.c;
                icon.setBounds(0, 0, iconSize, iconSize);
                // The icon is placed above the text when quickAction.t is 0 and to the left of it
                // otherwise.
                if (quickAction.t == 0) {
                    textItem.setCompoundDrawables(null, icon, null, null);
                } else {
                    textItem.setCompoundDrawables(icon, null, null, null);
                }
            }
        } else {
            ImageView imageItem = (ImageView) quickAction.m.inflate(R.layout.quick_action_image_item, quickAction.o, false);
            actionView = imageItem;
            imageItem.setId(errorItem.d);
            if (errorItem.c == null) {
                errorItem.c = quickAction.e.getResources().getDrawable(errorItem.b);
            }
            imageItem.setImageDrawable(errorItem.c);
        }
        actionView.setId(errorItem.d);
        actionView.setOnClickListener(new ActionItemClickListener(quickAction, errorItem));
        actionView.setFocusable(true);
        actionView.setClickable(true);
        // items after the first one are preceded by a separator
        if (quickAction.separatorsShown && position != 0) {
            // Each item after the first has a separator in front of it, so item n sits at child
            // index 2n with its separator at 2n - 1; for example the third item (position 2) goes
            // to index 4 and its separator to index 3.
            position *= 2;
            View separator = new View(quickAction.e);
            separator.setBackgroundColor(quickAction.separatorColor);
            int separatorWidth = quickAction.n.getDimensionPixelOffset(R.dimen.quick_action_separator_width);
            ViewGroup.LayoutParams params = null;
            if (quickAction.t == 0) {
                // -1 is MATCH_PARENT: when quickAction.t is 0 the separator spans the full height,
                // and when it is 1 the full width; for any other value params stays null.
                params = new ViewGroup.LayoutParams(separatorWidth, -1);
            } else if (quickAction.t == 1) {
                params = new ViewGroup.LayoutParams(-1, separatorWidth);
            }
            quickAction.o.addView(separator, position - 1, params);
        }
        quickAction.o.addView(actionView, position);
        // Choosing the remove item deletes the game at selectedIndex.
        quickAction.itemClickListener = item -> removeGame(item);

        relativeLayout = findViewById(R.id.rlAnimationGame);
        nestedScrollView = findViewById(R.id.nsMainView);
        animLottie = findViewById(R.id.animLottie);
        rippleLottie = findViewById(R.id.rippleLottie);

        expandableHeightGridView = findViewById(R.id.gridViewGame);
        // loadGameapps returns false, so the long press is not reported as consumed; loadGameItem
        // relies on isLongPressed to ignore the tap that can follow it.
        expandableHeightGridView.setOnItemLongClickListener((adapterView, view, i, l) -> loadGameapps(adapterView, view, i, l));
        expandableHeightGridView.setOnItemClickListener((adapterView, view, i, l) -> loadGameItem(adapterView, view, i, l));
        ViewCompat.setNestedScrollingEnabled(expandableHeightGridView, true);

    }

    public final void connectionsReceiver() {
        mReceiver = new mReceiver(GameSpaceActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mReceiver, intentFilter);
    }

    public final void onLayoutReady() {
    }

    public final void onNetworkChanged() {
    }

    public final void initLayout() {
        rlAddGame = findViewById(R.id.add_game_iv);
        rlAddGame.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        gridAppAdapter = new GridAppAdapter(myAppInfoList);
        // Four columns; the app list uses this grid layout manager.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        CarouselLayoutManager layoutManager = new CarouselLayoutManager(0, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        recyclerView.setAdapter(gridAppAdapter);
        // Spacing decoration created with an offset argument of 0.
        recyclerView.addItemDecoration(new SpacesItemDecoration(this, 0));

        lrHeader = findViewById(R.id.lrHeader);
        lrFooter = findViewById(R.id.lrFooter);

        // Child clicks go through OnItemGame into handleItemChildClick.
        gridAppAdapter.setOnItemChildClickListener(new OnItemGame(this));
        // Needs gridAppAdapter to exist, since loadAppList hands the rebuilt list to it.
        loadAppList();

        imageView = findViewById(R.id.icon_gfx_footer);
        textView = findViewById(R.id.gfx_app_name);
        // The footer shows this package's name and icon only when PrefHelper has info for it;
        // otherwise the layout's own content stays.
        MyAppInfo appInfo = PrefHelper.getInstance().getAppInfo("com.tencent.ig");
        if (appInfo != null) {
            textView.setText(appInfo.charSequence);
            imageView.setImageDrawable(appInfo.drawable);
        }

        dndSwitch = findViewById(R.id.dnd_switch);
        back = findViewById(R.id.back);
        startbtn = findViewById(R.id.button_start);
        gfx_app_item_layout = findViewById(R.id.gfx_app_item_layout);
        gfx_app_advanced = findViewById(R.id.gfx_app_advanced);
        special_item_layout = findViewById(R.id.special_item_layout);

        back.setOnClickListener(this);
        startbtn.setOnClickListener(this);
        gfx_app_item_layout.setOnClickListener(this);
        gfx_app_advanced.setOnClickListener(this);
        special_item_layout.setOnClickListener(this);

        frameLayout = findViewById(R.id.lottie_background);
        textView4 = findViewById(R.id.boosting_textview);
        lottieAnimationView = findViewById(R.id.lottie_loading);
        gfx_tool_container = findViewById(R.id.gfx_container);
        lottieAnimationView.setAnimation(R.raw.rocket_flyaway);
        lottieAnimationView.addLottieOnCompositionLoadedListener(composition -> lottieAnimationView.setComposition(composition));

        { // Start checking network connectivity
            // When a network is available, onNetworkChanged runs once now; when none is, the
            // receiver is registered so it runs on the next connectivity broadcast.
            if (getNetworkInfo(this)) {
                onNetworkChanged();
            } else {
                connectionsReceiver();
            }

            onLayoutReady();

            // The booster service is started only when SpacesItem reports boosting as enabled.
            if (SpacesItem.isBoostEnabled()) {
                Intent intent = new Intent(this, BoosterService.class);
                startService(intent);
            }

            // Loads the saved package list off the main thread and copies it into arrayList.
            new mAsync(GameSpaceActivity.this).execute();

            if (boostReceiver == null) {
                boostReceiver = new boostReceiver(GameSpaceActivity.this);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so without this data scheme the filter
            // would not match them.
            filter.addDataScheme("package");

            registerReceiver(boostReceiver, filter);

        }// Start checking network connectivity

        { //start hbRecorder

            //Init HBRecorder
            hbRecorder = new HBRecorder(this, this);

            // When a recording is already running, the button starts in the stop state and a dialog
            // offers to continue or stop.
            if (hbRecorder.isBusyRecording()) {
                // The label shows stop because the start button acts as a toggle.
                startbtn.setText(R.string.stop_recording);
                androidx.appcompat.app.AlertDialog d = new androidx.appcompat.app.AlertDialog.Builder(this).create();
                d.setTitle(getString(R.string.screen_record_is_running_title));
                d.setMessage(getString(R.string.screen_record_is_running_message));
                d.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.continue_recording), (dialog, which) -> dialog.dismiss());
                // stopping goes through the start button, which toggles the recording
                d.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.stop_recording), (dialog, which) -> startbtn.performClick());
                // The continue button only dismisses the dialog, leaving the recording running.
                d.show();
            } else {
                startbtn.setText(R.string.start_recording);
            }

            //EXAMPLE OF HOW TO USE THE (HBRecorderCodecInfo)
            //that will give you more information about the supported coders and formats
            HBRecorderCodecInfo codecInfo = new HBRecorderCodecInfo();
            // The screen size is read through two separate codec info objects, each given the
            // recorder's context.
            HBRecorderCodecInfo widthInfo = new HBRecorderCodecInfo();
            widthInfo.context = hbRecorder.context;
            int Width = widthInfo.getScreenSize().width;
            HBRecorderCodecInfo heightInfo = new HBRecorderCodecInfo();
            heightInfo.context = hbRecorder.context;
            int Height = heightInfo.getScreenSize().height;
            String recorderMime = "video/avc";
            // Everything inside this check only writes to the log; no setting is changed from
            // these results.
            if (codecInfo.isMimeTypeSupported(recorderMime)) {
                String defaultVideoEncoder = codecInfo.getDefaultVideoEncoderName(recorderMime);
                // Asks whether the AVC encoder handles the full screen size at 30 frames per
                // second.
                boolean isSizeAndFramerateSupported = codecInfo.isSizeAndFramerateSupported(Width, Height, 30, recorderMime, 1);


                //Example of how to use it to get info:
                Log.e("EXAMPLE", "THIS IS AN EXAMPLE OF HOW TO USE THE (HBRecorderCodecInfo) TO GET CODEC INFO:");
                Log.e("HBRecorderCodecInfo", "defaultVideoEncoder" + " for (" + recorderMime + ") -> " + defaultVideoEncoder);
                Log.e("HBRecorderCodecInfo", "MaxSupportedFrameRate -> " + codecInfo.getMaxSupportedFrameRate(Width, Height, recorderMime));
                Log.e("HBRecorderCodecInfo", "MaxSupportedBitrate -> " + codecInfo.getMaxSupportedBitrate(recorderMime));
                Log.e("HBRecorderCodecInfo", "isSizeAndFramerateSupported @ Width = " + Width + " Height = " + Height + " FPS = 30 -> " + isSizeAndFramerateSupported);
                Log.e("HBRecorderCodecInfo", "isSizeSupported @ Width = " + Width + " Height = " + Height + " -> " + codecInfo.isSizeSupported(Width, Height, recorderMime));
                Log.e("HBRecorderCodecInfo", "Default Video Format = " + codecInfo.getDefaultVideoFormat());

                //VIDEO
                Map<String, String> supportedVideoEncoders_MimeTypes = codecInfo.getSupportedVideoEncoders();
                for (Map.Entry<String, String> entry : supportedVideoEncoders_MimeTypes.entrySet()) {
                    Log.e("HBRecorderCodecInfo", "Supported VIDEO encoders and mime types : " + entry.getKey() + " -> " + entry.getValue());
                }

                //AUDIO
                Map<String, String> supportedAudioEncoders_MimeTypes = codecInfo.getSupportedAudioEncoders();
                for (Map.Entry<String, String> entry : supportedAudioEncoders_MimeTypes.entrySet()) {
                    Log.e("HBRecorderCodecInfo", "Supported AUDIO encoders and mime types : " + entry.getKey() + " -> " + entry.getValue());
                }


                ArrayList<String> formats = codecInfo.getSupportedVideoFormats();
                // Logs every format in the list, in index order.
                for (int g = 0; g < formats.size(); g++) {
                    Log.e("HBRecorderCodecInfo", "Available Video Formats : " + formats.get(g));
                }
            } else {
                Log.e("HBRecorderCodecInfo", "MimeType not supported");
            }

        }//end hbRecorder

        // Turning the switch on asks for do-not-disturb access and applies it on Android M and
        // later; turning it off clears DND_PREF and, if access is granted, lets all notifications
        // through again.
        dndSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            {
                if (dndSwitch.isChecked()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        checkNotificationPolicyPermission();
                } else {
                    // The preference is cleared before the access check, so the switch stays off
                    // next time even when no access was granted.
                    GGSharedPref.write("DND_PREF", false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        NotificationManager notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager.isNotificationPolicyAccessGranted()) {
                            try {
                                // INTERRUPTION_FILTER_ALL lets every notification through, which
                                // turns do-not-disturb off.
                                notificationManager.setInterruptionFilter(
                                        NotificationManager.INTERRUPTION_FILTER_ALL);
                                GGSharedPref.write("DND_PREF", false);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(GameSpaceActivity.this,
                                        getString(R.string.went_wrong), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //Handling permission result
        switch (requestCode) {
            case 22:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // If storage is still missing, its answer comes back here as request 23.
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 23);
                } else {
                    hasPermissions = false;
                    showLongToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                }
                break;
            case 23:
                // On Q and later the storage answer is not checked and recording starts at once;
                // setOutputPath writes through MediaStore on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    hasPermissions = true;
                    startRecordingScreen();
                } else {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        hasPermissions = true;
                        startRecordingScreen();
                    } else {
                        hasPermissions = false;
                        showLongToast("No permission for " + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                break;
        }
    }

    /**
     * Sets customSettingsEnabled and loads preference values into the recorder, then asks the
     * system for screen capture.
     */
    public final void startRecordingScreen() {
        hbRecorder.customSettingsEnabled = true;
        customSettings();

        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        Intent permissionIntent = null;
        if (mediaProjectionManager != null) {
            permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
        }
        // The capture answer arrives in onActivityResult with request code 777; the button shows
        // stop as soon as the request is sent.
        startActivityForResult(permissionIntent, 777);
        startbtn.setText(R.string.stop_recording);

    }

    /**
     * Returns true only if the permission is already granted; otherwise it requests it and returns
     * false, and the answer arrives in onRequestPermissionsResult with requestCode.
     */
    public final boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            return false;
        }
    }

    /**
     * Handles a tap on a saved game: unless it follows a long press, it stores the game, swaps the
     * scroll view for the animation view, closes the popup, plays both animations and starts
     * launchGame.
     */
    public void loadGameItem(AdapterView<?> iadapterView, View view, int i, long l) {
        if (!isLongPressed) {
            gameItem = gameItemList.get(i);
            imageView1.setImageDrawable(gameItem.getAppIcon());
            this.nestedScrollView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.VISIBLE);
            quickAction.c.dismiss();
            animLottie.playAnimation();
            rippleLottie.playAnimation();
            launchGame();
        }
        // Cleared on every tap, so only the first tap after a long press is skipped.
        isLongPressed = false;
    }

    public final void cancelLoadTask() {
        if (null != mLoadTask) {
            mLoadTask.cancel(true);
        }
    }

    /**
     * Handles a long press: stores the index, then sizes and places the remove popup next to the
     * pressed grid cell; it returns early if a long press is already marked.
     */
    public boolean loadGameapps(AdapterView<?> adapterView, View view, int i, long l) {
        if (isLongPressed)
            return false;
        isLongPressed = true;
        this.selectedIndex = i;

        // show the quick action popup anchored to the long-pressed item
        if (quickAction.e == null) {
            throw new IllegalStateException("Why context is null? It shouldn't be.");
        }
        if (quickAction.contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        // Transparent background and -2 (WRAP_CONTENT) for width and height, so the popup takes
        // the size of its content.
        quickAction.c.setBackgroundDrawable(new ColorDrawable(0));
        quickAction.c.setWidth(-2);
        quickAction.c.setHeight(-2);
        quickAction.c.setTouchable(true);
        quickAction.c.setFocusable(true);
        quickAction.c.setOutsideTouchable(true);
        quickAction.c.setContentView(quickAction.contentView);
        quickAction.c.setElevation(10.0f);

        // The anchor rectangle is the pressed cell in screen coordinates.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        // Measured at wrap-content size; quickAction.u takes the measured width only when it is
        // still 0, and the x placement below uses it as the popup width.
        quickAction.j.measure(-2, -2);
        int rootHeight = quickAction.j.getMeasuredHeight();
        if (quickAction.u == 0) {
            quickAction.u = quickAction.j.getMeasuredWidth();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        quickAction.windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int xPos;
        // A popup that would run past the right edge is aligned to the cell's right edge and
        // clamped at 0; a cell wider than the popup centres it; otherwise it is left-aligned. For
        // example, on a 1080 px screen with the cell at left 900, width 200 and popup width 400,
        // 900 + 400 > 1080 gives x = 900 - (400 - 200) = 700.
        if (anchorRect.left + quickAction.u > screenWidth) {
            xPos = anchorRect.left - (quickAction.u - view.getWidth());
            if (xPos < 0) {
                xPos = 0;
            }
        } else if (view.getWidth() > quickAction.u) {
            xPos = anchorRect.centerX() - quickAction.u / 2;
        } else {
            xPos = anchorRect.left;
        }
        // Horizontal offset of the cell's centre within the popup.
        int arrowPos = anchorRect.centerX() - xPos;

        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;
        // The popup goes above the cell when there is more room above. For example, on a 1920 px
        // screen with the cell from 1200 to 1400, dyTop is 1200 and dyBottom 520, so it goes
        // above; a 300 px popup then gets yPos = 900.
        boolean onTop = dyTop > dyBottom;
        int yPos = anchorRect.bottom;
        if (onTop) {
            // When the popup is taller than the room above, it is placed at y 15 and
            // quickAction.p's height is cut to the room above minus the cell's height; below, an
            // overflowing popup is cut to dyBottom.
            if (rootHeight > dyTop) {
                yPos = 15;
                quickAction.p.getLayoutParams().height = dyTop - view.getHeight();
            } else {
                yPos = dyTop - rootHeight;
            }
        } else if (rootHeight > dyBottom) {
            quickAction.p.getLayoutParams().height = dyBottom;
        }

        // Of the views l and k, l is shown when the popup is above and k when it is below; the
        // shown one is shifted so its centre lines up with arrowPos, using k's measured width for
        // both.
        View showArrow = onTop ? quickAction.l : quickAction.k;
        View hideArrow = onTop ? quickAction.k : quickAction.l;
        int arrowWidth = quickAction.k.getMeasuredWidth();
        showArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) showArrow.getLayoutParams()).leftMargin = arrowPos - arrowWidth / 2;
        hideArrow.setVisibility(View.GONE);

        int requestedX = anchorRect.centerX() - quickAction.k.getMeasuredWidth() / 2;
        // When the animation style's ordinal is 4, the animation is chosen by where requestedX
        // falls: left quarter, middle half or right quarter. For example, on a 1080 px screen the
        // quarter is 270, so requestedX 500 picks GROW_FROM_CENTER.
        if (quickAction.animationStyle.ordinal() != 4) {
            quickAction.c.setAnimationStyle(quickAction.animationStyle.getAnimationStyle(onTop));
        } else {
            int quarter = screenWidth / 4;
            if (requestedX <= quarter) {
                quickAction.c.setAnimationStyle(QuickAction.Animation.GROW_FROM_LEFT.getAnimationStyle(onTop));
            } else if (requestedX > quarter && requestedX < quarter * 3) {
                quickAction.c.setAnimationStyle(QuickAction.Animation.GROW_FROM_CENTER.getAnimationStyle(onTop));
            } else {
                quickAction.c.setAnimationStyle(QuickAction.Animation.GROW_FROM_RIGHT.getAnimationStyle(onTop));
            }
        }
        // NO_GRAVITY makes xPos and yPos plain screen coordinates.
        quickAction.c.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
        return false;
    }


    /**
     * Keeps arrayList matching installed packages; the package name is the scheme-specific part of
     * the broadcast's package: URI.
     */
    public class boostReceiver extends BroadcastReceiver {
        public final GameSpaceActivity mainActivity;

        private boostReceiver(GameSpaceActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REMOVED)) {
                // A removal that is part of an app update carries REPLACING as true and is
                // ignored, so updated apps stay in the list.
                if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
                    // Removes the first equal string, if there is one.
                    mainActivity.arrayList.remove(
                            intent.getData().getSchemeSpecificPart()
                    );
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                mainActivity.arrayList.add(
                        intent.getData().getSchemeSpecificPart()
                );
            }
        }
    }

    /**
     * Forwards adapter child clicks to handleItemChildClick on the activity.
     */
    public final class OnItemGame implements BaseQuickAdapter.OnItemChildClickListener {
        public final GameSpaceActivity activity;

        public OnItemGame(GameSpaceActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
            activity.handleItemChildClick(baseQuickAdapter, view, i);
        }
    }

    /**
     * Only clicks on the item's root layout act, and only once usage access is granted; bottomAsk
     * shows the request sheet otherwise.
     */
    public final void handleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (view.getId()) {
            case R.id.layout_root_app:
                if (!bottomAsk()) {
                    return;
                }
                handleAppClick(myAppInfoList.get(i));
                break;
            default:
                break;
        }
    }

    public void handleAppClick(MyAppInfo myAppInfo) {
        if (myAppInfo instanceof drawableApp) {
            // The add tile opens ActivityAddApp with request code 1; onActivityResult then reloads
            // the app list.
            startActivityForResult(new Intent(this, ActivityAddApp.class), 1);
        } else {
            boostingGame(myAppInfo);
        }
    }

    /**
     * Fades the overlay in over 280 ms; at 280 ms the text fades up to 0.9 over 320 ms, and at
     * 1900 ms it fades out over 300 ms, while the Lottie animation drives the boost and the
     * launch.
     */
    public final void boostingGame(MyAppInfo myAppInfo) {
        textView4.setText(String.format(getResources().getString(R.string.boosting_app), myAppInfo.charSequence));
        // The text starts fully transparent until startAnimator runs.
        textView4.setAlpha(0.0f);
        frameLayout.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(280L);
        fadeIn.setFillAfter(true);
        fadeIn.setRepeatCount(0);
        frameLayout.startAnimation(fadeIn);
        frameLayout.postDelayed(new startAnimator(this),
                280L
        );
        frameLayout.postDelayed(new startAnimatorEnd(this), 1900L);

        lottieAnimationView.addAnimatorListener(
                new Animator.AnimatorListener() {
                    public void onAnimationCancel(Animator animator) {
                    }

                    public void onAnimationRepeat(Animator animator) {
                    }

                    public void onAnimationStart(Animator animator) {
                        // The boost is given the current package list and the package of the
                        // tapped app.
                        SpacesItem.boostApps(arrayList, myAppInfo.string);
                    }

                    public void onAnimationEnd(Animator animator) {
                        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(myAppInfo.string);
                        // The app is launched only when it has a launch intent, and this activity
                        // finishes right after starting it.
                        if (launchIntentForPackage != null) {
                            launchIntentForPackage.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(launchIntentForPackage);
                            finish();
                            System.runFinalization();
                            Runtime.getRuntime().gc();
                            System.gc();
                        }
                    }
                });
        lottieAnimationView.playAnimation();
    }

    public class startAnimator implements Runnable {
        public final GameSpaceActivity activity;

        public startAnimator(GameSpaceActivity activity) {
            this.activity = activity;
        }

        public void run() {
            // A view's own alpha multiplies with its animation's alpha, so the 0 set in
            // boostingGame is raised to 1 first or the fade would stay invisible.
            activity.textView4.setAlpha(1.0f);
            activity.textView4.clearAnimation();
            Animation alphaAnimation = new AlphaAnimation(0.0f, 0.9f);
            alphaAnimation.setDuration(320);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setRepeatCount(0);
            activity.textView4.startAnimation(alphaAnimation);
        }
    }

    public class startAnimatorEnd implements Runnable {
        public final GameSpaceActivity activity;

        public startAnimatorEnd(GameSpaceActivity activity) {
            this.activity = activity;
        }

        public void run() {
            activity.textView4.clearAnimation();
            // Fades the text from 0.9 back to 0 and keeps it there.
            Animation alphaAnimation = new AlphaAnimation(0.9f, 0.0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setRepeatCount(0);
            activity.textView4.startAnimation(alphaAnimation);
        }
    }

    /**
     * Returns true when usage access is granted; otherwise it shows the access bottom sheet and
     * returns false so the caller stops.
     */
    public final boolean bottomAsk() {
        if (Utils.hasUsagePermission(this)) {
            return true;
        }
        AppUsageBottomSheetFragment appUsageBottomSheetFragment = new AppUsageBottomSheetFragment();
        appUsageBottomSheetFragment.show(getSupportFragmentManager(), appUsageBottomSheetFragment.getTag());
        return false;
    }


    /**
     * Loads saved games in three stages, each of which returns early if the activity has been
     * collected or is finishing.
     */
    public static class loadGamedataBase extends AsyncTask<Void, Void, Void> {


        public WeakReference<GameSpaceActivity> activityRef;

        public loadGamedataBase(GameSpaceActivity context) {
            activityRef = new WeakReference<>(context);
        }


        @Override
        protected void onPreExecute() {

            GameSpaceActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The list is created on the UI thread before the background stage fills it.
            activity.gameItemList = new ArrayList<>();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            GameSpaceActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }


            activity.gameDatabase = new GameDatabase(activity);
            // Each record is a package name, checked below against installed packages.
            activity.stringArrayList = activity.gameDatabase.getAllRecords();
            if (activity.stringArrayList != null && activity.stringArrayList.size() > 0) {
                for (String record : activity.stringArrayList
                ) {
                    // A cancelled task stops at the next record.
                    if (isCancelled())
                        break;
                    // Installed packages become grid items with their label and icon; records for
                    // packages no longer installed are deleted, so the database drops uninstalled
                    // games.
                    if (Utils.isPackageInstalled(activity, record)) {
                        GameItem game = new GameItem(Utils.getAppName(activity, record),
                                record,
                                Utils.getAppIcon(activity, record));
                        activity.gameItemList.add(game);
                    } else {
                        activity.gameDatabase.deleteRecord(record);
                    }

                }
            }

            //inject the game list in arrayList to make the game grid view
            activity.loadGameAdapter = new LoadGameAdapter(activity, R.layout.ex_item_game_boost_grid, activity.gameItemList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            GameSpaceActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The empty view is shown only when the database returned no records at all.
            if (activity.stringArrayList == null || activity.stringArrayList.size() <= 0) {
                View emptyView = activity.findViewById(R.id.tvEmpty);
                emptyView.setVisibility(View.VISIBLE);
                activity.expandableHeightGridView.setEmptyView(emptyView);
            }

            activity.expandableHeightGridView.setAdapter(activity.loadGameAdapter);
            activity.expandableHeightGridView.setExpanded(true);
            activity.expandableHeightGridView.setFocusable(false);
        }
    }


    /**
     * Returns true only when an active network exists and reports itself available; a missing
     * ConnectivityManager gives false.
     */
    public boolean getNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null
            // otherwise check if it is available
            return networkInfo != null && networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * Rebuilds the app list as the saved apps followed by the add tile, so an empty or missing
     * saved list still leaves one tile.
     */
    public void loadAppList() {
        List<MyAppInfo> list = PrefHelper.getInstance().getAppInfoList();
        myAppInfoList.clear();
        if (list != null && list.size() > 0) {
            myAppInfoList.addAll(list);
        }
        myAppInfoList.add(new drawableApp(ContextCompat.getDrawable(this, R.drawable.ic_add)));
        gridAppAdapter.setNewData(myAppInfoList);
    }

    /**
     * Reads PrefHelper's package list on a worker thread and copies it into arrayList on the UI
     * thread.
     */
    public class mAsync extends AsyncTask<Void, Void, List<String>> {
        public final GameSpaceActivity activity;

        private mAsync(GameSpaceActivity activity) {
            this.activity = activity;
        }

        public List<String> doInBackground(Void... voidArr) {
            return this.loadPackageNames(voidArr);
        }

        public void onPostExecute(List<String> list) {
            super.onPostExecute(list);
            this.applyPackageNames(list);
        }

        /**
         * Any exception gives null, and applyPackageNames then leaves arrayList unchanged.
         */
        public List<String> loadPackageNames(Void... voidArr) {
            try {
                return PrefHelper.getInstance().getPackageList();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public void applyPackageNames(List<String> list) {
            super.onPostExecute(list);
            if (list != null) {
                activity.arrayList.clear();
                activity.arrayList.addAll(list);
            }
        }
    }

    /**
     * Calls onNetworkChanged on every wifi or connectivity broadcast it receives.
     */
    public class mReceiver extends BroadcastReceiver {
        public final GameSpaceActivity activity;

        private mReceiver(GameSpaceActivity activity) {
            this.activity = activity;
        }

        public void onReceive(Context context, Intent intent) {
            activity.onNetworkChanged();
        }
    }

    /**
     * Without do-not-disturb access it shows a dialog whose OK button opens the access settings;
     * with access it turns on the priority filter and stores DND_PREF as true, or stores false and
     * shows a toast if that fails.
     */
    public void checkNotificationPolicyPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.gg500);
                builder.setTitle(getString(R.string.notification_policy_permission_dialog_title));
                builder.setMessage(getString(R.string.notification_policy_overlay_permission_dialog_message));
                builder.setPositiveButton("OK", (dialog, which) -> {
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {
                        // Both buttons call refreshData, which sets the switch back to DND_PREF,
                        // so the switch turns off again until access is granted and the switch is
                        // turned on again.
                        refreshData();
                        startActivity(new Intent(
                                Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                    } else {
                        refreshData();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    refreshData();
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

                // The dialog buttons exist only after show, so their colors are set afterwards.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources()
                        .getColor(R.color.yellow));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources()
                        .getColor(R.color.gg_colorAccent));
            } else {
                try {
                    notificationManager.setInterruptionFilter(
                            NotificationManager.INTERRUPTION_FILTER_PRIORITY);
                    GGSharedPref.write("DND_PREF", true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this,
                            getString(R.string.setting_not_supported), Toast.LENGTH_LONG).show();
                    GGSharedPref.write("DND_PREF", false);
                }
            }
        }
    }

    /**
     * Shows the terms and privacy dialog each time the activity is created.
     */
    public void showPrivacyPolicy() {
        PrivacyPolicyDialog privacyDialog = new PrivacyPolicyDialog(GameSpaceActivity.this, getString(R.string.term_of_use_url),
                getString(R.string.privacy_policy_url));
        privacyDialog.onClickListener = (new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onAccept(boolean isFirstTime) {
                Log.e("GameSpaceActivity", "Policies accepted");
            }

            @Override
            public void onCancel() {
                Log.e("GameSpaceActivity", "Policies not accepted");
                // Declining the policy closes this screen.
                GameSpaceActivity.this.finish();
            }
        });
        privacyDialog.addPolicyLine(getString(R.string.privacy_policy_line_first));
        privacyDialog.addPolicyLine(getString(R.string.privacy_policy_line_second));
        privacyDialog.addPolicyLine(getString(R.string.privacy_policy_line_third));
        privacyDialog.addPolicyLine(getString(R.string.privacy_policy_line_fourth));
        privacyDialog.linkTextColor = (getResources().getColor(R.color.colorAccent));
        privacyDialog.backgroundColor = (getResources().getColor(R.color.base_color_sub));
        privacyDialog.policyTextColor = (getResources().getColor(R.color.white));
        privacyDialog.subtitleTextColor = (getResources().getColor(R.color.white));
        privacyDialog.acceptText = (getString(R.string.accept_policy));
        privacyDialog.cancelText = (getString(R.string.cancel));
        privacyDialog.cancelButtonColor = (getResources().getColor(R.color.white));
        privacyDialog.titleTextColor = (getResources().getColor(R.color.white));
        privacyDialog.acceptButtonColor = (getResources().getColor(R.color.colorAccent));
        privacyDialog.title = (getString(R.string.terms_of_service));
        privacyDialog.subtitle = getString(R.string.terms_of_service_subtitle);
        privacyDialog.show();
    }

    /**
     * setChecked triggers the switch listener when the state changes, so a true DND_PREF on a
     * switch that is off re-runs checkNotificationPolicyPermission.
     */
    public final void refreshData() {
        dndSwitch.setChecked(GGSharedPref.read("DND_PREF", false));
        if (hbRecorder.isBusyRecording())
            startbtn.setText(R.string.stop_recording);
        else
            startbtn.setText(R.string.start_recording);
    }

    /**
     * Copies recording preferences into the recorder; a missing key or an unknown code leaves that
     * field as it was, and audio recording defaults to on.
     */
    public final void customSettings() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        hbRecorder.recordAudio = sharedPreferences.getBoolean("key_record_audio", true);

        //Audio Source
        String ASValue = sharedPreferences.getString("key_audio_source", null);
        if (ASValue != null) {
            switch (ASValue) {
                case "0":
                    hbRecorder.l = "DEFAULT";
                    break;
                case "1":
                    hbRecorder.l = "CAMCODER";
                    break;
                case "2":
                    hbRecorder.l = "MIC";
                    break;
            }
        }

        //Video Encoder
        String VEValue = sharedPreferences.getString("key_video_encoder", null);
        if (VEValue != null) {
            switch (VEValue) {
                case "0":
                    hbRecorder.m = "DEFAULT";
                    break;
                case "1":
                    hbRecorder.m = "H264";
                    break;
                case "2":
                    hbRecorder.m = "H263";
                    break;
                case "3":
                    hbRecorder.m = "HEVC";
                    break;
                case "4":
                    hbRecorder.m = "MPEG_4_SP";
                    break;
                case "5":
                    hbRecorder.m = "VP8";
                    break;
            }
        }

        //Video Resolution
        String VRValue = sharedPreferences.getString("key_video_resolution", null);
        if (VRValue != null) {
            switch (VRValue) {
                case "0":
                    // Resolution code "3", for example, stores 1280 in b and 720 in a.
                    hbRecorder.b = 426;
                    hbRecorder.a = 240;
                    break;
                case "1":
                    hbRecorder.b = 640;
                    hbRecorder.a = 360;
                    break;
                case "2":
                    hbRecorder.b = 854;
                    hbRecorder.a = 480;
                    break;
                case "3":
                    hbRecorder.b = 1280;
                    hbRecorder.a = 720;
                    break;
                case "4":
                    hbRecorder.b = 1920;
                    hbRecorder.a = 1080;
                    break;
            }
        }

        //Video FPS
        String FPSValue = sharedPreferences.getString("key_video_fps", null);
        if (FPSValue != null) {
            switch (FPSValue) {
                case "0":
                    hbRecorder.o = 60;
                    break;
                case "1":
                    hbRecorder.o = 50;
                    break;
                case "2":
                    hbRecorder.o = 48;
                    break;
                case "3":
                    hbRecorder.o = 30;
                    break;
                case "4":
                    hbRecorder.o = 25;
                    break;
                case "5":
                    hbRecorder.o = 24;
                    break;
            }
        }

        //Video Bitrate
        String VBitrateValue = sharedPreferences.getString("key_video_bitrate", null);
        if (VBitrateValue != null) {
            // Bitrate codes start at "1"; a stored "0" matches no case and keeps the current
            // value.
            switch (VBitrateValue) {
                case "1":
                    hbRecorder.p = 12000000;
                    break;
                case "2":
                    hbRecorder.p = 8000000;
                    break;
                case "3":
                    hbRecorder.p = 7500000;
                    break;
                case "4":
                    hbRecorder.p = 5000000;
                    break;
                case "5":
                    hbRecorder.p = 4000000;
                    break;
                case "6":
                    hbRecorder.p = 2500000;
                    break;
                case "7":
                    hbRecorder.p = 1500000;
                    break;
                case "8":
                    hbRecorder.p = 1000000;
                    break;
            }
        }

        //Output Format
        String OFValue = sharedPreferences.getString("key_output_format", null);
        if (OFValue != null) {
            switch (OFValue) {
                case "0":
                    hbRecorder.q = "DEFAULT";
                    break;
                case "1":
                    hbRecorder.q = "MPEG_4";
                    break;
                case "2":
                    hbRecorder.q = "THREE_GPP";
                    break;
                case "3":
                    hbRecorder.q = "WEBM";
                    break;
            }
        }

    }

    /**
     * Runs on a worker thread: 101 steps from 0 to 100 with a 10 ms sleep each, about one second
     * in all, posting a text update for each step and then the launch to the UI thread.
     */
    public void progressTo100(TextView textView, Intent intent) {
        int currentProgress = 0;
        while (true) {
            if (currentProgress > 100) {
                break;
            }
            progressValue = currentProgress;
            try {
                Thread.sleep(10);
            } catch (InterruptedException iex) {
                iex.printStackTrace();
            }
            // Only values up to 100 are posted, so the text never shows more than 100%.
            if (progressValue <= 100) {
                runOnUiThread(() -> setTo100(textView));
            }
            currentProgress = progressValue + 1;
        }
        runOnUiThread(() -> startIntent(intent));
    }

    public void setTo100(TextView textView) {
        textView.setText(progressValue + "%");
    }

    /**
     * Starts the game and puts back the main scroll view in place of the animation view.
     */
    public void startIntent(Intent intent) {
        startActivity(intent);
        nestedScrollView.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 777) {

            // -1 is RESULT_OK; only an accepted capture request sets the output target and starts
            // recording.
            if (resultCode == -1) {
                setOutputPath();
                hbRecorder.startScreenRecording(data, resultCode, this);
            }
        } else if (requestCode == 1) {
            // Request 1 comes back from ActivityAddApp, so the app list is rebuilt from
            // PrefHelper.
            loadAppList();
        }
    }

    public final String generateFileName() {
        // The pattern joins the date and time fields with dashes and contains no spaces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate).replace(" ", "");
    }

    public final void createFolder() {
        File f1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "HBRecorder");
        if (!f1.exists()) {
            // mkdirs also creates any missing parent folders.
            if (f1.mkdirs()) {
                Log.i("Folder ", "created");
            }
        }
    }

    /**
     * From Q on, a MediaStore entry under Movies/HBRecorder is inserted and its URI handed over
     * with useOutputUri set to true. Before Q, a directory path is used instead, which createFolder makes
     * sure exists.
     */
    public final void setOutputPath() {
        String filename = generateFileName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            resolver = getContentResolver();
            contentValues = new ContentValues();
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/" + "HBRecorder");
            contentValues.put(MediaStore.Video.Media.TITLE, filename);
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // This URI is kept in mUri so updateGalleryUri can update the same entry once
            // recording completes.
            mUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            hbRecorder.fileName = filename;
            hbRecorder.useOutputUri = true;
            hbRecorder.outputUri = mUri;

        } else {
            createFolder();
            hbRecorder.outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/HBRecorder";
        }
    }

    //Update gallery UI
    public final void updateGalleryUri() {
        // Cleared so that only IS_PENDING is written; setting it to 0 marks the MediaStore entry
        // as finished so other apps can see it.
        contentValues.clear();
        contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
        getContentResolver().update(mUri, contentValues, null, null);
    }

    public final void refreshGalleryFile() {
        // Asks the media scanner to index the file at ScreenRecordService.filePath.
        MediaScannerConnection.scanFile(
                this,
                new String[]{ScreenRecordService.filePath},
                null,
                (path, uri) -> {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                });
    }

    public final void showLongToast(final String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void HBRecorderOnStart() {
        Log.e("HBRecorder", "HBRecorderOnStart called");
    }

    @Override
    public void HBRecorderOnComplete() {
        // Resets the button, then updates the MediaStore entry when a URI was used or scans the
        // file path otherwise.
        startbtn.setText(R.string.start_recording);
        showLongToast("Saved Successfully");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (hbRecorder.useOutputUri) {
                updateGalleryUri();
            } else {
                refreshGalleryFile();
            }
        } else {
            refreshGalleryFile();
        }
    }

    @Override
    public void HBRecorderOnError(int errorCode, String reason) {
        // Codes 38 and 48 get their own messages; for other codes the reason is also logged, and
        // every error resets the button.
        if (errorCode == 38) {
            showLongToast(getString(R.string.settings_not_supported_message));
        } else if (errorCode == 48) {
            showLongToast(getString(R.string.max_file_size_reached_message));
        } else {
            showLongToast(getString(R.string.general_recording_error_message));
            Log.e("HBRecorderOnError", reason);
        }
        startbtn.setText(R.string.start_recording);
    }

    /**
     * Starts RxGameBoost for the game's package, then runs the 0 to 100 countdown on a new thread,
     * which launches the game when it reaches 100; without a launch intent it shows a toast and
     * restores the main view.
     */
    public final void launchGame() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(gameItem.getPackageName());
        if (launchIntent != null) {

            RxGameBoost gameboost = new RxGameBoost();
            gameboost.startGameBoost(this, gameItem.getPackageName());

            runnable = () -> progressTo100(findViewById(R.id.tvProgress), launchIntent);
            new Thread(runnable).start();
        } else {
            Toast.makeText(this, getString(R.string.no_ui), Toast.LENGTH_SHORT).show();
            this.nestedScrollView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the long-pressed game from the database and from the shared list, then refreshes the
     * grid.
     */
    public void removeGame(ActionItem item) {
        gameDatabase.deleteRecord(gameItemList.get(selectedIndex).getPackageName());
        gameItemList.remove(selectedIndex);
        loadGameAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadGameAdapter != null) {
            // Games added on the add-game screen arrive through the static
            // AddGameAdapter.addedData; they are appended and the static list is set to null so
            // the same games are not added twice.
            if (AddGameAdapter.addedData != null && AddGameAdapter.addedData.size() > 0) {
                for (GameItem gamed : AddGameAdapter.addedData
                ) {
                    loadGameAdapter.add(gamed);
                }
                loadGameAdapter.notifyDataSetChanged();
                AddGameAdapter.addedData = null;
            }
            loadGameAdapter.notifyDataSetChanged();
        }
        // The DND switch and the recording label are re-read each time the screen returns, for
        // example after the access settings screen.
        refreshData();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the database load if it is still running.
        cancelLoadTask();
        finish();
    }

    @Override
    public void onDestroy() {
        // Disposes shared subscriptions, then unregisters both receivers.
        DisposableManager.dispose();
        super.onDestroy();
        UnregisterReceiver();
        if (boostReceiver != null) {
            unregisterReceiver(boostReceiver);
        }
    }

    public final void UnregisterReceiver() {
        if (null != mReceiver) {
            unregisterReceiver(mReceiver);
            // Nulling the field makes a second call do nothing, since unregistering a receiver
            // that is not registered throws IllegalArgumentException.
            mReceiver = null;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                Intent intent = new Intent(this, GGMainActivity.class);
                startActivity(intent);
                break;

            case R.id.button_start:
                // IS_PURCHASED_PREF defaults to true, so recording is blocked only when the flag
                // is stored as false.
                if (!GGSharedPref.read("IS_PURCHASED_PREF", true)) {
                    Toast.makeText(this, getString(R.string.gg_premium_toast), Toast.LENGTH_SHORT).show();
                } else {
                    // Check permissions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On Q and later only audio is needed; before Q, storage is checked only
                        // once audio is granted. When a permission is missing, recording starts
                        // from onRequestPermissionsResult instead.
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, 22))
                            hasPermissions = true;
                    } else {
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO, 22)) {
                            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 23))
                                hasPermissions = true;
                        }
                    }

                    //Start screen recording
                    if (hasPermissions) {
                        if (hbRecorder.isBusyRecording()) {
                            hbRecorder.stopScreenRecording();
                            startbtn.setText(R.string.start_recording);
                        } else
                            startRecordingScreen();
                    }
                }
                break;
            case R.id.gfx_app_item_layout:
                intent = new Intent(this, PubgGFXActivity.class);
                startActivity(intent);
                break;
            case R.id.gfx_app_advanced:
                intent = new Intent(this, GfxAdvancedActivity.class);
                startActivity(intent);

                break;
            case R.id.add_game_iv:
                // Adding games requires usage access; without it the access bottom sheet is shown
                // instead.
                if (bottomAsk()) {
                    intentToAddGameActivity();
                }
                break;
            case R.id.special_item_layout:
                intent = new Intent(this, SpecialCharacterActivity.class);
                startActivity(intent);
                break;
        }
    }

    public final void intentToAddGameActivity() {
        Intent intent = new Intent(this, AddGameActivity.class);
        startActivity(intent);
    }

}
