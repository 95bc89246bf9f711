/*
 * Runs the client side of an RSA handshake. updateHandShake decodes the server's URL-encoded
 * Base64 message, which holds a message type and then four named, length-prefixed fields: public
 * key, nonce, cipher name and encoding flag. It records the nonce, cipher and flag in inherited
 * fields, then generates a session key sized for that cipher. It encrypts the session key under
 * the server's RSA key and the nonce under the session key. Both results go back in the same
 * framed and encoded format. Each stage wraps its failures in an INISAFENetException with its own
 * code, from 2506 to 2511.
 */
package com.lordara.inisafenet;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.util.Base64Util;
import com.lordara.core.util.LogUtil;
import com.lordara.pki.util.Hex;
import com.lordara.inisafenet.exception.INISAFENetException;
import com.lordara.inisafenet.util.ConvUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.SecretKey;

/**
 * RSA로 Handshake 를 수행한다.
 */
public class HandShakeManager_RSA extends HandShakeManager {
	static {
			try {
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
			INISAFENetVersion.printProductInfo("HandShakeManager_RSA");
		  }
	// 객체생성시 헤더를 IV로 사용한다.
	public HandShakeManager_RSA() {
		// The IV is exactly 16 bytes, the block size of a 128-bit cipher such as SEED. The server
		// must use the same bytes to decrypt the nonce.
		iv = "INISAFE NETWORK.".getBytes();
	}
	
	public boolean sessionReady = false;

	// 세션 키 생성
	private SecretKey makeSessionKey() throws INISAFENetException {

		// keyGenAlg must already be set; updateHandShake derives it from the negotiated
		// transformation before calling here. The key is stored in the inherited sessionKey field
		// as well as being returned. Any failure becomes error code 2511.
		try {
			logMessage("d", "keyGenAlg: " + this.keyGenAlg);

			INICipher cipher = new INICipher();
			this.sessionKey = cipher.generateKey(this.keyGenAlg);
			
			logMessage("d", "sessionKey generated");
		} catch (Exception e) {
			logMessage("e", "keyGenAlg: " + this.keyGenAlg);
			logMessage("e", "HandShakeManager :: makeSessionKey");
			LogUtil.logException(logger, e);

			throw new INISAFENetException("It cannot make a session key", "2511");
		}

		return this.sessionKey;
	}

	@Override
	public byte[] updateHandShake(byte[] serverMessage) throws INISAFENetException {
		try {
			// key 처리를 위한 InputStream 선언
			ByteArrayInputStream bis = null;
			DataInputStream dis = null;

			byte[] decoded = null;
			byte[] bytes = null;
			byte[] msgType = null;
			byte[] certName = null;
			int certLen = -1;
			byte[] rawCert = null;
			RSAPublicKey serverPubKey = null;
			byte[] randName = null;
			int randLen = -1;
			byte[] bRandom = null;
			byte[] algName = null;
			int algLen = -1;
			byte[] alg = null;
			byte[] flagName = null;
			int flagLen = -1;
			byte[] flag = null;

			try {
				// key decode
				logMessage("d", "NET_UpdateHandShake start");
				
				// This reverses the output encoding at the end of the method: URL-decode, then
				// Base64-decode. Both steps use the platform default charset for the string
				// conversions.
				decoded = URLDecoder.decode(new String(serverMessage)).getBytes();				
				decoded = Base64Util.decode(decoded);
				
				logMessage("d", "NET_UpdateHandShake Origin Data (encoding x) = [" + Hex.toHexString(decoded) + "]");

				bis = new ByteArrayInputStream(decoded);
				dis = new DataInputStream(bis);

				// The layout is a 4-byte message type, then records of a 4-byte name, a 4-byte
				// big-endian length and that many bytes, in the order key, nonce, cipher name,
				// flag. The names are logged but not checked.
				msgType = new byte[4];
				dis.readFully(msgType);
				logMessage("d", "NET_UpdateHandShake msgType = [" + new String(msgType) + "]");

				certName = new byte[4];
				dis.readFully(certName);
				logMessage("d", "NET_UpdateHandShake certName = [" + new String(certName) + "]");

				// Negative lengths are rejected here. A length larger than the remaining data
				// makes readFully throw EOFException, which is reported as 2507.
				certLen = dis.readInt();
				if (certLen < 0) {
					throw new INISAFENetException("Cert Length is " + certLen);
				}
				logMessage("d", "NET_UpdateHandShake certLen = [" + certLen + "]");

				rawCert = new byte[certLen];
				dis.readFully(rawCert);
				logMessage("d", "NET_UpdateHandShake rawCert = [" + Hex.toHexString(rawCert) + "]");

				logMessage("d", "NET_UpdateHandShake loadCertificate start");
				// The key bytes are passed as text, so the server must send a textual encoding of
				// its public key.
				serverPubKey = INIHandlerKeyPair.parsePublicKey(new String(rawCert));
				logMessage("d", "NET_UpdateHandShake received server cert : " + serverPubKey);
				logMessage("d", "NET_UpdateHandShake loadCertificate end");

				randName = new byte[4];
				dis.readFully(randName);
				logMessage("d", "NET_UpdateHandShake randomName = [" + new String(randName) + "]");

				randLen = dis.readInt();
				if (randLen < 0) {
					throw new INISAFENetException("Random Length is " + randLen);
				}
				logMessage("d", "NET_UpdateHandShake randomLen = [" + randLen + "]");

				bRandom = new byte[randLen];
				dis.readFully(bRandom);
				logMessage("d", "NET_UpdateHandShake randomByte2 = [" + Hex.toHexString(bRandom) + "]");
				logMessage("d", "NET_UpdateHandShake randomByte2 = [" + new String(Base64Util.encode(bRandom)) + "]");
				// Kept in a field so that step three can encrypt it and send it back as proof of
				// the session key.
				this.nonce = bRandom;

				algName = new byte[4];
				dis.readFully(algName);
				logMessage("d", "NET_UpdateHandShake algName = [" + new String(algName) + "]");

				algLen = dis.readInt();
				if (algLen < 0) {
					throw new INISAFENetException("Algorithm Length is " + algLen);
				}
				logMessage("d", "NET_UpdateHandShake algLen = [" + algLen + "]");

				alg = new byte[algLen];
				dis.readFully(alg);
				logMessage("d", "NET_UpdateHandShake alg = [" + new String(alg) + "]");
	
				// 체크하는데 맞으면
				String checkDataEncAlg = null;
				// If the name is not recognised, dataEncryptAlg keeps whatever value it already
				// had instead of failing.
				if ((checkDataEncAlg = ConvUtil.toTransformation(new String(alg))) != null) {
					this.dataEncryptAlg = checkDataEncAlg;
				} else {
					logMessage("d", "NET_UpdateHandShake failed check alg name");
				}

				// The key algorithm is the part before the first slash, so "SEED/CBC/PKCS5Padding"
				// gives "SEED". A transformation with no slash makes substring throw, which is
				// reported as 2507.
				this.keyGenAlg = dataEncryptAlg.substring(0, dataEncryptAlg.indexOf('/'));

				flagName = new byte[4];
				dis.readFully(flagName);
				logMessage("d", "NET_UpdateHandShake flagName = [" + new String(flagName) + "]");

				flagLen = dis.readInt();
				if (flagLen < 0) {
					throw new INISAFENetException("Flag Length is " + flagLen);
				}
				logMessage("d", "NET_UpdateHandShake flagLen = [" + flagLen + "]");

				flag = new byte[flagLen];
				dis.readFully(flag);
				logMessage("d", "NET_UpdateHandShake flag = [" + new String(flag) + "]");

				this.setEncodingFlag(new String(flag));

				// Any bytes left after the flag record mean the frame is malformed, so the
				// handshake is rejected with 2506.
				if (dis.available() > 0) {
					logMessage("e", "HandShakeManager :: updateHandShakeClient :: dis.available() <= 0");
					throw new INISAFENetException("out of data length", "2506");
				}
				bis.close();
				dis.close();
			} catch (INISAFENetException inisafe) {
				LogUtil.logException(logger, inisafe);
				throw inisafe;
			} catch (Exception e) {
				logMessage("e", "HandShakeManager :: updateHandShakeClient :: " + "NET_UpdateHandShake");
				logMessage("e", "serverPhase2: " + Hex.toHexString(serverMessage));
				logMessage("e", "serverCert: " + Hex.toHexString(rawCert));
				logMessage("e", "nonce: " + Hex.toHexString(this.nonce));

				LogUtil.logException(logger, e);

				throw new INISAFENetException("updateHandShakeClient step - 1", "2507");
			}

			// 세션키 생성
			SecretKey sessionKey;
			byte[] enc_seed_key;
			int enc_seed_len;
			try {
				logMessage("d", "NET_UpdateHandShake makeSessionKey start");
				
				// This must come after parsing, because keyGenAlg is only set from the server's
				// cipher name above.
				sessionKey = makeSessionKey();
				
				logMessage("d", "NET_UpdateHandShake sessionKey length:"+ sessionKey.getEncoded().length);
				logMessage("d", "NET_UpdateHandShake makeSessionKey end");

				// 생성된 세션키를 서버연동시 필요한 정보를 갖춘
				// 서버의 공개키로 암호화함

				logMessage("d", "NET_UpdateHandShake sessionKey encrypt start" );
				logMessage("d", "NET_UpdateHandShake sessionKeyEncryptAlg [" + this.sessionKeyEncAlg + "]");
				
				// serverPublicKey로 sessionKey를 암호화
				INICipher cipher = new INICipher();
				// The raw key bytes are encrypted with the server's public key using
				// sessionKeyEncAlg. Only the holder of the matching private key can recover the
				// session key.
				enc_seed_key = cipher.encrypt(serverPubKey, this.sessionKeyEncAlg, sessionKey.getEncoded());
				
				enc_seed_len = enc_seed_key.length;
				
				logMessage("d", "NET_UpdateHandShake encrypted sessionKey [" + Hex.toHexString(enc_seed_key) + "]");
				logMessage("d", "NET_UpdateHandShake encrypted sessionKey [" + new String(Base64Util.encode(enc_seed_key)) + "]");
				logMessage("d", "NET_UpdateHandShake sessionKey encrypt end");
				
			} catch (Exception e) {
				LogUtil.logException(logger, e);

				throw new INISAFENetException("updateHandShakeClient step - 2", "2508");
			}

			// 세션키를 이용하여 nonce를 암호화함
			byte[] enc_randByte2;
			int randByte2_len;
			try {
				logMessage("d", "NET_UpdateHandShake randomByte2(nonce) encrypt start");
				
				INICipher cipher = new INICipher();
				// Uses the same 16-byte IV and transformation the server announced. If the server
				// decrypts this back to its own nonce, that confirms both sides share the session
				// key.
				enc_randByte2 = cipher.encryptWithIv(sessionKey, this.iv, this.dataEncryptAlg, this.nonce);
				randByte2_len = enc_randByte2.length;
				
				logMessage("d", "NET_UpdateHandShake encrypted randomByte2 [" + Hex.toHexString(enc_randByte2) + "]");
				logMessage("d", "NET_UpdateHandShake encrypted randomByte2 [" + new String(Base64Util.encode(enc_randByte2)) + "]");
				logMessage("d", "NET_UpdateHandShake nonce encrypt end");
			} catch (Exception e) {
				logMessage("e", "HandShakeManager :: updateHandShakeClient :: " + "NET_UpdateHandShake nonce:" + Hex.toHexString(this.nonce));
				LogUtil.logException(logger, e);
				
				throw new INISAFENetException("It cannot ecrypt", "2509");
			}
			
			// 서버로 전송을 위해 각 정보들(nonce, sessionkey)을 길이 정보와 함께 가공함
			try {
				// The reply is "1102", then "er2\0", its length and the encrypted nonce, then
				// "esk\0", its length and the encrypted key. For example, a 32-byte nonce and a
				// 256-byte key give 4+4+4+32+4+4+256 = 308 bytes before encoding.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				
				dos.write("1102".getBytes()); // 1102				
				dos.write("er2\0".getBytes());    // nonce Name
				dos.writeInt(randByte2_len); // nonce Len
				dos.write(enc_randByte2);        // nonce 
				
				dos.write("esk\0".getBytes());     // session key Name
				dos.writeInt(enc_seed_len);   // session key Len
				dos.write(enc_seed_key);
				
				// Flushed before toByteArray so every written byte is in the buffer.
				dos.flush();
				
				bytes = bos.toByteArray();

				logMessage("d", "NET_UpdateHandShake Origin Data [" + Hex.toHexString(bytes) + "]");
				logMessage("d", "NET_UpdateHandShake Origin Data [" + new String(Base64Util.encode(bytes)) + "]");
				logMessage("d", "NET_UpdateHandShake end");
				
				bos.close();
				dos.close();
			
				// Base64 and then URL encoding, mirroring how the incoming message was decoded.
				bytes = Base64Util.encode(bytes);
				
				return URLEncoder.encode(new String(bytes)).getBytes();
			} catch (Exception e) {
				logMessage("e", "HandShakeManager :: updateHandShakeClient :: ");

				LogUtil.logException(logger, e);

				throw new INISAFENetException("It cannot read data stream", "2510");
			}

		} catch (INISAFENetException inisafe) {
			// Each inner stage already converts its failures, so only INISAFENetException reaches
			// here and is passed on unchanged.
			throw inisafe;
		}

	}
		
}
