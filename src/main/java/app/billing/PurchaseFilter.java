/*
 * Filters billing items as a Predicate in one of two modes set by the int code. Code 0 keeps SKU
 * strings found in the processor's skus collection. Any other code keeps Purchase objects whose
 * signature checks out against the processor's public key through PurchaseSecurity. Callers must
 * pass the type the mode expects, because each branch casts without checking.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.function.Predicate;

import java.io.IOException;

public final class PurchaseFilter implements Predicate {
  public final int type;
  public final BillingProcessor processor;

  public PurchaseFilter(BillingProcessor processor, int type) {
    this.type = type;
    this.processor = processor;
  }

  @Override
  public final boolean test(Object o) {
    switch (type) {
      case 0: {
        String sku = (String) o;
        return processor.skus.contains(sku);
      }
      default: {
      Purchase purchase = (Purchase) o;
      // Verifies that the purchase is signed properly for the given signature and public key.
      String publicKey = processor.publicKey;
      String signature = purchase.getSignature();
      String originalJson = purchase.getOriginalJson();

      // Any empty piece rejects the purchase before the key is decoded, so a processor with no
      // public key accepts no purchases.
      if (TextUtils.isEmpty(originalJson)
              || TextUtils.isEmpty(publicKey)
              || TextUtils.isEmpty(signature)) {
        Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
        return false;
      }

      try
      {
        return PurchaseSecurity.verifyPurchase(PurchaseSecurity.decodePublicKey(publicKey),
                originalJson,
                signature);

      }
      catch (IOException e) {
        Log.e("IABUtil/Security", "Error generating PublicKey from encoded key: " + e.getMessage());
        return false;
      } }
    }
  }
}
