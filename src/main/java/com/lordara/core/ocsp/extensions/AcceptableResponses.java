/*
 * Models an OCSP extension that lists acceptable response types as OIDs, non-critical unless the
 * constructor is told otherwise. addResponseType appends OIDs in call order, preEncode writes them
 * into value as one DER SEQUENCE, postDecode rebuilds the list from value, and skipEncoding leaves
 * the extension out while the list is empty. DEFAULT is built at class load with one preset
 * response type.
 */
package com.lordara.core.ocsp.extensions;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.OIDDictionary;
import com.lordara.asn1.useful.Extension;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class AcceptableResponses extends Extension {
    private Vector oids = new Vector();
    private Hashtable oidsByName = new Hashtable();
    /**
     * Shared instance with one response type already added; adding to it alters it for every user
     * of DEFAULT.
     */
    public static final AcceptableResponses DEFAULT;

    static {
        DEFAULT = new AcceptableResponses();
        DEFAULT.addResponseType("1.3.6.1.5.5.7.48.1.1");
        try {
            // Encodes the default once at load time; the result and any exception are discarded.
            DEFAULT.getEncoded();
        } catch (Exception e) {}
    }

    public AcceptableResponses() {
        this(false);
    }

    public AcceptableResponses(boolean isCritical) {
        setOid("1.3.6.1.5.5.7.48.1.4");
        setCritical(isCritical);
    }

    /**
     * A name with no dictionary entry is ignored without error, and a repeated OID is appended
     * again, so it then appears twice in the encoding.
     */
    public void addResponseType(String oid) {
        // a name that is not a dotted OID is looked up in the dictionary
        if (!ASN1OID.isNumeric(oid) && (oid = OIDDictionary.getOidForName(oid)) == null)
            return;
        modified = true;
        ASN1OID asn1oid = new ASN1OID(oid);
        oids.addElement(asn1oid);
        oidsByName.put(oid, asn1oid);
    }

    @Override
    protected void preEncode() {
        DEREncoder der = new DEREncoder();
        int token = der.beginSequence2();
        // The loop body is empty: each OID is written in the update clause, in insertion order.
        for (Enumeration e = oids.elements(); e.hasMoreElements(); der.writeOID((ASN1OID) e.nextElement()))
            ;
        der.endConstructed(token);
        value = der.toByteArray2();
    }

    @Override
    protected void postDecode() {
        DERDecoder der = new DERDecoder(value);
        oids.clear();
        for (int token = der.beginSequenceOf(); !der.endConstructed(token);) {
            ASN1OID oid = der.readOID();
            oids.addElement(oid);
            oidsByName.put(oid.getValue(), oid);
        }

    }

    @Override
    protected boolean skipEncoding() {
        return oids.size() == 0;
    }
}
