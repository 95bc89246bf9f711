/*
 * Provides product metadata and prints a banner to standard output. printProductInfo builds a text
 * block from the product name, the optional class name, the version, the build date and the
 * current time, and printEnabled decides whether it is printed. The current time is kept in a
 * static field that each call overwrites.
 */
package com.lordara.inisafenet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * INISAFENet Android 버전 클래스
 *
 */
public class INISAFENetVersion {

	/** 현재 시간 */
	private static String currentTime;
	/** 버전 */
	private static String version = "7.2.22";
	/** 빌드일자 */
	private static String buildDate = "2013/01/02";
	/** 제품 정보 출력여부*/
	private static boolean printEnabled = true;
	/**
	 * 제품 이름 반환
	 * @return 제품 이름
	 */
	public static String getProductName() {
		return "INISAFENet(J)";
	}

	/**
	 * 제품 정보 출력
	 * @param className 제품 하위 클래스
	 */
	public static void printProductInfo(String className) {
		// The pattern gives year/month/day and hour:minute, followed by seconds after a space
		// rather than a colon.
		SimpleDateFormat formatt = new SimpleDateFormat("yyyy/MM/dd HH:mm ss");
		Date dt = new Date();
		currentTime = formatt.format(dt);
		
		StringBuffer buf = new StringBuffer();
		buf.append("\n").
			append("\n").
			append("***************************************************").
			append("\n").
			append("* ACMESOFT PRODUCT INFO").
			append("\n").
			append("***************************************************");
		String name = null;
		// With a null argument only the base product name is shown; otherwise the class name is
		// appended after a slash.
		if (className == null) {
			name = "INISAFENet_Android";
		} else {
			name = "INISAFENet_Android/" + className;
		}
		buf.append("\n").
			append("- Product : " + name).
			append("\n").
			append("- Version : " + INISAFENetVersion.getVersion() + " release").
			append("\n").
			append("- Build Date :" + buildDate).
			append("\n").
			append("- Current Time : " + currentTime).
			append("\n").
			append("***************************************************").
			append("\n").
			append("* Copyright(c) 1997-2013 by ACMESOFT").
			append("\n").
			append("===================================================").
			append("\n").
			append("\n");

		// The banner is always built and the time recorded; only the printing depends on this
		// flag.
		if (printEnabled) {
			System.out.println(buf.toString());
		}
	}
	
	/**
	 * 버전정보를 반환한다.
	 * @return 버전
	 */
	public static String getVersion() {
		return version;
	}
}
