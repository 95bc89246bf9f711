/*
 * Class-wide state: a subdirectory name ending in the platform separator, e.g. "yessign/" on Unix,
 * a basePath starting null, and a logger.
 */
package com.lordara.inisafenet.iniplugin;

import com.lordara.inibase.logger.Logger;

import java.io.File;

public class YesSignCertUtil {
	static final String directory = "yessign"+File.separatorChar;

	static String basePath = null;
	static Logger logger = Logger.getLogger("com.lordara.inisafenet.iniplugin.YesSignCertUtil");
}
