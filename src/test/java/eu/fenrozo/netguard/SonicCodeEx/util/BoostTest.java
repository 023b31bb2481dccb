/*
 * Robolectric tests of the boost that ends background apps and of the saved package lists behind
 * the grid. Each test first registers fake packages with the shadow package manager through
 * install, so the code under test finds them installed. It then calls SpacesItem.boostApps or
 * PrefHelper and checks the count returned, the shadow ActivityManager or the lists read back.
 */
package eu.fenrozo.netguard.SonicCodeEx.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {
    final Context app = RuntimeEnvironment.getApplication();

    /**
     * Adds a package to Robolectric's shadow package manager. The flags go on its ApplicationInfo,
     * where FLAG_SYSTEM marks a system app.
     */
    void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void boostEndsOnlyOtherUserAppsSparingTheKeptAndTheChosen() {
        install("com.kept", 0);
        install("com.game", 0);
        install("com.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.other", 0);
        // Of the four installed apps, com.kept is on the keep list, com.game is the chosen app and
        // com.system carries FLAG_SYSTEM. That leaves only com.other to end, so the expected count
        // is 1.
        assertEquals(1, SpacesItem.boostApps(Arrays.asList("com.kept"), "com.game"));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow records the package last passed to killBackgroundProcesses, so this checks
        // that com.other was the app ended.
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void onlyAppsPutWithFalseAreOnTheGridButAllAreSpared() {
        install("com.chat", 0);
        install("com.services", 0);
        PrefHelper.getInstance().putPackage("com.chat", false);
        PrefHelper.getInstance().putPackage("com.services", true);
        PrefHelper.getInstance().putPackage("com.uninstalled", false);
        // com.services was put with true and com.uninstalled is not installed, so only com.chat is
        // expected on the grid list.
        assertEquals(1, PrefHelper.getInstance().getAppInfoList().size());
        assertEquals("com.chat", PrefHelper.getInstance().getAppInfoList().get(0).string);
        // Both installed packages stay on the package list whatever flag they were put with.
        assertTrue(PrefHelper.getInstance().getPackageList().containsAll(Arrays.asList("com.chat", "com.services")));
    }
}
