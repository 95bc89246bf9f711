/*
 * Stand-in for the server side of the INISAFENet secure channel (the vendor's server product
 * cannot be had). It speaks the handshake as HandShakeManager_RSA reads and writes it: it sends
 * its RSA key, a nonce, the data cipher and the encoding flag; it decrypts the session key the
 * client returns and accepts it only if the client's encryption of the nonce checks out.
 */
package com.lordara.inisafenet.server;

import com.lordara.core.crypto.INICipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HandShakeServer {

    /** IV of the session cipher, as the client uses it. */
    public static final byte[] IV = "INISAFE NETWORK.".getBytes();

    private final KeyPair keyPair;
    private final String cipherName;
    private final String transformation;
    private byte[] nonce;

    /**
     * @param cipherName data cipher as announced, e.g. "SEED-CBC"
     */
    public HandShakeServer(String cipherName) throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        this.keyPair = generator.generateKeyPair();
        this.cipherName = cipherName;
        String[] parts = cipherName.split("-");
        this.transformation = parts[0] + "/" + parts[1] + "/PKCS5Padding";
    }

    /** The server's first message: key, fresh nonce, cipher and encoding flag; Base64, then URL-encoded. */
    public byte[] hello(String encodingFlag) throws IOException {
        nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        dos.write("1101".getBytes());
        writeField(dos, "crt\0", publicKeyPem().getBytes());
        writeField(dos, "rnd\0", nonce);
        writeField(dos, "alg\0", cipherName.getBytes());
        writeField(dos, "flg\0", encodingFlag.getBytes());
        dos.flush();
        return URLEncoder.encode(Base64.getEncoder().encodeToString(bos.toByteArray()), "UTF-8").getBytes();
    }

    /**
     * Reads the client's answer to hello.
     * @return the session key
     * @throws GeneralSecurityException if the answer is not of this handshake or the nonce does not match
     */
    public SecretKey accept(byte[] answer) throws IOException, GeneralSecurityException {
        byte[] raw = Base64.getDecoder().decode(URLDecoder.decode(new String(answer), "UTF-8"));
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
        byte[] type = new byte[4];
        in.readFully(type);
        if (!"1102".equals(new String(type))) {
            throw new GeneralSecurityException("not a handshake answer: " + new String(type));
        }
        byte[] encNonce = readField(in, "er2\0");
        byte[] encKey = readField(in, "esk\0");

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        SecretKey sessionKey = new SecretKeySpec(rsa.doFinal(encKey), transformation.substring(0, transformation.indexOf('/')));
        if (!Arrays.equals(nonce, decrypt(sessionKey, encNonce))) {
            throw new GeneralSecurityException("nonce does not match");
        }
        return sessionKey;
    }

    /** Decrypts data the client encrypted under the session key. */
    public byte[] decrypt(SecretKey sessionKey, byte[] data) throws GeneralSecurityException {
        try {
            return new INICipher().decryptWithIv(sessionKey, IV, transformation, data);
        } catch (GeneralSecurityException e) {
            throw e;
        } catch (Exception e) {
            throw new GeneralSecurityException(e);
        }
    }

    private String publicKeyPem() throws IOException {
        RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
        byte[] n = derInteger(key.getModulus());
        byte[] e = derInteger(key.getPublicExponent());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(n);
        body.write(e);
        byte[] seq = derElement(0x30, body.toByteArray());
        return "-----BEGIN RSA PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(seq)
                + "\n-----END RSA PUBLIC KEY-----\n";
    }

    private static byte[] derInteger(BigInteger value) {
        return derElement(0x02, value.toByteArray());
    }

    private static byte[] derElement(int tag, byte[] content) {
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

    private static void writeField(DataOutputStream dos, String name, byte[] value) throws IOException {
        dos.write(name.getBytes());
        dos.writeInt(value.length);
        dos.write(value);
    }

    private static byte[] readField(DataInputStream in, String name) throws IOException {
        byte[] tag = new byte[4];
        in.readFully(tag);
        if (!name.equals(new String(tag))) {
            throw new IOException("expected field " + name.trim() + ", got " + new String(tag).trim());
        }
        byte[] value = new byte[in.readInt()];
        in.readFully(value);
        return value;
    }
}
