package com.lordara.pkcs.pkcs7;

/**
 * A certificate manager for PKCS7.
 */
public class PKCS7ManageCert implements PKCS7TrustManager
{

}
