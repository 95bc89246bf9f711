/*
 * Binds and styles the top part of a character keypad screen: a description, an optional second
 * description, a read-only edit box, a logo area and OK/cancel image buttons. Every view is looked
 * up in the hosting Activity by resource name under the given package name. initLayout must run
 * first. It caches the view references and applies the colors, sizes, gravity and logo settings
 * held in the protected fields, so those fields must be set before it runs. The show and apply
 * methods then change visibility, orientation and pixel margins for different screen shapes. When
 * layoutLocked is true they skip the margin and size changes but still change visibility and
 * orientation.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.StringMisc;

public class NFilterCharTopLayout {

	/**
	 * Set by casting the constructor's Context, so the context passed in must be an Activity or
	 * construction fails with a ClassCastException.
	 */
	Activity activity = null;
	/**
	 * Package used for every getIdentifier lookup, for both view ids and drawables; every name
	 * this class uses must exist as a resource under this package.
	 */
	private String packageName = "";
	protected EditText editText = null;
	protected ImageButton okButton = null, cancelButton = null;
	protected TextView descText = null;
	protected ImageView logoImageView = null;
	protected String logoTitle = null;
	/**
	 * Cached by initLayout and read by every later layout method; they are still null until
	 * initLayout has run.
	 */
	private LinearLayout topParentLayout = null, topLayout = null,
			inputBoxLayout = null, logoLayout = null, okCancelLayout = null;
	private RelativeLayout rootLayout = null, activityLayout = null;
	protected TextView secondDescText = null;
	/* 2nd description */
	protected String secondDescription = null;
	/* 2nd description color */
	protected String secondDescColor = null;
	/* 2nd desc size */
	protected int secondDescSize = 0;
	/* layout lock */
	protected boolean layoutLocked = false;
	/* description color */
	protected String descColor = null, layoutBgColor = null,
			keypadBgColor = null;
	/* custom logo */
	protected String logoConfig = null;
	/**
	 * customLogoEnabled is only consulted when logoConfig is empty, and also stops the xlarge
	 * methods from resizing the standard logo. okCancelSwapped mirrors each pair of OK and cancel
	 * side margins.
	 */
	protected boolean customLogoEnabled = false, okCancelSwapped = false,
			useCustomLogoImage = false;
	protected Bitmap customLogoBitmap = null;
	/* desc size */
	protected int descTextSize = 0, editTextSize = 0, editHeight = 0;
	/* editbox gravity */
	protected int editGravity = Gravity.LEFT;
	/**
	 * Filled from the activity layout's tag in initLayout; the value "bigfont" switches several
	 * methods to a different set of margins and heights.
	 */
	private String layoutVersion = "";
	/**
	 * Created on the thread that constructs this object and used to post the keyboard-hiding task
	 * from the touch listener.
	 */
	Handler handler = new Handler();

	public NFilterCharTopLayout(Context context, String uipn) {
		activity = (Activity) context;
		packageName = uipn;
	}

	/**
	 * The topLayout null check makes this run once: a second call leaves all cached views and
	 * settings untouched, so changes to the fields after the first call are not reapplied.
	 */
	public void initLayout() {
		if (topLayout == null) {
			NFilterLOG.log("NFilterCharTopLayout", "init");

			rootLayout = (RelativeLayout) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_layout", "id", packageName));

			// The background image is hidden so that the solid color set on the root layout shows
			// through. Color.parseColor throws IllegalArgumentException for a string it cannot
			// parse, here and at every other parseColor call.
			if (layoutBgColor != null && !layoutBgColor.equals("")) {
				ImageView bg = (ImageView) activity.findViewById(activity.getResources()
						.getIdentifier("nf_char_bg", "id", packageName));
				bg.setVisibility(View.GONE);
				rootLayout.setBackgroundColor(Color.parseColor(layoutBgColor));
			}
			if (keypadBgColor != null && !keypadBgColor.equals("")) {
				LinearLayout keypadLayout = (LinearLayout) activity.findViewById(activity
						.getResources().getIdentifier("nf_char_keypad_parent",
								"id", packageName));
				keypadLayout
						.setBackgroundColor(Color.parseColor(keypadBgColor));
			}

			activityLayout = (RelativeLayout) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_activity", "id", packageName));
			// The tag is cast to String, so a tag of any other type fails here.
			layoutVersion = StringMisc.emptyIfBlank((String) activityLayout.getTag());
			NFilterLOG.log("NFilterCharTopLayout init", "layout Version ::"
					+ layoutVersion);

			topParentLayout = (LinearLayout) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_top_parent_layout", "id",
							packageName));
			topLayout = (LinearLayout) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_top_layout", "id", packageName));
			inputBoxLayout = (LinearLayout) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_inputbox_layout", "id",
							packageName));
			okCancelLayout = (LinearLayout) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_okcancel_layout", "id",
							packageName));

			/** topLayout에 setting을 한다. **/
			descText = (TextView) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_desc", "id", packageName));
			if (descColor != null && !descColor.equals(""))
				descText.setTextColor(Color.parseColor(descColor));
			if (descTextSize != 0) {
				NFilterLOG.log("NFilterCharTopLayout init()", "descSize >>> "
						+ descTextSize);
				descText.setTextSize(descTextSize);
			}

			/** secondDescText 설정 **/
			if (secondDescription != null && !secondDescription.equals("")) {
				secondDescText = (TextView) activity.findViewById(activity.getResources()
						.getIdentifier("nf_char_desc_second", "id",
								packageName));
				secondDescText.setText(secondDescription);
				secondDescText.setVisibility(View.VISIBLE);
				if (secondDescColor != null && !secondDescColor.equals(""))
					secondDescText.setTextColor(Color
							.parseColor(secondDescColor));
				if (secondDescSize != 0) {
					secondDescText.setTextSize(secondDescSize);
				}
			}

			editText = (EditText) activity.findViewById(activity.getResources().getIdentifier(
					"nf_char_editText", "id", packageName));
			// TYPE_NULL keeps the edit box from taking typed input, so its text comes only from
			// code, not from a soft keyboard.
			editText.setInputType(InputType.TYPE_NULL);
			if (editGravity != Gravity.LEFT) {
				editText.setGravity(editGravity);
			}
			if (editTextSize != 0) {
				editText.setTextSize(editTextSize);
			}
			editText.invalidate();
			// hide the soft keyboard whenever the input box is touched
			editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View v, MotionEvent event) {
					// Posting at the front of the queue makes the hide run before other pending
					// messages. The listener returns false so the EditText still handles the touch
					// itself.
					handler.postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) activity
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(v.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
					return false;
				}
			});

			logoLayout = (LinearLayout) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_logo", "id", packageName));

			/** 로고 */
			String[] logoInfo;
			// The logoConfig path and the custom logo path exclude each other. Only the logoConfig
			// path leaves logoInfo non-null, and that in turn enables the OK and cancel image
			// overrides further down.
			if (logoConfig != null && !logoConfig.equals("")) {
				NFilterLOG.log("NFilterCharTopLayout", "customLogInfo >> "
						+ logoConfig);
				// logoConfig is comma-separated: [0] logo background drawable, [1] top/bottom
				// margin as an integer, [2] bottom line color (empty keeps the line hidden), [3]
				// ok button drawable, [4] cancel button drawable. Example:
				// "logo_a,10,#FF0000,ok_img,cancel_img".
				logoInfo = logoConfig.split(",");
				NFilterLOG.log("NFilterCharTopLayout", "logoInfo[0] >> "
						+ logoInfo[0]);
				logoLayout.setBackgroundResource(activity.getResources()
						.getIdentifier(logoInfo[0], "drawable", packageName));
				if (logoInfo.length > 1) {
					NFilterLOG.log("NFilterCharTopLayout", "logoInfo[1] >> "
							+ logoInfo[1]);
					NFilterLOG.log("NFilterCharTopLayout", "logoInfo[2] >> "
							+ (logoInfo.length > 2 ? logoInfo[2] : ""));
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) logoLayout
							.getLayoutParams();
					// Integer.parseInt throws NumberFormatException if the second field is not a
					// plain integer. With "10", both the top and bottom margin become 10 pixels.
					param.topMargin = param.bottomMargin = Integer
							.parseInt(logoInfo[1]);
					logoLayout.setLayoutParams(param);
					// The bottom line stays hidden unless a third field is present and non-empty.
					if (logoInfo.length > 2 && !logoInfo[2].equals("")) {
						LinearLayout lineView = (LinearLayout) activity.findViewById(activity
								.getResources().getIdentifier(
										"nf_char_logo_bottom_line", "id",
										packageName));
						lineView.setVisibility(View.VISIBLE);
						lineView.setBackgroundColor(Color
								.parseColor(logoInfo[2]));
					}
				}

			} else {

				/** 로고 영역 변경 **/
				if (customLogoEnabled == true) {
					LinearLayout customLogoLayout = (LinearLayout) activity.findViewById(activity
							.getResources().getIdentifier("nf_char_custom_logo",
									"id", packageName));
					// A supplied bitmap takes priority. Without one, the drawable named "nf_logo"
					// is used as the background. Failures in either case are swallowed so the
					// custom logo view is still shown.
					if (useCustomLogoImage == true) {
						if (customLogoBitmap != null) {
							ImageView iv = (ImageView) activity.findViewById(activity
									.getResources().getIdentifier(
											"nf_custom_logo", "id", packageName));
							try {
								iv.setImageBitmap(customLogoBitmap);
							} catch (Exception ignored) {
							}
						} else {
							ImageView iv = (ImageView) activity.findViewById(activity
									.getResources().getIdentifier(
											"nf_custom_logo", "id", packageName));
							try {
								iv.setBackgroundResource(activity
										.getResources()
										.getIdentifier("nf_logo", "drawable",
												packageName));
							} catch (Exception ignored) {
							}
						}
					}
					// The custom logo area replaces the standard one whenever customLogoEnabled is
					// true, even when no custom image is used.
					customLogoLayout.setVisibility(View.VISIBLE);
					logoLayout.setVisibility(View.GONE);
				}
				// Clearing logoInfo here makes the OK and cancel image blocks below skip their
				// overrides.
				logoInfo = null;
			}

			if (logoTitle != null && !logoTitle.equals("")) {
				TextView title = (TextView) activity.findViewById(activity.getResources()
						.getIdentifier("nf_char_logo_title", "id", packageName));
				title.setVisibility(View.VISIBLE);
				title.setText(logoTitle);
				// Centers the logo area's children once the title is shown.
				logoLayout.setGravity(Gravity.CENTER);
			}

			/** ok button 에 setting을 한다. **/
			okButton = (ImageButton) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_ok", "id", packageName));
			okButton.setContentDescription("ok button");
			/** Ok 버튼 이미지 **/
			if (logoInfo != null && logoInfo.length > 3
					&& !logoInfo[3].equals("")) {
				try {
					okButton.setImageResource(activity.getResources()
							.getIdentifier(logoInfo[3], "drawable",
									packageName));
				} catch (Exception e) {
				}
				try {
					okButton.setBackgroundResource(activity
							.getResources()
							.getIdentifier(logoInfo[3] + "_bg", "drawable",
									packageName));
				} catch (Exception e) {

				}
			}
			/** cancel button 에 setting을 한다. **/
			cancelButton = (ImageButton) activity.findViewById(activity.getResources()
					.getIdentifier("nf_char_cancel", "id", packageName));
			cancelButton.setContentDescription("cancel button");
			/** cancel 버튼 이미지 **/
			if (logoInfo != null && logoInfo.length > 4
					&& !logoInfo[4].equals("")) {
				try {
					cancelButton.setImageResource(activity
							.getResources()
							.getIdentifier(logoInfo[4], "drawable",
									packageName));
				} catch (Exception e) {
				}
				try {
					cancelButton.setBackgroundResource(activity
							.getResources()
							.getIdentifier(logoInfo[4] + "_bg", "drawable",
									packageName));
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Default portrait arrangement: shows the description area and stacks the input box
	 * vertically. Unless locked, it sets the button row's top margin to 15, the edit box to top 15
	 * and sides 40 with its height kept, and puts 80 pixels on the outer side of each button and 5
	 * between them. With okCancelSwapped the pairs are mirrored.
	 */
	protected void showNormalLayout() {
		topLayout.setVisibility(View.VISIBLE);

		if (secondDescText != null) {
			secondDescText.setVisibility(View.VISIBLE);
			secondDescText.setGravity(Gravity.CENTER);
		}

		inputBoxLayout.setOrientation(LinearLayout.VERTICAL);
		if (!layoutLocked) {
			setOkCancelTopMargin(15);
			setEditTextParams(editText, -1, 15, 40, 40);
			NFilterLOG.log("nomalOrientationPortait", "margin Change!!");
			/* 버튼 좌, 우 마진 변경 */
			if (okCancelSwapped == true) {
				NFilterLOG.log("nomalOrientationPortait",
						"true isOkCancelChange - " + okCancelSwapped);
				setOkButtonMargins(5, 80);
				setCancelButtonMargins(80, 5);
			} else {
				NFilterLOG.log("nomalOrientationPortait",
						"false isOkCancelChange - " + okCancelSwapped);
				setOkButtonMargins(80, 5);
				setCancelButtonMargins(5, 80);
			}
		}
	}

	/**
	 * Landscape arrangement: hides the description area and the second description, and lays out
	 * the edit box and buttons in one centered horizontal row. Unless locked, it sets tight
	 * margins: input box top 15, edit box left 10, buttons 5 on each side, and no top margin on
	 * the button row.
	 */
	protected void applyLandscapeLayout() {
		topLayout.setVisibility(View.GONE);

		if (secondDescText != null) {
			secondDescText.setVisibility(View.GONE);
		}

		inputBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputBoxLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (!layoutLocked) {
			LinearLayout.LayoutParams inputBoxLP = (LinearLayout.LayoutParams) inputBoxLayout
					.getLayoutParams();
			inputBoxLP.topMargin = 15;
			inputBoxLayout.setLayoutParams(inputBoxLP);

			LinearLayout.LayoutParams editBoxLP = (LinearLayout.LayoutParams) editText
					.getLayoutParams();
			editBoxLP.leftMargin = 10;
			editBoxLP.rightMargin = 0;
			editBoxLP.topMargin = 0;
			editText.setLayoutParams(editBoxLP);

			NFilterLOG.log("nomalOrientationLandscape",
					"_ok_btn layout params change");
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) okButton
					.getLayoutParams();
			param.leftMargin = 5;
			param.rightMargin = 5;
			okButton.setLayoutParams(param);
			setCancelButtonMargins(5, 5);

			LinearLayout.LayoutParams okCancleLp = (LinearLayout.LayoutParams) okCancelLayout
					.getLayoutParams();
			okCancleLp.topMargin = 0;
			okCancelLayout.setLayoutParams(okCancleLp);
		}
	}

	/**
	 * Small-screen portrait: hides the logo and the second description to save height. The outer
	 * button margins become 40 instead of the 80 used by showNormalLayout, and the "bigfont"
	 * layout also pulls the edit box and button row up to a 5-pixel top margin.
	 */
	protected void applySmallPortraitLayout() {
		logoLayout.setVisibility(View.GONE);

		if (secondDescText != null) {
			secondDescText.setVisibility(View.GONE);
		}

		if (!layoutLocked) {
			NFilterLOG.log("smallOrientationPortait", "margin Change!!");
			if (okCancelSwapped == true) {
				setOkButtonMargins(5, 40);
				setCancelButtonMargins(40, 5);
			} else {
				setOkButtonMargins(40, 5);
				setCancelButtonMargins(5, 40);
			}
			if (layoutVersion.equals("bigfont")) {
				LinearLayout.LayoutParams editBoxLP = (LinearLayout.LayoutParams) editText
						.getLayoutParams();
				editBoxLP.topMargin = 5;
				editText.setLayoutParams(editBoxLP);

				LinearLayout.LayoutParams okCancleLp = (LinearLayout.LayoutParams) okCancelLayout
						.getLayoutParams();
				okCancleLp.topMargin = 5;
				okCancelLayout.setLayoutParams(okCancleLp);
			}
		}
	}

	/**
	 * Only the "bigfont" layout changes size here, reducing the input box top margin to 2. The
	 * other layouts just lose the second description.
	 */
	protected void applyCompactLayout() {
		if (secondDescText != null) {
			secondDescText.setVisibility(View.GONE);
		}

		if (!layoutLocked) {
			if (layoutVersion.equals("bigfont")) {
				LinearLayout.LayoutParams ipBoxLp = (LinearLayout.LayoutParams) inputBoxLayout
						.getLayoutParams();
				ipBoxLp.topMargin = 2;
				inputBoxLayout.setLayoutParams(ipBoxLp);
			}
		}
	}

	/**
	 * Wide-tablet landscape. The standard logo is fixed at 65 pixels high only when the custom
	 * logo is not in use. With the default order the OK button gets 300 on its left and the cancel
	 * button 300 on its right, which pushes the pair toward the center; okCancelSwapped mirrors
	 * these values.
	 */
	protected void applyXlargeLandscapeLayout() {
		if (!layoutLocked) {
			if (customLogoEnabled == false) {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) logoLayout
						.getLayoutParams();
				param.height = 65;
				logoLayout.setLayoutParams(param);
			}
			LinearLayout.LayoutParams editBoxLP = (LinearLayout.LayoutParams) editText
					.getLayoutParams();
			editBoxLP.rightMargin = 200;
			editBoxLP.leftMargin = 200;
			editBoxLP.height = 82;
			editText.setLayoutParams(editBoxLP);

			LinearLayout.LayoutParams descLP = (LinearLayout.LayoutParams) descText
					.getLayoutParams();
			descLP.topMargin = 25;
			descLP.bottomMargin = 25;
			descText.setLayoutParams(descLP);

			if (okCancelSwapped == false) {
				NFilterLOG.log("xlargeFullScreenOrientationLandscape",
						"_ok_btn layout params change");
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) okButton
						.getLayoutParams();
				param.leftMargin = 300;
				param.rightMargin = 10;
				okButton.setLayoutParams(param);

				param = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
				param.leftMargin = 10;
				param.rightMargin = 300;
				cancelButton.setLayoutParams(param);
			} else {
				NFilterLOG.log("xlargeFullScreenOrientationLandscape",
						"_ok_btn layout params change");
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) okButton
						.getLayoutParams();
				param.leftMargin = 10;
				param.rightMargin = 300;
				okButton.setLayoutParams(param);

				param = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
				param.leftMargin = 300;
				param.rightMargin = 10;
				cancelButton.setLayoutParams(param);
			}
		}
	}

	/**
	 * Tablet portrait version of the method above, with smaller side values: 100 for the edit box
	 * and the outer button sides, a 50-pixel edit height and 50-pixel description margins. Here
	 * the swapped case is tested first, but with the default order OK still gets the large left
	 * margin, as in landscape.
	 */
	protected void applyXlargePortraitLayout() {
		if (!layoutLocked) {
			if (customLogoEnabled == false) {
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) logoLayout
						.getLayoutParams();
				param.height = 65;
				logoLayout.setLayoutParams(param);
			}
			LinearLayout.LayoutParams editBoxLP = (LinearLayout.LayoutParams) editText
					.getLayoutParams();
			editBoxLP.rightMargin = 100;
			editBoxLP.leftMargin = 100;
			editBoxLP.height = 50;
			editText.setLayoutParams(editBoxLP);

			LinearLayout.LayoutParams descLP = (LinearLayout.LayoutParams) descText
					.getLayoutParams();
			descLP.topMargin = 50;
			descLP.bottomMargin = 50;
			descText.setLayoutParams(descLP);

			if (okCancelSwapped == true) {
				NFilterLOG.log("xlargeFullScreenOrientationPortait",
						"_ok_btn layout params change");
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) okButton
						.getLayoutParams();
				param.leftMargin = 10;
				param.rightMargin = 100;
				okButton.setLayoutParams(param);

				NFilterLOG.log("xlargeFullScreenOrientationPortait",
						"margin Change!!");
				param = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
				param.leftMargin = 100;
				param.rightMargin = 10;
				cancelButton.setLayoutParams(param);
			} else {
				NFilterLOG.log("xlargeFullScreenOrientationPortait",
						"_ok_btn layout params change");
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) okButton
						.getLayoutParams();
				param.leftMargin = 100;
				param.rightMargin = 10;
				okButton.setLayoutParams(param);

				NFilterLOG.log("xlargeFullScreenOrientationPortait",
						"margin Change!!");
				param = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
				param.leftMargin = 10;
				param.rightMargin = 100;
				cancelButton.setLayoutParams(param);
			}
		}
	}

	/**
	 * ori must equal "portait" exactly to get the portrait values; any other string gets the
	 * landscape ones. For example, the non-"bigfont" layout in portrait gets a top margin of 648
	 * pixels for the top block, and 378 otherwise. The background, logo and input box changes at
	 * the end are applied even when the layout is locked.
	 */
	protected void applyOrientation(String ori) {
		if (secondDescText != null) {
			secondDescText.setVisibility(View.GONE);
		}

		ImageView im = (ImageView) activity.findViewById(activity.getResources()
				.getIdentifier("nf_char_bg", "id", packageName));
		im.setVisibility(View.GONE);
		// Only a null check, so an empty layoutBgColor also turns the root transparent.
		if (layoutBgColor != null) {
			rootLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		/* Layout lock */
		if (!layoutLocked) {
			// A new LayoutParams replaces the top block's existing one, so any rules or margins
			// set in XML on that view are dropped.
			RelativeLayout.LayoutParams topLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (layoutVersion.equals("bigfont")) {
				topLP.topMargin = ori.equals("portait") ? 607 : 355;
			} else {
				topLP.topMargin = ori.equals("portait") ? 648 : 378;
			}
			topParentLayout.setLayoutParams(topLP);

			if (layoutVersion.equals("bigfont")) {
				LinearLayout.LayoutParams okBtnLP = (LinearLayout.LayoutParams) okButton
						.getLayoutParams();
				okBtnLP.height = ori.equals("portait") ? 60 : 50;
				okButton.setLayoutParams(okBtnLP);

				LinearLayout.LayoutParams cancelBtnLP = (LinearLayout.LayoutParams) cancelButton
						.getLayoutParams();
				cancelBtnLP.height = ori.equals("portait") ? 60 : 50;
				cancelButton.setLayoutParams(cancelBtnLP);
			}

			LinearLayout.LayoutParams descLP = (LinearLayout.LayoutParams) descText
					.getLayoutParams();
			if (layoutVersion.equals("bigfont")) {
				descLP.topMargin = 10;
				descLP.bottomMargin = 0;
				// The description height is fixed only for "bigfont", at 60 pixels in portrait and
				// 55 otherwise. The other layout keeps its XML height.
				descLP.height = ori.equals("portait") ? 60 : 55;
			} else {
				descLP.topMargin = 0;
				descLP.bottomMargin = 10;
			}
			descText.setLayoutParams(descLP);

			LinearLayout.LayoutParams editBoxLP = (LinearLayout.LayoutParams) editText
					.getLayoutParams();
			editBoxLP.topMargin = 10;
			editBoxLP.bottomMargin = ori.equals("portait") ? 20 : 10;
			editText.setLayoutParams(editBoxLP);
		}
		topLayout.setBackgroundResource(activity.getResources().getIdentifier(
				"nf_desc_bg", "drawable", packageName));
		logoLayout.setVisibility(View.GONE);

		inputBoxLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputBoxLayout.setBackgroundColor(Color.BLACK);
	}

	/**
	 * Casts to LinearLayout.LayoutParams, so the button must sit directly inside a LinearLayout or
	 * this throws ClassCastException. The same holds for every LayoutParams cast in this class.
	 */
	private void setOkButtonMargins(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) okButton
				.getLayoutParams();
		param.leftMargin = leftMargin;
		param.rightMargin = rightMargin;
		NFilterLOG.log("setOkBtnParam",
				" ParamLeft ========== " + param.leftMargin
						+ " ParamRight =========== " + param.rightMargin);
		NFilterLOG.log("setOkBtnParam", "_ok_btn.getId() >>>>>>>>>>> "
				+ okButton.getId());
		okButton.setLayoutParams(param);
	}

	/**
	 * Counterpart of setOkButtonMargins for the cancel button, without logging.
	 */
	private void setCancelButtonMargins(int leftMargin, int rightMargin) {
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) cancelButton
				.getLayoutParams();
		param.leftMargin = leftMargin;
		param.rightMargin = rightMargin;
		cancelButton.setLayoutParams(param);
	}

	// -1 keeps the current value; editHeight, when set, overrides the height
	private void setEditTextParams(EditText editText, int height, int topMargin, int leftMargin,
			int rightMargin) {

		// The editText parameter hides the field of the same name; showNormalLayout passes the
		// field itself.
		LinearLayout.LayoutParams editBoxLP = (LinearLayout.LayoutParams) editText
				.getLayoutParams();
		editBoxLP.topMargin = topMargin == -1 ? editBoxLP.topMargin : topMargin;
		editBoxLP.leftMargin = leftMargin == -1 ? editBoxLP.leftMargin : leftMargin;
		editBoxLP.rightMargin = rightMargin == -1 ? editBoxLP.rightMargin : rightMargin;
		// A non-zero editHeight always overrides height. For example, editHeight 60 with height -1
		// gives height 60.
		if (editHeight != 0) {
			editBoxLP.height = editHeight;
		} else {
			editBoxLP.height = height == -1 ? editBoxLP.height : height;
		}
		editText.setLayoutParams(editBoxLP);
	}

	/**
	 * topMargin of -1 leaves the top margin unchanged.
	 */
	private void setOkCancelTopMargin(int topMargin) {
		LinearLayout.LayoutParams okCancelParams = (LinearLayout.LayoutParams) okCancelLayout
				.getLayoutParams();
		okCancelParams.topMargin = topMargin == -1 ? okCancelParams.topMargin : topMargin;
		okCancelLayout.setLayoutParams(okCancelParams);
	}
}
