package unnamed;

import org.apache.http.message.BasicNameValuePair;

import org.apache.http.NameValuePair;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StampManager {

	private static StampManager instance = null;
	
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

}
