/*
 * Immutable product entry that pairs a product id with its SkuDetails.
 */
package model;

import com.android.billingclient.api.SkuDetails;

public final class ProductInfo {
  public final String sku;
  public final SkuDetails skuDetails;
  public final String name;

  public ProductInfo(String sku, SkuDetails skuDetails) {
    this.sku = sku;
    this.skuDetails = skuDetails;
    // Without details, the id itself serves as the name.
    this.name = skuDetails != null ? skuDetails.getTitle() : sku;
  }
}
