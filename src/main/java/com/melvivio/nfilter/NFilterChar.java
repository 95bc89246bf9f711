/*
 * Shows a full-screen character keypad and returns what the user typed to the activity that
 * started it. onCreate reads its settings from the launching intent and loads them into an
 * NFilterViewTO. It picks a keypad grid size from the Android version and the screen size
 * category, then gives both to NFilterCharUtil. It then builds the top bar through
 * onConfigurationChanged, which later calls also use to re-apply the orientation layout. Keypad
 * input arrives through onClick(NFilterTO), which stores the latest state in fields and shows a
 * masked copy. The OK button copies those fields into the result intent, and both OK and cancel
 * end in finish(), which resets NFilter.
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
import android.widget.LinearLayout;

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
 * Every KeyListener method is implemented as a no-op that consumes the event.
 * NFilterOnClickListener is the entry point for keypad state updates.
 */
public class NFilterChar extends Activity implements KeyListener,
		NFilterOnClickListener
{

	/**
	 * Built in onCreate and re-initialised on every configuration change. The grid sizes set on it
	 * are what checkDisplay later works from.
	 */
	private DisplaySizeManager displaySizeManager = null;

	private String title = "";
	private String description = "";

	/**
	 * The launching intent is also the result intent on OK, so result extras are added alongside
	 * the request extras already in it.
	 */
	Intent intent = null;

	String packageName = "";

	NFilterCommonUtil commonUtil = null;

	private boolean isHoneycombFullscreen = true;

	boolean isPlainData = false;
	private boolean isCustomDisplay = false;

	private boolean isDroidx = false;

	private boolean isMaskAll = false;

	private String bgColor = null;
	private String descColor = null;
	private String bgKeyPadColor = null;

	private String descSecond = "";
	private String descSecondColor = null;
	private int descSecondSize = 0;

	private String customLogo = null;
	private boolean isCustomLogoLayout = false;

	/**
	 * Display mode for the edit text, as used in onClick: 2 masks everything, 0 shows everything,
	 * and any other value shows only the last character. The default is 1 when no "masking" extra
	 * is given.
	 */
	private int masking = 1;

	private int maxKeyPadHeight = 0;

	private int descSize = 0;
	private int editViewSize = 0;
	private int editViewHeight = 0;

	private int gravity = Gravity.LEFT;

	String text = "";

	private boolean isWifi = false;

	private boolean isASCII = false;
	private boolean isOkCancelChange = false;

	private boolean isDynamicCustomLogoLayout = false;
	private Bitmap logoBitmap = null;
	private String locale = null;

	private boolean isCustomDisplaySize = false;
	private int customHeight = 0;
	private int customWidth = 0;
	private boolean localeEnable = false;
	private boolean focusable = false;

	/**
	 * Created once, on the first onConfigurationChanged. onClick writes into its editText.
	 */
	private NFilterCharTopLayout nfTop = null;

	/**
	 * These fields hold the latest keypad state from onClick. The OK listener reads them to build
	 * the result.
	 */
	String plainEncText = null;
	String dummyData = null;
	String encData = "";
	int plainTextLength = 0;
	byte[] nameByte = null;

	String plainNormalText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		intent = getIntent();

		locale = intent.getStringExtra("locale");
		localeEnable = intent.getBooleanExtra("localeEnable", false);

		// The locale is applied before setContentView, so the layout inflated below uses the
		// chosen language.
		if (localeEnable)
		{
			setLocale(locale);
		}

		NFilterUtills.setContext(getBaseContext());

		// requestWindowFeature must come before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try
		{
			// The app's own package name is used by every getIdentifier lookup in this class, so
			// layouts and ids are found by name at run time.
			packageName = getPackageManager().getPackageInfo(
					this.getPackageName(), 0).packageName;

			if (packageName.equals("") && packageName.equals(null))
			{
				NFilterLOG.log("NFilterChar onCreate",
						"NameNotFoundException null");
			}

		}
		catch (PackageManager.NameNotFoundException e)
		{
			NFilterLOG.log("NFilterChar onCreate", "NameNotFoundException :" + e);
		}

		int layoutID = getResources().getIdentifier("nfilter_char_layout",
				"layout", packageName);

		// getIdentifier returns 0 for an unknown name. Here that is only logged, and the 0 is
		// still passed to setContentView.
		if (layoutID == 0)
		{
			NFilterLOG.log("NFilterChar onCreate", "not found layoutID");
		}

		NFilterLOG.log("NFilterChar onCreate", "layoutID ::" + layoutID);

		setContentView(layoutID);
		NFilterLOG.log("NFilterChar onCreate", ":: setContentView( layoutID ) ::");

		// Extra keys are read exactly as spelled, including "serverPublickKey" and
		// "serverPublickKeyURL", so callers must use the same keys.
		byte[] serverPublicKey = intent
				.getByteArrayExtra("serverPublickKey");
		String serverPublicKeyUrl = StringMisc.emptyIfBlank(intent
				.getStringExtra("serverPublickKeyURL"));
		String xmlURL = StringMisc.emptyIfBlank(intent.getStringExtra("xmlurl"));
		int paddingType = intent.getIntExtra("padOption", 0);
		int KeypadShowingType = intent.getIntExtra("keymode", 0);
		String name = intent.getStringExtra("name");
		boolean supportsScreenAnyDensity = intent.getBooleanExtra(
				"supportsAnyDensity", true);
		boolean supportsScreenLargeScreens = intent.getBooleanExtra(
				"supportsScreenLargeScreens", true);

		boolean plainNormalData = intent.getBooleanExtra("plainNormalData",
				false);

		isCustomDisplaySize = intent.getBooleanExtra("customDisplaySize", false);
		customHeight = intent.getIntExtra("customHeight", 0);
		customWidth = intent.getIntExtra("customWidth", 0);

		isCustomDisplay = intent.getBooleanExtra("customDisplay", false);

		isCustomLogoLayout = intent.getBooleanExtra("customlogoLayout", false);
		NFilterLOG.log("NFilterChar onCreate", "isCustomLogoLayout :"
				+ isCustomLogoLayout);

		isPlainData = intent.getBooleanExtra("plainData", false);

		title = StringMisc.emptyIfBlank(intent.getStringExtra("title"));
		NFilterLOG.log("NFilterChar onCreate", "title :" + title);

		description = StringMisc.emptyIfBlank(intent.getStringExtra("desc"));
		NFilterLOG.log("NFilterChar onCreate", "isDroidx :" + isDroidx);

		descSecond = StringMisc.emptyIfBlank(intent.getStringExtra("descSecond"));
		descSecondColor = StringMisc.emptyIfBlank(intent.getStringExtra("descSecondColor"));

		NFilterLOG.log("NFilterNum onCreate", "descSecondColor :: "
				+ descSecondColor);
		descSecondSize = intent.getIntExtra("descSecondSize", 0);

		int maxLength = 0;
		String maxLengthStr = StringMisc.emptyIfBlank(intent.getStringExtra("len")).trim();

		// A blank "len" extra falls back to 18. A value such as "12" gives 12, and a non-numeric
		// value throws NumberFormatException from parseInt.
		if (!maxLengthStr.equals(""))
		{
			maxLength = Integer.parseInt(maxLengthStr);
			NFilterLOG.log("NFilterChar onCreate", "maxLength :" + maxLength);
		}
		else
		{
			maxLength = 18;
			NFilterLOG.log("NFilterChar onCreate", "not found maxLength :"
					+ maxLength);
		}

		isHoneycombFullscreen = intent.getBooleanExtra("honeycombFullscreen",
				true);

		NFilterLOG.log("NFilterChar onCreate", "isHoneycombFullscreen :: "
				+ isHoneycombFullscreen);

		boolean isShiftDogleTap = intent.getBooleanExtra("shiftDoubleTap",
				false);

		isWifi = intent.getBooleanExtra("isWifi", false);
		wifiEnabled = intent.getBooleanExtra("wifiEnabled", false);

		// wifiEnabled is declared further down. Field initialisers run before onCreate, so it
		// already holds its default here.
		if (wifiEnabled)
		{
			checkWiFi(isWifi);
		}

		String maskingText = StringMisc.emptyIfBlank(intent.getStringExtra("masking"));
		NFilterLOG.log("NFilterChar onCreate", "masking :: " + maskingText);

		// A blank "masking" extra keeps the default of 1.
		if (!maskingText.equals(""))
		{
			masking = Integer.parseInt(maskingText);
		}

		bgColor = StringMisc.emptyIfBlank(intent.getStringExtra("bgColor"));
		NFilterLOG.log("NFilterChar onCreate", "bgColor :: " + bgColor);

		bgKeyPadColor = StringMisc.emptyIfBlank(intent.getStringExtra("bgKeyPadColor"));
		NFilterLOG.log("NFilterChar onCreate", "bgKeyPadColor :: "
				+ bgKeyPadColor);

		descColor = StringMisc.emptyIfBlank(intent.getStringExtra("descColor"));
		NFilterLOG.log("NFilterChar onCreate", "descColor :: " + descColor);

		customLogo = StringMisc.emptyIfBlank(intent.getStringExtra("customlogo"));
		NFilterLOG.log("NFilterChar onCreate", "customLogInfo ::" + customLogo);

		descSize = intent.getIntExtra("descSize", 0);
		editViewSize = intent.getIntExtra("editViewSize", 0);
		editViewHeight = intent.getIntExtra("editViewHeight", 0);
		gravity = intent.getIntExtra("gravity", Gravity.LEFT);

		isOkCancelChange = intent.getBooleanExtra("okCancelChange", true);

		isDynamicCustomLogoLayout = intent.getBooleanExtra(
				"DynamicCustomLogoLayout", false);

		logoBitmap = (Bitmap) intent.getParcelableExtra("nfLogo");

		text = StringMisc.emptyIfBlank(intent.getStringExtra("txt"));

		NFilterLOG.log("NFilterChar onCreate", "txt :: " + text);

		// The functionBar value, or this default, is passed unchanged to setTimeout.
		long funcBar = intent.getLongExtra("functionBar",
				2986451623921606016L);

		boolean isShiftNumberAccess = intent.getBooleanExtra("shiftNumber",
				false);

		isASCII = intent.getBooleanExtra("ASCII", false);

		maxKeyPadHeight = intent.getIntExtra("maxKeyPadHeight", 0);

		NFilterLOG.log("nFilterChar ASCII", "ASCII >>>>>>> " + isASCII);

		focusable = intent.getBooleanExtra("focusable", false);

		NFilterViewTO nfView = new NFilterViewTO();

		// Each of these three blocks swallows any exception, so a setting that fails leaves nfView
		// without it. The key URL goes through the same setTitle as the XML URL after it, so when
		// both are given the key URL is the one that stays.
		try
		{
			if (!xmlURL.equals(""))
			{

				nfView.setTitle(xmlURL);
			}
		}
		catch (Exception e1)
		{

		}
		try
		{
			if (!((serverPublicKey.length == 0) || (serverPublicKey == null)))
			{
				nfView.setPlainData(serverPublicKey);
			}
		}
		catch (Exception e2)
		{

		}
		try
		{
			if (!serverPublicKeyUrl.equals(""))
			{
				nfView.setTitle(serverPublicKeyUrl);

			}
		}
		catch (Exception e3)
		{

		}

		// setEncryptedData always receives an array: an empty one when no "name" extra is given.
		// getBytes uses the platform default charset.
		if (name != null)
			nfView.setEncryptedData(name.getBytes());
		else
			nfView.setEncryptedData("".getBytes());

		nfView.setRandomized(plainNormalData);
		nfView.setMinLength(maxLength);
		nfView.setRows(paddingType);
		nfView.setSecure(isShiftDogleTap);
		nfView.setScale(KeypadShowingType);
		nfView.setShifted(isShiftNumberAccess);
		nfView.setHint("activity");
		nfView.setTimeout(funcBar);

		NFilterLOG.log("setMasking", "masking >>>>>> " + masking);
		nfView.setIndex(masking);
		nfView.setPadding(maxKeyPadHeight);

		if (isCustomDisplaySize)
		{
			displaySizeManager = new DisplaySizeManager(this,

			isCustomDisplaySize, customHeight, customWidth);

		}
		else
		{
			displaySizeManager = new DisplaySizeManager(this);
		}

		String version = Build.VERSION.RELEASE;

		// Major Android version taken from the first digit of the release string
		int versionValue = Integer.parseInt(version.substring(0, 1));

		// Grid size selection, worked through. A release of "3.2" gives 6. A release of "4.4" on a
		// SMALL screen gives 4. On a LARGE screen with both support flags false it gives 6 and
		// calls nfView.setVisible(false). With only supportsAnyDensity false it gives 4 plus
		// setGravity(15). Otherwise it gives 5.
		if (versionValue == 3)
		{
			displaySizeManager.setGridSize(Build.VERSION_CODES.HONEYCOMB, 6);
		}
		else if (displaySizeManager.getSizeCategory().equals("SMALL"))
		{
			displaySizeManager.setGridSize(Build.VERSION_CODES.HONEYCOMB, 4);
		}
		else
		{
			if (!supportsScreenAnyDensity && !supportsScreenLargeScreens
					&& displaySizeManager.getSizeCategory().equals("LARGE"))
			{
				displaySizeManager.setGridSize(Build.VERSION_CODES.HONEYCOMB, 6);
				nfView.setVisible(false);
			}
			else
			{
				if (!supportsScreenAnyDensity)
				{
					nfView.setGravity(15);
					displaySizeManager.setGridSize(
							Build.VERSION_CODES.HONEYCOMB, 4);
				}
				else
				{
					displaySizeManager.setGridSize(Build.VERSION_CODES.HONEYCOMB, 5);
				}
			}
		}
		commonUtil = new NFilterCharUtil(this, packageName, nfView);
		// When checkDisplay returns false, the listener, the root view setup and the top bar are
		// all skipped.
		boolean comResult = commonUtil.checkDisplay(displaySizeManager);

		if (comResult)
		{
			commonUtil.addListener();

			int backView = this.getResources().getIdentifier("nf_char_activity",
					"id", packageName);
			// The root view is made transparent and non-clickable, and the nf_fun_top section is
			// hidden.
			View view = findViewById(backView);

			view.setVisibility(View.VISIBLE);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setClickable(false);

			int nf_topID = getResources().getIdentifier("nf_fun_top", "id",
					packageName);

			View nf_top = view.findViewById(nf_topID);
			nf_top.setVisibility(View.GONE);

			// Calling this directly with the current configuration builds nfTop and applies the
			// orientation layout once at start-up. Android only calls it later, for configuration
			// changes the activity handles itself.
			onConfigurationChanged(getResources().getConfiguration());
		}
	}

	private boolean wifiEnabled = false;

	/**
	 * Builds the top bar only once; later calls see nfTop already set and do nothing. Every
	 * property is assigned before initLayout(), and descText, okButton and cancelButton are
	 * touched only after it.
	 */
	private void onTopView()
	{
		if (nfTop == null)
		{
			nfTop = new NFilterCharTopLayout(this, packageName);
			nfTop.logoTitle = title;

			NFilterLOG.log("NFilterChar onTopView()", "descSize >>> " + descSize
					+ " / editViewHeight >>> " + editViewHeight
					+ " / gravity >>> " + gravity);

			nfTop.descTextSize = descSize;
			nfTop.editTextSize = editViewSize;
			nfTop.editHeight = editViewHeight;
			nfTop.editGravity = gravity;

			nfTop.okCancelSwapped = isOkCancelChange;
			nfTop.useCustomLogoImage = isDynamicCustomLogoLayout;
			nfTop.customLogoBitmap = logoBitmap;
			nfTop.secondDescription = descSecond;
			nfTop.secondDescColor = descSecondColor;

			// A size of 0 leaves nfTop's own secondDescSize unchanged.
			if (descSecondSize != 0)
			{
				nfTop.secondDescSize = descSecondSize;
			}

			nfTop.layoutLocked = isCustomDisplay;
			nfTop.customLogoEnabled = isCustomLogoLayout;

			if (bgColor != null)
			{
				nfTop.layoutBgColor = bgColor;
			}
			if (bgKeyPadColor != null)
			{
				nfTop.keypadBgColor = bgKeyPadColor;
			}
			if (descColor != null)
			{
				nfTop.descColor = descColor;
			}

			// An empty customLogo leaves nfTop's logoConfig as it was.
			if (!customLogo.equals(""))
			{
				nfTop.logoConfig = customLogo;
			}

			nfTop.initLayout();

			nfTop.descText.setText(description);

			nfTop.okButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					NFilterLOG.log("NFilterChar nfTop._ok_btn",
							"onClick(View v) >>>>>>>>>>>>>>>>>>");

					NFilterLOG.log("NFilterChar nfTop._ok_btn",
							"plainTextLength :: " + plainTextLength);

					// With a length of 0 the click does nothing, so an empty entry cannot be
					// confirmed.
					if (plainTextLength > 0)
					{

						// plainNormalTxt is added only when the last keypad update supplied a key
						// value.
						if (plainNormalText != null)
						{
							intent.putExtra("plainNormalTxt", new String(
									NFilterUtills.getInstance().encryptDefault(plainNormalText)));
						}

						NFilterLOG.log("NFilterChar nfTop._ok_btn",
								"isPlainData :: " + isPlainData);

						// With plainData set, plaintxt carries plainEncText after encryptDefault.
						// Without it, plainEncText is passed as received.
						if (isPlainData)
						{
							NFilterLOG.log("NFilterChar nfTop._ok_btn",
									"isPlainData(true) plainEncText :: "
											+ plainEncText);

							intent.putExtra("plaintxt", new String(
									NFilterUtills.getInstance().encryptDefault(plainEncText)));
						}
						else
						{
							NFilterLOG.log("NFilterChar nfTop._ok_btn",
									"isPlainData(false) plainEncText :: "
											+ plainEncText);

							intent.putExtra("plaintxt", plainEncText);
						}

						intent.putExtra("encdata", encData);
						NFilterLOG.log("NFilterChar nfTop._ok_btn", "encData :: "
								+ encData);
						intent.putExtra("plaintxtlength", plainTextLength);
						intent.putExtra("dummydata", dummyData);

						intent.putExtra("txt", text);

						NFilterLOG.log("NFilterChar nfTop._ok_btn", "txt :: "
								+ text);

						// When the keypad supplied name bytes they replace the request's "name"
						// extra; otherwise the original value stays in the intent.
						if (nameByte != null)
						{
							intent.putExtra("name", new String(nameByte));
						}

						// setResult must come before finish() for the caller to receive RESULT_OK
						// and these extras.
						setResult(Activity.RESULT_OK, intent);

						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");

						NFilterLOG.log("NFilterChar nfTop._ok_btn",
								"=================intent===============");

						NFilterLOG.log("NFilterChar nfTop._ok_btn", "encdata :: "
								+ intent.getStringExtra("encdata"));

						// Decrypted plain text is never written to the log
						NFilterLOG.log("NFilterChar nfTop._ok_btn",
								"plainEncText :: "
										+ (isPlainData ? "****" : intent.getStringExtra("plaintxt")));

						NFilterLOG
								.log("NFilterChar nfTop._ok_btn",
										"plaintxtlength :: "
												+ intent.getIntExtra(
														"plaintxtlength", 0));

						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");
						NFilterLOG.log(" ", " ");

						finish();
					}

				}
			});

			LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) nfTop.okButton
					.getLayoutParams();

			NFilterLOG.log("onTopView",
					" ParamLeft ========== " + okParams.leftMargin
							+ " ParamRight =========== " + okParams.rightMargin);

			NFilterLOG.log("onTopView", "_ok_btn.getId() >>>>>>>>>>> "
					+ nfTop.okButton.getId());

			// LayoutParams margins are in pixels, so these values do not scale with screen
			// density.
			okParams.leftMargin = 1000;
			okParams.rightMargin = 50;

			nfTop.okButton.setLayoutParams(okParams);

			nfTop.cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// getIntent() returns the same launching intent, sent back with
					// RESULT_CANCELED.
					Intent intent = getIntent();
					setResult(Activity.RESULT_CANCELED, intent);
					finish();

				}
			});

			// The network setting icon is shown and wired only when wifiEnabled is set. The dialog
			// layout and view ids are resolved once, here, and captured by the listener.
			if (wifiEnabled)
			{
				final int layoutID = getResources().getIdentifier(
						"nfilter_dialog_layout", "layout", packageName);
				final int viewID = getResources().getIdentifier(
						"nf_dialog_root", "id", packageName);
				ImageView wallImage = (ImageView) findViewById(getResources()
						.getIdentifier("nf_char_network_setting", "id",
								packageName));
				wallImage.setVisibility(View.VISIBLE);

				wallImage.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						NFilterAlert commonAlert = new NFilterAlert(
								NFilterChar.this, packageName);
						Map<String, String> commonInfo = new HashMap<String, String>();

						commonInfo.put("layoutID", layoutID + "");
						commonInfo.put("viewID", viewID + "");

						// The dialog texts are fixed here rather than read from resources, so the
						// locale set in onCreate does not change them.
						commonInfo.put("title", "가상키보드 WiFi 사용 설정");
						commonInfo.put("ok", "확인");
						commonInfo.put("cancel", "취소");

						commonAlert.showLayoutAlert(commonInfo);

					}
				});
			}

		}

	}

	@Override
	public void clearMetaKeyState(View view, Editable content, int states)
	{

	}

	/**
	 * 0 equals InputType.TYPE_NULL.
	 */
	@Override
	public int getInputType()
	{
		return 0;
	}

	@Override
	public boolean onKeyDown(View view, Editable text, int keyCode,
			KeyEvent event)
	{
		// Returning true from this and the other key callbacks marks every key event as handled.
		return true;
	}

	@Override
	public boolean onKeyOther(View view, Editable text, KeyEvent event)
	{
		return true;
	}

	@Override
	public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event)
	{
		return true;
	}

	/**
	 * Stores the keypad's latest state, then rebuilds the edit text from the decrypted bytes
	 * according to masking. Worked example: with masking 1, a length of 3 and decrypted "abc", the
	 * loop yields "**c". With length 1 it yields "a". With masking 2 or mask-all it yields "***".
	 */
	@Override
	public void onClick(NFilterTO nFilterTO)
	{
		plainTextLength = nFilterTO.getType();
		plainEncText = nFilterTO.getEncrypted();
		plainNormalText = nFilterTO.getKey();

		String plainText = "";
		byte[] pt = null;

		isMaskAll = nFilterTO.isEnabled();

		nameByte = nFilterTO.getData();

		if (plainEncText != null)
		{
			pt = NFilterUtills.getInstance().decryptString("1234567890",
					plainEncText);

			// dummyData is refreshed only when encrypted text is present, but encData below is
			// replaced on every call.
			dummyData = nFilterTO.getLabel();

			// masking 2 (or mask-all) hides every character, 0 shows all,
			// otherwise only the last typed character is shown
			if ((masking == 2) || (isMaskAll))
			{
				for (int i = 0; i < plainTextLength; i++)
				{
					plainText += "*";
				}
			}
			else if (masking == 0)
			{
				plainText = new String(pt);
			}
			else
			{
				if (plainTextLength == 1)
				{
					plainText += new String(pt);
				}
				else
				{
					if (masking != 0)
					{
						for (int i = 0; i < plainTextLength; i++)
						{
							plainText += (i == (plainTextLength - 1)) ? new String(
									pt, (plainTextLength - 1), 1) : "*";
						}
					}
					else
					{
						plainText += new String(pt, (plainTextLength - 1), 1);
					}
				}
			}
		}

		encData = nFilterTO.getText();

		// In ASCII mode a backslash is shown as the full-width character given here instead.
		if (isASCII)
		{
			plainText = plainText.replace("\\", "￦");
		}

		if (focusable)
		{
			nfTop.editText.setFocusable(true);

			nfTop.editText.requestFocus();
		}

		nfTop.editText.setText(plainText);

		// Puts the cursor right after the last shown character.
		nfTop.editText.setSelection(plainTextLength);

		// Clear the decrypted bytes from memory
		if (pt != null)
		{
			for (int i = 0; i < pt.length; i++)
			{
				pt[i] = 0;
			}
		}

	}

	/**
	 * Runs both from onCreate and from Android. It makes sure nfTop exists, re-initialises the
	 * display manager, and then applies the orientation layout, which calls checkDisplay again.
	 * The super call is required; Android throws SuperNotCalledException without it.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		NFilterLOG.log("NFilterCharUtil", "onConfigurationChanged begin");

		onTopView();

		if (isCustomDisplaySize)
		{

			displaySizeManager.initWithViewModeAndOrientation("", newConfig.orientation);
		}
		else
		{
			displaySizeManager.initWithViewMode("activity");
		}

		// Any orientation other than landscape or portrait matches neither case, so no layout is
		// applied.
		switch (newConfig.orientation)
		{

			case Configuration.ORIENTATION_LANDSCAPE:
				orientationLandscape();
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				orientationPortrait();
				break;
		}

		super.onConfigurationChanged(newConfig);

		NFilterLOG.log("NFilterCharUtil", "onConfigurationChanged end");

	}

	/**
	 * Version 3, or version 4 on an XLARGE screen, takes the large-screen layouts; everything else
	 * gets the normal layout. A SMALL screen also gets the small portrait layout applied on top.
	 * checkDisplay then redraws the keypad from the current grid size.
	 */
	private void orientationPortrait()
	{
		String version = Build.VERSION.RELEASE;

		int versionValue = Integer.parseInt(version.substring(0, 1));

		NFilterLOG.log("NFilterChar orientationPortait", "version >>>"
				+ versionValue);

		if (versionValue == 3
				|| (versionValue == 4 && displaySizeManager.getSizeCategory().equals(
						"XLARGE")))
		{
			if (isHoneycombFullscreen)
			{
				nfTop.applyXlargePortraitLayout();
			}
			else
			{
				nfTop.applyOrientation("portait");
			}

		}
		else
		{
			nfTop.showNormalLayout();
		}

		if (displaySizeManager.getSizeCategory().equals("SMALL"))
		{
			nfTop.applySmallPortraitLayout();
		}

		commonUtil.checkDisplay(displaySizeManager);
	}

	/**
	 * Unlike portrait, this path also changes the grid size: 8 in fullscreen, 11 otherwise. That
	 * value stays on the manager after a later rotation back to portrait, since
	 * orientationPortrait does not reset it.
	 */
	private void orientationLandscape()
	{
		String version = Build.VERSION.RELEASE;

		int versionValue = Integer.parseInt(version.substring(0, 1));

		NFilterLOG.log("NFilterChar orientationPortait", "version >>>" + versionValue);

		if (versionValue == 3 || (versionValue == 4 && displaySizeManager.getSizeCategory().equals("XLARGE")))
		{
			if (isHoneycombFullscreen)
			{
				displaySizeManager.setGridSize(Build.VERSION_CODES.HONEYCOMB, 8);
				nfTop.applyXlargeLandscapeLayout();
			}
			else
			{
				displaySizeManager.setGridSize(Build.VERSION_CODES.HONEYCOMB, 11);
				nfTop.applyOrientation("landscape");
			}
		}
		else
		{
			// A SMALL screen gets the compact layout applied after the landscape one.
			if (displaySizeManager.getSizeCategory().equals("SMALL"))
			{
				nfTop.applyLandscapeLayout();
				nfTop.applyCompactLayout();
			}
			else
			{
				nfTop.applyLandscapeLayout();
			}
		}

		commonUtil.checkDisplay(displaySizeManager);
	}

	/**
	 * Decides whether to warn about Wi-Fi. The stored flag is read first. If reading throws and
	 * isWiFi is true, the flag is written as true and used; otherwise it counts as false. Only a
	 * true flag with a non-null map from getWifiWarning shows the alert.
	 */
	public void checkWiFi(boolean isWiFi)
	{
		NFilterDataBase nFilterDataBase = null;
		boolean fileValue = false;

		try
		{
			nFilterDataBase = new NFilterDataBase(this);
			fileValue = nFilterDataBase.readFilterFlag();
			NFilterLOG.log("NFilterChar checkWiFi()", "fileValue 1::"
					+ fileValue);
		}
		catch (Exception e)
		{
			NFilterLOG.log("NFilterChar checkWiFi()",
					"<<nFilterDataBase Exception>>>>>>>>");

			if (isWiFi)
			{
				nFilterDataBase.writeFilterFlag(true);
				fileValue = true;
				NFilterLOG.log("NFilterChar checkWiFi()", "fileValue (isWiFi) ::"
						+ fileValue);
			}
			else
			{
				fileValue = false;
				NFilterLOG.log("NFilterChar checkWiFi()",
						"fileValue (! isWiFi) ::" + fileValue);
			}
		}

		NFilterLOG.log("NFilterChar checkWiFi()", "fileValue 2::" + fileValue);

		if (fileValue)
		{
			NFilterConnectivityManager nfConnection = new NFilterConnectivityManager();
			Map<String, String> wifiResult = nfConnection.getWifiWarning(this);

			if (wifiResult != null)
			{

				NFilterAlert getNFAlert = new NFilterAlert(this, "");
				getNFAlert.showAlert(wifiResult);
			}
		}

	}

	/**
	 * Sets the process default locale and updates the base context's resources, so resource
	 * lookups after this call use it.
	 */
	public void setLocale(String locale)
	{
		Locale l = new Locale(locale);
		Locale.setDefault(l);
		Configuration config = new Configuration();
		config.locale = l;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Both the OK and cancel paths end here, so NFilter.reset() runs before the activity closes
	 * either way.
	 */
	@Override
	public void finish()
	{
		NFilter.reset();

		super.finish();
	}

}
