/*
 * Returns the date pattern held in the protected field, which is null until something assigns it.
 */
package com.lordara.inisafenet.iniplugin.log;

public class LogPolicyImpl implements FileLogPolicy {

	protected String datePattern;

	public String getDatePattern() {
		return datePattern;
	}

}
