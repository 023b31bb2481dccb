package eu.fenrozo.netguard;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import eu.fenrozo.netguard.SonicCodeEx.util.PrefHelper;
import eu.fenrozo.netguard.gamespace.sharedpreference.GGSharedPref;

public class ApplicationEx extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GGSharedPref.init(this);
        PrefHelper.init(this);
        FirebaseRemoteConfig.initialize(this);
    }

    /** Shows the app-open ad when one is loaded; none is ever loaded here, so it completes at once. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        listener.onShowAdComplete();
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
