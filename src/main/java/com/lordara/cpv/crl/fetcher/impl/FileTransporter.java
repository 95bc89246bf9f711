/*
 * Reads a CRL from a local file path; TransporterFactory hands it any address not starting with
 * http, ftp or file. An X.509 CertificateFactory from a named provider parses the stream, and each
 * checked failure is logged and wrapped in TransportException.
 */
package com.lordara.cpv.crl.fetcher.impl;

import com.lordara.cpv.crl.fetcher.TransportException;
import com.lordara.cpv.util.Debug;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.NoSuchProviderException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;

/**
 * CDP로부터 CRL data를 읽어온다.
 */
public class FileTransporter extends AbstractCRLDataTransporter {
	
	/**
	 * FileTransporter 생성
	 *
	 * @param url CDP 주소.
	 */
	public FileTransporter(String url) {
		super(url);
	}

	/**
	 * CDP로부터 CRL data를 읽어 X509CRL을 생성한다.
	 *
	 * @throws TransportException CRL data 생성 실패시.
	 */
	@Override
	public X509CRL fetch() throws TransportException {
		FileInputStream fin = null;
		try {
			// The url is used as a plain filesystem path and is not parsed as a URL.
			fin = new FileInputStream(this.url);
			CertificateFactory cf = CertificateFactory.getInstance("X.509", "Lordara");
			return (X509CRL) cf.generateCRL(fin);
		} catch (FileNotFoundException e) {
			Debug.logException(e);
			throw new TransportException(e);
		} catch (CertificateException e) {
			Debug.logException(e);
			throw new TransportException(e);
		} catch (NoSuchProviderException e) {
			Debug.logException(e);
			throw new TransportException(e);
		} catch (CRLException e) {
			Debug.logException(e);
			throw new TransportException(e);
		} finally {
			// Closes the stream on every exit, including after a successful parse; a close error
			// is swallowed so it cannot replace the result.
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
			   }
			}
		}
	}
}
