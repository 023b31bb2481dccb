/*
 * Immutable link between a product id, its ProductInfo and the Play Purchase made for it.
 */
package model;

import com.android.billingclient.api.Purchase;

public final class PurchaseRecord {
  public final String sku;
  public final ProductInfo product;
  public final Purchase purchase;

  public PurchaseRecord(String sku, ProductInfo product, Purchase purchase) {
    this.sku = sku;
    this.product = product;
    this.purchase = purchase;
  }
}
