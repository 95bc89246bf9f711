package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.pki.util.Hex;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

/**
 * Digests go through a named provider, by default the Lordara one.
 */
public class INIMessageDigest {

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
	

	/**
	 * generates message digest
	 * @param	bin		input data
	 * @param	alg		algorithm string
	 * @return	digest result
	 * @throws	Exception
	 */
	public byte[] digest(byte[] bin, String alg) throws Exception {

		return digestWithProvider(bin, alg, LordaraProvider.providerName);
	}
	

	/**
	 * generates message digest
	 * @param	bin			input data
	 * @param	alg			algorithm string
	 * @param	provider	provider name
	 * @return	digest result
	 * @throws	Exception
	 */
	public byte[] digestWithProvider(byte[] bin, String alg, String provider) throws Exception {

		// NoSuchProviderException and NoSuchAlgorithmException are caught apart from the general
		// handler, so callers still see those exception types.
		try {
			MessageDigest md = MessageDigest.getInstance(alg, provider);
			
			md.update(bin);

			return md.digest();

		} catch (NoSuchProviderException nspe) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
			LogUtil.logException(INISAFECore.logger, nspe);
			// The new exception carries the provider name but not the original cause.
			throw new NoSuchProviderException("No such provider: " + provider);
		} catch (NoSuchAlgorithmException nsae) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
			LogUtil.logException(INISAFECore.logger, nsae);
			throw new NoSuchAlgorithmException ("No such algorithm: " + alg);
		} catch (Exception e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "MessageDigest 생성 중 오류가 발생했습니다. data=[" + Hex.toHexString(bin) + ", alg=[" + alg + "], provider=[" + provider + "]");
			LogUtil.logException(INISAFECore.logger, e);
			throw new Exception();
		}
	}
}
