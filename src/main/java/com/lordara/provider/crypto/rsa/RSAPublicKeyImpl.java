/*
 * Holds an RSA public key as a modulus and public exponent, and converts it to and from a
 * DER-encoded public key info structure. A key is built either from the two numbers or from
 * encoded bytes. For encoded bytes, the algorithm OID is checked and the key data is read as a
 * sequence of two integers. The modified flag links the setters, the decoding constructor and
 * getEncoded: each of them marks the cached structure as stale, so the next getEncoded rebuilds
 * the key data. Later calls then return the stored encoding until another change.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.cryptox.Zeroizable;
import com.lordara.cryptox.util.Hex;
import com.lordara.cryptox.util.StringUtil;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

public class RSAPublicKeyImpl implements Zeroizable, RSAPublicKey {

    /**
     * When true, publicKeyInfo does not yet reflect modulus and publicExponent, so getEncoded must
     * rebuild it before encoding.
     */
    private boolean modified = false;
    private PublicKeyInfo publicKeyInfo;
    private BigInteger modulus;
    private BigInteger publicExponent;

    /**
     * constructor with <code>modulus</code> and <code>public exponent</code> parameters.
     */
    public RSAPublicKeyImpl(BigInteger modulus, BigInteger publicExponent) {

        // Only an empty structure is made here; its OID and key data are filled in by getEncoded,
        // because the two setters below set modified.
        this.publicKeyInfo = new PublicKeyInfo();

        setModulus(modulus);
        setPublicExponent(publicExponent);
    }

    /**
     * constructor with encoded rsa public key data.
     * 
     * @param encoded
     *            encoded rsa public key bytes.
     */
    public RSAPublicKeyImpl(byte[] encoded) throws InvalidKeyException {
        try {
            publicKeyInfo = new PublicKeyInfo(encoded);
            // The key data is parsed only when the algorithm OID equals the RSA OID that
            // getEncoded also writes; any other OID is rejected.
            if (publicKeyInfo.getAlgorithmOid().equals("1.2.840.113549.1.1.1")) {
                DERDecoder dec = new DERDecoder(publicKeyInfo.getPublicKeyData());
                int mark = dec.beginSequence();

                modulus = dec.readBigInteger();
                publicExponent = dec.readBigInteger();
                // The mark returned by beginSequence is handed back so the decoder can close that
                // same sequence.
                dec.endConstructed(mark);
                // Setting modified makes the first getEncoded re-encode from the parsed numbers
                // instead of returning the input structure unchanged.
                modified = true;
            } else {
                throw new InvalidKeyException("this algorithm is not RSA");
            }
        } catch (Exception e) {
            // Every failure, including the non-RSA rejection above and any decoding error, leaves
            // as InvalidKeyException carrying only the inner exception's text.
            throw new InvalidKeyException(e.toString());
        }
    }

    /**
     * Appends the algorithm line, the key size in bits, the modulus as colon-separated hex lines
     * and the exponent. Each line is indented by indent levels, with nested lines at indent+1 and
     * indent+2; both numbers must be set.
     */
    public void appendDescription(StringBuffer sb, int indent) {
        StringUtil.appendIndent(sb, indent);
        sb.append("Public Key Algorithm : rsaEncryption\n");

        StringUtil.appendIndent(sb, indent);
        sb.append("RSA Public Key: (");
        sb.append(modulus.bitLength());
        sb.append(" bit)\n");

        StringUtil.appendIndent(sb, indent + 1);
        sb.append("Modulus (");
        sb.append(modulus.bitLength());
        sb.append(" bit)\n");
        // toByteArray gives two's complement bytes, so a modulus whose top bit is set shows an
        // extra leading zero byte in this dump.
        sb.append(Hex.toHexLinesIndented(modulus.toByteArray(), 48, ':', indent + 2));
        sb.append('\n');

        StringUtil.appendIndent(sb, indent + 1);
        sb.append("Exponent: ");
        // intValue keeps only the low 32 bits: an exponent of 65537 prints as 65537(0x10001), but
        // a wider exponent shows a cut-down decimal beside its full hex.
        sb.append(publicExponent.intValue());
        sb.append("(0x");
        sb.append(publicExponent.toString(16));
        sb.append(")\n");
    }

    /**
     * set the <code>modulus</code>.
     * 
     * @param modulus
     *            rsa public key modulus.
     */
    public void setModulus(BigInteger modulus) {
        this.modified = true;
        this.modulus = modulus;
    }

    /**
     * set the <code>publicExponent</code>.
     * 
     * @param publicExponent
     *            rsa public exponent.
     */
    public void setPublicExponent(BigInteger publicExponent) {
        this.modified = true;
        this.publicExponent = publicExponent;
    }

    /**
     * if 2 keys contain the same data, returns true.
     * 
     * @param obj
     *            object to compair.
     */
    public boolean equals(Object obj) {
        // Matches any RSAPublicKey implementation by modulus and exponent only; the encoded
        // structure and the modified flag play no part.
        boolean ret = false;
        if (this == obj) {
            ret = true;
        } else if (obj instanceof RSAPublicKey) {
            RSAPublicKey rsaKey = (RSAPublicKey) obj;
            if (modulus.equals(rsaKey.getModulus())) {
                ret = publicExponent.equals(rsaKey.getPublicExponent());
            }
        }
        return ret;
    }

    /**
     * returns algorithm name. always return "RSA".
     */
    public String getAlgorithm() {
        return "RSA";
    }

    /**
     * returns encoded public key information.
     */
    public byte[] getEncoded() {
        byte[] ret = null;
        try {
            // With no change since the last encode, the cached structure is encoded again without
            // rebuilding its key data.
            if (modified == false) {
                ret = publicKeyInfo.getEncoded();
            } else {
                // Rebuilding sets the RSA OID and null parameters, then wraps modulus and
                // exponent, in that order, in a DER sequence used as the key data.
                publicKeyInfo.setAlgorithmOid("1.2.840.113549.1.1.1");
                publicKeyInfo.setAlgorithmParameters((byte[]) null);
                DEREncoder der = new DEREncoder();
                int mark = der.beginSequence();

                der.writeBigInteger(modulus);
                der.writeBigInteger(publicExponent);
                der.endConstructed(mark);
                byte[] data = der.toByteArray2();

                publicKeyInfo.setPublicKeyData(data);
                ret = publicKeyInfo.getEncoded();
                // Cleared only after a successful rebuild; if anything above throws, the flag
                // stays set and the next call tries again.
                modified = false;
            }
        } catch (Exception e) {
            // Failures are printed rather than thrown, so callers receive null.
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * returns encode format. it is "X.509"
     */
    public String getFormat() {
        return "X.509";
    }

    /**
     * returns rsa public key modulus.
     */
    public BigInteger getModulus() {
        return modulus;
    }

    /**
     * returns rsa public exponent.
     */
    public BigInteger getPublicExponent() {
        return publicExponent;
    }

    public int hashCode() {
        int ret = 0;
        if (modulus == null || publicExponent == null) {
        } else {
            // Product of both hash codes, so keys that are equal under equals get equal hash
            // codes; it stays zero while either number is null.
            ret = modulus.hashCode() * publicExponent.hashCode();
        }
        return ret;
    }

    /**
     * returns string form of this.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(80);
        appendDescription(sb, 0);
        return new String(sb);
    }
}
