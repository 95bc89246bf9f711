package com.lordara.pki.pkcs12;

import com.lordara.asn1.OIDDictionary;

import java.security.Provider;

/**
 * Provider that loads the PKCS #12 OID names and registers
 * the PKCS #12 key store.
 */
public final class LordaraPKCS12Provider extends Provider 
{
	/* Static class type members */
	static Class providerClass;

    public LordaraPKCS12Provider() throws Throwable
    {

		super("InitechPKCS12Provider", 2.0, "initial version");

		try
		{
			Class c = providerClass == null ?
				providerClass = loadClass("com.lordara.pki.pkcs12.LordaraPKCS12Provider")
				: providerClass;

			// load local OID dictionary.
			OIDDictionary.loadProperties(c, "PKCS12OIDS.properties");
		}
		catch (Exception e) { /* ignore */ }

		registerKeyStore(); 
	}
	

	static Class loadClass(String cName) throws Throwable
	{
		try
		{
			return Class.forName(cName);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError().initCause(e);
		}
	}

	private void registerKeyStore() {
		put("KeyStore.PKCS12", "com.lordara.pki.pkcs12.PKCS12KeyStore");
	}
}
