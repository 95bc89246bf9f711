/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordara.core.ocsp.net;

public class OCSPHTTPURLConnection {
}
