/*
 * Wraps an NSafer instance to obtain a peer public key, create a local key pair and produce keypad
 * data and encoded output. A public key is set by importPublicKey, loadPublicKey or connectServer.
 * registerKey must come next, because it combines that key with a fresh pair and fills keys. The
 * generator methods then depend on that initialized state.
 */
package com.melvivio.nfilter;

import android.app.Activity;

import com.melvivio.NSafer;
import com.melvivio.nfilter.util.NFAsyncTask;
import com.melvivio.nfilter.util.NFilterLOG;

public class NFilterIP {

	private NSafer safer = null;

	private int timeout = 5 * 60 * 1000;
	private byte[] publicKey = null;
	private byte[][] keys;
	private Activity activity = null;

	public NFilterIP(Activity activity) {
		this.activity = activity;
		safer = new NSafer(this.activity.getApplicationContext());
	}

	public void importPublicKey(String key) {
		publicKey = safer.base64Decode(key);
	}

	public boolean loadPublicKey() {
		byte[][] keyPair = safer.generateKeypair();
		boolean loaded = false;
		// Only the first element of the generated pair is kept as the public key; false is
		// returned when it is null.
		if (keyPair[0] != null) {
			loaded = true;
			publicKey = keyPair[0];
		}
		return loaded;
	}

	public boolean connectServer(String url) {

		NFAsyncTask task = new NFAsyncTask();

		task.execute(url);
		boolean connected = false;

		try {
			// wait until the background task has delivered its result
			while (task.getResult() == null) {
				if (activity != null) {
					activity.getMainLooper().getThread();
					Thread.sleep(100);
				} else {
					Thread.sleep(100);
				}
			}

			String result = task.getResult();

			// An empty result means failure. Any other result is decoded from base64 into
			// publicKey. Exceptions are logged and also give false.
			if (result.equals(""))
				connected = false;
			else {
				publicKey = safer.base64Decode(result);
				connected = true;
			}

		} catch (Exception e) {
			NFilterLOG.log("NFilterIP ECDHProtocol exception", "" + e);
		}

		return connected;
	}

	public void registerKey() {
		NFilterLOG.log("Rensponder", "sPublickey ::" + safer.base64Encode(publicKey));
		// A new pair is generated on each call. Its second element initializes safer together with
		// publicKey, and its first element is what getKeyString returns; getKeyString before any
		// registerKey throws NullPointerException.
		keys = safer.generateKeypair();
		safer.initialize(publicKey, keys[1]);
	}

	public byte[] getEncryptedData(int count) {
		// Re-registers first, so each call uses a fresh local key pair.
		registerKey();

		return safer.genPermutation(count);
	}

	public byte[] getRandomData(int size, int option) {

		return safer.genPadString(size, option);
	}

	public byte[] getPaddedData(int keySize, int option) {

		return safer.genKeyGapString(keySize, option);
	}

	public void resetSafer() {
		safer.decrementSeed(17);
	}

	public String getKeyString() {
		return safer.base64Encode(keys[0]);
	}

	public int[] getRandomDigits(int count) {
		byte[] bytesData = safer.genRandomFromSeed(count);
		int[] intData = new int[bytesData.length];
		for (int i = 0; i < bytesData.length; i++) {
			// Masking turns the signed byte into 0–255 before taking the remainder, so byte -3
			// becomes 253 and then digit 3.
			intData[i] = ((bytesData[i] & 0x000000FF));
			intData[i] = intData[i] % 10;
		}

		return intData;
	}

	public String encodeToString(byte[] data) {

		return safer.base64Encode(safer.encryptWithDerivedKey(data));
	}

}
