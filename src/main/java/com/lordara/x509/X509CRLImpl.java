package com.lordara.x509;

import com.lordara.asn1.ASN1BitString;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.Extensions;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.Time;
import com.lordara.cryptox.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

/** 
 * Signature verification uses the TBSCertList encoding, which is cached
 * from the decoded blob and re-encoded only when stale.
 */

public class X509CRLImpl extends X509CRL implements ASN1Type {
	/**
	 * Version requires explicit encoding when value is V2. For V1 value
	 * the version integer is omitted.
	 * 1 = Version 1 (default)
	 * 2 = Version 2
	 */
	protected int version;
	public byte[] getEncoded() throws CRLException
    {
        try {
            if (tbsStale || encodingStale || encoded == null) {
                DEREncoder e = new DEREncoder();
                encode(e);
                encoded = e.toByteArray2();
                e.reset();
                encodingStale = false;
            }
        } catch (ASN1Exception e) {
            throw new CRLException(e.toString());
        }
        return encoded;
    }
    public void verify(PublicKey key)
    throws InvalidKeyException, NoSuchAlgorithmException,
    NoSuchProviderException, SignatureException, CRLException {
        verify(key, LordaraProvider.providerName);
    }
	
	/**
	 * 임의의 고정 format 을 가지므로 byte 로 처리하자.
	 */
	protected ASN1BitString signature;
	protected byte[] encoded;
	protected boolean encodingStale;
	
	// TBSCertList 쓸일이 있으면 decode(Encode) 대신 해당 함수를 실행하면 되겠당~
	protected byte[] tbsCache = null;
	protected boolean tbsStale = true;
	
	protected AlgorithmID sigAlgorithm;
	
	protected Name issuer;
	
	protected Time thisUpdate;
	protected Time nextUpdate;
	
	// contains X509CRLEntry elements
	protected Vector entries;
	
	protected Extensions extensions;
	
	// signature algorithm of the outer CertificateList
	protected AlgorithmID outerSigAlgorithm;
	
	
	public X509CRLImpl() {
		sigAlgorithm = new AlgorithmID();
		issuer = new Name();
		thisUpdate = new Time();
		nextUpdate = null;
		entries = new Vector();
		extensions = new Extensions();
		outerSigAlgorithm = new AlgorithmID();
	}

	/**
	 * Decode CRL object from an input stream.
	 */
	public X509CRLImpl(InputStream stream)
	throws IOException, CRLException {
		
		this();
		
		try {
			// keeps the ASN1Exception handler below valid for the compiler
			if (false) {
				throw (ASN1Exception) null;
			}
			decodeStream(stream);
		} catch (ASN1Exception e) {
			Throwable tmp = e.getCause();
			if (tmp instanceof IOException)
				throw (IOException)tmp;
			throw new CRLException("X509CRL." + e.toString());
		} catch (Exception e) {
			throw new CRLException("X509CRL." + e.toString());
		}
	}
	
	/**
	 * Decode CRL object from its encoded bytes.
	 */
	public X509CRLImpl(byte[] crlBytes) throws CRLException {
		this();
		try {
			decodeBytes(crlBytes);
		} catch (Exception e) {
			throw new CRLException("X509CRL." + e.toString());
		}
	}
	private byte[] encodeTbs() throws ASN1Exception
	{
		if (tbsStale == false &&  tbsCache != null)
			return tbsCache;
		
		DEREncoder enc = new DEREncoder();
		
		int cookie = enc.beginSequence();
		
		if (extensions.size() > 0) {
			/* Autotinkering: CRL Extensions require v2 */
			version = 2;
		} else if (version < 2) {
			version = 1;
		}
		if (version > 1) {
			enc.writeInt(version - 1);	/* V2 is explicit, V1 is omitted */
		}
		sigAlgorithm.encode(enc);
		issuer.encode(enc);
		thisUpdate.encode(enc);
		if (nextUpdate != null) {	// it's optional
			nextUpdate.encode(enc);
		}
		if (entries.size() > 0) { // optional
			int innerCookie = enc.beginSequence2();
			for (int i=0; i<entries.size(); i++) {
				X509CRLEntry ent = (X509CRLEntry)entries.elementAt(i);
				try {
					enc.writeEncoded(ent.getEncoded());
				} catch (CRLException e) {
					throw new ASN1Exception(e.toString());
				}
			}
			enc.endConstructed(innerCookie);
		}
		if (extensions.size() > 0) {
			int innerCookie = enc.beginConstructed(ASN1Tag.contextConstructed(0));
			enc.writeEncoded(extensions.getEncoded());
			enc.endConstructed(innerCookie);
		}
		enc.endConstructed(cookie);
		tbsCache = enc.toByteArray2();
		enc.reset();
		tbsStale = false;
		return tbsCache;
	}
	private void parseTbs(byte[] raw) {
		DERDecoder dec = new DERDecoder(raw);
		int  valueOfStart = dec.beginSequence();
		if (dec.checkOptionalTag(2)) {
			version = 1;
		} else {
			version = dec.readInt() + 1;
		}
		sigAlgorithm.decode(dec);
		issuer.decode(dec);
		thisUpdate.decode(dec);
		
		int nt = dec.peekByte();
		if (nt == 23 || nt == 24) {
			if (nextUpdate == null) {
				nextUpdate = new Time();
			}
			nextUpdate.decode(dec);
		} else {
			// 선언만 해노코 Null 인 상태로 처리하자.
			nextUpdate = null;
		}
		
		entries.removeAllElements();
		if (dec.checkOptionalTag(16) == false) {
			int cookie = dec.beginSequenceOf();
			while (! dec.endConstructed(cookie)) {
				X509CRLEntryImpl crl = new X509CRLEntryImpl();
				crl.decode(dec);
				entries.addElement(crl);
			}
		}
		
		if (!dec.checkOptionalTag(ASN1Tag.contextSpecific(0))) {
			int cookie = dec.beginExplicit(ASN1Tag.contextSpecific(0));
			extensions.decode(dec);
			dec.endConstructed(cookie);
		}
		
		dec.endConstructed(valueOfStart);
	}
	/**
	 * Decode for ASN.1 interface.
	 * TBSCertList   ::= SEQUENCE  {
	 *     version                 INTEGER OPTIONAL,
	 *                                   -- if present, must be v2
	 *     signature               AlgorithmIdentifier,
	 *     issuer                  Name,
	 *     thisUpdate              Time,
	 *     nextUpdate              Time OPTIONAL,
	 *     revokedCertificates     SEQUENCE OF SEQUENCE  {
	 *         userCertificate         CertificateSerialNumber,
	 *         revocationDate          Time,
	 *         crlEntryExtensions      Extensions OPTIONAL
	 *                                       -- if present, must be v2
	 *     }  OPTIONAL,
	 *     crlExtensions           [0] EXPLICIT Extensions OPTIONAL
	 *                                       -- if present, must be v2
	 * }
     *
	 * CertificateList  ::=  SEQUENCE  {
	 *     tbsCertList          TBSCertList,
	 *     signatureAlgorithm   AlgorithmIdentifier,
	 *     signature            BIT STRING
	 * }
	 */
	@Override
	public void decode(ASN1Decoder dec) {
		boolean strictState = dec.isStrict();
		dec.setStrict(false);
		
		int    valueOfStart;
		
		valueOfStart = dec.beginSequence();
		
		tbsCache = dec.readContent();
		tbsStale = false;
		parseTbs(tbsCache);

		/* outer signature algorithm parts */
		outerSigAlgorithm.decode(dec);
		signature = dec.readBitString();

		dec.endConstructed(valueOfStart);
		dec.setStrict (strictState);
	}

	@Override
	public void encode(ASN1Encoder enc) throws ASN1Exception {
		int	cookie = enc.beginSequence();
		
		enc.writeEncoded(encodeTbs());
		
		outerSigAlgorithm.encode(enc);
		enc.writeBitString(signature);
		
		enc.endConstructed(cookie);
	}
	
	
	/**
	 * Decode CRL Blob from InputStream.
	 */
	public void decodeStream(InputStream stream) {
		// avoid caching buffer in this mode.
		decode (new DERDecoder(stream));
	}
	
	/**
	 * Decode CRL object from a memory buffer.
	 * A copy of the buffer is kept as the encoded form.
	 */
	public void decodeBytes(byte[] crlBytes)
	throws CloneNotSupportedException
	{
		decode(new DERDecoder(crlBytes));
		//crlBytes 에 대해서 clone 한것을 준다.
		encoded = crlBytes.clone();
		encodingStale = false;
	}
	/**
	 * 해당 Class타입의 object끼리 비교하는 부분
	 */
	public boolean equals(Object obj)
	{
		boolean status = true;
		if ( obj instanceof X509CRL ) {
			try {
				byte[] bytes1 = getEncoded();
				byte[] bytes2 = ((X509CRL)obj).getEncoded();
				if ( bytes1.length != bytes2.length )
					return false;
				for(int i=0;i< bytes1.length ; i++)
					if ( bytes1[i] != bytes2[i] )
						return false;
			} catch ( Exception e ) {
				status = false;
			}
		} else
			status = false;
		return status;
	}

	public boolean hasUnsupportedCriticalExtension()
	{
		// critical extensions are not checked
		return false;
	}
	public byte[] getSignature()
	{
		return signature.getBytes();
	}
	public byte[] getSigAlgParams()
	{
		return sigAlgorithm.getParams();
	} 
	public Principal getIssuerDN()
	{
		return issuer;
	}
	public String  getSigAlgName()
	{
		return sigAlgorithm.getOidName();
	}
	public byte[]  getExtensionValue(String oid) 
	{
		return extensions.getExtensionValue(oid);
	}
	/**
	 * Return the next CRL update time as specified by nextUpdate value.
	 * If no nextUpdate is specified, then we will return null.
	 * A nextUpdate earlier than thisUpdate is moved 100 years ahead.
	 */
	public Date getNextUpdate()
	{
		if(nextUpdate == null){
			return null;
		} else if(nextUpdate.getDate().before(thisUpdate.getDate())){
			Calendar cal = Calendar.getInstance(
							   TimeZone.getTimeZone("GMT"));
			cal.setTime(nextUpdate.getDate());  
			cal.add(Calendar.YEAR,100);
			return new java.util.Date(cal.getTime().getTime());
		} else {
			return nextUpdate.getDate();
		}
	}
	/**
	 * Queries the CRL for a revocation entry corresponding to the
	 * supplied serial number. If no entry in this CRL, then return null.
	 */
	public X509CRLEntry getRevokedCertificate(BigInteger serialNumber)
	{
		X509CRLEntry ent = null;

		if(entries != null && entries.size() > 0){
			for (int i=0; i< entries.size(); i++) {
				ent =(X509CRLEntry)entries.elementAt(i);
				if (serialNumber.equals(ent.getSerialNumber())) {
					return ent;
				}
			}
		}
		return null;
	}
	public Set getNonCriticalExtensionOIDs()
	{
		return extensions.getNonCriticalOids();
	}
	public String getSigAlgOID()
	{
		return sigAlgorithm.getOid();
	}
	public Set  getCriticalExtensionOIDs()
	{
		return extensions.getCriticalOids();
	}
	public Date getThisUpdate()
	{
		return thisUpdate.getDate();
	}
	public byte[] getTBSCertList() throws CRLException
	{
		byte [] tbsCrl = null;

		try {
	    	tbsCrl = encodeTbs();
		} catch (ASN1Exception e) {
			throw new CRLException(e.toString());
		}
		if (tbsCrl == null) {
			throw new CRLException ("Unable to encode TBSCertList");
		}
		return tbsCrl;
	}
	public int getVersion() {
		return version;
	}
	public boolean isRevoked(Certificate cert)
	{
		X509CertImpl crt = null;
		
		if ( cert instanceof X509CertImpl ) {
			crt=(X509CertImpl) cert ;
		} else {
			try {
				crt = new X509CertImpl(cert.getEncoded());
			} catch ( Exception e )	{
				return false;
			}
		}
		if( !issuer.equals(crt.getIssuerDN()))	{
			return false;
		}
		return (getRevokedCertificate(crt.getSerialNumber()) != null);
	}
	/**
	 * Return a printable representation of this X509CRL.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer(8192);
		
		buf.append  ("Version : ");
		buf.append  (version);
		buf.append  ('\n');
		buf.append  ("Signature Algorithm : ");
		buf.append  (sigAlgorithm.getOid());
		buf.append  ('\n');
		buf.append  ("Issuer : ");
		buf.append  (issuer.toString());
		buf.append  ('\n');
		buf.append  ("This Update : ");
		buf.append  (thisUpdate.toString());
		buf.append  ('\n');
		if (nextUpdate != null) {
			buf.append  ("Next Update : ");
			buf.append  (nextUpdate.toString());
			buf.append  ('\n');
		}
		buf.append  ("CRL Entries : ");
		buf.append  (entries.size());
		buf.append  (" entries\n");
		for (int i=0; i<entries.size(); i++) {
			Object  item = entries.elementAt(i);
			if (item instanceof X509CRLEntryImpl) {
				X509CRLEntryImpl ce = (X509CRLEntryImpl)item;
				ce.appendDetails(buf, 1);
			} else {
				buf.append  (item.toString());
			}
		}
		if (extensions.size() > 0) {
			X509ExtensionBuilder extractor = new X509ExtensionBuilder();
			
			buf.append  ("X509v3 Extensions :\n");
			for (int i=0; i<extensions.size(); i++) {
				extractor.build(extensions.getExtension(i)).appendTo(buf, 1);
			}
		}
		
		buf.append  ("SignatureAlgorithm : ")
		.append (outerSigAlgorithm.getOid())
		.append ('\n')
		.append ("Signature : ")
		.append (signature.getUnusedBits())
		.append (" unused bits")
		.append ('\n')
		.append (Hex.toHexLinesIndented(signature.getBytes(), 48, ' ', 1))
		.append ('\n');
		
		return new String(buf);
	}
	public X500Principal getIssuerX500Principal()
	{
		X500Principal _x500name = null;

		try {
			_x500name = new X500Principal(issuer.getEncoded());
		} catch (Exception e) {}
		return _x500name;
	}
	public Set  getRevokedCertificates()
	{
		return entries.size() > 0 ? new HashSet(entries) : null;
	}

	public void verify(PublicKey key, String sigProvider) throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException, SignatureException, CRLException {
		
		Signature sig = null;
		if (sigProvider == null) {
			sig = Signature.getInstance(getSigAlgName());
		} else {
			sig = Signature.getInstance(getSigAlgName(), sigProvider);
		}
		sig.initVerify(key);
		sig.update(getTBSCertList());
		if (sig.verify(getSignature()) == false) {
			throw new CRLException("Bad Signature");
		}
	}

	}
