/*
 * Builds a security Provider with a fixed name and version, and on construction loads a PKCS7 OID
 * properties resource into OIDDictionary, resolved against this class.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.OIDDictionary;

import java.security.Provider;

public final class LordaraPKCS7Provider extends Provider
{
  static Class providerClass = null;

  public LordaraPKCS7Provider ( ) throws Throwable
  {
    super("InitechPKCS7Provider", 2.0, "initial version");

    // Exceptions here are swallowed, though an Error such as the NoClassDefFoundError from
    // classForName is not caught.
    try
    {
      Class cls = (providerClass != null)
                   ? providerClass
                   : (providerClass = classForName("com.lordara.pkcs.pkcs7.LordaraPKCS7Provider"));
      OIDDictionary.loadProperties(cls, "PKCS7OIDS.properties");
    }catch(Exception ex) {}
  }
    static Class classForName(String name) throws Throwable
  {
      try
    {
          return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      throw (new NoClassDefFoundError()).initCause(ex);
    }
  }
}
