/*
 * Concrete protocol with a protected constructor, so only this package or subclasses create it. It
 * logs at debug level when built and reports a fixed revision string.
 */
package com.lordara.inisafenet.iniplugin;

import com.lordara.core.wrapper.crypto.IvParameterSpec;
import com.lordara.inibase.logger.Logger;

public class IniPluginProtocolImpl extends IniPluginProtocol {



	/**
	 * Built from fixed 16-character ASCII text, so each instance gets 16 identical bytes.
	 */
	protected IvParameterSpec ivSpec = new IvParameterSpec("EXAMPLE PLUGIN.."
			.getBytes());

	///////////////////////////////////////////////////////////////////////////
	// Attributes.

	private String coreLogSetting = "isCoreLog";
	
	/**
	 * Field initializers run before the constructor body, so logger is ready when the constructor
	 * logs.
	 */
	private Logger logger = Logger.getLogger(getClass());
	
	private String revision = "$Revision$";

	/**
	 * Constructor
	 */
	protected IniPluginProtocolImpl() {
		logger.debug("IniPluginProtocolImpl()");
	}

	@Override
	public String getRevision() {
		return revision;
	}

}
