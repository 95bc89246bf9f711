/*
 * Fetches an X.509 CRL over plain HTTP. fetch turns the inherited url string into a URL and passes
 * it to fetchCrl. fetchCrl opens the connection, sets a Content-type header if one is given, and
 * parses the response body with a CertificateFactory from the "Lordara" provider. Checked failures
 * are logged and rethrown as TransportException, while non-HTTP schemes raise
 * UnsupportedOperationException.
 */
package com.lordara.core.wrapper.cpv;

import com.lordara.cpv.crl.fetcher.TransportException;
import com.lordara.cpv.crl.fetcher.impl.AbstractCRLDataTransporter;
import com.lordara.cpv.util.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchProviderException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

/**
 * HTTP 로 CRL 을 가져오는 Wrapper <br><br>
 *
 * <hr>
 */
public class HttpTransporter extends AbstractCRLDataTransporter {
    /**
     * A malformed url is wrapped in TransportException, and a TransportException from fetchCrl is
     * logged and rethrown unchanged.
     */
    @Override
    public X509CRL fetch() throws TransportException {
        try {
            return fetchCrl(new URL(url));
        } catch (MalformedURLException me) {
            Debug.logException(me);
            throw new TransportException(me);
        } catch (TransportException te) {
            Debug.logException(te);
            throw te;
        }
    }

    public X509CRL fetchCrl(URL url) throws TransportException {
        String protocol = url.getProtocol();

        // The scheme check ignores case, so "HTTP" is accepted too.
        if (protocol.toLowerCase().equals("http")) {
            InputStream in = null;
            try {
                URLConnection conn = url.openConnection();
                // The request header is set only when contentType is non-null, and it must be set
                // before getInputStream opens the connection.
                if (contentType != null) {
                    conn.setRequestProperty("Content-type", contentType);
                }

                in = conn.getInputStream();

                // If no provider by that name is registered, this fails with
                // NoSuchProviderException, which becomes a TransportException.
                CertificateFactory cf =
                    CertificateFactory.getInstance("X.509", "Lordara");
                return (X509CRL) cf.generateCRL(in);

            } catch (CertificateException ce) {
                Debug.logException(ce);
                throw new TransportException(ce);
            } catch (CRLException ce) {
                Debug.logException(ce);
                throw new TransportException(ce);
            } catch (NoSuchProviderException ne) {
                Debug.logException(ne);
                throw new TransportException(ne);
            } catch (IOException e) {
                Debug.logException(e);
                throw new TransportException(e);
            } finally {
                // The stream is closed on success and on failure alike, and any exception from
                // closing it is ignored.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (url.getProtocol().toLowerCase().equals("https")) {
            // An https URL is rejected separately from other schemes, with a different message.
            throw new UnsupportedOperationException("Protocol "
                    + protocol + " is not supported yet.");
        } else {
            throw new UnsupportedOperationException("Protocol "
                    + protocol + " is not supported.");
        }
    }
}
