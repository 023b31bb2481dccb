/*
 * Tells the processor's listener, when run, that a purchase was consumed (code 0) or acknowledged
 * (any other code). PurchaseResponseHandler posts it with 0 or 1 after a successful result.
 */
package app.billing;

import model.PurchaseRecord;

public final class PurchaseCallback implements Runnable {

  public final int type;

  public final BillingProcessor processor;

  public final PurchaseRecord purchase;

  public PurchaseCallback(BillingProcessor processor, PurchaseRecord purchase, int type) {
    this.type = type;
    this.processor = processor;
    this.purchase = purchase;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        /// Consume
        processor.listener.onPurchaseConsumed(purchase);
        break;
      default:
        // Acknowledge
        processor.listener.onPurchaseAcknowledged(purchase);
        break;
    }
  }
}
