/*
 * Gives each install a 32-character device key that is kept in a file under the app's files
 * directory. getDeviceKey reads that file. If the file is absent, it calls generateKey, which
 * builds a random key with a deriveCode suffix, and writeKeyFile stores it. When the key cannot be
 * read, written or has the wrong length, getDeviceKey returns an md5 of the build properties and
 * ANDROID_ID instead. In that wrong-length case the file is also deleted so a later call
 * regenerates it.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.sec.android.wallet.WalletApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

public final class DeviceKeyStore {
	private static DeviceKeyStore instance = null;
	
	private DeviceKeyStore() {}

	public static DeviceKeyStore getInstance()
	{
		if(null == instance) 
        {
			instance = new DeviceKeyStore();
        }
		
        return instance;	
	}
	
	/**
	 * Returns the digest as 32 uppercase hex characters, two per byte, or "-" if hashing fails.
	 */
	private String md5(String s) 
	{   
		StringBuffer sb = new StringBuffer();
	
		try 
		{
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] uniqueOneWay = messageDigest.digest(s.getBytes("UTF-8"));
			
			for (int i = 0; i < uniqueOneWay.length; i++) 
			{
				StringBuffer tmpsb = new StringBuffer(Integer.toHexString(0xFF & uniqueOneWay[i]));
				
				switch(tmpsb.length())
				{
					case 0 :
						tmpsb.append("00");
						break;
					case 1 :
						// A single hex digit such as "a" for 0x0A is left-padded to "0a" so every
						// byte takes exactly two characters.
						tmpsb.insert(0, "0");
						break;
					case 2 :
						break;
					default :
						tmpsb.substring(0, 2);
				}
				sb.append(tmpsb);
			}
			
			return sb.toString().toUpperCase(Locale.getDefault());	
		} 
		catch(Exception e) {}
		
		return "-";
	}
	
	private boolean writeKeyFile(String filesPath, String key)
	{
		FileOutputStream fos = null;
		Writer writer = null;
		
		File dir = new File(filesPath + "/Samsung");
		// Creating the directory first is needed because FileOutputStream does not create missing
		// parent directories.
		if(!dir.isDirectory() && !dir.mkdirs()) return false;
		
		String keyFilePath = filesPath + "/Samsung/devkey.db";
		try 
		{
			fos = new FileOutputStream(keyFilePath);
			writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
			
			writer.write(key);
		} 
		catch(FileNotFoundException e) 
		{
			return false;
		} 
		catch(UnsupportedEncodingException e) 
		{
			return false;
		} 
		catch(IOException e) 
		{
			return false; 
		} 
		finally 
		{
			if(writer != null) 
			{
				try 
				{
					// Closing the BufferedWriter flushes the key to disk, so the write is only
					// complete once this close runs.
					writer.close();
				} 
				catch (IOException ignored) {}
			}
			if(fos != null) 
			{
				try 
				{
					fos.close();
				} 
				catch (IOException ignored) {}
			}
		}
		
		return true;
	}
	
	private String generateKey()
	{
		String charSet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		SecureRandom rand = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		
		// Index 26 of charSet is 'A', so every generated key starts with that letter.
		sb.append(charSet.charAt(26));
		
		// Starts at 1 because the fixed letter already fills position 0, giving 13 leading
		// characters.
		for(int i = sb.length(); i < 13; i++)
		    sb.append(charSet.charAt(rand.nextInt(charSet.length())));
		
		// With a 13-digit millisecond count the key reaches 26 characters, and the 6-character
		// code below makes 32, the length getDeviceKey checks on read.
		sb.append(System.currentTimeMillis());
		
		sb.append(deriveCode(sb.toString().getBytes()));
		
		return sb.toString();
	}
	
	// Six-character check code computed from fixed positions of the key bytes
	private String deriveCode(byte[] key)
	{
		// Reads bytes up to index 25, so the input must be at least 26 bytes long. Each sum is
		// reduced modulo 20 or 10 and offset into a letter range: for example, 65 + tmp1 % 20
		// gives 'A' to 'T', and 98 + tmp2 % 10 gives 'b' to 'k'.
		StringBuffer sb = new StringBuffer();
		
		int tmp1 = (key[2] & 0x0F) + (key[6] & 0xFF) + (key[8] & 0xFF) + (key[18] & 0xFF) + (key[24] & 0xFF);
		int tmp2 = (key[6] & 0xFF) + (key[9] & 0xFF) + (key[13] & 0xFF) + (key[15] & 0xFF);
		int tmp3 = (key[5] & 0xF0) + (key[10] & 0xFF) + (key[11] & 0x0F) + (key[19] & 0xFF);
		int tmp4 = (key[0] & 0x0F) + (key[17] & 0x0F) + (key[20] & 0x0F) + (key[21] & 0xFF);
		int tmp5 = (key[1] & 0x0F) + (key[3] & 0xFF) + (key[7] & 0x0F) + (key[12] & 0x0F) + (key[25] & 0xFF);
		int tmp6 = (key[14] & 0xFF) + (key[16] & 0xF0) + (key[23] & 0xFF) + (key[22] & 0xFF);
		
		sb.append((char)(65 + tmp1 % 20));
		sb.append((char)(98 + tmp2 % 10));
		sb.append((char)(67 + tmp3 % 10));
		sb.append((char)(65 + tmp4 % 10));
		sb.append((char)(70 + tmp5 % 20));
		sb.append((char)(74 + tmp6 % 10));
		
		return sb.toString();
	}
	
	public String getDeviceKey(Context context)
	{
		boolean bFlag = true;
		String key = "";
		
		FileInputStream fis = null; 
		BufferedReader reader = null;
		
		try
		{
			// The path comes from WalletApplication rather than the passed context, and it must
			// match the path writeKeyFile uses.
			String filesPath = WalletApplication.getInstance().getFilesDir().getAbsolutePath();
			StringBuffer keyFilePath = new StringBuffer(filesPath).append("/Samsung/devkey.db");
			
			File keyFile = new File(keyFilePath.toString());
			if(keyFile.exists() && keyFile.isFile())
			{
				fis = new FileInputStream(keyFile);
				reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
				
				char[] readKey = new char[32];
				// Reads at most 32 chars; unread slots stay '\0' and are stripped by trim, so a
				// shorter file fails the length check.
				reader.read(readKey);
				key = new String(readKey).trim();
				
				if(key.length() != 32)
				{
					bFlag = false;
					// Deleting the wrong-length file makes the next call take the generate branch.
					if(keyFile.isFile()) keyFile.delete();  
				}
			}
			else
			{
				key = generateKey();
				if(!writeKeyFile(filesPath, key)) bFlag = false;
			}
		}
		catch(Throwable e)
		{
			bFlag = false;
			e.printStackTrace();
		}
		finally
		{
			if(reader != null) 
			{
				try 
				{
					reader.close();
				} 
				catch (IOException ignored) {}
			}
			if(fis != null) 
			{
				try 
				{
					fis.close();
				} 
				catch (IOException ignored) {}
			}
		}
		
		// Fall back to a hash of the device properties when the stored key is unusable
		if(!bFlag)
		{
			LogUtil2.error("DeviceInfo", "key fail!!");
			
			String realID = "-";
			String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			LogUtil2.error("DeviceInfo", "ANDROIDID: " + (androidID != null ? "[hidden]" : "null"));
			
			// Without an ANDROID_ID the fallback is the literal "-" rather than a hash.
			if(androidID != null && androidID.length() > 0) 
			{
				StringBuffer deviceID = new StringBuffer(android.os.Build.DEVICE);
				deviceID.append(androidID).append(android.os.Build.MODEL).append(android.os.Build.MANUFACTURER);
				LogUtil2.error("DeviceInfo", "ID: [hidden]");
				realID = md5(deviceID.toString());
			}
			
			return realID;
		}
		else
		{
			return key;
		}
	}
}
