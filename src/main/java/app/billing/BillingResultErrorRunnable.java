/*
 * Turns a failed BillingResponse into a BillingError and delivers it to the processor's listener
 * when run, usually after being posted to the processor's handler. The error category is chosen by
 * the int code. Codes 0 through 9 each select one ErrorType, and any other code, such as the 10
 * that PurchaseResponseHandler posts for failed acknowledgements, reports ACKNOWLEDGE_ERROR. The
 * response is handed on whole, so the listener sees its code and message.
 */
package app.billing;

import enums.ErrorType;
import model.BillingError;
import response.BillingResponse;

public final class BillingResultErrorRunnable implements Runnable {

  public final int type;

  public final BillingResponse result;

  public final BillingProcessor processor;

  public BillingResultErrorRunnable(BillingProcessor processor, BillingResponse result, int type) {
    this.type = type;
    // The switch has only a default branch, so every type stores both references the same way; the
    // type matters only in run.
    switch (type) {
      default:
        this.processor = processor;
        this.result = result;
        break;
    }
  }

  @Override
  public final void run() {
    // Code 9 is what PurchaseResponseHandler posts when consumption fails, and code 8 maps to the
    // generic BILLING_ERROR category.
    switch (type) {
      case 0:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.USER_CANCELED, result));
        break;
      case 1:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.SERVICE_UNAVAILABLE, result));
        break;
      case 2:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.BILLING_UNAVAILABLE, result));
        break;
      case 3:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.ITEM_UNAVAILABLE, result));
        break;
      case 4:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.DEVELOPER_ERROR, result));
        break;
      case 5:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.ERROR, result));
        break;
      case 6:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.ITEM_ALREADY_OWNED, result));
        break;
      case 7:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.ITEM_NOT_OWNED, result));
        break;
      case 8:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.BILLING_ERROR, result));
        break;
      case 9:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.CONSUME_ERROR, result));
        break;
      default:
        processor.listener.onBillingError(processor,
                new BillingError(ErrorType.ACKNOWLEDGE_ERROR, result));
        break;
    }
  }
}
