/*
 * Holds a class-wide logger registered under this class's fully qualified name.
 */
package com.lordara.inisafenet.iniplugin;

import com.lordara.inibase.logger.Logger;

public class CertUtil {
	private static Logger logger = Logger.getLogger("com.lordara.inisafenet.iniplugin.CertUtil");
}
