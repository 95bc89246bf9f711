package com.lordara.cpv;

import com.lordara.asn1.useful.Name;
import com.lordara.cpv.exception.InvalidTrustAnchorException;
import com.lordara.cpv.exception.PathValidateException;
import com.lordara.cpv.manager.TrustManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.GeneralSubTrees;
import com.lordara.x509.extensions.PolicyInfo;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Checks the context's certificate path against a trust anchor, one certificate at a time.
 */
public class CertPathValidator
{

	private CertPathContext context;
	
	/**
	 * @param context
	 */
	public CertPathValidator(CertPathContext context) {
		super();
		// The context is kept by reference, so changes made before validate are seen.
		this.context = context;
	}

	/**
	 * @param certificates
	 * @return
	 * @throws InvalidTrustAnchorException 
	 */
	private CertChainEntry buildTrustAnchorEntry(X509Certificate[] certificates) 
			throws InvalidTrustAnchorException {
		TrustManager trustManager = context.getTrustManager();
		
		if (trustManager == null) {
			throw new InvalidTrustAnchorException("Trust anchor manager does not exist.");
		}
		
		// After the reversal, index 0 is the certificate next to the anchor; validate rejects
		// an empty path before this call.
		X509Certificate trustAnchorCert = trustManager.findTrustAnchor(certificates[0]);

		if (trustAnchorCert == null) {
			throw new InvalidTrustAnchorException("Proper trust anchor does not exist.");
		}
		
		// The anchor entry takes index 0, and path certificates are numbered from 1.
		CertChainEntry trustAnchorEntry =
			new CertChainEntry(0, context, trustAnchorCert);
			
		/* 
		 * 1. issuerName <- subject of the trust anchor.
		 */
		Name wIssuerName =
			new Name(trustAnchorCert.getSubjectDN().getName());
			
		/*
		 * 2. public key of the trust anchor.
		 */
		PublicKey wPublicKey = trustAnchorCert.getPublicKey();

		/*
		 * 4. root node of the valid policy tree:
		 * no parent, "any policy", not critical.
		 */

		PolicyNode rootNode = new PolicyNode();
		// The root node has no parent, so getRoot on any descendant ends here.
		rootNode.setParent((PolicyNode) null);
		rootNode.setPolicyInfo(CertificatePolicies.ANY_POLICY);
		rootNode.setCritical(false);
		rootNode.addExpectedPolicy(PolicyInfo.anyPolicyId);

		trustAnchorEntry.addPolicyNode(rootNode);
		
		/*
		 * 5. permitted subtree <- default subtrees
		 * 6. excluded subtree  <- empty
		 */
		trustAnchorEntry.setPermittedSubtrees(GeneralSubTrees.createDefault());
		// Starts with nothing excluded, while permitted starts from the defaults.
		trustAnchorEntry.setExcludedSubtrees(new GeneralSubTrees());
		
		/*
		 * 7-9. policy counters <- 0 when the context flag is set,
		 *      otherwise n+1 (n: number of certificates of the certificate path)
		 */

		if (context.isExplicitPolicyRequired()) {
			trustAnchorEntry.setExplicitPolicyCount(0);		
		} else {
			// With 3 certificates an unset flag gives 4, and maxPathLength below becomes 3.
			trustAnchorEntry.setExplicitPolicyCount(certificates.length + 1);		
		}

		if (context.isAnyPolicyInhibited()) {
			trustAnchorEntry.setInhibitAnyPolicyCount(0);		
		} else {
			trustAnchorEntry.setInhibitAnyPolicyCount(certificates.length + 1);		
		}

		if (context.isPolicyMappingInhibited()) {
			trustAnchorEntry.setPolicyMappingCount(0);		
		} else {
			trustAnchorEntry.setPolicyMappingCount(certificates.length + 1);		
		}

		/*
		 * 10. maxPathLength <- n
		 *     (n: number of certificates of the certificate path)
		 */
		trustAnchorEntry.setMaxPathLength(certificates.length);

		/* 11. working_issuer_name <- issuerName */
		trustAnchorEntry.setWorkingIssuerName(wIssuerName);
		/* 12. working_public_key <- publicKey */
		trustAnchorEntry.setWorkingPublicKey(wPublicKey);

		/* 13. algorithm and its parameters <- null */
		trustAnchorEntry.setAlgorithm(null);
		// Null here leaves the first certificate free to set the algorithm state.
		trustAnchorEntry.setAlgorithmParameters(null);

		return trustAnchorEntry;
	}
	
	/**
	 * @return
	 * @throws PathValidateException 
	 * @throws CloneNotSupportedException 
	 */
	public CertPathValidateResult validate() 
			throws PathValidateException, CloneNotSupportedException {
		/*
		 * Reverse the certificate order so that processing starts
		 * at the certificate next to the trust anchor.
		 */
		X509Certificate[] origCertificates = context.getCertificates();
		X509Certificate[] certificates = null;
		
		// A null certificate array from the context fails here with NullPointerException.
		certificates = new X509Certificate[origCertificates.length];
		
		int index = 0;		
		// Reverses the order, so {A, B, C} becomes {C, B, A}.
		for (index = 0; index < origCertificates.length; index++) {
			certificates[index] = origCertificates[(origCertificates.length - index) - 1];
		}
		
		if (certificates.length == 0) {
			throw new PathValidateException(
				"an error occurred during the certificate path validation."
			);
		}

		// Must run after the reversal, because the anchor is looked up from certificates[0].
		CertChainEntry trustAnchor = this.buildTrustAnchorEntry(certificates);
		
		// Debug output goes to standard output.
		if (Debug.isEnabled() == true) {
			System.out.println(trustAnchor.toString());
		}

		/*
		 * Process each certificate of the path in order
		 */
		CertChainEntry previous = trustAnchor;
		CertChainEntry current = null;

		for (int i = 0; i < certificates.length; i++) {
			// Each entry is numbered i+1 and verified against the previous entry, the anchor
			// first.
			current = new CertChainEntry(i + 1, context, certificates[i]);

			if (current == null) {
				throw new PathValidateException(
					"an error occurred during the certificate path validation."
				);
			}

			/* 
			 * (a) certificate verification
			 */
			
			current.verifyCertificate(previous);

			// The last certificate gets policy-tree pruning instead of the constraint checks
			// applied to the others.
			if (i == certificates.length - 1) {

				/*
				 * prune the valid policy tree (last certificate only)
				 */				
				current.prunePolicyTree();
				
				if (Debug.isEnabled() == true) {
					System.out.println(current.toString());
				}

			} else {
				/* apply constraint checks */
				current.applyCertificateConstraints();
				
				if (Debug.isEnabled() == true) {
					System.out.println(current.toString());
				}
			}
			// Chaining depends on this, because the next certificate is verified against this
			// entry's working state.
			previous = current;			
		}

		CertPathValidateResult result = new CertPathValidateResult();
		
		if (current == null) {
			throw new PathValidateException(
				"an error occurred during the certificate path validation."
			);
		}

		HashSet policyNodes = current.getPolicyNodes();

		// HashSet order is unspecified, so any node may be picked; only its root is kept.
		if (policyNodes != null && policyNodes.size() > 0) {
			Iterator policyNodesEnum = policyNodes.iterator();
			PolicyNode eePolicyNode = (PolicyNode) policyNodesEnum.next();
			result.setPolicyTree(eePolicyNode.getRoot());
		} else {
			result.setPolicyTree((PolicyNode) null);
		}

		// The working key left after the last certificate, which is the end-entity key.
		result.setPublicKey(current.getWorkingPublicKey());
		// The trust anchor certificate, not the last path certificate.
		result.setCertificate(trustAnchor.getCertificate());

		return result;	
	}

}
