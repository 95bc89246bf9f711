/*
 * Supplies the date pattern a logger uses to format timestamps.
 */
package com.lordara.inisafenet.iniplugin.log;

public interface LogPolicy {

	public String getDatePattern();

}
