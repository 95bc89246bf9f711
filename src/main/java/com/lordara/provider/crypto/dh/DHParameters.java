/*
 * Implements the DH AlgorithmParametersSpi holding p, g and exponent length l. It is filled from a
 * DHParameterSpec or from DER bytes, and hands values back as a DHParameterSpec or as DER. Both
 * encoding directions go through DHParameters$DHParameterData. The format argument is ignored in
 * both directions, and an l of 0 means unspecified.
 */
package com.lordara.provider.crypto.dh;

import com.lordara.asn1.ASN1Exception;
import com.lordara.cryptox.spec.DHParameterSpec;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DHParameters extends AlgorithmParametersSpi {

	 protected BigInteger prime;
	 protected BigInteger generator;
	 protected int exponentLength;

	 public DHParameters()
	    {
	        exponentLength = 0;
	    }

	    protected byte[] engineGetEncoded()
	        throws IOException
	    {
	        try
	        {
	            // A new data object is built on each call, so the encoding always reflects the
	            // current fields.
	            return (new DHParameters$DHParameterData(this, prime, generator, exponentLength)).getEncoded();
	        }
	        catch(ASN1Exception e)
	        {
	            throw new IOException(e.toString());
	        }
	    }

	    protected byte[] engineGetEncoded(String format)
	        throws IOException
	    {
	        return engineGetEncoded();
	    }

	    protected AlgorithmParameterSpec engineGetParameterSpec(Class specClass)
	        throws InvalidParameterSpecException
	    {
	        try
	        {
	            // The requested class must be javax DHParameterSpec or a subclass of it, so
	            // requests for the library's DHParameterSpec also pass.
	            if(!Class.forName("javax.crypto.spec.DHParameterSpec").isAssignableFrom(specClass))
	                throw new InvalidParameterSpecException("Inappropriate parameter Specification");
	            else
	                return new DHParameterSpec(prime, generator, exponentLength);
	        }
	        catch(ClassNotFoundException e)
	        {
	            throw new InvalidParameterSpecException(new StringBuffer()
						.append("Unsupported parameter specification: ").append(
								e.getMessage()).toString());
	        }
	    }

	    protected void engineInit(AlgorithmParameterSpec paramSpec)
	        throws InvalidParameterSpecException
	    {
	        // Only the library's DHParameterSpec type is accepted, not every javax
	        // DHParameterSpec.
	        if(!(paramSpec instanceof DHParameterSpec))
	        {
	            throw new InvalidParameterSpecException("Inappropriate parameter specification");
	        } else
	        {
	            prime = ((DHParameterSpec)paramSpec).getP();
	            generator = ((DHParameterSpec)paramSpec).getG();
	            exponentLength = ((DHParameterSpec)paramSpec).getL();
	            return;
	        }
	    }

	    protected void engineInit(byte bytes[])
	        throws IOException
	    {
	        try
	        {
	            // Any decoding failure becomes an IOException.
	            DHParameters$DHParameterData parameterData = new DHParameters$DHParameterData(this, bytes);
	            prime = parameterData.getPrime();
	            generator = parameterData.getGenerator();
	            exponentLength = parameterData.getExponentLength();
	        }
	        catch(Exception exception)
	        {
	            throw new IOException(exception.toString());
	        }
	    }

	    protected void engineInit(byte bytes[], String format)
	        throws IOException
	    {
	        engineInit(bytes);
	    }

	    protected String engineToString()
	    {
	        // Prints p, then l, then g, each on its own tab-indented line.
	        return new StringBuffer().append("\n\tp: ").append(prime.toString()).append("\n\tl: ").append(exponentLength).append("\n\tg: ").append(generator.toString()).append("\n").toString();
	    }
}
