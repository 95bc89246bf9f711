/*
 * Settings holder for a certificate status manager: the static code, message, host, URL and path
 * fields are shared across all instances, and only configPath belongs to each instance.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;

public class OPPRACertStatusManagerParameters implements CertStatusManagerParameters
{
	public static int[] statusCodes=null;
	public static String[] statusMessages=null;
	public static int[] errorCodes=null;
	public static String[] errorMessages=null;
	public static String[] hosts=null;
	public static String url=null;
	public static String[] paths=null;
	public String configPath;
	
	public OPPRACertStatusManagerParameters()
	{
		super();
	}
}
