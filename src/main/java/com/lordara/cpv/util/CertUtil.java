/*
 * Builds X.509 certificates from a file or a byte array. loadCertificateFromFile reads the whole
 * file into memory and hands the bytes to loadCertificate, which accepts either raw encoded bytes
 * or PEM text: input starting with the BEGIN CERTIFICATE header has the body between the markers
 * Base64-decoded first. Parsing uses the CertificateFactory of the provider named in the call.
 */
package com.lordara.cpv.util;

import com.lordara.core.util.Base64Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * X.509 인증서를 로드하는 클래스입니다.<p>
 *
 *
 */
public class CertUtil
{
	/**
	 * 로컬 컴퓨터의 파일로부터 X.509 인증서 오브젝트를 생성합니다.<p>
	 *
	 * @param filePath 인증서 파일이 위치한 경로
	 * @return 인증서 오브젝트
	 */
	public static X509Certificate loadCertificateFromFile(String filePath) throws FileNotFoundException
	{
		X509Certificate cert = null;
		File inFile = new File(filePath);
		// Only a missing file escapes as FileNotFoundException; every later read or parse error is
		// printed and the method returns null.
		FileInputStream fin = new FileInputStream(inFile);
		try {
			if ( fin.available() > Integer.MAX_VALUE ) {
				throw new IOException("too a big file.");
			}
			int fileSize = fin.available();
			if ( fileSize > Integer.MAX_VALUE || fileSize < Integer.MIN_VALUE ) {
				throw new IOException ();
			}
			
			byte[] certBytes = new byte[fileSize];
			
			fin.read(certBytes);
			// The stream is closed here and again in finally; the second close is caught and
			// ignored.
			fin.close();
			
			cert = loadCertificate(certBytes);
		} catch (Exception ex) {
			System.err.println(ex);
			ex.printStackTrace();
		} finally {
			if ( fin != null ) {
				try {
					fin.close();
				}
				catch ( Exception e ) {
					;
				}
			}
		}
		return cert;
	}
	
	/**
	 * 바이트배열로부터 X.509 인증서 오브젝트를 생성합니다.<p>
	 *
	 * @param certByte 인증서가 저장된 바이트배열 인증서가 base64로 인코딩된 Stirng format이어도 됨.
	 * @return 인증서 오브젝트
	 */
	public static X509Certificate loadCertificate(byte[] certByte) throws Exception
	{
		try {
			String certStart = "-----BEGIN CERTIFICATE-----";
			// Input shorter than the header throws an index error, which the catch below rethrows
			// as a plain Exception.
			byte[] prefix = new byte[certStart.getBytes().length];
			
			for ( int i=0; i< certStart.getBytes().length; i++ ) {
				prefix[i] = certByte[i];
			}
			if ( (certStart.equals( new String(prefix) )) ) {
				String pem = new String(certByte);
				// The start skips the header plus one line-break character and the end stops one
				// before the END marker; for "-----BEGIN CERTIFICATE-----\nABCD\n-----END
				// CERTIFICATE-----" the header is 27 characters, so substring(28, 32) gives
				// "ABCD".
				String sBody = pem.substring(certStart.length()+1, pem.indexOf("-----END CERTIFICATE-----")-1);
				certByte = Base64Util.decode(sBody.getBytes());

			}
			
			ByteArrayInputStream bis = new ByteArrayInputStream(certByte);
			CertificateFactory cf = CertificateFactory.getInstance("X.509", "Lordara");
			return (X509Certificate) cf.generateCertificate(bis);

		} 
		catch (Exception ex) {
			System.out.println("CertificateUtil:loadCertificate:Exception:[" + ex.getMessage() + "]");
			// Only the original exception's text is carried over, not the exception itself as a
			// cause.
			throw new Exception(ex.toString());
		}
	}
}
