/*
 * Pairs a fresh RecipientInfo with a certificate that starts out null; neither field is read here.
 */
package com.lordara.pkcs.pkcs7;

import java.security.cert.X509Certificate;

/**
 * The creator of privacy.
 */
public class Sealer
{
  // Fields
  private RecipientInfo recipientInfo;
  private X509Certificate certificate;


  // Constructor

  public Sealer ( )
  {
    this.recipientInfo = new RecipientInfo();
    this.certificate   = null;
  }

}
