package eu.fenrozo.netguard.gamespace

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.github.javiersantos.piracychecker.PiracyChecker
import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback
import com.github.javiersantos.piracychecker.enums.Display
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError
import com.github.javiersantos.piracychecker.enums.PirateApp

import eu.fenrozo.netguard.ApplicationEx
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref

/**
 * Splash screen that, shortly after creation, runs a license and unauthorized-app check and then
 * routes to a GPU check screen, an app-open ad or the main screen.
 */
class SplashActivity : AppCompatActivity() {
    lateinit var checker: PiracyChecker
    /**
     * Created without an explicit Looper, so it posts to the thread that builds the activity, and
     * the delayed check runs there.
     */
    private val handler = Handler()

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        GGSharedPref.init(this)

        handler.apply {
            // Clears anything already queued on this handler so that at most one delayed check is
            // pending.
            removeCallbacksAndMessages(null)
            // The check starts 100 ms after this post, not during onCreate itself.
            postDelayed({ checkPirateActivity() }, 100)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A check still pending must not start screens from a destroyed splash
        handler.removeCallbacksAndMessages(null)
        // The checker is only created once the delayed check has run
        if (::checker.isInitialized) {
            checker.destroy()
        }
    }

    fun checkPirateActivity() {
        // Both callbacks write PIRACY_DETECTED as true and then call initializeActivity, so the
        // screen reached next is the same whichever callback fires.
        checker = PiracyChecker(this)
            .enableGooglePlayLicensing(Constant.LICENCE_KEY)
            .enableUnauthorizedAppsCheck()
            .display(Display.ACTIVITY)
            .saveResultToSharedPreferences("gggame_turbo_app_preferences", "valid_license")
            .callback(
                object : PiracyCheckerCallback() {

                    override fun allow() {
                        showToast("piracy allowed")
                        GGSharedPref.write("PIRACY_DETECTED", true)
                        initializeActivity()
                    }

                    override fun doNotAllow(error: PiracyCheckerError, app: PirateApp?) {
                        showToast("piracy not allowed")
                        GGSharedPref.write("PIRACY_DETECTED", true)
                        initializeActivity()
                    }

                }
            )
        // Once started, the callbacks drive navigation, and each path ends by starting another
        // activity and finishing this one.
        checker.start()

    }

    fun initializeActivity() {
        // Until a GPU_RENDERER value is stored, every launch goes to GpuCheck first, and the
        // purchase and ad checks are skipped.
        if (GGSharedPref.read("GPU_RENDERER", null) == null) {
            val intent = Intent(this, GpuCheck::class.java)
            startActivity(intent)
            finish()
        } else {
            // The main screen opens at once if the app is purchased, if OPEN_AD_STATUS is false or
            // if the application is not ApplicationEx; otherwise it opens only after the ad
            // listener reports completion.
            if (!GGSharedPref.read("IS_PURCHASED_PREF", false)) {
                if (GGSharedPref.read("OPEN_AD_STATUS", false)) {
                    val application = this.application
                    if (application is ApplicationEx) {
                        application.showAdIfAvailable(this, object : ApplicationEx.OnShowAdCompleteListener {
                            override fun onShowAdComplete() {
                                startMainActivity()
                            }
                        })
                    } else {
                        startMainActivity()
                    }

                } else {
                    startMainActivity()
                }
            } else {
                startMainActivity()
            }
        }
    }

    fun startMainActivity() {
        val intent = Intent(this, GGMainActivity::class.java)
        startActivity(intent)
        // Finishing the splash keeps Back on the main screen from returning here.
        finish()
    }

    fun showToast(text: String) {
        // Toasts appear only in developer mode.
        if (Constant.DEVELOPER_MODE) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
        }

    }
}
