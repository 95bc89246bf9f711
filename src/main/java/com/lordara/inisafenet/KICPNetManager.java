/*
 * When the class is first loaded, its static initializer checks that the Crypto, PKI and Core
 * library versions meet their minimums and prints a Korean notice if they do not or if they cannot
 * be read. It then prints the product banner. Instances carry only a session map, initially null,
 * and a logger.
 */
package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.inibase.logger.Logger;

import java.util.HashMap;

public class KICPNetManager {
	/**
	 * Raw, untyped map that stays null until something assigns it.
	 */
	private HashMap sessionMap = null;
	
	Logger logger = Logger.getLogger(KICPNetManager.class);
	
	static {
        try {
		    // Each version string is cut to three characters before parsing, so "2.1.3" becomes
		    // 2.1.
		    float cryptoVersion = Float.parseFloat(INISAFECore.getCryptoVersion().substring(0, 3));
			float pkiVersion = Float.parseFloat(INISAFECore.getPKIVersion().substring(0, 3));
			float coreVersion = Float.parseFloat(INISAFECore.getCoreVersion().substring(0, 3));    
		    
			if(cryptoVersion < 4.0f || pkiVersion < 1.1f || coreVersion < 2.1f){
				java.lang.System.out.println("");
				java.lang.System.out.println("[확인 사항]");
				java.lang.System.out.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
				java.lang.System.out.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
				java.lang.System.out.println("INISAFE Core v2.1.0 이상을 적용하셔야 합니다.");
				java.lang.System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
				java.lang.System.out.println("현재 INISAFE Crypto 버전: "+cryptoVersion);
				java.lang.System.out.println("현재 INISAFE PKI 버전: "+pkiVersion);
				java.lang.System.out.println("현재 INISAFE Core 버전: "+coreVersion);
				java.lang.System.out.println("");
			}
        } catch(Exception e){
        	java.lang.System.out.println("[확인 사항]");
        	java.lang.System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");
        }
		// Printed after the version check regardless of its result.
		INISAFENetVersion.printProductInfo("KICPNetManager");
    }
}
