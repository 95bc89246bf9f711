package com.lordara.core.crypto;

import com.lordara.core.INISAFECore;
import com.lordara.core.util.LogUtil;
import com.lordara.cryptox.BadPaddingException;
import com.lordara.cryptox.Cipher;
import com.lordara.cryptox.IllegalBlockSizeException;
import com.lordara.cryptox.KeyGenerator;
import com.lordara.cryptox.NoSuchPaddingException;
import com.lordara.cryptox.SecretKey;
import com.lordara.cryptox.SecretKeyFactory;
import com.lordara.cryptox.spec.IvParameterSpec;
import com.lordara.cryptox.spec.SecretKeySpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.spec.RSAOAEPParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

/**
 * 암/복호화 연산 및 비밀키 생성을 위한 클래스입니다.
 *
 * @see Cipher
 */
public class INICipher {

	private int keySize = 1024;
	
    private byte[] constantBytesA = {(byte) 0x00,(byte) 0x88,(byte) 0xe0,(byte) 0x09,(byte) 0x5f,(byte) 0x02,(byte) 0xf0,(byte) 0x30,(byte) 0xfc,(byte) 0x20,(byte) 0x00,(byte) 0xff,(byte) 0xcf,(byte) 0xae,(byte) 0x7f,(byte) 0x1f,(byte) 0x00};
    private byte[] constantBytesB = {(byte) 0x00,(byte) 0x99,(byte) 0xe1,(byte) 0x80,(byte) 0xff,(byte) 0x41,(byte) 0x50,(byte) 0x00,(byte) 0xec,(byte) 0xf0,(byte) 0xef,(byte) 0x02,(byte) 0x02,(byte) 0xe0,(byte) 0x0f,(byte) 0x92,(byte) 0x00};

    static {
        // This runs on every load of this class, before the flag check below.
        LordaraProvider.register();
        // Both flags are INISAFECore statics. The pending flag is cleared only when switchToUnverifiedMode() returns
        // normally, so after a NoSuchMethodError it stays set.
        if (INISAFECore.useUnverifiedMode && INISAFECore.unverifiedModePending) {
            try {
                LordaraProvider.switchToUnverifiedMode();
                INISAFECore.unverifiedModePending = false;
            } catch (NoSuchMethodError e) {
                // 설치된 INISAFE Crypto 버전이 낮은 경우
                System.out.println("");
                // The checklist goes to standard output and the class still loads. Anything from
                // switchToUnverifiedMode() other than NoSuchMethodError is not caught and escapes the static
                // initializer.
                System.out.println("[Checklist]");
                System.out.println("Must apply over version 4.0.4 of INISAFE Crypto.");
                System.out.println("Must use over version 1.4 of JDK/JRE.");
                System.out.println("");
            }
        }
    }

	/**
	 * Cipher.getInstance(String, String) passes on the lookup failures of the provider without
	 * declaring them; this declares them so that the callers' handlers for them apply.
	 */
	private static Cipher getCipher(String algorithm, String providerName)
			throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException {
		return Cipher.getInstance(algorithm, providerName);
	}

	/**
	 * Cipher transformation의 모드가 IV를 사용하는 모드(CBC, CFB, OFB)인지 확인한다.
	 *
	 * @param transformed Cipher transformation 문자열
	 * @return IV를 사용하는 모드인 경우 true, 그 외에는 false를 반환
	 */
	private boolean hasFeedbackMode(
			String transformed) {
		String mode = null;

		int modeIndex = transformed.indexOf("/");

		// A name with no '/', or one starting with '/', leaves mode null, so "AES" and
		// "/CBC/NoPadding" both return false.
		if (modeIndex > 0) {
			// With a second '/', the mode is the text between the two slashes. Without one, it is
			// everything after the first slash, so "ARIA/CBC" still yields "CBC".
			int mode2Index = transformed.indexOf("/", modeIndex + 1);
			if (mode2Index > 0) {
				mode = transformed.substring(modeIndex + 1, mode2Index);
			} else {
				mode = transformed.substring(modeIndex + 1);
			}
		}

		// Matching is exact but ignores case, so "cbc" counts while "CFB8" or "PCBC" do not. Any
		// mode not listed gets init without the IV. Example: "ARIA/CBC/PKCS5Padding" yields mode
		// "CBC" and returns true, while "ARIA/ECB/PKCS5Padding" returns false.
		if (mode != null
				&& (mode.equalsIgnoreCase("CBC")
						|| mode.equalsIgnoreCase("CFB")
						|| mode.equalsIgnoreCase("CFB16")
						|| mode.equalsIgnoreCase("CFB32")
						|| mode.equalsIgnoreCase("CFB64")
						|| mode.equalsIgnoreCase("CFB128")
						|| mode.equalsIgnoreCase("OFB")
						|| mode.equalsIgnoreCase("OFB16")
						|| mode.equalsIgnoreCase("OFB32")
						|| mode.equalsIgnoreCase("OFB64") || mode
							.equalsIgnoreCase("OFB128"))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 암호화에 사용되는 키를 알고리즘에 맞게 생성합니다. 본 함수는 기본 Provider를 사용합니다.
	 * 다른 Provider를 사용하는 경우는 {@link #generateKey(String, String)} 을
	 * 이용하십시오.
	 *
	 * @param algorithm 키를 생성할 알고리즘
	 * @return   algorithm에 맞게 생성된 비밀키
	 * @throws NoSuchAlgorithmException - 지원되지 않는 암호화 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 */
	public SecretKey generateKey(String algorithm)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		// This is the same as the two-argument form with LordaraProvider.providerName as the provider name.
		return generateKey(algorithm, LordaraProvider.providerName);
	}

	/**
	 * 암호화에 사용되는 키를 알고리즘에 맞게 생성합니다. transformation 문자열인 경우 '/' 앞의 알고리즘 이름을 사용합니다.
	 *
	 * @param algorithm 키를 생성할 알고리즘 (예, "ARIA/CBC/PKCS5Padding")
	 * @param provider 키 생성에 사용할 Provider (예, "Lordara")
	 * @return   algorithm에 맞게 생성된 비밀키
	 * @throws NoSuchAlgorithmException - 지원되지 않는 암호화 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 */
	public SecretKey generateKey(String algorithm, String provider)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		try {
                    String algName = getAlgorithmName(algorithm);
                    if(algName == null) {
                        INISAFECore.log(INISAFECore.LOG_ERROR, "알고리즘에 해당하는 SecretKeyAlgorithm을 찾을 수 없습니다. (알고리즘: "+algorithm+")");
                        throw new NoSuchAlgorithmException(
                                "SecretKeyAlgorithm does not exist. Check the algorithm value.(Algorithm: "+algorithm+")");
                    }
			// Only the algorithm part reaches the generator, so mode and padding in the argument
			// do not affect the key. No init is called, so the key size is whatever the generator
			// uses by default.
			KeyGenerator kgen = KeyGenerator.getInstance(algName, provider);

			return (SecretKey) kgen.generateKey();
		} catch (NoSuchAlgorithmException nsae) {
			// The NoSuchAlgorithmException thrown above for a null name is also caught here. The
			// caller therefore receives "No such Algorithm: ..." and both log messages are
			// written.
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: "+algorithm+")");

      throw new NoSuchAlgorithmException(
          "No such Algorithm" + ": " + algorithm);

		} catch (NoSuchProviderException nspe) {
			// Besides the log entry, the stack trace is printed to standard error.
			nspe.printStackTrace();
			INISAFECore.log(INISAFECore.LOG_ERROR, "provider를 찾을 수 없습니다. (provider: "+provider+")");

                        throw new NoSuchProviderException("No such provider" + ": " + provider);
		}
	}

	/**
	 * 바이트 배열 데이터와 알고리즘 정보를 이용하여 비밀키를 생성합니다. 본 함수는 Lordara Provider를 사용합니다.
	 * ARIA의 경우 키 데이터는 최소 16바이트여야 하며, 길이에 따라 16, 24 또는 32바이트만 사용합니다.
	 *
	 * @param keyBytes    비밀키 데이터
	 * @param algorithm    키와 관련된 알고리즘
         * @return 생성된 비밀키
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws InvalidKeySpecException - 부적절한 키 데이터일 경우 발생
	 */
	public SecretKey secretKeyFromBytes(byte[] keyBytes, String algorithm)
			throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {

		byte[] key=null;
                String algName = null;
                try {
                    algName = getAlgorithmName(algorithm);
                    if (algName == null) {
                        INISAFECore.log(INISAFECore.LOG_ERROR, "알고리즘에 해당하는 SecretKeyAlgorithm을 찾을 수 없습니다. (알고리즘: " + algorithm + ")");
                        throw new NoSuchAlgorithmException(
                                "SecretKeyAlgorithm does not exist. Check the algorithm value(Algorithm: "
                                + algorithm + ")");
                    }
                    // Any algorithm name containing "ARIA" is cut to the largest of 16, 24 or 32
                    // bytes that fits, and the rest is dropped. Example: 20 bytes keep the first
                    // 16, 30 keep the first 24, and 40 keep the first 32.
                    if (algName.indexOf("ARIA") != -1) {
                        // For ARIA names a null keyBytes throws NullPointerException here, and
                        // none of the catches below handle it.
                        if (keyBytes.length < 16) { //128bit
                            INISAFECore.log(INISAFECore.LOG_ERROR, "InvalidKeySpecException : ARIA의 키 길이는 최소 128bit 이상으로 설정하셔야 합니다.");
                            throw new InvalidKeySpecException(
                                    "InvalidKeySpecException : ARIA key length must be set over 128bit");
                        } else if (keyBytes.length >= 16 && keyBytes.length < 24) {
                            key = new byte[16];
                            System.arraycopy(keyBytes, 0, key, 0, 16);
                        } else if (keyBytes.length >= 24 && keyBytes.length < 32) {
                            key = new byte[24];
                            System.arraycopy(keyBytes, 0, key, 0, 24);
                        } else if (keyBytes.length >= 32) {
                            key = new byte[32];
                            System.arraycopy(keyBytes, 0, key, 0, 32);
                        }
                    } else {
                        // Other algorithms get the caller's array unchanged and untruncated, so
                        // its length must already suit the algorithm.
                        key = keyBytes;
                    }
                    // The provider name is fixed here, unlike generateKey, which takes it as an
                    // argument.
                    SecretKeyFactory skf = SecretKeyFactory.getInstance(algName, "Lordara");
			SecretKeySpec keySpec = new SecretKeySpec(key, algName);

			return skf.generateSecret(keySpec);

        } catch (NoSuchAlgorithmException e) {
            // The exception thrown above for a null algName also lands here, so its text ends up
            // inside this new message.
            INISAFECore.log(INISAFECore.LOG_ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + algorithm + ")");
            throw new NoSuchAlgorithmException(
                    "NoSuchAlgorithmException : " + e.toString());
        } catch (NoSuchProviderException e) {
            INISAFECore.log(INISAFECore.LOG_ERROR,
                    "Lordara provider를 찾을 수 없습니다. Crypto모듈의 설치 상태를 확인하세요");
            throw new NoSuchProviderException(
                    "NoSuchProviderException : " + e.toString());
        } catch (InvalidKeySpecException e) {
            // The short ARIA key exception thrown above also passes through here, so its message
            // carries the prefix twice.
            throw new InvalidKeySpecException(
                    "InvalidKeySpecException : " + e.toString());
        }
    }
    
    /**
     * 지정한 모드(opmode)로 암/복호화를 수행합니다. CBC, CFB, OFB 모드인 경우에만 iv를 사용합니다.
     *
     * @param opmode 암/복호화 모드
     * @param key 암/복호화에 필요한 키
     * @param iv 초기화 정보를 갖는 파라미터 객체
     * @param algorithm    사용할 알고리즘
     * @param inputData 입력 데이터
     * @param providerName 사용할 Provider
     * @return 암/복호화된 데이터
     * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
     * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
     * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
     * @throws InvalidAlgorithmParameterException - 부적절한 알고리즘 파라미터일 경우 발생
     * @throws InvalidKeyException - 부적절한 키일 경우 발생
     * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
     * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
     */
    public byte[] runCipherWithIv(
                int opmode,
        Key key,
        IvParameterSpec iv,
        String algorithm,
        byte[] inputData,
        String providerName)
                throws
                BadPaddingException,
                IllegalBlockSizeException,
                NoSuchPaddingException,
                InvalidAlgorithmParameterException,
                InvalidKeyException,
                NoSuchAlgorithmException,
                NoSuchProviderException {

        try {

            Cipher cipher = getCipher(algorithm, providerName);
                // The IV is passed only when hasFeedbackMode accepts the transformation. For ECB
                // or a bare algorithm name the iv argument is ignored entirely.
                if (hasFeedbackMode(algorithm)) {
                        cipher.init(opmode, key, iv);
		} else {
                    cipher.init(opmode, key);
                }

			return cipher.doFinal(inputData);
            
        } catch (NoSuchAlgorithmException e) {
            // Each catch logs at level 1 and throws a fresh exception of the same type. Only the
            // original's text survives, not the original as its cause.
            INISAFECore.log(INISAFECore.LOG_ERROR,
                    "지원하지 않는 알고리즘 입니다. (알고리즘: " + algorithm + ")");
            throw new NoSuchAlgorithmException(
                    "NoSuchAlgorithm: " + algorithm);
        } catch (NoSuchPaddingException e) {
            // With no '/' in the algorithm, lastIndexOf returns -1 and the whole string is logged
            // as the padding. "AES/CBC/PKCS5Padding" logs "PKCS5Padding".
            INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 패딩 형식입니다. (패딩: "
                    + algorithm.substring(algorithm.lastIndexOf("/") + 1)
                    + ")");
            throw new NoSuchPaddingException(
                    "NoSuchPaddingException : " + e.toString());
        } catch (NoSuchProviderException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "provider를 찾을 수 없습니다. (provider: "+providerName+")");
			throw new NoSuchProviderException("NoSuchProvider: "+providerName);
		} catch (InvalidKeyException e) {
        INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 암호화키 입니다. (key algorithm: "+key.getAlgorithm()+")");

                throw new InvalidKeyException(
                        "InvalidKeyException : " + e.toString());
        } catch (InvalidAlgorithmParameterException e) {
        INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 암호화 파라미터 입니다. (알고리즘: "+algorithm+")");
        LogUtil.logException(INISAFECore.logger, e);

        throw new InvalidAlgorithmParameterException(
            "InvalidAlgorithmParameterException : " + e.toString());
		}	catch (BadPaddingException e) {
		INISAFECore.log(INISAFECore.LOG_ERROR, "패딩이 잘못되었습니다. 암/복호화 키쌍을 확인해주세요.");
		        throw new BadPaddingException(
	                    "BadPaddingException : " + e.toString());
		} catch (IllegalBlockSizeException e) {
		INISAFECore.log(INISAFECore.LOG_ERROR, "암/복호화 시 오류가 발생했습니다.");
		LogUtil.logException(INISAFECore.logger, e);
			throw new IllegalBlockSizeException(
					"IllegalBlockSizeException : " + e.toString());
		} catch (IllegalStateException e) {
		// IllegalStateException is unchecked but is rewrapped the same way, so callers see the
		// same type with a prefixed message.
		INISAFECore.log(INISAFECore.LOG_ERROR, "암/복호화 시 오류가 발생했습니다.");
		LogUtil.logException(INISAFECore.logger, e);
			throw new IllegalStateException(
					"IllegalStateException : " + e.toString());
		}
	}

	/**
	 * 지정한 모드(opmode)로 암/복호화를 수행합니다. digestName이 있으면 RSA OAEP 파라미터를 사용합니다.
	 *
         * @param opmode 암/복호화 모드
         * @param key 암/복호화에 필요한 키
         * @param algorithm    사용할 알고리즘
         * @param digestName digest of OAEP (cf. RSAOAEPParameterSpec)
         * @param inputData 입력 데이터
         * @param providerName 사용할 Provider
         * @return 암/복호화된 데이터
         * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
         * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
         * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
         * @throws InvalidKeyException - 부적절한 키일 경우 발생
         * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
         * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
         */
    public byte[] runCipher(
                        int opmode,
			Key key,
			String algorithm,
                        String digestName,
			byte[] inputData,
			String providerName)
                throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
				NoSuchProviderException {

		try {
			Cipher cipher = getCipher(algorithm, providerName);
			// A non-null digestName always adds an RSAOAEPParameterSpec, whatever the algorithm.
			// Null means init with the key alone.
			if (digestName == null)
                            cipher.init(opmode, key);
                        else {
                            cipher.init(opmode, key, new RSAOAEPParameterSpec(digestName, null));
                        }

                        // A new Cipher is created and finished on every call, so no state carries
                        // over between calls.
                        return cipher.doFinal(inputData);
		} catch (NoSuchAlgorithmException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: "+algorithm+")");
			throw new NoSuchAlgorithmException("NoSuchAlgorithm"+": "+algorithm);
		} catch (NoSuchPaddingException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 패딩 형식입니다. (패딩: "+algorithm.substring(algorithm.lastIndexOf("/")+1)+")");
			throw new NoSuchPaddingException("NoSuchPaddingException : "+e.toString());
		} catch (NoSuchProviderException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "provider를 찾을 수 없습니다. (provider: "+providerName+")");
			throw new NoSuchProviderException("NoSuchProvider"+": "+providerName);
		} catch (InvalidKeyException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 암호화키 입니다. (key algorithm: "+key.getAlgorithm()+")");
			throw new InvalidKeyException("InvalidKeyException : " + e.toString());
		} catch (InvalidAlgorithmParameterException e) {
			// Only the OAEP parameters (digestName) can be rejected here.
			INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 OAEP 파라미터입니다. (digest: "+digestName+")");
			throw new InvalidKeyException("InvalidAlgorithmParameterException : " + e.toString());
		} catch (BadPaddingException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "패딩이 잘못되었습니다. ");
			throw new BadPaddingException(
					"BadPaddingException : " + e.toString());
		} catch (IllegalBlockSizeException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "암/복호화 시 오류가 발생했습니다.");
			LogUtil.logException(INISAFECore.logger, e);
			throw new IllegalBlockSizeException(
					"IllegalBlockSizeException : " + e.toString());
		} catch (IllegalStateException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "암/복호화 시 오류가 발생했습니다.");
			LogUtil.logException(INISAFECore.logger, e);
			throw new IllegalStateException(
					"IllegalStateException : " + e.toString());
		}
	}

	/**
	 * 암호화 알고리즘에 필요한 키를 이용하여 암호화를 수행합니다. CBC, CFB, OFB 모드인 경우에만 iv를 사용합니다.
	 *
	 * @param key 암호화에 필요한 키
	 * @param iv 초기화 정보를 갖는 파라미터 객체
         * @param algorithm 암호화에 사용할 알고리즘
         * @param inputData 평문 데이터
         * @param providerName 암호화에 사용할 Provider
         * @return 암호화된 정보 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
         * @throws InvalidAlgorithmParameterException - 부적절한 알고리즘 파라미터일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] encryptWithIv(
			Key key,
			IvParameterSpec iv,
			String algorithm,
			byte[] inputData,
			String providerName)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidAlgorithmParameterException,
				InvalidKeyException,
				NoSuchAlgorithmException,
				NoSuchProviderException {

		try {
			// This method builds its own Cipher instead of calling runCipherWithIv. Changes to
			// that method's mode check or error handling do not reach it.
			Cipher cipher = getCipher(algorithm, providerName);
			if (hasFeedbackMode(algorithm)) {
                        	// 1 is the opmode every encrypt path here passes, and decrypt paths
                        	// pass 2.
                        	cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);
			} else {
                            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
			}

			return cipher.doFinal(inputData);
		} catch (NoSuchAlgorithmException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 알고리즘 입니다. (알고리즘: "+algorithm+")");
			throw new NoSuchAlgorithmException("NoSuchAlgorithm"+": "+algorithm);
		} catch (NoSuchPaddingException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "지원하지 않는 패딩 형식입니다. (패딩: "+algorithm.substring(algorithm.lastIndexOf("/")+1)+")");
			throw new NoSuchPaddingException("NoSuchPaddingException : "+e.toString());
		} catch (NoSuchProviderException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "provider를 찾을 수 없습니다. (provider: "+providerName+")");
			throw new NoSuchProviderException("NoSuchProvider"+": "+providerName);
		} catch (InvalidKeyException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 암호화키 입니다. (key algorithm: "+key.getAlgorithm()+")");
			throw new InvalidKeyException("InvalidKeyException : " + e.toString());
                } catch (InvalidAlgorithmParameterException e) {
                        INISAFECore.log(INISAFECore.LOG_ERROR, "잘못된 알고리즘 파라미터입니다. (알고리즘: "+algorithm+")");
			LogUtil.logException(INISAFECore.logger, e);
			throw new InvalidAlgorithmParameterException("InvalidAlgorithmParameterException : " + e.toString());
		} catch (BadPaddingException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "패딩이 잘못되었습니다. 암/복호화 키쌍등이 맞는지 확인해주세요. ");
			throw new BadPaddingException(
					"BadPaddingException : " + e.toString());
		} catch (IllegalBlockSizeException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "암호화 시 오류가 발생했습니다.");
			LogUtil.logException(INISAFECore.logger, e);
			throw new IllegalBlockSizeException(
					"IllegalBlockSizeException : " + e.toString());
		} catch (IllegalStateException e) {
			INISAFECore.log(INISAFECore.LOG_ERROR, "암호화 시 오류가 발생했습니다.");
			LogUtil.logException(INISAFECore.logger, e);
			throw new IllegalStateException(
					"IllegalStateException : " + e.toString());
		}
	}

	/**
	 * IV 바이트 배열을 이용하여 암호문의 복호화를 수행합니다.
	 *
	 * @param key 복호화에 필요한 키
	 * @param initialVector IV
         * @param algorithm 복호화에 사용할 알고리즘
         * @param inputData 암호문 데이터
         * @param providerName 복호화에 사용할 Provider
         * @return 복호화된 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
         * @throws InvalidAlgorithmParameterException - 부적절한 알고리즘 파라미터일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] decryptWithIv(
			Key key,
			byte[] initialVector,
			String algorithm,
			byte[] inputData,
			String providerName)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidAlgorithmParameterException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {
		// The IvParameterSpec is built before the mode is checked, so initialVector is wrapped
		// even when the mode ignores it.
		return decryptWithIv(key, new IvParameterSpec(initialVector), algorithm, inputData,providerName);
	}

	/**
	 * 암호화 알고리즘에 필요한 키를 이용하여 암호문의 복호화를 수행합니다. CBC, CFB, OFB 모드인 경우에만 iv를 사용합니다.
	 *
	 * @param key 복호화에 필요한 키
	 * @param iv 초기화 정보를 갖는 파라미터 객체
         * @param algorithm 복호화에 사용할 알고리즘
         * @param inputData 암호문 데이터
         * @param providerName 복호화에 사용할 Provider
         * @return 복호화된 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
         * @throws InvalidAlgorithmParameterException - 부적절한 알고리즘 파라미터일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] decryptWithIv(
			Key key,
			IvParameterSpec iv,
			String algorithm,
			byte[] inputData,
			String providerName)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidAlgorithmParameterException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {

		// Decryption goes through runCipherWithIv with opmode 2, while encryptWithIv keeps its own
		// copy of the same steps.
		return runCipherWithIv(javax.crypto.Cipher.DECRYPT_MODE,
							key,
							iv,
							algorithm,
							inputData,
							providerName);

	}

	/**
	 * 암호화 알고리즘에 필요한 키를 이용하여 암호화를 수행합니다. 본 함수는 기본 Provider를 사용합니다.
	 *
	 * @param key 암호화에 필요한 키
	 * @param algorithm 암호화에 사용할 알고리즘
	 * @param digestName digest of OAEP (null이면 사용하지 않음)
	 * @param inputData 암호화에 사용할 평문
	 * @return 암호화된 정보 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] encrypt(
			Key key,
			String algorithm,
                        String digestName,
			byte[] inputData)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {
		// This is the same as the five-argument form with LordaraProvider.providerName as the provider name.
		return encrypt(key, algorithm, digestName, inputData, LordaraProvider.providerName);
	}

	/**
	 * 암호화 알고리즘에 필요한 키를 이용하여 지정한 Provider로 암호화를 수행합니다.
	 *
	 * @param key 암호화에 필요한 키
         * @param algorithm 암호화에 사용할 알고리즘
         * @param digestName digest of OAEP (null이면 사용하지 않음)
	 * @param inputData 평문 데이터
	 * @param providerName 암호화에 사용할 Provider
	 * @return 암호화된 정보 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] encrypt(
			Key key,
			String algorithm,
                        String digestName,
			byte[] inputData,
			String providerName)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {

		return runCipher(javax.crypto.Cipher.ENCRYPT_MODE,
							key,
	                        algorithm,
	                        digestName,
	                        inputData,
							providerName);

	}

      /**
	 * 암호화 알고리즘에 필요한 키를 이용하여 암호화를 수행합니다. 본 함수는 기본 Provider를 사용하며
	 * OAEP digest는 사용하지 않습니다.
	 *
	 * @param key 암호화에 필요한 키
         * @param algorithm 암호화에 사용할 알고리즘
	 * @param inputData 평문 데이터
	 * @return 암호화된 정보 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] encrypt(
			Key key,
			String algorithm,
			byte[] inputData)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {

          // The null digestName means no OAEP parameters are used, and the provider name is
          // LordaraProvider.providerName.
          return encrypt(key,
                             algorithm,
                             (String)null,
                             inputData,
	                               LordaraProvider.providerName);

	}

	/**
	 * 암호화 알고리즘에 필요한 키를 이용하여 지정한 Provider로 암호문의 복호화를 수행합니다.
	 *
	 * @param key 복호화에 필요한 키
	 * @param algorithm 복호화에 사용할 알고리즘
	 * @param inputData 암호문 데이터
	 * @param providerName 복호화에 사용할 Provider
	 * @return 복호화된 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] decrypt(
			Key key,
			String algorithm,
			byte[] inputData,
			String providerName)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {

		// Passing null as digestName means init with the key only. For OAEP, use the overload that
		// takes digestName.
		return runCipher(javax.crypto.Cipher.DECRYPT_MODE,
							key,
				                        algorithm,
				                        null,
							inputData,
							providerName);
	}

	/**
	 * IV 바이트 배열을 이용하여 암호화를 수행합니다. 본 함수는 기본 Provider를 사용합니다.
	 *
	 * @param key 암호화에 필요한 키
	 * @param initialVector 초기화 메터리얼(IV)
	 * @param algorithm 암호화에 사용할 알고리즘
	 * @param inputData 평문 데이터
	 * @return 암호화된 정보 데이터
	 * @throws NoSuchPaddingException - 지원되지 않는 패딩을 사용할 경우 발생
	 * @throws NoSuchAlgorithmException - 지원되지 않는 알고리즘일 경우 발생
	 * @throws NoSuchProviderException - 지원되지 않는 Provider일 경우 발생
	 * @throws InvalidAlgorithmParameterException - 부적절한 알고리즘 파라미터일 경우 발생
	 * @throws InvalidKeyException - 부적절한 키일 경우 발생
	 * @throws BadPaddingException - 패딩이 적절하지 않은 경우 발생
	 * @throws IllegalBlockSizeException - 잘못된 블럭 사이즈이면 발생
	 */
	public byte[] encryptWithIv(
			Key key,
			byte[] initialVector,
			String algorithm,
			byte[] inputData)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidAlgorithmParameterException,
				InvalidKeyException,
                                NoSuchAlgorithmException,
                                NoSuchProviderException {

		// The IV bytes are wrapped here and the provider name is LordaraProvider.providerName. The IV is used
		// only for the modes hasFeedbackMode accepts.
		return encryptWithIv(key,
								new IvParameterSpec(initialVector),
								algorithm,
								inputData,
								LordaraProvider.providerName);
	}


	  /**
		 * transformation 문자열에서 '/' 앞의 알고리즘 이름을 찾아서 반환한다.
		 * @param algorithm 알고리즘 이름
		 * @return 찾은 알고리즘 이름. null 또는 빈 문자열이면 null 값을 반환한다.
		 */
	    public String getAlgorithmName(String algorithm) {
	        // Null and the empty string both map to null, which generateKey and secretKeyFromBytes
	        // turn into NoSuchAlgorithmException.
	        if (algorithm == null || algorithm.equals("")) {
	            return null;
	        }

	        // Only the text before the first '/' is kept. "ARIA/CBC/PKCS5Padding" gives "ARIA" and
	        // "AES" is returned unchanged. "/CBC" gives an empty string rather than null, which
	        // the callers' null checks do not catch.
	        if (algorithm.indexOf("/") > -1) {
	            int index = algorithm.indexOf("/");
	            algorithm = algorithm.substring(0, (index == -1)
	                    ? algorithm.length() : index);
	        }

			return algorithm;
		}

	/**
	 * This is the same as the five-argument decrypt with LordaraProvider.providerName as the provider name.
	 */
	public byte[] decrypt(
			Key key,
			String algorithm,
                        String digestName,
			byte[] inputData)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {
		return decrypt(key, algorithm, digestName, inputData, LordaraProvider.providerName);
	}

	/**
	 * This decrypts through runCipher with opmode 2. A non-null digestName adds OAEP parameters.
	 */
	public byte[] decrypt(
			Key key,
			String algorithm,
                        String digestName,
			byte[] inputData,
			String providerName)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {
		// Unlike decryptWithIv, this path never passes an IV, so modes that need one must use the
		// IV overloads.
		return runCipher(javax.crypto.Cipher.DECRYPT_MODE, key, algorithm, digestName, inputData, providerName);
	}

	public byte[] decrypt(
			Key key,
			String algorithm,
			byte[] inputData)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {
		// This delegates to the four-argument decrypt, so no OAEP parameters are used.
		return decrypt(key, algorithm, inputData, LordaraProvider.providerName);
	}

	public byte[] decryptWithIv(
			Key key,
			byte[] initialVector,
			String algorithm,
			byte[] inputData)
				throws BadPaddingException,
				IllegalBlockSizeException,
				NoSuchPaddingException,
				InvalidAlgorithmParameterException,
				InvalidKeyException,
				NoSuchAlgorithmException,
                                NoSuchProviderException {
		// This is the same as the five-argument byte-array form with LordaraProvider.providerName as the
		// provider name.
		return decryptWithIv(key, initialVector, algorithm, inputData, LordaraProvider.providerName);
	}
}
