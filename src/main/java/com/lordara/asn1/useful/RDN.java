package com.lordara.asn1.useful;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * RelativeDistinguishedName (X.501): a SET OF AttributeTypeAndValue. In string form the AVAs are
 * joined by '+', for example "CN=Kim+OU=Dev".
 */
public class RDN extends ASN1Object implements Cloneable {

    private Vector avas = new Vector();

    public RDN() {
    }

    /** Parses the string form; a '+' escaped with '\' or inside quotes does not split. */
    public RDN(String rdn) throws IOException {
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i < rdn.length(); i++) {
            char c = rdn.charAt(i);
            if (c == '\\') {
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == '+' && !quoted) {
                addAVA(rdn.substring(start, i));
                start = i + 1;
            }
        }
        addAVA(rdn.substring(start));
    }

    private void addAVA(String ava) throws IOException {
        ava = ava.trim();
        if (ava.length() == 0)
            throw new IOException("empty AVA in RDN");
        avas.addElement(new AVA(ava));
    }

    public void addAVA(AVA ava) {
        avas.addElement(ava);
        modified = true;
    }

    public Enumeration getAVAs() {
        return avas.elements();
    }

    public boolean isEmpty() {
        return avas.isEmpty();
    }

    public void clear() {
        avas.removeAllElements();
        modified = true;
    }

    public void decode(ASN1Decoder dec) throws ASN1Exception {
        avas.removeAllElements();
        int end = dec.beginSetOf();
        while (!dec.endConstructed(end)) {
            AVA ava = new AVA();
            ava.decode(dec);
            avas.addElement(ava);
        }
        modified = true;
    }

    public void encode(ASN1Encoder enc) throws ASN1Exception {
        int start = enc.beginSet();
        for (int i = 0; i < avas.size(); i++)
            ((AVA) avas.elementAt(i)).encode(enc);
        enc.endConstructed(start);
    }

    /** True when both hold equivalent AVAs, in any order. */
    public boolean matches(RDN other) {
        if (other == null || other.avas.size() != avas.size())
            return false;
        return getCanonicalString().equals(other.getCanonicalString());
    }

    /** The canonical forms of the AVAs, sorted and joined by '+'. */
    public String getCanonicalString() {
        String[] parts = new String[avas.size()];
        for (int i = 0; i < parts.length; i++)
            parts[i] = ((AVA) avas.elementAt(i)).toCanonicalString();
        Arrays.sort(parts);
        return String.join("+", parts);
    }

    public Object clone() {
        RDN r = new RDN();
        try {
            for (int i = 0; i < avas.size(); i++)
                r.avas.addElement(((AVA) avas.elementAt(i)).clone());
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
        return r;
    }

    public boolean equals(Object o) {
        return o instanceof RDN && matches((RDN) o);
    }

    public int hashCode() {
        return getCanonicalString().hashCode();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < avas.size(); i++) {
            if (i > 0)
                sb.append('+');
            sb.append(avas.elementAt(i).toString());
        }
        return sb.toString();
    }
}
