package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Attributes;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.pkcs.pkcs7.ContentInfo;
import com.lordara.pkcs.pkcs7.Data;
import com.lordara.pkcs.pkcs7.EncryptedData;
import com.lordara.pkcs.pkcs7.PKCS7Factory;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pki.INISAFEPKI;
import com.lordara.provider.crypto.spec.PBEKeySpec16;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.util.Vector;

import javax.crypto.spec.PBEParameterSpec;

/**
 * Holds the safe bags (private keys and certificates) of one PKCS #12
 * content info, which is either plain data or encrypted data.
 */
public class SafeContents
	implements ASN1Type
{

	/** The collection of SafeBag. */
	private Vector bags;

	/** The ContentInfo structure. */
    private ContentInfo contentInfo = new ContentInfo();

	/** The salt. */
	private byte[] salt;

	/** The iterationCount. */
	private int iterationCount;

	/** The algorithm. */
	private String algorithm;

	/** The state: 0 empty, 1 plain (decrypted) data, 2 encrypted data. */
	private int state;

	/**
	 * Creates an empty SafeContents object.
	 */
	public SafeContents()
	{
		bags = new Vector();
		state = 0;
    }


	/**
	 * Add a SafeBag object.
	 */
	private void addBag(Object bag, Attributes attrs)
		throws PKCS12Exception
	{
		// The first bag added turns empty contents into plain contents. Adding to encrypted
		// contents throws.
		if (state == 0)
			state = 1;
		else if (state != 1)
			throw new PKCS12Exception("can't add content to " +
									 "encrypted or enveloped contents");

		SafeBag b = new SafeBag(bag, attrs);
		bags.addElement(b);
	}

	/**
	 * Load bags.
	 */
	private void loadBags(byte[] data)
		throws ASN1Exception
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		BERDecoder ber = new BERDecoder(bis);

		// Reads a SEQUENCE OF SafeBag to its end and appends to the bags already held.
		int top = ber.beginSequence();
		while (!ber.endConstructed(top))
		{
			SafeBag entry = new SafeBag();
			entry.decode(ber);

			bags.addElement(entry);
		}
	}

	/**
	 * Encode bag.
	 */
	private byte[] encodeBags()
		throws ASN1Exception
	{
		DEREncoder der = new DEREncoder();
		int top = der.beginSequence(true);
		for (int i = 0; i < bags.size(); i++)
		{
			SafeBag bag = (SafeBag)bags.elementAt(i);
			bag.encode(der);
		}
		der.endConstructed(top);
		return der.toByteArray2();
	}

	/**
	 * Gets the bagcount
	 * @return the bagCount
	 */
	public int getBagCount()
	{
		return this.bags.size();
	}
        /**
	 * Get the bag.
	 */
	public SafeBag getBag(int i) {
		// Returns null out of range instead of throwing; engineLoad checks for that null.
		if (i >= 0 && i < bags.size())
			return (SafeBag) bags.elementAt(i);
		else
			return null;
	}


	/**
	 * Decodes this object from an ASN.1 input stream.
	 * @param decoder The decoder to use.
	 * @throws ASN1Exception upon decoding errors.
	 */
	@Override
	public void decode(ASN1Decoder decoder) throws ASN1Exception
	{

		// Data contents get their bags at once and state 1. EncryptedData contents get state 2,
		// and their bags arrive only through decrypt. Enveloped and other types are rejected.
		contentInfo.decode(decoder);

		if (contentInfo.getContentType().equals(
			PKCS7Factory.DATA_OID))
		{
			state = 1;
			loadBags(((Data)contentInfo.getContent()).getData());
		}
		else if (contentInfo.getContentType().equals(
			PKCS7Factory.ENCRYPTED_DATA_OID))
		{
			state = 2;
		}
		else if (contentInfo.getContentType().equals(
			PKCS7Factory.ENVELOPED_DATA_OID))
		{
			throw new ASN1Exception(
				"not supported content type:" +
				contentInfo.getContentType());
		}
		else
		{
			throw new ASN1Exception(
				"not supported content type:" +
				contentInfo.getContentType());
		}
	}

	/**
	 * Encodes this object to an ASN.1 to output stream.
	 * Set contentInfo(encryptedData or data) and then encode it.
	 * @param encoder The encoder to use.
	 * @throws ASN1Exception upon encoding errors.
	 */
	@Override
	public void encode(ASN1Encoder encoder) throws ASN1Exception
	{
		// Only plain contents are rebuilt from the bags. Otherwise the content info is encoded as
		// it was decoded or set.
		if (state == 1)
		{
			Data data = new Data(encodeBags());
			contentInfo.setContent(data);
		}

		contentInfo.encode(encoder);
	}

	public void addEncryptedKey(EncryptedPrivateKeyInfo encKey,
			Attributes attr) throws PKCS12Exception
	{
		addBag(encKey, attr);
	}

	public void addCertificate(Certificate cert, Attributes attr)
		throws PKCS12Exception
	{
		addBag(cert, attr);
	}

	public void decrypt(char[] password) throws PKCS12Exception
	{
		// Decryption can be done once; after success the state is 1 and a second call throws.
		if (state != 2)
			throw new PKCS12Exception("SafeContents is not " +
					"encrypted or is decrypted");
		try
		{
			EncryptedData encData = (EncryptedData)contentInfo.getContent();

			AlgorithmID algid = encData.getContentEncryptionAlgorithm();
			algorithm = algid.getOidName();

			byte[] pbeParam = algid.getParams();
			// The parameters use the same SEQUENCE { salt, iterations } layout as shrouded keys.
			// Algorithm, salt and count are kept in fields.
			DERDecoder asnd = new DERDecoder(pbeParam);
			int seq = asnd.beginSequence();
			salt = asnd.readOctetString();
			iterationCount = asnd.readInt();
			asnd.endConstructed(seq);

			PBEKeySpec16 pbeKeySpec16 = new PBEKeySpec16(password);
			SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm);
			SecretKey pbeKey = skf.generateSecret(pbeKeySpec16);

			PBEParameterSpec pbeps = new PBEParameterSpec(salt, iterationCount);

			if (INISAFEPKI.getInstance().logEnabled)
			System.out.println("### algorithm[" + algorithm+"]###");

			// The cipher comes from the named provider, while the key factory is looked up by
			// algorithm only.
			Cipher cipher =	Cipher.getInstance(algorithm,"Lordara");
			// mode 2: decrypt
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pbeKey, pbeps);


			encData.decrypt(cipher);
			loadBags(((Data)encData.getContent()).getData());
			// The state becomes 1 only after the bags are loaded. On any failure it stays 2 and
			// the error becomes a PKCS12Exception.
			state = 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}

	public int getState()
	{
		return state;
	}
}
