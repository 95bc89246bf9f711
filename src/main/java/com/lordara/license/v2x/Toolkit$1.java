/*
 * Reads console input one line at a time from standard input, returning null at end of input or on
 * a read error.
 */
package com.lordara.license.v2x;

import com.lordara.license.cons.InputHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class Toolkit$1 implements InputHandle
{
	BufferedReader r = new BufferedReader(new InputStreamReader(System.in));

	public String getInputLine()
	{
		String l = null;
		try {
			l = r.readLine();
		} catch (IOException exp){
			l = null;
		}
		return l;
	}
}
