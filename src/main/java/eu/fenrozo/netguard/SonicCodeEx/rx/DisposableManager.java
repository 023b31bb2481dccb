package eu.fenrozo.netguard.SonicCodeEx.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Holds the running boosts so the game space can end them when it closes. */
public class DisposableManager {
    private static CompositeDisposable disposables = new CompositeDisposable();

    public static void add(Disposable disposable) {
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public static void dispose() {
        disposables.dispose();
    }
}
