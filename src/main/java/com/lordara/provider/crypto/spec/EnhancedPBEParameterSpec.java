/*
 * Stores salt and iteration count in its own fields, which decode fills and encode writes, and
 * overrides the parent getters to return those fields.
 */
package com.lordara.provider.crypto.spec;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Type;
import com.lordara.cryptox.spec.PBEParameterSpec;

/**
 * <code>EnhancedPBEParameterSpec</code> class specifies salt and iteration count parameters for <code>PBE</code>
 * operation.
 * 
 * <pre>
 * PBEParameter ::= SEQUENCE {
 *         salt OCTET STRING,
 *         iterationCount INTEGER }
 * </pre>
 */
public class EnhancedPBEParameterSpec extends PBEParameterSpec implements ASN1Type {

	protected byte[] salt;

	protected int iterationCount;

	@Override
	public void decode(ASN1Decoder d) {
		// Fields are read in sequence order, salt then count; the mark lets endConstructed close
		// the sequence.
		int mark = d.beginSequence();

		salt = d.readOctetString();
		iterationCount = d.readInt();

		d.endConstructed(mark);
	}

	@Override
	public void encode(ASN1Encoder enc) {
		int mark = enc.beginSequence();

		enc.writeOctetString(salt);
		enc.writeInt(iterationCount);

		enc.endConstructed(mark);
	}

	@Override
	public int getIterationCount() {
		return iterationCount;
	}

	@Override
	public byte[] getSalt() {
		// Returns a copy, so changes by callers do not reach the stored salt.
		return this.salt.clone();
	}

    protected EnhancedPBEParameterSpec() {
        // The parent receives a null salt and a zero count; the real values live only in this
        // class's fields.
        super(null, 0);
	}

}
