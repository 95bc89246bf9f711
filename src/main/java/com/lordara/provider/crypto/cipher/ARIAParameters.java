package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public class ARIAParameters extends AlgorithmParametersSpi implements ASN1Type {
	
	/**
	 * Cached IvParameterSpec class, loaded on the first getParameterSpec call and reused after
	 * that.
	 */
	static Class ivSpecClass = null;

	/**
	 * The IV the these parameters are set with or will be, 
	 * depending if it is a IvParameterSpec or ASN.1 parameter.
	 */
	protected byte[] iv;
	
	/**
	 * The length of meaningful amount in th iv.
	 */
	public static int ivLength = 16;
	
	/**
	 * Get a AlgorithmParameterSpec of the requested type that is initialized with those parameters.
	 */
	@Override
	protected AlgorithmParameterSpec getParameterSpec(Class paramSpec) throws InvalidParameterSpecException {
		Class ivSpecInstance;
		if(ivSpecClass == null) ivSpecInstance = ivSpecClass = loadClass("javax.crypto.spec.IvParameterSpec");
		else ivSpecInstance = ivSpecClass;
		// Passes only when the requested class is IvParameterSpec or a subclass of it. Asking for
		// a supertype such as AlgorithmParameterSpec is rejected.
		if(!ivSpecInstance.isAssignableFrom(paramSpec))
			throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");
		// Before any init or decode call, iv is still null here.
		return new IvParameterSpec(iv);
	}
	
	static Class loadClass(String clazz) {
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked error that keeps the original exception as its
			// cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

	// implements ASN1Type

	/**
	 * Initializes this object by reading the BER encoding from the given decoder.
	 */
	@Override
	public void decode(ASN1Decoder decoder) {
		// The encoding is a single ASN.1 OCTET STRING holding the IV. Its length is not checked
		// against ivLength.
		iv = decoder.readOctetString();
	}

	@Override
	public void encode(ASN1Encoder encoder) {
		encoder.writeOctetString(iv);
	}

	// implements AlgorithmParametersSpi

	/**
	 * Initializes this AlgorithmParameters object. 
	 */
	@Override
	protected void init(AlgorithmParameterSpec cipherParams) throws InvalidParameterSpecException {
		if(!(cipherParams instanceof IvParameterSpec)) 
			throw new InvalidParameterSpecException("Not a IvParameterSpec");
		iv = ((IvParameterSpec)cipherParams).getIV();
	}

	@Override
	protected void init(byte[] src) throws IOException {
		try {
			// Decoder failures are re-thrown as IOException, the only checked type this method
			// declares.
			this.decode(new BERDecoder(src));
		} catch (ASN1Exception ex) {
			throw new IOException(ex.toString());
		}
	}

	@Override
	protected void init(byte[] params, String decodingMethod) throws IOException {
		// The decoding method name is ignored, so input is always read as BER.
		init(params);
	}

	@Override
	protected byte[] getEncoded4() throws IOException {
		DEREncoder encoder = new DEREncoder();
		try {
			this.encode(encoder);
			return encoder.toByteArray2();
		} catch (ASN1Exception ex) {
			throw new IOException(ex.toString());
		}
	}

	@Override
	protected byte[] getEncoded3(String encodingMethod) throws IOException {
		// The encoding method name is ignored, so output is always DER.
		return getEncoded4();
	}
	
	@Override
	protected String describe() {
		return "Lordara ARIAParameter";
	}
}
