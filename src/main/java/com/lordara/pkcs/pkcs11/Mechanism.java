/*
 * Models a mechanism as a long code with an optional parameter object, and predefines many shared
 * instances, each built by the constructor with a code and no parameter. equals matches on the
 * code and then on the parameter, with two nulls counting as equal, while hashCode uses the code
 * alone, so equal mechanisms always hash alike. clone makes a new instance that shares the
 * original's parameter reference. Some names are aliases with one code; they are distinct objects
 * that compare equal through equals.
 */
package com.lordara.pkcs.pkcs11;

import java.util.ResourceBundle;

/**
 * PKCS #11 mechanism: a mechanism type with an optional parameter.
 * <p>This class is used to create a PKCS #11 mechanism.
 */
public class Mechanism implements PKCS11Constants, Cloneable
{
	// Predefined mechanism types.
	public final static Mechanism rsaPkcsKeyPairGen = new Mechanism (0x00000000L);
	/**
	 * Each predefined constant comes from the one-argument constructor, so its parameter is null
	 * and it equals any other Mechanism with the same code and no parameter; for example new
	 * Mechanism(0x00000001L).equals(rsaPkcs) is true.
	 */
	public final static Mechanism rsaPkcs = new Mechanism (0x00000001L);
	public final static Mechanism rsa9796 = new Mechanism (0x00000002L);
	public final static Mechanism rsaX509 = new Mechanism (0x00000003L);

	/**
	 * The codes in this run climb by one from 0x4 to 0x9; with the four constants above they cover
	 * every code from 0x0 to 0x9 without a gap.
	 */
	public final static Mechanism md2RsaPkcs = new Mechanism (0x00000004L);
	public final static Mechanism md5RsaPkcs = new Mechanism (0x00000005L);
	public final static Mechanism sha1RsaPkcs = new Mechanism (0x00000006L);
	public final static Mechanism ripemd128RsaPkcs = new Mechanism (0x00000007L);
	public final static Mechanism ripemd160RsaPkcs = new Mechanism (0x00000008L);
	public final static Mechanism rsaPkcsOaep = new Mechanism (0x00000009L);
	/**
	 * Codes are written in hex, so 0x10 here follows 0x9 directly, and the step after 0x12 two
	 * lines on goes to 0x20.
	 */
	public final static Mechanism rsaX931KeyPairGen = new Mechanism (0x00000010L);
	public final static Mechanism rsaX931 = new Mechanism (0x00000011L);
	public final static Mechanism sha1RsaX931 = new Mechanism (0x00000012L);
	public final static Mechanism rsaPkcsPss = new Mechanism (0x00000020L);
	public final static Mechanism sha1RsaPkcsPss = new Mechanism (0x00000021L);

	/**
	 * Each block below takes its own hex range, such as 0x100 to 0x105 here, with the upper digits
	 * marking the block and the low digit counting within it.
	 */
	public final static Mechanism dsaKeyPairGen = new Mechanism (0x00000100L);
	public final static Mechanism dsa = new Mechanism (0x00000101L);
	public final static Mechanism dsaSha1 = new Mechanism (0x00000102L);
	public final static Mechanism dsaSha224 = new Mechanism (0x00000103L);
	public final static Mechanism dsaSha256 = new Mechanism (0x00000104L);
	public final static Mechanism dsaSha384 = new Mechanism (0x00000105L);

	public final static Mechanism dhPkcsKeyPairGen = new Mechanism (0x00000110L);
	public final static Mechanism dhPkcsDerive = new Mechanism (0x00000111L);

	public final static Mechanism x942DhKeyPairGen = new Mechanism (0x00000120L);
	public final static Mechanism x942DhDerive = new Mechanism (0x00000121L);
	public final static Mechanism x942DhHybridDerive = new Mechanism (0x00000122L);
	public final static Mechanism x942MqvDerive = new Mechanism (0x00000123L);

	/**
	 * Codes 0x124 and 0x125 continue straight on from x942MqvDerive at 0x123, and the block then
	 * skips to 0x130; no code in this block is used by any other constant in the class.
	 */
	public final static Mechanism sha256RsaPkcs = new Mechanism (0x00000124L);
	public final static Mechanism sha384RsaPkcs = new Mechanism (0x00000125L);
	public final static Mechanism sha512RsaPkcs = new Mechanism (0x00000130L);
	public final static Mechanism sha256RsaPkcsPss = new Mechanism (0x00000131L);
	public final static Mechanism sha384RsaPkcsPss = new Mechanism (0x00000132L);
	public final static Mechanism sha512RsaPkcsPss = new Mechanism (0x00000133L);
	public final static Mechanism sha224RsaPkcs = new Mechanism (0x00000134L);
	public final static Mechanism sha224RsaPkcsPss = new Mechanism (0x00000135L);
	public final static Mechanism sha512_256RsaPkcs = new Mechanism (0x00000136L);

	public final static Mechanism rc2KeyGen = new Mechanism (0x00000140L);
	public final static Mechanism rc2Ecb = new Mechanism (0x00000141L);
	public final static Mechanism rc2Cbc = new Mechanism (0x00000142L);
	public final static Mechanism rc2Mac = new Mechanism (0x00000143L);
	public final static Mechanism rc2MacGeneral = new Mechanism (0x00000144L);
	public final static Mechanism rc2CbcPad = new Mechanism (0x00000145L);

	/**
	 * The 0x200 row runs into the next block: desKeyGen takes 0x202 right after rc4 at 0x201, and
	 * desEcb then resumes at 0x210.
	 */
	public final static Mechanism rc4KeyGen = new Mechanism (0x00000200L);
	public final static Mechanism rc4 = new Mechanism (0x00000201L);

	public final static Mechanism desKeyGen = new Mechanism (0x00000202L);
	public final static Mechanism desEcb = new Mechanism (0x00000210L);
	public final static Mechanism desCbc = new Mechanism (0x00000211L);
	public final static Mechanism desCbcPad = new Mechanism (0x00000212L);

	/**
	 * des3Ecb at 0x222 ends the 0x220 row, and the rest of this block continues at 0x230 to 0x232.
	 */
	public final static Mechanism des2KeyGen = new Mechanism (0x00000220L);
	public final static Mechanism des3KeyGen = new Mechanism (0x00000221L);
	public final static Mechanism des3Ecb = new Mechanism (0x00000222L);
	public final static Mechanism des3Cbc = new Mechanism (0x00000230L);
	public final static Mechanism des3CbcPad = new Mechanism (0x00000231L);
	public final static Mechanism des3Mac = new Mechanism (0x00000232L);

	/**
	 * Blank lines separate the constants from here to cast3CbcPad, but the codes still climb by
	 * one within each row: 0x240 to 0x242, 0x300 to 0x305 and 0x310 to 0x315.
	 */
	public final static Mechanism cdmfKeyGen = new Mechanism (0x00000240L);

	public final static Mechanism cdmfEcb = new Mechanism (0x00000241L);

	public final static Mechanism cdmfCbc = new Mechanism (0x00000242L);

	public final static Mechanism castKeyGen = new Mechanism (0x00000300L);

	public final static Mechanism castEcb = new Mechanism (0x00000301L);

	public final static Mechanism castCbc = new Mechanism (0x00000302L);

	public final static Mechanism castMac = new Mechanism (0x00000303L);

	public final static Mechanism castMacGeneral = new Mechanism (0x00000304L);

	public final static Mechanism castCbcPad = new Mechanism (0x00000305L);

	public final static Mechanism cast3KeyGen = new Mechanism (0x00000310L);

	public final static Mechanism cast3Ecb = new Mechanism (0x00000311L);

	public final static Mechanism cast3Cbc = new Mechanism (0x00000312L);

	public final static Mechanism cast3Mac = new Mechanism (0x00000313L);

	public final static Mechanism cast3MacGeneral = new Mechanism (0x00000314L);

	public final static Mechanism cast3CbcPad = new Mechanism (0x00000315L);
	/**	Same type as <i>cast128KeyGen</i>.
	 */
	public final static Mechanism cast5KeyGen = new Mechanism (0x00000320L);
	/**	Same type as <i>cast5KeyGen</i>.
	 */
	public final static Mechanism cast128KeyGen = new Mechanism (0x00000320L);
	/**	Same type as <i>cast128Ecb</i>.
	 */
	public final static Mechanism cast5Ecb = new Mechanism (0x00000321L);
	/**	Same type as <i>cast5Ecb</i>.
	 */
	public final static Mechanism cast128Ecb = new Mechanism (0x00000321L);
	/**	Same type as <i>cast128Cbc</i>.
	 */
	public final static Mechanism cast5Cbc = new Mechanism (0x00000322L);
	/**	Same type as <i>cast5Cbc</i>.
	 */
	public final static Mechanism cast128Cbc = new Mechanism (0x00000322L);
	/**	Same type as <i>cast128Mac</i>.
	 */
	public final static Mechanism cast5Mac = new Mechanism (0x00000323L);
	/**	Same type as <i>cast5Mac</i>.
	 */
	public final static Mechanism cast128Mac = new Mechanism (0x00000323L);
	/**	Same type as <i>cast128MacGeneral</i>.
	 */
	public final static Mechanism cast5MacGeneral = new Mechanism (0x00000324L);
	/**	Same type as <i>cast5MacGeneral</i>.
	 */
	public final static Mechanism cast128MacGeneral = new Mechanism (0x00000324L);
	/**	Same type as <i>cast128CbcPad</i>.
	 */
	public final static Mechanism cast5CbcPad = new Mechanism (0x00000325L);
	/**	Same type as <i>cast5CbcPad</i>.
	 */
	public final static Mechanism cast128CbcPad = new Mechanism (0x00000325L);

	/**
	 * The cast5 and cast128 pairs above, like the pbeMd5Cast5Cbc and pbeSha1Cast5Cbc pairs further
	 * down, are separate objects sharing one code per pair; equals returns true between them
	 * because both parameters are null, while == returns false, so compare them with equals.
	 */
	public final static Mechanism ideaKeyGen = new Mechanism (0x00000330L);
	public final static Mechanism ideaEcb = new Mechanism (0x00000331L);
	public final static Mechanism ideaCbc = new Mechanism (0x00000332L);
	public final static Mechanism ideaMac = new Mechanism (0x00000333L);
	public final static Mechanism ideaMacGeneral = new Mechanism (0x00000334L);
	public final static Mechanism ideaCbcPad = new Mechanism (0x00000335L);

	/**
	 * genericSecretKeyGen at 0x340 opens the row that the next five constants continue up to
	 * 0x345.
	 */
	public final static Mechanism genericSecretKeyGen = new Mechanism (0x00000340L);


	public final static Mechanism concatenateBaseAndKey = new Mechanism (0x00000341L);
	public final static Mechanism concatenateBaseAndData = new Mechanism (0x00000342L);
	public final static Mechanism concatenateDataAndBase = new Mechanism (0x00000343L);
	public final static Mechanism xorBaseAndData = new Mechanism (0x00000344L);
	public final static Mechanism extractKeyFromKey = new Mechanism (0x00000345L);

	/**
	 * This block is not contiguous: 0x350, then 0x360, then 0x362 to 0x365, skipping 0x361.
	 */
	public final static Mechanism ssl3PreMasterKeyGen = new Mechanism (0x00000350L);
	public final static Mechanism ssl3MasterKeyDerive = new Mechanism (0x00000360L);
	public final static Mechanism ssl3KeyAndMacDerive = new Mechanism (0x00000362L);

	public final static Mechanism ssl3MasterKeyDeriveDh = new Mechanism (0x00000363L);
	public final static Mechanism tlsPrf = new Mechanism (0x00000364L);
	public final static Mechanism ssl3Md5Mac = new Mechanism (0x00000365L);
	public final static Mechanism ssl3Sha1Mac = new Mechanism (0x00000370L);

	/**
	 * These codes mix rows: 0x371 and 0x372 follow ssl3Sha1Mac at 0x370, and the run then resumes
	 * at 0x380, 0x381, 0x390, 0x391 and 0x392.
	 */
	public final static Mechanism md5KeyDerivation = new Mechanism (0x00000371L);
	public final static Mechanism md2KeyDerivation = new Mechanism (0x00000372L);
	public final static Mechanism sha1KeyDerivation = new Mechanism (0x00000380L);

	public final static Mechanism sha256KeyDerivation = new Mechanism (0x00000381L);
	public final static Mechanism sha384KeyDerivation = new Mechanism (0x00000390L);
	public final static Mechanism sha512KeyDerivation = new Mechanism (0x00000391L);
	public final static Mechanism sha224KeyDerivation = new Mechanism (0x00000392L);

	/**
	 * The 0x3a0 row runs to 0x3ab, using the hex digits a and b for its last two codes, with 0x3a4
	 * and 0x3a5 each shared by two names.
	 */
	public final static Mechanism pbeMd2DesCbc = new Mechanism (0x000003a0L);
	public final static Mechanism pbeMd5DesCbc = new Mechanism (0x000003a1L);
	public final static Mechanism pbeMd5CastCbc = new Mechanism (0x000003a2L);
	public final static Mechanism pbeMd5Cast3Cbc = new Mechanism (0x000003a3L);
	public final static Mechanism pbeMd5Cast5Cbc = new Mechanism (0x000003a4L);
	/**	Same type as <i>pbeMd5Cast5Cbc</i>.
	 */
	public final static Mechanism pbeMd5Cast128Cbc = new Mechanism (0x000003a4L);
	public final static Mechanism pbeSha1Cast5Cbc = new Mechanism (0x000003a5L);
	/**	Same type as <i>pbeSha1Cast5Cbc</i>.
	 */
	public final static Mechanism pbeSha1Cast128Cbc = new Mechanism (0x000003a5L);
	public final static Mechanism pbeSha1Rc4128 = new Mechanism (0x000003a6L);
	public final static Mechanism pbeSha1Rc440 = new Mechanism (0x000003a7L);
	public final static Mechanism pbeSha1Des3EdeCbc = new Mechanism (0x000003a8L);
	public final static Mechanism pbeSha1Des2EdeCbc = new Mechanism (0x000003a9L);
	public final static Mechanism pbeSha1Rc2128Cbc = new Mechanism (0x000003aaL);
	public final static Mechanism pbeSha1Rc240Cbc = new Mechanism (0x000003abL);

	/**
	 * pkcs5Pbkd2, pbaSha1WithSha1Hmac and the pair of key-wrap constants each open a row of their
	 * own at 0x3b0, 0x3c0 and 0x400.
	 */
	public final static Mechanism pkcs5Pbkd2 = new Mechanism (0x000003b0L);

	public final static Mechanism pbaSha1WithSha1Hmac = new Mechanism (0x000003c0L);

	public final static Mechanism keyWrapLynks = new Mechanism (0x00000400L);
	public final static Mechanism keyWrapSetOaep = new Mechanism (0x00000401L);

	/**
	 * The 0x1000 block fills 0x1000 to 0x100a, then continues at 0x1010, 0x1011, 0x1020 and 0x1030
	 * to 0x1035, and ecKeyPairGen below takes 0x1036 right after ecdsaKeyPairGenAlt.
	 */
	public final static Mechanism skipjackKeyGen = new Mechanism (0x00001000L);
	public final static Mechanism skipjackEcb64 = new Mechanism (0x00001001L);
	public final static Mechanism skipjackCbc64 = new Mechanism (0x00001002L);
	public final static Mechanism skipjackOfb64 = new Mechanism (0x00001003L);
	public final static Mechanism skipjackCfb64 = new Mechanism (0x00001004L);
	public final static Mechanism skipjackCfb8 = new Mechanism (0x00001005L);
	public final static Mechanism skipjackWrap = new Mechanism (0x00001006L);
	public final static Mechanism skipjackPrivateWrap = new Mechanism (0x00001007L);
	public final static Mechanism skipjackRelayx = new Mechanism (0x00001008L);
	public final static Mechanism keaKeyPairGen = new Mechanism (0x00001009L);
	public final static Mechanism keaKeyDerive = new Mechanism (0x0000100aL);
	public final static Mechanism fortezzaTimestamp = new Mechanism (0x00001010L);
	public final static Mechanism batonKeyGen = new Mechanism (0x00001011L);
	public final static Mechanism batonEcb128 = new Mechanism (0x00001020L);
	public final static Mechanism batonEcb96 = new Mechanism (0x00001030L);
	public final static Mechanism batonCbc128 = new Mechanism (0x00001031L);
	public final static Mechanism batonCounter = new Mechanism (0x00001032L);
	public final static Mechanism batonShuffle = new Mechanism (0x00001033L);
	public final static Mechanism batonWrap = new Mechanism (0x00001034L);
	public final static Mechanism ecdsaKeyPairGenAlt = new Mechanism (0x00001035L);

	public final static Mechanism ecKeyPairGen = new Mechanism (0x00001036L);
	/**
	 * Codes 0x1040 to 0x1042 and then 0x1060 to 0x1064 follow, so aesKeyGen at 0x1064 shares its
	 * row with the wrap constants before it.
	 */
	public final static Mechanism ecdsa = new Mechanism (0x00001040L);
	public final static Mechanism ecdsaSha1 = new Mechanism (0x00001041L);
	public final static Mechanism ecdh1Derive = new Mechanism (0x00001042L);
	public final static Mechanism ecdh1CofactorDerive = new Mechanism (0x00001060L);
	public final static Mechanism ecmqvDerive = new Mechanism (0x00001061L);
	public final static Mechanism ecdhAesKeyWrap = new Mechanism (0x00001062L);
	public final static Mechanism rsaAesKeyWrap = new Mechanism (0x00001063L);

	public final static Mechanism aesKeyGen = new Mechanism (0x00001064L);
	public final static Mechanism aesEcb = new Mechanism (0x00001065L);
	public final static Mechanism aesCbc = new Mechanism (0x00001070L);
	/**
	 * vendorDefined, at 0x80000000L, is the smallest predefined code with bit 31 set; it sits
	 * among the AES entries although its code is larger than every other code except the lettered
	 * vendor codes.
	 */
	public final static Mechanism vendorDefined = new Mechanism (0x80000000L);
	/**
	 * The 0x40 row is listed after much larger codes; declaration order only fixes the order in
	 * which the static fields are initialised, which has no effect here because the constructor
	 * reads no static field.
	 */
	public final static Mechanism sha1 = new Mechanism (0x00000040L);
	public final static Mechanism sha1Hmac = new Mechanism (0x00000041L);
	public final static Mechanism sha1HmacGeneral = new Mechanism (0x00000042L);
	/**
	 * The AES run resumes at 0x1080 and steps by one to 0x1085, then jumps to 0x1089 and 0x108A,
	 * where the upper-case A is the same hex digit as a lower-case a.
	 */
	public final static Mechanism aesCbcPad = new Mechanism (0x00001080L);
	public final static Mechanism aesOfb = new Mechanism (0x00001081L);
	public final static Mechanism aesCfb64 = new Mechanism (0x00001082L);
	public final static Mechanism aesCfb8 = new Mechanism (0x00001083L);
	public final static Mechanism aesCfb128 = new Mechanism (0x00001084L);
	public final static Mechanism aesMac = new Mechanism (0x00001085L);
	public final static Mechanism aesMacGeneral = new Mechanism (0x00001089L);
	public final static Mechanism aesCbcEncryptData = new Mechanism (0x0000108AL);
	/**
	 * The 0x560 row runs from 0x560 to 0x567 with one name per code; sha1HmacAlt at 0x562 and
	 * sha1Hmac at 0x41 have different codes, so they never compare equal.
	 */
	public final static Mechanism md5Hmac = new Mechanism (0x00000560L);
	public final static Mechanism md5HmacGeneral = new Mechanism (0x00000561L);
	public final static Mechanism sha1HmacAlt = new Mechanism (0x00000562L);
	public final static Mechanism sha224Hmac = new Mechanism (0x00000563L);
	public final static Mechanism sha256Hmac = new Mechanism (0x00000564L);
	public final static Mechanism sha384Hmac = new Mechanism (0x00000565L);
	public final static Mechanism sha512Hmac = new Mechanism (0x00000566L);
	public final static Mechanism sha512TruncatedHmac = new Mechanism (0x00000567L);
	/**
	 * The vendorDefinedA to vendorDefinedH codes all have bit 31 set, so hashCode returns negative
	 * ints for them; their letters do not follow code order, as F at 0xde436987L falls between C
	 * and D, and H at 0xde43698bL comes before G at 0xde436992L.
	 */
	public final static Mechanism vendorDefinedA = new Mechanism (0xde436984L);
	public final static Mechanism vendorDefinedB = new Mechanism (0xde436985L);
	public final static Mechanism vendorDefinedC = new Mechanism (0xde436986L);
	public final static Mechanism vendorDefinedD = new Mechanism (0xde436988L);
	public final static Mechanism vendorDefinedE = new Mechanism (0xde436989L);
	public final static Mechanism vendorDefinedF = new Mechanism (0xde436987L);
	public final static Mechanism vendorDefinedG = new Mechanism (0xde436992L);
	public final static Mechanism vendorDefinedH = new Mechanism (0xde43698bL);

	/**	Resource Bundle holding the Mechanism texts.
	 */
	private static ResourceBundle messageBundle =
		ResourceBundle.getBundle ("com.lordara.i18n.pkcs.pkcs11.Mechanism_Text");

	/**
	 * value is the mechanism code and the only input to hashCode; equals also needs matching codes
	 * before it looks at parameter.
	 */
	protected long value;
	/**
	 * parameter is null for every predefined constant and every fresh construction; a non-null
	 * parameter needs a meaningful equals, because Mechanism.equals hands the comparison to it.
	 */
	protected Object parameter;

	/**
	 * The code is stored without any check, so any long is accepted, including a predefined code;
	 * such an instance equals that constant but is a different object.
	 */
	public Mechanism (long value)
	{
		this.value = value;
	}

	/**
	 * The copy is built through the public constructor instead of super.clone(), so this never
	 * throws CloneNotSupportedException and always returns a plain Mechanism, even when called on
	 * a subclass.
	 */
	public Object clone ()
	{
		Mechanism m = new Mechanism (value);
		// Only the reference is copied, so the clone and the original share one parameter object
		// and a change made through one is visible through the other.
		m.parameter = parameter;
		return m;
	}

	/**
	 * Equal means a Mechanism with the same code and a matching parameter: two nulls match, a null
	 * against a non-null does not, and two non-nulls match when parameter.equals says so.
	 */
	public boolean equals (Object o)
	{
		boolean equal = false;
		if (o instanceof Mechanism) {
			Mechanism m = (Mechanism)o;
			if (m.value == value) {
				// Checking this side's parameter first avoids calling equals on null; when it is
				// non-null and the other side's is null, parameter.equals(null) returns false
				// under the Object contract.
				if (parameter != null) {
					equal = parameter.equals (m.parameter);
				} else {
					equal = m.parameter == null;
				}
			}
		}
		return equal;
	}

	/**
	 * Only the code feeds the hash, so mechanisms that differ only in parameter collide, and equal
	 * mechanisms, which must share a code, always hash alike.
	 */
	public int hashCode ()
	{
		// The cast keeps the low 32 bits; every predefined code fits in 32 bits, so distinct
		// predefined codes give distinct hashes, but codes with bit 31 set come out negative, e.g.
		// 0x80000000L gives -2147483648.
		return (int)value;
	}

	/**	Returns null; no text form is provided.
	 *
	 * @return null.
	 */
	public String toString()
	{
		// Concatenating a Mechanism into a string therefore yields the text null, because
		// String.valueOf turns the null result into "null".
		return null;
	}
}
