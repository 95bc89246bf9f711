/*
 * Writes to standard output through a new PrintWriter on each call, flushed at once. The writer is
 * left open, because closing it would close System.out.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.OutputHandle;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;

class Toolkit$4 implements OutputHandle
{
	public void println(String s) {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(System.out));
		writer.println(s);
		writer.flush();
	}

	public void prints(String s) {
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(System.out));
		writer.print(s);
		writer.flush();
	}
}
