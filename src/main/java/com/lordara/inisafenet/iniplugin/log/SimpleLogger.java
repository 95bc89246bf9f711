/*
 * Holds the date format and output writer for log lines. setPolicy stores a LogPolicy and rebuilds
 * the SimpleDateFormat from that policy's pattern, or from this class's own pattern when the
 * policy is null. It then directs output to System.err.
 */
package com.lordara.inisafenet.iniplugin.log;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

public class SimpleLogger implements LogPolicy {


	public final static String[] levelNames =

		{ "DEBUG",

		  "INFO",

		  "WARNNING",

		  "ERROR",

		  "FATAL",

		  "NONE" };


	protected int logLevel = 0;

	protected static SimpleLogger defaultLogger = new SimpleLogger();

	protected PrintWriter writer;


	protected SimpleDateFormat dateFormat;

	protected LogPolicy policy;

	protected SimpleLogger() {
		this(null);
	}

	public SimpleLogger(LogPolicy policy) {
		setPolicy(policy);
	}

	public String getDatePattern() {
		// Fallback pattern: a 12-hour clock, with the am/pm marker placed before the time.
		return "yyyy-MM-dd a hh:mm:ss";
	}

	public void setPolicy(LogPolicy policy) {
		this.policy = policy;
		updateDateFormat();
		setOutputStream(System.err);
	}

	protected void setOutputStream(OutputStream out) {
		setWriter(new PrintWriter(out));
	}

	protected void setWriter(PrintWriter writer) {
		this.writer = writer;
	}

	protected void updateDateFormat() {
		if (policy == null) {
			dateFormat = new SimpleDateFormat(getDatePattern());
		} else {
			dateFormat = new SimpleDateFormat(policy.getDatePattern());
		}
	}

}
