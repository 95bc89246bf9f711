package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1StringFactory;
import com.lordara.asn1.DERDecoder;
import com.lordara.cryptox.util.Hex;

/**
 * Represents an X.509v3 extension. An extension is essentially a TLV (tag,
 * length, value) with the restriction that an extension's tag must be the
 * <code>OCTETSTRING</code> tag.
 * 
 * @see com.lordara.asn1.useful.Extensions
 */
public class Extension extends ASN1Object {

  /**
   * The extensions object identifier.
   */
  protected ASN1OID oid = new ASN1OID();

  /**
   * True if this extension is critical, false otherwise
   */
  protected boolean critical = false;

  /**
   * The extension's value bytes. This member may contain an entire extension's
   * TLV in the encoded format.
   *
   * @see #getEncoded2
   * @see #wrapValue
   * @see #unwrapValue
   * @see #modified
   */
  protected byte[] value = null;

  /**
   * Create and return a string representation of this extension, indented to
   * the given number of levels (each level represented by 4 spaces).
   *
   * @param indent the number of levels of indentation.
   *
   * @return a string representation of this extension.
   */
  public final String toIndentedString(int indent) {
    StringBuffer sb = new StringBuffer(80);
    appendTo(sb, indent);
    return new String(sb);
  }

  /**
   * Decodes this type from the given decoder.
   *
   * @param decoder the decoder to read from
   */
  @Override
  public void decode(ASN1Decoder decoder) {
    // The extnValue is read whole, tag and length included, so value holds the complete OCTET
    // STRING TLV as described on the value field.
    int mark = decoder.beginSequence();
    oid = decoder.readOID();
    // tag 1: BOOLEAN
    if(decoder.checkOptionalTag(1))
      critical = false;
    else
      critical = decoder.readBoolean();
    value = decoder.readContent();
    decoder.endConstructed(mark);
    // unwrapValue hands only the inner bytes to postDecode and then puts the wrapped TLV back, so
    // after decoding value still holds the OCTET STRING TLV.
    unwrapValue();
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
    if(skipEncoding())
      return;
    // The class object is looked up once and cached. Only subclasses rewrap before encoding; a
    // plain Extension already holds the OCTET STRING TLV it decoded.
    if(extensionClass == null)
      extensionClass = classForName("com.lordara.asn1.useful.Extension");
    if(getClass() != extensionClass)
      wrapValue();
    int posn = encoder.beginSequence();
    encoder.writeOID(oid);
    // critical is DEFAULT FALSE, so DER leaves the BOOLEAN out unless it is true.
    if(critical)
      encoder.writeBoolean(true);
    // value is written as-is, so it must already be a complete OCTET STRING TLV at this point.
    encoder.writeEncoded(value);
    encoder.endConstructed(posn);
  }

  /**
   * Sets the OID for this extension, as an object ID (OID) string, e.g.
   * <code>"3.4.1.5"</code>
   *
   * @param newOid new OID string
   */
  public void setOid(String newOid) {
    modified = true;
    oid.setOid(newOid);
  }

  /**
   * Appends <code>indent * 4</code> spaces into the given string buffer.
   *
   * @param sb string buffer to append into
   * @param indent number of levels
   */
  protected void appendIndent(StringBuffer sb, int indent) {
    for(int i = 0; i < indent; i++)
      sb.append( "    ");
  }

  /**
   * Sets the critical flag for this extension.
   *
   * @param newCritical if true, the extension is marked critical
   */
  public void setCritical(boolean newCritical) {
    modified = true;
    critical = newCritical;
  }

  /**
   * Returns the critical status of this extension.
   *
   * @return <code>true</code> iff this extension is critical.
   */
  public boolean isCritical() {
    return critical;
  }

  /**
   * Returns the current OID for this extension.
   * 
   * @return OID string.
   */
  public String getOid() {
    return oid.getValue();
  }

  /**
   * Format the extension and append to the given string buffer. Determine if
   * the contents can be decoded, and if so, append a string representation of
   * the decoded elements. If not, simply append a hex dump of the data.
   *
   * @param sb the String buffer to append to
   * @param indent amount to indent the appended lines
   */
  public void appendTo(StringBuffer sb, int indent) {
    appendIndent(sb, indent);
    sb.append( "X509v3 ");
    sb.append(oid.getValue());
    sb.append(':');
    if(critical)
      sb.append(" critical");
    sb.append( "\n");
    if(value == null) {
      appendIndent(sb, indent + 1);
      sb.append( "<null>\n");
    }
    else {
      // off skips the outer tag and length header. Short form gives 2 bytes; long form gives 2
      // plus the count in the low bits, e.g. value[1] = 0x82 gives off = 4. With fewer than 2
      // bytes, off equals the length, tag is -1 and a hex dump is used.
      int off;
      if(value.length < 2)
        off = value.length;
      else if((value[1] & 0x80) == 0)
        off = 2;
      else
        off = (value[1] & 0x7f) + 2;
      int tag = off < value.length ? (int)value[off] & 0xff : -1;
      int length = value.length - off;
      String s;
      // Only inner content with a string tag is shown as text. Anything else, or a decode failure,
      // falls back to a hex dump of the whole TLV.
      if(off < value.length && ASN1StringFactory.isStringTag(tag))
        try {
          // keeps the catch of the checked ASN1Exception legal
          if(false)
            throw (ASN1Exception)null;
          s = ASN1Any.readString(new DERDecoder(value, off, length));
          appendIndent(sb, indent + 1);
        }
        catch(ASN1Exception e) {
          s = Hex.toHexLinesIndented(value, 48, ' ', indent + 1);
        }
      else
        s = Hex.toHexLinesIndented(value, 48, ' ', indent + 1);
      sb.append(s);
      sb.append('\n');
    }
  }

  /**
   * Retrieves the encoded form for this extension. Returned bytes do NOT
   * include the outer SEQUENCE info, but include the value's TLV.
   * 
   * @see com.lordara.asn1.useful.Extensions#getExtensionValue
   *
   * @return encoded extension bytes, with inner tag and length.
   */
  public byte[] getEncoded2() {
    // Rewraps only when empty, or when a subclass was modified. Wrapping an already wrapped value
    // would nest a second OCTET STRING header. Any exception, including one from a null value,
    // makes this return null.
    if((modified && getClass() != Extension.class) || value == null)
      try {
        wrapValue();
      }
      catch(Exception e) {
        value = null;
      }
    return value;
  }

  /**
   * Wraps up the value bytes of this extension in an OCTET STRING TLV and
   * stores the result in the {@link #value} member. Called from the encoding
   * process and from {@link #getEncoded2}.
   */
  protected void wrapValue() throws ASN1Exception {
    preEncode();
    byte[] realvalue;
    int vlen = value.length;
    // Short-form length for fewer than 128 bytes, e.g. 5 bytes become 04 05 followed by the 5
    // bytes.
    if(vlen < 0x80) {
      realvalue = new byte[vlen + 2];
      realvalue[0] = (byte)0x04; // OCTET STRING tag
      realvalue[1] = (byte)vlen;
      System.arraycopy(value, 0, realvalue, 2, vlen);
    }
    else {
      // Long form: 0x80 ORed with the count of length octets, then the length big-endian. For
      // example 300 bytes (0x012C) gives num_bytes 2 and the header 04 82 01 2C.
      int num_bytes;
      byte val_bytes[] = new byte[4];
      val_bytes[0] = (byte)(vlen >>> 24);
      val_bytes[1] = (byte)((vlen >>> 16) & 0xff);
      val_bytes[2] = (byte)((vlen >>> 8) & 0xff);
      val_bytes[3] = (byte)(vlen & 0xff);
      if(vlen > 0xff)
        if(vlen > 0xffff)
          if(vlen > 0xffffff) num_bytes = 4;
          else num_bytes = 3;
        else num_bytes = 2;
      else num_bytes = 1;
      realvalue = new byte[value.length + 2 + num_bytes];
      realvalue[0] = (byte)0x04; // OCTET STRING tag
      realvalue[1] = (byte)(0x80 | num_bytes);
      // Copies only the low num_bytes of the 4-byte big-endian length.
      System.arraycopy(val_bytes, 4 - num_bytes, realvalue, 2, num_bytes);
      System.arraycopy(value, 0, realvalue, 2 + num_bytes, value.length);
    }
    value = realvalue;
    // Clearing modified here stops getEncoded2 from wrapping the same bytes a second time.
    modified = false;
  }

  /**
   * Temporarily unwraps the TLV held in {@link #value}, calls the
   * {@link #postDecode} callback on the inner bytes, then restores the
   * wrapped bytes.
   *
   * @see #value
   */
  protected void unwrapValue() {
    byte[] tmp = value;
    if(tmp != null && tmp.length >= 2) {
      int off;
      int len;
      // Short form: the length sits in the second byte and the content starts at offset 2.
      if((tmp[1] & (byte)0x80) == 0) {
        off = 2;
        len = tmp[1] & 0x7f;
      }
      else {
        // Long form: the length octets are skipped and everything after the header is taken as
        // content. For example a 304-byte TLV with 0x82 gives off 4 and len 300.
        int n = tmp[1] & 0x7f;
        off = 2 + n;
        len = tmp.length - n - 1 - 1;
      }
      // If the header does not fit the array, postDecode is not called and value is left as it
      // was.
      if(len >= 0 && off + len <= tmp.length) {
        value = new byte[len];
        System.arraycopy(tmp, off, value, 0, len);
        postDecode();
        value = tmp;
      }
    }
    // modified is cleared even when nothing could be unwrapped.
    modified = false;
  }

  /**
   * Room for subclasses to prepare to encode the value of this extension.
   *
   * @exception ASN1Exception
   *
   * @see #value
   */
  protected void preEncode() throws ASN1Exception {
  }

  /**
   * Room for subclasses to convert the value of this extension into an object
   * for further processing.
   *
   * @see #value
   */
  protected void postDecode() {
  }

  /**
   * If this method returns <code>true</code>, the extension is not encoded when
   * the encode method is executed.
   *
   * @return <code>true</code> if this extension should not be encoded.
   *
   * @see #encode
   */
  protected boolean skipEncoding() {
    return false;
  }

  /**
   * Cached class object for the Extension class.
   *
   * @see #encode
   */
  static Class extensionClass;

  /**
   * Loads the class with the given name.
   *
   * @see #encode
   */
  static Class classForName(String propString) {
    try {
      try {
        // A missing class becomes NoClassDefFoundError. sneakyThrow then rethrows any Throwable
        // unchecked, so callers need no throws clause.
        return Class.forName(propString);
      }
      catch(ClassNotFoundException e) {
        NoClassDefFoundError ex = new NoClassDefFoundError();
        ex.initCause(e);
        throw ex;
      }
    }
    catch(Throwable t) {
      throw sneakyThrow(t);
    }
  }
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T{
    // The cast to T is erased, so the Throwable escapes undeclared. This never returns; the
    // RuntimeException return type only lets callers write "throw".
    throw (T) t;
  }

  @Override
  public final String toString() {
    return toIndentedString(0);
  }
}
