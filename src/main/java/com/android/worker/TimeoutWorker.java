/*
 * Background work that ends the VPN when it runs: doWork stops the engine through the VpnManager
 * singleton and reports success, so WorkManager does not retry it.
 */
package com.android.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valtavo.vpnlib.VpnManager;

/**
 * The "timeout" work: a connection ends once Constant.CONNECTION_TIMEOUT has passed.
 */
public class TimeoutWorker extends Worker {
    public TimeoutWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        VpnManager.getInstance().stopVpn(getApplicationContext());
        return Result.success();
    }
}
