package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;

import java.io.ByteArrayInputStream;

/**
 *  Shred data for "encryptedData" and "envelopedData"
 */
public abstract class PKCS7EncryptedType implements PKCS7Type
{
  // Fields

  protected EncryptedContentInfo encryptedContentInfo;

  protected byte[] encodedContent;
  protected PKCS7Type content;

  /**
   * getContent and getEncodedContent switch between states 1 and 2 and cache each result. Any
   * other state makes both throw.
   */
  protected int state; // 0: not decoded, 1 : plain content decoded
                       // 2 : encrypted content decrypted, 3 : encoded

  //------------------------------
  // Shared
  //------------------------------

  /**
   * @return contentType
   */
  public ASN1OID getContentType()
  {
    return this.encryptedContentInfo.getContentType();
  }


  /**
   * To get the content.
   */
  public PKCS7Type getContent ( ) throws PKCS7Exception
  {
    // In state 3, control passes to getEncodedContent, which throws until decrypt has moved the
    // state to 2.
    if ( this.state == 1 ) // already cached.
      return this.content;
    else if ( this.state == 0 )
      throw new PKCS7Exception();

    // this.state == 2 ( encrypted content is ready to be decoded)
    byte[]    encodedContentCpy = getEncodedContent();
    ASN1OID   contentType       = getContentType();
    BERDecoder dec = new BERDecoder( new ByteArrayInputStream(encodedContentCpy) );

    // The content type from encryptedContentInfo picks the concrete type to decode into.
    this.content = PKCS7Factory.createType(contentType);

    try
    {
      this.content.decode(dec);
    }
    catch (Exception e) { e.printStackTrace(); throw new PKCS7Exception(e.toString()); }
    // Later calls return this cached object and do not decode again.
    this.state = 1;   // encrypted content decoded as plain content
    return this.content;
  }

  /**
   * To get the encoded content.
   */
  public byte[] getEncodedContent ( ) throws PKCS7Exception
  {
    if ( this.state == 2 ) // already cached.
      return this.encodedContent;
    else if ( this.state != 1 )
      throw new PKCS7Exception( "not opened for encrypted content");

    // this.state == 1 (plain content has been deocded )
    DEREncoder enc = new DEREncoder();

    try
    {
      // Plain content is DER-encoded once. After that, state 2 returns the cached bytes.
      this.content.encode(enc);
    }
    catch (Exception e) { e.printStackTrace(); throw new PKCS7Exception(e.toString()); }
    this.state = 2; // plain content successfully encoded as encrypted content

    try
    {
      this.encodedContent = enc.toByteArray2();
      return this.encodedContent;
    }
    catch (Exception _ex)
    {
      throw new PKCS7Exception( "encoding error");
    }
  }
};
