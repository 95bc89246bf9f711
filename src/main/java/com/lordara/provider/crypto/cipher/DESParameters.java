/*
 * Holds the IV for DES and converts it between an IvParameterSpec, a KeySizeSpec view and an ASN.1
 * OCTET STRING encoding. init from a spec converts it through AutoJCE and stores its IV. init from
 * bytes decodes BER and getEncoded4 writes DER, with ASN.1 errors rethrown as IOException.
 * getParameterSpec returns either an IvParameterSpec holding the stored IV or a KeySizeSpec
 * carrying the static keySize.
 */
package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.provider.AutoJCE;
import com.lordara.provider.crypto.spec.KeySizeSpec;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public class DESParameters extends AlgorithmParametersSpi implements ASN1Type {
	
	protected byte[] iv;
	/**
	 * Shared by every instance; getParameterSpec reports this value inside a KeySizeSpec.
	 */
	public static int keySize = 8;

	/**
	 * Filled lazily on the first getParameterSpec call that needs it, then reused by all
	 * instances.
	 */
	static Class ivParameterSpecClass;
	static Class keySizeSpecClass;

	
	static Class classForName(String clsName) {
		try {
			return Class.forName(clsName);
		} catch(ClassNotFoundException e) {
			// A missing class is reported as NoClassDefFoundError, with the lookup failure
			// attached as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	@Override
	protected AlgorithmParameterSpec getParameterSpec(Class paramSpec) throws InvalidParameterSpecException {

		Class ivParameterSpec = null;
		Class secretKeySpec = null;
		AlgorithmParameterSpec spec;
		
		if(ivParameterSpecClass == null) {
			ivParameterSpecClass = classForName("javax.crypto.spec.IvParameterSpec");
		}

		ivParameterSpec = ivParameterSpecClass;
		
		// Matches when the requested class is IvParameterSpec or a subclass of it. The spec is
		// built from the current iv, so this needs an earlier init.
		if(ivParameterSpec.isAssignableFrom(paramSpec)) {
			spec = new IvParameterSpec(iv);
		} else {
			if(keySizeSpecClass == null) {
				keySizeSpecClass = classForName("com.lordara.provider.crypto.spec.KeySizeSpec");
			}
			secretKeySpec = keySizeSpecClass;
			
			if(secretKeySpec.isAssignableFrom(paramSpec)) {
				spec = new KeySizeSpec(keySize);
			} else {
				// Any class that is neither an IvParameterSpec type nor a KeySizeSpec type is
				// refused.
				throw new InvalidParameterSpecException("Not a IvParameterSpec assignable spec");
			}
		}
		return spec;
	}

    @Override
    public void decode( ASN1Decoder in ) {
    	iv = in.readOctetString();
    }

    @Override
    public void encode( ASN1Encoder out ) {
		out.writeOctetString(iv) ;
    }

	@Override
	protected void init(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		paramSpec = (AlgorithmParameterSpec)AutoJCE.convertToJcex(paramSpec) ;
		if (!(paramSpec instanceof IvParameterSpec))
			throw new InvalidParameterSpecException("Not a IvParameterSpec") ;
		iv = ((IvParameterSpec) paramSpec).getIV();
	}

	@Override
	protected void init(byte[] b) throws IOException {
		try {
			// decode reads one OCTET STRING and stores it as the IV.
			decode(new BERDecoder(b)) ;
		} catch (com.lordara.asn1.ASN1Exception ae) {
			throw new IOException(ae.toString()) ;
		}
	}

	@Override
	protected void init(byte[] params, String format) throws IOException {
		// The format name is ignored, and every input is parsed as BER.
		init(params) ;
	}

	@Override
	protected byte[] getEncoded4() throws IOException {
		DEREncoder enc = new DEREncoder() ;
		try {
			encode(enc) ;
			return enc.toByteArray2() ;
		} catch (com.lordara.asn1.ASN1Exception ae) {
			throw new IOException(ae.toString()) ;
		}
	}

	@Override
	protected byte[] getEncoded3(String format) throws IOException {
		// The format name is ignored here as well; the output is always DER.
		return getEncoded4();
	}

	@Override
	protected String describe() { return "Lordara DESParameter" ; }
}
