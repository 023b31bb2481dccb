/*
 * Settings screen that offers a single pro product for purchase and hosts a preference fragment
 * with two checkbox settings. onCreate builds a BillingProcessor for that one non-consumable ID
 * and registers the anonymous listener, whose callbacks write the "IS_PURCHASED_PREF" flag to
 * GGSharedPref and show toasts. onCreate and onResume read the same flag to show or hide the
 * purchase container, so that flag is the shared state linking billing events to the layout.
 * GGSharedPref.init runs before any read or write, in both the activity and the fragment.
 */
package eu.fenrozo.netguard.gamespace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import billing.BillingEventListener;
import app.billing.BillingProcessor;
import app.billing.SkuMatchPredicate;

import model.BillingError;
import model.ProductInfo;
import model.PurchaseRecord;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.util.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

    /**
     * IDs handed to setNonConsumableIds; filled with the single product ID in onCreate before the
     * builder chain reads it.
     */
    public final List<String> nonConsumableIds = new ArrayList<>();
    /**
     * Assigned in onCreate before the listener is registered, so onProductsPurchased can hide it.
     */
    public LinearLayout purchaseContainer;
    public BillingProcessor billingConnector;
    public BillingEventListener billingEventListener = new BillingEventListener() {
        @Override
        public void onProductsFetched(List<ProductInfo> productRecords) {//all the available products

        }

        @Override
        public void onPurchasedProductsFetched(List<PurchaseRecord> purchaseRecords) {//all the purchased products

            // Only records whose own sku equals Constant.PRODUCT_ID set the flag; other records
            // are skipped, and an empty list leaves the flag as it was, since nothing here clears
            // it.
            for (PurchaseRecord record : purchaseRecords) {
                String sku = record.sku;
                // The match uses record.sku, while the toast shows record.product.sku.
                String productId = record.product.sku;

                if (sku.equals(Constant.PRODUCT_ID)) {
                    String remaining = "Purchase restored : " + productId;
                    Toast.makeText(SettingsActivity.this, remaining, Toast.LENGTH_SHORT).show();
                    GGSharedPref.write("IS_PURCHASED_PREF", true);
                }
            }
        }

        @Override
        public void onProductsPurchased(List<PurchaseRecord> purchaseRecords) {//all the newly purchased products
            for (PurchaseRecord record : purchaseRecords) {
                String productId = record.product.sku;
                String text = "Purchased : " + productId;
                Toast.makeText(SettingsActivity.this, text, Toast.LENGTH_SHORT).show();
            }
            // Set once after the loop whatever SKUs arrived, even for an empty list; the container
            // is hidden at once instead of waiting for the next onResume.
            GGSharedPref.write("IS_PURCHASED_PREF", true);
            purchaseContainer.setVisibility(View.GONE);
        }

        @Override
        public void onPurchaseAcknowledged(PurchaseRecord record) {//once purchase has been acknowledged
            // Written regardless of DEVELOPER_MODE; only the log and toast depend on it.
            GGSharedPref.write("IS_PURCHASED_PREF", true);
            if (Constant.DEVELOPER_MODE) {
                String productId = record.sku;
                Log.d("BillingConnector", "Acknowledged: " + productId);
                String text2 = "Acknowledged : " + productId;
                Toast.makeText(SettingsActivity.this, text2, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPurchaseConsumed(PurchaseRecord record) { //once purchase has been consumed
            if (Constant.DEVELOPER_MODE) {
                String productId = record.product.sku;
                Log.d("BillingConnector", "Consumed: " + productId);
                String text2 = "Consumed : " + productId;
                Toast.makeText(SettingsActivity.this, text2, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onBillingError(BillingProcessor billingProcessor, BillingError billingError) {
            // Only ITEM_NOT_OWNED clears the flag and only ITEM_ALREADY_OWNED sets it; other types
            // leave it unchanged. Visibility is not touched here, so a cleared flag shows the
            // container only on the next onResume.
            switch (billingError.errorType) {
                case USER_CANCELED:
                    Toast.makeText(SettingsActivity.this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
                    break;
                case ITEM_NOT_OWNED:
                    GGSharedPref.write("IS_PURCHASED_PREF", false);
                    break;
                case ITEM_ALREADY_OWNED:
                    GGSharedPref.write("IS_PURCHASED_PREF", true);
                    Toast.makeText(SettingsActivity.this, getString(R.string.app_name) + "  pro version already owned", Toast.LENGTH_SHORT).show();
                    break;
                case SERVICE_UNAVAILABLE:
                    Toast.makeText(SettingsActivity.this, "network connection is down", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            // Debug output repeats the error type, response code and message both to logcat and as
            // a toast.
            if (Constant.DEVELOPER_MODE) {
                Log.d("BillingConnector", "Error type: " + billingError.errorType + " Response code: " + billingError.responseCode + " Message: " + billingError.message);
                Toast.makeText(SettingsActivity.this, "Error type: " + billingError.errorType + " Response code: " + billingError.responseCode + " Message: " + billingError.message, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_activity_settings);
        GGSharedPref.init(this);

        purchaseContainer = findViewById(R.id.ll_purchase_container);
        Button purchaseBtn = findViewById(R.id.purchase_btn);

        // Must precede the builder chain, which passes this list to setNonConsumableIds before
        // initialize.
        nonConsumableIds.add(Constant.PRODUCT_ID);

        boolean loadSkuDetails = true;
        final String RSA_BASE_64_KEY = Constant.LICENCE_KEY;

        billingConnector = new BillingProcessor(this, RSA_BASE_64_KEY);
        billingConnector
                .setNonConsumableIds(nonConsumableIds)
                .autoConnect(loadSkuDetails)
                .autoVerify(true)
                .enableDebugLogging(true)
                .initialize();

        // Registered after initialize; the click handler registers the same instance again.
        billingConnector.setEventListener(billingEventListener); //Gets billing events and return status to this class

        // if purchase is already done then don't show the container
        boolean isVersionPurchased = GGSharedPref.read("IS_PURCHASED_PREF", false);
        // The initial visibility comes from the stored flag alone, so a purchase recorded in an
        // earlier session hides the panel before billing reports anything.
        if (isVersionPurchased) {
            purchaseContainer.setVisibility(View.GONE);
        } else {
            purchaseContainer.setVisibility(View.VISIBLE);
        }

        purchaseBtn.setOnClickListener(view -> {
            BillingProcessor processor = billingConnector;
            Activity activity = SettingsActivity.this;
            String productId = Constant.PRODUCT_ID;
            // Launches the Play billing flow for the pro product
            if (processor.isPurchasable(productId)) {
                Optional optional = processor.fetchedProducts.stream().filter(new SkuMatchPredicate(productId, 0)).findFirst();
                if (optional.isPresent()) {
                    SkuDetails skuDetails = ((ProductInfo) optional.get()).skuDetails;
                    processor.billingClient.launchBillingFlow(activity,
                            BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
                } else if (processor.loggingEnabled) {
                    Log.d("BillingConnector",
                            "Billing client can not launch billing flow because SKU details are missing");
                }
            }
            // Runs on every click, whether or not a flow was launched.
            billingConnector.setEventListener(billingEventListener);
        });

        FragmentManager fm = getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction ft = fm.beginTransaction();
        // replace removes any fragment already in R.id.layout, so a recreated activity ends up
        // with one preference fragment.
        ft.replace(R.id.layout, new MyPreferenceFragment());
        ft.commit();

        // Checked after the purchase flag so a detected flag hides the container even when the
        // purchase check made it visible.
        boolean isPiracyDetected = GGSharedPref.read("PIRACY_DETECTED", false);
        if (isPiracyDetected) {
            purchaseContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume, so flag changes made by billing callbacks while the screen was
        // away (for example ITEM_NOT_OWNED clearing it) show up here.
        boolean isVersionPro = GGSharedPref.read("IS_PURCHASED_PREF", false);
        if (isVersionPro) {
            purchaseContainer.setVisibility(View.GONE);
        } else {
            purchaseContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static nested fragment, so the framework can re-create it without an outer activity
     * instance.
     */
    public static class MyPreferenceFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            // PreferenceFragmentCompat.onCreate calls onCreatePreferences, so the preferences
            // looked up below exist only after this call.
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            // Initialised again with the host activity because the fragment may be created without
            // the activity having done so first.
            GGSharedPref.init(getActivity());

            // Assumes main_preferences defines this key; a missing key makes findPreference return
            // null and the next line throw.
            Preference memPref = findPreference("MEMORY_PREF");
            memPref.setOnPreferenceChangeListener((preference, newValue) -> {
                CheckBoxPreference pref = (CheckBoxPreference) preference;
                // Mirrors the new checkbox value into GGSharedPref; returning true also lets the
                // preference store its own value.
                GGSharedPref.write("MEMORY_PREF", (Boolean) newValue);
                return true;
            });

            Preference networkPref = findPreference("NETWORK_PREF");
            networkPref.setOnPreferenceChangeListener((preference, newValue) -> {
                CheckBoxPreference pref = (CheckBoxPreference) preference;
                // Same pattern as MEMORY_PREF: the cast newValue must be a Boolean, which a
                // checkbox preference supplies.
                GGSharedPref.write("NETWORK_PREF", (Boolean) newValue);
                return true;
            });
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            // Inflates the XML that must declare the MEMORY_PREF and NETWORK_PREF checkboxes used
            // in onCreate.
            addPreferencesFromResource(R.xml.main_preferences);
        }


    }
}
