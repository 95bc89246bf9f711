/*
 * Stand-in for the SIMalliance Open Mobile API (org.simalliance.openmobileapi): the device's
 * secure elements. This build has no such hardware, so the readers are the ones a run installs
 * with installReader: each answers the APDUs the app sends from the applet table it is given
 * (applet AID -> command APDU -> response APDU, all hex). With none installed the device has no
 * secure element and getReaders() is empty. A run may have the element enforce its access rules
 * (ARA): then it refuses the app a channel until the key-management agent has written a rule.
 */
package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SEService {

    /** Told when the service is bound (always, on the main thread, after the constructor returns). */
    public interface CallBack {
        void serviceConnected(SEService service);
    }

    private static final Map<String, Map<String, Map<String, String>>> installed =
            new LinkedHashMap<String, Map<String, Map<String, String>>>();

    private static boolean accessRulesEnforced = false;
    private static final List<String> accessRules = new ArrayList<String>();

    private boolean connected = false;

    /**
     * Installs a reader (e.g. "eSE1") holding the given applets: applet AID (hex) -> command APDU
     * (hex) -> response APDU (hex, ending in the status word).
     */
    public static synchronized void installReader(String name, Map<String, Map<String, String>> applets) {
        installed.put(name, applets);
    }

    public static synchronized void removeReaders() {
        installed.clear();
    }

    /** The element refuses channels to apps no access rule names (ARA enforced). */
    public static synchronized void enforceAccessRules() {
        accessRulesEnforced = true;
    }

    /** Written to the element's access rule applet by its key-management agent. */
    public static synchronized void writeAccessRule(String rule) {
        accessRules.add(rule);
    }

    static synchronized boolean accessAllowed() {
        return !accessRulesEnforced || !accessRules.isEmpty();
    }

    public SEService(Context context, final CallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connected = true;
                if (callBack != null) {
                    callBack.serviceConnected(SEService.this);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public Reader[] getReaders() {
        if (!connected) {
            throw new IllegalStateException("service not connected");
        }
        List<Reader> readers = new ArrayList<Reader>();
        synchronized (SEService.class) {
            for (Map.Entry<String, Map<String, Map<String, String>>> e : installed.entrySet()) {
                readers.add(new Reader(this, e.getKey(), e.getValue()));
            }
        }
        return readers.toArray(new Reader[0]);
    }

    public void shutdown() {
        connected = false;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    static byte[] bytes(String hex) {
        String h = hex.replace(" ", "");
        byte[] out = new byte[h.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
