/*
 * Wraps android.util.Log so that each SDK log call returns 0 without writing when
 * EchossManager.debugEnabled was false; otherwise messages are printed at DEBUG priority.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EchoLog {
	/**
	 * This is read once, when the class initializes, so a later change to debugEnabled does not
	 * turn logging on or off.
	 */
	private static final boolean disabled = !EchossManager.debugEnabled;

	public static int logMessage(String msg) {
		if (EchoLog.disabled)
			return 0;
		return EchoLog.printLog(Log.DEBUG, "echosdk", msg);
	}

	public static int logTagged(String tag, String msg) {
		if (EchoLog.disabled)
			return 0;
		return EchoLog.printLog(Log.DEBUG, tag, msg);
	}

	public static int logError(String tag, String msg, Throwable tr) {
		if (EchoLog.disabled)
			return 0;
		// Errors are also printed at DEBUG, with the stack trace placed after a newline.
		return EchoLog.printLog(Log.DEBUG, tag, msg + '\n'
				+ stackTraceToString(tr));
	}

	public static String stackTraceToString(Throwable tr) {
		if (tr == null) {
			return "";
		}

		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		return sw.toString();
	}

	public static int printLog(int priority, String tag, String msg) {
		return Log.println(priority, tag, msg);
	}
}
