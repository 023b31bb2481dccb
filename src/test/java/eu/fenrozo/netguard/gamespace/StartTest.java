package eu.fenrozo.netguard.gamespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

import java.time.Duration;

import launch.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Advancing the main looper by 200 ms runs the splash's delayed hand-off. The splash is then
     * expected to have finished and started the next screen.
     */
    String nextScreenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashGoesToGpuCheckOnAFreshInstallAndTheLicenceIsRefused() {
        assertEquals(GpuCheck.class.getName(), nextScreenAfterSplash());
        assertTrue(GGSharedPref.read("PIRACY_DETECTED", false));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("gggame_turbo_app_preferences",
                Context.MODE_PRIVATE).getBoolean("valid_license", true));
    }

    @Test
    public void splashGoesToTheMainScreenOnceTheGpuIsKnownWithOrWithoutTheOpenAd() {
        GGSharedPref.write("GPU_RENDERER", "Adreno");
        // Once a renderer is stored, the GPU check is skipped. Turning on the open-ad flag must
        // not change the next screen.
        assertEquals(GGMainActivity.class.getName(), nextScreenAfterSplash());
        GGSharedPref.write("OPEN_AD_STATUS", true);
        assertEquals(GGMainActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void gpuCheckStoresRendererAndVendorAndMovesOn() {
        GpuCheck gpuCheck = Robolectric.buildActivity(GpuCheck.class).setup().get();
        gpuCheck.renderer.onSurfaceCreated(Launcher.gl("Mali-G78", "ARM"), null);
        // Idling runs whatever the callback posted to the main thread, so the values are saved and
        // the main screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mali-G78", GGSharedPref.read("GPU_RENDERER", null));
        assertEquals("ARM", GGSharedPref.read("GPU_VENDOR", null));
        Intent next = shadowOf(gpuCheck).getNextStartedActivity();
        assertEquals(GGMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gpuCheck.isFinishing());
    }
}
