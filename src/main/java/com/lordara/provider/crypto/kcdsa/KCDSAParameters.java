package com.lordara.provider.crypto.kcdsa;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.AlgorithmParametersSpi;
import com.lordara.provider.crypto.spec.KCDSAParameterSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * Holds p, q and g, plus optionally J, seed and counter, and encodes and decodes them as DER.
 */
public class KCDSAParameters extends AlgorithmParametersSpi {
	protected BigInteger p; /* Prime modulous */

	protected BigInteger q; /* Prime divisor */

	protected BigInteger g; /* Subgroup generator */

	/**
	 * Holds J, taken from KCDSAParameterSpec.getJ and passed back as the spec's fourth argument.
	 */
	protected BigInteger publicValue; /* Prime J, where p = 2Jq + 1 */

	protected byte seed[]; /* Input seed */

	protected int counter; /* Primality counter */

	/**
	 * Returns a <tt>KCDSAParameterSpec</tt> holding these parameters.
	 * 
	 * @param paramSpec
	 *			  the <tt>KCDSAParameterSpec</tt> class from which the key parameters should be
	 *			  returned; must be <tt>KCDSAParameterSpec</tt>
	 */
	@Override
	protected AlgorithmParameterSpec getParameterSpec(Class paramSpec) throws InvalidParameterSpecException {
		try {
			// Accepts KCDSAParameterSpec or a subclass of it. A new spec is built from the current
			// fields on each call.
			if (Class.forName("com.lordara.provider.crypto.spec.KCDSAParameterSpec").isAssignableFrom(paramSpec)) {
				return new KCDSAParameterSpec(p, q, g, publicValue, seed, counter);
			}
			throw new InvalidParameterSpecException("Inappropriate parameter Specification");
		}
		catch (ClassNotFoundException cnfe) {
			throw new InvalidParameterSpecException("Unsupported parameter specification: "
					+ cnfe.getMessage());
		}
	}

	/**
	 * Initialise the engien with a key parameter.
	 * 
	 * @param paramSpec
	 *			  key parameter specification.
	 * @exception InvalidParameterSpecException
	 *				if the parameter is not appropriate.
	 */
	@Override
	protected void init(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		if (!(paramSpec instanceof KCDSAParameterSpec)) {
			throw new InvalidParameterSpecException("Inappropriate parameter specification");
		}

		p = ((KCDSAParameterSpec) paramSpec).getP();
		q = ((KCDSAParameterSpec) paramSpec).getQ();
		g = ((KCDSAParameterSpec) paramSpec).getG();
		publicValue = ((KCDSAParameterSpec) paramSpec).getJ();
		seed = ((KCDSAParameterSpec) paramSpec).getSeed();
		counter = ((KCDSAParameterSpec) paramSpec).getCounter();
	}

	/**
	 * Initialise the parameter engine from the parameter DER encoding.
	 * 
	 * @param params
	 *			  the DER encoding of the parameters.
	 * @exception IOException
	 *				if the encoding does not represent the encoding of the paramters for this
	 *				algorithm.
	 */
	@Override
	protected void init(byte params[]) throws IOException {
		try {
			DERDecoder d = new DERDecoder(params);

			int outerSeq = d.beginSequence();
			p = d.readBigInteger();
			q = d.readBigInteger();
			g = d.readBigInteger();
			// p, q and g are required. When the outer sequence continues, J is read, followed by a
			// nested sequence of seed and counter. Otherwise J, seed and counter keep whatever
			// values they had before.
			if (!d.endConstructed(outerSeq)) {
				publicValue = d.readBigInteger();

				d.beginSequence();
				seed = d.readOctetString();
				counter = d.readInt();
				d.endConstructed(outerSeq);
			}
		}
		catch (ASN1Exception asne) {
			throw new IOException(asne.getMessage());
		}
	}

	/**
	 * Initialise the engien with a key parameter configuration specified by format
	 * 
	 * @param params
	 *			  key parameter configuration DER encoding.
	 * @param format
	 *			  key parameter configuration encoding format; ignored.
	 * @exception IOException
	 *				on decoding error
	 */
	@Override
	protected void init(byte params[], String format) throws IOException {
		// The format is ignored; every input is decoded as DER.
		init(params);
	}

	/**
	 * Returns the DER encoding of the parameters.
	 * 
	 * @return a DER encoding of the key parameters.
	 */
	@Override
	protected byte[] getEncoded4()
	throws IOException {
		try {
			DEREncoder enc = new DEREncoder();

			int outerSeq = enc.beginSequence();
			enc.writeBigInteger(p);
			enc.writeBigInteger(q);
			enc.writeBigInteger(g);

			// J, seed and counter are written only when both J and seed are set. J goes directly
			// into the outer sequence, after g, followed by a nested sequence of seed and counter.
			if ((publicValue != null) && (seed != null)) {
				enc.writeBigInteger(publicValue);
				int seedSeq = enc.beginSequence();
				enc.writeOctetString(seed);
				enc.writeInt(counter);
				enc.endConstructed(seedSeq);
			}

			enc.endConstructed(outerSeq);

			return enc.toByteArray2();
		}
		catch (ASN1Exception asne) {
			throw new IOException(asne.getMessage());
		}
	}

	/**
	 * Return the parameter info; the format is ignored.
	 * 
	 * @param format
	 *			  the encoding scheme to be used.
	 * @return a DER encoding of the key parameters.
	 */
	@Override
	protected byte[] getEncoded3(String format) throws IOException {
		return getEncoded4();
	}

	/**
	 * Return the paramaters for this engine as a string, one line each for <tt>p</tt>,
	 * <tt>q</tt> and <tt>g</tt>.
	 * 
	 * @return the parameters as a string.
	 */
	@Override
	protected String describe() {
		StringBuffer str = new StringBuffer();

		// p, q and g must be set; otherwise toString throws NullPointerException.
		str.append("\n\t").append("p: ").append(p.toString());
		str.append("\n\t").append("q: ").append(q.toString());
		str.append("\n\t").append("g: ").append(g.toString());
		str.append("\n");

		return (str.toString());
	}
}
