/*
 * Base of the console components: a label, a string value, one action listener and one focus
 * listener, each replaced by its setter. Subclasses fill these in their constructors.
 */
package com.lordara.license.cons;

public abstract class Component {
	
	String label = null;
	String value = null;
	
	ActionListener actionListener = null;
	FocusListener focusListener = null;
	
	public Component() {
	}
	
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
        
}
