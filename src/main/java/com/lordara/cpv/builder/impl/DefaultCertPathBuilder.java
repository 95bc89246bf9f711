/*
 * Turns a DefaultCertPathBuilderParameters into a new CertPathContext: other parameter types are
 * rejected, then the certificates, managers, validation time, policy and revocation flags are
 * copied into the context, which is returned without any path checking here.
 */
package com.lordara.cpv.builder.impl;

import com.lordara.cpv.CertPathContext;
import com.lordara.cpv.builder.CertPathBuilderParameters;
import com.lordara.cpv.builder.CertPathBuilderSpi;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.manager.TrustManager;

import java.security.InvalidAlgorithmParameterException;
import java.security.cert.X509Certificate;

/**
 * DefaultCertPathBuilder extends CertPathBuilderSpi
 */
public class DefaultCertPathBuilder extends CertPathBuilderSpi
{
	@Override
	protected CertPathContext engineBuild( CertPathBuilderParameters params )
									throws InvalidAlgorithmParameterException
	{
		// A null argument also fails instanceof, so it gets this exception rather than a
		// NullPointerException, and the cast below cannot fail.
		if( !( params instanceof DefaultCertPathBuilderParameters ) )
			throw new InvalidAlgorithmParameterException("Parameters must be DefaultCertPathBuilderParameters.");

		DefaultCertPathBuilderParameters defaultParams = (DefaultCertPathBuilderParameters)params;

		 // getCertificates returns a new array built from the parameters' list on each call.
		 X509Certificate[] certArray = defaultParams.getCertificates();
		 CertStatusManager certStatusManager = defaultParams.getCertStatusManager();
		 TrustManager trustManager = defaultParams.getTrustManager();
		 boolean isRequireExplicitPolicy = defaultParams.isRequireExplicitPolicy();

		 CertPathContext context = new CertPathContext( certArray );

		 context.setTrustManager( trustManager );
		 context.setStatusManager( certStatusManager );

		 context.setValidationTime(defaultParams.getDate());
		 context.setPolicyRequired(defaultParams.isCheckPolicies());
		 context.setRevocationChecked(defaultParams.isRevocationEnabled());
		 context.setExplicitPolicyRequired(defaultParams.isRequireExplicitPolicy());
		 // The map handed over is the parameters' own HashMap, in which each added ASN1OID is both
		 // key and value.
		 context.setPolicyMap(defaultParams.getPolicyOids());
		 // The validation mode string, "0" unless set, is what becomes the trust anchor name.
		 context.setTrustAnchorName(defaultParams.getValidationMode());

		 return context;
	}
}
