/*
 * Matches ProductInfo objects whose sku equals the sku given at construction. Every type code
 * takes the same path in both the constructor and test. equals is called on the product's sku, so
 * a product whose sku is null throws.
 */
package app.billing;

import java.util.function.Predicate;

import model.ProductInfo;

public final class SkuMatchPredicate implements Predicate {

  public final int type;

  public final String sku;

  public SkuMatchPredicate(String sku, int type) {
    this.type = type;
    switch (type) {
      case 1:
        this.sku = sku;
        break;
      default:
        this.sku = sku;
        break;
    }
  }

  @Override
  public final boolean test(Object o) {
    switch (type) {
      case 0:
        return ((ProductInfo) o).sku.equals(sku);
      case 1:
        return ((ProductInfo) o).sku.equals(sku);
      default:
        return ((ProductInfo) o).sku.equals(sku);
    }
  }
}
