/*
 * Runs a numeric keypad screen for serial or ID-card numbers and returns the entered value to its
 * caller as an activity result. onCreate reads its options from the launching intent, fills an
 * NFilterViewTO and a DisplaySizeManager, and creates NFilterSerialNumUtil. It then calls
 * onConfigurationChanged, which builds the top input area once and arranges it for the
 * orientation. Each keypad change arrives in onClick(NFilterTO), which keeps the latest values in
 * fields and redraws the masked digits. The OK button copies those values into the launching
 * intent as RESULT_OK, cancel returns it without them, and both leave through finish.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterAlert;
import com.melvivio.nfilter.util.NFilterConnectivityManager;
import com.melvivio.nfilter.util.NFilterDataBase;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtills;
import com.melvivio.nfilter.util.StringMisc;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts both as the keypad's click listener, receiving each input change in onClick(NFilterTO), and
 * as a KeyListener whose key methods report every event as handled.
 */
public class NFilterSerialNum extends Activity implements KeyListener,
		NFilterOnClickListener {
	/**
	 * Created in onCreate; its grid and height offset are changed by onCreate,
	 * onConfigurationChanged and the landscape layout, and each checkDisplay call is handed the
	 * updated manager.
	 */
	private DisplaySizeManager displaySizeManager = null;

	private String title = "";
	private String description = "";
	private String descColor = null;
	private int descSize = 0;
	private String descSecond = "";
	private String descSecondColor = null;
	private int descSecondSize = 0;

	/**
	 * Holds the launching intent; the OK handler adds the result extras to this same object and
	 * returns it, so the result also carries every launch extra.
	 */
	Intent intent = null;
	String packageName = "";
	private boolean leftFieldEnabled;
	private boolean rightFieldEnabled = false;
	private boolean honeycombFullscreen = true;
	private boolean idCardNum = false;
	NFilterCommonUtil util = null;
	boolean plainData = false;
	private boolean customDisplay = false;
	private boolean wifiEnabled = false;
	private boolean supportsSmallScreens = true;
	private boolean allMasked = false;

	private boolean isDroidx = false;

	private String bgColor = null;
	private String customLogo = null;
	private boolean customLogoLayout = false;

	/**
	 * Defaults to 1, so without a "masking" extra onClick takes the branch that stars every digit
	 * but the last.
	 */
	private int masking = 1;

	private int editViewSize = 0;
	private int editViewHeight = 0;
	private int gravity = Gravity.LEFT;

	String text = "";

	private String editViewLayout = "";

	private String serialNumberEditView = "";
	/**
	 * Digit count the screen accepts, set in onCreate; it also sizes the one-character field rows
	 * in setupTopLayout and the split in onClick.
	 */
	private int maxLength = 0;

	private boolean focusable = false;

	private boolean okCancelChange = false;

	private boolean dynamicCustomLogoLayout = false;
	private Bitmap logo = null;

	private String locale = null;
	private boolean customDisplaySize = false;
	private int customHeight = 0;
	private int customWidth = 0;
	private boolean localeEnabled = false;

	private int maxKeyPadHeight = 0;

	/**
	 * Created lazily by setupTopLayout and kept across configuration changes; it stays null if
	 * onCreate returns before onConfigurationChanged runs, and onClick dereferences it.
	 */
	private NFilterSerialNumTopLayout topLayout = null;

	/**
	 * Latest values from the keypad callback in onClick; the OK handler returns them as extras.
	 */
	String encryptedPlainText = null;
	String encData = "";
	String dummyData = null;
	/**
	 * Set from each keypad callback; zero means nothing has been entered, and the OK button
	 * ignores taps while it is zero.
	 */
	int plainTextLength = 0;
	byte[] nameBytes = null;

	String plainNormalText = null;

	/**
	 * Reads every option from the intent before building anything, applying the locale first so
	 * that resource lookups and layout inflation use it. When the layout resource cannot be found,
	 * nothing else is set up and the screen stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		boolean isSupportsAnyDensity;
		boolean isSupportsScreenLargeScreens;

		intent = getIntent();
		locale = intent.getStringExtra("locale");
		localeEnabled = intent.getBooleanExtra("localeEnable", false);

		if (localeEnabled) {
			setLocale(locale);
		}

		NFilterUtills.setContext(this.getBaseContext());
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		NFilterLOG.log("NFilterNum onCreate", "===begin===");

		try {
			packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
			if(packageName.equals("") && packageName.equals(null))
				NFilterLOG.log("NFilterSerialNum onCreate", "NameNotFoundException null");
		} catch (PackageManager.NameNotFoundException e) {
			NFilterLOG.log("NFilterSerialNum onCreate", "NameNotFoundException :" + e);
		}

		// Resources are looked up by name in the host package, so the layout and view ids must
		// exist there; getIdentifier returns 0 when they don't.
		int layoutID = this.getResources().getIdentifier("nfilter_num_serial_layout", "layout", packageName);

		if (layoutID == 0) {
			NFilterLOG.log("NFilterSerialNum onCreate", "not found layoutID");
		} else {
			NFilterLOG.log("NFilterSerialNum onCreate", "layoutID ::" + layoutID);

			setContentView(layoutID);
			NFilterLOG.log("NFilterSerialNum onCreate", ":: setContentView( layoutID ) ::");

			byte[] serverPublicKey = intent.getByteArrayExtra("serverPublickKey");
			String serverPublickURL = intent.getStringExtra("serverPublickKeyURL");
			serverPublickURL = StringMisc.emptyIfBlank(serverPublickURL);
			String xmlurl = intent.getStringExtra("xmlurl");
			xmlurl = StringMisc.emptyIfBlank(xmlurl);
			isSupportsAnyDensity = intent.getBooleanExtra("supportsAnyDensity",	true);
			NFilterLOG.log("NFilterSerialNum onCreate", "isSupportsAnyDensity ::" + isSupportsAnyDensity);
			isSupportsScreenLargeScreens = intent.getBooleanExtra("supportsScreenLargeScreens", true);
			NFilterLOG.log("NFilterSerialNum onCreate", "isSupportsScreenLargeScreens ::" + isSupportsScreenLargeScreens);
			supportsSmallScreens = intent.getBooleanExtra("supportsScreenSmallScreens", true);
			NFilterLOG.log("NFilterSerialNum onCreate", "isSupportsScreenSmallScreens ::" + supportsSmallScreens);
			boolean isPlainNormalData = intent.getBooleanExtra("plainNormalData", false);
			plainData = intent.getBooleanExtra("plainData", false);
			customDisplaySize = intent.getBooleanExtra("customDisplaySize", false);
			customHeight = intent.getIntExtra("customHeight", 0);
			customWidth = intent.getIntExtra("customWidth", 0);
			idCardNum = intent.getBooleanExtra("idCardNum", false);
			String name = intent.getStringExtra("name");
			customDisplay = intent.getBooleanExtra("customDisplay", false);
			customLogoLayout = intent.getBooleanExtra("customlogoLayout", false);
			NFilterLOG.log("NFilterSerialNum onCreate", "isCustomLogoLayout :" + customLogoLayout);
			title = StringMisc.emptyIfBlank(intent.getStringExtra("title"));
			NFilterLOG.log("NFilterSerialChar onCreate", "title :" + title);
			description = intent.getStringExtra("desc");
			description = StringMisc.emptyIfBlank(description);
			descColor = intent.getStringExtra("descColor");
			descColor = StringMisc.emptyIfBlank(descColor);

			NFilterLOG.log("NFilterSerialNum onCreate", "descColor :: " + descColor);
			descSize = intent.getIntExtra("descSize", 0);
			descSecond = intent.getStringExtra("descSecond");
			descSecond = StringMisc.emptyIfBlank(descSecond);
			descSecondColor = intent.getStringExtra("descSecondColor");
			descSecondColor = StringMisc.emptyIfBlank(descSecondColor);
			NFilterLOG.log("NFilterSerialNum onCreate", "descSecondColor :: " + descSecondColor);
			descSecondSize = intent.getIntExtra("descSecondSize", 0);
			String len = "";
			NFilterLOG.log("NFilterSerialChar onCreate", "isDroidx :" + isDroidx);
			focusable = intent.getBooleanExtra("focusable", false);
			maxLength = 0;
			// Worked cases: idCardNum gives 13 whatever "len" holds; a "len" of "10" gives 10; a
			// missing or blank "len" gives 18. A non-numeric "len" makes Integer.parseInt throw
			// NumberFormatException out of onCreate.
			if (idCardNum) {
				maxLength = 13;
			} else {
				len = intent.getStringExtra("len");
				len = StringMisc.emptyIfBlank(len);
				if (!len.equals("")) {
					maxLength = Integer.parseInt(len);
					NFilterLOG.log("NFilterSerialNum onCreate", "maxLength :" + maxLength);
				} else {
					maxLength = 18;
					NFilterLOG.log("NFilterSerialNum onCreate", "not found maxLength :" + maxLength);
				}
			}

			leftFieldEnabled = intent.getBooleanExtra("leftField", false);
			NFilterLOG.log("NFilterSerialNum onCreate", "leftField ::" + leftFieldEnabled);
			rightFieldEnabled = intent.getBooleanExtra("rightField", false);
			NFilterLOG.log("NFilterSerialNum onCreate", "rightField ::" + rightFieldEnabled);
			honeycombFullscreen = intent.getBooleanExtra("honeycombFullscreen", true);
			NFilterLOG.log("NFilterSerialNum onCreate", "isHoneycombFullscreen ::" + honeycombFullscreen);
			// 1. WiFi 제어를 위한 추가설정_획득 파라미터

			boolean isWifi = intent.getBooleanExtra("isWifi", false);
			// The WiFi check runs here, before the keypad and display are prepared, and only when
			// wifiEnabled is set; checkWifi consults isWifi only when the stored flag cannot be
			// read.
			wifiEnabled = intent.getBooleanExtra("wifiEnabled", false);
			if (wifiEnabled)
				checkWifi(isWifi);

			String maskingText = intent.getStringExtra("masking");
			maskingText = StringMisc.emptyIfBlank(maskingText);
			NFilterLOG.log("NFilterSerialChar onCreate", "masking :: " + maskingText);
			// A blank value keeps the default of 1; a non-numeric one throws
			// NumberFormatException.
			if (!maskingText.equals("")) {
				masking = Integer.parseInt(maskingText);
			}
			bgColor = intent.getStringExtra("bgColor");
			bgColor = StringMisc.emptyIfBlank(bgColor);
			NFilterLOG.log("NFilterSerialNum onCreate", "bgColor :: " + bgColor);
			customLogo = intent.getStringExtra("customlogo");
			customLogo = StringMisc.emptyIfBlank(customLogo);
			NFilterLOG.log("NFilterSerialNum onCreate", "customLogInfo ::" + customLogo);
			editViewSize = intent.getIntExtra("editViewSize", 0);
			editViewHeight = intent.getIntExtra("editViewHeight", 0);
			gravity = intent.getIntExtra("gravity", Gravity.LEFT);
			okCancelChange = intent.getBooleanExtra("okCancelChange", true);
			dynamicCustomLogoLayout = intent.getBooleanExtra("DynamicCustomLogoLayout", false);
			logo = (Bitmap) intent.getParcelableExtra("nfLogo");

			text = intent.getStringExtra("txt");
			text = StringMisc.emptyIfBlank(text);
			NFilterLOG.log("NFilterSerialChar onCreate", "txt :: " + text);
			editViewLayout = intent.getStringExtra("editViewLayout");
			editViewLayout = StringMisc.emptyIfBlank(editViewLayout);

			serialNumberEditView = intent.getStringExtra("serialNumberEditView");
			serialNumberEditView = StringMisc.emptyIfBlank(serialNumberEditView);
			maxKeyPadHeight = intent.getIntExtra("maxKeyPadHeight", 0);

			// Carries the launch options into NFilterSerialNumUtil; the URL, key and name setters
			// run only when those extras are present.
			NFilterViewTO nFilterViewTO = new NFilterViewTO();

			// When both xmlurl and the key URL are given, the key URL set below replaces this
			// title value. Any exception in these blocks is ignored, leaving the TO as it was.
			try {
				if (!xmlurl.equals("")) {
					nFilterViewTO.setTitle(xmlurl);
				}
			} catch (Exception e) {
			}

			try {
				// A missing key extra leaves this array null; the exception raised here is caught
				// below and setPlainData is skipped.
				if (serverPublicKey.length != 0 && serverPublicKey != null) {
					nFilterViewTO.setPlainData(serverPublicKey);
				}
			} catch (Exception e) {
			}

			try {
				if (!serverPublickURL.equals("")) {
					nFilterViewTO.setTitle(serverPublickURL);
				}
			} catch (Exception e) {
			}

			// getBytes uses the platform default charset, and the OK handler turns the callback's
			// bytes back into a String the same way.
			if (name != null) {
				nFilterViewTO.setEncryptedData(name.getBytes());
			}

			nFilterViewTO.setRandomized(isPlainNormalData);

			// Both branches pass the same value computed for maxLength above: 13 for ID cards,
			// otherwise maxLength.
			if (idCardNum) {
				nFilterViewTO.setMinLength(13);
			} else {
				nFilterViewTO.setMinLength(maxLength);
			}

			nFilterViewTO.setFocusable(idCardNum);
			nFilterViewTO.setHint("activity");
			nFilterViewTO.setIndex(masking);

			// 입력 키 패드 사이즈 전달
			nFilterViewTO.setPadding(maxKeyPadHeight);

			// Custom width and height from the extras are passed only when customDisplaySize is
			// set.
			if (customDisplaySize) {
				displaySizeManager = new DisplaySizeManager(this,
						customDisplaySize, customHeight, customWidth);
			} else {
				displaySizeManager = new DisplaySizeManager(this);
			}

			// Grid choice: all three support flags false on a LARGE screen gives a 3x5 grid;
			// small-screen support on a SMALL screen gives 3x4 with height offset 7; every other
			// case gives 3x4.
			if (!supportsSmallScreens && !isSupportsAnyDensity
					&& !isSupportsScreenLargeScreens
					&& displaySizeManager.getSizeCategory().equals("LARGE")) {
				displaySizeManager.setGridSize(3, 5);
			} else if (supportsSmallScreens
					&& displaySizeManager.getSizeCategory().equals("SMALL")) {
				displaySizeManager.setHeightOffset(7);
				displaySizeManager.setGridSize(3, 4);
			} else {
				displaySizeManager.setGridSize(3, 4);
			}

			util = new NFilterSerialNumUtil(this, packageName, nFilterViewTO);
			// On false, onCreate stops here, so no listeners, no visible main layout and no top
			// layout are set up.
			if (!util.checkDisplay(displaySizeManager))
				return;

			util.addListener();
			View mainLayout = this
					.findViewById(this.getResources().getIdentifier("nf_serial_num_activity", "id", packageName));
			mainLayout.setVisibility(View.VISIBLE);
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
			mainLayout.setClickable(false);
			mainLayout
					.findViewById(this.getResources().getIdentifier("nf_fun_serial_top",
									"id", packageName)).setVisibility(View.GONE);
			// Calling onConfigurationChanged directly builds the top layout and applies the
			// current orientation on first start, sharing one path with later configuration
			// changes.
			onConfigurationChanged(getResources().getConfiguration());
		}
	}

	/**
	 * Copies the launch options into a new NFilterSerialNumTopLayout, calls initViews, then wires
	 * the OK, cancel and optional WiFi buttons. Every option is assigned before initViews except
	 * the dot flags at the end.
	 */
	private void setupTopLayout() {

		// The null guard makes this run only once; later configuration changes reuse the same top
		// layout and its listeners.
		if (topLayout == null) {

			topLayout = new NFilterSerialNumTopLayout(this, packageName);

			topLayout.logoTitle = title;

			NFilterLOG.log("NFilterNum onTopView()",
					"descSize >>> " + descSize + " / editViewHeight >>> "
							+ editViewHeight + " / gravity >>> " + gravity);

			topLayout.descSize = descSize;
			topLayout.descSecondText = descSecond;
			topLayout.descSecondColor = descSecondColor;

			// Zero leaves the top layout's own default size in place.
			if (descSecondSize != 0)
				topLayout.descSecondSize = descSecondSize;

			topLayout.textSize = editViewSize;
			topLayout.fixedHeight = editViewHeight;
			topLayout.gravity = gravity;

			topLayout.mirrored = okCancelChange;
			topLayout.useCustomLogoImage = dynamicCustomLogoLayout;
			topLayout.customLogoImage = logo;

			NFilterLOG.log("NFilterNum onTopView()", "customEditViewLayout >> " + editViewLayout);
			NFilterLOG.log("NFilterNum onTopView()", "serialNumberEditView >> " + serialNumberEditView);

			// Takes precedence over editViewLayout. The format is a layout name followed by
			// "&"-separated integers: "nf_serial&3&6" yields the name nf_serial and indices {3,
			// 6}, and a value without "&" yields an empty index array. A non-numeric index throws
			// NumberFormatException.
			if (serialNumberEditView != null && !serialNumberEditView.equals("")) {
				String[] splitEditView = serialNumberEditView.split("&");
				topLayout.serialNumberEditViewLayoutName = splitEditView[0];
				topLayout.serialNumberEditViewCount = maxLength;
				int[] specialIndex = new int[splitEditView.length - 1];
				for (int i = 0; i < specialIndex.length; i++) {
					specialIndex[i] = Integer.parseInt(splitEditView[i + 1]);
				}
				topLayout.serialNumberIndices = specialIndex;
			} else if (editViewLayout != null && !editViewLayout.equals("")) {
				topLayout.customEditViewLayoutName = editViewLayout;
				topLayout.customEditViewCount = maxLength;
			}

			topLayout.layoutLocked = customDisplay;
			topLayout.hasCustomLogo = customLogoLayout;
			topLayout.hasSecondInput = idCardNum;

			if (bgColor != null) {
				topLayout.topBackgroundColor = bgColor;
			}

			if (descColor != null)
				topLayout.descColor = descColor;

			if (!customLogo.equals("")) {
				topLayout.logoInfo = customLogo;
			}

			topLayout.focusable = focusable;
			topLayout.initViews();

			topLayout.descView.setText(description);

			topLayout.okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "onClick(View v) >>>>>>>>>>>>>>>>>>");
					NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "plainTextLength :: " + plainTextLength);
					// Taps are ignored until at least one digit has been entered, so an empty
					// value is never returned as RESULT_OK.
					if (plainTextLength != 0) {
						util.onStart();
						// This "plaintxt" value is always overwritten below: with plainData set it
						// becomes the String of encryptDefault applied to the stored value,
						// otherwise the stored value itself.
						intent.putExtra("plaintxt", encryptedPlainText);

						if (plainNormalText != null) {
							intent.putExtra("plainNormalTxt", new String(NFilterUtills.getInstance().encryptDefault(plainNormalText)));
						}

						NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "isPlainData :: " + plainData);
						if (plainData) {
							NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "isPlainData(true) plainEncText :: " + encryptedPlainText);
							intent.putExtra("plaintxt", new String(NFilterUtills.getInstance().encryptDefault(encryptedPlainText)));	
						} else {
							NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "isPlainData(false) plainEncText :: " + encryptedPlainText);
							intent.putExtra("plaintxt", encryptedPlainText);
						}

						// encdata, the length, dummydata and txt are returned as stored; name is
						// returned only when the last callback supplied bytes.
						intent.putExtra("encdata", encData);

						NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "encData :: " + encData);
						intent.putExtra("plaintxtlength", plainTextLength);
						intent.putExtra("dummydata", dummyData);
						if (nameBytes != null) {
							intent.putExtra("name", new String(nameBytes));
						}
						intent.putExtra("txt", text);
						// The launching intent, now holding the result extras, is returned; finish
						// then also calls NFilter.reset.
						setResult(Activity.RESULT_OK, intent);

						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");
						NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "=================intent===============");
						NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "encdata :: " + intent.getStringExtra("encdata"));
						NFilterLOG.log("NFilterSerialNum nfTop._ok_btn", "plaintxtlength :: " + intent.getIntExtra("plaintxtlength", 0));
						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");

						finish();
					}
				}
			});

			// Cancel calls util.onStart just as OK does, and returns the launching intent without
			// any result extras.
			topLayout.cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					util.onStart();
					Intent intent = getIntent();
					setResult(Activity.RESULT_CANCELED, intent);

					finish();
				}
			});

			// The network-setting icon is shown only in WiFi mode; its alert receives the dialog
			// layout and root view ids as decimal strings, together with the Korean title and
			// OK/Cancel labels.
			if (wifiEnabled) {

				final int layoutID = this.getResources().getIdentifier("nfilter_dialog_layout", "layout", packageName);
				final int viewID = this.getResources().getIdentifier("nf_dialog_root", "id", packageName);

				ImageView imgSetWifi = (ImageView) this.findViewById(this
						.getResources().getIdentifier("nf_num_network_setting",
								"id", packageName));
				imgSetWifi.setVisibility(View.VISIBLE);
				imgSetWifi.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NFilterAlert alter = new NFilterAlert(
								NFilterSerialNum.this, packageName);
						Map<String, String> aMap = new HashMap<String, String>();
						aMap.put("layoutID", "" + layoutID);
						aMap.put("viewID", "" + viewID);
						aMap.put("title", "가상키보드 WiFi 사용 설정");
						aMap.put("ok", "확인");
						aMap.put("cancel", "취소");
						alter.showLayoutAlert(aMap);

					}
				});

			}

			// Assigned after initViews; leftField wins when both extras are true, and when neither
			// is true the top layout keeps its own values.
			if (leftFieldEnabled) {
				topLayout.leftDot = true;
				topLayout.rightDot = false;
			} else if (rightFieldEnabled) {
				topLayout.leftDot = false;
				topLayout.rightDot = true;
			}
		}
	}

	@Override
	public void clearMetaKeyState(View view, Editable content, int states) {

	}

	/**
	 * Input type 0 is InputType.TYPE_NULL; with the key methods below returning true, every
	 * hardware key event is reported as handled without changing the text.
	 */
	@Override
	public int getInputType() {
		return 0;
	}

	@Override
	public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyOther(View view, Editable text, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * Called for each keypad change. Stores the callback's values for the OK handler, builds the
	 * display text, and spreads it over whichever field layout setupTopLayout built. It needs
	 * topLayout, so it depends on onConfigurationChanged having run in onCreate.
	 */
	@Override
	public void onClick(NFilterTO fto) {

		plainTextLength = fto.getType();
		encryptedPlainText = fto.getEncrypted();
		plainNormalText = fto.getKey();
		allMasked = fto.isEnabled();
		nameBytes = fto.getData();

		String maskOutputText = "";
		byte[] plainText = null;

		// With no encrypted value the display text stays empty, so the fields are cleared, and
		// dummyData keeps its previous value.
		if (encryptedPlainText != null) {
			// The bytes returned by encryptDefault are the characters shown in the fields; they
			// are wiped at the end of this method.
			plainText = NFilterUtills.getInstance().encryptDefault(encryptedPlainText);
			dummyData = fto.getLabel();

			// masking: 0 = none, 2 = all, otherwise only the last character is shown
			if (masking == 2 || allMasked) {

				// allMasked from the callback forces all stars whatever masking is; a length of 4
				// gives "****".
				for (int i = 0; i < plainTextLength; i++) {
					maskOutputText += "*";
				}

			} else if (masking == 0) { 

				maskOutputText = new String(plainText);

			} else if (plainTextLength == 1) {
					
					// A single digit is shown unmasked in last-character mode, because it is
					// itself the last character.
					maskOutputText += new String(plainText);
			} else if (masking != 0) { 

				for (int i = 0; i < plainTextLength; i++) {

					// Worked case: masking 1, length 4, bytes "1234" give "***4"; only the byte at
					// index plainTextLength-1 is read.
					maskOutputText += ((i != plainTextLength - 1) ? "*" : new String(plainText, plainTextLength - 1, 1));
				}

			} else {
				maskOutputText += new String(plainText, plainTextLength - 1, 1);
			}

		}

		encData = fto.getText();

		// Same precedence as setupTopLayout: the serial row first, then the custom row, then the
		// single field or the ID-card pair.
		if (serialNumberEditView != null && !serialNumberEditView.equals("")) {

			String[] splitEditView = splitText(maskOutputText, "",
					maxLength);

			if (splitEditView != null) {

				// splitText returns exactly maxLength entries, so digitEditTexts must hold at
				// least that many; fields past the entered digits get "" and are cleared.
				for (int i = 0; i < splitEditView.length; i++) {
					topLayout.digitEditTexts[i].setText(splitEditView[i]);
				}

			}

		} else if (editViewLayout != null && !editViewLayout.equals("")) {

			String[] splitEditView = splitText(maskOutputText, "",
					maxLength);

			if (splitEditView != null) {

				for (int i = 0; i < splitEditView.length; i++) {
					topLayout.digitEditTexts[i].setText(splitEditView[i]);
				}

			}

		} else {

			if (idCardNum) {

				// ID-card mode splits after the sixth character: seven stars give "******" and
				// "*"; six or fewer leave the second field empty.
				String[] splitEditView = splitText(maskOutputText,
						"idCard", 2);
				topLayout.editText.setText(splitEditView[0]);
				topLayout.secondEditText.setText(splitEditView[1]);

				// splitText stores the literal "" when the text has six characters or fewer, so
				// this identity check holds exactly then. The caret stays at the end of the first
				// field until a seventh digit moves it to the second.
				if (splitEditView[1] == "") {

					if (focusable) {
						topLayout.editText.requestFocus();
						topLayout.editText.setFocusable(true);
					}
					topLayout.editText.setSelection(splitEditView[0].length());

				} else {

					if (focusable) {
						topLayout.secondEditText.requestFocus();
					}
					topLayout.secondEditText.setSelection(splitEditView[1].length());

				}

			} else {
				topLayout.editText.setText(maskOutputText);
				// The caret goes after the last digit, which assumes plainTextLength matches the
				// display text length.
				topLayout.editText.setSelection(plainTextLength);

			}
		}

		// The clearing comes after all text views were set, because the display strings are built
		// from these bytes.
		if (plainText != null) { // 평문 바이트 삭제. (0x00)
			for (int i = 0; i < plainText.length; i++) {
				plainText[i] = 0x00;
			}
		}

	}

	/**
	 * @param type
	 *            "idCard": 앞 6자와 나머지로 split <br>
	 *            그 외: size 개의 한 글자씩 split (빈 칸은 "") <br>
	 */
	private String[] splitText(String text, String type, int size) {

		// Worked case: "***4" with size 6 gives {"*","*","*","4","",""}; positions past the text
		// end raise StringIndexOutOfBoundsException, which is caught to store "". Text longer than
		// size keeps only its first size characters, and for "idCard" size is not used.
		String[] splitEditView = null;

		int length = text.length();
		int splitSize = 4;

		if (type.equals("idCard")) {
			splitSize = 6;
			splitEditView = new String[2];

			if (length <= splitSize) {
				splitEditView[0] = text;
				splitEditView[1] = "";
			} else {
				int endIndex = splitSize;
				splitEditView[0] = text.substring(0, endIndex);
				splitEditView[1] = text.substring(endIndex);
			}
		} else {

			splitEditView = new String[size];

			for (int i = 0; i < splitEditView.length; i++) {

				try {
					splitEditView[i] = text.substring(i, i + 1);
				} catch (StringIndexOutOfBoundsException e) {
					splitEditView[i] = "";
				}

			}

		}

		return splitEditView;
	}

	/**
	 * Called from onCreate and for configuration changes delivered to the activity. Builds the top
	 * layout on the first call, recomputes the height offset, reinitialises the display manager,
	 * then applies the orientation layout, which re-runs checkDisplay.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		NFilterLOG.log("NFilterSerialNUM", "onConfigurationChanged(Configuration newConfig) ::" + newConfig.orientation);
		setupTopLayout();

		// Recomputed on every call, so other screens get offset 0 here.
		if (supportsSmallScreens && displaySizeManager.getSizeCategory().equals("SMALL")) {
			displaySizeManager.setHeightOffset(7);

		} else {
			displaySizeManager.setHeightOffset(0);

		}

		// Custom sizes are re-derived for the new orientation; otherwise the manager is reset for
		// activity mode.
		if (customDisplaySize) {
			displaySizeManager.initWithViewModeAndOrientation("", newConfig.orientation);
		} else {
			displaySizeManager.initWithViewMode("activity");
		}

		// Orientations other than landscape and portrait leave the layout as it is.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			applyLandscapeLayout();
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			applyPortraitLayout();
			break;
		}

		super.onConfigurationChanged(newConfig);
	}

	private void applyPortraitLayout() {

		// Only the first character of Build.VERSION.RELEASE is parsed: "4.4.2" gives 4.
		int version = Integer.parseInt(String.valueOf(Build.VERSION.RELEASE.charAt(0)));

		NFilterLOG.log("NFilterSerialChar orientationPortait", "version >>>" + version);

		// Version 3, or version 4 on an XLARGE screen, takes the second branch, where
		// honeycombFullscreen picks layoutSmall or resetLayout; every other device shows the
		// normal top layout.
		if (version != 3 && (version != 4 || !displaySizeManager.getSizeCategory().equals("XLARGE"))) {
			topLayout.showLayout();
		} else {
			if (honeycombFullscreen)
				topLayout.layoutSmall();
			else
				topLayout.resetLayout();
		}

		// SMALL screens drop the logo in portrait whichever branch ran above.
		if (displaySizeManager.getSizeCategory().equals("SMALL"))
			topLayout.hideLogo();

		// Re-run so the keypad follows the manager's current settings; the result is ignored here.
		util.checkDisplay(displaySizeManager);
	}

	private void applyLandscapeLayout() {

		int version = Integer.parseInt(String.valueOf(Build.VERSION.RELEASE.charAt(0)));
		NFilterLOG.log("NFilterSerialChar orientationPortait", "version >>>" + version);

		// Same version test as the portrait layout: other devices hide the top layout, and SMALL
		// screens also get adjustDescLayout.
		if (version != 3 && (version != 4 || !displaySizeManager.getSizeCategory().equals("XLARGE"))) {
			if (displaySizeManager.getSizeCategory().equals("SMALL")) {

				topLayout.hideLayout();
				topLayout.adjustDescLayout();
			} else {
				topLayout.hideLayout();
			}
		} else {
			// The tablet branch changes the grid to 3x6 in fullscreen mode or 3x8 otherwise,
			// before checkDisplay below is handed the manager.
			if (honeycombFullscreen) {
				displaySizeManager.setGridSize(3, 6);
				topLayout.layoutLarge();
			} else {
				displaySizeManager.setGridSize(3, 8);
				topLayout.resetLayout();
			}
		}
		util.checkDisplay(displaySizeManager);
	}

	/**
	 * Reads the stored WiFi setting (storing isWifi when it cannot be read)
	 * and, when it is set, shows the alert returned by the connectivity check.
	 */
	public void checkWifi(boolean isWifi) {
		NFilterDataBase nFilterDataBase = null;
		boolean flag = false;

		// readFilterFlag's value is used as is; only when creating or reading the database throws
		// does isWifi decide, and a true isWifi is then also written back as the stored flag.
		try {
			nFilterDataBase = new NFilterDataBase(this);
			flag = nFilterDataBase.readFilterFlag();
			NFilterLOG.log("NFilterSerialNum checkWiFi()", "fileValue 1::" + flag);
		} catch (Exception e) {
			NFilterLOG.log("NFilterSerialNum checkWiFi()", "<<nFilterDataBase Exception>>>>>>>>");
			if (isWifi) {
				nFilterDataBase.writeFilterFlag(true);
				flag = true;
				NFilterLOG.log("NFilterSerialNum checkWiFi()", "fileValue (isWiFi) ::"
						+ true);
			} else {
				flag = false;
				NFilterLOG.log("NFilterSerialNum checkWiFi()", "fileValue (! isWiFi) ::"
						+ false);
			}
		}

		NFilterLOG.log("NFilterSerialNum checkWiFi()", "fileValue 2::" + flag);

		if (flag) {
			NFilterConnectivityManager nManager = new NFilterConnectivityManager();
			Map<String, String> aMap = nManager.getWifiWarning(this);

			// A null map from getWifiWarning shows no alert; otherwise the alert's contents come
			// entirely from that map.
			if (aMap != null) {
				NFilterAlert alert = new NFilterAlert(this, "");
				alert.showAlert(aMap);
			}

		}
	}

	/**
	 * Sets the JVM default locale and updates the base context's resources; onCreate calls it
	 * before setContentView and any getIdentifier lookup, so resources resolve for this language.
	 * A fresh Configuration is used, so only its locale is filled in.
	 */
	public void setLocale(String lang) {
		Locale myLocale = new Locale(lang);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * OK, cancel and any other finish call all pass through here, so NFilter.reset runs before the
	 * activity closes.
	 */
	@Override
	public void finish() {
		NFilter.reset();
		super.finish();
	}
}
