/*
 * Receives an asynchronous OCSP call's outcome, a response or an exception, together with the
 * target URL and request.
 */
package com.lordara.core.ocsp.net;

import com.lordara.core.ocsp.OCSPRequest;
import com.lordara.core.ocsp.OCSPResponse;

import java.net.URL;

public interface AsyncCallback {
    void onResponse(OCSPResponse ocspresponse, URL url, OCSPRequest ocsprequest);

    void onError(Exception exception, URL url, OCSPRequest ocsprequest);
}
