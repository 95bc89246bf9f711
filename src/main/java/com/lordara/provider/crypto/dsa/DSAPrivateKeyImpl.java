/*
 * Represents a DSA private key with value x and parameters p, q and g, built from raw numbers or
 * parsed from PKCS#8 bytes. getEncoded builds the PKCS#8 form through PrivateKeyInfo. It encodes
 * the parameters with the provider's DSA AlgorithmParameters and x as a DER integer, and keeps the
 * result for later calls. Equality compares p, q, g and x with any DSAPrivateKey.
 */
package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.spec.DSAParameterSpec;

/**
 * This class is an implementation of DSAPrivatekey interface.
 * 
 */
public final class DSAPrivateKeyImpl implements DSAPrivateKey {
	private PrivateKeyInfo keyInfo;
	/**
	 * True until getEncoded has filled keyInfo from params and privateValue; every constructor
	 * sets it, including the byte parser, so parsed keys are re-encoded from the parsed values.
	 */
	private boolean needsEncoding;
	private DSAParameterSpec params;
	private BigInteger privateValue;

	static Class paramSpecClass;

	/**
	 * Leaves params and privateValue null.
	 */
	public DSAPrivateKeyImpl() {
		keyInfo = new PrivateKeyInfo();
		needsEncoding = true;
	}

	public DSAPrivateKeyImpl(BigInteger x, BigInteger p, BigInteger q,
			BigInteger g) {
		this.privateValue = x;
		this.params = new DSAParameterSpec(p, q, g);

		keyInfo = new PrivateKeyInfo();
		needsEncoding = true;
	}

	public DSAPrivateKeyImpl(byte[] encodedkey) throws InvalidKeyException {
		try {
			keyInfo = new PrivateKeyInfo(encodedkey);

			// Rejects keys whose algorithm identifier differs from the DSA OID that getEncoded
			// writes.
			if (!keyInfo.getAlgorithmName().equals("1.2.840.10040.4.1"))
				throw new InvalidKeyException("this algorithm is not DSA");

			AlgorithmParameters algParam = AlgorithmParameters.getInstance(
			        "DSA", LordaraProvider.providerName);
			// The parameters come from the encoded algorithm identifier, not from a separate
			// input.
			algParam.init(keyInfo.getAlgorithmParams());

			Class clz;
			if (paramSpecClass == null) {
				clz = classForName("java.security.spec.DSAParameterSpec");
				paramSpecClass = clz;
			} else {
				clz = paramSpecClass;
			}

			params = ((DSAParameterSpec) algParam.getParameterSpec(clz));
			// The private key field holds x as a DER integer, matching what getEncoded writes.
			privateValue = new DERDecoder(keyInfo.getPrivateKey())
			        .readBigInteger();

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

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (obj instanceof DSAPrivateKey) {
			DSAPrivateKey rhs = (DSAPrivateKey) obj;
			DSAParams tk = rhs.getParams();

			// Reads params and privateValue directly, so both must be set.
			return (params.getP().equals(tk.getP()))
			        && (params.getG().equals(tk.getG()))
			        && (params.getQ().equals(tk.getQ()))
			        && (privateValue.equals(rhs.getX()));
		}

		return false;
	}

	@Override
	public String getAlgorithm() {
		return "DSA";
	}

	@Override
	public byte[] getEncoded() {
		byte[] out = null;

		try {
			// After the first successful encoding, keyInfo already holds the result and is
			// returned as it is.
			if (!needsEncoding) {
				out = keyInfo.getEncoded();
			} else {
				AlgorithmParameters params_param = AlgorithmParameters
				        .getInstance("DSA", LordaraProvider.providerName);
				params_param.init(this.params);
				AlgorithmID algID = new AlgorithmID("1.2.840.10040.4.1",
				        params_param.getEncoded());
				keyInfo.setAlgorithmId(algID);

				DEREncoder tmp = new DEREncoder();
				tmp.writeBigInteger(privateValue);
				byte[] pk = tmp.toByteArray2();

				keyInfo.setPrivateKey(pk);
				out = keyInfo.getEncoded();
				needsEncoding = false;
			}
		} catch (Exception e) {
		    // On failure the stack trace is printed and null is returned; needsEncoding stays
		    // true, so the next call tries again.
		    e.printStackTrace();
			out = null;
		}

		return out;
	}

	@Override
	public String getFormat() {
		return "PKCS#8";
	}

	@Override
	public DSAParams getParams() {
		return params;
	}

	@Override
	public BigInteger getX() {
		return privateValue;
	}

	@Override
	public int hashCode() {
		// Uses only x, which agrees with equals because equal keys have equal x.
		return (privateValue == null) ? 0 : privateValue.hashCode();
	}
}
