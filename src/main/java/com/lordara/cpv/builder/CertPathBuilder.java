package com.lordara.cpv.builder;

import com.lordara.cpv.CertPathContext;
import com.lordara.cpv.builder.impl.DefaultCertPathBuilder;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;

/**
 * CertPathBuilder exposes methods that allow the implemented
 * classes to expose their operations to the CPV library.
 */
public class CertPathBuilder
{
	private CertPathBuilderSpi spi;

	/**
	 * 생성자
	 * @param spi CertPathBuilderSpi
	 */

	public CertPathBuilder ( CertPathBuilderSpi spi )
	{
		this.spi = spi;

	}

	/**
	 * Facilities to obtain are instance of provider.
	 * @param algorithm is fixed with default.
	 * @exception NoSuchAlgorithmException : Unable to find spi
	 * @return Situable CertPathBuilder instance.
	 */


	public static CertPathBuilder getInstance(String algorithm)
						throws NoSuchAlgorithmException
	{
		if( algorithm == null || algorithm.equals("Default" ) )
		{
			  return new CertPathBuilder( new DefaultCertPathBuilder());
		}
		else
		{
			throw new NoSuchAlgorithmException("CertPathBuilder : Algorithm " + algorithm + " does not exist.");
		}
	}

	/**
	 * builds a context that will contain all of the relevant
	 * objects related to a certificate chain.
	 * @param params CertPathContextParameters
	 * @return CertPathContext
	 * @exception InvalidAlgorithmParameterException : if the
	 * parameters are not supported by the provider
	 */

	public CertPathContext build(CertPathBuilderParameters params )
									throws InvalidAlgorithmParameterException
	{
		return spi.engineBuild( params );
	}
}
