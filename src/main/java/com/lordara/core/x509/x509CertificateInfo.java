/*
 * Turns encoded certificates into X509Certificate objects and checks certificate paths. When the
 * class loads, it registers the Lordara provider and, if INISAFECore requests unverified mode and
 * the provider is enabled, switches the provider to that mode. fromFile and the PEM branch of
 * fromBytes both end in fromStream. The DER branch of fromBytes parses directly through
 * INISAFECore's configured provider. validatePath delegates to CPVWrapper. Parse and validation
 * failures are logged through INISAFECore and LogUtil, then rethrown as new exceptions.
 */
package com.lordara.core.x509;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.core.INISAFECore;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.pki.util.Hex;
import com.lordara.cpv.wrapper.CPVWrapper;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 
 * 패키지: com.lordara.core.x509
 * <p>
 * 설명: 인증서정보
 *
 **/
public class x509CertificateInfo {

	private ASN1OID issuerOid = null;
	private VIDUserInfo userInfo = null;
	private VID vidInfo = null;
	private AlgorithmID algorithmId = null;
	private String subjectName = null;
	private byte[] publicKeyBytes = null;
	private byte[] thumbPrintBytes = null;
	private byte[] vidBytes = null;

	
	static {
		// This runs once at class load, before any static method here, so the provider is
		// registered before any CertificateFactory lookup in this class.
		LordaraProvider.register();
		if(INISAFECore.useUnverifiedMode) {
			if(LordaraProvider.enabled) {
				try {
					LordaraProvider.switchToUnverifiedMode();
				} catch (NoSuchMethodError e) {
					System.out.println("");
					System.out.println("[Checklist]");
					System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
					System.out.println("Must use over version 1.4 of JDK/JRE.");
					System.out.println("");
				}
			}
		}
	}
	

	// 스트림에서 변환 
	public static X509Certificate fromStream(InputStream stream) throws NoSuchProviderException, CertificateException {
		X509Certificate certificate = null;
		
		try {
			// The provider name is fixed to "Lordara" here, while the DER branch of fromBytes uses
			// INISAFECore.getProviderName(), so the two paths can use different providers.
			// generateCertificate reads a single certificate from the stream.
			certificate = (X509Certificate) CertificateFactory.getInstance(
					"X.509", 
					"Lordara").generateCertificate(stream);
		} catch (CertificateException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "X509형식의 인증서로 변환 중 오류가 발생했습니다"); // X509 format error
			LogUtil.log(INISAFECore.logger, e);
			// The new exception keeps the original only as toString() text in its message, not as
			// its cause.
			throw new CertificateException("CertificateException : " + e.toString());
		} catch (NoSuchProviderException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "provider를 찾을 수 없습니다. (provider: Lordara)");
			LogUtil.log(INISAFECore.logger, e);
			throw new NoSuchProviderException("NoSuchProviderException : " + e.toString());
		}
		
		return certificate;		
	}

	// 파일에서 읽어서 변환 
	public static X509Certificate fromFile(String certPath)  throws Exception {
		X509Certificate sendCert = null;
		
		if(certPath == null) {
			throw new Exception("certPath is null");
		}
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(certPath);
			sendCert = fromStream(fis);
		} catch (FileNotFoundException e1) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "인증서 파일이 존재하지 않습니다.certPath=[" + certPath + "]");
			LogUtil.log(INISAFECore.logger, e1);
			throw new Exception(e1);
		} catch (Exception e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "X509형식의 인증서로 변환 중 오류가 발생했습니다. ");//Other type of unexpected error
			LogUtil.log(INISAFECore.logger, e);
			throw new Exception(e);		
		} finally {
			// The stream is closed on every path. A close failure is only logged, so it does not
			// replace the result or the exception already in flight.
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException e2) {
					LogUtil.log(INISAFECore.logger, e2);
				}
			}
		}

		return sendCert;
	}

	/**
	 * @param bytes encoded cert (PEM or DER)
	 * @return
	 */
	public static X509Certificate fromBytes(byte[] bytes) throws Exception {
		X509Certificate x509Cert = null;
		// Decodes the bytes with the platform default charset only to test for the PEM header. DER
		// starts with a SEQUENCE tag byte rather than '-', so DER takes the else branch, as does
		// PEM with leading whitespace.
		String certDataStr = new String(bytes);

		if (certDataStr.startsWith("-----BEGIN CERTIFICATE-----")) {
			// Keeps the text between the BEGIN marker and the first END marker. For "-----BEGIN
			// CERTIFICATE-----\nMII...\n-----END CERTIFICATE-----" this yields "\nMII...\n". If
			// END is absent, indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException.
			String certDataStrWO = 
					certDataStr.substring("-----BEGIN CERTIFICATE-----".length(),
							certDataStr.indexOf("-----END CERTIFICATE-----"));

			try {
				bytes = Base64Util.decode(certDataStrWO.getBytes());
			} catch (IOException e1) {
				// bytes still holds the PEM input here because the decode assignment did not
				// complete, so the log shows the PEM text in hex.
				INISAFECore.log(INISAFECore.LOG_ERROR, "바이너리 인증서 값을 Base64 인코딩 중 오류가 발생했습니다. certData=[" + Hex.toHexString(bytes) + "]");
				LogUtil.log(INISAFECore.logger, e1);
				throw new IOException("IOException : " + e1);
			}

			// Because PEM input goes through fromStream, it always uses the "Lordara" provider.
			x509Cert = fromStream(new ByteArrayInputStream(bytes));
		} else {
			try {
				ByteArrayInputStream bis = new ByteArrayInputStream(bytes);

				x509Cert = (X509Certificate) CertificateFactory.getInstance("X.509", INISAFECore.getProviderName())
						.generateCertificate(bis);					
			} catch (Exception e) {
				INISAFECore.log(INISAFECore.LOG_ERROR, "X509형식의 인증서로 변환 중 오류가 발생했습니다. " + "certData=[" + Hex.toHexString(bytes) + "]");
				LogUtil.log(INISAFECore.logger, e);
				throw new Exception(e);
			}
		}
		
		return x509Cert;
	}

	public static boolean validatePath(X509Certificate certificate, String certpool, String certRL) 
			throws INICoreException {
		boolean retVal = true;
		
		try {
			// A fresh CPVWrapper is requested for each call with the given pool and
			// revocation-list arguments. The result is true when validate returns non-null and
			// false when it returns null. A validation that throws becomes an INICoreException
			// instead of false.
			retVal = CPVWrapper.getInstance(certpool, certRL).validate(certificate) == null ? false : true;
		} catch (Exception e) {
			INISAFECore.log(INISAFECore.LOG_ERROR," CertPathValidator Exception : cert path validation is fail. ");
			// The certificate's toString() is concatenated into the log, so the log line holds the
			// whole certificate text.
			INISAFECore.log(INISAFECore.LOG_ERROR,"Cert: [" + certificate + "]");
			LogUtil.log(INISAFECore.logger, e);
			throw new INICoreException(" CertPathValidator Exception : cert path validation is fail. ");
		}
		
		return retVal;
	}		
	
	/**
	 * 
	 * 설명	: 인증서 정책 확장 OID
	 */
	private static String certificatePolicyOid = "2.5.29.32";
	private static String defaultCertPath = null;

	/**
	 * These buffers and lastMessage are public static, so every caller in the process shares the
	 * same instances.
	 */
	public static StringBuffer logBuffer = new StringBuffer();
	
	public static StringBuffer errorBuffer = new StringBuffer();
	
	public static String lastMessage = "";

}
