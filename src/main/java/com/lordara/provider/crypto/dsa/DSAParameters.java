/*
 * Holds DSA domain parameters p, q and g and converts them between a DSAParameterSpec and a DER
 * encoding. The inner DSAParameterData does the ASN.1 work, writing and reading a sequence of
 * three big integers in the order p, q, g. One of the engineInit methods fills the fields.
 * Encoding, spec export and toString read them afterwards.
 */
package com.lordara.provider.crypto.dsa;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.useful.ASN1Object;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class is an AlgorithmParameters for DSA algorithm
 * 
 */
public class DSAParameters extends AlgorithmParametersSpi {
	protected BigInteger prime;
	protected BigInteger subprime;
	protected BigInteger generator;

	/**
	 * Builds a new DSAParameterData on each call, so the encoding follows the current fields;
	 * ASN.1 errors surface as IOException.
	 */
	@Override
	protected byte[] engineGetEncoded() throws IOException {
		try {
			DSAParameterData data = new DSAParameterData(
					prime, subprime, generator);
			return data.getEncoded();
		} catch (ASN1Exception e) {
			throw new IOException(e.toString());
		}
	}

	@Override
	protected byte[] engineGetEncoded(String format) throws IOException {
		// The format name is ignored, so every format gives the same encoding.
		return engineGetEncoded();
	}

	@Override
	protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
			throws InvalidParameterSpecException {
		try {
			// Accepts DSAParameterSpec or a subclass of it, but the object returned is always a
			// plain DSAParameterSpec.
			if (!Class.forName("java.security.spec.DSAParameterSpec").isAssignableFrom(
					paramSpec))
				throw new InvalidParameterSpecException(
						"Inappropriate parameter Specification");
			return new DSAParameterSpec(prime, subprime, generator);
		} catch (ClassNotFoundException e) {
			throw new InvalidParameterSpecException(
					"Unsupported parameter specification: " + e.getMessage());
		}
	}

	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec)
			throws InvalidParameterSpecException {
		// A null spec fails this check and is rejected before any field changes.
		if (!(paramSpec instanceof DSAParameterSpec))
			throw new InvalidParameterSpecException(
					"Inappropriate parameter specification");

		this.prime = ((DSAParameterSpec) paramSpec).getP();
		this.subprime = ((DSAParameterSpec) paramSpec).getQ();
		this.generator = ((DSAParameterSpec) paramSpec).getG();
	}

	@Override
	protected void engineInit(byte[] p) throws IOException {
		try {
			// Any decoding failure, whatever its type, is reported as IOException carrying the
			// original exception's text.
			DSAParameterData prmData = new DSAParameterData(p);

			this.prime = prmData.getPrime();
			this.subprime = prmData.getSubprime();
			this.generator = prmData.getGenerator();
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	@Override
	protected void engineInit(byte[] p, String format) throws IOException {
		engineInit(p);
	}

	@Override
	protected String engineToString() {
		// Needs the fields set by an engineInit call first.
		return "\n\tp: " + this.prime.toString() + "\n\tq: "
				+ this.subprime.toString() + "\n\tg: "
				+ this.generator.toString() + "\n";
	}

	/**
	 * Non-static inner class, so each instance belongs to an enclosing DSAParameters; its own
	 * fields hide the outer ones of the same names.
	 */
	public class DSAParameterData extends ASN1Object {
		private BigInteger prime = null;
		private BigInteger subprime = null;
		private BigInteger generator = null;

		protected DSAParameterData(BigInteger prime,
				BigInteger subprime, BigInteger generator) {
			// Set here, and cleared by the byte-array constructor after it stores the input bytes
			// in encoded.
			this.modified = true;
			this.prime = prime;
			this.subprime = subprime;
			this.generator = generator;
		}

		/**
		 * Constructor, constructs from the encoded data after decoding it.
		 * 
		 * @param data
		 *            The encoded DSA parameters.
		 */
		public DSAParameterData(byte[] data)
				throws CloneNotSupportedException {
			decode(new DERDecoder(data));
			// Keeps a copy of the input, so later changes to the caller's array do not reach it.
			this.encoded = data.clone();
			this.modified = false;
		}

		/**
		 * Returns the prime p.
		 * 
		 * @return the prime p.
		 */
		public BigInteger getPrime() {
			return prime;
		}

		/**
		 * Decodes the ASN.1 encoded data.
		 * 
		 * @param fetcher
		 *            The decoder which contains the encoded data.
		 */
		@Override
		public void decode(ASN1Decoder fetcher) {
			int endposseq = fetcher.beginSequence();

			// Reading order must match encode: p, then q, then g.
			prime = fetcher.readBigInteger();
			subprime = fetcher.readBigInteger();
			generator = fetcher.readBigInteger();

			fetcher.endConstructed(endposseq);
		}

		/**
		 * Encodes the data in ASN.1 string.
		 * 
		 * @param putter
		 *            The encoder which has the encoded data.
		 */
		@Override
		public void encode(ASN1Encoder putter) {
			int endposseq = putter.beginSequence();

			putter.writeBigInteger(prime);
			putter.writeBigInteger(subprime);
			putter.writeBigInteger(generator);

			putter.endConstructed(endposseq);
		}

		/**
		 * Returns the subprime q.
		 * 
		 * @return the subprime q.
		 */
		public BigInteger getSubprime() {
			return subprime;
		}

		/**
		 * Returns the generator g.
		 * 
		 * @return the generator g.
		 */
		public BigInteger getGenerator() {
			return generator;
		}
	}
}
