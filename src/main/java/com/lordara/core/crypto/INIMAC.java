/*
 * Holds only a static initializer: loading the class registers the Lordara provider and, when
 * unverified mode is requested and still pending, switches the provider once and clears the shared
 * pending flag.
 */
package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.provider.crypto.LordaraProvider;

public class INIMAC {

	static {
		LordaraProvider.register();
		
		if (INISAFECore.useUnverifiedMode && INISAFECore.unverifiedModePending) {
			
			try {
				LordaraProvider.switchToUnverifiedMode();
				INISAFECore.unverifiedModePending = false;
			} catch (NoSuchMethodError e) {
				System.out.println("");
				System.out.println("[Checklist]");
				System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
				System.out.println("Must use over version 1.4 of JDK/JRE.");
				System.out.println("");
			}
		}
	}
}
