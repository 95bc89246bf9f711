package com.lordara.pki.pkcs12;

import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attribute;
import com.lordara.asn1.useful.Attributes;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.spec.EnhancedPKCS8EncodedKeySpec;
import com.lordara.pki.INISAFEPKI;
import com.lordara.pki.util.Hex;
import com.lordara.provider.crypto.spec.PBEKeySpec16;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.spec.PBEParameterSpec;

/**
 * A PKCS #12 key store holding password-protected private key entries
 * and certificate entries.
 */
public class PKCS12KeyStore extends KeyStoreSpi
{
	/**
	 * The two tables are keyed by alias and are independent, so one alias can hold both a key
	 * entry and a certificate entry. The aliases list keeps insertion order and is what
	 * engineAliases and engineContainsAlias read.
	 */
	private boolean initialized = false;
	private Hashtable keyEntries = new Hashtable();
	private Hashtable certEntries = new Hashtable();
	private Vector aliases = new Vector();

	/**
	 * Numbers the aliases given to key bags that have no localKeyId, e.g. specialkey0 and then
	 * specialkey1. It is never reset, so a second load continues the count.
	 */
	private int specialKeyCount = 0;

	/**
	 * Fills the alias list from the certificate entries and the key entries.
	 */
	private void collectAliases()
	{
		// first the certificate entries, then the key entries
		Enumeration certAliases = certEntries.keys();
        Enumeration keyAliases = keyEntries.keys();
        // Only engineLoad calls this, once every SafeContents has been read. Entries set later
        // reach the list through addAlias instead.
        while(certAliases.hasMoreElements())
			addAlias((String)certAliases.nextElement());

		 while(keyAliases.hasMoreElements())
			addAlias((String)keyAliases.nextElement());
	}

	/**
	 * Add Alias.
	 * @param alias the alias name.
	 */
	private void addAlias(String alias)
	{
		// Keeps each alias once when an entry is set under an alias that already exists.
		if(!aliases.contains(alias))
		{
			aliases.add(alias);
		}
	}

	/**
	 * Returns the aliases of all entries.
	 *
	 * @return the aliases.
	 */
	public Enumeration engineAliases()
	{
		return aliases.elements();
	}

	/**
	 * Return <code>true</code> if the alias corresponds to a trusted
	 * certificate or key.
	 *
	 * @param alias The alias name.
	 * @return true if the alias exists, false otherwise.
	 */
	public boolean engineContainsAlias(String alias)
	{
		// Answers from the list, not the tables, so an entry counts only once its alias has been
		// added by addAlias or collectAliases.
		return aliases.contains(alias);
	}

	/**
	 * Remove an entry for the aliases key/cert list.
	 * @param alias The alias name.
	 */
	public void engineDeleteEntry(String alias)
	{
		// Removes the alias from both tables, so a key entry and a certificate entry sharing it
		// are both dropped.
		certEntries.remove(alias);
		keyEntries.remove(alias);
		aliases.remove(alias);
	}

	/**
	 * Return the certificate associated with given alias.
	 * @param alias The alias name.
	 */
	public Certificate engineGetCertificate(String alias)
	{
		Certificate cert = null;
		CertificateEntry certEntry  = (CertificateEntry)certEntries.get(alias);


		// A certificate entry wins over a key entry under the same alias. For a key entry, the
		// first chain element is its own certificate.
		if (certEntry != null)
		{
			cert = certEntry.getCertificate();
		}
		else
		{
			PrivateKeyEntry keyEntry = (PrivateKeyEntry) keyEntries.get(alias);
			cert  = (keyEntry == null || keyEntry.getCertificateChain() == null) ? null : keyEntry.getCertificateChain()[0];
		}
		return cert;
	}

	/**
	 * Return alias name for the given certificate type.
	 * @return alias name for the given certificate.
	 */
	public String engineGetCertificateAlias(Certificate cert)
	{
		String name = null;
		Enumeration certElements = certEntries.keys();

		/* check the certificate entries of the key store first.
		 */
		while(certElements.hasMoreElements())
		{
			name = (String)certElements.nextElement();
			CertificateEntry entry = (CertificateEntry) certEntries.get(name);

			Certificate cert2 = entry.getCertificate();

			try
			{
				// Certificates match when their encodings give equal strings. An entry whose
				// getEncoded throws is skipped. Certificate entries are searched first; for key
				// entries only the first chain element is compared.
				if (!new String(cert.getEncoded()).equals(new String(cert2.getEncoded())))
					continue;
				else
					return name;
			}
			catch(Exception e)
			{
			}
		}

		/* if it is not found, then check the certificate chains of the key entries.
		 */
		Enumeration keyElements = keyEntries.keys();

		while(keyElements.hasMoreElements())
		{
			name = (String)keyElements.nextElement();
			KeyStoreEntry entry = (KeyStoreEntry) keyEntries.get(name);
			Certificate[] chain = ((PrivateKeyEntry)entry).getCertificateChain();
			if (chain == null)
				continue;
			Certificate cert2 = chain[0];

			try
			{
				if (new String(cert.getEncoded()).equals(new String(cert2.getEncoded()))) {
					return name;
				}
			}
			catch(Exception e) {
			}
		}
		return null;
	}

	public Certificate[] engineGetCertificateChain(String alias)
	{
		// The array returned is the one the entry holds, so a caller's changes to it show up in
		// the store.
		PrivateKeyEntry entry = (PrivateKeyEntry)keyEntries.get(alias);
		return  (entry ==null)? null : entry.getCertificateChain();
	}

	/**
	 * Returns the creation date of the given alias.
	 */
	public Date engineGetCreationDate(String alias)
	{
		// The key entry's date is taken before the certificate entry's date.
		if(!aliases.contains(alias))
		{
			return null;
		}

	    KeyStoreEntry entry =
	    	(KeyStoreEntry)keyEntries.get(alias);
	    if(entry == null)
	    {
	        entry = (KeyStoreEntry)certEntries.get(alias);
		}
	    return (entry==null)? null:entry.getDate();
	}

	/**
	 * Retrieves a key.
	 */
	public Key engineGetKey (String alias, char[] password)
	    throws NoSuchAlgorithmException, UnrecoverableKeyException
	{
		try
		{
			PrivateKeyEntry PKeyEntry = (PrivateKeyEntry)keyEntries.get(alias);

			// This is also null for an alias that holds only a certificate entry.
			if (PKeyEntry == null)
			    return null;

		    // get the encrypted key info of the entry.
		    EncryptedPrivateKeyInfo epki = PKeyEntry.getEncryptedKey();
			AlgorithmID algid = epki.getAlgorithmId();

			// the algorithm's name, which getInstance looks up
		    String oid = algid.getOidName();

			// retrieve the PBE parameters (salt and iteration count).
		    byte[] pbeParam = algid.getParams();
		    // pbeParams layout: SEQUENCE { salt OCTET STRING, iterations INTEGER }, as
		    // engineSetKeyEntry writes it.
		    DERDecoder asnd = new DERDecoder(pbeParam);
		    int seq = asnd.beginSequence();
		    byte[] salt = asnd.readOctetString(); // PBE salt
		    int count = asnd.readInt(); // PBE iteration count
		    asnd.endConstructed(seq);

		    PBEKeySpec16 pbeKeySpec16 = new PBEKeySpec16(password);
		    // The factory and cipher are looked up by the OID stored with the key, so any PBE
		    // algorithm the provider knows can be read back.
		    SecretKeyFactory skf = SecretKeyFactory.getInstance(oid);
		    SecretKey pbeKey = skf.generateSecret(pbeKeySpec16);

		    PBEParameterSpec pbeps = new PBEParameterSpec(salt, count);
		    Cipher cipher = Cipher.getInstance(oid);
		    // mode 2: decrypt
		    cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pbeKey, pbeps);

		    // retrieve ASN.1 encoded PrivateKeyInfo from the encryptedKeyInfo.
		    byte[] encrypted = epki.getEncryptedData();
		    byte[] decrypted = cipher.doFinal(encrypted);

		    EnhancedPKCS8EncodedKeySpec keySpec = new EnhancedPKCS8EncodedKeySpec(decrypted);
		    return keySpec.getKeyFactory().generatePrivate(keySpec);
		}
        catch (NoSuchAlgorithmException e)
		{
		    // Only a missing algorithm passes through unchanged. Any other failure, such as a
		    // wrong password or malformed parameters, becomes a bare UnrecoverableKeyException.
		    throw e;
		}
		catch (Exception e)
		{
		    throw new UnrecoverableKeyException();
		}
	}

	/**
	 * Returns true if the entry identified by the given alias was
	 * created using a trusted certificate.
	 */
	public boolean engineIsCertificateEntry(String alias)
	{
		return certEntries.containsKey(alias);
	}

	/**
	 * Returns true if the entry identified by the given alias was
	 * created using a PrivateKey
	 */
	public boolean engineIsKeyEntry(String alias)
	{
		return keyEntries.containsKey(alias);
	}

	/**
	 * Loads the Keystore
	 */
	public void engineLoad(InputStream stream, char[] password)
	    throws CertificateException
	{
		// A null stream leaves the store as it is.
		if (stream == null)
			return;

		try
		{
			PFX pfx = new PFX();
			pfx.decode(new BERDecoder(stream));

			// verify the MAC.
			if (!pfx.verifyMac(password.clone()))
				throw new PKCS12Exception("MAC does not match");

			Enumeration scs = pfx.getSafeContents();

			while (scs.hasMoreElements())
			{
				SafeContents contents = (SafeContents)scs.nextElement();
				// state 2: encrypted, state 1: plain
				if (contents.getState() == 2)
				{
					// Encrypted contents are opened with the same password as the MAC.
					contents.decrypt(password);
				}
				else if (contents.getState() != 1)
				{
					throw new IOException("format is wrong");
				}

				// Each SafeContents is read as one entry: the first bag decides its kind, and for
				// a key the remaining bags form the chain. Empty contents are skipped.
				if(contents.getBagCount() < 1) continue;

				SafeBag firstBag = contents.getBag(0);
				if(firstBag == null)
				{
					throw new IOException("firstbag is null");
				}
				Object firstBagValue = firstBag.getValue();

				// A first bag holding anything other than an encrypted key or an X.509 certificate
				// is skipped.
				if (firstBagValue instanceof EncryptedPrivateKeyInfo)
				{
					EncryptedPrivateKeyInfo encKeyInfo =
						(EncryptedPrivateKeyInfo)firstBagValue;

					// retrieve alias name and creation date.
					Enumeration attrs = firstBag.getAttributes().elements();
					// Without these attributes the alias stays "" and the date is the load time.
					// If an attribute repeats, the last one wins.
					String alias = "";
					Date creationDate = new Date();

					int aliasSetCount = 0;
					int dateSetCount = 0;

					while (attrs.hasMoreElements())
					{
						Attribute attr = (Attribute)attrs.nextElement();
						if (attr.getTypeName().equals("localKeyId"))
						{
							// The alias is the DER OCTET STRING content turned into a String with
							// the platform charset, the reverse of alias.getBytes() in
							// engineStore.
							byte[] value = attr.getValue(0);
							ByteArrayInputStream bin=new ByteArrayInputStream(value);
							byte[] alias2 = new BERDecoder(bin).readOctetString();
							alias = new String(alias2);
							aliasSetCount++;
						}
						else if (attr.getTypeName().equals("dateOfBirth"))
						{
						   byte[] datevalue = attr.getValue(0);
						   ByteArrayInputStream date_bin = new ByteArrayInputStream(datevalue);
						   creationDate = new BERDecoder(date_bin).readGeneralizedTime();

						   dateSetCount++;
						}
					}

					if (aliasSetCount <= 0){
						// For example, the first key bag without a localKeyId becomes specialkey0.
						alias =  "specialkey" + Integer.toString(specialKeyCount++);
					}

					Certificate[] certChain = null;
					if (contents.getBagCount() > 1)
					{
						// For example, 3 bags give the key plus a chain of 2. A bag that is not an
						// X509Certificate fails the whole load.
						certChain = new Certificate[contents.getBagCount() - 1];
						for (int i = 1; i < contents.getBagCount(); i++)
						{
							SafeBag s = contents.getBag(i);
							if(s == null)
							{
								throw new IOException("SafeBag is null");
							}
							certChain[i-1] = (X509Certificate)s.getValue();
						}
					}
					PrivateKeyEntry entry =
						new PrivateKeyEntry((EncryptedPrivateKeyInfo)firstBagValue,
								certChain, creationDate);
					// A later entry with the same alias replaces an earlier one.
					keyEntries.put(alias, entry);
					if (INISAFEPKI.getInstance().logEnabled)
						System.out.println("key entry " + alias + "  loaded");
				}
				else if (firstBagValue instanceof X509Certificate)
				{
					// retrieve alias name and creation date.
					Enumeration attrs =
						firstBag.getAttributes().elements();
					String alias = "";
					Date creationDate = new Date();

					int aliasSetCount = 0;
					int dateSetCount = 0;

					while (attrs.hasMoreElements())
					{
						Attribute attr = (Attribute)attrs.nextElement();
						if (attr.getTypeName().equals("localKeyId"))
						{
							byte[] value = attr.getValue(0);
							ByteArrayInputStream bin=
								new ByteArrayInputStream(value);
							byte[] alias2 = new BERDecoder(bin).readOctetString();
							alias = new String(alias2);
							aliasSetCount++;
						}
						else if (attr.getTypeName().equals("dateOfBirth"))
						{
						   byte[] datevalue = attr.getValue(0);
						   ByteArrayInputStream date_bin = new ByteArrayInputStream(datevalue);
						   creationDate = new BERDecoder(date_bin).readGeneralizedTime();

						   dateSetCount++;
						}
					}
					X509Certificate cert = (X509Certificate)firstBagValue;

					// A certificate without a localKeyId is named by the hex SHA-1 of its
					// encoding, 40 characters. If hashing fails, the alias stays "".
					if (aliasSetCount <= 0){
						try{
						MessageDigest sha1 = MessageDigest.getInstance("SHA1");
						sha1.update(cert.getEncoded());
						alias = Hex.toHexString(sha1.digest());
						}
						catch(Exception e){
						}
					}

					CertificateEntry entry = new CertificateEntry(cert, creationDate);
					certEntries.put(alias , entry);
					if(INISAFEPKI.getInstance().logEnabled)
						System.out.println("cert entry " + alias + "  loaded");
				}
			}
			// Loaded entries enter the alias list only here, after every SafeContents has been
			// read.
			collectAliases();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure, including a MAC mismatch, reaches the caller as a CertificateException
			// carrying the message text.
			throw new CertificateException(e.toString());
		}
	}

	/**
	 * Assigns the certificate to the given alias.
	 */
	public void engineSetCertificateEntry (String alias, Certificate cert)
	{
		// Replaces an earlier certificate entry of this alias but leaves any key entry under it in
		// place.
		certEntries.put(alias, new CertificateEntry(cert, new Date()));
		addAlias(alias);
	}

	/**
	 * Assigns the key to the alias.
	 */
	public void engineSetKeyEntry(String alias, Key key, char[] password,
		Certificate[] chain) throws KeyStoreException
	{
		try
		{
			// Only private keys can be stored; other keys fail before anything changes.
			if(!(key instanceof PrivateKey)) {
				throw new KeyStoreException("not a Private Key");
			}

			PrivateKey privateKey = (PrivateKey) key;

			// use default algorithm OID = pbewithSHAAnd3_KeyTripleDES-CBC
			byte[] salt = new byte[8];
			// Each key gets a fresh 8-byte salt. engineGetKey reads salt and count back from the
			// stored parameters, so changing them here does not break keys already stored.
			new SecureRandom().nextBytes(salt);
			int count = 2048;

			// generate algorithm parameter (salt and iteration count).
			DEREncoder pbeParam = new DEREncoder();
			int topLevelSeq = pbeParam.beginSequence();
			pbeParam.writeOctetString(salt);
			pbeParam.writeInt(count);
			pbeParam.endConstructed(topLevelSeq);

			// Retrieve the encoded PrivateKeyInfo object.
			byte[] encoded = privateKey.getEncoded();

			// Encrypt the encoded key with the password based cipher.

			PBEKeySpec16 pbeKeySpec16 = new PBEKeySpec16(password);
			SecretKeyFactory skf =
			SecretKeyFactory.getInstance("PBEWithSHAAnd3KeyTripleDES");
			SecretKey pbeKey = skf.generateSecret(pbeKeySpec16);

			AlgorithmID alg= new AlgorithmID("PBEWithSHAAnd3KeyTripleDES",
				pbeParam.toByteArray2());
			PBEParameterSpec pbeParamSpec = new	PBEParameterSpec(salt, count);
			Cipher cipher = Cipher.getInstance("PBEWithSHAAnd3KeyTripleDES");
			// mode 1: encrypt
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);

			byte[] encryptedData = cipher.doFinal(encoded);

			EncryptedPrivateKeyInfo encryptedPrivateKeyInfo = new EncryptedPrivateKeyInfo();
			encryptedPrivateKeyInfo.setEncryptedData(encryptedData);
			encryptedPrivateKeyInfo.setAlgorithmId(alg);

			PrivateKeyEntry pkeyEntry =
				new PrivateKeyEntry(encryptedPrivateKeyInfo, chain, new Date());
			keyEntries.put(alias, pkeyEntry);
			addAlias(alias);
		}
		catch (KeyStoreException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw new KeyStoreException(e.toString());
		}
	}

	/**
	 * Assign the encrypted key to the alias.
	 */
	public void engineSetKeyEntry(String alias, byte[] key,
	     Certificate[] chain) throws KeyStoreException
	{
	    try
		{
			// The bytes must be a DER EncryptedPrivateKeyInfo. They are stored still encrypted, so
			// engineGetKey needs the password they were made with.
			EncryptedPrivateKeyInfo encryptedPrivateKeyInfo=new EncryptedPrivateKeyInfo(key);

		    PrivateKeyEntry pkeyEntry =
				new PrivateKeyEntry(encryptedPrivateKeyInfo, chain,new Date());
		    keyEntries.put(alias, pkeyEntry);
		    addAlias(alias);
		}
		catch(Exception e)
		{
		    throw new KeyStoreException(e.toString());
	    }
	}

	/**
	 * Returns the number of the entries in the key store.
	 */
	public int engineSize()
	{
		// An alias with both a key entry and a certificate entry counts twice here.
		return certEntries.size() + keyEntries.size();
	}

	/**
	 * Stores this keystore out to a stream.
	 */
	public void engineStore(OutputStream stream, char[] password)
	    throws IOException
	{
		try
		{
			// create new PFX.
			PFX pfx = new PFX();
			// Key entries are written first, one SafeContents each: the shrouded key bag, then the
			// chain, which is the layout engineLoad reads. The contents are written as plain data;
			// only the key itself is encrypted.
			Enumeration entryAliases = keyEntries.keys();
			while(entryAliases.hasMoreElements())
			{
                // create SafeContents.
			    SafeContents contents = new SafeContents();

				String alias = (String)entryAliases.nextElement();
				PrivateKeyEntry pkeyEntry = (PrivateKeyEntry)keyEntries.get(alias);

				// Build attributes - localKeyId (alias name).
				DEREncoder aliasEncoder = new DEREncoder();
				// Uses the platform charset, matching the new String in engineLoad.
				aliasEncoder.writeOctetString(alias.getBytes());
				Attribute localKeyId = new Attribute("localKeyId");
				localKeyId.addValue(aliasEncoder.toByteArray2());

				// Build attributes - dateOfBirth (creation date).
				DEREncoder dateEncoder = new DEREncoder();
				dateEncoder.writeGeneralizedTime(pkeyEntry.getDate());
				Attribute dateOfBirth = new Attribute("dateOfBirth");
				dateOfBirth.addValue(dateEncoder.toByteArray2());

				// Combine attributes
				Attributes attributes = new Attributes();
				attributes.addAttribute(localKeyId);
				attributes.addAttribute(dateOfBirth);
				contents.addEncryptedKey(pkeyEntry.getEncryptedKey(), attributes);

				// add certificate chain(including user certificate).
				Certificate[] chain = pkeyEntry.getCertificateChain();
				if(chain != null && chain.length != 0)
				{
					// The key and its own certificate share one attribute set, so both carry the
					// same localKeyId and date. The other chain certificates carry an empty set.
					contents.addCertificate(chain[0], attributes);

					Attributes chainAttributes = new Attributes();
					for(int i=1; i<chain.length; i++)
					{
						contents.addCertificate(chain[i], chainAttributes);
					}
				}
				pfx.addSafeContents(contents);
			}

			entryAliases = certEntries.keys();
			while(entryAliases.hasMoreElements())
			{
	                // create SafeContents.
			    SafeContents contents = new SafeContents();
				String alias = (String)entryAliases.nextElement();
				CertificateEntry certificateEntry =
						(CertificateEntry)certEntries.get(alias);

				// Build attributes - localKeyId (alias name).
				DEREncoder aliasEncoder = new DEREncoder();
				aliasEncoder.writeOctetString(alias.getBytes());
				Attribute localKeyId = new Attribute("localKeyId");
				localKeyId.addValue(aliasEncoder.toByteArray2());

				// Build attributes - dateOfBirth (creation date).
				DEREncoder dateEncoder = new DEREncoder();
				dateEncoder.writeGeneralizedTime(certificateEntry.getDate());
				Attribute dateOfBirth = new Attribute("dateOfBirth");
				dateOfBirth.addValue(dateEncoder.toByteArray2());

				// Combine attributes
				Attributes attributes = new Attributes();
				attributes.addAttribute(localKeyId);
				attributes.addAttribute(dateOfBirth);
				contents.addCertificate(certificateEntry.getCertificate(), attributes);

				pfx.addSafeContents(contents);
			}
			// The MAC covers all contents, so it is set and computed only after the last
			// addSafeContents. It uses a fresh 8-byte salt, SHA1 and 2048 iterations.
			byte[] macSalt = new byte[8];
			new SecureRandom().nextBytes(macSalt);
			pfx.setMacData("SHA1", 2048, macSalt);
			pfx.computeMac(password);

			DEREncoder encode = new DEREncoder();
			pfx.encode(encode);
			// The whole file is built in memory and written in one call.
			stream.write(encode.toByteArray2());
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new IOException(e.toString());
		}
	}

}
