package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * X.509v3 <code>Extensions</code> ASN.1 <code>SEQUENCE</code> type.
 *
 * <pre>
 * Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension
 *
 * Extension  ::=  SEQUENCE  {
 *              extnId          OBJECT IDENTIFIER,
 *              critical        BOOLEAN DEFAULT FALSE,
 *              extnValue       OCTET STRING      }
 * </pre>
 *
 * @see com.lordara.asn1.useful.Extension
 */
public class Extensions extends ASN1Object {

  /**
   * Sequence of X.509v3 <code>Extension</code> objects.
   *
   * @see Extension
   */
  private Vector extensions = new Vector(8);

  /**
   * Specialized Extension builder
   *
   * @see ExtensionBuilder
   */
  private ExtensionBuilder builder;

  /**
   * Return the <code>i</code>th X.509 extension object.
   */
  public Extension getExtension(int i) {
    if((i < 0) || (i >= extensions.size()))
      return null;
    else
      return (Extension)extensions.elementAt(i);
  }

  /**
   * Return the entry whose oid matches the given <code>oid</code> parameter, or
   * <code>null</code> if no such element is found.
   */
  public Extension getExtensionByOid(ASN1OID oid) {
    // Linear scan that returns the first match; a later entry with the same OID is never reached.
    for(Enumeration en = extensions.elements(); en.hasMoreElements();) {
      Extension ext = (Extension)en.nextElement();
      if(oid.equals(ext.getOid()))
        return ext;
    }
    return null;
  }

  /**
   * Retrieves the extension object whose OID matches the given OID string.
   *
   * @param oidName OID string to look for
   *
   * @return the extension object, or <code>null</code> if not found
   */
  public Extension getExtensionByName(String oidName) {
    return getExtensionByOid(new ASN1OID(oidName));
  }

  /**
   * Retrieves a set of all the OIDs (in string form) associated with the
   * currently existing critical extensions. If there are no critical
   * extensions, then an empty set will be returned.
   *
   * An extension OID is critical if the value of it's "critical" element in
   * it's {@link Extension} object is <code>true</code>.
   *
   * @return Set of all the critical extension OIDs.
   *
   * @see Extension#isCritical
   */
  public Set getCriticalOids() {
    // A HashSet keeps one entry per OID even if an OID appears more than once.
    HashSet set = new HashSet();
    for(Enumeration en = extensions.elements(); en.hasMoreElements();) {
      Extension ext = (Extension)en.nextElement();
      if(ext.isCritical())
        set.add(ext.getOid());
    }
    return set;
  }

  /**
   * Decodes this type from the given decoder.
   *
   * @param decoder the decoder to read from
   */
  @Override
  public void decode(ASN1Decoder decoder) {
    // Cleared first so a reused object keeps no earlier entries. Unlike clear(), this does not set
    // modified.
    extensions.removeAllElements();
    int mark = decoder.beginSequenceOf();
    while(!decoder.endConstructed(mark)) {
      Extension ext = new Extension();
      ext.decode(decoder);
      // The builder may replace the generic Extension with a specialized one; whatever it returns
      // is what gets stored.
      if(builder != null)
        ext = builder.build(ext);
      extensions.addElement(ext);
    }
  }

  /**
   * Encodes this object into the give encoder.
   *
   * @param encoder encoder to write to
   *
   * @exception ASN1Exception if an error occurs during encoding.
   */
  @Override
  public void encode(ASN1Encoder encoder) throws ASN1Exception {
    // Each extension's full encoding is written as-is. With no extensions, an empty SEQUENCE OF is
    // written.
    int posn = encoder.beginSequence2();
    for(Enumeration en = extensions.elements(); en.hasMoreElements();)
      encoder.writeEncoded(((Extension)en.nextElement()).getEncoded());
    encoder.endConstructed(posn);
  }

  /**
   * Retrieves a set of all the OIDs (in string form) associated with the
   * currently existing non-critical extensions. If there are no non-critical
   * extensions, then an empty set will be returned.
   *
   * An extension OID is non-critical if the value of it's "critical" element in
   * it's {@link Extension} object is <code>false</code>.
   *
   * @return Set of all the non-critical extension OIDs.
   *
   * @see Extension#isCritical
   */
  public Set getNonCriticalOids() {
    HashSet set = new HashSet();
    for(Enumeration en = extensions.elements(); en.hasMoreElements();) {
      Extension ext = (Extension)en.nextElement();
      if(!ext.isCritical())
        set.add(ext.getOid());
    }
    return set;
  }

  /**
   * Returns the encoded value by the given OID string. The string should be a
   * valid ASN.1 object identifier (OID), such as "3.5.12.88".
   *
   * @param oid OID to look for.
   *
   * @return the encoded extension value, or <code>null</code> if none found.
   *
   * @see Extension#getEncoded2
   */
  public byte[] getExtensionValue(String oid) {
    // Returns the wrapped OCTET STRING TLV, not the inner bytes.
    Extension ext = getExtensionByName(oid);
    if(ext != null)
      return ext.getEncoded2();
    else
      return null;
  }

  /**
   * Remove all the extensions from this instance of the class and mark it
   * modified.
   */
  public void clear() {
    extensions.removeAllElements();
    modified = true;
  }

  /**
   * Retrieves the number of extensions.
   *
   * @return number of extensions
   */
  public int size() {
    return extensions.size();
  }
}
