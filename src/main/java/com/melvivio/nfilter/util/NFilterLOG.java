/*
 * Writes tagged info log lines only while the static debug switch is on; it starts off, so log
 * calls then print nothing.
 */
package com.melvivio.nfilter.util;

import android.util.Log;

public class NFilterLOG {

	public static boolean debug = false;

	public static void log(String caller, String message) {
		if(debug)
			Log.i("nFilter", "[" + caller + "] " + message);
	}
}
