/*
 * Exception carrying a message, an enabled flag and a decorated flag that wraps toString in
 * separator lines. The shorter constructors chain to the three-argument one, with the message
 * defaulting to "ExceptionList" and enabled to true.
 */
package com.lordara.inisafenet.iniplugin;

import java.util.Vector;

public class ExceptionList extends LordaraException {
	private Vector elements = new Vector();
	
	///////////////////////////////////////////////////////////////////////////
	/// Attributes. 
	
	private boolean enabled = true;
	
	private boolean decorated = false;
	
	///////////////////////////////////////////////////////////////////////////
	/// Constructor. 
	
	public ExceptionList() {
		this("ExceptionList");
	}
	
	public ExceptionList(String strMsg) {
		this(strMsg, true);
	}
	
	public ExceptionList(String strMsg, boolean enable) {
		super(strMsg);
		enabled = enable;
	}
	
	
	@Override
	public String toString() {
		elements.elements();
		StringBuffer sb = new StringBuffer();
		// With decorated false, as it starts, a message "boom" yields "\nboom\n".
		if (decorated) sb.append(
				"===============================================\n");
		sb.append("\n").append(
				getMessage()).append("\n");
		if (decorated) sb.append(
				"===============================================\n");
		return sb.toString(); 

	}
}
