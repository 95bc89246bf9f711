/*
 * Holds a DH private key as X plus its domain parameters, with a PKCS#8 encoding built through
 * PrivateKeyInfo. A key is built from values or decoded from bytes. encodingStale marks that
 * keyInfo does not yet hold the current values. In that case getEncoded rebuilds keyInfo from the
 * parameters and X, then clears the flag. Equality compares p, g and X.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.cryptox.interfaces.DHPrivateKey;
import com.lordara.cryptox.spec.DHParameterSpec;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.provider.crypto.LordaraProvider;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;

public final class DHPrivateKeyImpl implements DHPrivateKey {
	static Class paramSpecClass;
	private BigInteger privateValue;
	private DHParameterSpec params;

	private PrivateKeyInfo keyInfo = new PrivateKeyInfo();
	/**
	 * Every constructor that sets a value raises this flag, so the first getEncoded always
	 * re-encodes, even for a key decoded from bytes.
	 */
	private boolean encodingStale = false;

	public DHPrivateKeyImpl() {
	}

	public DHPrivateKeyImpl(BigInteger x, BigInteger p, BigInteger g) {
		this.privateValue = x;
		// An l of 0 marks the exponent length as unspecified.
		this.params = new DHParameterSpec(p, g, 0);
		encodingStale = true;
	}

	public DHPrivateKeyImpl(BigInteger x, BigInteger p, BigInteger g, int l) {
		this.privateValue = x;
		this.params = new DHParameterSpec(p, g, l);
		encodingStale = true;
	}

	public DHPrivateKeyImpl(byte[] bytes) throws InvalidKeyException {
		try {
			keyInfo = new PrivateKeyInfo(bytes);

			// The algorithm identifier must equal the same fixed string that getEncoded writes.
			if (!keyInfo.getAlgorithmName().equals("1.2.840.10046.2.1")) {
				throw new InvalidKeyException("this algorithm is not DH");
			}

			AlgorithmParameters algParams = AlgorithmParameters.getInstance(
					"DH", LordaraProvider.providerName);
			// The algorithm parameter bytes are decoded by the provider's DH AlgorithmParameters.
			algParams.init(keyInfo.getAlgorithmParams());
			Class specClass;
			if (paramSpecClass == null) {
				specClass = classForName("com.lordara.cryptox.spec.DHParameterSpec");
				paramSpecClass = specClass;
			} else {
				specClass = paramSpecClass;
			}
			params = (DHParameterSpec) algParams
					.getParameterSpec(specClass);

			DERDecoder dec = new DERDecoder(keyInfo.getPrivateKey());
			// The private key octets hold X as a DER INTEGER.
			privateValue = dec.readBigInteger();

			encodingStale = true;
		} catch (Exception e) {
			// Every failure, including a wrong algorithm, is reported as InvalidKeyException with
			// the cause's text.
			throw new InvalidKeyException(e.toString());
		}
	}

	 static Class classForName(String name)
	    {
	        try
	        {
	            return Class.forName(name);
	        }
	        catch(ClassNotFoundException e)
	        {
	            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
	        }
	    }
	
	public boolean equals(Object o) {
		boolean result = false;
		if (this == o) {
			result = true;
		} else if (o instanceof DHPrivateKey) {
			DHPrivateKey key = (DHPrivateKey) o;
			javax.crypto.spec.DHParameterSpec keyParams = key.getParams();
			// Keys with different p or g are unequal even when X matches; l is not compared.
			if (params.getP().equals(keyParams.getP())
					&& params.getG().equals(keyParams.getG())) {
				result = privateValue.equals(key.getX());
			}
		}

		return result;
	}

	public String getAlgorithm() {
		return "DH";
	}

	public byte[] getEncoded() {
		byte[] result = null;
		try {
			if (!encodingStale) {
				result = keyInfo.getEncoded();
			} else {
				AlgorithmParameters algParams = AlgorithmParameters.getInstance(
						"DH", LordaraProvider.providerName);
				algParams.init(params);
				// The algorithm identifier carries the DER-encoded p, g and optional l.
				keyInfo.setAlgorithmId(new AlgorithmID("1.2.840.10046.2.1",
						algParams.getEncoded()));

				DEREncoder enc = new DEREncoder();
				enc.writeBigInteger(privateValue);
				byte[] keyBytes = enc.toByteArray2();
				keyInfo.setPrivateKey(keyBytes);

				result = keyInfo.getEncoded();

				// Later calls return the cached keyInfo encoding until the flag is set again.
				encodingStale = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public String getFormat() {
		return "PKCS#8";
	}

	public javax.crypto.spec.DHParameterSpec getParams() {
		return params;
	}

	public BigInteger getX() {
		return privateValue;
	}

	public int hashCode() {
		// Hashing on X alone stays consistent with equals, since equal keys have equal X.
		return privateValue == null ? 0 : privateValue.hashCode();
	}
}
