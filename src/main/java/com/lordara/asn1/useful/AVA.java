/*
 * Holds one attribute type and value of a distinguished name: an OID paired with either a string
 * value and its ASN.1 string tag, or raw encoded bytes. Values come from decoding a SEQUENCE or
 * from parsing text of the form keyword=value, where the value may be quoted, backslash-escaped or
 * a '#' hex encoding. encode writes the same SEQUENCE back and resolves the string tag lazily from
 * STRING_TYPES or from the value's characters. formatAttribute produces display text and
 * toCanonicalString produces comparison text; equals and hashCode both use the canonical form, so
 * they agree.
 */
package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Any;
import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.ASN1StringFactory;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.DEREncoder;
import com.lordara.asn1.IllegalCharactersException;
import com.lordara.asn1.OIDDictionary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.Properties;

/**
 * This class is a utility which provides necessary functions to handle
 * an attribute type and value of a distinguished name. It can be encoded
 * or decoded easily.
 *
 */
public class AVA extends ASN1Object implements java.lang.Cloneable {

    /**
     * Maps a dotted OID to the string-type name that resolveStringType passes, together with the
     * value, to ASN1StringFactory.resolveStringTag; an OID not listed here gets a tag chosen from
     * the value's characters alone.
     */
    static Properties STRING_TYPES;

    static {
        STRING_TYPES = new Properties();
        STRING_TYPES.setProperty("2.5.4.3", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.4", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.5", "PRINTABLESTRING");
        STRING_TYPES.setProperty("2.5.4.6", "PRINTABLESTRING");
        STRING_TYPES.setProperty("2.5.4.7", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.8", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.9", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.10", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.11", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.12", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.42", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.43", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.44", "DIRECTORYSTRING");
        STRING_TYPES.setProperty("2.5.4.46", "PRINTABLESTRING");

        STRING_TYPES.setProperty("1.2.840.113549.1.9.1", "IA5STRING");
        STRING_TYPES.setProperty("1.2.840.113549.1.9.2", "PKCS9STRING");
        STRING_TYPES.setProperty("1.2.840.113549.1.9.8", "PKCS9DIRECTORYSTRING");

        STRING_TYPES.setProperty("1.3.6.1.5.5.7.9.2", "PKCS9DIRECTORYSTRING");
        STRING_TYPES.setProperty("1.3.6.1.5.5.7.9.3", "PRINTABLESTRING");
        STRING_TYPES.setProperty("1.3.6.1.5.5.7.9.4", "PRINTABLESTRING");
        STRING_TYPES.setProperty("1.3.6.1.5.5.7.9.5", "PRINTABLESTRING");

        // Other, well-known keywords
        STRING_TYPES.setProperty("0.9.2342.19200300.100.1.1", "DIRECTORYSTRING"); // UID
        STRING_TYPES.setProperty("0.9.2342.19200300.100.1.3", "IA5STRING"); // Mail
        STRING_TYPES.setProperty("0.9.2342.19200300.100.1.25", "IA5STRING"); // Domain Component
    }


    /**
     * Constructor
     */
    public AVA() {
        // -1 marks the string tag as unresolved, so resolveStringType picks one before the first
        // encode or hex formatting.
        stringType[0] = -1;
        modified = true;
    }


    /**
     * Parse a string representing the attributes.
     */
    public AVA(String ava) {
        this();
        parse(ava);
    }

    /**
     * Formats an attribute type and value (for things like Distinguished Names)
     * and returns a string representation of them.
     */
    private String formatAttribute(String keyword) {
        // Builds keyword=value. The value is written as '#' plus uppercase hex of its DER encoding
        // when raw bytes are held, or when the keyword starts with a digit, which happens when the
        // keyword is a dotted OID; otherwise it is written as escaped text.
        StringBuffer output = new StringBuffer(64);
        output.append(keyword);
        output.append('=');

        // Check to see if it really looks like a string.
        // Some actual values may look like an OID string, as a type
        if ((rawValue != null) || ('0' <= output.charAt(0)) && (output.charAt(0) <= '9')) {
            byte[] data;

            // It is binary data in raw form, or looks like an OID.
            output.append('#');
            // A string value is DER-encoded with its resolved tag so the hex matches what encode
            // would emit; an encoding failure becomes IllegalArgumentException.
            if (rawValue == null) {
                DEREncoder enc = new DEREncoder();
                try {
                    resolveStringType();
                    ASN1Any.writeString(enc, value, stringType[0]);
                    data = enc.toByteArray2();
                } catch (ASN1Exception asn1e) {
                    throw new IllegalArgumentException("Failed to encode String : " + this.value);
                }
            } else {
                data = rawValue;
            }
            // Each byte gives two uppercase hex digits, high nibble first; masking with 0xff stops
            // negative bytes from sign-extending, so (byte)0xC3 gives "C3".
            for (int i = 0; i < data.length; i++) {
                output.append("0123456789ABCDEF".charAt((data[i] & 0xff) >>> 4));
                output.append("0123456789ABCDEF".charAt(data[i] & 0x0f));
            }
        } else {
            char[] data = value.toCharArray();
            // Ascertain the start and end of line breaks.
            int beginIndex, endIndex;
            // beginIndex and endIndex bound the text between the leading and trailing CR/LF runs;
            // for a value made only of line breaks, beginIndex ends at the length and endIndex at
            // -1, so every character is hex-escaped.
            for (beginIndex = 0; beginIndex < data.length; beginIndex++) {
                if ((data[beginIndex] != '\n') && (data[beginIndex] != '\r')) {
                    break;
                }
            }
            for (endIndex = data.length - 1; endIndex >= 0; endIndex--) {
                if ((data[endIndex] != '\n') && (data[endIndex] != '\r')) {
                    break;
                }
            }

            // Handle special characters.  Escape them out; leading and
            // trailing line breaks are written as hex escapes.
            for (int i = 0; i < data.length; i++) {
                if ((i < beginIndex) || (i > endIndex)) {
                    output.append('\\');
                    output.append("0123456789ABCDEF".charAt(data[i] >>> 4));
                    output.append("0123456789ABCDEF".charAt(data[i] & 0x0f));
                } else if (",+=\n<>#;\\".indexOf(data[i]) >= 0) {
                    // Characters with meaning in DN syntax, backslash included, get one backslash
                    // prefix so they read as literal characters.
                    output.append('\\');
                    output.append(data[i]);
                } else {
                    output.append(data[i]);
                }
            }
        }
        return output.toString();
    }


    /**
     * Resolve String type
     */
    private void resolveStringType()
            throws IllegalCharactersException {
        // A tag of 0 or below counts as unresolved; a positive tag already stored is kept and not
        // recomputed.
        if (stringType[0] <= 0) {
            String type = STRING_TYPES.getProperty(oid.getValue());

            if (type == null) {
                // Check for valid charset.
                stringType[0] = ASN1StringFactory.getStringTag(value);
            } else {
                stringType[0] = ASN1StringFactory.resolveStringTag(type, value);
            }
        }
    }


    /**
     * Return the keyword of the attribute type.
     * For example, things like "C"
     */
    private String getKeyword() {
        // Nine OIDs map to short keywords. Any other OID, including ones parse accepts by name
        // such as SERIALNUMBER or T, is returned as its dotted value, which makes formatAttribute
        // and toCanonicalString choose the hex form.
        return (oid.equals(Name.COMMON_NAME)) ? "CN"
                : (oid.equals(Name.LOCALITY)) ? "L"
                : (oid.equals(Name.STATE_OR_PROVINCE)) ? "ST"
                : (oid.equals(Name.ORGANIZATION)) ? "O"
                : (oid.equals(Name.ORGANIZATIONAL_UNIT)) ? "OU"
                : (oid.equals(Name.COUNTRY)) ? "C"
                : (oid.equals(Name.STREET_ADDRESS)) ? "STREET"
                : (oid.equals(Name.DOMAIN_COMPONENT)) ? "DC"
                : (oid.equals(Name.USER_ID)) ? "UID" : oid.getValue();
    }


    /**
     * Return the oid name.
     */
    private String getOidName() {
        return oid.getName();
    }


    /**
     * Return an (dotted) OID string.
     */
    public String getOid() {
        return oid.getValue();
    }

    /**
     * Decode the ASN1Object.
     * @param dec the decoder
     */
    @Override
    public void decode(ASN1Decoder dec) {

        // Start of the sequence
        int start = dec.beginSequence();

        // Decode OID
        oid = dec.readOID();

        // Decode String
        if (ASN1StringFactory.isStringTag(dec.peekByte())) {
            // A string tag stores the text, with the tag written into stringType; any other
            // element is kept as rawValue, so exactly one of value and rawValue is non-null
            // afterwards.
            value = ASN1Any.readStringTagged(dec, stringType);
            rawValue = null;
        } else {
            rawValue = dec.readContent();
            value = null;
        }

        // End of the sequence
        dec.endConstructed(start);
    }

    /**
     * Encode the ASN1Object.
     * Override this function instead of getEncoded().
     * @param enc the encoder
     * @exception ASN1Exception the ASN1Exception
     */
    @Override
    public void encode(ASN1Encoder enc)
            throws ASN1Exception {

        // Start of the sequence
        int en = enc.beginSequence();

        // Encode OID
        enc.writeOID(oid);

        // Encode String
        if (rawValue != null) {
            // Raw bytes take priority and are emitted as already-encoded content; only a string
            // value needs its tag resolved first.
            enc.writeEncoded(rawValue);
        } else {
            resolveStringType();
            ASN1Any.writeString(enc, value, stringType[0]);
        }

        // End of the sequence
        enc.endConstructed(en);
    }


    /**
     * Replaces the OID and value from text of the form keyword=value. The keyword is everything
     * before the first '=', upper-cased and trimmed, so " cn =x" yields CN; input with no '='
     * throws IllegalArgumentException.
     */
    public void parse(String ava) {
        try {
            StringReader in = new StringReader(ava);

            StringBuffer s = new StringBuffer(ava.length());
            char lastChar = 0;
            int j;
            while (true) {
                j = in.read();
                if (j == -1) {
                    throw new IllegalArgumentException("Incorrect Value");
                }
                lastChar = (char) j;
                if (lastChar == '=') {
                    break;
                }
                s.append(lastChar);
            }
            String keyword = s.toString().toUpperCase().trim();

            if (keyword.equals("CN")) {
                oid = Name.COMMON_NAME;
            } else if (keyword.equals("OU")) {
                oid = Name.ORGANIZATIONAL_UNIT;
            } else if (keyword.equals("O")) {
                oid = Name.ORGANIZATION;
            } else if (keyword.equals("C")) {
                oid = Name.COUNTRY;
            } else if (keyword.equals("DC")) {
                oid = Name.DOMAIN_COMPONENT;
            } else if (keyword.equals("SERIAL") || keyword.equals("SERIALNUMBER")) { // Serial number
                oid = Name.SERIAL_NUMBER;
            } else if (keyword.equals("UID")) {
                oid = Name.USER_ID;
            } else if (keyword.equals("L")) { // Locality
                oid = Name.LOCALITY;
            } else if (keyword.equals("S") || keyword.equals("ST")) { // State
                oid = Name.STATE_OR_PROVINCE;
            } else if (keyword.equals("STREET")) { // Street
                oid = Name.STREET_ADDRESS;
            } else if (keyword.equals("T")) { // Title
                oid = Name.TITLE;
            } else if (keyword.equals("GIVENNAME")) { // Given Name
                oid = Name.GIVEN_NAME;
            } else if (keyword.equals("INITIALS")) { // Initials
                oid = Name.INITIALS;
            } else if (keyword.equals("GENERATION")) { // Generation Qualifier
                oid = Name.GENERATION_QUALIFIER;
            } else if (keyword.equals("DNQ") || keyword.equals("DNQUALIFIER")) { // Distinguished name qualifier
                oid = Name.DN_QUALIFIER;
            } else if (keyword.equals("SURNAME") || keyword.equals("SN")) { // Surname
                oid = Name.SURNAME;
            } else if (keyword.equals("MAIL")) { // Mail
                oid = Name.MAIL;
            } else if (keyword.equals("EMAILADDRESS") || keyword.equals("EMAIL")) { // EMail Address
                oid = Name.EMAIL_ADDRESS;
            } else { // unknown kind of keyword
                // An unlisted keyword may carry an "OID." prefix. A numeric remainder is used
                // directly, and any other name must be known to OIDDictionary; for example,
                // "oid.1.2.3" becomes OID 1.2.3.
                if (keyword.startsWith("OID.")) {
                    keyword = keyword.substring(4);
                }
                String oidr = keyword;
                if (!ASN1OID.isNumeric(keyword)) {
                    oidr = OIDDictionary.getOidForName(keyword);
                    if (oidr == null) {
                        throw new IllegalArgumentException("Invalid OID : " + keyword);
                    }
                }
                oid = new ASN1OID(oidr);
            }

            char c;

            StringBuffer buf = new StringBuffer();
            // Skips spaces and newlines before the value. The reader's -1 end marker becomes char
            // 0xFFFF after the cast, which the next check detects.
            do {
                c = (char) in.read();
            } while (c == ' ' || c == '\n');

            if (c == (char) -1) {
                throw new IllegalArgumentException("Incorrect AVA");
            }


            // The '#' form is the hex of a BER encoding, read until a separator (+ , ; >) or the
            // end of input.
            if (c == '#') {
                // This is a BER encoding
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int length = 0;
                byte val = 0;
                while (true) {
                    j = in.read();
                    c = (char) j;

                    if (j == -1 || c == '+' || c == ',' || c == ';' || c == '>') {
                        break;
                    }

                    int k = "0123456789ABCDEF".indexOf(Character.toUpperCase(c));
                    if (k == -1) {
                        throw new IllegalArgumentException("Invalid Hexa Digit : " + c);
                    }
                    // Digits pair up high then low. For "F0", the first digit stores 15 and the
                    // second gives 15*16+0; the byte arithmetic wraps to -16, but
                    // ByteArrayOutputStream.write keeps the low 8 bits, 0xF0.
                    if (length % 2 == 1) {
                        val *= 16;
                        val += (byte) k;
                        buffer.write(val);
                    } else {
                        val = (byte) k;
                    }
                    length++;
                }
                if (length == 0) {
                    throw new IllegalArgumentException("Zero hex digits");
                }
                if (length % 2 == 1) {
                    throw new IllegalArgumentException("Odd number of hex digits");
                }

                // here we presume that the BER is a valid one
                rawValue = buffer.toByteArray();

                // If the bytes decode as a tagged string, the text and tag are kept and rawValue
                // is dropped; on ASN1Exception the bytes stay raw and value is null, so encode and
                // the formatters use the bytes.
                try {
                    BERDecoder dec = new BERDecoder(rawValue);
                    value = ASN1Any.readStringTagged(dec, stringType);
                    rawValue = null;
                } catch (ASN1Exception e) {
                    value = null;
                }

            } else if (c == '"') {
                // This is a string which is terminated by '"'
                j = in.read();
                c = (char) j;

                if (j == -1) {
                    throw new IllegalArgumentException("String did not end in Quote");
                }
                // Inside quotes, a backslash before a backslash, a quote or a DN special character
                // keeps that character; otherwise it must begin two hex digits that form one char,
                // so \41 gives 65, 'A'. Each escaped pair becomes its own char, not a UTF-8
                // sequence.
                while (c != '"') {
                    if (c == '\\') {
                        j = in.read();
                        c = (char) j;
                        if (j == -1) {
                            throw new IllegalArgumentException("Quoted string did not end in quote");
                        }
                        if ((c != '\\') && (c != '"') && (",+=\n<>#;".indexOf(c) < 0)) {
                            char c1 = c;
                            char ch = Character.toUpperCase(c1);
                            if ("0123456789ABCDEF".indexOf(ch) < 0) {
                                throw new IllegalArgumentException("Invalid escaped character");
                            }
                            j = in.read();
                            c1 = (char) j;
                            if (j == -1) {
                                throw new IllegalArgumentException("Quoted string did not end in quote");
                            }
                            c1 = Character.toUpperCase(c1);
                            if ("0123456789ABCDEF".indexOf(c1) < 0) {
                                throw new IllegalArgumentException("Invalid escaped character");
                            }
                            c = (char) ("0123456789ABCDEF".indexOf(ch) * 16
                                    + "0123456789ABCDEF".indexOf(c1));
                        }
                    }
                    buf.append(c);

                    j = in.read();
                    c = (char) j;
                    if (j == -1) {
                        throw new IllegalArgumentException("String did not end in Quote");
                    }
                }

                // After the closing quote only spaces and newlines may remain, so a quoted value
                // cannot be followed by a separator and another AVA.
                do {
                    j = in.read();
                    c = (char) j;
                } while (j != -1 && (c == '\n' || c == ' '));
                if (j != -1) {
                    throw new IllegalArgumentException(
                            "AVA had characters other than white space after terminating quote");
                }
                rawValue = null;
                // Resetting the tag makes resolveStringType choose one that fits the new text.
                stringType[0] = -1;

                value = buf.toString().trim();

            } else {
                // Unquoted values follow the same escape rules and end at an unescaped + ; , > or
                // at the end of input; trimming afterwards removes spaces on either side,
                // including any before the separator.
                while (true) {
                    if (c == '\\') {
                        j = in.read();
                        c = (char) j;
                        if (j == -1) {
                            throw new IllegalArgumentException("Invalid escape character");
                        }
                        if ((c != '\\') && (c != '"') && (",+=\n<>#;".indexOf(c) < 0)) {
                            char c1 = c;
                            char ch = Character.toUpperCase(c1);
                            if ("0123456789ABCDEF".indexOf(ch) < 0) {
                                throw new IllegalArgumentException("Invalid escaped character");
                            }
                            j = in.read();
                            c1 = (char) j;
                            if (j == -1) {
                                throw new IllegalArgumentException("Invalid escaped character");
                            }
                            c1 = Character.toUpperCase(c1);
                            if ("0123456789ABCDEF".indexOf(c1) < 0) {
                                throw new IllegalArgumentException("Invalid escaped character");
                            }
                            c = (char) ("0123456789ABCDEF".indexOf(ch) * 16
                                    + "0123456789ABCDEF".indexOf(c1));
                        }
                    }
                    buf = buf.append(c);

                    j = in.read();
                    c = (char) j;
                    if (j == -1 || c == '+' || c == ';' || c == ',' || c == '>') {
                        break;
                    }
                }
                rawValue = null;
                stringType[0] = -1;

                value = buf.toString().trim();
            }
        } catch (IOException e) {
            // StringReader.read declares IOException, and any such failure is reported as
            // IllegalArgumentException carrying the input text.
            throw new IllegalArgumentException("Illegal AVA : " + ava);
        }

        // Marks the cached DER bytes stale so getEncoded encodes again.
        modified = true;
    }


    /**
     * Tests two AVAs for equivalence. To be equivalent, the two
     * AVAs must have the same canonical string representation.
     */
    public boolean equivalentTo(AVA other) {
        // Comparison goes through toCanonicalString, so values that differ only in letter case or
        // in the length of whitespace runs are equivalent.
        if (other == null) {
            return false;
        }
        return (toCanonicalString().equals(other.toCanonicalString()));
    }

    public String getValue() {
        return new String(value);
    }


    /**
     * Produces a 'canonical' string representation of this attribute
     * type and value.  This is used to compare attribute values.
     */
    public String toCanonicalString() {
        // Uses the same '#' hex rule as formatAttribute, but text values lose surrounding
        // whitespace, keep only the first character of each inner whitespace run, and do not
        // escape backslash. Upper- then lower-casing with Locale.US makes the result independent
        // of the default locale; for example, O with "  Acme   Corp " gives "o=acme corp".
        StringBuffer output = new StringBuffer(64);
        output.append(getKeyword());
        output.append('=');

        // Check to see if it really looks like a string.
        if ((rawValue != null) || ('0' <= output.charAt(0)) && (output.charAt(0) <= '9')) {
            byte[] data;

            // It is binary data in raw form, or looks like an OID.
            output.append('#');
            if (rawValue == null) {
                DEREncoder enc = new DEREncoder();
                try {
                    resolveStringType();
                    ASN1Any.writeString(enc, value, stringType[0]);
                    data = enc.toByteArray2();
                } catch (ASN1Exception asn1e) {
                    throw new IllegalArgumentException("Failed to encode String : " + this.value);
                }
            } else {
                data = rawValue;
            }

            for (int i = 0; i < data.length; i++) {
                output.append("0123456789ABCDEF".charAt((data[i] & 0xff) >>> 4));
                output.append("0123456789ABCDEF".charAt(data[i] & 0x0f));
            }
        } else {
            char[] data = value.toCharArray();
            // Ascertain the start and end of whitespace.
            int beginIndex, endIndex;
            for (beginIndex = 0; beginIndex < data.length; beginIndex++) {
                if (Character.isWhitespace(data[beginIndex]) == false) {
                    break;
                }
            }
            for (endIndex = data.length - 1; endIndex >= 0; endIndex--) {
                if (Character.isWhitespace(data[endIndex]) == false) {
                    break;
                }
            }

            boolean lastWasSpace = false;
            while (beginIndex <= endIndex) {
                char c = data[beginIndex];
                // Only the first whitespace of a run is written, and it keeps its own character,
                // so a tab and a space still compare as different.
                if (Character.isWhitespace(c)) {
                    if (lastWasSpace == false) {
                        lastWasSpace = true;
                        output.append(c);
                    }
                } else {
                    if (",+=\n<>#;".indexOf(c) >= 0) {
                        output.append('\\');
                    }
                    output.append(c);
                    lastWasSpace = false;
                }
                beginIndex++;
            }
        }
        return output.toString().toUpperCase(Locale.US).toLowerCase(Locale.US);
    }


    @Override
    public Object clone()
            throws java.lang.CloneNotSupportedException {
        // Starts from new AVA(), so modified is true and getEncoded on the copy re-encodes even
        // though encoded is copied; the arrays are cloned so changes to the copy's arrays leave
        // the original untouched.
        AVA object = new AVA();
        object.oid = (ASN1OID) oid.clone();
        object.value = (value != null) ? new String(value) : null;
        object.stringType = stringType.clone();
        object.rawValue = (rawValue != null) ? rawValue.clone() : null;
        object.encoded = (encoded != null) ? encoded.clone() : null;
        return object;
    }

    /**
     * Uses the short keyword where getKeyword has one, unlike toString, which uses the OID's name.
     */
    public String toRfcString() {
        return formatAttribute(getKeyword());
    }

    /**
     * Compares the supplied object with this object for equality.
     * <p/>
     * This implementation simply invokes equivalentTo(AVA)
     *
     * @param obj The other object.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false here.
        if (!(obj instanceof AVA)) {
            return false;
        }
        return (equivalentTo((AVA) obj));
    }

    @Override
    public int hashCode() {
        // Hashes the same canonical string that equals compares, so equal AVAs get equal hash
        // codes.
        return toCanonicalString().hashCode();
    }

    /**
     * Encoded bytes of a value that is not a recognised string, or of a '#' value that did not
     * decode; null whenever value holds text.
     */
    protected byte[] rawValue;
    protected ASN1OID oid = new ASN1OID();
    protected String value = null;
    /**
     * A one-element array so ASN1Any.readStringTagged can hand back the tag it read; 0 or below
     * means unresolved.
     */
    protected int[] stringType = new int[1];



    @Override
    public String toString() {
        // Uses the OID's own name instead of the short keyword, so the digit test in
        // formatAttribute depends on that name.
        return formatAttribute(getOidName());
    }
}
