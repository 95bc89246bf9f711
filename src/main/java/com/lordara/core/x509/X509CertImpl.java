/*
 * Extends the library X509CertImpl with its own copies of certificate data: version, serial, DNs,
 * validity dates, key, extension texts, thumbprint and VID. getVersion, getSerialNumber,
 * getNotBefore, getNotAfter and getSigAlgName return these copies instead of the superclass state.
 * toString prints the same fields as CRLF-terminated lines, with byte arrays rendered through Hex.
 */
package com.lordara.core.x509;

import com.lordara.pki.util.Hex;

import java.math.BigInteger;

public class X509CertImpl extends com.lordara.x509.X509CertImpl {

    private int version2;
    private BigInteger serialNumber2;
    private String subjectDN;
    private String issuerDN;
    private String sigAlgName;
    private java.util.Date notBefore2;
    private java.util.Date notAfter2;
    private String publicKeyAlgName;
    
    private byte[] publicKey2;
    private String publicKeyAlgInfo;
    
    private String authorityKeyId;
    private String subjectKeyId;
    private String keyUsage2;
    private String basicConstraints2;
    private String certificatePolicies;
    private String extendedKeyUsage;
    private String crlDistributionPoints;
    private byte[] thumbPrint;
    private byte[] vid;
    
    @Override
    public String toString() {
        // serialNumber2, notBefore2 and notAfter2 are dereferenced with toString(), so they must
        // be set before this is called. The three byte arrays are null-checked and print "<null>"
        // instead.
        StringBuffer b = new StringBuffer();
        
        b.append("Version : " + version2 + "\r\n");
        b.append("SerialNumber : " + serialNumber2.toString() + "\r\n");
        b.append("SubjectDN : " + subjectDN + "\r\n");
        b.append("IssuerDN : " + issuerDN + "\r\n");
        b.append("SignatureAlgorithmName : " + sigAlgName + "\r\n");
        b.append("Validity :" + "\r\n");
        b.append("    NotBefore : " + notBefore2.toString() + "\r\n");
        b.append("    NotAfter : " + notAfter2.toString() + "\r\n");
        b.append("PublicKeyAlgorithmName : " + publicKeyAlgName + "\r\n");
        
        if (publicKey2 != null) {
            b.append("PublicKey : " + Hex.toHexString(publicKey2) + "\r\n");
        } else {
	    	b.append("PublicKey : <null>" + "\r\n");
        }
        
        b.append("PublicKeyAlgorithmInfo : " + publicKeyAlgInfo + "\r\n");
        // These extension strings are appended without a label. A null one appears as the literal
        // text "null".
        b.append(authorityKeyId + "\r\n");
        b.append(subjectKeyId + "\r\n");
        b.append("KeyUsage : " + "\r\n" + keyUsage2 + "\r\n");
        b.append(basicConstraints2 + "\r\n");
        b.append(certificatePolicies + "\r\n");
        b.append(extendedKeyUsage + "\r\n");
        b.append(crlDistributionPoints + "\r\n");
        
        if (thumbPrint != null) {
            b.append("ThumbPrint : " + Hex.toHexString(thumbPrint) + "\r\n");
        } else {
        	b.append("ThumbPrint : <null>" + "\r\n");
        }
        
        if (vid != null) {
            b.append("VID : " + Hex.toHexString(vid) + "\r\n");
        } else {
        	b.append("VID : <null>" + "\r\n");
        }
        
        return b.toString();
    }

    /**
     * These overrides read the subclass fields rather than the superclass, so they report the same
     * values that toString prints.
     */
    @Override
    public int getVersion() {
        return version2;
    }

    @Override
    public BigInteger getSerialNumber() {
        return serialNumber2;
    }

    @Override
    public java.util.Date getNotBefore() {
        return notBefore2;
    }

    @Override
    public java.util.Date getNotAfter() {
        return notAfter2;
    }

    @Override
    public String getSigAlgName() {
        return sigAlgName;
    }

}
