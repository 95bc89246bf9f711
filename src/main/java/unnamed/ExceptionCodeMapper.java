/*
 * Translates the simple class name of a network or SSL exception into an application error code
 * string. A lazily created singleton fills a shared static table of fifteen names once, in its
 * private constructor, so callers go through getInstance() before getErrorCode(). Lookup is by
 * exact simple name, so a subclass matches only if its own name is in the table, and any other
 * name falls back to a generic code.
 */
package unnamed;

import android.text.TextUtils;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.HashMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class ExceptionCodeMapper {
    static ExceptionCodeMapper instance = null;
    /**
     * Keyed by Class.getSimpleName(), so "SocketTimeoutException" maps to "APP1N1003".
     */
    private static HashMap<String, String> codes = new HashMap<String, String>();

    private ExceptionCodeMapper() {
        populateCodes();
    }

    public static ExceptionCodeMapper getInstance() {
        if (instance == null) {
            instance = new ExceptionCodeMapper();
        }
        return instance;
    }

    /**
     * Each class has its own entry, so SSLHandshakeException yields APP1N1014 even though it
     * extends SSLException (APP1N1007).
     */
    private void populateCodes() {
        codes.put(HttpHostConnectException.class.getSimpleName(), "APP1N1001");
        codes.put(SocketException.class.getSimpleName(), "APP1N1002");
        codes.put(SocketTimeoutException.class.getSimpleName(), "APP1N1003");
        codes.put(SSLPeerUnverifiedException.class.getSimpleName(), "APP1N1004");
        codes.put(UnknownHostException.class.getSimpleName(), "APP1N1005");
        codes.put(NoHttpResponseException.class.getSimpleName(), "APP1N1006");
        codes.put(SSLException.class.getSimpleName(), "APP1N1007");
        codes.put(ConnectException.class.getSimpleName(), "APP1N1008");
        codes.put(MalformedURLException.class.getSimpleName(), "APP1N1009");
        codes.put(PortUnreachableException.class.getSimpleName(), "APP1N1010");
        codes.put(ProtocolException.class.getSimpleName(), "APP1N1011");
        codes.put(UnknownServiceException.class.getSimpleName(), "APP1N1012");
        codes.put(URISyntaxException.class.getSimpleName(), "APP1N1013");
        codes.put(SSLHandshakeException.class.getSimpleName(), "APP1N1014");
        codes.put(ConnectTimeoutException.class.getSimpleName(), "APP1N1015");
    }

    /**
     * A null or unknown name finds no entry, and TextUtils.isEmpty treats null as empty, so the
     * result falls back to APP1N9999 and is never null.
     */
    public String getErrorCode(String exceptionName) {
        String code = codes.get(exceptionName);
        if (TextUtils.isEmpty(code)) {
            code = "APP1N9999";
        }
        return code;
    }

}
