/*
 * Static holder for a shared SimpleLogger, initially null and disabled, plus level names.
 */
package com.lordara.inisafenet.iniplugin.log;

public class Logger {

	protected static SimpleLogger logger = null;

	protected static boolean enabled = false;

	public final static String[] levelNames =

		{ "DEBUG",

		  "INFO",

		  "WARNNING",

		  "ERROR",

		  "FATAL",

		  "NONE" };

}
