package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.useful.Attributes;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;

import java.security.cert.CRL;
import java.security.cert.Certificate;

/**
 * The SafeBag type holds a single PKCS #8 PrivateKeyInfo structure or a single
 * X.509 certificate or a single CRL.
 *
 *
 * The SafeBag ASN.1 type. SafeBag ::= SEQUENCE { bagType ID
 * bagContent [0] EXPLICIT bagType.&Type({PKCS12BagSet}{@bagType }), bagAttributes SET OF PKCS12Attribute OPTIONAL }
 * See the PKCS #12 specification.
 */
public class SafeBag
	implements ASN1Type
{
    /** The content */
	public Object value;

	/** The collection of Attributes. */
	public Attributes attributes;

	/** The bag type OID. */
	public ASN1OID bagType;

	/**
	 * Default constructor. Does nothing.
	 */
	public SafeBag()
	{
	}

    /**
     * Creates a bag holding the given content and attributes.
     * @param value  The content.
     * @param attributes  The attributes.
     */
	public SafeBag(Object value, Attributes attributes)
	{
		// bagType must exist before setContent, which only sets its name.
		bagType = new ASN1OID();
		setContent(value, attributes);
	}

    /**
     * Returns the content.
     * @return the content.
     */
	public Object getValue()
	{
		return this.value;
	}

    /**
     * Decodes this object from an ASN.1 input stream.
     * @param decoder The decoder to use.
     * @throws ASN1Exception upon decoding errors.
     */
	@Override
	public void decode(ASN1Decoder decoder) throws ASN1Exception
	{
		int top = decoder.beginSequence();

		// CHOICE bagType
		bagType = decoder.readOID();

		// DEFINED BY bagType
		// [0] Explicit
		int tag = decoder.beginExplicit(ASN1Tag.contextSpecific(0));
		try
		{
			// The raw content is decoded by BagFactory according to bagType. Any failure is
			// rethrown as an ASN1Exception with only the message text.
			value = BagFactory.decodeBag(bagType, decoder.readContent());
		}
		catch (Exception e) {
			throw new ASN1Exception(e.toString());
		}
		decoder.endConstructed(tag);

		// optional attributes (17 is the SET tag)
		if(decoder.checkOptionalTag(17))
		{
			attributes = null;
		}
		else
		{
			attributes = new Attributes();
			attributes.decode(decoder);
		}

		decoder.endConstructed(top);
	}

    /**
     * Encodes this object to an ASN.1 to output stream.
     * @param encoder The encoder to use.
     * @throws ASN1Exception upon encoding errors.
     */
	@Override
	public void encode(ASN1Encoder encoder) throws ASN1Exception
	{
		int top = encoder.beginSequence();

		// CHOICE bagType OBJECT IDENTIFIER
		encoder.writeOID(bagType);


		// DEFINED BY bagType
		// [0] Explicit
		int tag = encoder.beginConstructed(ASN1Tag.contextSpecific(0));
		try
		{
			encoder.writeEncoded(BagFactory.encodeBag(bagType, value));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new ASN1Exception(e.toString());
		}
		encoder.endConstructed(tag);

		// The attributes are optional; null writes no SET.
		if (attributes != null)
			attributes.encode(encoder);
		encoder.endConstructed(top);
	}

	/**
	 * Sets the content and attributes and picks the bag type from the content.
	 */
	public void setContent(Object value, Attributes attributes) {
		// bagType must be non-null, as the two-argument constructor ensures.
		this.value = value;
		this.attributes = attributes;

		// The first matching type wins. A value of none of these types leaves bagType as it was.
		if (value instanceof SafeContents)
		{
			bagType.setOid("safeContentsBag");
		}
		else if (value instanceof PrivateKeyInfo)
		{
			bagType.setOid("keyBag");
		}
		else if (value instanceof EncryptedPrivateKeyInfo)
		{
			bagType.setOid("pkcs8ShroudedKeyBag");
		}
		else if(value instanceof Certificate)
		{
			bagType.setOid("certBag");
		}
		else if(value instanceof CRL)
		{
			bagType.setOid("crlBag");
		}
		else if (value instanceof byte[])
		{
			bagType.setOid("secretBag");
		}
	}

	/**
	 * @return    the Attributes object
	 */
	public Attributes getAttributes() {
	    return attributes;
	}
}
