package com.lordara.pki.pkcs12;

import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.pkcs.pkcs8.EncryptedPrivateKeyInfo;
import com.lordara.pkcs.pkcs8.PrivateKeyInfo;
import com.lordara.x509.X509CRLImpl;
import com.lordara.x509.X509CertImpl;

import java.security.cert.CRL;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

/**
 * BagFactory creates safebag according to the bag type.
 * The bag type is represented by an OID.
 * The decodeBag method returns Object, you have to cast the object to
 * a specific type according to the bag type &lt;bagID&gt;.<br>
 * When you ENCODE the bag, you pass the object, and get a safe bag.
 * The object type must be:
 * <ul>
 *  <li>KEY_BAG: PrivateKeyInfo</li>
 *  <li>PKCS8_SHROUDED_KEY_BAG: EncryptedPrivateKeyInfo</li>
 *  <li>CERT_BAG: X509Certificate</li>
 *  <li>CRL_BAG: X509CRL</li>
 *  <li>SAFE_CONTENTS_BAG: another SafeContents</li>
 * </ul>
 */
public class BagFactory
{
	public final static ASN1OID KEY_BAG_OID = new ASN1OID("keyBag");
	public final static ASN1OID PKCS8_SHROUDED_KEY_BAG_OID = new ASN1OID("pkcs8ShroudedKeyBag");
	public final static ASN1OID CERT_BAG_OID = new ASN1OID("certBag");
	public final static ASN1OID CRL_BAG_OID = new ASN1OID("crlBag");
	public final static ASN1OID SAFE_CONTENTS_BAG_OID = new ASN1OID("safeContentsBag");

	/**
	 * The given bag type must be the OID of one of already-defined
	 * bag type.
	 * @param bagID bag type OID.
	 * @param content the encoded bag to be decoded.
	 * @return specific bag value.
	 * @exception PKCS12Exception an error occurs during decoding.
	 */
	public static Object decodeBag(ASN1OID bagID, byte[] content)
		throws PKCS12Exception 
	{
		Object o = null;
		try
		{
			if (bagID.equals(KEY_BAG_OID))
			{
				DERDecoder dec = new DERDecoder(content);
				PrivateKeyInfo priv = new PrivateKeyInfo();
				priv.decode(dec);
				o = priv;
			}
			else if (bagID.equals(PKCS8_SHROUDED_KEY_BAG_OID))
			{
				DERDecoder dec = new DERDecoder(content);
				EncryptedPrivateKeyInfo priv = new EncryptedPrivateKeyInfo();
				priv.decode(dec);
				o = priv;
			}
			else if (bagID.equals(CERT_BAG_OID))
			{
				DERDecoder dec = new DERDecoder(content);

				int top = dec.beginSequence();
				ASN1OID certType = dec.readOID();
				int explicit = dec.beginExplicit(ASN1Tag.contextSpecific(0));
				byte[] certContent = dec.readOctetString();

				DERDecoder d = new DERDecoder(certContent);
				dec.endConstructed(explicit);
				if (certType.getName().equals("x509Certificate"))
				{
					X509CertImpl cert = new X509CertImpl();
					cert.decode(d);
					o = cert;
				}
				dec.endConstructed(top);
			}
			else if (bagID.equals(CRL_BAG_OID))
			{
				DERDecoder dec = new DERDecoder(content);

				int top = dec.beginSequence();
				ASN1OID certType = dec.readOID();
				int explicit = dec.beginExplicit(ASN1Tag.contextSpecific(0));
				byte[] certContent = dec.readOctetString();

				DERDecoder d = new DERDecoder(certContent);
				dec.endConstructed(explicit);
				if (certType.getName().equals("x509CRL") || certType.getName().equals("x509Certificate"))
				{
					X509CRLImpl cert = new X509CRLImpl();
					cert.decode(d);
					o = cert;
				}
				dec.endConstructed(top);
			}
			else if (bagID.equals(SAFE_CONTENTS_BAG_OID))
			{
				DERDecoder dec = new DERDecoder(content);
				SafeContents safeContent = new SafeContents();
				safeContent.decode(dec);
				o = safeContent;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
		return o;
	}

	public static byte[] encodeBag(ASN1OID bagID, Object bag)
		throws PKCS12Exception
	{
		byte[] ret = null;
		try
		{
			if (bagID.equals(KEY_BAG_OID))
			{
				PrivateKeyInfo priv = (PrivateKeyInfo)bag;
				DEREncoder enc = new DEREncoder();
				priv.encode(enc);
				ret = enc.toByteArray2();
			}
			else if (bagID.equals(PKCS8_SHROUDED_KEY_BAG_OID))
			{
				EncryptedPrivateKeyInfo priv = (EncryptedPrivateKeyInfo)bag;
				DEREncoder enc = new DEREncoder();
				priv.encode(enc);
				ret = enc.toByteArray2();
			}
			else if (bagID.equals(CERT_BAG_OID))
			{
				Certificate cert = (Certificate)bag;

				DEREncoder enc = new DEREncoder();
				int top = enc.beginSequence();
				if (cert instanceof X509Certificate) {
					enc.writeOIDString("x509Certificate");
					int x509 = enc.beginConstructed(ASN1Tag.contextSpecific(0));
					enc.writeOctetString(cert.getEncoded());
					enc.endConstructed(x509);
				}
				enc.endConstructed(top);
				ret = enc.toByteArray2();
			}
			else if (bagID.equals(CRL_BAG_OID))
			{
				CRL crl = (CRL)bag;

				DEREncoder enc = new DEREncoder();
				int top = enc.beginSequence();
				if (crl instanceof X509CRL) {
					enc.writeOIDString("x509CRL");
					int x509 = enc.beginConstructed(ASN1Tag.contextSpecific(0));
					enc.writeOctetString(((X509CRL)crl).getEncoded());
					enc.endConstructed(x509);
				}
				enc.endConstructed(top);
				ret = enc.toByteArray2();
				
			}
			else if (bagID.equals(SAFE_CONTENTS_BAG_OID))
			{
				SafeContents safeContent = (SafeContents)bag;
				DEREncoder enc = new DEREncoder();
				safeContent.encode(enc);
				ret = enc.toByteArray2();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new PKCS12Exception(e.toString());
		}
		return ret;
	}
}
