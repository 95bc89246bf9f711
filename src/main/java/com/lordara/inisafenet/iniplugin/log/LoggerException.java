/*
 * Checked exception type for logger errors, with no added members.
 */
package com.lordara.inisafenet.iniplugin.log;

public class LoggerException extends Exception {

}
