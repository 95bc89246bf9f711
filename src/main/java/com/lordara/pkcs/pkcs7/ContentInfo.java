package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;

/**
 * A ContentInfo consist of a object identifer(contentType) and a type
 * whose format is specified by the contentType.
 * <pre>
 * ContentInfo ::= SEQUENCE
 *             {
 *               contentType              OBJECT IDENTIFIER,
 *               content                  [0] EXPLICIT ANY DEFINED
 *                                           BY contentType OPTIONAL
 *             }
 * </pre>
 *
 * @see PKCS7Factory#createType
 */
public class ContentInfo
{
  // Fields.

  private ASN1OID     contentType = new ASN1OID();
  /**
   * Placeholder content whose encode and decode read and write nothing, and whose type OID is
   * null. decode replaces it; setContent replaces it.
   */
  private PKCS7Type   content     = new PKCS7Type()
                                    {
                                      //--------------------------
                                      // interface PKCS7Type
                                      //--------------------------
                                      @Override
                                      public ASN1OID getTypeOid ( ) { return null; }

                                      //--------------------------
                                      // interface ASN1Type
                                      //--------------------------
                                      @Override
                                      public void decode(ASN1Decoder decoder) { }
                                      @Override
                                      public void encode (ASN1Encoder encoder) { }
                                    };


  // Constructor

  public ContentInfo ( )
  {
    // do nothing
  }

  /**
   * Get the PKCS7Type corresponding to the contentType.
   *
   * @return content
   */
  public PKCS7Type getContent()
  {
    return this.content;
  }

  /**
   * Decode from ASN1 encoded input stream
   */
  public void decode(ASN1Decoder dec) throws ASN1Exception
  {
    // Fields must be read in the order of the ASN.1 definition: the OID first, then the optional
    // [0] wrapper.
    int seq = dec.beginSequence();
    contentType = dec.readOID();

    // An absent [0] leaves content null, so only the contentType OID describes this value.
    if (dec.checkOptionalTag(ASN1Tag.contextConstructed(0)))
      content = null;
    else
    {
      int savep = dec.beginExplicit(ASN1Tag.contextConstructed(0));
      // The decoded OID picks the concrete type. An OID the factory does not list throws a
      // RuntimeException here.
      content = PKCS7Factory.createType(contentType);
      content.decode(dec);
      dec.endConstructed(savep);
    }

    dec.endConstructed(seq);
  }

  /**
   * Encode in ASN1 encoded output stream
   */
  public void encode(ASN1Encoder enc) throws ASN1Exception
  {
    int seq = enc.beginSequence(true);
    // When content is set, its own OID is written and the contentType field is ignored. This keeps
    // the OID in step with what follows it.
    if (content == null)
      enc.writeOID(contentType);
    else
      enc.writeOID( content.getTypeOid() );

    if (content != null)
    {
      int savep = enc.beginConstructed(ASN1Tag.contextConstructed(0), true);
      content.encode(enc);
      enc.endConstructed(savep);
    }

    enc.endConstructed(seq);
  }

  /**
   * Set the content and the contentType.
   * @param content the PKCS7Type specified by the contentType.
   *
   * @see #getContentType
   */
  public void setContent(PKCS7Type content)
  {
    this.content = content;
    // Passing null clears the content but keeps the previous contentType.
    if (content != null)
    {
      this.contentType = content.getTypeOid();
    }
  }

  /**
   * @return contentType
   */
  public ASN1OID getContentType()
  {
    return this.contentType;
  }

};
