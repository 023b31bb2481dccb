/*
 * Shared base behaviour for the app's activities: it keeps the window in immersive full-screen
 * mode, connects to the billing library to track one premium purchase, copies two remote config
 * flags into shared preferences, and shows interstitial and banner ads based on those stored
 * values. Purchase state, ad switches and the support flags for system settings screens all live
 * in GGSharedPref, so billing callbacks, config fetches and dialogs communicate only through those
 * keys. A subclass should call setupActivity and loadMaxInterstitialAd before any show helper,
 * because the ad helpers use the interstitial object without a null check. The details, exit,
 * storage and hint dialogs each restore full-screen mode when closed, and most closing paths count
 * toward or trigger an interstitial.
 */
package eu.fenrozo.netguard.gamespace;

import app.billing.BillingProcessor;
import billing.BillingEventListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.natasa.progressviews.CircleProgressBar;
import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.ActivityMain;
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import model.BillingError;
import model.ProductInfo;
import model.PurchaseRecord;

import rater.RaterBuilder;
import rater.RaterConfig;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created by loadMaxInterstitialAd and null until then, so every show helper needs that call
     * first.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * Number of consecutive failed loads, which sets the retry delay; a successful load puts it
     * back to 0.
     */
    public int retryAttempt;
    /**
     * Counts calls to showInterstitialWithCounter since the last attempt and lives only as long as
     * this activity instance.
     */
    public int adCounter = 0;
    /**
     * Holds only the details dialog from showRevealDetails, so onStop and onDestroy dismiss that
     * one; the exit and storage dialogs are locals and are not tracked here.
     */
    public Dialog dialog;


    /**
     * Product ids handed to the billing processor as non-consumable; checkPurchaseStatus appends
     * to this list on each call.
     */
    public final List<String> nonConsumableIds = new ArrayList<>();
    public BillingProcessor billingConnector;
    /**
     * Set by checkFirebaseConfig; applyConfig reads from it, so applyConfig must not run before
     * that method.
     */
    public FirebaseRemoteConfig fbRemoteConfig;

    /**
     * Root view of the latest details dialog, kept in a field so the close, back key and show
     * listeners can animate it.
     */
    public View dialogView;

    /*Hide actionbar/statusbar/navbar code*/

    public boolean doubleBackToExitPressedOnce;

    /**
     * Some older devices needs a small delay between UI widget updates
     * and a change of the status and navigation bar.
     */
    private static final int UI_ANIMATION_DELAY = 100;
    /**
     * Created during construction on the thread's looper, which is the UI thread, so the runnables
     * it posts can touch views.
     */
    public final Handler mHideHandler = new Handler();
    public View mContentView;
    /**
     * hideStatusbar removes this runnable from the queue, so a pending reshow can't undo a hide.
     */
    public final Runnable mShowPart2Runnable = () -> {
        // Delayed display of UI elements
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    };
    /**
     * Used by delayedHide so the first hide goes through the full hideStatusbar path.
     */
    public final Runnable mHideRunnable = () -> hideStatusbar();
    /**
     * Reads mContentView, which hideStatusbar assigns just before it posts this runnable.
     */
    public final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Delayed removal of status and navigation bar
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };



    /*Hide actionbar/statusbar/navbar code*/


    public void setupActivity(){

        // Bars are hidden first, then billing connects, then config loads; the later callbacks
        // write their results to shared preferences.
        hideStatusbar();
        checkPurchaseStatus();
        checkFirebaseConfig();

    }

    /**
     * Replaces any pending hide instead of stacking another, so repeated calls leave one hide
     * queued. With UI_ANIMATION_DELAY the bars go after 100 ms plus the 300 ms inside
     * hideStatusbar.
     */
    private void delayedHide(int delayMillis){
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }


    public void checkPurchaseStatus(){
        // Each call appends again, so calling this twice leaves the id in the list twice.
        nonConsumableIds.add(Constant.PRODUCT_ID);//Add a product to the list
        BillingProcessor billingConnector = new BillingProcessor(this, Constant.LICENCE_KEY);
        billingConnector.nonConsumableIds = nonConsumableIds;
        // These flags ask the processor to acknowledge and consume purchases on its own and to
        // log, so the callbacks below only update stored state and show messages.
        billingConnector.autoAcknowledge = true;
        billingConnector.autoConsume = true;
        billingConnector.loggingEnabled = true;
        billingConnector.connect();
        this.billingConnector=billingConnector;


        // Callbacks go to billingEventListener, which writes IS_PURCHASED_PREF, the key the ad
        // methods read.
        billingConnector.listener = billingEventListener;

    }

    public void checkFirebaseConfig(){

        fbRemoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults give getBoolean real values before any fetch succeeds.
        fbRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // Sets a one-hour minimum between fetches that use the default interval; the fetch(0L)
        // calls below pass their own interval of zero.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        fbRemoteConfig.setConfigSettingsAsync(settings);

        // Apply the values already on hand, then fetch fresh ones
        fbRemoteConfig.activate();
        // Runs before any fetch completes, so preferences get the last activated or default values
        // at once.
        applyConfig();

        fbRemoteConfig.fetch(0L);
        // The listener is tied to this activity's lifecycle, so it is dropped if the activity
        // stops before the fetch ends.
        fbRemoteConfig.fetch(0L)
                .addOnCompleteListener(this, this::onFirebaseConfigFetched);


    }


    /**
     * A failed fetch changes nothing and leaves the values applied earlier in place.
     */
    private void onFirebaseConfigFetched(Task<Void> task) {
        if (task.isSuccessful()) {
            fbRemoteConfig.activate();
            applyConfig();
        }
    }

    /**
     * Copies the two remote flags into shared preferences so ad code can read them synchronously.
     * Readers default to false, so ads stay off until a value has been written.
     */
    public void applyConfig() {
        GGSharedPref.write("OPEN_AD_STATUS", fbRemoteConfig.getBoolean("open_ad_status"));
        GGSharedPref.write("INTERSTITIAL_STATUS", fbRemoteConfig.getBoolean("interstitial_status"));
    }



    /*BillingEventListener overrided functions*/
    public BillingEventListener billingEventListener = new BillingEventListener() {

        // Product details are not used; the purchase flag comes only from the purchase and error
        // callbacks below.
        @Override
        public void onProductsFetched(@NonNull List<ProductInfo> productDetails) {
        }

        // Restores ownership: only a record whose sku equals Constant.PRODUCT_ID sets the flag. An
        // empty list or other skus leave the stored flag as it was, and this callback never clears
        // it.
        @Override
        public void onPurchasedProductsFetched(@NonNull List<PurchaseRecord> purchases) {
            for (PurchaseRecord purchase : purchases) {
                String productId = purchase.sku;
                String productName = purchase.product.name;
                if (productId.equals(Constant.PRODUCT_ID))
                {
                    Toast.makeText(BaseActivity.this, "Purchase restored : "+productName, Toast.LENGTH_SHORT).show();
                    GGSharedPref.write("IS_PURCHASED_PREF",true);
                }

            }

        }


        // Sets the flag after the loop whatever the skus are, even when the list is empty; the
        // loop shows one toast per record.
        @Override
        public void onProductsPurchased(@NonNull List<PurchaseRecord> purchases) {

            for (PurchaseRecord purchase : purchases){

                String productName = purchase.product.name;

                Toast.makeText(BaseActivity.this, "Purchased : "+productName, Toast.LENGTH_SHORT).show();
            }

            GGSharedPref.write("IS_PURCHASED_PREF",true);

        }

        // Marks ownership again on acknowledgement; the log and toast appear only in developer
        // mode.
        @Override
        public void onPurchaseAcknowledged(@NonNull PurchaseRecord purchase) {

            GGSharedPref.write("IS_PURCHASED_PREF",true);

            if (Constant.DEVELOPER_MODE){

                String productId = purchase.sku;

                Log.d("BillingConnector", "Acknowledged: " + productId);
                Toast.makeText(BaseActivity.this, "Acknowledged : "+productId, Toast.LENGTH_SHORT).show();

            }



        }

        // Only reports, and only in developer mode; consumption changes no stored state.
        @Override
        public void onPurchaseConsumed(@NonNull PurchaseRecord purchase) {

            if (Constant.DEVELOPER_MODE){

                String productName = purchase.product.name;

                Log.d("BillingConnector", "Consumed: " + productName);
                Toast.makeText(BaseActivity.this, "Consumed : "+productName, Toast.LENGTH_SHORT).show();

            }

        }

        // Ordinals 14 and 15 are the only cases that change the stored flag, to true and to false.
        // Ordinals 8 and 9 only show a message, and any other ordinal does nothing outside
        // developer mode.
        @Override
        public void onBillingError(@NonNull BillingProcessor billingConnector, @NonNull BillingError error) {

            // Error types are matched by their ordinal
            switch (error.errorType.ordinal()) {

                case 8:
                    Toast.makeText(BaseActivity.this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
                    break;
                case 14:
                    GGSharedPref.write("IS_PURCHASED_PREF",true);
                    Toast.makeText(BaseActivity.this, "Greenshark premium already owned", Toast.LENGTH_SHORT).show();
                    break;
                case 15:
                    GGSharedPref.write("IS_PURCHASED_PREF",false);
                    break;
                case 9:
                    Toast.makeText(BaseActivity.this, "network connection is down", Toast.LENGTH_SHORT).show();
                    break;
            }

            if (Constant.DEVELOPER_MODE){
                Log.d("BillingConnector","Error type: "+error.errorType+" Response code: "+error.responseCode+" Message: "+error.message);


                Toast.makeText(BaseActivity.this, "Error type: "+error.errorType+" Response code: "+error.responseCode+" Message: "+error.message, Toast.LENGTH_SHORT).show();

            }
        }
    };


    /**
     * Shows an interstitial only to non-purchasers, when the remote switch is on and an ad has
     * loaded. Otherwise it does nothing and starts no load.
     */
    public void showMaxInterstitialAd(){
        if ((GGSharedPref.read("IS_PURCHASED_PREF", false)== false) && (GGSharedPref.read("INTERSTITIAL_STATUS", false))){
            if (interstitialAd.isReady()){
                interstitialAd.showAd();
            }



        }
    }


    /**
     * Each call replaces the previous ad object; the listener keeps one ad preloaded by reloading
     * after it is hidden or fails to display.
     */
    public void loadMaxInterstitialAd(String adUnit){

        // Create the interstitial ad object with the given ad unit id
        interstitialAd = new MaxInterstitialAd(adUnit, this);



        // Set up listeners for desired events
        interstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad)
            {
                // Interstitial ad is ready to be shown

                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

                retryAttempt++;
                // The delay is 2 to the power of min(6, retryAttempt) seconds: attempts 1, 2 and 3
                // wait 2, 4 and 8 s, and attempt 6 or later waits the 64 s cap.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // When the retry fires it reloads whatever interstitialAd holds at that moment,
                // which is the newer object if loadMaxInterstitialAd ran again in the meantime.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            // Reloads at once, without backoff; only load failures count as retries.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Interstitial ad failed to display, load the next ad
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Interstitial Ad is hidden. Pre-load the next ad
                interstitialAd.loadAd();
            }
        });

        // Load the first ad
        interstitialAd.loadAd();
    }


    /**
     * Tries an ad once every Constant.MAIN_ACTIVITY_INTERSTITIAL_INTENSITY calls for
     * non-purchasers; for purchasers the counter is not touched.
     */
    public void  showInterstitialWithCounter(){

        if (GGSharedPref.read("IS_PURCHASED_PREF", false)==false){

            adCounter = adCounter +1;

            if (Constant.DEVELOPER_MODE){
                Toast.makeText(BaseActivity.this, "adcounter activity"+ String.valueOf(adCounter) , Toast.LENGTH_SHORT).show();
            }

            // The test is exact equality. With an intensity of 3, calls 1 and 2 only count and
            // call 3 tries an ad. The counter resets to 0 whether or not an ad showed or the
            // switch was on.
            if (adCounter == Constant.MAIN_ACTIVITY_INTERSTITIAL_INTENSITY){
                if (GGSharedPref.read("INTERSTITIAL_STATUS", false)){
                    if (interstitialAd.isReady()){
                        interstitialAd.showAd();
                    }

                }
                adCounter = 0;
            }


        }

    }



    /**
     * Opened by the switcher button while the radio screen launches; pressing Ok restores
     * full-screen mode and counts toward the next interstitial.
     */
    public void lteSwitcherHintDialog () {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.gg500);

        builder.setTitle(getString(R.string.switcher_note_title));
        builder.setMessage(getString(R.string.switcher_hint));

        builder.setPositiveButton("Ok", (dialogInterface, which) -> {
            hideStatusbar();
            showInterstitialWithCounter();
        });



        AlertDialog dialog = builder.create();
        dialog.show();

        // The positive button exists only after show, which is why its colour is set after
        // dialog.show().
        Button nbutton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        nbutton.setTextColor(getResources().getColor(R.color.gg_colorAccent));


    }



    // Press back twice within two seconds to leave
    @Override
    public void onBackPressed() {


        // A second press inside the window leaves through the default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            hideStatusbar();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.double_back_pressed_hint), Toast.LENGTH_LONG).show();

        // Clears the flag after 2000 ms, so presses further apart each just show the hint again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);

    }




    /**
     * Builds the details dialog from values the caller has already measured and shows them as
     * text; ram_used_percent also drives the ring. Opening and closing both go through revealShow,
     * which animates from the fab.
     */
    public void showRevealDetails(FloatingActionButton fab, String total_ram, String used_ram, String available_ram, float ram_used_percent, String connectionParam, int ping, int temp, int batteryLevel) {

        fab.setVisibility(View.VISIBLE);

        // Inflated on each call and stored in dialogView, so the close and back handlers animate
        // the latest dialog.
        dialogView = View.inflate(BaseActivity.this, R.layout.gg_dialog_details, null);

        dialog = new Dialog(BaseActivity.this, R.style.MyRevealAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(dialogView);

        MaterialButton switcher = dialog.findViewById(R.id.lte_switcher_btn);
        MaterialButton bgService = dialog.findViewById(R.id.bg_service_button);
        MaterialButton firewall = dialog.findViewById(R.id.firewall_button);

        // The switcher is offered only on a mobile data connection and only while the support
        // flag, true by default, has not been cleared by a failed launch.
        if (connectionParam.equals("Data")) {
            if (GGSharedPref.read("NET_SWITCH_SUPPORT_PREF", true)) {
                switcher.setVisibility(View.VISIBLE);
            } else {
                switcher.setVisibility(View.GONE);
            }
        }else switcher.setVisibility(View.GONE);

        // Dialog Close Button
        ImageView iv = (ImageView) dialog.findViewById(R.id.closeDialogImg);
        iv.setOnClickListener(v -> {
            revealShow(dialogView, false, dialog, fab);
            hideStatusbar();
        });

        TextView gpu_tv = dialog.findViewById(R.id.gpu_tv);
        TextView ram_tv = dialog.findViewById(R.id.total_ram);
        TextView used_ram_tv = dialog.findViewById(R.id.used_ram);
        TextView available_ram_tv = dialog.findViewById(R.id.available_ram);

        CircleProgressBar ram_progressbar = dialog.findViewById(R.id.ram_progressbar);
        TextView ram_percent_tv = dialog.findViewById(R.id.ram_percent_tv);

        TextView connection_tv = dialog.findViewById(R.id.wifi_text);
        TextView ping_tv = dialog.findViewById(R.id.ping);
        TextView temp_tv = dialog.findViewById(R.id.temp_tv);
        TextView battPercent_tv = dialog.findViewById(R.id.battPercent_tv);

        // Combines the device model with the stored GPU renderer and vendor strings.
        gpu_tv.setText(Build.MODEL + " " + getString(R.string.with) + " " + GGSharedPref.read("GPU_RENDERER", null) + " " + getString(R.string.from) + " " + GGSharedPref.read("GPU_VENDOR", null));
        ram_tv.setText(total_ram);
        used_ram_tv.setText(used_ram);
        available_ram_tv.setText(String.valueOf(available_ram));
        ram_progressbar.setProgress(ram_used_percent);
        ram_percent_tv.setText(ram_used_percent + "%");
        connection_tv.setText(connectionParam);
        ping_tv.setText(String.valueOf(ping));
        temp_tv.setText(String.valueOf(temp));
        battPercent_tv.setText(String.valueOf(batteryLevel));

        switcher.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // An explicit component launch throws where that settings screen is missing; the
                // catch turns the support flag off so the button stays hidden in later dialogs.
                try {
                    // Open the phone radio info screen
                    Intent intent = new Intent(Intent.ACTION_MAIN);

                    intent.setClassName("com.android.settings","com.android.settings.RadioInfo");

                    Toast.makeText(BaseActivity.this, getString(R.string.hint_switcher), Toast.LENGTH_LONG).show();
                    lteSwitcherHintDialog();
                    startActivity(intent);

                } catch (Exception ex) {

                    GGSharedPref.write("NET_SWITCH_SUPPORT_PREF", false);

                    Toast.makeText(BaseActivity.this, getString(R.string.setting_not_supported), Toast.LENGTH_LONG).show();
                }

            }

        });

        firewall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The ad request and the start of ActivityMain both happen on the same click.
                showMaxInterstitialAd();

                Intent allow_intent = new Intent(BaseActivity.this, ActivityMain.class);

                startActivity(allow_intent);
            }

        });

        // Uses the same support flag scheme as the switcher, but the button shows on any
        // connection type.
        if (GGSharedPref.read("BG_SERVICE_SUPPORT_PREF", true)) {
            bgService.setVisibility(View.VISIBLE);
        } else {
            bgService.setVisibility(View.GONE);
        }

        bgService.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    // Open the running services screen
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The component is named explicitly; if the system has no such activity,
                    // startActivity throws and the catch below runs.
                    intent.setClassName("com.android.settings", "com.android.settings.RunningServices");

                    startActivity(intent);

                } catch (Exception ex) {

                    GGSharedPref.write("BG_SERVICE_SUPPORT_PREF", false);

                    Toast.makeText(BaseActivity.this, getString(R.string.setting_not_supported), Toast.LENGTH_LONG).show();
                }

            }

        });

        // The reveal waits for the show event because revealShow reads the view's laid-out width
        // and height.
        dialog.setOnShowListener(dialogInterface -> revealShow(dialogView, true, null, fab));
        // Back closes the dialog through the reverse animation and is consumed, so the default
        // handling does not dismiss it abruptly; other keys fall through.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                revealShow(dialogView, false, dialog, fab);
                hideStatusbar();
                return true;
            }
            return false;
        });


        // A transparent window background leaves only the revealed circle visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.show();
    }

    // Circular reveal of the details dialog from the fab; on hide, dismisses the dialog when done
    private void revealShow(View rootView, boolean show, final Dialog dialog, final FloatingActionButton fab) {

        // Expects the layout to contain a view with id dialog; all the geometry below uses that
        // view's current size.
        final View view = rootView.findViewById(R.id.dialog);

        // The end radius is the view's diagonal, so the circle reaches every corner: a 1080 by
        // 1920 px view gives hypot of about 2202 px.
        int endRadius = (int) Math.hypot(view.getWidth(), view.getHeight());

        // Centre x is the fab's horizontal middle, e.g. x 900 and width 140 give 970; centre y
        // sits 56 px below the fab's bottom edge.
        int cx = (int) (fab.getX() + (fab.getWidth() / 2));
        int cy = (int) (fab.getY()) + fab.getHeight() + 56;

        if (show) {
            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, endRadius);

            view.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(500);
            revealAnimator.start();

        } else {

            // The reverse reveal shrinks from the full diagonal to zero; a dialog is passed only
            // for this branch, and the show call passes null.
            Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, endRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Dismissing after the animation keeps the shrink visible; then the fab is
                    // hidden, and the rating prompt and an interstitial may follow.
                    dialog.dismiss();
                    fab.setVisibility(View.GONE);
                    view.setVisibility(View.INVISIBLE);

                    checkRater();

                    // showMaxInterstitialAd checks this switch as well, so this test only skips
                    // the call early.
                    if (GGSharedPref.read("INTERSTITIAL_STATUS", false)) {
                        showMaxInterstitialAd();
                    }
                }
            });
            anim.setDuration(500);
            anim.start();
        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onCreate and onStart, once the window exists.
        super.onPostCreate(savedInstanceState);

        // Trigger the initial hide() shortly after the activity has been
        // created.
        delayedHide(UI_ANIMATION_DELAY);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the bars again on every resume, since they can come back while another screen is
        // in front.
        hideStatusbar();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Dismisses the details dialog before the window goes away; setting the field to null
        // makes the same check in onDestroy skip it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * Exit confirmation; the banner is built only for non-purchasers, and setCancelable(false)
     * leaves the two buttons as the only way out.
     */
    public void exitDialog(){
        Dialog dialog = new Dialog(BaseActivity.this);
        dialog.setContentView(R.layout.gg_dialog_exit);


        MaterialButton exitBtn = dialog.findViewById(R.id.exitbtn);
        MaterialButton cancelBtn =  dialog.findViewById(R.id.cancelbtn);

        RelativeLayout banner = dialog.findViewById(R.id.banner_container);


        if (GGSharedPref.read("IS_PURCHASED_PREF", false)== false){


            MaxAdView adView = new MaxAdView(Constant.APPLOVIN_BANNER_AD_UNIT, this);

            // Stretch to the width of the screen
            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            // Banner height depends on whether the device is a tablet
            boolean isTablet = AppLovinSdkUtils.isTablet(BaseActivity.this);
            // 90 dp on tablets and 50 dp elsewhere, converted to pixels for this screen's density.
            int heightPx = AppLovinSdkUtils.dpToPx( this, isTablet ? 90 : 50 );

            adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));

            adView.setBackgroundColor(Color.TRANSPARENT);

            // Clearing the container first keeps a single banner in it.
            banner.removeAllViews();
            banner.addView(adView);
            adView.loadAd();

        }



        dialog.show();
        dialog.setCancelable(false);


        // finish closes only this activity.
        exitBtn.setOnClickListener(v -> finish());
        // Cancel counts toward the next interstitial and restores full-screen mode.
        cancelBtn.setOnClickListener(v -> {
            showInterstitialWithCounter();
            dialog.dismiss();
            hideStatusbar();
        });


    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, so reaching
     * the next line means the package is present.
     */
    public boolean checkAppInstalled(String name) {
        boolean app_installed = false;
        try
        {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            app_installed = false;
        }
        return app_installed ;
    }


    /**
     * Runs each time a details dialog closes. monitor and showIfMeetsConditions are called every
     * time, so the library's own thresholds, not this method, decide whether a prompt appears.
     */
    public void checkRater() {

        RaterBuilder builder = RaterBuilder.getInstance(this);
        builder.days = 3;
        builder.usesUntil = 7;
        builder.events = 7;

        RaterConfig config = builder.config;
        config.showLaterButton = true;
        // The later button is offered and the never button is hidden.
        config.showNeverButton = false;

        String title = getString(R.string.rate_title);
        builder.config.title = title;

        String message = getString(R.string.rate_text);
        builder.config.message = message;

        String later = getString(R.string.rate_later);
        builder.config.laterText = later;

        builder.config.rateText = "Rate";

        builder.monitor();
        RaterBuilder.showIfMeetsConditions(this);


    }


    /**
     * StorageStatsManager needs API 26, so older devices get only an error toast.
     */
    public void showStorageVolumeDialog() {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Dialog dialog = new Dialog(this);


                dialog.setContentView(R.layout.gg_dialog_storage);

                ImageView imageView = dialog.findViewById(R.id.dialog_image_bg);

                TextView storage_total = dialog.findViewById(R.id.total_storage);
                TextView storage_used = dialog.findViewById(R.id.used_storage);
                TextView storage_free = dialog.findViewById(R.id.free_storage);

                Button closeButton = dialog.findViewById(R.id.close_btn);

                CircleProgressBar storage_progressbar = dialog.findViewById(R.id.storage_progressbar);
                TextView storage_percent_tv = dialog.findViewById(R.id.storage_percent_tv);

                Glide.with(this).
                        load(R.drawable.xexagon_bg).
                        centerCrop().
                        into(imageView);

                StorageStatsManager storageStatsManager = null;
                StorageManager storageManager = null;


                storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);

                storageManager = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);


                // If either service is missing, the method returns before showing anything.
                if ((storageManager == null) || (storageStatsManager == null)) {
                    return;
                }

                List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();

                for (StorageVolume storageVolume : storageVolumes)

                {

                    UUID uuid = null;
                    String uuidStr = storageVolume.getUuid();

                    try {
                    // A null UUID marks the primary shared storage, which is read through
                    // StorageManager.UUID_DEFAULT.
                    if (uuidStr == null) {

                        uuid = StorageManager.UUID_DEFAULT;


                    } else uuid = UUID.fromString(uuidStr);


                        // Each readable volume overwrites the same views, so the dialog ends up
                        // showing the last volume that didn't throw.
                        storage_total.setText(Formatter.formatShortFileSize(this, storageStatsManager.getTotalBytes(uuid)));

                        storage_used.setText(Formatter.formatShortFileSize(this, storageStatsManager.getTotalBytes(uuid) - storageStatsManager.getFreeBytes(uuid)));

                        storage_free.setText(Formatter.formatShortFileSize(this, storageStatsManager.getFreeBytes(uuid)));

                        // The ring shows the free share: 32 GB free of 128 GB gives 0.25, shown as
                        // 25%. The int cast truncates, so 25.9 becomes 25.
                        float percent_raw = (float) storageStatsManager.getFreeBytes(uuid) / (float) storageStatsManager.getTotalBytes(uuid);

                        int percent = (int) (percent_raw * 100f);

                        storage_progressbar.setProgress(percent);
                        storage_percent_tv.setText(percent + "%");

                    } catch (Exception ex) {
                        // Skip volumes whose id is no UUID (such as a removable card's) or whose
                        // stats can't be read
                    }

                }


                // The dialog shows even if every volume threw, and then keeps the layout's initial
                // texts.
                dialog.show();
                dialog.setCancelable(false);

                // This button is the only way out, since the dialog isn't cancelable.
                closeButton.setOnClickListener(v -> {
                    showInterstitialWithCounter();
                    dialog.dismiss();
                    hideStatusbar();
                });

            } else

                Toast.makeText(this, getString(R.string.went_wrong), Toast.LENGTH_LONG).show();




    }

       /**
        * Hides the action bar at once and the system bars 300 ms later through mHidePart2Runnable;
        * the decor view is fetched again on each call.
        */
       public void hideStatusbar() {


        mContentView = getWindow().getDecorView();


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }


        // Cancel a pending show and hide the system bars after a short delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        // Each call posts its own run, and repeated runs set the same flags.
        mHideHandler.postDelayed(mHidePart2Runnable, 300);
    }



}
