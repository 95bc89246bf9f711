/*
 * Adapts java.security.AlgorithmParametersSpi so that each engine method first calls
 * SelfTest.runSelfTest() and then forwards to an abstract method that a subclass implements.
 * engineGetEncoded goes to getEncoded4, its format variant to getEncoded3, and engineToString to
 * describe. engineGetParameterSpec and the three engineInit overloads pass their arguments
 * unchanged to getParameterSpec and init.
 */
package com.lordara.cryptox;

import java.io.IOException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

abstract public class AlgorithmParametersSpi
	extends java.security.AlgorithmParametersSpi
{
	protected byte[] engineGetEncoded()
			throws java.io.IOException
	{
		SelfTest.runSelfTest();
		return getEncoded4();
	}

	protected byte[] engineGetEncoded( String format )
			throws java.io.IOException
	{
		SelfTest.runSelfTest();
		return getEncoded3( format );
	}

	protected AlgorithmParameterSpec engineGetParameterSpec( Class specClass )
			throws InvalidParameterSpecException
	{
		SelfTest.runSelfTest();
		return getParameterSpec( specClass );
	}

	protected void engineInit( AlgorithmParameterSpec paramSpec )
			throws InvalidParameterSpecException
	{
		SelfTest.runSelfTest();
		init( paramSpec );
	}

	protected void engineInit( byte[] params )
			throws java.io.IOException
	{
		SelfTest.runSelfTest();
		init( params );
	}

	protected void engineInit( byte[] params, String format )
			throws java.io.IOException
	{
		SelfTest.runSelfTest();
		init( params, format );
	}

	protected String engineToString()
	{
		SelfTest.runSelfTest();
		return describe();
	}

	/**
	 * Subclass hooks; when reached through the engine methods above, the self-test call has
	 * already run, and if it throws they are not called.
	 */
	protected abstract AlgorithmParameterSpec getParameterSpec( Class specClass )
			throws InvalidParameterSpecException;

	protected abstract void init( AlgorithmParameterSpec paramSpec )
			throws InvalidParameterSpecException;

	protected abstract void init( byte[] params )
			throws IOException;

	protected abstract void init( byte[] params, String format )
			throws IOException;

	protected abstract byte[] getEncoded4()
			throws IOException;

	protected abstract byte[] getEncoded3( String format )
			throws IOException;

	protected abstract String describe();
}
