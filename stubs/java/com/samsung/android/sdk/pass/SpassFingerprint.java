/*
 * Stand-in for the vendor SDK's SpassFingerprint (see Spass): the fingerprint sensor as the run
 * sets it up. Identification reports STATUS_AUTHENTIFICATION_SUCCESS when the run has set a
 * matching finger, else STATUS_AUTHENTIFICATION_FAILED; without an enrolled finger it fails at
 * once. Listeners are called on the main thread.
 */
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpassFingerprint {
    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_TIMEOUT_FAILED = 4;
    public static final int STATUS_USER_CANCELLED = 8;
    public static final int STATUS_AUTHENTIFICATION_FAILED = 16;

    public interface IdentifyListener {
        void onFinished(int status);

        void onReady();

        void onStarted();
    }

    public interface RegisterListener {
        void onFinished();
    }

    private static boolean registeredFinger = false;
    private static boolean matching = false;

    public static void setRegisteredFinger(boolean registered) {
        registeredFinger = registered;
    }

    public static void setMatching(boolean match) {
        matching = match;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean identifying = false;

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return registeredFinger;
    }

    /** The enrolment screen: the user enrols a finger. */
    public void registerFinger(Context context, final RegisterListener listener) {
        handler.post(new Runnable() {
            public void run() {
                registeredFinger = true;
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
    }

    public void startIdentifyWithDialog(Context context, final IdentifyListener listener, boolean backup) {
        if (identifying) {
            throw new IllegalStateException("identify already running");
        }
        identifying = true;
        handler.post(new Runnable() {
            public void run() {
                listener.onReady();
                listener.onStarted();
                identifying = false;
                listener.onFinished(registeredFinger && matching
                        ? STATUS_AUTHENTIFICATION_SUCCESS : STATUS_AUTHENTIFICATION_FAILED);
            }
        });
    }
}
