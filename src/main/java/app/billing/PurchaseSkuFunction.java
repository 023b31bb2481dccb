/*
 * Maps a ProductInfo to its sku field; it holds no state, so the shared INSTANCE serves every
 * caller.
 */
package app.billing;

import java.util.function.Function;

import model.ProductInfo;

public final class PurchaseSkuFunction implements Function {
  public static final PurchaseSkuFunction INSTANCE = new PurchaseSkuFunction();

  @Override
  public final Object apply(Object product) {
    return ((ProductInfo) product).sku;
  }
}
