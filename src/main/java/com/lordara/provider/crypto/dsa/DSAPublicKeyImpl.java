package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.DSAParameterSpec;

/**
 * This class is an implementation of DSAPublickey interface.
 * 
 */
public final class DSAPublicKeyImpl implements DSAPublicKey {
	private BigInteger publicValue;
	private PublicKeyInfo keyInfo;
	private boolean needsEncoding;
	private DSAParameterSpec params;

        static Class paramSpecClass;

	/**
	 * With needsEncoding false, getEncoded returns keyInfo's own encoding without filling any
	 * fields.
	 */
	public DSAPublicKeyImpl() {
		this.needsEncoding = false;
		keyInfo = new PublicKeyInfo();
	}

	public DSAPublicKeyImpl(BigInteger y, BigInteger p, BigInteger q,
			BigInteger g) {
		this.publicValue = y;
		this.params = new DSAParameterSpec(p, q, g);

		keyInfo = new PublicKeyInfo();
		this.needsEncoding = true;
	}

	public DSAPublicKeyImpl(byte[] encodedkey) throws InvalidKeyException {
		try {
			keyInfo = new PublicKeyInfo(encodedkey);

			// Only the DSA algorithm identifier is accepted. The exception is caught below and
			// rethrown with its text.
			if (!keyInfo.getAlgorithmOid().equals("1.2.840.10040.4.1")) {
				throw new InvalidKeyException("this algorithm is not DSA");
			}

			AlgorithmParameters algParam = AlgorithmParameters.getInstance(
			        "DSA", LordaraProvider.providerName);
			// p, q and g come from the key info's algorithm parameters, and y comes from the
			// public key bits as a DER INTEGER.
			algParam.init(keyInfo.getAlgorithmParameters());

                        Class clz;
                        if (paramSpecClass == null) {
                            clz = classForName("java.security.spec.DSAParameterSpec");
                            paramSpecClass = clz;
                        } else {
                            clz = paramSpecClass;
                        }

			params = ((DSAParameterSpec) algParam.getParameterSpec(clz));
			publicValue = new DERDecoder(keyInfo.getPublicKeyData()).readBigInteger();
			// Set so the first getEncoded rebuilds from the decoded values rather than reusing the
			// input bytes.
			needsEncoding = true;
		} catch (Exception e) {
                    throw new InvalidKeyException(e.toString());
		}
	}

        // Loads a class by name; a missing class is rethrown as an error
        static Class classForName(String name) {
            try {
                return Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
            }
        }    
        
	/**
	 * Whether the given object is equal to this object or not.
	 * 
	 * @param obj
	 *            the object to check for equality.
	 * @return true if two objects are equal, otherwise false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof DSAPublicKey) {
			DSAPublicKey rhs = (DSAPublicKey) obj;
			DSAParams tk = rhs.getParams();

			// Equal to any DSAPublicKey implementation with the same p, q, g and y.
			return (params.getP().equals(tk.getP()))
			        && (params.getG().equals(tk.getG()))
			        && (params.getQ().equals(tk.getQ()))
			        && (publicValue.equals(rhs.getY()));
		}

		return false;
	}

	/**
	 * Returns the key algorithm.
	 * 
	 * @return key algorithm.
	 */
	@Override
	public String getAlgorithm() {
		return "DSA";
	}

	/**
	 * Returns the encoded data of this key.
	 * 
	 * @return the encoded data of this key, or null if encoding fails.
	 */
	@Override
	public byte[] getEncoded() {
		byte[] out = null;

		try {
			if (!needsEncoding) {
				out = keyInfo.getEncoded();
			} else {
				AlgorithmParameters params_param = AlgorithmParameters
				        .getInstance("DSA", LordaraProvider.providerName);
				params_param.init(params);

				// The identifier, encoded parameters and y must all be set before keyInfo is
				// encoded. After success, later calls return the stored encoding.
				keyInfo.setAlgorithmOid("1.2.840.10040.4.1");
				keyInfo.setAlgorithmParameters(params_param.getEncoded());

				DEREncoder tmp = new DEREncoder();
				tmp.writeBigInteger(this.publicValue);
				byte[] pk = tmp.toByteArray2();

				this.keyInfo.setPublicKeyData(pk);
				out = keyInfo.getEncoded();
				needsEncoding = false;
			}
		} catch (Exception e) {
		    // Failures are printed and reported as a null result rather than thrown.
		    e.printStackTrace();
			out = null;
		}

		return out;
	}

	/**
	 * Returns the format name.
	 * 
	 * @return format name.
	 */
	@Override
	public String getFormat() {
		return "X.509";
	}

	/**
	 * Returns the parameters of DSA public key.
	 * 
	 * @return parameters of DSA public key.
	 */
	@Override
	public DSAParams getParams() {
		return params;
	}

	/**
	 * Returns the public value.
	 * 
	 * @return the public value.
	 */
	@Override
	public BigInteger getY() {
		return publicValue;
	}

	/**
	 * Returns the hash code of the public value.
	 * 
	 * @return the hash code of the public value.
	 */
	@Override
	public int hashCode() {
		// Hashes y only, which agrees with equals because equal keys share y.
		return (publicValue == null) ? 0 : publicValue.hashCode();
	}
}
