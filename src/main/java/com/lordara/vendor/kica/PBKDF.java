/*
 * Password-based key derivation that hashes password and salt, rehashes iterationCount-1 more
 * times, then keeps the first splitLength bytes and fills the rest of the key from a hash of the
 * remaining digest bytes.
 */
package com.lordara.vendor.kica;

import com.lordara.provider.pkcs.pkcs5.PBKDF1;

import java.security.InvalidParameterException;
import java.security.MessageDigest;

public class PBKDF extends PBKDF1 {

    protected int splitLength;

    @Override
    protected void setDigest(MessageDigest digest) {
        this.digest = digest;

        // A zero length means one digest output; more than twice the digest length is rejected.
        if (derivedKeyLength == 0){
            derivedKeyLength = digest.getDigestLength();
        }
        else if (derivedKeyLength > digest.getDigestLength()*2){
            throw new InvalidParameterException("Derived Key length must be shorter than message digest algorithm output plus cipher keyLength");
        }
    }

    /**
     * derived Key length 가 digest 길이를 넘을 수 있도록,
     * splitLength 이후의 hash 값을 다시 hash 하여 나머지 key 를 채움.
     */
    @Override
    public byte[] deriveKey( ){
        digest.update( password );
        digest.update(salt);
        byte[] msg = digest.digest();
        for (int i = 1; i < iterationCount; i++){
            msg = digest.digest(msg);
        }

        // 결과값을 arrangement
        byte[] key = new byte[derivedKeyLength];
        System.arraycopy(msg, 0, key, 0, splitLength);

        // With SHA-1 (20 bytes), splitLength 16 and length 32, the last 4 bytes of msg are hashed
        // and 16 bytes of that hash fill key[16..32); derivedKeyLength minus splitLength must not
        // exceed the digest length.
        int tmpKeyLen = digest.getDigestLength()-splitLength;
        byte[] tmpKey = new byte[tmpKeyLen];
        System.arraycopy(msg, splitLength, tmpKey, 0, tmpKeyLen);
        System.arraycopy(digest.digest(tmpKey), 0, key, splitLength, derivedKeyLength-splitLength);

        // Savfe approach ; clean memory
        for (int i=0; i<msg.length; i++) msg[i] = 0;
        for (int i=0; i<password.length; i++) password[i] = 0;

        return key;
    }

    protected PBKDF() {
        super(null, null, null, 0);
    }

}
