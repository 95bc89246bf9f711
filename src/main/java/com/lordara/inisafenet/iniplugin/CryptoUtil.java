/*
 * Holds one class-wide logger, looked up by a fixed name string.
 */
package com.lordara.inisafenet.iniplugin;

import com.lordara.inibase.logger.Logger;

public class CryptoUtil {
	private static Logger logger = Logger.getLogger("com.lordara.inisafenet.inuplugin.CryptoUtil");
}
