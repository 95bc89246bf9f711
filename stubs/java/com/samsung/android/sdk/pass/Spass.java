/*
 * Stand-in for the vendor fingerprint SDK (com.samsung.android.sdk.pass), a device this build
 * does not have. A run sets the device up: whether it has the sensor (setDevicePresent), whether
 * a finger is enrolled (SpassFingerprint.setRegisteredFinger) and whether the next touches match
 * (SpassFingerprint.setMatching). By default the sensor is present, no finger is enrolled and
 * touches do not match.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {
    public static final int DEVICE_FINGERPRINT = 0;

    private static boolean devicePresent = true;

    public static void setDevicePresent(boolean present) {
        devicePresent = present;
    }

    private boolean initialized = false;

    public void initialize(Context context) throws SsdkUnsupportedException {
        if (!devicePresent) {
            throw new SsdkUnsupportedException("no fingerprint device", SsdkUnsupportedException.VENDOR_NOT_SUPPORTED);
        }
        initialized = true;
    }

    public boolean isFeatureEnabled(int type) {
        if (!initialized) {
            throw new IllegalStateException("not initialized");
        }
        return type == DEVICE_FINGERPRINT && devicePresent;
    }
}
