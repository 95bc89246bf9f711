package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;

/**
 * These static defaults match the fallbacks loadConfig uses when keys are absent.
 */
public class VFSVRCertStatusManagerParameters implements CertStatusManagerParameters
{
	public static int version=2;
	public static String ip="127.0.0.1";
	public static int port=4200;
	public String configPath;
	
	public VFSVRCertStatusManagerParameters()
	{
		super();
	}
}
