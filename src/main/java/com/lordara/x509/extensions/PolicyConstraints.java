package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;

public class PolicyConstraints extends Extension implements SettableExtension {

    public static final String extensionOid = "2.5.29.36";

    // Constraints
    private int requireExplicitPolicy;
    /**
     * As with requireExplicitPolicy, -1 marks this value as absent; 0 is a real value and is
     * encoded.
     */
    private int inhibitPolicyMapping;

     
    // Constructor
    public PolicyConstraints() {

        setOid(extensionOid);
        setCritical(false);

	requireExplicitPolicy = -1;
	inhibitPolicyMapping = -1;
    }
  
    public PolicyConstraints(byte[] derValue)
    throws CloneNotSupportedException{
        this();

        value = derValue.clone();

        unwrapValue();  // unwraps the serialized value into property
    }

    @Override
    public void appendTo(StringBuffer buffer, int indentLevel) {

        appendIndent(buffer, indentLevel);
        buffer.append("X509v3 Policy Constraints:");

        // if marked critical, append that infomration
        if (critical)
            buffer.append(" critical");

        buffer.append('\n');

        // With both values absent, only <empty> is printed, because neither block below runs.
        if (requireExplicitPolicy < 0 && inhibitPolicyMapping < 0) {

	    appendIndent(buffer, indentLevel + 1);
	    buffer.append("<empty>\n");
	}

	if (requireExplicitPolicy >= 0) {
	
            appendIndent(buffer, indentLevel + 1);
            buffer.append("Require Explicit Policy : ");
            buffer.append(requireExplicitPolicy);
            buffer.append('\n');
        }

	if (inhibitPolicyMapping >= 0) {

	    appendIndent(buffer, indentLevel + 1);
	    buffer.append("Inhibit Policy Mapping : ");
	    buffer.append(inhibitPolicyMapping);
	    buffer.append('\n');
	}
    }

    @Override
    protected void preEncode() {

	DEREncoder encoder = new DEREncoder();
	int startPos = encoder.beginSequence();

	// Explicit Policy
	if (requireExplicitPolicy >= 0) {
	    encoder.setImplicitTag(ASN1Tag.contextSpecific(0));
	    // Example: requireExplicitPolicy 0 and inhibitPolicyMapping -1 produce a SEQUENCE that
	    // holds only the [0] integer 0.
	    encoder.writeInt(requireExplicitPolicy);
	}
	// Inhibit Policy Mapping
	if (inhibitPolicyMapping >= 0) {
	    encoder.setImplicitTag(ASN1Tag.contextSpecific(1));
	    encoder.writeInt(inhibitPolicyMapping);
	}

	encoder.endConstructed(startPos);
	value = encoder.toByteArray2();
    }

    @Override
    protected void postDecode() {

	DERDecoder decoder = new DERDecoder(value);

	int startPos = decoder.beginSequence();
	
	// Explicit Policy
	if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
	    requireExplicitPolicy = -1;
	else {
	    // Tags must be read in the order [0] then [1], matching preEncode; a missing tag leaves
	    // the value at -1.
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(0));
	    requireExplicitPolicy = decoder.readInt();
	}

	// Inhibit Policy Mapping
	if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(1)))
	    inhibitPolicyMapping = -1;
	else {
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(1));
	    inhibitPolicyMapping = decoder.readInt();
	}

        decoder.endConstructed(startPos);
    }

    @Override
    protected boolean skipEncoding() {

        return requireExplicitPolicy < 0 && inhibitPolicyMapping < 0;
    }

    public int getRequireExplicitPolicy() {

        // Any negative value, including one read by postDecode, is reported as -1, so callers can
        // test for absence against a single value.
        return (requireExplicitPolicy < 0) ? -1 : requireExplicitPolicy;
    }

    public int getInhibitPolicyMapping() {

        return (inhibitPolicyMapping < 0) ? -1 : inhibitPolicyMapping;
    }
}
