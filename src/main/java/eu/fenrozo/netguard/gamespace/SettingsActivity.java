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

import billingflow.BillingResult;
import billingflow.BuyParams;
import billingflow.BuyTask;
import billingflow.BuyWithExtrasTask;
import billingflow.ResponseCode;

import billingmodel.BillingError;
import billingmodel.ProductRecord;
import billingmodel.PurchaseRecord;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;
import com.titaniumapp.gggameturbo.R;

import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import j$.util.Collection$_EL;
import j$.util.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity {

    public final List<String> nonConsumableIds = new ArrayList<>();
    public LinearLayout purchaseContainer;
    public BillingProcessor billingConnector;
    public BillingEventListener billingEventListener = new BillingEventListener() {
        @Override
        public void onProductsFetched(List<ProductRecord> productRecords) {//all the available products

        }

        @Override
        public void onPurchasedProductsFetched(List<PurchaseRecord> purchaseRecords) {//all the purchased products

            for (PurchaseRecord record : purchaseRecords) {
                String sku = record.sku;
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
            GGSharedPref.write("IS_PURCHASED_PREF", true);
            purchaseContainer.setVisibility(View.GONE);
        }

        @Override
        public void onPurchaseAcknowledged(PurchaseRecord record) {//once purchase has been acknowledged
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
            switch (billingError.type) {
                case PURCHASE_CANCEL:
                    Toast.makeText(SettingsActivity.this, "Purchase cancelled", Toast.LENGTH_SHORT).show();
                    break;
                case ACCOUNT_NOT_FOUND:
                    GGSharedPref.write("IS_PURCHASED_PREF", false);
                    break;
                case ALREADY_OWN:
                    GGSharedPref.write("IS_PURCHASED_PREF", true);
                    Toast.makeText(SettingsActivity.this, getString(R.string.app_name) + "  pro version already owned", Toast.LENGTH_SHORT).show();
                    break;
                case NETWORK_DOWN:
                    Toast.makeText(SettingsActivity.this, "network connection is down", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

            if (Constant.DEVELOPER_MODE) {
                Log.d("BillingConnector", "Error type: " + billingError.type + " Response code: " + billingError.responseCode + " Message: " + billingError.message);
                Toast.makeText(SettingsActivity.this, "Error type: " + billingError.type + " Response code: " + billingError.responseCode + " Message: " + billingError.message, Toast.LENGTH_SHORT).show();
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

        billingConnector.setEventListener(billingEventListener); //Gets billing events and return status to this class

        // if purchase is already done then don't show the container
        boolean isVersionPurchased = GGSharedPref.read("IS_PURCHASED_PREF", false);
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
            launchFlow:
            {
                if (processor.isPurchasable(productId)) {
                    Optional optional = Collection$_EL.stream(processor.fetchedProducts).filter(new SkuMatchPredicate(productId, 0)).findFirst();
                    if (optional.isPresent()) {
                        SkuDetails skuDetails = ((ProductRecord) optional.get()).skuDetails;
                        com.android.billingclient.api.a_2 client = processor.billingClient;
                        ArrayList<SkuDetails> skuList = new ArrayList<>();
                        skuList.add(skuDetails);
                        if (skuList.isEmpty()) {
                            throw new IllegalArgumentException("SkuDetails must be provided.");
                        }
                        int size = skuList.size();
                        int next;
                        for (int index = 0; index < size; index = next) {
                            next = index + 1;
                            if (skuList.get(index) == null) {
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }
                        if (skuList.size() > 1) {
                            SkuDetails first = skuList.get(0);
                            String firstType = first.getType();
                            int typeCount = skuList.size();
                            for (int index = 0; index < typeCount; index++) {
                                SkuDetails other = skuList.get(index);
                                if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                        && !firstType.equals(other.getType())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String firstPackage = first.c();
                            int packageCount = skuList.size();
                            for (int index = 0; index < packageCount; index++) {
                                SkuDetails other = skuList.get(index);
                                if (!firstType.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                        && !firstPackage.equals(other.c())) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }
                        BuyParams params = new BuyParams();
                        params.hasSkuPackageName = !skuList.get(0).c().isEmpty();
                        params.primaryExtra = null;
                        params.secondaryExtra = null;
                        params.reservedExtra = null;
                        params.extraMode = 0;
                        params.skuDetailsList = skuList;
                        params.extraFlag = false;
                        com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) client;
                        if (!clientImpl.a()) {
                            clientImpl.d(ResponseCode.SERVICE_DISCONNECTED);
                        } else {
                            ArrayList flowSkus = new ArrayList<>();
                            flowSkus.addAll(params.skuDetailsList);
                            SkuDetails details = (SkuDetails) flowSkus.get(0);
                            String skuType = details.getType();
                            if (skuType.equals("subs") && !clientImpl.h) {
                                zza.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                clientImpl.d(ResponseCode.SUBSCRIPTIONS_UNSUPPORTED);
                            } else if ((!params.extraFlag && params.primaryExtra == null && params.secondaryExtra == null
                                    && params.extraMode == 0 && !params.hasSkuPackageName ? 0 : 1) != 0
                                    && !clientImpl.k) {
                                zza.zzk("BillingClient",
                                        "Current client doesn't support extra params for buy intent.");
                                clientImpl.d(ResponseCode.EXTRA_PARAMS_UNSUPPORTED);
                            } else if (flowSkus.size() > 1 && !clientImpl.r) {
                                zza.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                clientImpl.d(ResponseCode.MULTI_ITEM_UNSUPPORTED);
                            } else {
                                String skuText = "";
                                for (int index = 0; index < flowSkus.size(); index++) {
                                    String prefix = String.valueOf(skuText);
                                    String item = String.valueOf(flowSkus.get(index));
                                    int prefixLength = prefix.length();
                                    int itemLength = item.length();
                                    skuText = new StringBuilder(prefixLength + itemLength).append(prefix).append(item).toString();
                                    if (index < flowSkus.size() - 1) {
                                        skuText = String.valueOf(skuText).concat(", ");
                                    }
                                }
                                int textLength = String.valueOf(skuText).length();
                                int typeLength = skuType.length();
                                zza.zzj("BillingClient",
                                        new StringBuilder(textLength + 41 + typeLength)
                                                .append("Constructing buy intent for ").append(skuText)
                                                .append(", item type: ").append(skuType).toString());
                                Future future;
                                if (clientImpl.k) {
                                    Bundle extras = zza.zze(params, clientImpl.m, clientImpl.s, clientImpl.b);
                                    ArrayList<String> detailTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> docIds = new ArrayList<>();
                                    int count = flowSkus.size();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    int hasOfferType = 0;
                                    boolean hasDocId = false;
                                    for (int index = 0; index < count; index++) {
                                        SkuDetails item = (SkuDetails) flowSkus.get(index);
                                        if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                            detailTokens.add(item.b.optString("skuDetailsToken"));
                                        }
                                        String json = item.a;
                                        String offerIdToken = "";
                                        try {
                                            offerIdToken = new JSONObject(json).optString("offer_id_token");
                                        } catch (JSONException e) {}
                                        String offerId = item.b.optString("offer_id");
                                        int offerType = item.b.optInt("offer_type");
                                        String docId = item.b.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        hasOfferType |= offerType != 0 ? 1 : 0;
                                        hasDocId |= !TextUtils.isEmpty(docId);
                                        docIds.add(docId);
                                    }
                                    if (!detailTokens.isEmpty()) {
                                        extras.putStringArrayList("skuDetailsTokens", detailTokens);
                                    }
                                    if (hasOfferIdToken) {
                                        if (!clientImpl.p) {
                                            clientImpl.d(ResponseCode.OFFER_TOKEN_UNSUPPORTED);
                                            break launchFlow;
                                        }
                                        extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType != 0) {
                                        extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasDocId) {
                                        extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                    }
                                    int hasPackage;
                                    if (!TextUtils.isEmpty(details.c())) {
                                        extras.putString("skuPackageName", details.c());
                                        hasPackage = 1;
                                    } else {
                                        hasPackage = 0;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extras.putString("accountName", null);
                                    }
                                    int skuCount = flowSkus.size();
                                    int skuIndex = 1;
                                    if (skuCount > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(flowSkus.size() - 1);
                                        ArrayList<String> additionalTypes = new ArrayList<>(flowSkus.size() - 1);
                                        for (; skuIndex < flowSkus.size(); skuIndex++) {
                                            additionalSkus.add(((SkuDetails) flowSkus.get(skuIndex)).getSku());
                                            additionalTypes.add(((SkuDetails) flowSkus.get(skuIndex)).getType());
                                        }
                                        extras.putStringArrayList("additionalSkus", additionalSkus);
                                        extras.putStringArrayList("additionalSkuTypes", additionalTypes);
                                    }
                                    if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                        extras.putString("proxyPackage", proxyPackage);
                                        try {
                                            extras.putString("proxyPackageVersion",
                                                    clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extras.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    int apiVersion;
                                    if (clientImpl.q && hasPackage != 0) {
                                        apiVersion = 15;
                                    } else if (clientImpl.m) {
                                        apiVersion = 9;
                                    } else {
                                        apiVersion = params.extraFlag ? 7 : 6;
                                    }
                                    future = clientImpl.f(new BuyWithExtrasTask(clientImpl, apiVersion, details, skuType, params, extras), 5000L, null, clientImpl.c);
                                } else {
                                    future = clientImpl.f(new BuyTask(clientImpl, details, skuType), 5000L, null, clientImpl.c);
                                }
                                try {
                                    Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = zza.zza(result, "BillingClient");
                                    String debugMessage = zza.zzh(result, "BillingClient");
                                    if (responseCode != 0) {
                                        zza.zzk("BillingClient",
                                                new StringBuilder(52)
                                                        .append("Unable to buy item, Error response code: ").append(responseCode)
                                                        .toString());
                                        BillingResult billingResult = new BillingResult();
                                        billingResult.responseCode = responseCode;
                                        billingResult.debugMessage = debugMessage;
                                        clientImpl.d(billingResult);
                                        break launchFlow;
                                    }
                                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT",
                                            (PendingIntent) result.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    int skuTextLength = String.valueOf(skuText).length();
                                    zza.zzk("BillingClient",
                                            new StringBuilder(skuTextLength + 68)
                                                    .append("Time out while launching billing flow: ; for sku: ").append(skuText)
                                                    .append("; try to reconnect").toString());
                                    clientImpl.d(ResponseCode.SERVICE_TIMEOUT);
                                    break launchFlow;
                                } catch (Exception e) {
                                    int skuTextLength = String.valueOf(skuText).length();
                                    zza.zzk("BillingClient",
                                            new StringBuilder(skuTextLength + 69)
                                                    .append("Exception while launching billing flow: ; for sku: ")
                                                    .append(skuText).append("; try to reconnect").toString());
                                    clientImpl.d(ResponseCode.SERVICE_DISCONNECTED);
                                    break launchFlow;
                                }
                                BillingResult ok = ResponseCode.OK;
                            }
                        }
                    } else if (processor.enableLogging) {
                        Log.d("BillingConnector",
                                "Billing client can not launch billing flow because SKU details are missing");
                    }
                }
            }
            billingConnector.setEventListener(billingEventListener);
        });

        FragmentManager fm = getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout, new MyPreferenceFragment());
        ft.commit();

        boolean isPiracyDetected = GGSharedPref.read("PIRACY_DETECTED", false);
        if (isPiracyDetected) {
            purchaseContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean isVersionPro = GGSharedPref.read("IS_PURCHASED_PREF", false);
        if (isVersionPro) {
            purchaseContainer.setVisibility(View.GONE);
        } else {
            purchaseContainer.setVisibility(View.VISIBLE);
        }
    }

    public static class MyPreferenceFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
            GGSharedPref.init(getActivity());

            Preference memPref = findPreference("MEMORY_PREF");
            memPref.setOnPreferenceChangeListener((preference, newValue) -> {
                CheckBoxPreference pref = (CheckBoxPreference) preference;
                GGSharedPref.write("MEMORY_PREF", pref.isChecked());
                return true;
            });

            Preference networkPref = findPreference("NETWORK_PREF");
            networkPref.setOnPreferenceChangeListener((preference, newValue) -> {
                CheckBoxPreference pref = (CheckBoxPreference) preference;
                GGSharedPref.write("NETWORK_PREF", pref.isChecked());
                return true;
            });
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            addPreferencesFromResource(R.xml.main_preferences);
        }


    }
}
