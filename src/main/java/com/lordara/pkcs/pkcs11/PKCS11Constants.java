/*
 * Collects long constants and one Object constant that implementing classes, such as Mechanism,
 * can use by their simple names. Interface fields are implicitly public, static and final, and
 * each long here is a compile-time constant, so the compiler copies its value into every class
 * that uses it, and a changed value only takes effect once those classes are recompiled.
 */
package com.lordara.pkcs.pkcs11;

/**
 * Interface for definition of defaults.
 */
public interface PKCS11Constants
{

	/**	Null equivalent Object.
	 */
	final static Object nullObject = null;

	// Object classes, key types, certificate types, attribute types and mechanism flags, with
	// the values of PKCS #11 v2.20.
	long CKO_DATA = 0x0L;
	long CKO_CERTIFICATE = 0x1L;
	long CKO_PUBLIC_KEY = 0x2L;
	long CKO_PRIVATE_KEY = 0x3L;
	long CKO_SECRET_KEY = 0x4L;
	/**
	 * Each group restarts its own numbering, so CKO_DATA, CKK_RSA and CKC_X_509 are all 0x0; a
	 * value has meaning only alongside the group it was read for.
	 */
	long CKK_RSA = 0x0L;
	long CKK_DSA = 0x1L;
	long CKK_DH = 0x2L;
	long CKK_GENERIC_SECRET = 0x10L;
	long CKK_RC2 = 0x11L;
	long CKK_RC4 = 0x12L;
	long CKK_DES = 0x13L;
	long CKK_DES3 = 0x15L;
	long CKK_RC5 = 0x19L;
	long CKC_X_509 = 0x0L;
	long CKC_X_509_ATTR_CERT = 0x1L;
	long CKA_TOKEN = 0x1L;
	long CKA_PRIVATE = 0x2L;
	long CKA_LABEL = 0x3L;
	long CKA_APPLICATION = 0x10L;
	long CKA_VALUE = 0x11L;
	long CKA_OBJECT_ID = 0x12L;
	long CKA_CERTIFICATE_TYPE = 0x80L;
	long CKA_ISSUER = 0x81L;
	long CKA_SERIAL_NUMBER = 0x82L;
	long CKA_AC_ISSUER = 0x83L;
	long CKA_OWNER = 0x84L;
	long CKA_ATTR_TYPES = 0x85L;
	long CKA_TRUSTED = 0x86L;
	long CKA_KEY_TYPE = 0x100L;
	long CKA_SUBJECT = 0x101L;
	long CKA_ID = 0x102L;
	long CKA_SENSITIVE = 0x103L;
	long CKA_ENCRYPT = 0x104L;
	long CKA_DECRYPT = 0x105L;
	long CKA_WRAP = 0x106L;
	long CKA_UNWRAP = 0x107L;
	long CKA_SIGN = 0x108L;
	long CKA_SIGN_RECOVER = 0x109L;
	long CKA_VERIFY = 0x10AL;
	long CKA_VERIFY_RECOVER = 0x10BL;
	long CKA_DERIVE = 0x10CL;
	long CKA_START_DATE = 0x110L;
	long CKA_END_DATE = 0x111L;
	long CKA_MODULUS = 0x120L;
	long CKA_MODULUS_BITS = 0x121L;
	long CKA_PUBLIC_EXPONENT = 0x122L;
	long CKA_PRIVATE_EXPONENT = 0x123L;
	long CKA_PRIME_1 = 0x124L;
	long CKA_PRIME_2 = 0x125L;
	long CKA_EXPONENT_1 = 0x126L;
	long CKA_EXPONENT_2 = 0x127L;
	long CKA_COEFFICIENT = 0x128L;
	long CKA_PRIME = 0x130L;
	long CKA_SUBPRIME = 0x131L;
	long CKA_BASE = 0x132L;
	long CKA_VALUE_BITS = 0x160L;
	long CKA_VALUE_LEN = 0x161L;
	long CKA_EXTRACTABLE = 0x162L;
	long CKA_LOCAL = 0x163L;
	long CKA_NEVER_EXTRACTABLE = 0x164L;
	long CKA_ALWAYS_SENSITIVE = 0x165L;
	long CKA_MODIFIABLE = 0x170L;
	/**
	 * Each flag is a single distinct bit, so flags combine with | and are tested with &; for
	 * example CKF_SIGN | CKF_VERIFY gives 0x2800.
	 */
	long CKF_ENCRYPT = 0x100L;
	long CKF_DECRYPT = 0x200L;
	long CKF_DIGEST = 0x400L;
	long CKF_SIGN = 0x800L;
	long CKF_SIGN_RECOVER = 0x1000L;
	long CKF_VERIFY = 0x2000L;
	long CKF_VERIFY_RECOVER = 0x4000L;
	long CKF_GENERATE = 0x8000L;
	long CKF_GENERATE_KEY_PAIR = 0x10000L;
	long CKF_WRAP = 0x20000L;
	long CKF_UNWRAP = 0x40000L;
	long CKF_DERIVE = 0x80000L;
}
