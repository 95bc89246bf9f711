/*
 * Configures and launches a secure keypad for an Android Activity. The constructor and setters
 * fill per-instance fields, and a few static fields hold values shared by all instances until
 * reset() clears them. show() copies the settings into an NFilterViewTO and builds an in-layout
 * NFilterView. onViewActivityNFilter(), called by the package's focus and click listeners, merges
 * per-field arguments into the same fields and starts one of three keypad activities for a result.
 * In both paths a long keypad constant picks the layout or activity, and the Context must be an
 * Activity.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Debug;
import android.os.Handler;
import android.view.View;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterView;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtills;

public class NFilter {
	NFilterIP nFilterIP;
	private final String version = "4.1.6";;
	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs NFilter; that thread must have one.
	 */
	private Handler handler = new Handler();
	/**
	 * Read by the package's runnables to get the input method service; show and
	 * onViewActivityNFilter cast it to Activity.
	 */
	Context context = null;
	private byte[] nameBytes = null;
	private byte[] serverPublicKey = null;
	private String serverPublicKeyUrl = "";
	private boolean plainNormalData = false;
	private boolean plainData = false;
	/**
	 * Set only by show() from a findViewById lookup; getVisibility and setViewVisibility treat
	 * null as no keypad on screen.
	 */
	private View view = null;
	private NFilterView nFilterView = null;
	/**
	 * Maximum input length, 18 unless setLength or a listener call replaces it; sent as a string
	 * in the len extra.
	 */
	private int length = 18;
	private String description = "";
	private String descColor = null;
	private int descSize = 0;
	private String charset = "UTF-8";
	private boolean rightField = false;
	private boolean leftField = false;
	private boolean honeycombFullscreen = true;
	private boolean shiftDoubleTap = false;
	private boolean wifi = false;
	private boolean wifiEnabled = false;
	private boolean supportsScreenSmall = true;
	private boolean supportsScreenLarge = true;
	private boolean supportsAnyDensity = true;
	private boolean customDisplay = false;
	private boolean customLogoLayout = false;
	public String editViewLayout = "";
	private int keymode = 0;
	private int masking = 1;
	private boolean localeEnable = false;

	private String customLogo = null;
	private int keyPadHeight = 10;
	private int padOption = 1;
	/**
	 * Starts true, so the first focus event that reaches a FocusChangeListener opens nothing; that
	 * listener and both click listeners set it back to false.
	 */
	boolean skipNextFocus = true;
	private String bgColor = null;
	private String bgKeyPadColor = null;
	private int editViewSize = 0;
	private int editViewHeight = 0;
	private int gravity = 3;

	private int maxKeyPadHeight = 0;
	private int minKeyPadHeight = 0;

	private boolean dynamicCustomLogoLayout = false;

	private Bitmap nfLogo = null;
	/**
	 * Passed unchanged to the char keypad's transfer object and to the functionBar extra.
	 */
	private long functionBar = 2986451623921606016L;
	private boolean focusable = false;
	private boolean shiftNumber = false;
	private boolean ascii = false;
	private String serialNumberEditView = "";
	private boolean showAsciiMode = false;
	private boolean showLeftField = true;
	private boolean okCancelChange = false;
	private boolean showRightField = false;
	private boolean showCustomLogo = false;
	private String locale = null;
	private boolean customDisplaySize = false;
	private int customHeight = 0;
	private int customWidth = 0;

	private String descSecond = "";
	private int descSecondSize = 0;

	/**
	 * Static, so one value is shared by every NFilter and sent with each launch until reset()
	 * restores the defaults below.
	 */
	private static String staticDescSecond = "";
	private static String staticDescSecondColor = null;
	private static int staticDescSecondSize = 0;

	private static boolean staticIdCardNum = false;

	protected NFilterOnClickListener onClickListener = null;

	static protected void reset() {
		staticIdCardNum = false;
		staticDescSecond = "";
		staticDescSecondColor = null;
		staticDescSecondSize = 0;
	}

	/**
	 * Runs before any setter, so locale is still null here and is replaced by the device's display
	 * language; maxKeyPadHeight becomes 260 dp in pixels for the current density.
	 */
	public NFilter(Context context) {
		this.context = context;

		NFilterLOG.log("NFilter NFilter", "=========NFilter start=====");
		NFilterLOG.log("NFilter NFilter", "nFilter ver. " + version);
		NFilterLOG.log("NFilter NFilter", "[heap size] " + Debug.getNativeHeapSize());
		NFilterLOG.log("NFilter NFilter", "[heap free] " + Debug.getNativeHeapFreeSize());
		NFilterLOG.log("NFilter NFilter", "[heap allocated size] " + Debug.getNativeHeapAllocatedSize());

		if (locale == null || locale == "") {
			locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
		}

		maxKeyPadHeight = (int) NFilterUtills.getInstance().dpToPixel(260.0F, context);

	}

	/**
	 * setServerPublicKey(String) 보안키패드에 전달할 Server의 공개키 세팅 메소드
	 * 
	 * @param publicKey
	 *            Server의 공개키
	 * */
	public void setServerPublicKey(String publicKey) {
		// Stores the key as bytes in the platform default charset; a null argument throws
		// NullPointerException from getBytes.
		if (publicKey.getBytes() != null)
			this.serverPublicKey = publicKey.getBytes();
	}

	/**
	 * setName(String) 보안키패드에 전달할 name 값 set
	 * 
	 * @param name
	 *            - name 값
	 * */
	public void setName(String name) {
		this.nameBytes = name.getBytes();
	}

	/**
	 * setPlainNormalData(boolean) 보안키패드에 전달할 plainNormalData 값 set
	 * */
	public void setPlainNormalData(boolean plainNormalData) {
		this.plainNormalData = plainNormalData;
	}

	/**
	 * setLength(int) 보안키패드 입력에 대한 최대 길이 set
	 * 
	 * @param length
	 *            - 최대 입력 길이
	 * */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * getVisibility() 보안키패드 View의 visibility를 리턴
	 * 
	 * @return View의 visibility, View가 없으면 View.GONE(8)
	 * */
	public int getVisibility() {
		int ret = View.GONE;

		if (view == null)
			ret = View.GONE;
		else
			ret = view.getVisibility();

		return ret;
	}

	/**
	 * setViewVisibility(int) 보안키패드가 화면에 보여지는 상태(View.VISIBLE)일 때만
	 * 인자로 받은 상태 값으로 visibility를 변경함
	 * 
	 * @param state
	 *            - 변경할 visibility 값
	 * @return 변경함 : false 변경하지 않음 : true
	 * */
	public boolean setViewVisibility(int state) {
		boolean ret = false;

		// Only a visible keypad is changed.
		if (view != null && view.getVisibility() == View.VISIBLE) {
			// Frees the view's drawing cache before its visibility changes.
			view.destroyDrawingCache();
			view.setVisibility(state);
			ret = false;
		} else {
			ret = true;
		}

		return ret;
	}

	/**
	 * setShowAsciiMode(boolean) 보안키패드에 전달할 한자/아스키 모드 사용 여부 set
	 * 
	 * @param boolean
	 * */
	public void setShowAsciiMode(boolean set) {
		this.showAsciiMode = set;
	}

	public void setOnClickListener(NFilterOnClickListener nFilterOnClickListener) {
		this.onClickListener = nFilterOnClickListener;
	}

	/**
	 * setShowCustomLogo(boolean showCustomLogo) 커스텀로고 보여주기 여부 결정
	 * 
	 * @param boolean
	 *            true : 커스텀로고를 보여준다. false : 커스텀로고를 보여주지 않는다.
	 * */
	public void setShowCustomLogo(boolean showCustomLogo) {
		this.showCustomLogo = showCustomLogo;
	}

	/**
	 * Every call builds a new NFilterViewTO and NFilterView from the current fields, so setters
	 * must run before show for their values to be used.
	 */
	public void show(long keypad) {
		NFilterViewTO nfilterTO = new NFilterViewTO();
		// Values reach the TO through these slots: the name bytes as encrypted data, the server
		// key as plain data or its URL as title, the input length as min length and
		// plainNormalData as randomized.
		nfilterTO.setEncryptedData(this.nameBytes);

		// An empty URL means the key bytes are sent; any other URL replaces them, the same choice
		// onViewActivityNFilter makes for its extras.
		if (this.serverPublicKeyUrl.equals("")) {
			nfilterTO.setPlainData(this.serverPublicKey);
		} else {
			nfilterTO.setTitle(this.serverPublicKeyUrl);
		}

		nfilterTO.setMinLength(this.length);
		nfilterTO.setRandomized(this.plainNormalData);

		// Only the char keypad constant, the one that also selects nf_char_view and the char
		// activity, passes padOption, shiftDoubleTap, keymode and functionBar. A keypad value that
		// matches none of the three leaves view as it was after an earlier call, possibly null.
		if (keypad == 6868156910171058480L) { // 문자 키패드
			nfilterTO.setRows(this.padOption);
			nfilterTO.setSecure(shiftDoubleTap);
			nfilterTO.setScale(this.keymode);
			nfilterTO.setTimeout(this.functionBar);

			// The id is resolved by name at runtime, so the Activity's layout must define
			// nf_char_view for findViewById to find it.
			view = ((Activity) context).findViewById(context.getResources().getIdentifier("nf_char_view", "id",
					context.getPackageName()));
		} else if (keypad == -2516352365369848050L) { // 숫자 키패드
			view = ((Activity) context).findViewById(context.getResources().getIdentifier("nf_num_view", "id",
					context.getPackageName()));

		} else if (keypad == -2515736638855147762L) { // 시리얼 숫자 키패드
			view = ((Activity) context).findViewById(context.getResources().getIdentifier("nf_num_serial_view", "id",
					context.getPackageName()));
		}

		nfilterTO.setKeyPadHeight(this.keyPadHeight);
		nfilterTO.setShowAsciiMode(showAsciiMode);
		nfilterTO.setShowLeftField(showLeftField);
		nfilterTO.setShowRightField(showRightField);
		nfilterTO.setOkCancelChange(this.okCancelChange);
		nfilterTO.setShowCustomLogo(showCustomLogo);
		nfilterTO.setLocale(this.locale);

		nfilterTO.setCustomDisplaySize(this.customDisplaySize);
		nfilterTO.setCustomHeight(this.customHeight);
		nfilterTO.setCustomWidth(this.customWidth);

		nfilterTO.setKeypadType(keypad);
		nfilterTO.setCustomDisplaySize(this.customDisplaySize);
		nfilterTO.setCustomHeight(this.customHeight);
		nfilterTO.setCustomWidth(this.customWidth);

		nfilterTO.setDescSecond(this.descSecond);
		nfilterTO.setDescSecondSize(this.descSecondSize);

		nfilterTO.setView(view);
		nfilterTO.setListener(this.onClickListener);
		
		// Zero means unset, so only a nonzero height is passed; the constructor has already set
		// maxKeyPadHeight.
		if (maxKeyPadHeight != 0)
			nfilterTO.setPadding(maxKeyPadHeight);
		if (minKeyPadHeight != 0)
			nfilterTO.setMinKeyPadHeight(minKeyPadHeight);

		nFilterView = new NFilterView(context, nfilterTO);
	}

	/**
	 * Merges the arguments into the fields and launches the keypad activity for the given type. A
	 * null name, len or desc keeps the current value, as does a keymode or masking of zero or
	 * less; plainData is always replaced. len must be a decimal string: the listeners pass "" +
	 * length, so 6 becomes "6" and parses back to 6, while a non-numeric string throws
	 * NumberFormatException.
	 */
	final void onViewActivityNFilter(View view, long keypad, String name, String len, String desc, String parentPackage,
			int keymode, boolean plainData, boolean leftField, int masking, int requestCode) {
		NFilterLOG.log("NFilter", "onViewActivityNFilter==========");

		if (name != null)
			nameBytes = name.getBytes();
		if (len != null)
			length = Integer.parseInt(len);
		if (desc != null)
			description = desc;
		if (keymode > 0)
			this.keymode = keymode;
		if (masking > 0)
			this.masking = masking;
		this.plainData = plainData;

		/* intent start */
		Intent intent = null;
		// Each keypad constant maps to one activity class and one mode string, matching the layout
		// ids that show() uses.
		if (keypad == 6868156910171058480L) {
			intent = new Intent(context, NFilterChar.class);
			NFilterLOG.log("NFilter", "keypad == KEYPADCHAR");

			intent.putExtra("mode", "char");
			intent.putExtra("focusable", focusable);
		} else if (keypad == -2516352365369848050L) {
			intent = new Intent(context, NFilterNum.class);
			intent.putExtra("mode", "num");
			intent.putExtra("focusable", focusable);
		} else if (keypad == -2515736638855147762L) {
			intent = new Intent(context, NFilterSerialNum.class);
			intent.putExtra("mode", "serialnum");
			intent.putExtra("focusable", focusable);

		}

		// Logs and returns without launching.
		if (intent == null) {
			NFilterLOG
					.log("onViewActivityNFilter", "intent null >> 가상키보드 layout 객체를 찾지 못함. " + "activity or view 방식인지 확인 필요.");
			return;
		}

		// Extra keys must match what the launched activities read, spelled exactly as here.
		if (this.serverPublicKeyUrl.equals("")) {
			intent.putExtra("serverPublickKey", serverPublicKey);
		} else {
			intent.putExtra("serverPublickKeyURL", this.serverPublicKeyUrl);
		}

		// The parentPackage argument travels as the title extra, while the parentPackageName extra
		// below is always empty.
		intent.putExtra("title", parentPackage);
		intent.putExtra("desc", description);

		if (nameBytes != null)
			intent.putExtra("name", new String(nameBytes));

		intent.putExtra("padOption", this.padOption);
		// Length and masking are put as String extras, while the other numeric settings go as ints
		// or longs.
		intent.putExtra("len", this.length + "");
		intent.putExtra("parentPackageName", "");
		intent.putExtra("leftField", this.leftField);
		intent.putExtra("rightField", this.rightField);
		intent.putExtra("honeycombFullscreen", honeycombFullscreen);
		intent.putExtra("shiftDoubleTap", shiftDoubleTap);

		// This and the descSecond extras read static fields, so they carry whatever any instance
		// last stored.
		intent.putExtra("idCardNum", staticIdCardNum);

		intent.putExtra("keymode", this.keymode);
		intent.putExtra("plainNormalData", plainNormalData);
		intent.putExtra("plainData", this.plainData);
		intent.putExtra("supportsAnyDensity", supportsAnyDensity);
		intent.putExtra("supportsScreenLargeScreens", supportsScreenLarge);
		intent.putExtra("supportsScreenSmallScreens", supportsScreenSmall);

		intent.putExtra("customDisplay", customDisplay);
		intent.putExtra("isWifi", wifi);
		intent.putExtra("wifiEnabled", wifiEnabled);
		intent.putExtra("masking", "" + this.masking);
		intent.putExtra("bgColor", this.bgColor);
		intent.putExtra("descColor", this.descColor);
		intent.putExtra("bgKeyPadColor", this.bgKeyPadColor);
		intent.putExtra("customlogo", this.customLogo);
		intent.putExtra("customlogoLayout", customLogoLayout);
		intent.putExtra("functionBar", functionBar);
		intent.putExtra("descSize", this.descSize);
		intent.putExtra("editViewSize", this.editViewSize);
		intent.putExtra("editViewHeight", this.editViewHeight);
		intent.putExtra("gravity", this.gravity);

		intent.putExtra("descSecond", staticDescSecond);
		intent.putExtra("descSecondColor", staticDescSecondColor);
		intent.putExtra("descSecondSize", staticDescSecondSize);

		intent.putExtra("editViewLayout", this.editViewLayout);
		intent.putExtra("serialNumberEditView", this.serialNumberEditView);
		intent.putExtra("shiftNumber", shiftNumber);
		intent.putExtra("ASCII", ascii);
		intent.putExtra("okCancelChange", this.okCancelChange);
		intent.putExtra("DynamicCustomLogoLayout", this.dynamicCustomLogoLayout);
		// The logo Bitmap travels in the Intent as a Parcelable, and is null unless it has been
		// set.
		intent.putExtra("nfLogo", nfLogo);
		intent.putExtra("locale", this.locale);

		intent.putExtra("customDisplaySize", this.customDisplaySize);
		intent.putExtra("customHeight", this.customHeight);
		intent.putExtra("customWidth", this.customWidth);
		intent.putExtra("localeEnable", this.localeEnable);

		intent.putExtra("maxKeyPadHeight", maxKeyPadHeight);

		NFilterLOG.log("NFilter", "intent end");
		/* intent end */
		Activity activity = (Activity) context;

		NFilterLOG.log("NFilter", "activity >>>>>>>>>>> ");
		if (intent != null) {
			// The keypad's result returns to this Activity's onActivityResult under the given
			// requestCode.
			activity.startActivityForResult(intent, requestCode);
		}

	}

	/**
	 * setShowLeftField(boolean) - 보안키패드에 전달할 showLeftField 값 set
	 * 
	 * @param boolean
	 * */
	public void setShowLeftField(boolean showLeftField) {
		this.showLeftField = showLeftField;
	}

	/**
	 * setLocale(String) - 보안키패드 내에 글자들을 보여줄 때 기준이 되는 언어 결정
	 * 
	 * @param String - null 또는 빈 문자열이면 기기의 표시 언어를 사용
	 * */
	public void setLocale(String locale) {

		// Null or empty falls back to the device's display language, so on a device set to English
		// this stores "English".
		if (locale == null || locale.isEmpty()) {
			locale = context.getResources().getConfiguration().locale.getDisplayLanguage();
		}
		NFilterLOG.log("setLocale", "locale >>>>>>>>> " + locale);
		this.locale = locale;
	}

}
