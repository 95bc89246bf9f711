package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.cryptox.util.StringUtil;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Container class for the X.509v3 extension <code>GeneralNames</code>.
 *
 * <pre>
 *  GeneralNames ::= SEQUENCE SIZE (1..MAX) OF GeneralName
 *
 * GeneralName ::= CHOICE {
 *      otherName                       [0]     AnotherName,
 *      rfc822Name                      [1]     IA5String,
 *      dNSName                         [2]     IA5String,
 *      x400Address                     [3]     ORAddress,
 *      directoryName                   [4]     Name,
 *      ediPartyName                    [5]     EDIPartyName,
 *      uniformResourceIdentifier       [6]     IA5String,
 *      iPAddress                       [7]     OCTET STRING,
 *      registeredID                    [8]     OBJECT IDENTIFIER }
 *
 * ORAddress ::= SET OF GeneralString
 *
 * EDIPartyName ::=  SEQUENCE  {
 *      nameAssigner            [0]     DirectoryString OPTIONAL,
 *      partyName               [1]     DirectoryString }
 * </pre>
 *
 * @see GeneralName
 */
public class GeneralNames implements ASN1Type {

  /**
   * List of GeneralName objects.
   *
   * @see GeneralName
   */
  Vector names = new Vector();

  /**
   * Retrieves the number of GeneralName instances in the list.
   *
   * @return number of GeneralNames in this GeneralNames object
   */
  public int size() {
    return names.size();
  }

  /**
   * Return the <code>i</code>th GeneralName object contained in this container.
   */
  public GeneralName getName(int i) {
    if((i < 0) || (i >= names.size()))
      return null;
    else
      return (GeneralName)names.elementAt(i);
  }

  /**
   * Decodes this type from the given decoder.
   *
   * @param decoder the decoder to read from
   */
  @Override
  public void decode(ASN1Decoder decoder) {
    // Cleared first so a reused container keeps no earlier names.
    names.removeAllElements();
    int mark = decoder.beginSequenceOf();
    while(!decoder.endConstructed(mark)) {
      GeneralName gen = new GeneralName();
      gen.decode(decoder);
      names.addElement(gen);
    }
    decoder.endConstructed(mark);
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
    // An empty list writes nothing at all, not an empty SEQUENCE OF.
    if(names.size() != 0) {
      int posn = encoder.beginSequence2();
      for(int i = 0; i < names.size(); i++)
        ((GeneralName)names.elementAt(i)).encode(encoder);
      encoder.endConstructed(posn);
    }
  }

  /**
   * Add a name to this instance's GeneralNames list.
   *
   * @param name GeneralName to add
   *
   * @see GeneralName
   */
  public void add(GeneralName name) {
    // Duplicates are detected through GeneralName.equals, i.e. compare() == 0. Insertion order is
    // kept.
    if(!names.contains(name))
      names.addElement(name);
  }

  /**
   * Appends a nicely-formatted listing of this instance's contained
   * GeneralNames, one per line.
   *
   * @param sb string buffer to append
   * @param indent indentation amount to use
   */
  public void appendNames(StringBuffer sb, int indent) {
    appendNamesFormatted(sb, indent, false);
  }

  /**
   * Appends a nicely-formatted listing of this instance's contained
   * GeneralNames, one per line. The given <code>nameOnly</code> parameter is
   * passed on to {@link GeneralName#formatName}.
   *
   * @param sb string buffer to append
   * @param indent indentation amount to use
   * @param nameOnly passed as the <code>nameOnly</code> flag of each name.
   */
  public void appendNamesFormatted(StringBuffer sb, int indent, boolean nameOnly) {
    for(int i = 0; i < names.size(); i++) {
      GeneralName gn = (GeneralName)names.elementAt(i);
      StringUtil.appendIndent(sb, indent);
      sb.append(gn.formatName(false, nameOnly));
      sb.append('\n');
    }
  }

  /**
   * Return true if the given <code>gno</code> argument describes one of the
   * names in the names Vector
   *
   * @see #names
   */
  public boolean contains(GeneralNameInterface gno) {
    // Vector.contains calls gno.equals on each stored GeneralName, so the result depends on the
    // name class's equals.
    return names.contains(gno);
  }

  /**
   * Produce a nice-looking representation of this object.
   *
   * @param indent number of levels to indent the output
   *
   * @return a string representing this object nicely.
   */
  public String toIndentedString(int indent) {
    // Initial capacity is about 40 characters per name; the buffer grows if that is too small.
    StringBuffer sb = new StringBuffer(names.size() * 40);
    appendNames(sb, indent);
    return new String(sb);
  }

  /**
   * Retrieve an enumeration of the stored names.
   *
   * @return enumeration of names
   */
  public Enumeration elements() {
    // The enumeration reads the live Vector, so changes made while iterating show through.
    return names.elements();
  }

  /**
   * Returns true if the given GeneralName exists in the container.
   *
   * @param name the GeneralName to search for
   *
   * @return true if GeneralName found.
   */
  public boolean contains(GeneralName name) {
    return names.contains(name);
  }

  /**
   * Clear the container of its elements.
   */
  public void clear() {
    names.removeAllElements();
  }

  @Override
  public String toString() {
    return toIndentedString(0);
  }
}
