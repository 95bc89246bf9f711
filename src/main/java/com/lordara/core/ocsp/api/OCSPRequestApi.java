/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lordara.core.ocsp.api;

public class OCSPRequestApi {
}
