package com.lordara.cpv.builder;

import com.lordara.cpv.CertPathContext;

import java.security.InvalidAlgorithmParameterException;

/**
 * CertPathBuilderSpi class.<hr>
 *
 * The Service Provider Interface implemented by the actual algorithm
 * classes.
 */
public abstract class CertPathBuilderSpi
{
	protected abstract CertPathContext engineBuild( CertPathBuilderParameters params )
													throws InvalidAlgorithmParameterException;
}
