/*
 * Keeps a string-to-string Hashtable, created empty with each instance.
 */
package com.melvivio.nfilter;

import java.util.Hashtable;

public class DataManager {
	private Hashtable<String, String> store;
	
	public DataManager() {
		store = new Hashtable<String, String>();
	}
}
