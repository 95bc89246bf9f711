/*
 * Component whose constructor sets only its label; title starts null.
 */
package com.lordara.license.cons;

public class Menu extends Component {
	
	String title = null;
	
	public Menu(String label) {
		setLabel(label);
	}
}
