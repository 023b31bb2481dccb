/*
 * Reports a fixed billing error to the processor's listener, or resumes the processor, depending
 * on the int code chosen at construction. As a Runnable it can be posted to the processor's
 * handler. Codes 0, 2 and 3 report client-not-ready, missing-SKU and fetch errors, code 1 calls
 * resume, and any other value reports the pending-acknowledge warning.
 */
package app.billing;

import enums.ErrorType;
import model.BillingError;

public final class BillingErrorRunnable implements Runnable {

  public final int type;
  public final BillingProcessor processor;

  public BillingErrorRunnable(BillingProcessor processor, int type) {
    this.type = type;
    this.processor = processor;
  }

  @Override
  public final void run() {
    // Every error built here is given the number 99. Any unlisted code, such as 4 or -1, falls to
    // the default warning.
    switch (type) {
      case 0:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.CLIENT_NOT_READY,
                        "Client is not ready yet", 99));
        break;
      case 1:
        // Code 1 reports no error; it only hands control back to the processor.
        processor.resume();
        break;
      case 2:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.BILLING_ERROR,
                        "No SKU found", 99));
        break;
      case 3:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.FETCH_PURCHASED_PRODUCTS_ERROR,
                        "Billing client is not ready yet", 99));
        break;
      default:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.ACKNOWLEDGE_WARNING,
                        "Warning: purchase can not be acknowledged because the state is PENDING."
                                + " Please acknowledge the purchase later", 99));
        break;
    }
  }
}
