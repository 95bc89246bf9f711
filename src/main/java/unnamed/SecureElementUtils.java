/*
 * NFC and secure-element checks. findSecureElementId scans a package's services for card-emulation
 * meta-data whose se-id name is "eSE" and returns that service's class name.
 * isDefaultPaymentService builds a ComponentName from that name and asks CardEmulation whether it
 * is the default payment service. log discards everything, so only the LogUtil2 calls produce
 * output.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SecureElementUtils {
    private static String TAG = "EseUtils";

    /**
     * Returns the class name of the first matching service in the order PackageManager lists them.
     * It returns null when the package is missing, has no services or none matches. An
     * IllegalStateException from malformed XML is not caught here and reaches the caller.
     */
    public static String findSecureElementId(Context context, String packageName) {
        log(TAG, "findSecureElementIdFromMetaData...");
        PackageManager packageManager = context.getPackageManager();
        try {
            // The loop reads pi.services and each service's XML meta-data, so these flags must
            // request both.
            PackageInfo pi = packageManager.getPackageInfo(packageName, 132);
            if (!(pi == null || pi.services == null)) {
                ServiceInfo[] arr = pi.services;
                int length = arr.length;
                for (int i = 0; i < length; i++) {
                    ServiceInfo si = arr[i];
                    XmlResourceParser parser = si.loadXmlMetaData(packageManager, "android.nfc.cardemulation.se_extensions");
                    if (parser != null) {
                        try {
                            if ("eSE".equals(SecureElementUtils.loadSecureElementName(context, parser, packageName))) {
                                LogUtil2.error(TAG, "si.name : " + si.name);
                                return si.name;
                            }
                        } finally {
                            // This also runs before the return above, so every parser opened in
                            // the loop is closed.
                            parser.close();
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.error(TAG, "Problem loading \"SecureElement\"-id: " + e.toString());
        }
        log(TAG, "findSecureElementIdFromMetaData End");
        return null;
    }

    /**
     * The event codes are XmlPullParser constants: 2 is START_TAG, 1 is END_DOCUMENT and 3 is
     * END_TAG. The outer loop skips to the root start tag and throws if the document ends first.
     * The inner loop returns the name attribute of the first se-id start tag inside the root.
     */
    private static String loadSecureElementName(Context context, XmlPullParser parser, String packageName) {
        LogUtil2.error(TAG, "loadSecureElementNameFromXml...");
        String seib = null;
        try {
            while (true) {
                int eventType = parser.next();
                if (eventType == 2 || eventType == 1) {
                    if (eventType != 2) {
                        throw new IllegalStateException("No start tag found");
                    }
                    int depth = parser.getDepth();
                    while (true) {
                        eventType = parser.next();
                        // An end tag at or above the root's depth means the root is closed without
                        // an se-id, so the result is null.
                        if ((eventType == 3 && parser.getDepth() <= depth) || eventType == 1) {
                            return seib;
                        }
                        String tagName = parser.getName();
                        if (eventType == 2 && "se-id".equals(tagName)) {
                            seib = parser.getAttributeValue(null, "name");
                            LogUtil2.error(TAG, "loadSecureElementNameFromXml : SE id is " + seib);
                            return seib;
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            throw new IllegalStateException("Problem reading XML", e);
        } catch (IOException e2) {
            throw new IllegalStateException("Problem reading XML", e2);
        }
    }

    /**
     * Below KitKat it returns true without any check. It returns false when there is no NFC
     * adapter or cardManagerName has no "eSE" service.
     */
    @TargetApi(19)
    public static boolean isDefaultPaymentService(Context context, String cardManagerName) {
        boolean isDefaultPaymentService = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            return false;
        }
        CardEmulation instance = CardEmulation.getInstance(adapter);
        String eseId = findSecureElementId(context, cardManagerName);
        String cat = "payment";
        if (eseId == null || eseId.isEmpty()) {
            isDefaultPaymentService = false;
        } else {
            isDefaultPaymentService = instance.isDefaultServiceForCategory(new ComponentName(cardManagerName, eseId), cat);
        }
        return isDefaultPaymentService;
    }

    public static boolean isTaskRunning(AsyncTask<?, ?, ?> task) {
        // True only for a task that exists and is neither finished nor cancelled, that is, one
        // that is pending or running.
        if (task == null || task.getStatus() == AsyncTask.Status.FINISHED || task.isCancelled()) {
            LogUtil2.info(TAG, ">> load() RunLoadEseTask START!!!");
            return false;
        }
        return true;
    }

    /**
     * Only isEnabled decides the result; isNdefPushEnabled is just passed to log, which discards
     * it.
     */
    @SuppressLint({"NewApi"})
    public static boolean isNfcEnabled(Context context) {
        boolean nfcEnabled = false;
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null) {
            return nfcEnabled;
        }
        log(TAG, "NFC ENABLE :" + nfcAdapter.isEnabled());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            log(TAG, "NFC ALL ENABLE :" + nfcAdapter.isNdefPushEnabled());
        }
        if (nfcAdapter.isEnabled()) {
            nfcEnabled = true;
        }
        return nfcEnabled;
    }

    // Debug output is switched off; messages are discarded.
    public static void log(String tag, String msg) {
    }
}
