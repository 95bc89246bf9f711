/*
 * Represents an EC public point over a prime-field curve in X.509 SubjectPublicKeyInfo form. The
 * byte constructor checks the algorithm identifier, resolves the curve from the parameters and
 * decodes the point into its x and y coordinates. getEncoded writes the same fields back into the
 * held PublicKeyInfo, overwriting them on each call.
 */
package com.lordara.provider.crypto.ecdsa;

import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.provider.crypto.interfaces.ECDSAParams;
import com.lordara.provider.crypto.interfaces.ECDSAPublicKey;
import com.lordara.provider.crypto.spec.ECDSA_Fp_ParameterSpec;
import com.lordara.provider.crypto.spec.LordaraECDSACurve;

import java.math.BigInteger;
import java.security.InvalidKeyException;

public final class ECDSA_Fp_PublicKeyImpl implements ECDSAPublicKey {
    private String curveName = null;
    private PublicKeyInfo key;
    private ECDSA_Fp_ParameterSpec params;
    private BigInteger publicX;
    private BigInteger publicY;
    private boolean encodingStale = false;

    public ECDSA_Fp_PublicKeyImpl() {
        // Starts with an empty info object so that getEncoded has one to fill.
        key = new PublicKeyInfo();
    }

    public ECDSA_Fp_PublicKeyImpl(byte[] bytes) throws InvalidKeyException {
        try {
            // Any failure below is rethrown as InvalidKeyException with the cause's text.
            key = new PublicKeyInfo(bytes);

            if (!key.getAlgorithmOid().equals("1.2.840.10045.2.1")) {
                throw new InvalidKeyException("this algorithm is not ECDSA");
            }

            LordaraECDSACurve iContext =
                    new LordaraECDSACurve(key.getAlgorithmParameters());
            params = iContext.getParameterSpec();
            curveName = iContext.getCurveName();

            byte[] b = key.getPublicKeyData();
            // The point bytes are decoded against the curve just resolved, so the curve must be
            // read first.
            ECPoint ECPt = new ECPoint(b, params);
            publicX = ECPt.getX();
            publicY = ECPt.getY();

            encodingStale = false;
        } catch (Exception e) {
            throw new InvalidKeyException(e.toString());
        }
    }

    @Override
    public ECDSAParams getParams() {
        return params;
    }

    @Override
    public BigInteger getX() {
        return publicX;
    }

    @Override
    public BigInteger getY() {
        return publicY;
    }

    @Override
    public String getAlgorithm() {
        return "ECDSA";
    }

    @Override
    public byte[] getEncoded() {
        byte[] encoded = null;
        try {

            DEREncoder aid = new DEREncoder();
            aid.writeOIDString(curveName);

            key.setAlgorithmOid("1.2.840.10045.2.1");
            // With no curve name, the algorithm parameters are left empty.
            if (curveName != null) {
                key.setAlgorithmParameters(aid.toByteArray2());
            } else {
                key.setAlgorithmParameters((byte[]) null);
            }

            // The point is encoded using the curve's prime, so params must be set; a key from the
            // no-argument constructor ends in IllegalStateException.
            byte[] b = new ECPoint(publicX, publicY).getEncoded(params.getPrime());
            key.setPublicKeyData(b);

            encoded = key.getEncoded();
            encodingStale = false;
        } catch (Exception e) {
            throw new IllegalStateException("unable to encode ECDSA public key", e);
        }

        return encoded;
    }

    @Override
    public String getFormat() {
        return "X.509";
    }
}
