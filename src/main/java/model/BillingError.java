/*
 * Immutable billing failure with a category, a message and the response code; the second
 * constructor copies the message and code from a BillingResponse.
 */
package model;

import enums.ErrorType;
import response.BillingResponse;

public final class BillingError {
  public final ErrorType errorType;
  public final String message;
  public final int responseCode;

  public BillingError(ErrorType errorType, String message, int responseCode) {
    this.errorType = errorType;
    this.message = message;
    this.responseCode = responseCode;
  }

  public BillingError(ErrorType errorType, BillingResponse response) {
    this(errorType, response.message, response.responseCode);
  }
}
