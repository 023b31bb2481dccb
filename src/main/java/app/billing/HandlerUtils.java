package app.billing;

import android.os.Handler;

public final class HandlerUtils {
  /** Appends a number to the message, logs it and returns the processor's handler. */
  public static Handler logAndGetHandler(
      StringBuilder messageBuilder, int count, BillingProcessor processor) {
    // The count is appended with no separator, so the message must end with its own spacing.
    messageBuilder.append(count);
    processor.log(messageBuilder.toString());
    return processor.getHandler();
  }
}
