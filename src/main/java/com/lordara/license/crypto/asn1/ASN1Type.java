package com.lordara.license.crypto.asn1;

/**
 * ASN.1 타입들을 정의해 놓은 클래스. 이 클래스 역시 런타임시에 클래스 매핑을 제어할수 있도록 한다.
 */

public class ASN1Type implements ASN1Constant, Cloneable {

	/**
	 * Cached loaded classes. registerClasses reuses them on later calls instead of loading again.
	 */
	private static Class sequenceClass = null;

	private static Class generalizedTimeClass = null;

	private static Class utcTimeClass = null;

	private static Class octetStringClass = null;

	private static Class nullClass = null;

	private static Class integerClass = null;

	private static Class objectIdClass = null;

	private static Class booleanClass = null;

	private static Class bitStringClass = null;

	private static Class conSpecClass = null;

	private static Class setClass = null;

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type unknownType = new ASN1Type(0x00, "UNKNOWN",
			0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type booleanType = new ASN1Type(0x01, "BOOLEAN",
			0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type integerType = new ASN1Type(0x02, "INTEGER",
			0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type bitStringType = new ASN1Type(0x03,
			"BIT STRING", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type octetStringType = new ASN1Type(0x04,
			"OCTET STRING", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type nullType = new ASN1Type(0x05, "NULL", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type objectIdType = new ASN1Type(0x06,
			"OBJECT IDENTIFIER", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type enumeratedType = new ASN1Type(0x0a,
			"ENUMERATED", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type sequenceType = new ASN1Type(0x10, "SEQUENCE",
			0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type setType = new ASN1Type(0x11, "SET", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type utf8StringType = new ASN1Type(0x0c,
			"UTF8String", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type numericStringType = new ASN1Type(0x12,
			"NumericString", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type printableStringType = new ASN1Type(0x13,
			"PrintableString", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type t61StringType = new ASN1Type(0x14,
			"T61String", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type ia5StringType = new ASN1Type(0x16,
			"IA5String", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type utcTimeType = new ASN1Type(0x17, "UTCTime",
			0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type generalizedTimeType = new ASN1Type(0x18,
			"GeneralizedTime", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type visibleStringType = new ASN1Type(0x1a,
			"VisibleString", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type generalStringType = new ASN1Type(0x1b,
			"GeneralString", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type uniStringType = new ASN1Type(0x1e,
			"UNIString", 0x00);

	/**
	 * ASN1 구성타입정의
	 */
	public static final ASN1Type contextSpecificType = new ASN1Type(0x80,
			"CONTEXT-SPECIFIC", 0x80);

	/**
	 * Registry key for every context-specific type: tag 0, class 0x80. createInstance looks this
	 * key up and then rewrites the tag number.
	 */
	private static final ASN1Type contextSpecificTag = new ASN1Type(0x00,
			"CONTEXT-SPECIFIC", 0x80);

	/**
	 * Class initialization fails with NoClassDefFoundError if ASN1 cannot be loaded.
	 */
	private static final Class asn1BaseClass = loadClass("com.lordara.license.crypto.asn1.ASN1");

	private static final ASN1Register registry = new ASN1Register();

	// 타입 상수와 registry 가 초기화된 뒤에 구현 클래스들을 등록한다.
	static {
		registerClasses();
	}

	/**
	 * 본 ASN.1 객체 타입의 태그 번호. X.209 에 정의된 값을 그대로 사용한다.
	 */
	protected int tagNumber;

	/**
	 * 본 ASN.1 객체 타입의 타입 이름을 나타내는 문자열.
	 */
	protected String typeName;

	/**
	 * 본 ASN.1 객체의 타입 분류를 위한 분류번호. X.209 에 정의된 값을 그대로 사용한다.
	 */
	protected int tagClass;

	public ASN1Type(int tagNumber, String typeName, int classId) {
		this.tagNumber = tagNumber;
		this.typeName = typeName;
		this.tagClass = classId;
	}

	/**
	 * 주어진 타입의 ASN.1 객체를 만들어 낸다. registry 를 이용해서 그 타입에 매핑된 클래스를
	 * 찾아낸 후 이클래스의 instance 를 생성한다.
	 * 
	 * @param baseType
	 *            타입
	 * @return ASN.1 객체
	 * @exception InstantiationException
	 *                인스턴스 생성 예외
	 */
	static ASN1 createInstance(ASN1Type baseType) throws InstantiationException {
		// A null type is treated as NULL.
		if (baseType == null) {
			baseType = nullType;
		}

		ASN1 content = null;

		// Types with no registered class make getInstance throw InstantiationException. Examples
		// are ENUMERATED, UTF8String and any APPLICATION type.
		if (baseType.tagClass != 0x80) {
			// Caching is off, so each call returns a fresh object.
			content = (ASN1) registry
					.getInstance(asn1BaseClass, baseType, false);
		} else {

			content = (ASN1) registry.getInstance(asn1BaseClass,
					contextSpecificTag, false);
			if (content == null) {
				throw new InstantiationException("asn1 is null");
			}

			// Carries the requested tag onto the new object's type. For example, a
			// context-specific type with tag 3 yields a ConSpec whose type tag is 3.
			content.type.tagNumber = baseType.tagNumber;
		}

		return content;
	}

	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Public and repeatable. Registering again maps the same keys to the same classes.
	 */
	public static void registerClasses() {

		ASN1Type localInstance = bitStringType;
		Class implementationClass;
		if (bitStringClass != null) {
			implementationClass = bitStringClass;
		} else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.BitString");
			bitStringClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = booleanType;
		if (booleanClass != null)
			implementationClass = booleanClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.BOOLEAN");
			booleanClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = objectIdType;
		if (objectIdClass != null)
			implementationClass = objectIdClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.ObjectID");
			objectIdClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = integerType;
		if (integerClass != null)
			implementationClass = integerClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.INTEGER");
			integerClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = nullType;
		if (nullClass != null)
			implementationClass = nullClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.NULL");
			nullClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = octetStringType;
		if (octetStringClass != null)
			implementationClass = octetStringClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.OctetString");
			octetStringClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = utcTimeType;
		if (utcTimeClass != null)
			implementationClass = utcTimeClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.UTCTime");
			utcTimeClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = generalizedTimeType;
		if (generalizedTimeClass != null)
			implementationClass = generalizedTimeClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.GeneralizedTime");
			generalizedTimeClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = sequenceType;
		if (sequenceClass != null)
			implementationClass = sequenceClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.SEQUENCE");
			sequenceClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		localInstance = setType;
		if (setClass != null)
			implementationClass = setClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.SET");
			setClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);

		// ConSpec is registered under contextSpecificTag, not contextSpecificType, because that is
		// the key createInstance looks up.
		localInstance = contextSpecificTag;
		if (conSpecClass != null)
			implementationClass = conSpecClass;
		else {
			implementationClass = loadClass("com.lordara.license.crypto.asn1.ConSpec");
			conSpecClass = implementationClass;
		}
		registerClass(localInstance, implementationClass);
	}

	/**
	 * 주어진 타입에 대한 구현 클래스의 매핑을 registry 에 설정한다.
	 * 
	 * @param type
	 *            타입
	 * @param implementationClass
	 *            구현 클래스
	 */
	static void registerClass(ASN1Type type, Class implementationClass) {
		registry.register(asn1BaseClass, type, implementationClass);
	}

	/**
	 * 본 ASN.1 객체 타입의 타입 이름을 가져온다.
	 * 
	 * @return 타입 이름
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * 본 ASN.1 객체의 타입 분류를 나타내는 번호를 가져온다.
	 * 
	 * @return 분류번호
	 */
	public int getTagClass() {
		return tagClass;
	}

	/**
	 * 본 ASN.1 타입을 복제한다.
	 * 
	 * @return 객체
	 */
	public Object clone() {
		// Returns a plain ASN1Type even when called on a subclass.
		return new ASN1Type(tagNumber, typeName, tagClass);
	}

	/**
	 * 본 ASN.1 객체 타입의 태그 번호를 가져온다.
	 * 
	 * @return 태그번호
	 */
	public int getTagNumber() {
		return tagNumber;
	}

	/**
	 * 본 객체와 지정된 객체가 같은지 판단한다.
	 * 
	 * @param anObject
	 *            ASN.1 객체
	 * 
	 * @return true: 같음, false: 다름
	 */
	public boolean equals(Object anObject) {
		boolean retValue = false;
		ASN1Type objType;

		if (anObject instanceof ASN1Type) {
			objType = (ASN1Type) anObject;

			// typeName is ignored, so two types with the same tag and class are equal whatever
			// their names.
			if ((this.tagNumber == objType.tagNumber)
					&& (this.tagClass == objType.tagClass)) {
				retValue = true;
			}
		}

		return retValue;
	}

	/**
	 * 이 ASN1Type 객체의 해쉬 코드를 가져온다.
	 * 
	 * @return 해쉬코드
	 */
	public int hashCode() {
		// Uses the same two fields as equals. Tag 0x10 with class 0 gives 0x10;
		// contextSpecificType gives 0x80000080, a negative int.
		return tagNumber | (tagClass << 24);
	}

	/**
	 * 이 ASN1Type 객체의 내용을 문자열로 표현한다.
	 * 
	 * @return 문자열
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("ASN.1 ");

		// Any class value other than 0x40, 0x80 or 0xc0, including 0, prints as UNIVERSAL.
		if (tagClass == 0x40) {
			buf.append("APPLICATION");
		} else if (tagClass == 0x80) {
			buf.append("CONTEXT-SPECIFIC");
		} else if (tagClass == 0xc0) {
			buf.append("PRIVATE");
		} else {
			buf.append("UNIVERSAL");
		}

		buf.append(" 클래스 [타입명 = " + typeName + " | 태그 번호 = " + tagNumber
				+ "]");

		return buf.toString();
	}
}
