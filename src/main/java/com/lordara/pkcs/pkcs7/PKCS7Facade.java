/*
 * Keeps a single static instance with empty slots for each PKCS7 message type and for verifiers,
 * and registers LordaraProvider when the class is initialized.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.provider.crypto.LordaraProvider;

/**
 * A facade class for all the PKCS7 process.
 */
public class PKCS7Facade
{
  private static boolean enabled = true;
  private static PKCS7Facade instance = new PKCS7Facade(); // the only instance


  //--------------------------------------------------
  // Fields for encoded message
  //--------------------------------------------------

  private Data data                             = null;
  private SignedData signedData                 = null;
  private EnvelopedData envelopedData           = null;
  private SignedAndEnvelopedData signedAndEnvelopedData = null;
  private EncryptedData encryptedData           = null;
  private DigestedData digestedData             = null;


  //--------------------------------------------------
  // Fields for keys
  //--------------------------------------------------
  private VerifyingSigner[] verifiers = null;

  /**
   * Static initializers run in textual order, so the instance above is constructed before
   * register() is called.
   */
  static
  {
    LordaraProvider.register();
  }
}
