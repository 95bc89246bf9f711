/*
 * Abstract base for Protocol implementations, sharing a static name and version and giving
 * subclasses a protected PrintWriter.
 */
package com.lordara.inisafenet.iniplugin;

import java.io.PrintWriter;

public abstract class IniPluginProtocol implements Protocol {

	public static String name = "INIpluginProtocol";

	public static String version = "2.0";

	///////////////////////////////////////////////////////////////////////////
	// Attributes.

	protected PrintWriter writer = null;

	///////////////////////////////////////////////////////////////////////////
	// Methods.

	/**
	 * toString() 함수.
	 * 자신의 정보를 알려준다.
	 */
	@Override
	public String toString() {
		// For IniPluginProtocolImpl this gives "INIpluginProtocol 2.0 : implements $Revision$";
		// name and version are static, so changing them affects every instance.
		return name + " " + version + " : implements " + getRevision();
	}
}
