/*
 * Settings holder for a certificate status manager: the static fields are shared by every instance
 * as class-wide values, while only configPath is set per instance.
 */
package com.lordara.cpv.manager.impl;

import com.lordara.cpv.manager.CertStatusManagerParameters;

public class OCSPGDCertStatusManagerParameters
	implements CertStatusManagerParameters
{
	public static int version=-1;
	public static String host=null;
	public static int port=0;
	public static boolean enabled=false;
	public static String responderUrl=null;
	public static String certPath=null;
	public static String[] certPaths=null;
	public String configPath;

	public OCSPGDCertStatusManagerParameters() {
		super();
	}
}
