/*
 * Stores one boolean filter flag as the text true or false in the private app file nFilterInfo and
 * reads it back with Boolean.parseBoolean.
 */
package com.melvivio.nfilter.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class NFilterDataBase {

	private Context context = null;

	public NFilterDataBase(Context context) {
		this.context = context;
	}

	/**
	 * Throws if the file has not been written yet, so callers must catch; any content other than
	 * true, in any letter case, yields false.
	 */
	public boolean readFilterFlag() throws Exception {

		FileInputStream fis = context.openFileInput("nFilterInfo");
		byte[] temp = new byte[fis.available()];
		while (fis.read(temp) != -1);
		fis.close();
		if (temp == null) throw new Exception();
		String filter = new String(temp);
		return Boolean.parseBoolean(filter);
	}

	public void writeFilterFlag(boolean filterset) {
		String filtersetStr = new StringBuilder().append(filterset).toString();

		// Uses the default charset, the same one new String(temp) uses in readFilterFlag.
		byte[] temp = filtersetStr.getBytes();

		try {
			// MODE_PRIVATE replaces the file on each save; write errors are only logged, so
			// callers get no sign of a failed save.
			FileOutputStream fos = context.openFileOutput("nFilterInfo", Context.MODE_PRIVATE);
			try {
				fos.write(temp);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			NFilterLOG.log("NFilterDataBase setFileValue()", "저장 오류>>>>" + e);
		}
	}

}
