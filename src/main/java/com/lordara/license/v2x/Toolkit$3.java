package com.lordara.license.v2x;

import com.lordara.license.cons.InputHandle;

class Toolkit$3 implements InputHandle
{
	/** index of the next choice to return */
	int selected = 0;
	
	/** array of choices */
	String[] choices = new String[]{"y", ""};

	/**
	 * Scripted input: "y", then an empty line, then null for every later call.
	 */
	public String getInputLine()
	{
		String l = null;
		if (selected < choices.length) {
			l = choices[selected];
			selected++;
		}
		return l;
	}
}
