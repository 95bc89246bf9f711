/*
 * Signs and verifies with RSA by hashing the message with a named digest, wrapping the hash in a
 * DigestInfo carrying the given OID, and passing that through a PKCS#1-padded RSA cipher. The
 * constructor fixes the digest; initSignWith or initVerifyWith stores the key and resets the
 * digest; the update methods feed it; and signData, signBuffer or verifyBytes finish it. Signing
 * encrypts the encoded DigestInfo with the private key. Verifying decrypts the signature with the
 * public key and compares the result byte by byte with a freshly computed DigestInfo.
 */
package com.lordara.provider.crypto.rsa;

import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.Signature;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class RSASignature extends Signature {

    /**
     * Set by initSignWith and read only by signData and signBuffer.
     */
    RSAPrivateKey privateKey;

    /**
     * Set by initVerifyWith and read only by verifyBytes.
     */
    RSAPublicKey publicKey;

    /**
     * Accumulates message bytes; MessageDigest.digest() in encodeDigestInfo also resets it, so the
     * next message starts empty.
     */
    MessageDigest digest;

    String digestAlgorithm;

    /**
     * Written into every DigestInfo on both sides, so signer and verifier must be built with the
     * same value for bytes to match.
     */
    String digestOid;

    public RSASignature(String algo, String oid) {
        // The engine name is the digest name plus "withRSA", for example "SHA256withRSA" when algo
        // is "SHA256".
        super(algo + "withRSA");

        try {
            digest = MessageDigest.getInstance(algo, LordaraProvider.providerName);
            digestAlgorithm = algo;
        } catch (Exception e) {
            // A digest missing from this provider fails construction with an unchecked exception
            // instead of a checked one.
            throw new RuntimeException(algo + " is not installed");
        }
        digestOid = oid;
    }

    @Override
    protected Object getParameterValue(String paramName) {
        // Reading parameters is not supported; every call throws.
        throw new InvalidParameterException("this is deprecated method");
    }

    /**
     * digest update
     */
    @Override
    protected void updateByte(byte b) {
        digest.update(b);
    }

    @Override
    protected void setParameterValue(String paramName, Object paramValue) {
        // parameters are ignored
    }

    /**
     * initialize signature engine with private keys
     */
    @Override
    protected void initSignWith(PrivateKey key) throws InvalidKeyException {
        // Only RSA private keys are accepted; anything else, null included, throws
        // InvalidKeyException.
        if (key instanceof RSAPrivateKey) {
            privateKey = (RSAPrivateKey) key;
        } else {
            throw new InvalidKeyException();
        }

        // recreate the digest if it is missing
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance(digestAlgorithm, LordaraProvider.providerName);
            } catch (Exception e) {
                throw new RuntimeException(digestAlgorithm + " is not installed");
            }
        }
        // Reset drops any bytes fed before this init, so the signature covers only data supplied
        // afterwards.
        digest.reset();
    }

    /**
     * initialize signature engine with public keys
     */
    @Override
    protected void initVerifyWith(PublicKey key) throws InvalidKeyException {
        // Only RSA public keys are accepted; anything else, null included, throws
        // InvalidKeyException.
        if (key instanceof RSAPublicKey) {
            publicKey = (RSAPublicKey) key;
        } else {
            throw new InvalidKeyException();
        }

        // recreate the digest if it is missing
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance(digestAlgorithm, LordaraProvider.providerName);
            } catch (Exception e) {
                throw new RuntimeException(digestAlgorithm + " is not installed");
            }
        }
        // Reset drops bytes fed before this init, so verification covers only data supplied
        // afterwards.
        digest.reset();
    }

    /**
     * update message
     * 
     * @param msg
     * @param offset
     * @param len
     */
    @Override
    protected void updateBytes(byte[] msg, int offset, int len) {
        digest.update(msg, offset, len);
    }

    /**
     * verify signature
     * 
     * @param sig
     *            signature value
     */
    @Override
    protected boolean verifyBytes(byte[] sig) throws SignatureException {
        boolean ret = false;
        try {
            // A new cipher is created for each call, so no cipher state carries from one
            // verification to the next.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", LordaraProvider.providerName);

            // Decrypting with the public key undoes the private-key operation of signing and
            // strips the PKCS#1 padding, leaving the signer's DigestInfo bytes.
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, publicKey, appRandom);
            byte[] digestInfo = cipher.doFinal(sig);

            byte[] messageDigest = encodeDigestInfo();
            int padding = 0;
            // One leading zero byte is passed over if present; for example, a 52-byte result
            // starting with 0x00 is compared against a 51-byte expected DigestInfo.
            if (digestInfo[0] == 0x00) {
                padding = 1;
            }

            // A length mismatch returns false without comparing; otherwise the first differing
            // byte returns false at once.
            if (digestInfo.length - padding == messageDigest.length) {
                for (int i = 0; i < messageDigest.length; i++) {
                    if (digestInfo[i + padding] != messageDigest[i]) {
                        return ret;
                    }
                }
                ret = true;
            }
        } catch (Exception e) {
            // Any failure, including a cipher error or an empty result being indexed at [0],
            // becomes a SignatureException with no message, rather than a false return.
            throw new SignatureException();
        }
        return ret;
    }

    /**
     * make signature
     * 
     * @return signature
     * @throws SignatureException
     */
    @Override
    protected byte[] signData() throws SignatureException {
        // The hash is taken before the cipher is created, so the digest is consumed even if
        // signing then fails.
        byte[] messageDigest = encodeDigestInfo();

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", LordaraProvider.providerName);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, privateKey, appRandom);
            return cipher.doFinal(messageDigest);
        } catch (Exception e) {
            e.printStackTrace();
            throw new SignatureException();
        }
    }

    /**
     * Finishes and resets the digest, then returns the DER encoding of a DigestInfo pairing
     * digestOid with the hash.
     */
    private byte[] encodeDigestInfo() {
        byte[] digest = this.digest.digest();
        DigestInfo digestInfo = new DigestInfo(digestOid, digest);
        return digestInfo.getEncoded();
    }

    /**
     * make signature
     * 
     * @return length of signature
     * @throws SignatureException
     */
    @Override
    protected int signBuffer(byte[] outbuf, int outOffset, int len) throws SignatureException {
        // As in signData, the digest is consumed here before any cipher error can occur.
        byte[] messageDigest = encodeDigestInfo();
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", LordaraProvider.providerName);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, privateKey, appRandom);
            // The incoming len is not used; the number of bytes written at outOffset is
            // returned.
            return cipher.doFinal(messageDigest, 0, messageDigest.length, outbuf, outOffset);
        } catch (Exception e) {
            throw new SignatureException();
        }
    }

    /**
     * Cloning always throws, so an engine partway through a message cannot be duplicated.
     */
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

}
