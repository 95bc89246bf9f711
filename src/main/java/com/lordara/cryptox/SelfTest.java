/*
 * Holds the package's self-test state as static members and a single instance built at class load.
 * The SPI wrapper methods in this package call runSelfTest before they delegate, but runSelfTest
 * and touch have empty bodies and isActive returns true, so the check does not change their
 * results. The enabled and selfTestDone flags and the certificate field keep their initial values
 * here. All three public methods are static synchronized, so concurrent callers take turns on the
 * SelfTest class lock.
 */
package com.lordara.cryptox;

import java.security.cert.X509Certificate;

/**
 * Self Test Class for JCE based program
 * @see SelfTestCase
 */
public final class SelfTest {
    /**
     * Labels indexed by the state codes: OFF (0) maps to the first entry and ON (1) to the second.
     */
    private static final String[] states =
        {"OFF", "ON", "SELFTEST", "READY", "ERROR"};

    /** Self Test States */
    private static final int OFF = 0;
    private static final int ON = 1;
 
    private static SelfTest instance = new SelfTest();

    private static boolean enabled = false;
    private static boolean selfTestDone = false;
    private static X509Certificate certificate = null;

    /**
     * getBytes() uses the platform default charset; the PEM text is ASCII, so common charsets give
     * the same bytes.
     */
    private static final byte[] certificateData =
        """
-----BEGIN CERTIFICATE-----
MIIDsTCCA2+gAwIBAgICAR8wCwYHKoZIzjgEAwUAMIGQMQswCQYDVQQGEwJVUzEL
MAkGA1UECBMCQ0ExEjAQBgNVBAcTCVBhbG8gQWx0bzEdMBsGA1UEChMUU3VuIE1p
Y3Jvc3lzdGVtcyBJbmMxIzAhBgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWdu
aW5nMRwwGgYDVQQDExNKQ0UgQ29kZSBTaWduaW5nIENBMB4XDTAyMDMwOTAwMzU0
NVoXDTA3MDMxMzAwMzU0NVowXzEdMBsGA1UEChMUU3VuIE1pY3Jvc3lzdGVtcyBJ
bmMxIzAhBgNVBAsTGkphdmEgU29mdHdhcmUgQ29kZSBTaWduaW5nMRkwFwYDVQQD
ExBJTklURUNIIENvLiBMdGQuMIIBtzCCASwGByqGSM44BAEwggEfAoGBAP1/U4Ed
dRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs
14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208Ue
wwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BY
HPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+Zx
BxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx
+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYQAAoGATQOn
r2VJO/xpM2ZmvK6KzQTKbmRNLQVl0xltZIP0XN8YaD0yV/fSmONl11DUcW22OCBO
5mWv+/WfjebyA91GP1m9tazpGpno2j3biTfIRejE3PIRf1sVdlSrogoZ43U/T7b6
CSg3Zu2wSVnByy+wO+0mJqovQk/hbPcW2MmyNwajgYcwgYQwEQYJYIZIAYb4QgEB
BAQDAgQQMA4GA1UdDwEB/wQEAwIF4DAdBgNVHQ4EFgQUWT8rmvp+i5mVy2vf+2N/
5q/8sWwwHwYDVR0jBBgwFoAUZeL0hsnTTvCRTliiavXYeFqawaYwHwYDVR0RBBgw
FoEUZ29kc2xvcmRAaW5pdGVjaC5jb20wCwYHKoZIzjgEAwUAAy8AMCwCFB9Y/4sE
xweLy5H0fTlc0r37sPgkAhQkBsM6XtlTeLyiR33+2yZXNwXfug==
-----END CERTIFICATE-----""".getBytes();

    private int state = OFF;

    /**
     * The eager static instance runs this once at class load, so state reads ON from then on;
     * nothing shown changes it again.
     */
    private SelfTest() {
        state = ON;
    }

    /** 
     * Returns a self test execution status.
     * @return always true
     */
    public static synchronized boolean isActive() {
		return true;
    }

    /**
     * Run SelfTest. Currently does nothing.
     * @see SelfTestCase
     */
    public static synchronized void runSelfTest() {
	
    }

    public static synchronized void touch() {
    }
}
