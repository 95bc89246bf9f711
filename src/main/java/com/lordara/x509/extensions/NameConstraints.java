package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

public class NameConstraints extends Extension implements MultiValueExtension {

    public static final String extensionOid = "2.5.29.30";

    // Constraints
    private GeneralSubTrees permittedSubtrees, excludedSubtrees;

     
    // Constructor
    public NameConstraints() {

	permittedSubtrees = new GeneralSubTrees();
	excludedSubtrees = new GeneralSubTrees();

        setOid(extensionOid);
        setCritical(true);
    }
  
    public NameConstraints(byte[] derValue)
    throws CloneNotSupportedException{
        this();

        value = derValue.clone();

        unwrapValue();  // unwraps the serialized value into property
    }

    @Override
    public void appendTo(StringBuffer buffer, int indentLevel) {
        appendIndent(buffer, indentLevel);
        buffer.append("X509v3 Name Constraints:");

        // if marked critical, append that infomration
        if (critical)
            buffer.append(" critical");

        buffer.append('\n');

        if (skipEncoding()) {

            appendIndent(buffer, indentLevel + 1);
            buffer.append("<empty>");
        }
	else {

	    if (permittedSubtrees.size() > 0) {

		appendIndent(buffer, indentLevel + 1);
		buffer.append("Permitted Sub Trees:\n");

		permittedSubtrees.appendTo(buffer, indentLevel + 2);
	    }

	    if (excludedSubtrees.size() > 0) {

		appendIndent(buffer, indentLevel + 1);
		buffer.append("Excluded Sub Trees:\n");

		excludedSubtrees.appendTo(buffer, indentLevel + 2);
	    }
	}
    }

    @Override
    protected void preEncode()
    throws ASN1Exception {

	DEREncoder encoder = new DEREncoder();
	int startPos = encoder.beginSequence();

	// Permitted Subtrees
	if (permittedSubtrees.size() > 0) {
	    // An empty list is left out entirely. The implicit [0] tag takes the place of the SEQUENCE
	    // tag in the subtrees encoding.
	    encoder.setImplicitTag(ASN1Tag.contextSpecific(0));
	    permittedSubtrees.encode (encoder);
	}
	// Excluded Subtrees
	if (excludedSubtrees.size() > 0) {
	    encoder.setImplicitTag(ASN1Tag.contextSpecific(1));
	    excludedSubtrees.encode (encoder);
	}

	encoder.endConstructed(startPos);

	value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode() {

	DERDecoder decoder = new DERDecoder(value);

	int startPos = decoder.beginSequence();
	
	// Permitted Subtrees
	if (decoder.checkOptionalTag(ASN1Tag.contextConstructed(0)))
	    permittedSubtrees.clear();
	else {
	    // Presence is checked against the constructed form of [0], since the tagged value is
	    // itself a sequence; the read then uses the plain context tag [0].
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(0));
            permittedSubtrees.decode(decoder);
	}

	// Excluded Subtrees
	if (decoder.checkOptionalTag(ASN1Tag.contextConstructed(1)))
	    excludedSubtrees.clear();
	else {
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(1));
	    excludedSubtrees.decode(decoder);
	}

        decoder.endConstructed(startPos);
    }

    @Override
    protected boolean skipEncoding() {

        return permittedSubtrees.size() == 0 && excludedSubtrees.size() == 0;
    }

    /**
     * Returns the held list itself rather than a copy, so changes made through it change what
     * preEncode writes.
     */
    public GeneralSubTrees getPermittedSubtrees() {

        return permittedSubtrees;
    }

    public GeneralSubTrees getExcludedSubtrees() {

        return excludedSubtrees;
    }
}
