package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.provider.crypto.LordaraProvider;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

/**
 * INISAFE SecureRandom Interface.
 */
public class INISecureRandom {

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
	 * Generate default byte array with 16Byte default. (algorithm : FIPS186-2Appendix3).
	 * @return	random byte array
	 * @throws	Exception
	 */
	public byte[] generateRandomBytes() throws Exception {

		return generateRandomBytesWithAlgorithm("FIPS186-2Appendix3");
	}
	

	/**
	 * Generate byte array with specified size. (algorithm : FIPS186-2Appendix3).
	 * @param	size		generated random data length
	 * @return	random byte array
	 * @throws	Exception
	 */
	public byte[] generateRandomBytes(int size) throws Exception {

		return generateRandomBytesWithProvider(size, "FIPS186-2Appendix3", LordaraProvider.providerName);
	}
	

	/**
	 * Generate byte array with specified size and algorithm using specified provider.
	 * @param	size		generated random data length
	 * @param	alg			algorithm string
	 * @param	provider	provider name
	 * @return	random byte array
	 * @throws	Exception
	 */
	public byte[] generateRandomBytesWithProvider(int size, String alg, String provider) throws Exception {

		try {
			// seed 생성 - start
			byte[] seed = new byte[60];
			SecureRandom sr = SecureRandom.getInstance(alg, provider);
			new SecureRandom().nextBytes(seed);
			sr.setSeed(seed);
			// seed 생성 - end
			
			byte[] rand = new byte[size];
			
			sr.nextBytes(rand);

			return rand;

		} catch (NoSuchProviderException nspe) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "provider를 찾을 수 없습니다. (provider: " + provider + ")");
			LogUtil.logException(INISAFECore.logger, nspe);
			throw new NoSuchProviderException("No such provider: " + provider);
		} catch (NoSuchAlgorithmException  nsae) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: " + alg + ")");
			LogUtil.logException(INISAFECore.logger, nsae);
			throw new NoSuchAlgorithmException ("No such algorithm: " + alg);
		} catch (Exception e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지정한 크기 만큼의 SecureRandom 생성 중 오류가 발생했습니다. size=[" + size + "], alg=[" + alg + "], provider=[" + provider + "]");
			LogUtil.logException(INISAFECore.logger, e);
			throw new Exception();
		}
	}
	

	/**
	 * Generate default byte array with specified algorithm. (length : 16(Byte)).
	 * @param	alg			algorithm string
	 * @return	random byte array
	 * @throws	Exception
	 */
	public byte[] generateRandomBytesWithAlgorithm(String alg) throws Exception {

		// Default length is 16 bytes, which generateRandomBytes() also uses.
		return generateRandomBytesWithProvider(16, alg, LordaraProvider.providerName);
	}
}
