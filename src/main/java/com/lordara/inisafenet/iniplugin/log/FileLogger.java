/*
 * File logger settings: directory "log" and rotation period index 3, which selects PERMANENT.
 */
package com.lordara.inisafenet.iniplugin.log;

public class FileLogger extends SimpleLogger {

	public final static String[] rotationPeriods = { "DAY", "WEEK", "MONTH",
			"PERMANENT" };

	private String logDirectory = "log";

	private int periodIndex = 3;

}
