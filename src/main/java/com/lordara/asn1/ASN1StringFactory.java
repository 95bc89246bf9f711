/*
 * Finds the narrowest ASN.1 string type whose character set covers a value, and checks a value
 * against a named string class. Each charClasses entry is a bit set for one byte value, read by
 * the isXChar tests: 1 is printable, 2 is IA5, 4 is numeric and 8 is visible. getStringTag ranks a
 * string by its widest byte, and resolveStringTag adjusts that rank for the class a caller
 * requests.
 */
package com.lordara.asn1;

public class ASN1StringFactory
{
    private static byte[] charClasses = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 15, 10, 10, 2, 2, 10, 10, 11, 11, 11, 10, 11, 11, 11, 11, 11, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
      11, 10, 10, 11, 10, 11, 2, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11,
      11, 11, 11, 11, 11, 11, 2, 2, 2, 2, 2, 2, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11,
      11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 2, 2, 2, 2, 0 };

    public static int getStringTag(String s)
    {
        // The bytes come from UTF-8 encoding. If that fails, the platform-default bytes from the
        // line above are kept.
        byte[] b = s.getBytes();
        try
        {
            b = s.getBytes("UTF8");
        } catch (Exception e) {
        } 
        int type = 0;

        // type only rises: 0 numeric, 1 printable, 2 visible, 3 IA5, and 4 for anything else,
        // which stops the scan. An empty string stays at 0 and gets tag 18.
        for (int j = 0; j < b.length; j++)
        {
            if (isNumericChar(b[j]))
                continue;
            if (isPrintableChar(b[j]))
            {
                if (type >= 1) continue; type = 1;

                continue;
            }
            if (isVisibleChar(b[j]))
            {
                if (type >= 2) continue; type = 2;

                continue;
            }
            // A byte with the high bit set fails every test because of the b >= 0 guard, so
            // non-ASCII text always ends as UTF8String (12).
            if (!isIA5Char(b[j]))
            {
                type = 4;

                break;
            }
            if (type >= 3) continue; type = 3;
        }

        int tag = 0;
        switch (type)
        {
        case 0:
            tag = 18;

            break;
        case 1:
            tag = 19;

            break;
        case 2:
            tag = 26;

            break;
        case 3:
            tag = 22;

            break;
        case 4:
            tag = 12;
        }

        return tag;
    }

    public static int resolveStringTag(String stringClass, String value) throws IllegalCharactersException
    {
        int bestfit = getStringTag(value);
        // DIRECTORYSTRING raises numeric values to PrintableString and turns IA5 or visible fits
        // into T61String (20).
        if (stringClass.equals("DIRECTORYSTRING"))
        {
            if (bestfit == 18) {
                return 19;
            }
            if ((bestfit == 22) || (bestfit == 26))
                return 20;
            return bestfit;
        }
        if (stringClass.equals("PRINTABLESTRING"))
        {
            if ((bestfit == 19) || (bestfit == 18))
                return 19;
            throw new IllegalCharactersException(stringClass, value);
        }
        // IA5STRING rejects only values that needed UTF8String; every narrower fit is written as
        // IA5String.
        if (stringClass.equals("IA5STRING"))
        {
            if (bestfit == 12)
                throw new IllegalCharactersException(stringClass, value);
            return 22;
        }
        if (stringClass.equals("UTF8STRING"))
        {
            return 12;
        }if (stringClass.equals("VISIBLESTRING"))
        {
            if ((bestfit == 22) || (bestfit == 12))
                throw new IllegalCharactersException(stringClass, value);
            return 26;
        }
        if (stringClass.equals("NUMERICSTRING"))
        {
            if (bestfit == 18)
                return 18;
            throw new IllegalCharactersException(stringClass, value);
        }
        // PKCS9STRING keeps UTF8String and otherwise uses IA5String.
        if (stringClass.equals("PKCS9STRING"))
        {
            if (bestfit == 12)
                return 12;
            return 22;
        }
        if (stringClass.equals("PKCS9DIRECTORYSTRING"))
        {
            if ((bestfit == 19) || (bestfit == 18))
                return 19;
            return 12;
        }

        // A class name that does not match exactly, including a differently cased one, returns the
        // best fit unchanged.
        return bestfit;
    }

    public static boolean isPrintableChar(byte b)
    {
        return (b >= 0) && ((charClasses[b] & 0x1) != 0);
    }

    /**
     * Covers the seven tags ASN1Any reads as text, apart from OCTET STRING (4), which returns
     * false here.
     */
    public static boolean isStringTag(int tag)
    {
        boolean result = false;
        switch (tag)
        {
        case 12:
        case 18:
        case 19:
        case 20:
        case 22:
        case 26:
        case 30:
            result = true;

            break;
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 23:
        case 24:
        case 25:
        case 27:
        case 28:
        case 29:
        default:
            result = false;
        }

        return result;
    }

    public static boolean isIA5Char(byte b)
    {
        return (b >= 0) && ((charClasses[b] & 0x2) != 0);
    }

    public static boolean isVisibleChar(byte b)
    {
        return (b >= 0) && ((charClasses[b] & 0x8) != 0);
    }

    public static boolean isNumericChar(byte b)
    {
        return (b >= 0) && ((charClasses[b] & 0x4) != 0);
    }
}
