/*
 * Checks once, when the class is first initialized, that the crypto, PKI and core library versions
 * reported by INISAFECore reach 4.0, 1.1 and 2.1. If any is lower, it prints a notice to standard
 * output, then it prints product information. Apart from a class-wide logger, the class holds no
 * state.
 */
package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.inibase.logger.Logger;

public class SHBNetManager implements NetManagerIF {
	private static Logger logger = Logger.getLogger( SHBNetManager.class);

    static {
    	try {
        	// Only the first three characters are parsed as a float, so "1.0.9" becomes 1.0 and
        	// fails the PKI minimum of 1.1. A shorter, null or non-numeric version string throws
        	// instead and lands in the catch, which prints a module-installation notice.
        	float iniCryptoVer = Float.parseFloat(INISAFECore.getCryptoVersion().substring(0,3) );
        	float iniPKIVer = Float.parseFloat(INISAFECore.getPKIVersion().substring(0,3) );
        	float iniCoreVer = Float.parseFloat(INISAFECore.getCoreVersion().substring(0,3) );
        	if( iniCryptoVer < 4.0f || iniPKIVer < 1.1f || iniCoreVer < 2.1f ) {
        		System.out.println("");
        		System.out.println("[확인 사항]");
        		System.out.println("INISAFE Crypto v4.0.0 이상을 적용하셔야 합니다.");
        		System.out.println("INISAFE PKI v1.1.0 이상을 적용하셔야 합니다.");
        		System.out.println("INISAFE Core v2.1.0 이상을 적용하셔야 합니다.");
        		System.out.println("JDK/JRE버전은 1.4이상을 사용하셔야 합니다.");
        		System.out.println("현재 INISAFE Crypto 버전: " + iniCryptoVer);
        		System.out.println("현재 INISAFE PKI 버전: " + iniPKIVer);
        		System.out.println("현재 INISAFE Core 버전: " + iniCoreVer);
        		System.out.println("");
        	}
    	} catch( Exception e ) {
    		System.out.println("[확인 사항]");
    		System.out.println("INISAFE Crypto, INISAFE PKI, INISAFE Core 모듈이 설치되었는지 확인하십시오.");
    	}
    	
    	// Runs after the check whether the check passed, failed or threw.
    	INISAFENetVersion.printProductInfo("SHBNetManager");
    }
}
