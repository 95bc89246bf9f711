/*
 * Loads developer settings from a file at the root of external storage into public static fields
 * that other code reads directly. load reads the whole file. When useEncoding is set, it drops the
 * first line and decodes the rest before parsing it as JSON, either as plain Base64 or through
 * swapEscapes, a reverse letter shift and then Base64. Flags count as true only for "Y" in any
 * case, and text values are trimmed. Any exception ends the load silently, and fields not yet
 * assigned keep their previous values.
 */
package unnamed;

import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebugConfig {
    /**
     * Resolved once, when the class is initialised.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static boolean loaded = false;
    public static boolean isShowLog = false;
    public static boolean useDebugActivity = false;
    public static boolean isCaptureProtectOff = false;
    public static String serverUrl = "";
    public static String modelName = "";
    public static String countryCode = "";
    public static String mcc = "";
    public static String mnc = "";
    public static boolean isCertificateMcom = false;
    public static JSONArray eseArray = null;
    public static String launchMode = "";
    public static boolean forceLoginCancel = false;
    public static boolean silentInstall = false; // App silent install.
    /**
     * useEncoding selects both the file name and whether the content is decoded; useBase64 selects
     * which decoding is used.
     */
    public static boolean useEncoding = true;
    public static boolean useBase64 = true;
    public static String appVersionType = "";

    /**
     * Switching useEncoding changes which file load looks for: the .prop name holds encoded text
     * and the .json name holds plain JSON.
     */
    public static String getConfigFileName() {
        return useEncoding ? "debug_wallet.prop" : "debug_wallet.json";
    }

    public static void load() {
        InputStream is = null;
        try {
            File debugFile = new File(storageDir, getConfigFileName());
            if (debugFile.exists()) {
                is = new FileInputStream(debugFile);
                // The buffer is sized from available() and filled by read. A zero-length file
                // skips the loop and goes on to parse an empty string.
                byte[] buffer_encoded = new byte[is.available()];
                while (buffer_encoded.length > 0 && is.read(buffer_encoded) != -1);
                is.close();
                // This is set after the file is read but before parsing, so a later parse failure
                // still leaves loaded true with only the earlier fields assigned.
                loaded = true;
                String jsonString = new String(buffer_encoded);
                if (useEncoding) {
                    // The substring starts at the newline itself, so the first line is dropped but
                    // its newline is kept. With no newline, indexOf gives -1, substring throws,
                    // and the catch ends the load.
                    jsonString = jsonString.substring(jsonString.indexOf("\n"));  // Remove first line.
                    jsonString = decode(jsonString);
                }
                JSONObject jsonObject = new JSONObject(jsonString);
                isShowLog = JsonUtils.getStringOrDefault(jsonObject, "isShowLog", false).trim().equalsIgnoreCase("Y");
                useDebugActivity = JsonUtils.getStringOrDefault(jsonObject, "useDebugActivity", false).trim().equalsIgnoreCase("Y");
                isCaptureProtectOff = JsonUtils.getStringOrDefault(jsonObject, "isCaptureProtectOff", false).trim().equalsIgnoreCase("Y");
                serverUrl = JsonUtils.getStringOrDefault(jsonObject, "serverUrl", false).trim();
                modelName = JsonUtils.getStringOrDefault(jsonObject, "modelName", false).trim();
                countryCode = JsonUtils.getStringOrDefault(jsonObject, "countryCode", false).trim();
                mcc = JsonUtils.getStringOrDefault(jsonObject, "mcc", false).trim();
                mnc = JsonUtils.getStringOrDefault(jsonObject, "mnc", false).trim();
                launchMode = JsonUtils.getStringOrDefault(jsonObject, "launchMode", false).trim();
                isCertificateMcom = JsonUtils.getStringOrDefault(jsonObject, "isCertificateMcom", false).trim().equalsIgnoreCase("Y");
                eseArray = JsonUtils.getJsonArray(jsonObject, "eseArray");
                forceLoginCancel = JsonUtils.getStringOrDefault(jsonObject, "forceLoginCancel", false).trim().equalsIgnoreCase("Y");
                silentInstall = JsonUtils.getStringOrDefault(jsonObject, "silentInstall", false).trim().equalsIgnoreCase("Y");
                appVersionType = JsonUtils.getStringOrDefault(jsonObject, "appVersionType", false).trim();
            }
        } catch (Exception ignore) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Labels each loaded setting and joins them with no separator. isShowLog and eseArray are left
     * out.
     */
    public static String toDebugString() {
        return new StringBuffer()
                .append("DEBUG_MODE_ON : " + loaded)
                .append("DEBUG_USE_DEBUG_ACTIVITY : " + useDebugActivity)
                .append("DEBUG_USE_CAPTURE_PROTECT_OFF : " + isCaptureProtectOff)
                .append("DEBUG_SERVER_URL : " + serverUrl)
                .append("DEBUG_COUNTRY_CODE : " + countryCode)
                .append("DEBUG_MODEL_NAME : " + modelName)
                .append("DEBUG_MCC : " + mcc)
                .append("DEBUG_MNC : " + mnc)
                .append("DEBUG_LAUNCH_MODE : " + launchMode)
                .append("DEBUG_MCOM_CERTIFICATE : " + isCertificateMcom)
                .append("DEBUG_FORCE_LOGIN_CANCEL : " + forceLoginCancel)
                .append("DEBUG_SILENT_INSTALL : " + silentInstall)
                .append("DEBUG_APP_VERSION_TYPE : " + appVersionType)
                .toString();
    }

    /**
     * With useEncoding off, the value comes back unchanged. With useBase64 on, it is
     * Base64-decoded only; otherwise swapEscapes, a backward rotate and Base64 decoding run in
     * that order.
     */
    public static String decode(String value) {
        if (useEncoding) {
            if (useBase64) {
                value = base64Decode(value);
            } else {
                value = swapEscapes(value);
                value = rotate(false, value);
                value = base64Decode(value);
            }
        }
        return value;
    }

    /**
     * Shifts only ASCII letters by three within their case, wrapping at the end. Encoding turns
     * 'x' into 'a' ((23+3)%26 = 0), and decoding turns 'a' back into 'x' (0-3 = -3, plus 26 is
     * 23). Other characters pass through unchanged, so rotate(false, rotate(true, s)) returns s.
     */
    public static String rotate(boolean isEncode, String in) {
        StringBuilder out = new StringBuilder();
        int length = in.length();
        if (isEncode) {
            for (int i = 0; i < length; i++) {
                int c = in.charAt(i);
                if (c >= 'A' && c <= 'Z') {
                    out.append((char) ('A' + (c - 'A' + 3) % 26));
                } else if (c >= 'a' && c <= 'z') {
                    out.append((char) ('a' + (c - 'a' + 3) % 26));
                } else {
                    out.append((char) c);
                }
            }
        } else {
            for (int i = 0; i < length; i++) {
                int c = in.charAt(i);
                if (c >= 'A' && c <= 'Z') {
                    c = c - 'A' - 3;
                    if (c < 0)
                        c += 26;
                    out.append((char) ('A' + c));
                } else if (c >= 'a' && c <= 'z') {
                    c = c - 'a' - 3;
                    if (c < 0)
                        c += 26;
                    out.append((char) ('a' + c));
                } else {
                    out.append((char) c);
                }
            }
        }
        return out.toString();
    }

    public static String base64Decode(String in) {
        // Uses Android's Base64 with DEFAULT flags and builds the String from the bytes in the
        // platform charset.
        return new String(Base64.decode(in, Base64.DEFAULT));
    }

    /**
     * Reverses the text while swapping '=' with '!' and newline with '#'; for example, "a=\n"
     * becomes "#!a". Applying it twice returns the input.
     */
    public static String swapEscapes(String in){
        char[] c = in.toCharArray();
        int end = c.length - 1;
        char[] retVal = new char[c.length];
        for(int i = 0; i < c.length; i++){
            if (c[i] == '='){
                c[i] = '!';
            } else if (c[i] == '!'){
                c[i] = '=';
            } else if (c[i] == '\n') {
                c[i] = '#';
            } else if (c[i] == '#') {
                c[i] = '\n';
            }
            retVal[end - i] = c[i];
        }
        return new String(retVal);
    }

    /**
     * Returns "01" both when no file was loaded and when the loaded value is empty.
     */
    public static String getAppVersionTypeOrDefault() {
        if (loaded) {
            return appVersionType.equals("") ? "01" : appVersionType;
        } else {
            return "01";
        }
    }
}
