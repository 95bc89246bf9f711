/*
 * Holds an object identifier as dotted decimal text and converts it to and from the content bytes
 * of an OBJECT IDENTIFIER. Input can be digits or a name looked up in OIDDictionary, which also
 * supplies the display name used by getName and toString. setEncoded reads base-128 subidentifiers
 * and splits the first one into two arcs; encode reverses this. Equality and hashing use only the
 * dotted string.
 */
package com.lordara.asn1;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class ASN1OID
    implements Serializable, Cloneable
{
    private String oidString;
    /**
     * base128Powers holds 128^0 to 128^3, so setEncoded and encode handle subidentifiers of at
     * most four bytes.
     */
    private static int base128Squared = (int)Math.pow(128.0D, 2.0D);
    private static int base128Cubed = (int)Math.pow(128.0D, 3.0D);
    private static int[] base128Powers = { 1, 128, base128Squared, base128Cubed };

    public ASN1OID()
    {
        this.oidString = null;
    }

    public ASN1OID(String name)
    {
        setOid(name);
    }

    /**
     * A two-state scan: state 0 needs a digit, and state 1 takes digits or a dot, which returns to
     * state 0. Any other character returns false, while an empty string or one ending in a dot
     * still returns true.
     */
    public static boolean isNumeric(String oid)
    {
        boolean result = false;
        int state = 0;

        for (int i = 0; i < oid.length(); i++)
        {
            char c = oid.charAt(i);
            switch (state)
            {
            case 0:
                if ((c < '0') || (c > '9')) {
                    return result;
                }
                state++;
                break;
            case 1:
                if (c == '.')
                    state--; else {
                    if ((c < '0') || (c > '9'))
                        return result;
                }
            }
        }

        result = true;
        return result;
    }

    /**
     * Falls back to the dotted string when OIDDictionary has no name for it.
     */
    public String getName()
    {
        String result = OIDDictionary.getNameForOid(this.oidString);
        if (result == null) {
            result = this.oidString;
        }

        return result;
    }

    public void assign(ASN1OID oid)
    {
        this.oidString = new String(oid.getValue());
    }

    /**
     * Digit-and-dot text is stored as given. Anything else goes through OIDDictionary, and
     * oidString takes whatever getOidForName returns.
     */
    public void setOid(String name)
    {
        if (isNumeric(name))
        {
            this.oidString = new String(name);
        }
        else {
            this.oidString = OIDDictionary.getOidForName(name);
            if (this.oidString == null)
            {
            }
        }
    }

    public void setEncoded(byte[] oidEncoded)
    {
        int currentLength = 0;
        int currentByte = 0;
        Vector substrings = new Vector();

        if (oidEncoded.length == 0)
            throw new IllegalArgumentException("Empty OID encoding");

        int temp;

        while (currentByte < oidEncoded.length)
        {
            int i;
            currentLength = 1;
            // A byte with the high bit set continues the subidentifier. More than four such bytes,
            // or running past the end, throws IllegalArgumentException.
            while ((oidEncoded[(currentByte + currentLength - 1)] & 0x80) != 0)
            {
                if ((currentLength >= base128Powers.length) || (currentByte + currentLength >= oidEncoded.length))
                    throw new IllegalArgumentException("Malformed OID encoding");
                currentLength++;
            }
            temp = 0;
            // This is big-endian base 128: bytes 0x86 0x48 give 128 * 6 + 72 = 840.
            for (i = 0; i < currentLength; i++) {
                temp += base128Powers[(currentLength - i - 1)] * (oidEncoded[(currentByte + i)] & 0x7F);
            }
            if (substrings.isEmpty())
            {
                // The first subidentifier packs two arcs as 40 * first + second. For example, 42
                // gives 1 and 2.
                int first = (temp < 80) ? temp / 40 : 2;
                // Any value of 80 or more goes to arc 2; for example, 100 gives 2.20.
                substrings.addElement(new Integer(first));
                temp -= first * 40;
            }
            substrings.addElement(new Integer(temp));

            currentByte += currentLength;
        }

        this.oidString = new String(substrings.elementAt(0).toString());
        for (int i = 1; i < substrings.size(); i++)
        {
            this.oidString = this.oidString.concat(".");
            this.oidString = this.oidString.concat(substrings.elementAt(i).toString());
        }
    }

    public String getValue()
    {
        return this.oidString;
    }

    public byte[] encode()
    {
        Vector substrings = new Vector();
        Vector tempBytes = new Vector();

        byte[] result = null;

        int currentByte = 0;
        if (this.oidString == null)
        {
            result = null;
        }
        else
        {
            // At least two arcs are needed, because the first two are read unconditionally and
            // packed into one byte as first * 40 + second.
            StringTokenizer st = new StringTokenizer(this.oidString, ".", false);
            while (st.hasMoreElements())
            {
                substrings.addElement(st.nextElement());
            }

            byte[] tempByte = new byte[1];

            tempByte[0] = ((byte)(Integer.parseInt((String)substrings.elementAt(0)) * 40));
            tempByte[0] = ((byte)(tempByte[0] + (byte)Integer.parseInt((String)substrings.elementAt(1))));
            tempBytes.addElement(tempByte);
            tempByte = null;
            currentByte++;

            for (int i = 2; i < substrings.size(); i++) {
                int temp = Integer.parseInt((String)substrings.elementAt(i));
                int startLength = 0;

                // startLength is the number of base-128 digits. For 840 it is 2, since 840 / 128 =
                // 6 > 0 but 840 / 16384 = 0.
                if (temp / base128Powers[3] > 0)
                    startLength = 4;
                else if (temp / base128Powers[2] > 0)
                    startLength = 3;
                else if (temp / base128Powers[1] > 0) {
                    startLength = 2;
                }
                else {
                    startLength = 1;
                }
                tempByte = new byte[startLength];
                for (int j = 0; j < startLength; j++)
                {
                    int namt = startLength - j - 1;
                    tempByte[j] = ((byte)(temp / base128Powers[namt]));
                    // The digit is subtracted before the continuation bit is set, so the remainder
                    // stays correct. This way 840 becomes 0x86 then 0x48.
                    temp -= base128Powers[namt] * tempByte[j];
                    if (j < startLength - 1) {
                        tempByte[j] = ((byte)(tempByte[j] | 0xFFFFFF80));
                    }
                }

                tempBytes.addElement(tempByte);

                currentByte += tempByte.length;
            }

            // currentByte now holds the total length, so the parts are copied into one array of
            // exactly that size.
            result = new byte[currentByte];
            currentByte = 0;
            for (int i = 0; i < tempBytes.size(); i++)
            {
                tempByte = (byte[])tempBytes.elementAt(i);

                System.arraycopy(tempByte, 0, result, currentByte, tempByte.length);

                currentByte += tempByte.length;
            }
        }

        return result;
    }

    /**
     * The dotted string passes isNumeric, so setOid copies it without a dictionary lookup.
     */
    public Object clone()
    {
        ASN1OID result = new ASN1OID();

        if (this.oidString != null)
            result.setOid(this.oidString);

        return result;
    }

    /**
     * Matches an ASN1OID or a plain String with the same dotted value. An unset OID equals
     * nothing.
     */
    public boolean equals(Object o)
    {
        boolean result = false;

        if (this.oidString == null)
            result = false;
        else
        {
            Object temp;
            if ((o instanceof ASN1OID))
                temp = ((ASN1OID)o).getValue();
            else {
                temp = o;
            }
            if ((temp instanceof String))
                result = this.oidString.equals((String)temp);
            else {
                result = false;
            }
        }
        return result;
    }

    public int hashCode()
    {
        return this.oidString.hashCode();
    }

    public String toString() {
        return getName();
    }
}
