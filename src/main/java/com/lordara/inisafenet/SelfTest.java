/*
 * Singleton holder for self-test state: one eagerly created instance, flags for initialization and
 * verification, a signature object, a certificate slot and a PEM certificate kept as bytes. The
 * private constructor does nothing, so the instance made during class initialization is the one
 * this class creates.
 */
package com.lordara.inisafenet;

import com.lordara.core.crypto.INISignature;

import java.security.cert.X509Certificate;

public class SelfTest
{
	/**
	 * 싱글톤 매니저를 생성한다.
	 */
	private static SelfTest instance = new SelfTest();
	/**
	 * 싱글톤 매니저의 초기화 여부를 판별한다.
	 */
	private static boolean initialized = false;
	/**
	 * Verify의 성공 실패를 나타낸다.
	 */
	private static boolean verified = false;
	/**
	 * Verify 시에 필요한 Signature 객체이다.
	 */
	private static INISignature signature = new INISignature();
	/**
	 * Verify시에 필요한 인증서이다.
	 */
	private static X509Certificate certificate = null;

	/**
	 * Package-visible, so other classes in this package can read or set it directly.
	 */
	static boolean checked = false;

	/**
	 * Certificate in PEM form, BEGIN/END lines around newline-separated base64, converted with the
	 * platform default charset; every character is ASCII, so the bytes match the text.
	 */
	private static final byte certificatePem[] =
		("-----BEGIN CERTIFICATE-----\n"
			+ "MIIDsTCCA2+gAwIBAgICAR8wCwYHKoZIzjgEAwUAMIGQMQswCQYDVQQGEwJVUzEL\n"
			+ "MAkGA1UECBMCQ0ExEjAQBgNVBAcTCVBhbG8gQWx0bzEdMBsGA1UEChMUU3VuIE1p\n"
			+ "Y3Jvc3lzdGVtcyBJbmMxIzAhBgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWdu\n"
			+ "aW5nMRwwGgYDVQQDExNKQ0UgQ29kZSBTaWduaW5nIENBMB4XDTAyMDMwOTAwMzU0\n"
			+ "NVoXDTA3MDMxMzAwMzU0NVowXzEdMBsGA1UEChMUU3VuIE1pY3Jvc3lzdGVtcyBJ\n"
			+ "bmMxIzAhBgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWduaW5nMRkwFwYDVQQD\n"
			+ "ExBJTklURUNIIENvLiBMdGQuMIIBtzCCASwGByqGSM44BAEwggEfAoGBAP1/U4Ed\n"
			+ "dRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs\n"
			+ "14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208Ue\n"
			+ "wwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BY\n"
			+ "HPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+Zx\n"
			+ "BxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx\n"
			+ "+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYQAAoGATQOn\n"
			+ "r2VJO/xpM2ZmvK6KzQTKbmRNLQVl0xltZIP0XN8YaD0yV/fSmONl11DUcW22OCBO\n"
			+ "5mWv+/WfjebyA91GP1m9tazpGpno2j3biTfIRejE3PIRf1sVdlSrogoZ43U/T7b6\n"
			+ "CSg3Zu2wSVnByy+wO+0mJqovQk/hbPcW2MmyNwajgYcwgYQwEQYJYIZIAYb4QgEB\n"
			+ "BAQDAgQQMA4GA1UdDwEB/wQEAwIF4DAdBgNVHQ4EFgQUWT8rmvp+i5mVy2vf+2N/\n"
			+ "5q/8sWwwHwYDVR0jBBgwFoAUZeL0hsnTTvCRTliiavXYeFqawaYwHwYDVR0RBBgw\n"
			+ "FoEUZ29kc2xvcmRAaW5pdGVjaC5jb20wCwYHKoZIzjgEAwUAAy8AMCwCFB9Y/4sE\n"
			+ "xweLy5H0fTlc0r37sPgkAhQkBsM6XtlTeLyiR33+2yZXNwXfug==\n"
			+ "-----END CERTIFICATE-----").getBytes();

	/**
	 * Per-instance counter starting at 0, held by the single instance.
	 */
	private int count = 0;

	/**
	 * Static fields initialize in textual order, so this constructor runs before signature is
	 * created and would see it as null.
	 */
	private SelfTest()
	{

	}

}
