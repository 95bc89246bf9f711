/*
 * Builds a JCA security provider whose service table maps "type.name" keys to implementation class
 * names. Loading the class reads a logging system property and, in debug mode, warns when the
 * class was loaded from a web application's library folder. The no-argument constructor writes a
 * reduced table through registerVerifiedAlgorithms, and only when SelfTest reports active. The
 * boolean constructor, used by switchToUnverifiedMode, writes the full table through
 * registerAlgorithms; both tables use registerCipherModes for block ciphers. createEngine resolves
 * a name against any provider's table, following Alg.Alias entries, and instantiates the mapped
 * class reflectively; checkSecureRandom insists that a SecureRandom came from this provider.
 */
package com.lordara.provider.crypto;

import com.lordara.cryptox.KSXRuntimeException;
import com.lordara.cryptox.SelfTest;

import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

/**
 * 암호화 라이브러리 초기화 클래스 입니다.
 */
public final class LordaraProvider extends Provider
{
	/**
	 * These are plain static fields read once, during class initialisation. providerInfo is
	 * concatenated from providerVersionNumber at that point, so with 4.0 it reads "v4.0", and
	 * later changes to either field do not alter it. The constructors pass the name, the double
	 * providerVersionNumber and providerInfo to Provider; the string providerVersion is not part
	 * of that call.
	 */
	public static String providerName = "Lordara";
	public static String providerVersion = "4.0.23";
	public static double providerVersionNumber = 4.0;
	public static String providerInfo = "Lordara Security Provider(INISAFE Crypto) v" +
		providerVersionNumber + ", SEED, ARIA, AES, RSA, DSA, ECDSA, KCDSA, MD5, " +
		"SHA1, HAS160 etc. support";
	
	/**
	 * Built during class initialisation from the same version number, so it shows 4.0. The static
	 * block is its only reader and prints it only in debug mode.
	 */
	private static String warningMessage = 
		"[WARNING!!] INISAFE Crypto for Java 모듈(INICrypto_v" +
		providerVersionNumber + ".jar)을 ~WEB-INF/lib 경로에 넣어서 사용하실 경우\n" +
		"            정상작동을 보장할 수 없습니다. 본 모듈를 ~WEB-INF/lib 가 아닌 다른 폴더에 위치 시키시고\n" +
		"            CLASSPATH 로 직접 경로를 설정하시거나, {JAVA_HOME}/jre/lib/ext 에 위치시켜서 사용하시기 바랍니다.\n";

	/**
	 * Set to true by register and to false by switchToUnverifiedMode, so it records which of those
	 * two registration paths ran last. The constructors leave it untouched.
	 */
	public static boolean enabled = true;
	/**
	 * Decided once in the static block from a system property. Because it is public and non-final
	 * it can be changed later; that affects the message in switchToUnverifiedMode but not the
	 * load-time messages, which have already run.
	 */
	public static boolean debugEnabled = false;
	
	static
	{
		// A missing property falls back to "off". Only the value "on", in any letter case, enables
		// debug output; every other value, including "off" and arbitrary text, leaves it disabled.
		String logLevel = System.getProperty("com.lordara.crypto.log", "off");
		
		if(logLevel.equalsIgnoreCase("on"))
			debugEnabled = true;
		else if(logLevel.equalsIgnoreCase("off"))
			debugEnabled = false;
		else
			debugEnabled = false;

		// Printed to standard output only, before the class-path check below.
		if(debugEnabled)
			System.out.println("Lordara Crypto Provider v" + providerVersionNumber + " load start!!!");
		
		Object obj = new Object();
		Class cls = LordaraProvider.class;
		
		// The lookup runs through this class, so its own class loader finds the file, and the path
		// is absolute. A null result skips the path check.
		URL url = cls.getResource("/com/lordara/provider/crypto/LordaraProvider.class");
		
		if(url != null)
		{
			// Lowercasing makes the match case-insensitive. For example, a URL such as
			// jar:file:/srv/app/WEB-INF/lib/crypto.jar!/com/... becomes .../web-inf/lib/... and
			// matches the check below.
			String libPath = url.toString().toLowerCase();
			if(debugEnabled)
				System.out.println("Lordara Crypto Library Path : " + libPath);

			// The warning needs both conditions, so a web-application library path with debug
			// disabled prints nothing. When it fires, the same text goes to both standard output
			// and standard error.
			if(libPath.indexOf("/web-inf/lib") >= 0)
				if(debugEnabled)
				{
					System.out.println(warningMessage);
					System.err.println(warningMessage);
				}
		}
	}
	
	public LordaraProvider()
	{
		// Initialises the Provider base with the shared name, numeric version and info string
		// before any entry is put into this instance's table.
		super(providerName, providerVersionNumber, providerInfo);
		
		SelfTest.touch();
		
		// touch is called before isActive is consulted, and isActive alone decides whether any
		// entry is written. When it returns false the instance has an empty service table, so
		// every lookup against it fails and createEngine throws NoSuchAlgorithmException for every
		// name.
		if ( SelfTest.isActive() )
			registerVerifiedAlgorithms();
	}
	
	/**
	 * Writes the full table through registerAlgorithms without consulting SelfTest.
	 * switchToUnverifiedMode calls it with false.
	 */
	public LordaraProvider(boolean X)
	{
		super(providerName, providerVersionNumber, providerInfo);
		registerAlgorithms();
	}
	
	/**
	 * Resolves name for service type in p's table and returns a new instance of the mapped class.
	 * The direct key type.name is tried first, then Alg.Alias.type.name, whose value is resolved
	 * again by a recursive call. Example with name "SEEDcbc" and type "Cipher": "Cipher.SEEDcbc"
	 * is absent, the alias gives "SEED/CBC", and "Cipher.SEED/CBC" names the cipher.Seedcbc class,
	 * which is loaded and built through its no-argument constructor.
	 */
	public static final Object createEngine(String name, String type, Provider p)
		throws java.security.NoSuchAlgorithmException
	{
		// Keys must match exactly, including letter case. For example, "Cipher.seed/cbc" finds no
		// entry here, falls through to the alias lookup and fails there too.
		String className = p.getProperty(type + "." + name);
	
	
		Object obj;
	
		if (className == null) {
			String alias = p.getProperty("Alg.Alias." + type + "." + name);
	
			// Neither a direct entry nor an alias exists, and the message carries the full key
			// that was tried, e.g. "Cipher.FOO".
			if (alias == null)
		throw new NoSuchAlgorithmException("No such entry in provider db :" + type + "." + name);
	
			// Each alias hop costs one level of recursion. The alias value is looked up under the
			// same type, so an alias only points within its own service type.
			obj = createEngine(alias, type, p);
		} else {
			try {
				// Class.forName uses the class loader that loaded this class, so implementation
				// classes must be visible to it. newInstance needs an accessible no-argument
				// constructor.
				obj = Class.forName(className).newInstance();
			} catch (Exception e) {
				// Any failure while loading or instantiating, checked or unchecked, is printed to
				// standard error and reported as NoSuchAlgorithmException. The new exception does
				// not carry the original as its cause, so the printed trace is where the original
				// appears.
				e.printStackTrace();
				throw new NoSuchAlgorithmException("Failed to load " + type + "." + name + " specified:" + className);
			}
		}
		return obj;
	}

	
	
	/**
	 * Sets enabled and installs a new instance built by the no-argument constructor, so its table
	 * depends on SelfTest. Security.addProvider appends at the lowest preference position. It
	 * returns -1 without adding when a provider with the same name is already installed, so a
	 * second call leaves the first instance in place.
	 */
	public static void register()
	{
		enabled = true;
		Security.addProvider(new LordaraProvider());
	}
	
	/**
	 * Registers one block cipher under a fixed set of entries. Class names are
	 * "com.lordara.provider.crypto.cipher." + algPrefix + a mode suffix. For example, ("AES",
	 * "Rijndael") maps "Cipher.AES/CBC" to ...cipher.Rijndaelcbc, and ("NSEED", "jni.NSeed") maps
	 * "Cipher.NSEED/CFB" to ...cipher.jni.NSeedcfb.
	 */
	private void registerCipherModes(String algName, String algPrefix)
	{
		// Only the fully qualified ECB/NoPadding name maps to the bare prefix class; plain ECB
		// maps to the class with the ecb suffix.
		put("Cipher." + algName + "/ECB/NoPadding",
			"com.lordara.provider.crypto.cipher." + algPrefix);

		put("Cipher." + algName + "/ECB",
			"com.lordara.provider.crypto.cipher." + algPrefix + "ecb");

		put("Cipher." + algName + "/CBC",
			"com.lordara.provider.crypto.cipher." + algPrefix + "cbc");

		// OFB and OFBISO share one implementation class, so both names yield the same engine.
		put("Cipher." + algName + "/OFB",
			"com.lordara.provider.crypto.cipher." + algPrefix + "ofbiso");
		put("Cipher." + algName + "/OFBISO",
			"com.lordara.provider.crypto.cipher." + algPrefix + "ofbiso");

		put("Cipher." + algName + "/CFB",
			"com.lordara.provider.crypto.cipher." + algPrefix + "cfb");

		// A bare algorithm name resolves through this alias to ECB; for example, requesting "SEED"
		// ends at the Seedecb class.
		put("Alg.Alias.Cipher." + algName, algName + "/ECB");

		// Lower-case suffix aliases let names such as "SEEDcbc" reach the slash form. The
		// bit-width variants of OFB and CFB below each land on one class, so the table itself does
		// not tell CFB8 from CFB128.
		put("Alg.Alias.Cipher." + algName + "ecb", algName + "/ECB");
		put("Alg.Alias.Cipher." + algName + "cbc", algName + "/CBC");
		put("Alg.Alias.Cipher." + algName + "ofb", algName + "/OFB");
		// This key equals the one on the line above, and the later put replaces the earlier value,
		// so the alias ends at algName/OFBISO. Both targets name the same class, so the resolved
		// engine is the same either way.
		put("Alg.Alias.Cipher." + algName + "ofb", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "ofbiso", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "ofb128", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "/OFB128", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "/OFB64", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "/OFB32", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "/OFB16", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "/OFB8", algName + "/OFBISO");
		put("Alg.Alias.Cipher." + algName + "cfb", algName + "/CFB");
		put("Alg.Alias.Cipher." + algName + "/CFB8", algName + "/CFB");
		put("Alg.Alias.Cipher." + algName + "/CFB16", algName + "/CFB");
		put("Alg.Alias.Cipher." + algName + "/CFB32", algName + "/CFB");
		put("Alg.Alias.Cipher." + algName + "/CFB64", algName + "/CFB");
		put("Alg.Alias.Cipher." + algName + "/CFB128", algName + "/CFB");

		// Every mode-qualified or suffixed name below aliases the single KeyGenerator registered
		// for the bare algorithm name, so "SEED/CBC" and "SEEDcbc" yield the same generator class.
		put("KeyGenerator." + algName,
			"com.lordara.provider.crypto.cipher." + algPrefix + "KeyGenerator");
		put("Alg.Alias.KeyGenerator." + algName + "/ECB", algName);
		put("Alg.Alias.KeyGenerator." + algName + "/CBC", algName);
		put("Alg.Alias.KeyGenerator." + algName + "/OFB", algName);
		put("Alg.Alias.KeyGenerator." + algName + "/CFB", algName);

		put("Alg.Alias.KeyGenerator." + algName + "ecb", algName);
		put("Alg.Alias.KeyGenerator." + algName + "cbc", algName);
		put("Alg.Alias.KeyGenerator." + algName + "ofb", algName);
		put("Alg.Alias.KeyGenerator." + algName + "cfb", algName);

		// SecretKeyFactory follows the same pattern. Callers may overwrite the KeyGenerator and
		// SecretKeyFactory entries afterwards, as registerAlgorithms does for SSSS and SEEDX.
		// AlgorithmParameters entries are not written here; the two table methods add them per
		// algorithm.
		put("SecretKeyFactory." + algName,
			"com.lordara.provider.crypto.cipher." + algPrefix + "KeyFactory");
		put("Alg.Alias.SecretKeyFactory." + algName + "/ECB", algName);
		put("Alg.Alias.SecretKeyFactory." + algName + "/CBC", algName);
		put("Alg.Alias.SecretKeyFactory." + algName + "/OFB", algName);
		put("Alg.Alias.SecretKeyFactory." + algName + "/CFB", algName);

		put("Alg.Alias.SecretKeyFactory." + algName + "ecb", algName);
		put("Alg.Alias.SecretKeyFactory." + algName + "cbc", algName);
		put("Alg.Alias.SecretKeyFactory." + algName + "ofb", algName);
		put("Alg.Alias.SecretKeyFactory." + algName + "cfb", algName);
	}
	
	/**
	 * Accepts only a SecureRandom whose provider class is exactly this class. A null argument
	 * fails the same test before getProvider is called, so no NullPointerException arises. A
	 * SecureRandom supplied by any other provider causes KSXRuntimeException.
	 */
	public static void checkSecureRandom (SecureRandom rnd)
	{
		//The SecureRandom object be created through its implementation of LordaraProvider.
		if ( rnd == null
				|| rnd.getProvider().getClass() != LordaraProvider.class )
			throw new KSXRuntimeException("KS X ISO/IEC 24759 표준에 따라 SecurenRandom의 생성자가 자신(LordaraProvider)인지 확인합니다.");
	}
	
	public static void switchToUnverifiedMode()
	{
		enabled = false;
		if(debugEnabled)
			System.out.println("비검증용 모드로 전환합니다.");
		// Removal must come first, because addProvider does not add a provider whose name is
		// already installed. removeProvider does nothing when no provider of that name is
		// installed.
		Security.removeProvider(providerName);
		// The new instance goes to the end of the preference order, so it may rank lower than the
		// provider it replaces. It is built by the boolean constructor and so does not depend on
		// SelfTest.
		Security.addProvider(new LordaraProvider(false));
	}
	
	/**
	 * Writes the full service table. A later put to a key replaces the earlier value. Where an
	 * explicit put follows a registerCipherModes call for the same key, the explicit value wins,
	 * so that order must be kept.
	 */
	private void registerAlgorithms()
	{
		registerCipherModes("SEED", "Seed");
		registerCipherModes("ARIA", "Aria");
		// A padded CBC variant that the helper does not produce. Its class sits in a separate
		// subpackage and is registered only under this exact name.
		put("Cipher.SEED/CBC/PKCS5Padding", "com.lordara.provider.crypto.cipher.sun.Seedcbcpk5");
		
		// SSSS takes its cipher classes from the SSSS prefix. The two lines after it replace the
		// helper's SSSSKeyFactory and SSSSKeyGenerator entries with the Seed ones; moving them
		// above the helper call would let the helper overwrite them again.
		registerCipherModes("SSSS", "SSSS");
		put("SecretKeyFactory.SSSS", "com.lordara.provider.crypto.cipher.SeedKeyFactory");
		put("KeyGenerator.SSSS", "com.lordara.provider.crypto.cipher.SeedKeyGenerator");
		
		// SEEDX reuses the SSSS cipher classes under a second name and gets the same Seed key
		// classes through the same overwrite.
		registerCipherModes("SEEDX", "SSSS");
		put("SecretKeyFactory.SEEDX", "com.lordara.provider.crypto.cipher.SeedKeyFactory");
		put("KeyGenerator.SEEDX", "com.lordara.provider.crypto.cipher.SeedKeyGenerator");
		
		registerCipherModes("DES", "DES");
		registerCipherModes("DESede", "DESede");
		registerCipherModes("RC2", "RC2");
		registerCipherModes("RC5", "RC5");

		// AES and Rijndael share one set of classes. "Cipher.AES/CBC" and "Cipher.Rijndael/CBC"
		// both name Rijndaelcbc, and the AES KeyGenerator is RijndaelKeyGenerator.
		registerCipherModes("Rijndael", "Rijndael");
		registerCipherModes("AES", "Rijndael");

		// The prefix includes a subpackage, so the classes come from cipher.jni, e.g.
		// cipher.jni.NSeedcbc and cipher.jni.NSeedKeyGenerator.
		registerCipherModes("NSEED", "jni.NSeed");

		// RC4 gets a single Cipher entry and no mode aliases; its KeyGenerator and
		// SecretKeyFactory entries follow further down.
		put("Cipher.RC4", "com.lordara.provider.crypto.cipher.RC4");

		put("Cipher.RSA", "com.lordara.provider.crypto.cipher.RSA");
		// These two keys map to classes in vendor packages outside the provider's own cipher
		// package.
		put("Cipher.PBEWithSHA1AndSeedcbc",
	"com.lordara.vendor.kftc.PBEWithSHA1AndSeedcbc");

		put("Cipher.PBEWithSHA1AndSeedcbcKICA",
	"com.lordara.vendor.kica.PBEWithSHA1AndSeedcbc");
	
		put("Cipher.PBEWithMD2AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD2AndDES");
		put("Cipher.PBEWithMD5AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD5AndDES");
		put("Cipher.PBEWithSHA1AndDES", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndDES");
		put("Cipher.PBEWithMD2AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD2AndRC2");
		put("Cipher.PBEWithMD5AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD5AndRC2");
		put("Cipher.PBEWithSHA1AndRC2", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndRC2");

		put("Cipher.PBEWithSHAAnd3KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd3KeyTripleDES");
		put("Cipher.PBEWithSHAAnd2KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd2KeyTripleDES");
		put("Cipher.PBEWithSHAAnd128BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd128BitRC2");
		put("Cipher.PBEWithSHAAnd40BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd40BitRC2");
	
		put("Cipher.PBES2", "com.lordara.provider.crypto.cipher.PBES2");
	
		put("KeyGenerator.RC4", "com.lordara.provider.crypto.cipher.RC4KeyGenerator");

		put("KeyAgreement.DH", "com.lordara.provider.crypto.dh.DHKeyAgreement");
		put("KeyAgreement.ESDH", "com.lordara.provider.crypto.dh.ESDHKeyAgreement");

		put("KeyPairGenerator.RSA", "com.lordara.provider.crypto.rsa.RSAKeyPairGenerator");
		put("KeyPairGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyPairGenerator");
		put("KeyPairGenerator.DH", "com.lordara.provider.crypto.dh.DHKeyPairGenerator");
		put("KeyPairGenerator.DSA", "com.lordara.provider.crypto.dsa.DSAKeyPairGenerator");
		put("KeyPairGenerator.ECDSA", "com.lordara.provider.crypto.ecdsa.ECDSAKeyPairGenerator");

		// Signature-style names reach the DSA key pair generator through aliases, so
		// KeyPairGenerator lookups for MD5withDSA or SHA1withDSA yield DSAKeyPairGenerator.
		put("Alg.Alias.KeyPairGenerator.MD5withDSA", "DSA");
		put("Alg.Alias.KeyPairGenerator.SHA1withDSA", "DSA");

		put("SecretKeyFactory.RC4", "com.lordara.provider.crypto.cipher.RC4KeyFactory");

		// This PKCS5 entry is the target of the PBE SecretKeyFactory aliases further down; those
		// aliases resolve only because it exists.
		put("SecretKeyFactory.PKCS5",
	"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
	
		// These four PBE names are direct entries to the PKCS5KeyFactory class, while the names in
		// the aliases below reach the same class through the PKCS5 key.
		put("SecretKeyFactory.PBEWithSHAAnd3KeyTripleDES", 
	"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd2KeyTripleDES", 
	"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd128BitRC2", 
	"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd40BitRC2", 
	"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");

		// The helper already aliases DEScbc and the others to the base name. These direct keys are
		// checked before aliases and name the same factory classes the helper registered.
		put("SecretKeyFactory.DEScbc", "com.lordara.provider.crypto.cipher.DESKeyFactory");
		put("SecretKeyFactory.DESedecbc", "com.lordara.provider.crypto.cipher.DESedeKeyFactory");
		put("SecretKeyFactory.RC2cbc", "com.lordara.provider.crypto.cipher.RC2KeyFactory");
		put("SecretKeyFactory.RC5cbc", "com.lordara.provider.crypto.cipher.RC5KeyFactory");


		put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndRC2", "PKCS5");

		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede", 
	"PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede3", 
	"PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC5", "PKCS5");


		put("SecretKeyFactory.HMAC", "com.lordara.provider.crypto.mac.HMACKeyFactory");
		put("Alg.Alias.SecretKeyFactory.HMACwithSHA1", "HMAC");
		put("Alg.Alias.SecretKeyFactory.HMACwithMD5", "HMAC");
		put("Alg.Alias.SecretKeyFactory.HMACwithHAS160", "HMAC");
	
		// MAC key factories are aliases onto the block-cipher SecretKeyFactory entries that
		// registerCipherModes wrote for DES and DESede.
		put("Alg.Alias.SecretKeyFactory.MACwithDES", "DES");
		put("Alg.Alias.SecretKeyFactory.MACwithDESede", "DESede");

		put("KeyFactory.RSA", "com.lordara.provider.crypto.rsa.RSAKeyFactory");
		put("KeyFactory.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
		put("KeyFactory.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
		put("KeyFactory.DH", "com.lordara.provider.crypto.dh.DHKeyFactory");
		put("KeyFactory.DSA", "com.lordara.provider.crypto.dsa.DSAKeyFactory");
		put("KeyFactory.ECDSA", "com.lordara.provider.crypto.ecdsa.ECDSAKeyFactory");

		put("MessageDigest.HAS160", "com.lordara.provider.crypto.md.HAS160");
		// Each SHA-2 digest is a direct entry under both the hyphenated and the unhyphenated name.
		// SHA-1 has one direct entry, and the name SHA1 reaches it through the alias below.
		put("MessageDigest.SHA-1", "com.lordara.provider.crypto.md.SHA1");
		put("MessageDigest.SHA-256", "com.lordara.provider.crypto.md.SHA256");
		put("MessageDigest.SHA-384", "com.lordara.provider.crypto.md.SHA384");
		put("MessageDigest.SHA-512", "com.lordara.provider.crypto.md.SHA512");
		put("MessageDigest.SHA-224", "com.lordara.provider.crypto.md.SHA224");
		put("MessageDigest.SHA256", "com.lordara.provider.crypto.md.SHA256");
		put("MessageDigest.SHA384", "com.lordara.provider.crypto.md.SHA384");
		put("MessageDigest.SHA512", "com.lordara.provider.crypto.md.SHA512");
		put("MessageDigest.SHA224", "com.lordara.provider.crypto.md.SHA224");

		put("Alg.Alias.MessageDigest.SHA1", "SHA-1");

		put("MessageDigest.MD5", "com.lordara.provider.crypto.md.MD5");
		put("MessageDigest.RIPEMD160", "com.lordara.provider.crypto.md.RIPEMD160");

		put("AlgorithmParameters.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
		put("AlgorithmParameters.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
		put("AlgorithmParameterGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");
		put("AlgorithmParameterGenerator.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");
		
		put("AlgorithmParameters.DSA", "com.lordara.provider.crypto.dsa.DSAParameters");
		put("AlgorithmParameterGenerator.DSA", "com.lordara.provider.crypto.dsa.DSAParameterGenerator");
		put("AlgorithmParameters.DH", "com.lordara.provider.crypto.dh.DHParameters");
		put("AlgorithmParameterGenerator.DH", "com.lordara.provider.crypto.dh.DHParameterGenerator");
		put("AlgorithmParameters.PBE", "com.lordara.provider.crypto.cipher.PBEParameters");
		put("AlgorithmParameterGenerator.PBE", "com.lordara.provider.crypto.cipher.PBEParameterGenerator");

		// AlgorithmParameters are registered per algorithm, with mode-suffixed aliases such as
		// DEScbc, SEEDecb or RC5cfb pointing back to the base name.
		put("AlgorithmParameters.DES", "com.lordara.provider.crypto.cipher.DESParameters");
	
		put("Alg.Alias.AlgorithmParameters.DEScbc", "DES");
		put("Alg.Alias.AlgorithmParameters.DESofb", "DES");
		put("Alg.Alias.AlgorithmParameters.DEScfb", "DES");

		put("AlgorithmParameters.SEED", "com.lordara.provider.crypto.cipher.SEEDParameters");
	
		put("Alg.Alias.AlgorithmParameters.SEEDecb", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDcbc", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDofb", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDcfb", "SEED");

		put("AlgorithmParameters.ARIA", "com.lordara.provider.crypto.cipher.ARIAParameters");

		put("Alg.Alias.AlgorithmParameters.ARIAecb", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAcbc", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAofb", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAcfb", "ARIA");

		put("AlgorithmParameters.DESede", 
	"com.lordara.provider.crypto.cipher.DESedeParameters");
	
		put("Alg.Alias.AlgorithmParameters.DESedecbc", "DESede");
		put("Alg.Alias.AlgorithmParameters.DESedeofb", "DESede");
		put("Alg.Alias.AlgorithmParameters.DESedecfb", "DESede");

		put("AlgorithmParameters.RC2", 
	"com.lordara.provider.crypto.cipher.RC2Parameters");

		put("Alg.Alias.AlgorithmParameters.RC2cbc", "RC2");
		put("Alg.Alias.AlgorithmParameters.RC2ofb", "RC2");
		put("Alg.Alias.AlgorithmParameters.RC2cfb", "RC2");

		put("AlgorithmParameters.RC5", 
	"com.lordara.provider.crypto.cipher.RC5Parameters");
	
		put("Alg.Alias.AlgorithmParameters.RC5cbc", "RC5");
		put("Alg.Alias.AlgorithmParameters.RC5ofb", "RC5");
		put("Alg.Alias.AlgorithmParameters.RC5cfb", "RC5");

		// HMAC
		put("Mac.HMACwithHAS160", "com.lordara.provider.crypto.mac.HMACwithHAS160");
		put("Mac.HMACwithSHA1", "com.lordara.provider.crypto.mac.HMACwithSHA1");
		// The HmacSHA1-style names are aliases onto the HMACwith entries; HMACwithHAS160 has no
		// such alias in this table.
		put("Alg.Alias.Mac.HmacSHA1", "HMACwithSHA1");
		put("Mac.HMACwithMD5", "com.lordara.provider.crypto.mac.HMACwithMD5");
		put("Alg.Alias.Mac.HmacMD5", "HMACwithMD5");

		// MAC 
		put("Mac.MACwithDES", "com.lordara.provider.crypto.mac.MACwithDES");
		put("Mac.MACwithDESede", "com.lordara.provider.crypto.mac.MACwithDESede");
		// TDES is a second name for the DESede MAC class.
		put("Mac.MACwithTDES", "com.lordara.provider.crypto.mac.MACwithDESede");

		// PBMAC
		put("Mac.PBMAC1", "com.lordara.provider.crypto.mac.PBMAC1");

		put("Mac.HMACwithSHA256", "com.lordara.provider.crypto.mac.HMACwithSHA256");
		put("Alg.Alias.Mac.HmacSHA256", "HMACwithSHA256");
		put("Mac.HMACwithSHA384", "com.lordara.provider.crypto.mac.HMACwithSHA384");
		put("Alg.Alias.Mac.HmacSHA384", "HMACwithSHA384");
		put("Mac.HMACwithSHA512", "com.lordara.provider.crypto.mac.HMACwithSHA512");
		put("Alg.Alias.Mac.HmacSHA512", "HMACwithSHA512");

		put("Mac.HMACwithSHA224", "com.lordara.provider.crypto.mac.HMACwithSHA224");
		put("Alg.Alias.Mac.HmacSHA224", "HMACwithSHA224");

		// RSA
		put("Signature.MD5withRSA", "com.lordara.provider.crypto.rsa.MD5withRSA");
		put("Signature.SHA1withRSA", "com.lordara.provider.crypto.rsa.SHA1withRSA");
		// The bare RSA signature maps to the non-hashed implementation, while names with a digest
		// prefix map to their own classes.
		put("Signature.RSA", "com.lordara.provider.crypto.rsa.NonHashedRSASignature");
			
		// DSA
		put("Signature.MD5withDSA", "com.lordara.provider.crypto.dsa.MD5withDSA");
		put("Signature.SHA1withDSA", "com.lordara.provider.crypto.dsa.SHA1withDSA");	
		put("Signature.NonHashedDSA", "com.lordara.provider.crypto.dsa.NonHashedDSA");

		// KCDSA
		put("Signature.SHA1withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
		put("Signature.MD5withKCDSA", "com.lordara.provider.crypto.kcdsa.MD5withKCDSA");
		put("Signature.HAS160withKCDSA", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");

		// KCDSA1 names reuse the KCDSA signature classes, in line with the KeyFactory and
		// parameter entries that also map KCDSA1 to KCDSA classes.
		put("Signature.SHA1withKCDSA1", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
		put("Signature.HAS160withKCDSA1", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");

		// ECDSA
		put("Signature.SHA1withECDSA",  "com.lordara.provider.crypto.ecdsa.SHA1withECDSA");
		put("Signature.SHA224withECDSA",  "com.lordara.provider.crypto.ecdsa.SHA224withECDSA");
		put("Signature.SHA256withECDSA",   "com.lordara.provider.crypto.ecdsa.SHA256withECDSA");
		put("Signature.SHA384withECDSA",  "com.lordara.provider.crypto.ecdsa.SHA384withECDSA");
		put("Signature.SHA512withECDSA",  "com.lordara.provider.crypto.ecdsa.SHA512withECDSA");

		// RSA-PSS/PKCS#1v2.1
		put("Signature.SHA1withRSAPSS", "com.lordara.provider.crypto.rsa.RSAPSSSignature");
		put("Signature.SHA1withRSAPKCS1v1_5",  "com.lordara.provider.crypto.rsa.RSAPKCS1v15Signature");
		put("Signature.SHA256withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA256withKCDSA");

		put("Signature.SHA224withRSA", "com.lordara.provider.crypto.rsa.SHA224withRSA");
		put("Signature.SHA256withRSA", "com.lordara.provider.crypto.rsa.SHA256withRSA");
		put("Signature.SHA384withRSA", "com.lordara.provider.crypto.rsa.SHA384withRSA");
		put("Signature.SHA512withRSA", "com.lordara.provider.crypto.rsa.SHA512withRSA");

		//Put X509CertificateFactory
		put("CertificateFactory.X.509", "com.lordara.x509.X509CertificateFactory");

		// SecureRandom
		put("SecureRandom.FIPS186-2Appendix3", "com.lordara.provider.crypto.random.FIPS186_2Appendix3");
		put("SecureRandom.X9.17", "com.lordara.provider.crypto.random.X9_17");
	}
	
	
	static Class providerClass;
	/**
	 * Loads a class by name and turns the checked ClassNotFoundException into an unchecked
	 * NoClassDefFoundError whose cause is the original exception, so callers need no throws
	 * clause.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		}
		catch (final ClassNotFoundException cnfe) {
			final NoClassDefFoundError toThrow = new NoClassDefFoundError();
			toThrow.initCause(cnfe);
			throw toThrow;
		}
	}

	/**
	 * Writes the reduced table used when the self-test is active. Block-cipher modes cover only
	 * SEED and ARIA. It has no base Cipher, KeyGenerator or SecretKeyFactory entries for DES,
	 * DESede, RC2, RC5, AES or RC4. DH, DSA and ECDSA are absent, as are the MD5, RIPEMD160 and
	 * SHA-224 digests.
	 */
	public void registerVerifiedAlgorithms()
	{
		// Symmetric Key Algorithms
		registerCipherModes("SEED", "Seed");
		registerCipherModes("ARIA", "Aria");
	
		// Digital Signatures, Public Key Encryption
		put("Cipher.RSA", "com.lordara.provider.crypto.cipher.RSA");
		put("KeyPairGenerator.RSA", "com.lordara.provider.crypto.rsa.RSAKeyPairGenerator");
		put("KeyPairGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyPairGenerator");
	
		// MAC
		put("SecretKeyFactory.HMAC", "com.lordara.provider.crypto.mac.HMACKeyFactory");
		// Only the SHA1 and HAS160 HMAC key-factory aliases are present; HMACwithMD5 has no entry
		// in this table.
		put("Alg.Alias.SecretKeyFactory.HMACwithSHA1", "HMAC");
		put("Alg.Alias.SecretKeyFactory.HMACwithHAS160", "HMAC");
		
		put("KeyFactory.RSA", "com.lordara.provider.crypto.rsa.RSAKeyFactory");
		put("KeyFactory.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
		put("KeyFactory.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAKeyFactory");
	
		//Message Digest
		put("MessageDigest.HAS160", "com.lordara.provider.crypto.md.HAS160");
		put("MessageDigest.SHA-1", "com.lordara.provider.crypto.md.SHA1");
		put("Alg.Alias.MessageDigest.SHA1", "SHA-1");
		put("MessageDigest.SHA-256", "com.lordara.provider.crypto.md.SHA256");
		put("MessageDigest.SHA256", "com.lordara.provider.crypto.md.SHA256");
		put("MessageDigest.SHA-512", "com.lordara.provider.crypto.md.SHA512");
		put("MessageDigest.SHA512", "com.lordara.provider.crypto.md.SHA512");
		put("MessageDigest.SHA-384", "com.lordara.provider.crypto.md.SHA384");
		put("MessageDigest.SHA384", "com.lordara.provider.crypto.md.SHA384");

		// Algorithm Parameters
		put("AlgorithmParameters.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
		put("AlgorithmParameters.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameters");
		put("AlgorithmParameterGenerator.KCDSA", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");
		put("AlgorithmParameterGenerator.KCDSA1", "com.lordara.provider.crypto.kcdsa.KCDSAParameterGenerator");

		// The SEED and ARIA parameter entries and aliases match the full table, so mode-suffixed
		// names such as SEEDcbc resolve here too.
		put("AlgorithmParameters.SEED", "com.lordara.provider.crypto.cipher.SEEDParameters");
	
		put("Alg.Alias.AlgorithmParameters.SEEDecb", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDcbc", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDofb", "SEED");
		put("Alg.Alias.AlgorithmParameters.SEEDcfb", "SEED");

		put("AlgorithmParameters.ARIA", "com.lordara.provider.crypto.cipher.ARIAParameters");

		put("Alg.Alias.AlgorithmParameters.ARIAecb", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAcbc", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAofb", "ARIA");
		put("Alg.Alias.AlgorithmParameters.ARIAcfb", "ARIA");
		

		// Message Authentication Code
		put("Mac.HMACwithHAS160", "com.lordara.provider.crypto.mac.HMACwithHAS160");
		// This alias exists only in this table, so a Mac lookup for HmacHAS160 against this
		// provider succeeds only on an instance whose table came from this method.
		put("Alg.Alias.Mac.HmacHAS160", "HMACwithHAS160");
		put("Mac.HMACwithSHA1", "com.lordara.provider.crypto.mac.HMACwithSHA1");
		put("Alg.Alias.Mac.HmacSHA1", "HMACwithSHA1");

		put("Mac.HMACwithSHA256", "com.lordara.provider.crypto.mac.HMACwithSHA256");
		put("Alg.Alias.Mac.HmacSHA256", "HMACwithSHA256");
		put("Mac.HMACwithSHA384", "com.lordara.provider.crypto.mac.HMACwithSHA384");
		put("Alg.Alias.Mac.HmacSHA384", "HMACwithSHA384");
		put("Mac.HMACwithSHA512", "com.lordara.provider.crypto.mac.HMACwithSHA512");
		put("Alg.Alias.Mac.HmacSHA512", "HMACwithSHA512");


		// Digital Signatures, Public Key Encryption
		put("Signature.SHA1withRSA", "com.lordara.provider.crypto.rsa.SHA1withRSA");
		put("Signature.SHA1withRSAPSS", "com.lordara.provider.crypto.rsa.RSAPSSSignature");
		put("Signature.SHA1withRSAPKCS1v1_5", "com.lordara.provider.crypto.rsa.RSAPKCS1v15Signature");
		put("Signature.SHA1withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
		put("Signature.SHA256withKCDSA", "com.lordara.provider.crypto.kcdsa.SHA256withKCDSA");
		put("Signature.SHA256withRSA", "com.lordara.provider.crypto.rsa.SHA256withRSA");
		put("Signature.SHA384withRSA", "com.lordara.provider.crypto.rsa.SHA384withRSA");
		put("Signature.SHA512withRSA", "com.lordara.provider.crypto.rsa.SHA512withRSA");
		put("Signature.HAS160withKCDSA", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");

		put("Signature.SHA1withKCDSA1", "com.lordara.provider.crypto.kcdsa.SHA1withKCDSA");
		put("Signature.HAS160withKCDSA1", "com.lordara.provider.crypto.kcdsa.HAS160withKCDSA");

		// SecureRandom
		put("SecureRandom.FIPS186-2Appendix3", "com.lordara.provider.crypto.random.FIPS186_2Appendix3");
		put("SecureRandom.X9.17", "com.lordara.provider.crypto.random.X9_17");
		
		//Put X509CertificateFactory
		put("CertificateFactory.X.509", "com.lordara.x509.X509CertificateFactory");

	
		// The following mechanisms enable Password Based Encryption
		put("Cipher.PBEWithSHA1AndSeedcbc",
		"com.lordara.vendor.kftc.PBEWithSHA1AndSeedcbc");
		put("Cipher.PBEWithSHA1AndSeedcbcKICA",
		"com.lordara.vendor.kica.PBEWithSHA1AndSeedcbc");

		// Password-based ciphers keep their DES- and RC2-based variants, although the plain DES
		// and RC2 ciphers have no entries in this table.
		put("Cipher.PBEWithMD2AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD2AndDES");
		put("Cipher.PBEWithMD5AndDES", "com.lordara.provider.crypto.cipher.PBEWithMD5AndDES");
		put("Cipher.PBEWithSHA1AndDES", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndDES");
		put("Cipher.PBEWithMD2AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD2AndRC2");
		put("Cipher.PBEWithMD5AndRC2", "com.lordara.provider.crypto.cipher.PBEWithMD5AndRC2");
		put("Cipher.PBEWithSHA1AndRC2", "com.lordara.provider.crypto.cipher.PBEWithSHA1AndRC2");

		put("Cipher.PBEWithSHAAnd3KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd3KeyTripleDES");
		put("Cipher.PBEWithSHAAnd2KeyTripleDES", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd2KeyTripleDES");
		put("Cipher.PBEWithSHAAnd128BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd128BitRC2");
		put("Cipher.PBEWithSHAAnd40BitRC2", "com.lordara.provider.crypto.cipher.PBEWithSHAAnd40BitRC2");
	
		put("Cipher.PBES2", "com.lordara.provider.crypto.cipher.PBES2");

		put("SecretKeyFactory.PBEWithSHAAnd3KeyTripleDES", 
				"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd2KeyTripleDES", 
				"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd128BitRC2", 
				"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");
		put("SecretKeyFactory.PBEWithSHAAnd40BitRC2", 
				"com.lordara.provider.crypto.cipher.PKCS5KeyFactory");


		// These aliases are written before the PKCS5 entry they point to. Order does not matter
		// for aliases, because createEngine resolves them at lookup time, after the table is
		// complete.
		put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithSHA1AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD5AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithMD2AndRC2", "PKCS5");

		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDES", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndDESede3", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC2", "PKCS5");
		put("Alg.Alias.SecretKeyFactory.PBEWithHmacSHA1AndRC5", "PKCS5");

		put("AlgorithmParameters.PBE", "com.lordara.provider.crypto.cipher.PBEParameters");
		put("AlgorithmParameterGenerator.PBE", "com.lordara.provider.crypto.cipher.PBEParameterGenerator");
		// This entry is the target of the PBE SecretKeyFactory aliases above and names the same
		// class as the four direct PBE factory entries.
		put("SecretKeyFactory.PKCS5", "com.lordara.provider.crypto.cipher.PKCS5KeyFactory");


	}
	
}
