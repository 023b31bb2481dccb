/*
 * Runs SpacesItem.boostApps on an RxJava io thread and logs how many apps it ended. The
 * packageName is spared together with PrefHelper's list; a null packageName spares no extra app.
 */
package eu.fenrozo.netguard.SonicCodeEx.util;

import android.content.Context;
import android.util.Log;

import eu.fenrozo.netguard.SonicCodeEx.rx.DisposableManager;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** Boosts before a game starts: ends other apps' background processes off the main thread. */
public class RxGameBoost {

    public void startGameBoost(Context context, String packageName) {
        // Registers the subscription with DisposableManager so the game space can cancel it. The
        // result callbacks run on the io thread, because there is no observeOn.
        DisposableManager.add(Single.fromCallable(() ->
                        SpacesItem.boostApps(PrefHelper.getInstance().getPackageList(), packageName))
                .subscribeOn(Schedulers.io())
                .subscribe(ended -> Log.i("RxGameBoost", "Ended " + ended + " background apps for " + packageName),
                        error -> Log.e("RxGameBoost", "Boost failed", error)));
    }
}
