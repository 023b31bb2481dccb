/*
 * Verifies Play purchase signatures with the JDK security classes. decodePublicKey turns a Base64
 * X.509 key into a PublicKey, and verifyPurchase checks a Base64 signature over the purchase data
 * with that key. An environment without RSA or SHA1withRSA raises IllegalStateException, while bad
 * input gives IOException or false.
 */
package app.billing;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/** Checks that a Play purchase was signed with the app's licence key (SHA1withRSA). */
public final class PurchaseSecurity {

  public static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
    try {
      // Malformed Base64 throws IllegalArgumentException, which is reported below as IOException
      // together with bad key bytes.
      byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
      return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    } catch (InvalidKeySpecException | IllegalArgumentException e) {
      throw new IOException("Invalid key specification: " + e.getMessage());
    }
  }

  public static boolean verifyPurchase(PublicKey publicKey, String signedData, String signature) {
    try {
      Signature verifier = Signature.getInstance("SHA1withRSA");
      verifier.initVerify(publicKey);
      // getBytes() uses the platform default charset, which is UTF-8 on Android.
      verifier.update(signedData.getBytes());
      return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    } catch (InvalidKeyException | SignatureException | IllegalArgumentException e) {
      Log.w("IABUtil/Security", "Signature verification failed: " + e.getMessage());
      return false;
    }
  }
}
