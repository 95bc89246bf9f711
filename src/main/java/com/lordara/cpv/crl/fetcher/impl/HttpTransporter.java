/*
 * Fetches a CRL over plain HTTP using java.net.URL. TransporterFactory routes every address
 * starting with http here, https ones included. fetch turns the stored string into a URL and
 * delegates to fetchFromUrl, which opens the connection and may set a Content-type header. It then
 * parses the response with an X.509 CertificateFactory and closes the stream.
 */
package com.lordara.cpv.crl.fetcher.impl;

import com.lordara.cpv.crl.fetcher.TransportException;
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
 * CDP로부터 CRL data를 읽어온다.
 *
 */
public class HttpTransporter extends AbstractCRLDataTransporter {
	
	/**
	 * HttpTransporter 생성
	 *
	 * @param url CDP 주소.
	 */
	public HttpTransporter(String url) {
		super(url);
	}

	/**
	 * CDP로부터 CRL data를 읽어 X509CRL을 생성한다.
	 *
	 * @throws TransportException CRL data 생성 실패시.
	 */
	@Override
	public X509CRL fetch() throws TransportException {
		URL url = null;
		try {
			// A malformed address is wrapped in TransportException before any network access.
			url = new URL(this.url);
		} catch (MalformedURLException e) {
			Debug.logException(e);
			throw new TransportException(e);			
		}

		try {
			return this.fetchFromUrl(url);
		} catch (TransportException e) {
			// The cause was already logged inside fetchFromUrl, so it is logged again before the
			// rethrow.
			Debug.logException(e);
			throw e;
		}
	}

	/**
	 * CDP로부터 CRL data를 읽어 X509CRL을 생성한다.
	 *
	 * @throws TransportException CRL data 생성 실패시.
	 */
	public X509CRL fetchFromUrl(URL url) throws TransportException {
		String protocol = url.getProtocol();
		if (protocol.toLowerCase().equals("http")) {
			InputStream in = null;
			try {
				URLConnection connection = url.openConnection();
				// The header is sent only when contentType is non-null; otherwise the connection's
				// defaults apply.
				if (contentType != null) {
					connection.setRequestProperty("Content-type", contentType);
				}
				in = connection.getInputStream();
				CertificateFactory cf = CertificateFactory.getInstance("X.509", "Lordara");
				return (X509CRL) cf.generateCRL(in);
			} catch (CertificateException e) {
				Debug.logException(e);
				throw new TransportException(e);
			} catch (CRLException e) {
				Debug.logException(e);
				throw new TransportException(e);
			} catch (NoSuchProviderException e) {
				Debug.logException(e);
				throw new TransportException(e);
			} catch (IOException e) {
				Debug.logException(e);
				throw new TransportException(e);
			} finally {
				// Closes the response stream on every exit; a close error is ignored so it cannot
				// replace the parsed CRL or the original exception.
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						// ignore me.
					}
				}
			}
		} else if (url.getProtocol().toLowerCase().equals("https")) {
			// https addresses reach this class but are rejected with an unchecked exception that
			// fetch does not catch.
			throw new UnsupportedOperationException("Protocol "+protocol+" is not supported yet.");
		} else {
			throw new UnsupportedOperationException("Protocol "+protocol+" is not supported.");
		}
	}
}
