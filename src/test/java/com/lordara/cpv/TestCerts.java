package com.lordara.cpv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Builds X.509 certificates and CRLs (DER, SHA256withRSA) for the tests.
 */
public final class TestCerts {

    private static final String SHA256_RSA = "1.2.840.113549.1.1.11";
    public static final long DAY = 24L * 60 * 60 * 1000;

    private TestCerts() {
    }

    public static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        return g.generateKeyPair();
    }

    /** A certificate under construction. */
    public static final class Builder {
        private final String subject;
        private final KeyPair subjectKeys;
        private String issuer;
        private PrivateKey issuerKey;
        private byte[] issuerKeyId;
        private BigInteger serial = BigInteger.valueOf(System.nanoTime() & 0xffffff);
        private Date notBefore = new Date(System.currentTimeMillis() - DAY);
        private Date notAfter = new Date(System.currentTimeMillis() + 365 * DAY);
        private final List<byte[]> extensions = new ArrayList<byte[]>();

        public Builder(String subjectCN, KeyPair keys) {
            this.subject = subjectCN;
            this.subjectKeys = keys;
            this.issuer = subjectCN;
            this.issuerKey = keys.getPrivate();
            this.issuerKeyId = keyId(keys);
        }

        public Builder issuer(String cn, KeyPair keys) {
            this.issuer = cn;
            this.issuerKey = keys.getPrivate();
            this.issuerKeyId = keyId(keys);
            return this;
        }

        public Builder serial(long value) {
            this.serial = BigInteger.valueOf(value);
            return this;
        }

        public Builder validity(Date from, Date to) {
            this.notBefore = from;
            this.notAfter = to;
            return this;
        }

        public Builder ca(int pathLen) {
            extensions.add(extension("2.5.29.19", true, seq(bool(true), integer(BigInteger.valueOf(pathLen)))));
            extensions.add(extension("2.5.29.15", true, new byte[] {0x03, 0x02, 0x01, 0x06}));
            return this;
        }

        public Builder endEntity() {
            extensions.add(extension("2.5.29.19", true, seq()));
            return this;
        }

        public Builder crlDistributionPoint(String uri) {
            extensions.add(extension("2.5.29.31", false,
                    seq(seq(tlv(0xa0, tlv(0xa0, tlv(0x86, uri.getBytes())))))));
            return this;
        }

        public Builder ocspUrl(String uri) {
            extensions.add(extension("1.3.6.1.5.5.7.1.1", false,
                    seq(seq(oid("1.3.6.1.5.5.7.48.1"), tlv(0x86, uri.getBytes())))));
            return this;
        }

        public Builder policy(String policyOid) {
            extensions.add(extension("2.5.29.32", false, seq(seq(oid(policyOid)))));
            return this;
        }

        /** Name constraints excluding the subtree of the name with this CN. */
        public Builder excludedSubtree(String cn) {
            extensions.add(extension("2.5.29.30", true, seq(tlv(0xa1, seq(tlv(0xa4, name(cn)))))));
            return this;
        }

        public X509Certificate build() throws Exception {
            List<byte[]> exts = new ArrayList<byte[]>(extensions);
            exts.add(extension("2.5.29.14", false, octets(keyId(subjectKeys))));
            exts.add(extension("2.5.29.35", false, seq(tlv(0x80, issuerKeyId))));
            byte[] tbs = seq(
                    tlv(0xa0, integer(BigInteger.valueOf(2))),
                    integer(serial),
                    seq(oid(SHA256_RSA), new byte[] {0x05, 0x00}),
                    name(issuer),
                    seq(time(notBefore), time(notAfter)),
                    name(subject),
                    subjectKeys.getPublic().getEncoded(),
                    tlv(0xa3, seq(exts.toArray(new byte[0][]))));
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(signed(tbs, issuerKey)));
        }
    }

    /** A CRL of the issuer listing the given serial numbers as revoked. */
    public static X509CRL crl(String issuerCN, KeyPair issuerKeys, long crlNumber, long... revokedSerials)
            throws Exception {
        Date now = new Date();
        List<byte[]> revoked = new ArrayList<byte[]>();
        for (long s : revokedSerials) {
            revoked.add(seq(integer(BigInteger.valueOf(s)), time(new Date(now.getTime() - DAY / 2))));
        }
        List<byte[]> fields = new ArrayList<byte[]>();
        fields.add(integer(BigInteger.ONE));
        fields.add(seq(oid(SHA256_RSA), new byte[] {0x05, 0x00}));
        fields.add(name(issuerCN));
        fields.add(time(new Date(now.getTime() - DAY)));
        fields.add(time(new Date(now.getTime() + 7 * DAY)));
        if (!revoked.isEmpty()) {
            fields.add(seq(revoked.toArray(new byte[0][])));
        }
        fields.add(tlv(0xa0, seq(
                extension("2.5.29.35", false, seq(tlv(0x80, keyId(issuerKeys)))),
                extension("2.5.29.20", false, integer(BigInteger.valueOf(crlNumber))))));
        byte[] tbs = seq(fields.toArray(new byte[0][]));
        return (X509CRL) CertificateFactory.getInstance("X.509")
                .generateCRL(new ByteArrayInputStream(signed(tbs, issuerKeys.getPrivate())));
    }

    private static byte[] signed(byte[] tbs, PrivateKey key) throws Exception {
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(key);
        s.update(tbs);
        byte[] sig = s.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        return seq(tbs, seq(oid(SHA256_RSA), new byte[] {0x05, 0x00}), tlv(0x03, bits));
    }

    static byte[] keyId(KeyPair keys) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-1").digest(keys.getPublic().getEncoded());
            return d;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "CN=name, O=Lordara Test, C=KR" */
    static byte[] name(String cn) {
        return seq(
                tlv(0x31, seq(oid("2.5.4.6"), tlv(0x13, "KR".getBytes()))),
                tlv(0x31, seq(oid("2.5.4.10"), tlv(0x0c, "Lordara Test".getBytes()))),
                tlv(0x31, seq(oid("2.5.4.3"), tlv(0x0c, cn.getBytes()))));
    }

    static byte[] extension(String oid, boolean critical, byte[] value) {
        return critical ? seq(oid(oid), bool(true), octets(value)) : seq(oid(oid), octets(value));
    }

    static byte[] time(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(0x17, f.format(date).getBytes());
    }

    static byte[] oid(String dotted) {
        String[] p = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(p[0]) * 40 + Integer.parseInt(p[1]));
        for (int i = 2; i < p.length; i++) {
            long v = Long.parseLong(p[i]);
            int n = 0;
            byte[] tmp = new byte[10];
            do {
                tmp[n++] = (byte) (v & 0x7f);
                v >>>= 7;
            } while (v != 0);
            for (int j = n - 1; j >= 0; j--) {
                out.write(tmp[j] | (j > 0 ? 0x80 : 0));
            }
        }
        return tlv(0x06, out.toByteArray());
    }

    static byte[] integer(BigInteger v) {
        return tlv(0x02, v.toByteArray());
    }

    static byte[] bool(boolean v) {
        return new byte[] {0x01, 0x01, (byte) (v ? 0xff : 0)};
    }

    static byte[] octets(byte[] v) {
        return tlv(0x04, v);
    }

    static byte[] seq(byte[]... parts) {
        return tlv(0x30, concat(parts));
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    static byte[] tlv(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = content.length;
        if (len < 0x80) {
            out.write(len);
        } else if (len < 0x100) {
            out.write(0x81);
            out.write(len);
        } else {
            out.write(0x82);
            out.write(len >> 8);
            out.write(len);
        }
        out.write(content, 0, len);
        return out.toByteArray();
    }
}
