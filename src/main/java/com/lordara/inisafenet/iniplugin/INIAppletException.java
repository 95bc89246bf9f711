/*
 * Exception type with numeric error codes in two groups, 1001–1008 and 3001–3005; each field's
 * value equals the number in its name.
 */
package com.lordara.inisafenet.iniplugin;

public class INIAppletException extends Exception {

	/**
	 * The code fields are not final, so any code can change a value at run time.
	 */
	public static int ERROR_CODE_1001 = 1001;
	public static int ERROR_CODE_1002 = 1002;
	public static int ERROR_CODE_1003 = 1003;
	public static int ERROR_CODE_1004 = 1004;
	public static int ERROR_CODE_1005 = 1005;
	public static int ERROR_CODE_1006 = 1006;
	public static int ERROR_CODE_1007 = 1007;
	public static int ERROR_CODE_1008 = 1008;

	public static int ERROR_CODE_3001 = 3001;
	public static int ERROR_CODE_3002 = 3002;
	public static int ERROR_CODE_3003 = 3003;
	public static int ERROR_CODE_3004 = 3004;
	public static int ERROR_CODE_3005 = 3005;

}
