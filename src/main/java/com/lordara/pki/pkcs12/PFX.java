package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.pkcs.pkcs7.ContentInfo;
import com.lordara.pkcs.pkcs7.Data;
import com.lordara.pkcs.pkcs7.PKCS7Factory;
import com.lordara.provider.crypto.mac.HMACKey;
import com.lordara.provider.crypto.spec.PBEKeySpec16;
import com.lordara.provider.pkcs.pkcs5.PBEKey;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchProviderException;
import java.util.Enumeration;
import java.util.Vector;

import javax.crypto.Mac;

/**
 * The pfx must consist of every safecontent entry.
 * PFX is an intermediate class to handle the PKCS12 terminologies.
 * PKCS12 has the logical entity pfx, which contains AuthenticatedSafe and
 * MacData.
 * In this implementation, AuthenticatedSafe consists of the array of
 * SafeContents, and authSafe resides with the mac data.
 */       
public class PFX implements ASN1Type
{
	private int version = 3;

	// the Mac data corresonding to the safeContents.
	private MacData macData = null;

	// these become the authSafe component
	private Vector safeContents = new Vector();

	// the actual ContentInfo with the DER-encoded safeContents as data
	private ContentInfo contentInfo = new ContentInfo();

	// both temp...may be set by user, but if not, then we encode it up
	// and go
	private byte[] authSafeBytes;

	public PFX()
	{
		macData = new MacData();
	}

	private void parseAuthSafe(byte[] authSafe) throws PKCS12Exception 
	{
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(authSafe);
			BERDecoder dec = new BERDecoder(bais);

			int top = dec.beginSequence();

			SafeContents safeContent = null;
			while (dec.endConstructed(top) == false) {
				safeContent = new SafeContents();	
				safeContent.decode(dec);
				safeContents.addElement(safeContent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}

	/**
	 * Checks if given byte arrays are exactly the same.
	 * @param b1 byte array.
	 * @param b2 byte array.
	 * @return true if two byte arrays are exactly the same; otherwise false.
	 */
	public static boolean equalBytes(byte[] b1, byte[] b2) {
		boolean res = false;
		if (b1.length == b2.length)
		{
			res = true;
			for (int i = 0; i < b1.length; i++)
			{
				if (b1[i] != b2[i])
				{
					res = false;
					break;
				}
			}
		}
		return res;
	}

	private byte[] encodeAuthSafe() throws PKCS12Exception 
	{
		try {
			DEREncoder enc = new DEREncoder();
			int top = enc.beginSequence();
			for (int i=0; i < safeContents.size(); i++)
			{
				((SafeContents)safeContents.elementAt(i)).encode(enc);
			}
			enc.endConstructed(top);

			return enc.toByteArray2();
		} catch (Exception e) {
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}

	public Enumeration getSafeContents()
	{
		return safeContents.elements();
	}

	//----------- ASN1Type implementation ---------------
	@Override
	public void decode(ASN1Decoder dec) throws ASN1Exception
	{
		int top = dec.beginSequence();
		version = dec.readInt();
		try {
			// The authSafe is held in a PKCS7 ContentInfo.
			contentInfo = new ContentInfo();
			contentInfo.decode(dec);

			if (contentInfo.getContentType().equals(PKCS7Factory.DATA_OID))
			{
				Data data = (Data)contentInfo.getContent();
				if (data == null)
				{
					throw new ASN1Exception("data is null");
				}
				else
				{
					authSafeBytes = data.getData();
					parseAuthSafe(authSafeBytes); 
				}
			}
			else
			{
				// SignedData is currently not supported. 
				throw new RuntimeException("PKCS12: sign data is not yet supported");
			}

			if (dec.endConstructed(top)) {
				throw new ASN1Exception("PKCS12: mac data is missing");
			} else {
				// read the macdata
				macData.decode(dec);
			}
			dec.endConstructed(top);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ASN1Exception(e.toString());
		}
	}

	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception
	{
		int top = enc.beginSequence(true);
		enc.writeInt(version);
		try {
			Data data = new Data();
			contentInfo = new ContentInfo();
			contentInfo.setContent(data);

			if (authSafeBytes == null)
			{
				authSafeBytes = encodeAuthSafe();
			}

			// now set the contents value (& type on the ContentInfo)
			data.setData(authSafeBytes);
			contentInfo.encode(enc);

			if (macData != null) {
				macData.encode(enc);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new ASN1Exception(e.toString());
		}
		enc.endConstructed(top);
	}

	//------------- end of ASN1Type implementation

	public void addSafeContents(SafeContents safeContent)
	{
		safeContents.addElement(safeContent);
	}

	/**
	 * Sets the macData.
	 */
	public void setMacData(String macAlgName, int iter, byte[] salt)
	{
		if (macData == null) {
			macData = new MacData();
		}
		macData.setAlgorithm(macAlgName);
		macData.setIterations(iter);
		macData.setSalt(salt);
	}

	/**
	 * Computes the mac data over the encoded authSafe.
	 */
	public void computeMac(char[] passwd) throws PKCS12Exception
	{
		authSafeBytes = encodeAuthSafe();

		try {
			byte[] salt = null;
			String digestAlgName = null;
			int iter = 0;
			Mac mac = null;
			SecretKeyFactory secFact = null;

			// default 
			if (macData == null)
			{
				macData = new MacData();
				macData.setAlgorithm("SHA1");
				macData.setSalt("Example.".getBytes());
				macData.setIterations(2048);
			}

			salt = macData.getSalt();
			digestAlgName = macData.getAlgorithm();
			iter = macData.getIterations();

			PBEKeySpec16 pbeKS16 = new PBEKeySpec16(passwd);
			secFact = SecretKeyFactory.getInstance("PKCS5");
			PBEKey pbeKey = (PBEKey)secFact.generateSecret(pbeKS16);

			javax.crypto.spec.PBEParameterSpec pbeParSpec = 
				new javax.crypto.spec.PBEParameterSpec(salt, iter);
			PBKDFForPKCS12 pbkdf = new PBKDFForPKCS12();
			
			byte[] macKey = 
				pbkdf.deriveKey(pbeKey, pbeParSpec, MessageDigest.getInstance(digestAlgName), 20, (byte)3);
			HMACKey hmacKey = new HMACKey(macKey);
			try
			{
				mac = Mac.getInstance("HMACwith"+digestAlgName, "Lordara");
			}
			catch (NoSuchProviderException e)
			{
				mac = Mac.getInstance("HMACwith"+digestAlgName, "LORDARA");
			}

			mac.init(hmacKey);
			byte[] res = mac.doFinal(authSafeBytes);

			// set the digest value
			macData.setDigest(res);

		} catch (Exception e) {
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}

	}

	/**
	 * verify the macData of this PFX.
	 * @param passwd the password to compute the mac.
	 * @return true if the mac is correct, false otherwise.
	 */
	public boolean verifyMac(char[] passwd) throws PKCS12Exception
	{
		try {
			String digestAlgName = macData.getAlgorithm();
			byte[] salt = macData.getSalt();
			int iter = macData.getIterations();

			// now compute the mac here.
			byte[] digest = macData.getDigest();

			PBEKeySpec16 pbeKS16 = new PBEKeySpec16(passwd);
			SecretKeyFactory secFact = null;
			try {
				secFact = SecretKeyFactory.getInstance("PKCS5", "Lordara");
			} catch (NoSuchProviderException e) {
				secFact = SecretKeyFactory.getInstance("PKCS5", "LORDARA");
			}

			PBEKey pbeKey = (PBEKey)secFact.generateSecret(pbeKS16);
			javax.crypto.spec.PBEParameterSpec pbeParSpec = 
				new javax.crypto.spec.PBEParameterSpec(salt, iter);
			PBKDFForPKCS12 pbkdf = new PBKDFForPKCS12();

			byte[] macKey = 
				pbkdf.deriveKey(pbeKey, pbeParSpec, MessageDigest.getInstance(digestAlgName), 20, (byte)3);
			HMACKey hmacKey = new HMACKey(macKey);

			Mac mac = null;
			try {
				mac = Mac.getInstance("HMACwith"+digestAlgName, "Lordara");
			} catch (NoSuchProviderException e) {
				mac = Mac.getInstance("HMACwith"+digestAlgName, "LORDARA");
			}
			mac.init(hmacKey);
			byte[] res = mac.doFinal(authSafeBytes);

			return equalBytes(res, digest);

		} catch (Exception e) {
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
	}
}
