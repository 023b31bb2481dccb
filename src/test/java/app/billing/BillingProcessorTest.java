/*
 * Robolectric tests of BillingProcessor's signature check and error reporting. processor() builds
 * a connected instance that treats gg_premium as non-consumable and has a Recorder listener, which
 * appends to the shared purchased and errors lists. makeKeys gives each test a fresh RSA pair:
 * purchases are signed over JSON with the private key, while the processor receives the base64
 * public key. Tests drain the main looper before asserting, so listener calls queued there have
 * run.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import billing.BillingEventListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import enums.ErrorType;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.BillingError;
import model.ProductInfo;
import model.PurchaseRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingProcessorTest {
  /**
   * Signatures cover exactly these bytes, so the string must stay the same between sign() and
   * building the Purchase.
   */
  static final String JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"gg_premium\",\"purchaseState\":0,"
      + "\"purchaseToken\":\"token\",\"acknowledged\":true}";
  KeyPair keys;
  final List<PurchaseRecord> purchased = new ArrayList<>();
  final List<ErrorType> errors = new ArrayList<>();

  @Before
  public void makeKeys() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    keys = generator.generateKeyPair();
  }

  BillingProcessor processor(String publicKey) {
    BillingProcessor processor = new BillingProcessor(RuntimeEnvironment.getApplication(), publicKey);
    processor.setNonConsumableIds(Collections.singletonList("gg_premium"));
    processor.setEventListener(new Recorder());
    processor.connect();
    idle();
    return processor;
  }

  String sign(String data, KeyPair pair) throws Exception {
    // This signs the default-charset bytes with SHA1withRSA, and NO_WRAP keeps the base64
    // signature on one line.
    Signature signer = Signature.getInstance("SHA1withRSA");
    signer.initSign(pair.getPrivate());
    signer.update(data.getBytes());
    return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
  }

  String publicKey() {
    // getEncoded gives the X.509 form of the public key, passed as one base64 line.
    return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
  }

  static BillingResult result(int code) {
    return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("test").build();
  }

  void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void acceptsPurchaseSignedWithItsKey() throws Exception {
    BillingProcessor processor = processor(publicKey());
    processor.onPurchasesUpdated(result(0), Collections.singletonList(new Purchase(JSON, sign(JSON, keys))));
    idle();
    assertEquals(1, purchased.size());
    assertEquals("gg_premium", purchased.get(0).sku);
    // The accepted purchase is both passed to the listener and kept in the processor's purchases.
    assertEquals(1, processor.purchases.size());
  }

  @Test
  public void rejectsBadSignatureAndEmptyKey() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    // A signature from an unrelated key pair, an empty key and text that is not a key must each
    // fail verification, giving three PURCHASE_NOT_VERIFIED errors and no purchase.
    String otherSignature = sign(JSON, generator.generateKeyPair());
    processor(publicKey()).onPurchasesUpdated(result(0),
        Collections.singletonList(new Purchase(JSON, otherSignature)));
    processor("").onPurchasesUpdated(result(0),
        Collections.singletonList(new Purchase(JSON, sign(JSON, keys))));
    processor("not a key").onPurchasesUpdated(result(0),
        Collections.singletonList(new Purchase(JSON, sign(JSON, keys))));
    idle();
    assertTrue(purchased.isEmpty());
    assertEquals(3, Collections.frequency(errors, ErrorType.PURCHASE_NOT_VERIFIED));
  }

  @Test
  public void resultCodesReachTheListenerAsTheOrdinalsTheScreensRead() {
    BillingProcessor processor = processor(publicKey());
    // Connecting under Robolectric reports BILLING_UNAVAILABLE first; removing it leaves only the
    // errors from the calls below.
    assertEquals(ErrorType.BILLING_UNAVAILABLE, errors.remove(0));
    processor.onPurchasesUpdated(result(1), null);
    processor.onPurchasesUpdated(result(2), null);
    processor.onPurchasesUpdated(result(7), null);
    processor.onPurchasesUpdated(result(8), null);
    idle();
    assertEquals(4, errors.size());
    // The expected mapping is code 1 to ordinal 8, 2 to 9, 7 to 14 and 8 to 15, so each ordinal is
    // the code plus 7.
    assertEquals(8, errors.get(0).ordinal());
    assertEquals(9, errors.get(1).ordinal());
    assertEquals(14, errors.get(2).ordinal());
    assertEquals(15, errors.get(3).ordinal());
  }

  /**
   * Records only purchases and error types; the other callbacks do nothing.
   */
  class Recorder implements BillingEventListener {
    @Override
    public void onProductsFetched(List<ProductInfo> products) {}

    @Override
    public void onPurchasedProductsFetched(List<PurchaseRecord> purchases) {}

    @Override
    public void onProductsPurchased(List<PurchaseRecord> purchases) {
      purchased.addAll(purchases);
    }

    @Override
    public void onPurchaseAcknowledged(PurchaseRecord purchase) {}

    @Override
    public void onPurchaseConsumed(PurchaseRecord purchase) {}

    @Override
    public void onBillingError(BillingProcessor processor, BillingError error) {
      errors.add(error.errorType);
    }
  }
}
