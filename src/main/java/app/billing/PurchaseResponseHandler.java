/*
 * Handles the result of acknowledging or consuming one purchase. On response code 0 it posts a
 * PurchaseCallback to the processor's handler. On any other code it logs the message and posts a
 * BillingResultErrorRunnable instead.
 */
package app.billing;

import model.PurchaseRecord;
import response.BillingResponse;

public final class PurchaseResponseHandler {
    public final BillingProcessor processor;
    public final PurchaseRecord purchase;

    public PurchaseResponseHandler(BillingProcessor processor, PurchaseRecord purchase, int type) {
        this.processor = processor;
        this.purchase = purchase;
    }

    public void onAcknowledgeResult(BillingResponse result) {
        if (result.responseCode == 0) {
            processor.getHandler().post(new PurchaseCallback(processor, purchase, 1));
        } else {
            processor.log(new StringBuilder("Handling acknowledges: error during acknowledgment attempt: ")
                    .append(result.message).toString());
            // Code 10 falls to the default branch of BillingResultErrorRunnable and is reported as
            // ACKNOWLEDGE_ERROR.
            processor.getHandler().post(new BillingResultErrorRunnable(processor, result, 10));
        }
    }

    public void onConsumeResult(BillingResponse result, String token) {
        if (result.responseCode == 0) {
            // The consumed purchase is removed from the processor's purchases before the listener
            // is notified, so the listener sees the updated collection.
            processor.purchases.remove(purchase);
            processor.getHandler().post(new PurchaseCallback(processor, purchase, 0));
        } else {
            processor.log(new StringBuilder("Handling consumables: error during consumption attempt: ")
                    .append(result.message).toString());
            // Code 9 maps to CONSUME_ERROR in BillingResultErrorRunnable.
            processor.getHandler().post(new BillingResultErrorRunnable(processor, result, 9));
        }
    }
}
