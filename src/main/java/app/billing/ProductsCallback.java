/*
 * Hands a product list to one of three listener callbacks when run, chosen by the int code: 0 for
 * fetched products, 1 for purchased products, and any other value for newly purchased products.
 */
package app.billing;

import java.util.List;

public final class ProductsCallback implements Runnable {

  public final int type;

  /**
   * The raw list is passed to the listener as given.
   */
  public final List products;

  public final BillingProcessor processor;

  public ProductsCallback(BillingProcessor processor, List products, int type) {
    this.type = type;
    this.processor = processor;
    this.products = products;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        processor.listener.onProductsFetched(products);
        break;
      case 1:
        processor.listener.onPurchasedProductsFetched(products);
        break;
      default:
        processor.listener.onProductsPurchased(products);
        break;
    }
  }
}
