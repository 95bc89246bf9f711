/*
 * Process-wide holder of shared app state: an in-memory key/value map, the Context behind the
 * "SaveData" SharedPreferences, location fields written by a GpsLocationListener, and the
 * destination paths of images already downloaded. setContext must come first, because without a
 * context the preference methods do nothing or return a default, and the download path needs the
 * context's files directory. fetchContents starts a stamp data request and a background
 * ContentDownloadTask, which calls back into downloadImage for each image it finds.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.util.Log;
import android.util.Pair;
import android.webkit.WebView;

import com.nortadex.echosdk.exception.CommonException;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class AppPreferences {
	
	private static AppPreferences instance = null;
	/**
	 * Creates the instance on the first call and returns the stored one afterwards.
	 */
	public static AppPreferences getInstance() {
		if (instance == null) {
			synchronized (AppPreferences.class) {
				instance = new AppPreferences();
			}
		}
		return instance;
	}
	
	
	
	  /**
	   * Memory-only store behind putValue and getValue, separate from the SaveData preferences and
	   * lost with the process.
	   */
	  HashMap<String, String> values = null;
	  private MultipartUploadThread pendingListener = null;
	  Context context = null;
	  AssetManager assets = null;
	  MultipartUploadThread listener = null;
	  String storeCode = "0000";
	  String lastResponse = "";
	  ArrayList<String[]> queryPairs = new ArrayList<String[]>();
	  Timer timer = null;
	  private Map<String, Object> params = null;
	  private String accountId = "";
	  private String token = "";
	
	public AppPreferences() {
		super();
		values = new HashMap<String, String>();
	}
	
	private static String cryptoKey = "";
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void putValue(String key, String value) {
		values.put(key, value);
	}
	
	public String getValue(String key) {
		return values.get(key);
	}
	
	public String getValueOrDefault(String key, String defaultValue) {
		String value = values.get(key);
		// Null and "" both give defaultValue, so a stored empty string reads as missing.
		if (value == null || value.equals("")) {
			return defaultValue;
		}
		return value;
	}
	
	public void put(final String name, String value) {
		// Without a context the write is dropped silently; commit() writes to disk before
		// returning.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences("SaveData", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(name, value);
			edit.commit();
		}
	}
	
	public String loadPreference(final String name) {
		if (context == null) {
			return "";
		}
		SharedPreferences pref = context.getSharedPreferences("SaveData", Context.MODE_PRIVATE);
		return pref.getString(name, "");
	}
	
	public String getString(final String name, String defaultValue) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences("SaveData", Context.MODE_PRIVATE);
			return pref.getString(name, defaultValue);
		}
		return defaultValue;
	}
	
	private double latitude;
	private double longitude;
	Location location = null;
	Geocoder geocoder = null;
	
	/**
	 * Built with this instance, so each location callback stores the new location and then
	 * refreshes the coordinates.
	 */
	private final LocationListener locationListener = new GpsLocationListener(this);
	
	public void updateCoordinates() {
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}
	
	private JSONArray branches = null;
	private static final String sEchossLocation = "EchossLocation";
	
	/**
	 * Accepts a full URL or a bare query: the text up to and including the first '?' is dropped,
	 * then UrlParser splits fields on '&' and pairs on '='. Any exception, such as a null input or
	 * a pair array with fewer than two entries, becomes CommonException code 9999. A repeated name
	 * keeps its last value.
	 */
	public static JSONObject parseQueryToJson(Context ctx, String queryString)
			throws CommonException {
		try {
			JSONObject params = new JSONObject();
			String qs = queryString;
			int index = qs.indexOf("?");

			if (index >= 0) {
				qs = qs.substring(index + 1);
				String[] fields = UrlParser.split(qs, "&");
				for (String field : fields) {
					String[] pair = UrlParser.splitPair(field, "=");
					String param = pair[0];
					String value = pair[1];
					// Only the value is URL-decoded, so "b%20c" is stored as "b c"; names stay as
					// given.
					value = URLDecoder.decode(value);
					params.put(param, value);
				}
				return params;
			} else {
				String[] fields = UrlParser.split(qs, "&");
				for (String field : fields) {
					String[] pair = UrlParser.splitPair(field, "=");
					String param = pair[0];
					String value = pair[1];
					value = URLDecoder.decode(value);
					params.put(param, value);
				}
				return params;
			}
		} catch (Exception e) {
			if (EchossManager.isDebugMode()) {
				e.printStackTrace();
				Log.e(sEchossLocation, "" + e);
			}
			throw new CommonException(ctx, "9999",
					"??? ??? ?????? ??\ufffd\ufffd??\ufffd? \ufffd????????????\ufffd\ufffd?????.");
		}
	}
	
	/**
	 * Same parsing and errors as parseQueryToJson, but every pair is kept in input order,
	 * duplicates included.
	 */
	public static ArrayList<NameValuePair> parseQueryToParams(Context ctx, String queryString) throws CommonException {
		try {
			ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
			String qs = queryString;
			int index = qs.indexOf("?");

			if (index >= 0) {
				qs = qs.substring(index + 1);
				String[] fields = UrlParser.split(qs, "&");
				for (String field : fields) {
					String[] pair = UrlParser.splitPair(field, "=");
					String param = pair[0];
					String value = pair[1];
					value = URLDecoder.decode(value);
					list.add(new BasicNameValuePair(param, value));
				}
				
				return list;
			} else {
				String[] fields = UrlParser.split(qs, "&");
				for (String field : fields) {
					String[] pair = UrlParser.splitPair(field, "=");
					String param = pair[0];
					String value = pair[1];
					value = URLDecoder.decode(value);
					list.add(new BasicNameValuePair(param, value));
				}
				
				return list;
			}
		} catch (Exception e) {
			if (EchossManager.isDebugMode()) {
				e.printStackTrace();
				Log.e(sEchossLocation, "" + e);
			}
			throw new CommonException(ctx, "9999",
					"??? ??? ?????? ??\ufffd\ufffd??\ufffd? \ufffd????????????\ufffd\ufffd?????.");
		}

	}
	
	ArrayList<String> downloadedPaths = new ArrayList<String>();
	private ArrayList<Pair<String, String>> pairList = null;
	

	/**
	 * Decrypts hex ciphertext with the class-wide cryptoKey; on any failure the trace is printed
	 * and the input comes back unchanged.
	 */
	public static String decrypt(String ciphertext1) {
		String ret = ciphertext1;
		try {
			ret = HexAesCipher.aesDecryptHex(ciphertext1, cryptoKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	// Loads the downloaded copy from the files directory if present, else the bundled asset.
	public boolean loadWebPage(Context context, WebView webView, String anAssetPath) {
		// Downloaded files must mirror the asset layout: "STAMP/page3.html" is looked up at
		// <filesDir>/webApp/STAMP/page3.html.
		String filePath = context.getFilesDir() + "/webApp/" + anAssetPath;
		String url = "file://" + filePath;
		
		File file = new File(filePath);
		boolean retVal = false;
		if (file.exists()) {
			webView.loadUrl(url);
			retVal = true;
		} else {
			url = "file:///android_asset/webApp/" + anAssetPath;
			webView.loadUrl(url);
		}
		// True only when the downloaded copy was used; false does not say whether the asset
		// exists.
		return retVal;
	}
	
	// Requests stamp data and downloads the referenced images on a background thread.
	public void fetchContents(String encodedData) {
		// The download task starts as soon as this request call returns, on its own thread, with
		// no ordering against the request's callbacks.
		StampManager.getInstance().requestStampData(context, new WebEventCallback(this));
		
		DensityUtils.runOnNewThread(new ContentDownloadTask(this, encodedData));
	}
	
	// Downloads an image once per destination path.
	final void downloadImage(JSONObject o, String imageKey, String baseUrl, String dir) {
		try {
			// A missing key throws JSONException, which is caught below, so that image is skipped.
			String path = o.getString(imageKey);
			String destPath = dir + path;
			
			// Skips a path whose resolved form leaves dir, such as one climbing out with "../".
			if (!isInsideDir(dir, destPath)) {
				return;
			}
			
			for (int i = 0; i < downloadedPaths.size(); i++) {
				if (downloadedPaths.get(i).equals(destPath)) {
					return;
				}
			}
			
			if (EchossManager.isDebugMode()) {
				Log.d(sEchossLocation, destPath);
			}
			// The server URL and the local file share the same relative path, under baseUrl and
			// dir respectively.
			String url = baseUrl + path;
			DensityUtils.downloadFile(context,
					url, destPath);
			
			// Recorded whatever downloadFile returned, so this instance does not request the same
			// path again.
			downloadedPaths.add(destPath);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first;
	 * appending the separator rejects dir itself and siblings such as contents2. An IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
