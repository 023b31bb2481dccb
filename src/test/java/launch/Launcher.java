package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.fenrozo.netguard.gamespace.GpuCheck;
import eu.fenrozo.netguard.gamespace.SplashActivity;

import java.lang.reflect.Proxy;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command's host part (Robolectric is the app's host here): starts SplashActivity, runs
 * the main looper, follows each started activity until one rests, and prints each screen's class
 * and the resting screen's visible texts. There is no GPU here: at GpuCheck it plays the device and
 * hands the renderer a GL stand-in that names a renderer and vendor.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** A GL stand-in that answers glGetString with the given renderer and vendor. */
    public static GL10 gl(String renderer, String vendor) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString")
                        ? ((int) args[0] == GL10.GL_RENDERER ? renderer : vendor) : null);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            System.out.println("screen: " + activity.getClass().getName());
            if (activity instanceof GpuCheck) {
                ((GpuCheck) activity).renderer.onSurfaceCreated(gl("Launcher GL", "Robolectric"), null);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        System.out.println("resting on " + activity.getClass().getName() + ", showing:");
        printTexts(activity.getWindow().getDecorView());
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
