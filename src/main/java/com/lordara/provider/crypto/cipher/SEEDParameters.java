/*
 * Holds the IV for SEED cipher parameters and converts it between an IvParameterSpec and an ASN.1
 * encoding. Either init path sets the iv field, and getParameterSpec and encode read it. The
 * encoded form is a single DER OCTET STRING of the IV bytes, and decoding reads BER. Format
 * strings are accepted but ignored.
 */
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

/**
 * AlgorithmParametersSpi class for SEED Algorithm. 
 * 
 */

public class SEEDParameters extends AlgorithmParametersSpi implements ASN1Type {  
/**
 * the length of iv(initialization vector)
 */
	public static int ivLength = 16;
	protected byte[] iv;
	/**
	 * Lazily filled cache of the IvParameterSpec class, shared by all instances.
	 */
	static Class paramSpecClass;

	static Class loadClass(String name) {
		Class result;
		try {
			result = Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class is reported as an Error with the original exception as its cause,
			// not as a checked exception.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
		return result;
	}

	@Override
	protected AlgorithmParameterSpec getParameterSpec(Class paramSpecClass) throws InvalidParameterSpecException {
		// The method parameter shadows the static cache, so the cache is read through the class
		// name.
		Class specClass = SEEDParameters.paramSpecClass;
		if(specClass == null) {
			specClass = SEEDParameters.loadClass("javax.crypto.spec.IvParameterSpec");
			SEEDParameters.paramSpecClass = specClass;
		}

		// The requested class must be IvParameterSpec or a subclass of it, so asking for
		// AlgorithmParameterSpec itself is refused.
		if(!(specClass.isAssignableFrom(paramSpecClass))) 
			throw new InvalidParameterSpecException ("Not a IvParameterSpec assignable spec");       

		return new IvParameterSpec(iv);
	}

	@Override
	public void decode (ASN1Decoder der) {
		iv = der.readOctetString();	
	}

	@Override
	public void encode( ASN1Encoder der ) {
		der.writeOctetString(iv);
	}

	@Override
	protected void init(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		if (!(paramSpec instanceof IvParameterSpec))
			throw new InvalidParameterSpecException ("Not a IvParameterSpec");

		iv = ((IvParameterSpec)paramSpec).getIV();    
	}

	@Override
	protected void init(byte[] params) throws IOException {
		try {
			decode( new BERDecoder(params) );
		}
		catch ( ASN1Exception e ) {
			// ASN.1 decoding failures are rethrown as IOException carrying the original's toString
			// text, not the exception as cause.
			throw new IOException(e.toString());
		}
	}

	@Override
	protected void init(byte[] params, String format) throws IOException {
		init(params);
	}

	@Override
	protected byte[] getEncoded4() throws IOException {
		DEREncoder der = new DEREncoder();
		try {
			encode(der);
			return der.toByteArray2();
		}
		catch ( ASN1Exception e ) {
			throw new IOException(e.toString());
		}
	}

	@Override
	protected byte[] getEncoded3(String format) throws IOException {
		return getEncoded4();
	}

	@Override
	protected String describe() {
		return "Examplesoft SEEDParameter";
	}

	public SEEDParameters() {

	}   
}
