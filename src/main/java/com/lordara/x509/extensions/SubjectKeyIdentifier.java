/*
 * Holds an extension whose value is an OCTET STRING carrying a key identifier. preEncode and
 * postDecode build and parse that wrapper by hand, as tag 0x04, a single length byte and then the
 * identifier bytes. The byte-array constructor copies an encoded value and unwraps it, and
 * postDecode rejects a malformed wrapper with an ASN1Exception. getKeyId hands out a copy of the
 * identifier.
 */
package com.lordara.x509.extensions;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.useful.Extension;
import com.lordara.cryptox.util.Hex;

import java.security.MessageDigest;

public class SubjectKeyIdentifier
    extends Extension
{
    public static final String oid9 = "2.5.29.14";

    private byte[] keyId = null;
    /**
     * Stays null if MessageDigest.getInstance fails, because the static block catches the
     * exception.
     */
    private static MessageDigest sha1Digest = null;

    static
    {
        try
        {
            sha1Digest = MessageDigest.getInstance("SHA1");
        }
        catch (Exception e)
        {
        }
    }

    public SubjectKeyIdentifier()
    {
        setOid(oid9);
        setCritical(false);
    }

    public SubjectKeyIdentifier(byte[] encodedValue)
        throws CloneNotSupportedException
    {
        this();
        value = encodedValue.clone();
        unwrapValue();
    }

    @Override
    public void appendTo(StringBuffer buf, int indent)
    {
        appendIndent(buf, indent);
        buf.append("X509v3 Subject Key Identifier:");
        if (critical)
        {
            buf.append(" critical");
        }
        buf.append('\n');

        appendIndent(buf, indent + 1);
        buf.append("Key ID: ");
        if (keyId != null)
        {
            Hex.appendHexRange(buf, keyId, 0, keyId.length, ':');
        }
        buf.append('\n');
    }

    @Override
    protected void preEncode()
    {
        // Needs a non-null keyId; skipEncoding reports true when it is null. For example, a
        // 20-byte identifier gives a 22-byte value whose second byte is 20.
        value = new byte[keyId.length + 2];
        value[0] = 0x04;
        value[1] = (byte)keyId.length;
        System.arraycopy(keyId, 0, value, 2, keyId.length);
    }

    @Override
    protected void postDecode()
    {
        if (value == null || value.length < 2 || value[0] != 0x04)
        {
            throw uncheckedThrow(new ASN1Exception("Invalid Key ID"));
        }

        // Java bytes are signed, so a length byte of 0x80 or above becomes negative and is
        // rejected. For example, {04, 03, a, b, c} yields a 3-byte identifier.
        int len = (int)value[1];
        if (len < 0 || len > value.length - 2)
        {
            throw uncheckedThrow(new ASN1Exception("Invalid Key ID"));
        }

        byte[] id = new byte[len];
        System.arraycopy(value, 2, id, 0, len);
        keyId = id;
    }

    @Override
    protected boolean skipEncoding()
    {
        return (keyId == null);
    }

    public byte[] getKeyId()
        throws CloneNotSupportedException
    {
        // A copy is returned, so callers cannot change the stored identifier; the result is null
        // when none is set.
        return (keyId == null ? null : keyId.clone());
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException uncheckedThrow(Throwable thrown)
        throws T
    {
        // Callers write "throw uncheckedThrow(...)" so that the compiler treats the statement as
        // ending the method; this method always throws and never returns.
        throw (T)thrown;
    }
}
