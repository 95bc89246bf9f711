/*
 * Labelled text input with an initial value and a hint, registered as its own focus listener.
 */
package com.lordara.license.cons;

public class Input extends Component implements FocusListener {
	
	String hint = null;
	
	public Input(String label, String value) {
		setLabel(label);
		
		setValue(value);
		
		setFocusListener(this);
	}
	
	
}
