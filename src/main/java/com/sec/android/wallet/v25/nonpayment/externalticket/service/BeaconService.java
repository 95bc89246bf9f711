/*
 * A bound service whose only work is to return a binder, a BeaconCallbackStub built over this
 * service. The static accessors let that stub read the log tag and read or replace the callback,
 * callback id and extra info stored on this instance.
 */
package com.sec.android.wallet.v25.nonpayment.externalticket.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sec.android.wallet.aidl.IWalletCallback;

import unnamed.BeaconCallbackStub;
import unnamed.WalletServiceStub;

public class BeaconService extends Service {

    private final int STATE_IDLE  = 100;
    private final int STATE_RUNNING = 200;
    private final int STATE_ERROR = 400;

    private String partnerId;
    private String deviceId;
    private IWalletCallback callback;
    private String logTag = "BeaconService";

    /**
     * Created once per service instance, so every onBind returns the same binder and all clients
     * share the stored callback state.
     */
    WalletServiceStub binder = new BeaconCallbackStub(this);

    /**
     * Both start as empty strings rather than null until the stub sets them.
     */
    private String callbackId = "";
    private String extraInfo = "";

    public BeaconService() {
    }

    // Used by the binder (BeaconCallbackStub).
    public static String getLogTag(BeaconService service) {
        return service.logTag;
    }

    public static IWalletCallback getCallback(BeaconService service) {
        return service.callback;
    }

    public static void setCallback(BeaconService service, IWalletCallback callback) {
        service.callback = callback;
    }

    public static String getCallbackId(BeaconService service) {
        return service.callbackId;
    }

    public static void setCallbackId(BeaconService service, String callbackId) {
        service.callbackId = callbackId;
    }

    public static String getExtraInfo(BeaconService service) {
        return service.extraInfo;
    }

    public static void setExtraInfo(BeaconService service, String extraInfo) {
        service.extraInfo = extraInfo;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
