/*
 * Marker type for file logging policies; adds nothing to LogPolicy.
 */
package com.lordara.inisafenet.iniplugin.log;

public interface FileLogPolicy extends LogPolicy {

}
