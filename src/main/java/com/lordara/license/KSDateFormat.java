/*
 * SimpleDateFormat that formats and parses in LocalSystem's fixed time zone, set at construction.
 */
package com.lordara.license;

import java.text.SimpleDateFormat;

public class KSDateFormat extends SimpleDateFormat {

    private static final long serialVersionUID = -8245163513362883941L;

    public KSDateFormat(String format){
	super(format);
	this.setTimeZone(LocalSystem.getTimeZone());
    }

}
