package com.lordara.pki.pkcs12;

import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;

import java.security.cert.Certificate;
import java.util.Date;

/**
 * A key store entry holding an EncryptedPrivateKeyInfo (PKCS #8) and its
 * certificate chain.
 *
 *
 * @see EncryptedPrivateKeyInfo
 */
public class PrivateKeyEntry extends KeyStoreEntry
{
	/**
	 * Creates a private key entry.
	 * @param encryptedPrivateKeyInfo  encrypted private key info.
     * @param chain  certificate chain.
     * @param date creation date.
	 */
	public PrivateKeyEntry(EncryptedPrivateKeyInfo encryptedPrivateKeyInfo, Certificate[] chain, Date date) {
		// The references are stored as given, so later changes by the caller to the chain array
		// show up in this entry.
		this.encryptedKey = encryptedPrivateKeyInfo;
		this.date = date;
		this.certificateChain = chain;
	}

    /**
     * Default constructor
     */
    public PrivateKeyEntry()
    {
            // The key and chain start as null and the date as the creation time; date is a field
            // inherited from KeyStoreEntry.
            encryptedKey = null ;
            certificateChain = null;

            date = new Date();
    }

    /** Returns the creation date for the entry
    */
    @Override
    public Date getDate() {
		return this.date;
    }

	/**
	 * @return    the EncryptedPrivateKeyInfo object
	 */
	public EncryptedPrivateKeyInfo getEncryptedKey()
	{
			return encryptedKey;
	}

	/**
	 * @return    the certificate chain
	 */
	public Certificate[] getCertificateChain() {
	    // Returns the held array itself, which may be null.
	    return certificateChain;
	}

    // EncryptedPrivateKeyInfo
	private EncryptedPrivateKeyInfo encryptedKey;

    // Certificate chain
    private Certificate[] certificateChain;
}
