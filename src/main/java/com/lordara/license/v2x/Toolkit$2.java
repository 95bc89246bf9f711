/*
 * Writes console output straight to standard output, with or without newline.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.OutputHandle;

class Toolkit$2 implements OutputHandle
{
	public void println(String s) {
		System.out.println(s);
	}

	public void prints(String s) {
		System.out.print(s);
	}
}
