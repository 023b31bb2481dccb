/*
 * Declares the callbacks a BillingProcessor reports to: fetched products, owned purchases, new
 * purchases, acknowledge and consume results, and errors with the processor that raised them.
 */
package billing;

import app.billing.BillingProcessor;

import java.util.List;

import model.BillingError;
import model.ProductInfo;
import model.PurchaseRecord;

public interface BillingEventListener {
  void onProductsFetched(List<ProductInfo> products);

  void onPurchasedProductsFetched(List<PurchaseRecord> purchases);

  void onProductsPurchased(List<PurchaseRecord> purchases);

  void onPurchaseAcknowledged(PurchaseRecord purchase);

  void onPurchaseConsumed(PurchaseRecord purchase);

  void onBillingError(BillingProcessor processor, BillingError error);
}
