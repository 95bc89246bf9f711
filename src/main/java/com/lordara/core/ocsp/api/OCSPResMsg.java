/*
 * Holds four private strings, status, reason, detail and serverName, each initialised to
 * "UNKNOWN"; the class declares no methods.
 */
package com.lordara.core.ocsp.api;

/**  *****************************************************************************
* OCSP 응답 패킷 옵션값이 저장되는 클래스
*
*******************************************************************************	*/
public class OCSPResMsg
{
	private String status   = "UNKNOWN";
	private String reason   = "UNKNOWN";
	private String detail   = "UNKNOWN";
	private String serverName  = "UNKNOWN";
}
