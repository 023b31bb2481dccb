/*
 * Runs a boost on each start command. No app is chosen, so only the packages kept by PrefHelper,
 * system apps and this app are spared.
 */
package eu.fenrozo.netguard.SonicCodeEx.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import eu.fenrozo.netguard.SonicCodeEx.util.RxGameBoost;

/** Runs one boost when started, then stops. */
public class BoosterService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The boost runs on an io thread, so it can still be running after stopSelf.
        new RxGameBoost().startGameBoost(this, null);
        // stopSelf(startId) stops the service only if no later start has arrived, and
        // START_NOT_STICKY keeps the system from restarting it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
