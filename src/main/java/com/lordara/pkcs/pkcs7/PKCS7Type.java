package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Type;

/**
 * PKCS7Type interface.
 */
public interface PKCS7Type extends ASN1Type
{
  /**
   * To get the object identifier of the type.
   */
  public ASN1OID getTypeOid();
};
