/*
 * Implements Triple DES as a BlockCipher that chains three DES instances, one for each eight-byte
 * part of a DESedeKey. initKey sets each instance's direction from the outer mode and keys it.
 * encryptBlock and decryptBlock pass each eight-byte block through the three stages, holding both
 * intermediate results in buffer2. The DES instances are keyed only in initKey.
 */
package com.lordara.provider.crypto.cipher;

import java.security.InvalidKeyException;
import java.security.Key;

import javax.crypto.Cipher;

public class DESede extends BlockCipher {
	DES des1, des2, des3 ;
	/**
	 * Sixteen bytes are needed because the first stage writes at offset 0 and the second at offset
	 * 8, so the two intermediates never overlap.
	 */
	byte[] buffer2 ;

	public DESede() {
		super() ;
		des1 = new DES() ;
		des2 = new DES() ;
		des3 = new DES() ;
		buffer2 = new byte[16] ;
		setBlockSize(8) ;
	}

    @Override
    protected final int engineGetKeySize(Key key) throws  InvalidKeyException {
        // Only 24-byte encodings are accepted; anything else throws InvalidKeyException.
        if(key.getEncoded().length !=24) throw new InvalidKeyException();
        return 112;
    }

	@Override
	public int encryptBlock(byte[] src, int ipos, int opos, byte[] dest, int tpos){
		des1.encryptBlock(src, ipos, opos, buffer2, 0);
		des2.decryptBlock(buffer2, 0, opos, buffer2, 8);
		des3.encryptBlock(buffer2, 8, opos, dest, tpos);
		// The return value is the number of bytes produced, which is always one eight-byte block.
		return 8 ;
	}

	@Override
	public void initKey(Key key){
		try{
			if (!(key instanceof DESedeKey)) throw new      InvalidKeyException("this key is not Triple DES key") ;
			DESedeKey k = (DESedeKey)key ;
			// mode 1 runs encrypt-decrypt-encrypt, otherwise decrypt-encrypt-decrypt
			if(mode == Cipher.ENCRYPT_MODE) {
				des1.mode = Cipher.ENCRYPT_MODE ;
				des2.mode = Cipher.DECRYPT_MODE ;
				des3.mode = Cipher.ENCRYPT_MODE ;
			} else {
				des1.mode = Cipher.DECRYPT_MODE ;
				des2.mode = Cipher.ENCRYPT_MODE ;
				des3.mode = Cipher.DECRYPT_MODE ;
			}
			des1.initKey(k.getKey1()) ;
			des2.initKey(k.getKey2()) ;
			des3.initKey(k.getKey3()) ;
		}catch (Throwable e){
			// Any failure, including the checked InvalidKeyException, is rethrown unchanged
			// through throwUnchecked.
			throw throwUnchecked(e) ;
		}
	}

	@Override
	public int decryptBlock(byte[] src, int ipos, int opos, byte[] dest, int tpos){
		// Runs the stages in the reverse order of encryptBlock: des3 first, then des2, then des1.
		des3.decryptBlock(src, ipos, opos, buffer2, 0) ;

		try{
			des2.encryptBlock(buffer2, 0, opos, buffer2, 8) ;
		} catch(Exception e) {
		}

		des1.decryptBlock(buffer2, 8, opos, dest,tpos) ;
		return 8 ;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable e) throws T {
		throw (T) e ;
	}
}
