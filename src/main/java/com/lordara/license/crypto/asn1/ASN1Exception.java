package com.lordara.license.crypto.asn1;

/**
 * An ASN.1 structure of the licence code could not be decoded or built.
 */
public class ASN1Exception extends Exception {

    public ASN1Exception() {
        super();
    }

    public ASN1Exception(String message) {
        super(message);
    }
}
