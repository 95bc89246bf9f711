package com.lordara.cpv.crl;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.GeneralNames;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.asn1.useful.RDN;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.DistPoint;
import com.lordara.x509.extensions.IssuingDistPoint;
import com.lordara.x509.extensions.KeyUsage;

import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;

/**
 * This class verifies crl signature and scope.
 */
public class CRLVerifier {

	private X509CRL crl;

	private DistPoint distPoint;
	
	private TrustManager trustManager;
	
	private X509Certificate certificate;
	
	/**
	 * Create new instance of CRLVerifier.
	 */
	public CRLVerifier(X509CRL crl, DistPoint distPoint, X509Certificate certificate, TrustManager trustManager) throws CRLVerifyException {
		this.crl = crl;
		this.distPoint = distPoint;
		this.trustManager = trustManager;
		this.certificate = certificate;
		// Certificate and trust manager are checked here so later steps need no null checks. crl
		// and distPoint are not checked, and a null distPoint makes verify skip the scope check.
		if (this.certificate == null) {
			throw new CRLVerifyException("Entity's ceritificate required to verify CRL.");
		}
		if (this.trustManager == null) {
			throw new CRLVerifyException("CRL Issuer's ceritificate manager required to verify CRL.");
		}
	}
	
	/**
	 * Verify signature
	 *
	 * @throws CRLVerifyException
	 */
	private void verifySignature() throws CRLVerifyException {
		try {
			// Expiry is checked before any lookup, so a CRL whose nextUpdate has passed fails even
			// if its signature is good.
			if (crl.getNextUpdate() != null && crl.getNextUpdate().before(new java.util.Date())) {
				throw new CRLVerifyException("This CRL is expired.");
			}
			
			X509Certificate issuerCert = trustManager.findCRLIssuerCertificate(this.crl);

			if (issuerCert == null) {
				throw new CRLVerifyException("CRL Issuer certiticate cannot be found.");
			}
			byte[] keyUsageExtension = issuerCert.getExtensionValue(KeyUsage.extensionOid);
			// A certificate without the key usage extension is accepted. One that has the
			// extension must include the usage the message names as cRLSign.
			if (keyUsageExtension != null) {
				KeyUsage keyUsage = new KeyUsage(keyUsageExtension);
				if (! keyUsage.hasUsage(512)) {
					throw new CRLVerifyException("CRL issuer certificate's key usage is not correct : Key usage does not include cRLSign bit.");
				}
			}
			
			try {
				crl.verify(issuerCert.getPublicKey());
			} catch (Exception e) {
				Debug.logException(e);
				// Only a NullPointerException from verify starts the fallback. Any other failure
				// goes straight to the generic signature error.
				if (e instanceof NullPointerException) {
					//
					// the issuer's key may lack its parameters; take them from
					// a parent authority's key of the same algorithm.
					//
					PublicKeyInfo key = new PublicKeyInfo(issuerCert.getPublicKey().getEncoded());
					X509Certificate parentCert = trustManager.findIssuerCertificate(issuerCert);
					// The loop walks up the chain and passes over parents whose key is not X.509
					// format, uses another algorithm, or has no parameters. The first parent with
					// parameters gets exactly one try; if that fails the loop ends and the CRL is
					// rejected. Running out of parents also rejects.
					while (parentCert != null) {
						if (parentCert.getPublicKey().getFormat().equals("X.509") 
								&& parentCert.getPublicKey().getAlgorithm().equals(issuerCert.getPublicKey().getAlgorithm())) {
							
							PublicKeyInfo pKey = new PublicKeyInfo(parentCert.getPublicKey().getEncoded());
							if (pKey.getAlgorithmParameters() != null) {
								key.setAlgorithmParameters(pKey.getAlgorithmParameters());
								try {
									crl.verify(key.getPublicKey());
									return;
								} catch (Exception inner) {
									Debug.logException(inner);
									break;
								}
							} else {
								parentCert = trustManager.findIssuerCertificate(parentCert);
							}
						} else {
							parentCert = trustManager.findIssuerCertificate(parentCert);
						}
					}
				}
				throw new CRLVerifyException("Failed to verify CRL's signature");
			}
		} catch (CRLVerifyException e) {
			// Rethrown unchanged so the specific messages above are not wrapped. Any other
			// exception becomes a CRLVerifyException that carries it.
			throw e;
		} catch (Exception e) {
			Debug.logException(e);
			throw new CRLVerifyException(e);
		}
	}

	/**
	 * Validate DistPoint scope.
	 *
	 * @throws CRLVerifyException DistibutionPoint의 scope에 문제가 있을 경우.
	 */
	private void validateScope() throws CRLVerifyException {
		try {
			// Set once any IDP name is found among the distribution point names. The scope check
			// fails unless it is set.
			boolean checkNext = false;
			
			Name crlIssuer = new Name(this.crl.getIssuerDN().getName());
			
			IssuingDistPoint idp = null;
			try {
				// A CRL without IDP is allowed; idp stays null and the IDP checks below are
				// skipped. A malformed IDP fails the scope check.
				byte[] distPointExt = this.crl.getExtensionValue(IssuingDistPoint.extensionOid);
				if (distPointExt != null) {
					idp = new IssuingDistPoint(distPointExt);
				}
			} catch (ASN1Exception e) {
				Debug.logException(e);
				throw new CRLVerifyException("Failed to get IDP extension.");
			}

			/**
			 * CRLIssuer MUST NOT be present except when the distribution point
			 * is an indirect CRL.
			 */
			if (distPoint.getCrlIssuer() != null && distPoint.getCrlIssuer().size()>0) {
				if (! distPoint.getCrlIssuer().contains(new GeneralName(crlIssuer))) {
					/**
					 * When crlIssuer is present, its values MUST be one of the DistributionPoint field values
					 * of the distribution point.
					 */
					throw new CRLVerifyException("DistributionPoint names not contains CRLIssuer's name");
				}

				/**
				 * When crlIssuer is present, IDP with IndirectCRL must be present.
				 */
				if (idp == null) {
					throw new CRLVerifyException("IDP extension required, but not exist.");
				}
				if (! idp.isIndirectCrl()) {
					throw new CRLVerifyException("CRL is not indirect CRL. When DistributionPoint contains cRLIssuer field, IDP must have indirectCRL field.");
				}
			} else {
				/**
				 * CRLIssuer field MUST be a subset of the the set of names in the DistributionPoint field.
				 * 
				 * CRL이 direct CRL일 때 반드시 적용된다.
				 */
				if (crlIssuer.compare(new Name(this.certificate.getIssuerDN().getName())) != 0) {
					throw new CRLVerifyException("CRL issuer's name is different with certificate issuer's name");
				}
			}
			
			if (idp != null) {
				/**
				 * 1. IDP의 dist point name 과 DP의 dist point field 중 공통 이름이 1개 이상 이어야 한다.
				 */
				GeneralNames gens;
				// DP names are the full name when present and nonempty, and otherwise are built
				// from the relative name below.
				if (distPoint.hasFullName() && distPoint.getFullName().size() > 0) {
					gens = distPoint.getFullName();
				} else {
					//
					// 문서를 읽어보니, DP 필드의 RelativeName만 있도라도
					// CRL Issuer 최상위 이름에 RelativeName을 결합해서
					// fulldistribution point  name을 구성하게 되어있다.
					//
					RDN rndn = distPoint.getRelativeName();

					// With a relative name and no cRLIssuer, the name is the certificate issuer
					// plus the relative name. With exactly one cRLIssuer, it is a clone of that
					// name plus the relative name, and it replaces the list contents. With
					// several, the list is used as is. Without a relative name, gens is cRLIssuer,
					// possibly null, and then nothing can match.
					gens = distPoint.getCrlIssuer();
					if (rndn != null) {
						if (gens == null || gens.size() == 0) {
							if (gens == null) {
								gens = new GeneralNames();
							}
							Name distPointName = new Name(this.certificate.getIssuerDN().getName());
							distPointName.addRDN(rndn);
							gens.add(new GeneralName(distPointName));
						} else if (gens.size() == 1) {
							Name distPointName = (Name) gens.getName(0).getName(); 
							distPointName = (Name) distPointName.clone();
							distPointName.addRDN(rndn);
							gens.clear();
							gens.add(new GeneralName(distPointName));
						}
					}
				}

				// One IDP name found among the DP names is enough. The loop continues, but later
				// matches do not change the result.
				if (idp.isGeneralNameForm() && idp.getGeneralNames().size() > 0) {
					Enumeration pointNames = idp.getPointNames();
					while (pointNames.hasMoreElements()) {
						GeneralName gen = (GeneralName) pointNames.nextElement();
						if (gens != null && gens.contains(gen)) {
							checkNext = true;
						}
					}
				} else {
					// Otherwise the IDP name is the CRL issuer name extended by the IDP relative
					// name, if any, and it must appear among the DP names.
					Name distPointName = (Name) crlIssuer.clone();
					
					RDN rdn = idp.getRelativeName();
					if (rdn != null) {
						distPointName.addRDN(rdn);
					}
					
					GeneralName gen = new GeneralName(distPointName);
					if (gens != null && gens.contains(gen)) {
						checkNext = true;
					}
				}
			
				if (! checkNext) {
					throw new CRLVerifyException("IDP's dist point name and DP's dist point field has no intersection.");
				}

				/**
				 * 2. IDP extension은 onlyContainsUserCerts 또는 onlyContainsCACerts 또는 
				 *    셋 다 사용하지 않던지 해야하고, 둘 다 사용할 수 없다.
				 */
				if (idp.isOnlyUserCerts()) {
					//
					// CRL is for only user cert, but target cert is for CA?
					//
					try {
						// A certificate without BasicConstraints counts as an end-entity
						// certificate and passes.
						byte[] bf = this.certificate.getExtensionValue(BasicConstraints.oid3);
						if (bf != null) {
							BasicConstraints bc = new BasicConstraints(bf);
							if (bc.isCa()) {
								throw new CRLVerifyException("This CRL is for only user cert, but certificate is for CA.");
							}
						}
					} catch (ASN1Exception e) {
						Debug.logException(e);
						throw new CRLVerifyException("Failed to get BasicConstraints extension.");
					}
				}
				
				if (idp.isOnlyCaCerts()) {
					//
					// CRL is for only CA cert, but target cert is not for CA?
					//
					try {
						// Here the certificate must carry BasicConstraints with the CA flag set.
						byte[] bf = this.certificate.getExtensionValue(BasicConstraints.oid3);
						BasicConstraints bc = new BasicConstraints(bf);
						if (! bc.isCa()) {
							throw new CRLVerifyException("This CRL is for only CA cert, but certificate is not for CA.");
						}
					} catch (ASN1Exception e) {
						Debug.logException(e);
						throw new CRLVerifyException("Failed to get BasicConstraints extension.");
					}
				}
			
				if (idp.isOnlyAttributeCerts()) {
					/**
					 * AC revocation은 고려하지 않는다.
					 */
					throw new CRLVerifyException("CRL is for only attribute certificates.");
				}
			}
		} catch (CRLVerifyException e) {
			throw e;
		} catch (Exception e) {
			Debug.logException(e);
			throw new CRLVerifyException(e);
		}
	}
	
	/**
	 * Verify scope and signature
	 *
	 * @throws CRLVerifyException
	 */
	public void verify() throws CRLVerifyException {
		// Scope is checked before the signature, and only when a distribution point was given.
		// Expiry and signature are always checked.
		if (this.distPoint != null) {
			validateScope();
		}
		verifySignature();
	}
}
