package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StampManager {

	private static StampManager instance = null;

	/** Touch-pattern settings read by MagicTouchLayout (a stamp has SdkManager.maxTouchCount points). */
	public static boolean moveEventEnabled = true;
	/** A pause longer than this (ms) between touch events marks the pointer count held. */
	public static int touchGapThreshold = 100;
	public static boolean debugMode = false;
	private static int minFingerCount = 3;
	private static int stampErrorCount = 4;
	/** Counts whose pause mark a stamp must carry (none by default). */
	private static boolean[] fingerChecked = new boolean[SdkManager.maxTouchCount];
	/** A positive value overrides the display's dpi. */
	private static float xdpi = 0;
	private static float ydpi = 0;
	
	private WeakReference<AlertProvider> alertProvider;
	private WeakReference<StampSyncListener> stampSyncListener;
	private WeakReference<DialogProvider> sortProvider;
	private WeakReference<DialogCreator> dialogCreator;
	private WeakReference<StringPredicate> stringPredicate;
	private WeakReference<IntBooleanPredicate> intBooleanPredicate;
	
	/**
	 * Returns the instance of StampManager.
	 * @return Stamp Manager instance.
	 */
	public static StampManager getInstance() {
		if(instance == null) {
			instance = new StampManager();
		}
		return instance;
	}
	
	/**
	 * Sets a listener that provides an instance for alert dialog.
	 * @param alertProvider A listener for alert dialog.
	 */
	public void setAlertProvider(AlertProvider alertProvider) {
		this.alertProvider = new WeakReference<AlertProvider>(alertProvider);
	}
	public AlertProvider getAlertProvider() {
		return (alertProvider == null) ? null : alertProvider.get();
	}
	
	public void setStampSyncListener(StampSyncListener stampSyncListener) {
		this.stampSyncListener = new WeakReference<StampSyncListener>(stampSyncListener);
	}
	
	public void setSortProvider(DialogProvider sortProvider) {
		this.sortProvider = new WeakReference<DialogProvider>(sortProvider);
	}
	public DialogProvider getSortProvider() {
		return (sortProvider == null) ? null : sortProvider.get();
	}
	
	public void setDialogCreator(DialogCreator dialogCreator) {
		this.dialogCreator = new WeakReference<DialogCreator>(dialogCreator);
	}
	public DialogCreator getDialogCreator() {
		return (dialogCreator == null) ? null : dialogCreator.get();
	}
	
	public void setStringPredicate(StringPredicate stringPredicate) {
		this.stringPredicate = new WeakReference<StringPredicate>(stringPredicate);
	}
	public StringPredicate getStringPredicate() {
		return (stringPredicate == null) ? null : stringPredicate.get();
	}
	
	public void setIntBooleanPredicate(IntBooleanPredicate intBooleanPredicate) {
		this.intBooleanPredicate = new WeakReference<IntBooleanPredicate>(intBooleanPredicate);
	}
	public IntBooleanPredicate getIntBooleanPredicate() {
		return (intBooleanPredicate == null) ? null : intBooleanPredicate.get();
	}
	
	/**
	 * Loads the stamp count. A saved count is returned directly,
	 * otherwise the count is requested from the server.
	 * @param context	Application context.
	 * @param listener	Result listener.
	 */
	public void loadStampCount(Context context, final ResultListener listener) {
		final EchossManager echoss = EchossManager.getInstance();
		final String custNo = echoss.getValue("custNo");
		
		final AppPreferences prefs = AppPreferences.getInstance();
		String stampCount = prefs.getValueOrDefault(custNo + "_stampCount", "");
		String newYn = prefs.getValueOrDefault(custNo + "_newYn", "N");
		
		if(listener != null) {
			if(stampCount.equals("")) {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("custNo", custNo));
				params.add(new BasicNameValuePair("function", "EC9600"));
				
				EchossManager.request(
					context, "/app/EG1200.action", params,
					new StampCountJsonHandler(this, custNo, listener));
			} else {
				int sc = Integer.valueOf(stampCount);
				boolean ny = newYn.equals("Y");
				listener.onCount(sc, ny);
			}	
		}
	}
	
	public void requestStampData(Context context, final ResultListener listener) {
		EchossManager echoss = EchossManager.getInstance(context);
		final String custNo = echoss.getValue("custNo");

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("custNo", custNo));
		params.add(new BasicNameValuePair("function", "EC9600"));

		EchossManager.request(
			context, "/app/EG1200.action", params,
			new NullSafeStampCountHandler(this, custNo, listener));
	}
	
	public int getListSort() {
		return Integer.valueOf(AppPreferences.getInstance().getValueOrDefault("listSort", "0"));
	}
	
	/** 메뉴 뱃지를 끄기위한 호출 */
	public void requestMenuBadgeOff(Context context, final ResultListener listener) {
		EchossManager echoss = EchossManager.getInstance(context);
		final String custNo = echoss.getValue("custNo");

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("custNo", custNo));
		params.add(new BasicNameValuePair("function", "EC9600"));
		params.add(new BasicNameValuePair("disableMenuNewBadge", "Y"));

		EchossManager.request(
			context, "/app/EG1200.action", params,
			new StampResponsePrefsHandler(this, listener, context, custNo));
	}
	
	/** 모든 항목의 new 뱃지를 끄기위한 호출 */
	public void requestAllBadgeOff(Context context, final ResultListener listener) {
		EchossManager echoss = EchossManager.getInstance(context);
		final String custNo = echoss.getValue("custNo");

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("custNo", custNo));
		params.add(new BasicNameValuePair("function", "EC9600"));
		params.add(new BasicNameValuePair("disableAllItemNewBadge", "Y"));

		EchossManager.request(
			context, "/app/EG1200.action", params,
			new StampResponsePrefsSaver(this, listener, context, custNo));
	}
	
	/** 공지사항 카운트 요청 */
	public void requestStampNotice(Context context, final ResultListener listener) {
		EchossManager echoss = EchossManager.getInstance(context);
		final String custNo = echoss.getValue("custNo");

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("custNo", custNo));
		params.add(new BasicNameValuePair("function", "EC9700"));

		EchossManager.request(
			context, "/app/EG1200.action", params,
			new DeferredRequestHandler(this, context, listener));
	}

	public static int getFullFingerCount() {
		return SdkManager.maxTouchCount;
	}

	public static int getMinFingerCount() {
		return minFingerCount;
	}

	public static int getStampErrorCount() {
		return stampErrorCount;
	}

	/** One point short of a full stamp: the magic finger can add the missing one. */
	public static boolean isMagicCount(int count) {
		return count == SdkManager.maxTouchCount - 1;
	}

	public static boolean isFingerChecked(int count) {
		return count >= 0 && count < fingerChecked.length && fingerChecked[count];
	}

	public static float getXdpi() {
		return xdpi;
	}

	public static float getYdpi() {
		return ydpi;
	}

	/** Registered with the stamp server (EG1100 gave the device its customer number). */
	public static boolean isInitialized() {
		return EchossManager.getInstance().getValue("custNo").length() > 0;
	}

	/** Initialized and no server request in flight. */
	public static boolean isReady() {
		return isInitialized() && !EchossManager.requesting;
	}

	public String getMessage(String code) {
		if ("S001".equals(code)) return "The stamp was not recognized. Please stamp again.";
		if ("S002".equals(code)) return "Please wait a moment before stamping again.";
		if ("S003".equals(code)) return "No network connection.";
		if ("B001".equals(code)) return "The stamp service is not initialized.";
		if ("B002".equals(code)) return "The stamp service is busy. Please try again.";
		return code;
	}

	/** An image from the app's assets (e.g. "magic_slide_bg.png"); null when it can't be read. */
	public Bitmap getAssetBitmap(String name) {
		Context context = EchossManager.getAppContext();
		if (context == null) {
			return null;
		}
		try {
			InputStream in = context.getAssets().open(name);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sends the touch log of one stamp attempt (SL0010): the point count, whether the magic
	 * finger was used and the result ("1" sent as a stamp, "2" pattern not valid).
	 */
	public void requestStamp(Context context, int count, boolean magicFinger, String result) {
		EchossManager echoss = EchossManager.getInstance(context);
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("svcCd", EchossManager.serviceCode));
		params.add(new BasicNameValuePair("custNo", echoss.getValue("custNo")));
		params.add(new BasicNameValuePair("equipNo", echoss.getEquipNo()));
		params.add(new BasicNameValuePair("touchCnt", String.valueOf(count)));
		params.add(new BasicNameValuePair("magicYn", magicFinger ? "Y" : "N"));
		params.add(new BasicNameValuePair("stampRslt", result));
		params.add(new BasicNameValuePair("netTyp", EchossManager.networkType));
		params.add(new BasicNameValuePair("mcc", EchossManager.mcc));
		params.add(new BasicNameValuePair("mnc", EchossManager.mnc));
		params.add(new BasicNameValuePair("lac", EchossManager.lac));
		params.add(new BasicNameValuePair("cellId", EchossManager.cellId));
		echoss.sendLog(context, "/log/SL0010.action", params);
	}

}
