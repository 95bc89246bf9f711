/*
 * Labelled component holding child components in the order added, with an optional header and
 * decor. add appends without checking, so the same child can appear twice.
 */
package com.lordara.license.cons;

import java.util.ArrayList;

public class Panel extends Component {
	
	ArrayList children = new ArrayList();
	
	Component header = null;
	
	PanelDecor decor = null;
	
	public Panel(String label) {
		super.setLabel(label);
		
	}
        
        public void add(Component component) {
        	children.add(component);
        }
        
        public void setDecor(PanelDecor decor) {
        	this.decor = decor;
        }
	
	
}
