/*
 * Maps a content type identifier to a new, empty PKCS7Type for the caller to fill by decoding;
 * ContentInfo.decode and PKCS7EncryptedType.getContent both rely on it.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1OID;

/**
 * To generate the PKCS7Type.
 *
 * @see PKCS7Type
 */
public class PKCS7Factory
{
  public static final ASN1OID DATA_OID                    = new ASN1OID("data");
  public static final ASN1OID SIGNED_DATA_OID             = new ASN1OID("signedData");
  public static final ASN1OID ENVELOPED_DATA_OID          = new ASN1OID("envelopedData");
  public static final ASN1OID SIGNED_AND_ENVELOPED_DATA_OID = new ASN1OID("signedAndEnvelopedData");
  public static final ASN1OID DIGESTED_DATA_OID           = new ASN1OID("digestedData");
  public static final ASN1OID ENCRYPTED_DATA_OID          = new ASN1OID("encryptedData");

  public static PKCS7Type createType(ASN1OID typeOID)
  {
    PKCS7Type type;

    // Each matching call returns a fresh object, found by equals against the six constants; an
    // identifier matching none of them throws an unchecked RuntimeException rather than
    // PKCS7Exception.
    if ( DATA_OID.equals(typeOID) )
      type = new Data();
    else if ( SIGNED_DATA_OID.equals(typeOID) )
      type = new SignedData();
    else if ( ENVELOPED_DATA_OID.equals(typeOID) )
      type = new EnvelopedData();
    else if ( DIGESTED_DATA_OID.equals(typeOID) )
      type = new DigestedData();
    else if ( ENCRYPTED_DATA_OID.equals(typeOID) )
      type = new EncryptedData();
    else if ( SIGNED_AND_ENVELOPED_DATA_OID.equals(typeOID) )
      type = new SignedAndEnvelopedData();
    else
      throw new RuntimeException("not found pkcs7type");

    return type;
  }
}
