/*
 * Panel with a null label that also acts as an action listener.
 */
package com.lordara.license.cons;

public class IndexPanel extends Panel implements ActionListener {
	
	protected IndexPanel() {
		super(null);
	}
	
	
}
