/*
 * Copies the response code and debug message out of a BillingResult into final fields.
 */
package response;

import com.android.billingclient.api.BillingResult;

public final class BillingResponse {
  public final int responseCode;
  public final String message;

  public BillingResponse(BillingResult result) {
    this.responseCode = result.getResponseCode();
    this.message = result.getDebugMessage();
  }
}
