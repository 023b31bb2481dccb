/*
 * Robolectric tests of the settings screen: its preferences, the purchase container and the paid
 * state kept in GGSharedPref. Tests reach the preferences through the fragment in the R.id.layout
 * container. They drive billing either by clicking purchase with a recording listener swapped in,
 * or by calling the screen's billing processor with a built BillingResult. After each billing step
 * the main looper is idled so that results posted to it are applied before the asserts.
 */
package eu.fenrozo.netguard.gamespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import app.billing.BillingProcessor;

import billing.BillingEventListener;

import com.android.billingclient.api.BillingResult;
import com.titaniumapp.gggameturbo.R;

import enums.ErrorType;

import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import model.BillingError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    SettingsActivity open() {
        // Idling after setup lets the fragment transaction and other posted work finish, so the
        // preference fragment exists.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    PreferenceFragmentCompat preferences(SettingsActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.layout);
    }

    @Test
    public void opensWithPreferencesAndThePurchaseContainerWhileUnpaid() {
        SettingsActivity activity = open();
        PreferenceFragmentCompat fragment = preferences(activity);
        assertNotNull(fragment.findPreference("NETWORK_PREF"));
        assertNotNull(fragment.findPreference("key_video_resolution"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_purchase_container).getVisibility());

        GGSharedPref.write("IS_PURCHASED_PREF", true);
        // A second screen is opened so the paid flag written above is read; with it set, the
        // purchase container is expected to be GONE.
        assertEquals(View.GONE, open().findViewById(R.id.ll_purchase_container).getVisibility());
    }

    @Test
    public void tickingMemoryStoresIt() {
        CheckBoxPreference memory = preferences(open()).findPreference("MEMORY_PREF");
        // Each click toggles the checkbox, and the value is expected in GGSharedPref under the
        // same key. Reading with the opposite default keeps a missing value from passing.
        memory.performClick();
        assertTrue(GGSharedPref.read("MEMORY_PREF", false));
        memory.performClick();
        assertFalse(GGSharedPref.read("MEMORY_PREF", true));
    }

    @Test
    public void buyWithoutPlayReportsAnErrorAndStaysUnpaid() {
        SettingsActivity activity = open();
        List<ErrorType> errors = new ArrayList<>();
        BillingEventListener screen = activity.billingEventListener;
        // The proxy records the errorType from each onBillingError call and then forwards every
        // call to the screen's own listener, so the screen still reacts as usual.
        activity.billingEventListener = (BillingEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{BillingEventListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onBillingError")) {
                        errors.add(((BillingError) args[1]).errorType);
                    }
                    return method.invoke(screen, args);
                });
        activity.findViewById(R.id.purchase_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Play billing never connects under Robolectric, so a purchase is expected to fail as
        // CLIENT_NOT_READY and leave the container showing.
        assertTrue(errors.contains(ErrorType.CLIENT_NOT_READY));
        assertFalse(GGSharedPref.read("IS_PURCHASED_PREF", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_purchase_container).getVisibility());
    }

    @Test
    public void ownedAndNotOwnedSetThePaidState() {
        SettingsActivity activity = open();
        BillingProcessor processor = activity.billingConnector;
        // In Play Billing, response code 7 is ITEM_ALREADY_OWNED and code 8 is ITEM_NOT_OWNED.
        // These are expected to set the paid flag on and then off.
        processor.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(7).build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GGSharedPref.read("IS_PURCHASED_PREF", false));
        processor.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(8).build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GGSharedPref.read("IS_PURCHASED_PREF", true));
    }
}
