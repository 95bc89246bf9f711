/*
 * Lazily builds and caches one KeyExchangeManager from a license asset and a server certificate
 * stored in the app's files directory, and uses it to encrypt strings. getKeyExchangeManager
 * returns the cached instance or initializes it. encryptData goes through it and yields null when
 * no manager can be built.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import com.lordara.inisafenet.KeyExchangeManager;
import com.lordara.inisafenet.exception.INISAFENetException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class InicisKeyManager {
	/**
	 * Shared cache; it stays null after a failed or skipped initialization, so the next call tries
	 * again.
	 */
	public static KeyExchangeManager keyExchangeManager = null;

	public static KeyExchangeManager getKeyExchangeManager(Context context)
	{
		if (keyExchangeManager != null)
			return keyExchangeManager;

		return initKeyExchangeManager(context);
	}
	
	private static KeyExchangeManager initKeyExchangeManager(Context context) {
		String srvrTmpFilePath = context.getFilesDir().getPath() + "/"
				+ "inicis_server_exchange.cer";

		File serverCertFile = new File(srvrTmpFilePath);
		// Without the certificate file no manager is built and null is returned.
		if (serverCertFile.exists() == false) {
			return null;
		}

		InputStream is = null;
		FileInputStream inputStream = null;
		
		try {
			inputStream = new FileInputStream(serverCertFile);
			AssetManager mngr = context.getResources().getAssets();
			is = mngr.open("lordara.lic", AssetManager.ACCESS_BUFFER);

			keyExchangeManager = new KeyExchangeManager(is);
			keyExchangeManager.b(true);
			keyExchangeManager.a(false);
			keyExchangeManager.a("3202");
			keyExchangeManager.a(inputStream);
            keyExchangeManager.c(false);
			is.close();
			inputStream.close();
			return keyExchangeManager;
		} catch (Exception ex) {
			// On any failure the partly configured manager is discarded and both streams are
			// closed.
			keyExchangeManager = null;
			if (null != is) {
				try {
					is.close();
				} catch (Exception ignore) {
				}
			}
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (Exception ignore) {
				}
			}
		}
		
		return null;
	}

	public static String encryptData (Context context, String value) {
		String result = null;
		KeyExchangeManager mng = getKeyExchangeManager(context);
		
		if ( mng != null ){
			byte [] encData = null;
			try {
				encData = mng.a("0001", value.getBytes());
			} catch (INISAFENetException e) {
				return result;
			}
			// Encrypted bytes are turned into a String with the platform default charset; value
			// must not be null.
			result = new String(encData);
		}
		
		return result;
	}
}
