/*
 * Stand-in for the barcode service app (package com.brabera.barcodeService), which can't be had:
 * in a Robolectric run it installs the package with the version it is given and answers the bind of
 * action com.brabera.service.BarcodeService with this BarcodeService binder. connect opens a
 * session for a non-empty API key, else reports APP_CREDENTIALS_UNAUTHORIZED; startBeaming beams
 * the payload (kept in beamed) until stopBeaming, close or its timeout, telling the session's
 * listener; a call that fails leaves its error code and message for getLastErrorCode/Message.
 */
package com.brabera.barcodeService;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.brabera.barcodeService.service.BarcodeListener;
import com.brabera.barcodeService.service.BarcodeService;
import com.brabera.barcodeService.service.BraberaErrorCode;
import com.brabera.barcodeService.service.MetaData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BarcodeServiceStandIn extends BarcodeService.Stub {
    public static final String PACKAGE = "com.brabera.barcodeService";

    private final Map<String, BarcodeListener> sessions = new HashMap<>();
    private final Map<String, BraberaErrorCode> errors = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String beamingId;
    public byte[] beamed;
    public MetaData metaData;

    public BarcodeServiceStandIn(Application app, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.sourceDir = "/data/app/" + info.packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.brabera.service.BarcodeService").setPackage(PACKAGE),
                new ComponentName(PACKAGE, "com.brabera.barcodeService.BarcodeService"), this);
    }

    @Override
    public void connect(String apikey, boolean provideLocation, BarcodeListener listener) throws RemoteException {
        if (apikey == null || apikey.isEmpty()) {
            listener.onBarcodeServiceConnectionError("Unauthorized application", BraberaErrorCode.APP_CREDENTIALS_UNAUTHORIZED);
            return;
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, listener);
        listener.onBarcodeServiceConnect(id);
    }

    @Override
    public void close(String id) throws RemoteException {
        if (id != null && id.equals(beamingId)) {
            stopBeaming(id);
        }
        sessions.remove(id);
    }

    @Override
    public void startBeaming(final String id, byte[] payload, MetaData metadata, long timeoutInMs) throws RemoteException {
        BarcodeListener listener = sessions.get(id);
        if (listener == null || beamingId != null || payload == null || payload.length == 0) {
            errors.put(id, listener == null ? BraberaErrorCode.INVALID_SESSION_ID
                    : beamingId != null ? BraberaErrorCode.BEAM_IN_PROGRESS : BraberaErrorCode.BEAM_NOT_STARTED);
            return;
        }
        errors.put(id, BraberaErrorCode.NO_ERROR);
        beamingId = id;
        beamed = payload;
        metaData = metadata;
        handler.postDelayed(() -> {
            try {
                if (id.equals(beamingId)) {
                    stopBeaming(id);
                }
            } catch (RemoteException ignored) {
            }
        }, timeoutInMs);
        listener.onBeamingStarted();
    }

    @Override
    public void stopBeaming(String id) throws RemoteException {
        if (id == null || !id.equals(beamingId)) {
            errors.put(id, sessions.containsKey(id) ? BraberaErrorCode.BEAM_NOT_STARTED : BraberaErrorCode.INVALID_SESSION_ID);
            return;
        }
        errors.put(id, BraberaErrorCode.NO_ERROR);
        beamingId = null;
        sessions.get(id).onBeamingStopped();
    }

    @Override
    public boolean isBeaming() {
        return beamingId != null;
    }

    @Override
    public BraberaErrorCode getLastErrorCode(String id) {
        BraberaErrorCode code = errors.get(id);
        return code == null ? BraberaErrorCode.NO_ERROR : code;
    }

    @Override
    public String getLastErrorMessage(String id) {
        return getLastErrorCode(id).name();
    }
}
