/*
 * Holds the parts of a PKCS#7 signed-and-enveloped message and converts them to and from ASN.1
 * through the library's decoder and encoder. decode reads the fields in schema order. It fills the
 * recipient, digest-algorithm, certificate, CRL and signer vectors, plus the inherited
 * encryptedContentInfo. encode writes them back in that same order. When the encoder is a
 * DEREncoder, each SET OF is first put in DER order by sortSetElements, which reorders the stored
 * vectors in place. Certificates and CRLs pass through addCertificate and addCRL, so those vectors
 * hold only X509CertImpl and X509CRLImpl, the types encode casts to.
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

import javax.crypto.SecretKey;

/**
 PKCS#7 signed and enveloped data.  It may contain optional
 CRLs and certificates, and it is signed by the sender.
 </p>
 <pre>
 SignedAndEnvelopedData ::= SEQUENCE {
 version Version,
 recipientInfos RecipientInfos,
 digestAlgorithms DigestAlgorithmIdentifiers,
 encryptedContentInfo EncryptedContentInfo,
 certificates
 [0] IMPLICIT ExtendedCertificatesAndCertificates 
 OPTIONAL,
 crls
 [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 signerInfos SignerInfos 
 }
 RecipientInfos ::= SET OF RecipientInfo
 DigestAlgorithmIdentifiers ::=
 SET OF DigestAlgorithmIdentifier
 SignerInfos ::= SET OF SignerInfo
 </pre>
 </p>
 
 @see PKCS7Type */
public class SignedAndEnvelopedData extends PKCS7EncryptedType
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
         Stores the content encryption key.
         */
        private SecretKey contentKey = null;
        
        /**
         * These three are created eagerly and never set to null, so encode can iterate them
         * without checks. By contrast, a null certificates or crls vector means that optional
         * field is absent.
         */
        private Vector digestAlgorithms = new Vector();
        private Vector recipientInfos   = new Vector();
        private Vector signerInfos      = new Vector();
        
		 /**
       Constructs an empty instance of a <code>SignedAndEnvelopedData</code>.
       */
      public SignedAndEnvelopedData() 
        {
                // The inherited content-info holder must exist before decode or encode, since both
                // call into it without a null check.
                encryptedContentInfo = new EncryptedContentInfo();
        }
        
        
        /**
         Sorts the elements by their DER encodings when <code>doit</code> is set.
         */
        public static void sortSetElements(Vector elements, boolean doit)
        throws ASN1Exception
        {
                // When doit is false the vector keeps its existing order. An empty or one-element
                // vector also comes out unchanged, since neither loop performs a swap.
                if (doit) 
                {
                        byte[][] encodings = new byte[elements.size()][];
                        for (int i=0; i<elements.size(); i++) {
                                // Each element is DER-encoded into its own fresh encoder, so each
                                // entry of encodings is the standalone encoding of exactly one
                                // element.
                                DEREncoder enc = new DEREncoder();
                                ASN1Type t = (ASN1Type)elements.elementAt(i);
                                // Any failure while encoding, checked or unchecked, is rethrown as
                                // an ASN1Exception carrying only the original exception's text.
                                try {
                                        t.encode(enc);
                                        encodings[i] = enc.toByteArray2();
                                }
                                catch (Exception e) { throw new ASN1Exception(e.toString()); }
                        }
                        // Exchange sort: for each position i, every later j whose encoding the
                        // comparator ranks before i's is swapped into position i. Example with
                        // encodings ranked C, A, B: at i=0, C and A swap, giving A, C, B; A
                        // against B stays. At i=1, C and B swap, giving A, B, C. Cost is quadratic
                        // in the element count.
                        for (int i=0; i<elements.size()-1; i++) 
                                for (int j=i+1; j<elements.size(); j++) {
                                        if (ArrayComparator.compare(encodings[i], encodings[j]) > 0) {
                                                // Encodings and elements are swapped together so
                                                // that encodings[k] always remains the encoding of
                                                // elements[k]. Swapping only one side would make
                                                // later passes compare stale bytes.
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
         Returns the oid that this class represents.
         */
		@Override
		public ASN1OID getTypeOid()
        {
                return PKCS7Factory.SIGNED_AND_ENVELOPED_DATA_OID;
        }
        
        /**
         Decodes an asn1 encoded <code>PKCS7Type</code>.
         @param decoder The decoder that contains the encoded bytes.
         */
        @Override
        public void decode(ASN1Decoder decoder)
        throws ASN1Exception
        {
                // The bookmark for the outer sequence is closed only at the very end, after the
                // signer set has been read.
                int bookMark = decoder.beginSequence();
                
                // Check version.
                version = decoder.readInt();
                
                // Get the RecipientInfo set
                int riTag = decoder.beginSet();
                // endConstructed returns true once the set's contents are used up, so each loop
                // reads elements until then. An empty set adds nothing to the vector.
                while (decoder.endConstructed(riTag) != true) 
                {
                        RecipientInfo ri = new RecipientInfo();
                        ri.decode(decoder);
                        recipientInfos.add(ri);
                }
                // Get the DigestAlgorithmIdentifier set
                digestAlgorithms.removeAllElements();
                // The vector is cleared just before this, so a repeated decode replaces the digest
                // algorithms rather than extending them.
                int daiTag = decoder.beginSet();
                while (decoder.endConstructed(daiTag) != true) 
                {
                        AlgorithmID ai = new AlgorithmID();
                        ai.decode(decoder);
                        digestAlgorithms.add(ai);
                }
                
                // get encrypted content info.
                encryptedContentInfo.decode(decoder);
                
                // get certs
                if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(0)))
                        certificates = null;
                else {
                        // When checkOptionalTag reports true, the [0] field is treated as absent.
                        // Otherwise the implicit tag is set immediately before beginSet, so the
                        // set is read under [0] instead of the universal SET tag.
                        decoder.setImplicitTag(ASN1Tag.contextSpecific(0));
                        int certsTag = decoder.beginSet();
                        while (decoder.endConstructed(certsTag) != true) {
                                X509CertImpl cer = new X509CertImpl();
                                cer.decode(decoder);
                                // addCertificate creates the vector on the first certificate, so a
                                // present but empty [0] set leaves certificates unchanged.
                                addCertificate(cer);
                        }
                }
                
                // get CRLs
                if (decoder.checkOptionalTag(ASN1Tag.contextSpecific(1)))
                        crls = null;
                else {
                        // Same pattern as the certificates, but under tag [1]. addCRL stores each
                        // decoded X509CRLImpl as it is.
                        decoder.setImplicitTag(ASN1Tag.contextSpecific(1));
                        int crlsTag = decoder.beginSet();
                        while (decoder.endConstructed(crlsTag) != true) {
                                X509CRLImpl crl = new X509CRLImpl();
                                crl.decode(decoder);
                                addCRL(crl);
                        }
                }
                
                // Get SignerInfos set
                int siTag = decoder.beginSet();
                while (decoder.endConstructed(siTag) != true) 
                {
                        SignerInfo si = new SignerInfo();
                        si.decode(decoder);
                        addSignerInfo(si);
                }
                
                decoder.endConstructed(bookMark);
                state = 3;
        }
        
        /**
         Encodes the object into a <code>ASN1Encoder</code>.
         @param encoder The encoder.
         */
        @Override
        public void encode(ASN1Encoder encoder)
        throws ASN1Exception
        {
                // sort is true only for a DEREncoder; other encoders write each SET OF in the
                // vectors' current order.
                boolean sort;
                
                // Determine if DER.
                if (encoder instanceof DEREncoder)
                        sort = true;
                else
                        sort = false;
                
                // Set SEQUENCE of SignedAndEnvelopedData
                int seqMarker = encoder.beginSequence(true);
                
                // Add version number.
                encoder.writeInt(version);
                
                // Sorting happens before the set is opened because it encodes every element into
                // separate DER encoders. It also permanently reorders recipientInfos.
                sortSetElements(recipientInfos, sort);
                
                int marker1 = encoder.beginSet(true);
                // Set SET of RecipientInfos
                for (int i=0; i < recipientInfos.size(); i++) 
                {
                        RecipientInfo rnfo = (RecipientInfo)recipientInfos.elementAt(i);
                        rnfo.encode(encoder);
                }
                encoder.endConstructed(marker1);
                
                // Set SET of DigestAlgorithmIdentifiers
                sortSetElements(digestAlgorithms, sort);
                
                marker1 = encoder.beginSet();
                
                for (int i=0; i < digestAlgorithms.size(); i++) 
                {
                        AlgorithmID alg = (AlgorithmID)digestAlgorithms.elementAt(i);
                        alg.encode(encoder);
                }
                encoder.endConstructed(marker1);
                
                // Add encrypted content
                encryptedContentInfo.encode(encoder);
                
                // Add Certificates SET []
                if (certificates != null) 
                {
                        // A non-null but empty certificates vector still produces an empty [0]
                        // set; only null omits the field.
                        sortSetElements(certificates, sort);
                        
                        // ASN.1 Tag
                        encoder.setImplicitTag(ASN1Tag.contextSpecific(0));
                        
                        marker1 = encoder.beginSet();
                        for (int i=0; i < certificates.size(); i++) 
                        {
                                // The cast holds because addCertificate stores only X509CertImpl
                                // instances.
                                X509CertImpl cert = (X509CertImpl)certificates.elementAt(i);
                                cert.encode(encoder);
                        }
                        encoder.endConstructed(marker1);
                }
                
                // Add CRLs SET []
                if (crls != null) 
                {
                        sortSetElements(crls, sort);
                        
                        // ASN.1 Tag
                        encoder.setImplicitTag(ASN1Tag.contextSpecific(1));
                        
                        marker1 = encoder.beginSet();
                        for (int i=0; i < crls.size(); i++) 
                        {
                                X509CRLImpl crl = (X509CRLImpl)crls.elementAt(i);
                                crl.encode(encoder);
                        }
                        encoder.endConstructed(marker1);
                }
                
                // Set SET of SignerInfos
                sortSetElements(signerInfos, sort);
                
                marker1 = encoder.beginSet();
                for (int i=0; i < signerInfos.size(); i++) 
                {
                        SignerInfo sinfo = (SignerInfo)signerInfos.elementAt(i);
                        sinfo.encode(encoder);
                }
                encoder.endConstructed(marker1);
                
                // This is the whole SignedAndEnvelopedData
                encoder.endConstructed(seqMarker);
        }
        
        /**
         * Appends the signer without touching digestAlgorithms, unlike SignedData.addSignerInfo,
         * so the digest-algorithm set is not updated here.
         */
        public void addSignerInfo(SignerInfo sInfo)
        {
                signerInfos.add(sInfo);
        }
        
        public void addCRL(X509CRL crl)
        throws ASN1Exception
        {
                if (crls == null)
                        crls = new Vector();
                
                // An X509CRLImpl is stored as given. Any other X509CRL is re-parsed from its
                // encoding into an X509CRLImpl so that encode can cast every entry, and a
                // CRLException from that step is rethrown as an ASN1Exception.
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
                
                if (cert instanceof X509CertImpl)
                        certificates.add(cert);
                else {
                        try {
                                // Certificates of other types are rebuilt from getEncoded. Both
                                // encoding and parsing failures surface as an ASN1Exception
                                // carrying the original message.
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
