/*
 * Holds a PKCS#7 SignedData value and converts it to and from ASN.1. Its fields are the version,
 * the DigestAlgorithmIdentifiers set, the inner ContentInfo, optional [0] certificates and [1]
 * CRLs, and the SignerInfos set. decode clears or resets each collection before filling it, so a
 * decode replaces earlier contents. encode writes the same order and, for a DEREncoder, sorts each
 * SET OF in place via sortSetElements. addSignerInfo also registers the signer's digest algorithm
 * through addDigestAlgorithm, which keeps that set free of repeated OID names. The two-argument
 * encode stamps the SignedData version on every SignerInfo and passes a pruning flag down to each
 * one.
 */
package com.lordara.pkcs.pkcs7;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1Tag;
import com.lordara.asn1.ASN1Type;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.pki.util.ArrayComparator;
import com.lordara.x509.X509CRLImpl;
import com.lordara.x509.X509CertImpl;

import java.security.cert.CRLException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 PKCS#7 <b>SignedData</b> content type.
 </p>
 */
public class SignedData implements PKCS7Type
{
	  /**
     The version.
     */
    private int version = 1;
    
    /**
     Stores optional set of certificates.
     */
    private Vector certificates;
    
    /**
     Stores optional set of CRLs.
     */
    private Vector crls;

    /**
     * These start null and are created in the constructor. certificates and crls instead stay null
     * until something is added, which encode treats as absent.
     */
    private Vector digestAlgorithms = null;
    private Vector signerInfos      = null;
    private ContentInfo contentInfo  = null;
    
	/**
     * The only constructor.
     */
	public SignedData() 
	{
                digestAlgorithms = new Vector();
		signerInfos = new Vector();
		contentInfo = new ContentInfo();
	}

        /**
         * Sorts the elements by their DER encodings when <code>doit</code> is set.
         */
        public static void sortSetElements(Vector elements, boolean doit)
          throws ASN1Exception
        {
          // Same DER ordering as SignedAndEnvelopedData.sortSetElements, except that exceptions
          // from an element's encode propagate unwrapped. The stored vector is reordered in place.
          if (doit) {
            byte[][] encodings = new byte[elements.size()][];
            for (int i=0; i<elements.size(); i++) {
              DEREncoder enc = new DEREncoder();
              ASN1Type t = (ASN1Type)elements.elementAt(i);
              t.encode(enc);
              encodings[i] = enc.toByteArray2();
            }
            // For example, two elements whose encodings the comparator ranks second-before-first
            // are swapped once. Three elements already in order cause no swaps and are left as
            // they are.
            for (int i=0; i<elements.size()-1; i++) 
              for (int j=i+1; j<elements.size(); j++) {
                if (ArrayComparator.compare(encodings[i], encodings[j]) > 0) {
                  byte[] tempEnc = encodings[i];
                  encodings[i] = encodings[j];
                  encodings[j] = tempEnc;
                  ASN1Type tempElem = (ASN1Type)elements.elementAt(i);
                  elements.setElementAt(elements.elementAt(j), i);
                  elements.setElementAt(tempElem, j);
                }
              }
          }
        }

	/**
	 * Retrieves the OID of the corresponding class.
	 */
	@Override
	public ASN1OID getTypeOid ()
	{
		return PKCS7Factory.SIGNED_DATA_OID;
	}
	
	/**
	 * Decodes the specified decoder.  This completely populates the
         * object from the byte stream contained in <code>decoder</code>.
	 */
	@Override
	public void decode (ASN1Decoder decoder) throws ASN1Exception
	{
                decoder.beginSequence();
                
                // Get version number.
                version = decoder.readInt();
                
                // Get the Set of DigestAlgorithmIdentifiers
                digestAlgorithms.removeAllElements();
                int daiTag = decoder.beginSet();
                // Reads AlgorithmIDs until endConstructed reports the set finished; an empty set
                // leaves an empty vector.
                while (decoder.endConstructed(daiTag) != true) {
                    AlgorithmID algID = new AlgorithmID();
                    algID.decode(decoder);
                    digestAlgorithms.add(algID);
                }

                // Get the ContentInfo
                contentInfo.decode(decoder);

                // Get certificates if they're there.
                if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
                  certificates = null;
                else {
                  // Reset to null first so addCertificate starts a fresh vector, which makes a
                  // repeated decode replace earlier certificates. An empty [0] set therefore
                  // leaves certificates null.
                  certificates = null;
                  // The implicit [0] tag is set right before beginSet so the set is matched under
                  // that tag.
                  decoder.setImplicitTag(ASN1Tag.contextSpecific(0));
                  int certsTag = decoder.beginSet();
                  while (decoder.endConstructed(certsTag) != true) { 
                    X509CertImpl cer = new X509CertImpl();
                    cer.decode(decoder);
                    addCertificate(cer);
                  }
                }

                // Get CRLs if they're there. 
                if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(1))) 
                  crls = null;
                else {
                  // Same reset and implicit-tag pattern as the certificates, under tag [1].
                  crls = null;
                  decoder.setImplicitTag(ASN1Tag.contextSpecific(1));
                  int crlsTag = decoder.beginSet();
                  while (decoder.endConstructed(crlsTag) != true) { 
                    X509CRLImpl crl = new X509CRLImpl();
                    crl.decode(decoder);
                    addCRL(crl);
                  }
                }
           
                // Get the SignerInfos Set
                signerInfos.removeAllElements();
                int siTag = decoder.beginSet();
                while (decoder.endConstructed(siTag) != true) {
                    SignerInfo sInfo = new SignerInfo();
                    sInfo.decode(decoder);
                    // addSignerInfo also feeds each signer's digest algorithm to
                    // addDigestAlgorithm. That skips OID names already read from the
                    // DigestAlgorithmIdentifiers set but appends any new one.
                    addSignerInfo(sInfo);
                }
	}
	
	/** 
	 * Encodes this object to <code>encoder</code>.
	 */
	@Override
	public void encode (ASN1Encoder encoder) throws ASN1Exception
        {
          // Delegates with pruning off, so each SignerInfo writes its unauthenticated attributes
          // unchanged.
          encode(encoder, false);
        }

	public void encode(ASN1Encoder encoder, boolean pruneV15Attributes) 
                throws ASN1Exception
        {
                // Determine if this is DER.
                boolean sort;
                // Only a DEREncoder triggers sorting; other encoders keep insertion order.
                if (encoder instanceof DEREncoder)
                        sort = true;
                else
                        sort = false;

		// Set SEQUENCE of SignedData
                int seqMarker = encoder.beginSequence(true);
		
		// Add version number.
		encoder.writeInt(version);

		// Set SET of DigestAlgorithmIdentifiers
                sortSetElements(digestAlgorithms, sort);
                int marker1 = encoder.beginSet();
		for (int i=0; i<digestAlgorithms.size(); i++) {
			AlgorithmID alg = (AlgorithmID)digestAlgorithms.elementAt(i);
                    alg.encode(encoder);
		}
                encoder.endConstructed(marker1);

                // Content info.
                contentInfo.encode(encoder);


                // Add Certificates SET []
                if (certificates != null && certificates.size() != 0) {
		  sortSetElements(certificates, sort);
		  // ASN.1 Tag
        encoder.setImplicitTag(ASN1Tag.contextSpecific(0));
		  marker1 = encoder.beginSet();
		  for (int i=0; i < certificates.size(); i++) {
			X509CertImpl cert = (X509CertImpl)certificates.elementAt(i);
                        cert.encode(encoder);
		  }
        encoder.endConstructed(marker1);
		}

		// Add CRLs SET []
                if (crls != null && crls.size() != 0) {
		  sortSetElements(crls, sort);
                  encoder.setImplicitTag(ASN1Tag.contextSpecific(1));
		  marker1 = encoder.beginSet();
		  for (int i=0; i < crls.size(); i++) {
			X509CRLImpl crl = (X509CRLImpl)crls.elementAt(i);
			crl.encode(encoder);
		  }
        encoder.endConstructed(marker1);
		}

		// Set SET of SignerInfos
                sortSetElements(signerInfos, sort);
                marker1 = encoder.beginSet();
		for (int i=0; i < signerInfos.size(); i++) {
                        SignerInfo siInfo = (SignerInfo)signerInfos.elementAt(i);
                        // Overwrites each SignerInfo's own version with this object's version.
                        // This changes the stored signer, so the new value persists after encode.
                        siInfo.setVersion(version);
			// With pruneV15Attributes true, SignerInfo omits and nulls its whole
			// unauthenticated-attributes block when that block holds the attribute type it looks
			// up. Otherwise the block is written as it is.
			siInfo.encode(encoder, pruneV15Attributes);
		}
                encoder.endConstructed(marker1);

                // This is the whole SignedData
                encoder.endConstructed(seqMarker);
	}
	
        public void addDigestAlgorithm(AlgorithmID algID)
        {
          // A null algorithm is not stored; only a console message is printed.
          if (algID == null)
            System.out.println("SignedData.addMessageDigestAlgorithm [algID == null]");
          else {
            if (digestAlgorithms.size() >= 0) {
              // Make sure we are not duplicating
              for (int i=0; i<digestAlgorithms.size(); i++) {
                AlgorithmID anAlgID = (AlgorithmID)digestAlgorithms.elementAt(i);
                // Duplicates are detected by OID name alone, so a second AlgorithmID with the same
                // name but different parameters is dropped. For example, adding SHA1 twice leaves
                // one entry.
                if (anAlgID.getOidName().equals(algID.getOidName())) 
                  return;
              }
              digestAlgorithms.add(algID);
            }
            else {
              digestAlgorithms = new Vector();
              digestAlgorithms.add(algID);
            }
          }
        }

	public void addSignerInfo(SignerInfo sInfo) 
        {
          // The digest algorithm is registered before the signer is appended, so each signer added
          // here has its algorithm in the set that encode writes.
          addDigestAlgorithm(sInfo.getDigestAlgorithm());
          signerInfos.add(sInfo);
        }


        public void addCRL(X509CRL crl)
                throws ASN1Exception
        {
                if (crls == null)
                        crls = new Vector();

                // The stored vector holds only X509CRLImpl, the type encode casts each entry to.
                // Other CRL types are re-parsed from their encoding, and a CRLException becomes an
                // ASN1Exception.
                if (crl instanceof X509CRLImpl)
                        crls.add(crl);
                else {
                        try {
                                X509CRLImpl theCRL = new X509CRLImpl(crl.getEncoded());
                                crls.add(theCRL);
                        }
                        catch (CRLException e) {
                                throw new ASN1Exception(e.toString());
                        }
                }
        }

        
        public void addCertificate(X509Certificate cert)
                throws ASN1Exception
	{
                if (certificates == null)
                        certificates = new Vector();

                // Same conversion for certificates: other X509Certificate types are rebuilt as
                // X509CertImpl from getEncoded, and either exception is rethrown as an
                // ASN1Exception.
                if (cert instanceof X509CertImpl)
                        certificates.add(cert);
                else {
                        try {
                                X509CertImpl theCert = new X509CertImpl(cert.getEncoded());
                                certificates.add(theCert);
                        }
                        catch (CertificateEncodingException e) {
                                throw new ASN1Exception(e.toString());
                        }
                        catch (CertificateException e) {
                                throw new ASN1Exception(e.toString());
                        }
                }
	}

}
