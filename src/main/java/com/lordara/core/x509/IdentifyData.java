/*
 * Pairs a subject name with a VIDUserInfo that the constructor creates, so userInfo starts
 * non-null.
 */
package com.lordara.core.x509;

public class IdentifyData {

	private String subjectName = null;	
	private VIDUserInfo userInfo = null;
	
	public IdentifyData(){
		this.userInfo = new VIDUserInfo();
	}

}
