package com.lordara.inisafenet.iniplugin;

import com.lordara.inibase.logger.Logger;

public class CryptoUtil {
	private static Logger logger = Logger.a("com.lordara.inisafenet.inuplugin.CryptoUtil");
}
