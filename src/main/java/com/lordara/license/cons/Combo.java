/*
 * Labelled console choice component that keeps string items in insertion order, with a selected
 * index and enabled and editable flags. The item list stays null until the first addItem creates
 * it. It registers itself as its own focus listener.
 */
package com.lordara.license.cons;

import java.util.ArrayList;

public class Combo extends Component implements FocusListener {
	
	ArrayList items = null;
	
	int selectedIndex = -1;
	
	boolean enabled = true;
	boolean editable = false;
	
	public Combo(String label) {
		super.setLabel(label);
		
		super.setFocusListener(this);
	}
	
	public void addItem(String item){
		if(items == null) items = new ArrayList();
		
		items.add(item);
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	

}
