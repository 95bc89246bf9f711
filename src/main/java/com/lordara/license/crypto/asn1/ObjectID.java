/*
 * Represents an ASN.1 object identifier as dotted decimal text and converts it to and from its
 * base-128 content bytes. Each public constructor records a description and a short name in two
 * static tables keyed by the dotted string, so the predefined constants fill those tables when the
 * class loads. getDescription and toString read from those tables later. readContent builds the
 * dotted text from the first combined byte and the 7-bit groups that follow, and writeContent
 * emits the same bytes in exactly the reverse order.
 */
package com.lordara.license.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ObjectID extends ASN1 {

    /**
     * Both tables are static and are declared before the constants, so they already exist when the
     * constant initializers run; if they were placed after the constants, the first constructor
     * call would hit a null table during class loading. A later constructor call with the same
     * dotted string overwrites the earlier entry.
     */
    private static Hashtable nameByOid = new Hashtable();
    /**
     * Short names are kept per dotted string; the two-argument constructor stores an empty string
     * here rather than leaving the entry out.
     */
    private static Hashtable shortNameByOid = new Hashtable();

    // X.500 Attribute
    public static ObjectID commonName =
        new ObjectID("2.5.4.3", "일반명", "CN");
    public static ObjectID countryName =
        new ObjectID("2.5.4.6", "국가명", "C");
    public static ObjectID localityName =
        new ObjectID("2.5.4.7", "지역명", "L");
    public static ObjectID stateName =
        new ObjectID("2.5.4.8", "시도명", "ST");
    public static ObjectID streetAddress =
        new ObjectID("2.5.4.9", "세부주소", "STREET");
    public static ObjectID organizationName =
        new ObjectID("2.5.4.10", "기관명", "O");
    public static ObjectID organizationalUnitName =
        new ObjectID("2.5.4.11", "부서명", "OU");
    public static ObjectID title =
        new ObjectID("2.5.4.12", "직위", "T");
    public static ObjectID surname =
        new ObjectID("2.5.4.4", "성", "SN");
    public static ObjectID givenName =
        new ObjectID("2.5.4.42", "이름");
    public static ObjectID initials =
        new ObjectID("2.5.4.43", "이니셜");
    public static ObjectID generationQualifier =
        new ObjectID("2.5.4.44", "세대 한정자");
    public static ObjectID uniqueIdentifier =
        new ObjectID("2.5.4.45", "유일 식별자");
    public static ObjectID dnQualifier =
        new ObjectID("2.5.4.46", "DN 한정자");
    public static ObjectID domainComponent =
        new ObjectID("0.9.2342.19200300.100.1.25", "도메인 구성요소", "DC");

    // PKCS#7
    public static ObjectID pkcs7 =
        new ObjectID("1.2.840.113549.1.7", "PKCS#7");
    public static ObjectID pkcs7Data =
        new ObjectID("1.2.840.113549.1.7.1", "PKCS#7 data");
    public static ObjectID pkcs7SignedData =
        new ObjectID("1.2.840.113549.1.7.2", "PKCS#7 signedData");
    public static ObjectID pkcs7EnvelopedData =
        new ObjectID("1.2.840.113549.1.7.3", "PKCS#7 envelopedData");
    public static ObjectID pkcs7SignedAndEnvelopedData =
        new ObjectID("1.2.840.113549.1.7.4", "PKCS#7 signedAndEnvelopedData");
    public static ObjectID pkcs7DigestedData =
        new ObjectID("1.2.840.113549.1.7.5", "PKCS#7 digestedData");
    public static ObjectID pkcs7EncryptedData =
        new ObjectID("1.2.840.113549.1.7.6", "PKCS#7 encryptedData");

    // certificate trust list
    public static ObjectID certTrustList =
        new ObjectID("1.3.6.1.4.1.311.10.1", "인증서 신뢰 목록");

    // PKCS#9
    public static ObjectID pkcs9 =
        new ObjectID("1.2.840.113549.1.9", "PKCS#9");
    public static ObjectID emailAddress =
        new ObjectID("1.2.840.113549.1.9.1", "전자우편 주소", "EMAIL");
    public static ObjectID unstructuredName =
        new ObjectID("1.2.840.113549.1.9.2", "비정형 명칭");
    public static ObjectID contentType =
        new ObjectID("1.2.840.113549.1.9.3", "내용 타입");
    public static ObjectID messageDigest =
        new ObjectID("1.2.840.113549.1.9.4", "메시지 다이제스트");
    public static ObjectID signingTime =
        new ObjectID("1.2.840.113549.1.9.5", "서명 일자");
    public static ObjectID countersignature =
        new ObjectID("1.2.840.113549.1.9.6", "상대 서명");
    public static ObjectID challengePassword =
        new ObjectID("1.2.840.113549.1.9.7", "챌린지 패스워드");
    public static ObjectID unstructuredAddress =
        new ObjectID("1.2.840.113549.1.9.8", "비정형 주소");
    public static ObjectID extendedCertificateAttributes =
        new ObjectID("1.2.840.113549.1.9.9", "확장형 인증서 속성");
    public static ObjectID signingDescription =
        new ObjectID("1.2.840.113549.1.9.13", "서명 해설");
    public static ObjectID smimeCapabilities =
        new ObjectID("1.2.840.113549.1.9.15", "대칭 능력");
    public static ObjectID friendlyName =
        new ObjectID("1.2.840.113549.1.9.20", "명칭");
    public static ObjectID localKeyId =
        new ObjectID("1.2.840.113549.1.9.21", "로컬 키 식별자");
    public static ObjectID certTypes =
        new ObjectID("1.2.840.113549.1.9.22", "인증 타입");
    public static ObjectID x509Certificate =
        new ObjectID("1.2.840.113549.1.9.22.1", "X.509 인증서");
    public static ObjectID sdsiCertificate =
        new ObjectID("1.2.840.113549.1.9.22.2", "SDSI 인증서");
    public static ObjectID crlTypes =
        new ObjectID("1.2.840.113549.1.9.23", "CRL 타입");
    public static ObjectID x509Crl =
        new ObjectID("1.2.840.113549.1.9.23.1", "X.509 CRL");

    // PKCS#12
    public static ObjectID pkcs12CertBagIds =
        new ObjectID("1.2.840.113549.1.12.4", "PKCS#12 CertBagIds");
    public static ObjectID x509CertCrlBagId =
        new ObjectID("1.2.840.113549.1.12.4.1", "PKCS#12 X.509 CertCRLBagId");
    public static ObjectID sdsiCertBagId =
        new ObjectID("1.2.840.113549.1.12.4.2", "PKCS#12 SDSI CertBagId");
    public static ObjectID pkcs12Version1 =
        new ObjectID("1.2.840.113549.1.12.10", "PKCS#12 Version1");
    public static ObjectID pkcs12Version1BagIds =
        new ObjectID("1.2.840.113549.1.12.10.1", "PKCS#12 Version1 BagIds");
    public static ObjectID pkcs12KeyBag =
        new ObjectID("1.2.840.113549.1.12.10.1.1", "PKCS#12 KeyBag");
    public static ObjectID pkcs8ShroudedKeyBag =
        new ObjectID("1.2.840.113549.1.12.10.1.2", "PKCS#12 PKCS8ShroudedKeyBag");
    public static ObjectID pkcs12CertBag =
        new ObjectID("1.2.840.113549.1.12.10.1.3", "PKCS#12 CertBag");
    public static ObjectID pkcs12CrlBag =
        new ObjectID("1.2.840.113549.1.12.10.1.4", "PKCS#12 CRLBag");
    public static ObjectID pkcs12SecretBag =
        new ObjectID("1.2.840.113549.1.12.10.1.5", "PKCS#12 SecretBag");
    public static ObjectID pkcs12SafeContentsBag =
        new ObjectID("1.2.840.113549.1.12.10.1.6", "PKCS#12 SafeContentsBag");

    // PKIX
    public static ObjectID idPkixCps =
        new ObjectID("1.3.6.1.5.5.7.2.1", "id-pkix-cps");
    public static ObjectID idPkixUnotice =
        new ObjectID("1.3.6.1.5.5.7.2.2", "id-pkix-unotice");

    public static ObjectID idKisaIdentifyData =
        new ObjectID("1.2.410.200004.10.1.1", "id-kisa-identifyData");
    public static ObjectID idVid =
        new ObjectID("1.2.410.200004.10.1.1.1", "id-VID");

    private String oid;

    /**
     * Used for decoding: the instance is not registered in the tables, and its oid stays null
     * until readContent fills it.
     */
    protected ObjectID() {
        type = ASN1Type.objectIdType;
    }

    /**
     * Registers the description under the dotted string in the shared table; the text is stored as
     * given and its syntax is not checked.
     */
    public ObjectID(String oid, String description) {
        this();
        this.oid = oid;
        nameByOid.put(oid, description);
        shortNameByOid.put(oid, "");
    }

    public ObjectID(String oid, String description, String shortName) {
        this();
        this.oid = oid;
        nameByOid.put(oid, description);
        shortNameByOid.put(oid, shortName);
    }

    /**
     * Returns 0 for an index past the end, so a one-component identifier such as "1" still writes
     * a first byte, 40 * 1 + 0 = 40.
     */
    private long parseComponent(String[] sa, int i) {
        if (i >= sa.length) {
            return 0;
        } else {
            return Long.parseLong(sa[i]);
        }
    }

    // OID를 읽음
    @Override
    protected void readContent(InputStream in, int remainLen) throws IOException {
        StringBuffer buffer = new StringBuffer();

        // The first content byte packs the first two components, and counting it up front leaves
        // remainLen as the byte count for the remaining components.
        remainLen--;
        if (remainLen >= 0) {
            int b1 = in.read() & 0xff;
            int part1;
            // The first component is 0 or 1 only when the byte is below 80; every larger byte
            // gives component 2 with the remainder as the second, e.g. 0x55 (85) gives 2 and 85 -
            // 80 = 5, so "2.5".
            if (b1 < 40) {
                part1 = 0;
            } else if (b1 < 80) {
                part1 = 1;
            } else {
                part1 = 2;
            }
            int part2 = b1 - part1 * 40;

            buffer.append(part1);
            buffer.append(".");
            buffer.append(part2);
        }

        // Each later component is a run of bytes whose high bit means another byte follows, and
        // the low 7 bits are shifted in most significant group first, e.g. 0x86 0xF7 0x0D gives 6,
        // then 6 * 128 + 119 = 887, then 887 * 128 + 13 = 113549.
        while (remainLen > 0) {
            buffer.append(".");

            int temp = 0;
            int b;
            // The loop also stops when the content length runs out, even if the last byte read
            // still has its high bit set, so a component never reads past this element.
            do {
                b = in.read();
                temp = (temp << 7) | (b & 0x7f);
            }
            while (--remainLen > 0 && (b & 0x80) == 0x80);

            buffer.append(temp);
        }

        oid = new String(buffer);
    }

    // OID를 씀 (마지막 구성요소부터 역순으로 씀)
    @Override
    protected void writeContent(OutputStream out) throws IOException {
        // Splits the dotted text into components; the first two are combined into one byte at the
        // end, and the rest are written from the last component backwards.
        String oid = this.oid;
        StringTokenizer st = new StringTokenizer(oid, ".");
        String part[] = new String[st.countTokens()];

        for (int i = 0; i < part.length; i ++) {
            part[i] = st.nextToken();
        }

        for (int i = part.length - 1; i > 1; i --) {
            // Each component goes out low 7 bits first with no continuation flag, then its higher
            // 7-bit groups with 0x80 set; out.write keeps only the low 8 bits of each value. For
            // example, 113549 gives 0x0D, 0xF7, 0x86, which read backwards is the 0x86 0xF7 0x0D
            // form that readContent parses.
            long octet = parseComponent(part, i);
            out.write((int) (0x7f & octet));

            for (long temp = (octet >>> 7); temp > 0; temp = (temp >>> 7)) {
                out.write((int) (0x80 | temp));
            }
        }

        if (part.length > 0) {
            out.write((int) (parseComponent(part, 0) * 40 + parseComponent(part, 1)));
        }
    }

    @Override
    public Object getValue() {
        return oid;
    }

    @Override
    public boolean equals(Object obj) {
        if (! (obj instanceof ObjectID)) {
            return false;
        }
        return oid.equals(((ObjectID)obj).oid);
    }

    public String getDescription() {
        String description = (String) nameByOid.get(oid);
        if (description == null || description.length() == 0) {
            return oid;
        }
        return description;
    }

    /**
     * Hashes only the digits, skipping dots, with a multiplier of 37. Equal dotted strings give
     * equal hashes as equals requires, while "1.23" and "12.3" share a hash without being equal.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < oid.length(); i ++) {
            char c = oid.charAt(i);
            // '.' 은 무시함.
            if (c != '.') {
                hash = 37 * hash + (int)c;
            }
        }
        return hash;
    }


    @Override
    public String toString() {
        String str = getDescription();
        if (type != null) {
            return super.toString() + str;
        }
        return str;
    }
}
