/*
 * Wraps a Play BillingClient for in-app products. connect() starts the connection, and a
 * successful setup queries the SkuDetails of the ids set through setNonConsumableIds. resume() and
 * the purchase flow's onPurchasesUpdated pass purchases through processPurchases, which filters,
 * records and settles each one. Every result and error reaches the BillingEventListener by a post
 * to a main-looper Handler, so listener calls run on the main thread. The setters must run before
 * initialize() or connect(), and a listener must be set before any callback fires, because the
 * disconnect and verification callbacks call it directly.
 */
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import billing.BillingEventListener;
import enums.ErrorType;

import java.util.ArrayList;
import java.util.List;

import model.BillingError;
import model.ProductInfo;
import model.PurchaseRecord;
import response.BillingResponse;

/**
 * Drives the Play Billing client: connects, fetches the products' SkuDetails, fetches owned
 * purchases, verifies each purchase's signature against the licence key, acknowledges or consumes
 * it, and reports everything to the listener on the main thread.
 */
public class BillingProcessor implements PurchasesUpdatedListener {
  public final String publicKey;
  public final BillingClient billingClient;
  /**
   * Every listener call in this class is posted here, so it runs on the main thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  public BillingEventListener listener;
  /**
   * Replaced by reference, not copied. connect() copies it into skus, and settle() uses membership
   * in it to choose acknowledging over consuming.
   */
  public List<String> nonConsumableIds = new ArrayList<>();
  public final List<String> skus = new ArrayList<>();
  /**
   * Refilled on each successful SkuDetails query; processPurchases looks products up here by sku.
   */
  public final List<ProductInfo> fetchedProducts = new ArrayList<>();
  /**
   * Every purchase record that processPurchases accepts is appended here, across all queries and
   * updates.
   */
  public final List<PurchaseRecord> purchases = new ArrayList<>();
  public boolean autoAcknowledge = true;
  /**
   * Defaults to false, so consumable purchases are left unconsumed unless this is set.
   */
  public boolean autoConsume;
  public boolean loggingEnabled;
  public boolean shouldAutoConnect;
  public boolean shouldVerify = true;

  /**
   * Uses the application context so the client does not hold an Activity. The processor registers
   * itself as the purchases-updated listener.
   */
  public BillingProcessor(Context context, String publicKey) {
    this.publicKey = publicKey;
    this.billingClient = BillingClient.newBuilder(context.getApplicationContext())
        .enablePendingPurchases()
        .setListener(this)
        .build();
  }

  public BillingProcessor setNonConsumableIds(List<String> ids) {
    nonConsumableIds = ids;
    return this;
  }

  public BillingProcessor autoConnect(boolean autoConnect) {
    shouldAutoConnect = autoConnect;
    return this;
  }

  public BillingProcessor autoVerify(boolean verify) {
    shouldVerify = verify;
    return this;
  }

  public BillingProcessor enableDebugLogging(boolean enable) {
    loggingEnabled = enable;
    return this;
  }

  /**
   * Connects only when autoConnect(true) was called first; otherwise the caller must call
   * connect() itself.
   */
  public void initialize() {
    if (shouldAutoConnect) {
      connect();
    }
  }

  public void setEventListener(BillingEventListener listener) {
    this.listener = listener;
  }

  public Handler getHandler() {
    return handler;
  }

  /**
   * Writes under the tag "BillingConnector", and only when enableDebugLogging(true) was set.
   */
  public void log(String message) {
    if (loggingEnabled) {
      Log.d("BillingConnector", message);
    }
  }

  /**
   * Rebuilds skus from nonConsumableIds on each call, so ids set after a disconnect take effect on
   * the next connect.
   */
  public void connect() {
    skus.clear();
    skus.addAll(nonConsumableIds);
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult result) {
        // Only an OK setup goes on to fetch products; any other code goes through reportError.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
          log("Billing service: connected");
          fetchProducts();
        } else {
          reportError(result);
        }
      }

      @Override
      public void onBillingServiceDisconnected() {
        log("Billing service: disconnected");
        // Reported as CLIENT_DISCONNECTED with code 99. Nothing here reconnects, so the caller
        // must call connect() again.
        handler.post(() -> listener.onBillingError(BillingProcessor.this,
            new BillingError(ErrorType.CLIENT_DISCONNECTED, "Billing service: disconnected", 99)));
      }
    });
  }

  private void fetchProducts() {
    // With no ids there is nothing to query, so an error runnable (2) is posted and no request is
    // made.
    if (skus.isEmpty()) {
      handler.post(new BillingErrorRunnable(this, 2));
      return;
    }
    SkuDetailsParams params = SkuDetailsParams.newBuilder()
        .setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
    billingClient.querySkuDetailsAsync(params, (result, details) -> {
      // A non-OK code or a null details list is reported, and the previous fetchedProducts are
      // kept.
      if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null) {
        reportError(result);
        return;
      }
      // Clears the list before filling it, so a repeated fetch replaces the products instead of
      // duplicating them.
      fetchedProducts.clear();
      for (SkuDetails skuDetails : details) {
        fetchedProducts.add(new ProductInfo(skuDetails.getSku(), skuDetails));
      }
      HandlerUtils.logAndGetHandler(new StringBuilder("Query SKU details: products fetched: "),
          fetchedProducts.size(), this).post(new ProductsCallback(this, fetchedProducts, 0));
      handler.post(new BillingErrorRunnable(this, 1));
    });
  }

  /** Fetches the purchases the user owns. */
  public void resume() {
    // Requires a finished connection; before that, an error runnable (3) is posted and no query is
    // made.
    if (!billingClient.isReady()) {
      handler.post(new BillingErrorRunnable(this, 3));
      return;
    }
    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, owned) -> {
      if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
        reportError(result);
        return;
      }
      // Owned purchases are settled again. Acknowledged ones skip acknowledging, but consumables
      // are consumed again when autoConsume is on.
      List<PurchaseRecord> records = processPurchases(owned);
      handler.post(new ProductsCallback(this, records, 1));
    });
  }

  /**
   * Returns false when the client is not ready or when the sku is not among the fetched products.
   * Each failure also posts an error runnable, so calling this has a side effect.
   */
  public boolean isPurchasable(String sku) {
    if (!billingClient.isReady()) {
      handler.post(new BillingErrorRunnable(this, 0));
      return false;
    }
    if (!fetchedProducts.stream().map(PurchaseSkuFunction.INSTANCE).anyMatch(sku::equals)) {
      handler.post(new BillingErrorRunnable(this, 2));
      return false;
    }
    return true;
  }

  @Override
  public void onPurchasesUpdated(BillingResult result, List<Purchase> updated) {
    // An OK code with a null list falls to reportError, where OK maps to the default type 8.
    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && updated != null) {
      List<PurchaseRecord> records = processPurchases(updated);
      // Nothing is posted when every purchase was rejected; the rejections have already posted
      // their own errors.
      if (!records.isEmpty()) {
        handler.post(new ProductsCallback(this, records, 2));
      }
    } else {
      reportError(result);
    }
  }

  /** Keeps the purchases whose signature holds, records them, and acknowledges or consumes them. */
  private List<PurchaseRecord> processPurchases(List<Purchase> list) {
    List<PurchaseRecord> records = new ArrayList<>();
    for (Purchase purchase : list) {
      // With autoVerify(false) this check is skipped. A purchase that fails it posts
      // PURCHASE_NOT_VERIFIED, and none of its skus are recorded or settled.
      if (shouldVerify && !new PurchaseFilter(this, 1).test(purchase)) {
        log("Purchase verification failed: " + purchase.getSkus());
        handler.post(() -> listener.onBillingError(this,
            new BillingError(ErrorType.PURCHASE_NOT_VERIFIED, "Purchase signature is not valid", 99)));
        continue;
      }
      // A purchase can carry several skus, and each one becomes its own record sharing the same
      // Purchase.
      for (String sku : purchase.getSkus()) {
        if (!new PurchaseFilter(this, 0).test(sku)) {
          continue;
        }
        // Falls back to a ProductInfo with null details when the sku was not fetched, for example
        // when purchases are queried before products arrive.
        ProductInfo product = (ProductInfo) fetchedProducts.stream().filter(new SkuMatchPredicate(sku, 0))
            .findFirst().orElse(new ProductInfo(sku, null));
        PurchaseRecord record = new PurchaseRecord(sku, product, purchase);
        records.add(record);
        purchases.add(record);
        settle(record);
      }
    }
    return records;
  }

  /**
   * PENDING only posts an error runnable (4). States other than PURCHASED are ignored.
   * Non-consumables are acknowledged once, when autoAcknowledge is on and the purchase is not yet
   * acknowledged. Everything else is consumed only when autoConsume is on.
   */
  private void settle(PurchaseRecord record) {
    Purchase purchase = record.purchase;
    if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
      handler.post(new BillingErrorRunnable(this, 4));
    } else if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
      return;
    } else if (nonConsumableIds.contains(record.sku)) {
      if (autoAcknowledge && !purchase.isAcknowledged()) {
        // The response handler is built before the async call so the callback lambda can capture
        // it together with the record.
        PurchaseResponseHandler responseHandler = new PurchaseResponseHandler(this, record, 1);
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build(),
            result -> responseHandler.onAcknowledgeResult(new BillingResponse(result)));
      }
    } else if (autoConsume) {
      PurchaseResponseHandler responseHandler = new PurchaseResponseHandler(this, record, 0);
      billingClient.consumeAsync(ConsumeParams.newBuilder()
              .setPurchaseToken(purchase.getPurchaseToken()).build(),
          (result, token) -> responseHandler.onConsumeResult(new BillingResponse(result), token));
    }
  }

  /** Reports a Play result code as the matching error type. */
  private void reportError(BillingResult result) {
    // Maps the Play code to an index from 0 to 8. For example, USER_CANCELED gives 0, and any
    // unlisted code, such as OK or SERVICE_DISCONNECTED, gives 8.
    int type;
    switch (result.getResponseCode()) {
      case BillingClient.BillingResponseCode.USER_CANCELED: type = 0; break;
      case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: type = 1; break;
      case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: type = 2; break;
      case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: type = 3; break;
      case BillingClient.BillingResponseCode.DEVELOPER_ERROR: type = 4; break;
      case BillingClient.BillingResponseCode.ERROR: type = 5; break;
      case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: type = 6; break;
      case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: type = 7; break;
      default: type = 8; break;
    }
    // Logs the raw code and the debug message before the error is posted to the main thread.
    log("Billing error: " + result.getResponseCode() + " " + result.getDebugMessage());
    handler.post(new BillingResultErrorRunnable(this, new BillingResponse(result), type));
  }
}
