package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.Extension;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.RDN;

import java.util.Enumeration;

// Issuing Distribution point extension

public class IssuingDistPoint extends Extension implements MultiValueExtension {

    public static final String extensionOid = "2.5.29.28";

    /**
     * Null means there is no distribution point: the encoder then leaves out tag [0], and the
     * decoder resets this field to null when that tag is missing.
     */
    private DPN distributionPoint;
    private boolean  onlyUserCerts;
    private boolean  onlyCaCerts;
    /**
     * Null means there is no reason restriction, so isReasonAllowed accepts every reason. A
     * non-null but empty value is still encoded under [3], but appendTo does not print it.
     */
    private ReasonFlags reasonFlags;
    private boolean  indirectCrl;
    private boolean  onlyAttributeCerts;

    // Constructor

    public IssuingDistPoint() {

        distributionPoint = null;
        onlyUserCerts = false;
	onlyCaCerts = false;
	reasonFlags = null;
	indirectCrl = false;
	onlyAttributeCerts = false;

        setOid(extensionOid);
        setCritical(true);
    }

    /**
     * This constructor calls this() first, so OID, criticality and all fields start at their
     * defaults until unwrapValue decodes the cloned value.
     */
    public IssuingDistPoint(byte[] derValue) throws CloneNotSupportedException {

        this();
        // The array is cloned, so later changes the caller makes to derValue do not affect the
        // decoded state.
        value = derValue.clone();

        unwrapValue(); //Unwrap extension value
    }

    @Override
    public void appendTo(StringBuffer buffer, int indentLevel) {

        appendIndent(buffer, indentLevel);
        buffer.append("X509v3 Issuing Distribution Point:");

        // if marked critical, append that infomration
        if (critical) buffer.append(" critical");
        buffer.append('\n');

	if (distributionPoint != null) {
	   appendIndent(buffer, indentLevel + 1); 
	   buffer.append("Distribution Point:");
	   buffer.append('\n');
	   distributionPoint.appendTo(buffer, indentLevel + 2);
	}

	if (onlyUserCerts) {
	   appendIndent(buffer, indentLevel + 1); 
	   buffer.append("Only contains user certificates\n");
	}

	if (onlyCaCerts) {
	   appendIndent(buffer, indentLevel + 1);
	   buffer.append("Only contains CA certificates\n");
	}

	if (reasonFlags != null && !reasonFlags.isEmpty()) {
	   appendIndent(buffer, indentLevel + 1);
	   buffer.append("Only contains following Reasons : ");
	   buffer.append(reasonFlags.toString());
	   buffer.append('\n');
	}

	if (indirectCrl) {
	   appendIndent(buffer, indentLevel + 1);
	   buffer.append("Indirect CRL\n");
	}

	if (onlyAttributeCerts) {
	   appendIndent(buffer, indentLevel + 1);
	   buffer.append("Only contains Attribute Certificates\n");
	}
    }

    /**
     * With no reason flags present, every reason is allowed; otherwise the answer comes from the
     * matching bit in reasonFlags.
     */
    public boolean isReasonAllowed(int reason) {

        return (reasonFlags == null) ? true : reasonFlags.isSet(reason); 
    }

    @Override
    protected void preEncode()
    throws ASN1Exception {

        DEREncoder encoder = new DEREncoder();
	int startOffset = encoder.beginSequence();

        // Distribution Point
	if (distributionPoint != null) {
	   // The distribution point name is wrapped in a constructed [0] tag, which matches the
	   // beginExplicit read in postDecode.
	   int dpOffset = encoder.beginConstructed (ASN1Tag.contextSpecific (0));
	   // The distribution point is written only when present.
	   distributionPoint.encode (encoder);
	   encoder.endConstructed (dpOffset);
	}
        
	// Only User Certs
	if (onlyUserCerts) {
	   // Only true flags are written, so a false flag leaves no bytes and decodes back to false.
	   // The implicit tag [1] is set just before the boolean so that the boolean is written under
	   // [1] instead of the universal BOOLEAN tag.
	   encoder.setImplicitTag(ASN1Tag.contextSpecific (1));
           encoder.writeBoolean (onlyUserCerts);
	}	

	// Only CA Certs
	if (onlyCaCerts) {
	   encoder.setImplicitTag(ASN1Tag.contextSpecific (2));
           encoder.writeBoolean (onlyCaCerts);
	}	

	// Reason Flags
	if (reasonFlags != null) {
	   encoder.setImplicitTag(ASN1Tag.contextSpecific(3));
	   reasonFlags.encode(encoder);
	}

	// IndirectCrl
	if (indirectCrl) {
	   encoder.setImplicitTag(ASN1Tag.contextSpecific (4));
           encoder.writeBoolean (indirectCrl);
	}	

	// Only Attribute Certs
	if (onlyAttributeCerts) {
	   encoder.setImplicitTag(ASN1Tag.contextSpecific(5));
	   encoder.writeBoolean (onlyAttributeCerts);
	}

        // Closes the outer SEQUENCE. The fields above must stay in tag order [0] to [5], because
        // postDecode checks for them in that order.
        encoder.endConstructed(startOffset);

	value = encoder.toByteArray2();
    }
    
    @Override
    protected void postDecode() {

        DERDecoder decoder = new DERDecoder(value);

	int startPos = decoder.beginSequence();

	// When checkOptionalTag reports true, the tag is treated as absent and the field is reset, not
	// left over from an earlier decode.
	if (decoder.checkOptionalTag(ASN1Tag.contextConstructed(0))) {
	    distributionPoint = null;
	}
	else {
	    int dpStartPos = decoder.beginExplicit(ASN1Tag.contextConstructed(0));
            // An existing DPN is reused and decoded into; a new one is created only when none is
            // held.
            if (distributionPoint == null)
		distributionPoint = new DPN();
	    distributionPoint.decode(decoder);

	    decoder.endConstructed(dpStartPos);
	}

	// Only User Certs
	if (decoder.checkTagImplicit(ASN1Tag.contextSpecific(1))) {
	    // A missing [1] tag gives the false value that preEncode would have left out.
	    onlyUserCerts = false;
	}
	else {
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(1));
	    onlyUserCerts = decoder.readBoolean();
	}

	// Only CA Certs
	if (decoder.checkTagImplicit(ASN1Tag.contextSpecific(2))) {
	    onlyCaCerts = false;
	}
	else {
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(2));
	    onlyCaCerts = decoder.readBoolean();
	}

	// Reason Flags
	if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(3))) {
	    reasonFlags = null;
	}
	else {
	    // A fresh ReasonFlags is built on each decode, so earlier flags are not merged with the
	    // new ones.
	    reasonFlags = new ReasonFlags();
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(3));
	    reasonFlags.decode(decoder);
	}

	// IndirectCRL
	if (decoder.checkTagImplicit(ASN1Tag.contextSpecific(4))) {
	    indirectCrl = false;
	}
	else {
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(4));
	    indirectCrl = decoder.readBoolean();
	}
	
	// Only attribute certs
	if (decoder.checkTagImplicit(ASN1Tag.contextSpecific(5))) {
	    onlyAttributeCerts = false;
	}
	else {
	    decoder.setImplicitTag(ASN1Tag.contextSpecific(5));
	    onlyAttributeCerts = decoder.readBoolean();
	}

        // close the encoded sequence
        decoder.endConstructed(startPos);
    }

    @Override
    protected boolean skipEncoding() {

        // The extension is skipped only when no field would be written.
        return (distributionPoint == null && !onlyUserCerts && !onlyCaCerts && !indirectCrl
                && reasonFlags == null && !onlyAttributeCerts);
    }

    public Enumeration getPointNames() {
        // Reads fullName directly, so distributionPoint must be non-null before this is called.
        return distributionPoint.fullName.elements();
    }

    public boolean isGeneralNameForm() {
   	
        // True only when a distribution point is present and its nameType is 0, the value these
        // getters pair with fullName.
        return (distributionPoint == null || (distributionPoint.nameType != 0)) ? false : true;
    }

    public GeneralNames getGeneralNames() {

        // For nameType 1 this returns null and getRelativeName returns relativeName; for nameType
        // 0 the reverse holds.
        return (distributionPoint == null || distributionPoint.nameType == 1) ? null : distributionPoint.fullName;
    }

    public RDN getRelativeName() {

        return (distributionPoint == null || distributionPoint.nameType == 0) ? null : distributionPoint.relativeName;
    }

    public boolean isOnlyUserCerts() {

        return onlyUserCerts;
    }

    public boolean isOnlyCaCerts() {

        return onlyCaCerts;
    }

    public boolean isOnlyAttributeCerts() {

        return onlyAttributeCerts;
    }

    public boolean isIndirectCrl() {

        return indirectCrl;
    }
}
