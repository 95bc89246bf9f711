package com.melvivio.nfilter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * The Class DisplaySizeManager.
 */
public class DisplaySizeManager
{

	/**
	 * Derives key width, button height and key margin from the window size and a column/row grid.
	 * Both constructors cast the context to Activity, so any other Context throws
	 * ClassCastException.
	 */
	private Activity activity = null;

	private int screenWidth = 0;
	private int screenHeight = 0;
	private int baseSize = 50;

	// 안드로이드 스크린 밀도
	private float density = 1;

	// 안드로이드 폰하나에서 가로 버튼 사이즈
	private int keyWidth = 0;

	// 안드로이드 폰하나에서 세로 버튼 사이즈
	private int buttonHeight = 0;

	// 마진을 위한 키가 차지하는 시작영역
	private int keyMargin = 0;

	/**
	 * When true, the width and height passed to the constructor are kept and the display size is
	 * never read into them.
	 */
	private boolean fixedSize = false;

	// SMALL, NORMAL, LARGE, XLARGE
	private String sizeCategory = "";

	// 액티비티 방식이냐 Activity, 뷰방식이냐 View
	private String viewMode = "view";
	// 화면방향 GRID
	public int orientation;
	/**
	 * landscape and portrait hold the Configuration constants, so calculateButtonSize can compare
	 * them with orientation.
	 */
	public int landscape;
	public int portrait;

	// 그리드 컬럼수
	private int columnCount = 0;
	// 그리드 행수
	private int rowCount = 0;
	// 행 크기 조절 변수
	private int heightOffset = 0;

	private Rect visibleFrame;

	/**
	 * Instantiates a new display size manager.
	 *
	 * @param context
	 *            the context
	 */
	public DisplaySizeManager(Context context) {
		NFilterLOG.log("screenConfig", "DisplaySizeManager( Context context )");
		this.activity = (Activity) context;
		initScreenConfig();
	}

	/**
	 * Instantiates a new display size manager.
	 *
	 * @param context
	 *            the context
	 * @param fixedSize
	 *            the fixedSize
	 * @param fixedHeight
	 *            the fixedHeight
	 * @param fixedWidth
	 *            the fixedWidth
	 */
	public DisplaySizeManager(Context context, boolean fixedSize, int fixedHeight, int fixedWidth) {
		NFilterLOG.log("screenConfig", "DisplaySizeManager( Context context )");
		this.activity = (Activity) context;
		this.fixedSize = fixedSize;
		this.screenWidth = fixedWidth;
		this.screenHeight = fixedHeight;
		initScreenConfig();

	}

	private void initScreenConfig() {
		NFilterLOG.log("screenConfig", "screenConfigInit()");

		visibleFrame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

		landscape = Configuration.ORIENTATION_LANDSCAPE;
		portrait = Configuration.ORIENTATION_PORTRAIT;
		orientation = activity.getResources().getConfiguration().orientation;

		NFilterLOG.log("screenConfigInit", "width == 0 && height == 0  ");
		Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Without a fixed size, every call re-reads the display size into screenWidth and
		// screenHeight.
		if (!fixedSize) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		detectScreenLayout(activity);

	}

	/**
	 * In portrait, the second assignment reads the updated screenHeight, so the order of the two lines matters.
	 * Portrait example: width 800 and height 480 become height 800 and width 480.
	 */
	private void swapDimensions(int orientation) {
		NFilterLOG.log("swap", "height >>>>> " + screenHeight + "width >>>>> " + screenWidth);
		int oldHeight = screenHeight;
		int oldWidth = screenWidth;
		switch (orientation) {

		case Configuration.ORIENTATION_PORTRAIT:

			// swap the Height and Width
			screenHeight = screenHeight > screenWidth ? oldHeight : oldWidth;
			screenWidth = screenHeight <= screenWidth ? oldHeight : oldWidth;

			NFilterLOG.log("swap Configuration.ORIENTATION_PORTRAIT", "height >>>>> " + screenHeight + "width >>>>> "
			        + screenWidth);

			break;
		case Configuration.ORIENTATION_LANDSCAPE:

			// swap the Height and Width

			screenHeight = screenHeight > screenWidth ? oldWidth : oldHeight;
			screenWidth = oldHeight <= oldWidth ? oldWidth : oldHeight;

			NFilterLOG.log("swap Configuration.ORIENTATION_LANDSCAPE", "height >>>>> " + screenHeight + "width >>>>> "
			        + screenWidth);
			break;
		}

		NFilterLOG.log("swap", "height >>>>> " + screenHeight + "width >>>>> " + screenWidth);
	}

	/**
	 * Inits the with view mode.
	 *
	 * @param viewMode the view mode
	 */
	public void initWithViewMode(String viewMode) {
		NFilterLOG.log("screenConfig", "init( String viewMode )");
		NFilterLOG.log("init", "when you call me!!!!!!!!!!!! public void init( String viewMode )");
		this.viewMode = viewMode;

		initScreenConfig();

		calculateButtonSize();
	}

	/**
	 * Inits the with view mode and orientation.
	 *
	 * @param viewMode the view mode
	 * @param orientation the orientation
	 */
	public void initWithViewModeAndOrientation(String viewMode, int orientation) {
		NFilterLOG.log("screenConfig", "init( String viewMode )");
		NFilterLOG.log("init", "when you call me!!!!!!!!!!!! public void init( String viewMode, int orientation )");

		this.viewMode = viewMode;
		switch (orientation) {

		case Configuration.ORIENTATION_PORTRAIT:

			swapDimensions(Configuration.ORIENTATION_PORTRAIT);

			break;
		case Configuration.ORIENTATION_LANDSCAPE:

			swapDimensions(Configuration.ORIENTATION_LANDSCAPE);
		}

		initScreenConfig();

		calculateButtonSize();
	}

	private void detectScreenLayout(Context context) {

		// This switch only logs. sizeCategory is set by the chain below.
		switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {

		case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:

			NFilterLOG.log("screenConfig", "SCREENLAYOUT_SIZE_UNDEFINED width ::" + screenWidth + " / height ::"
			        + screenHeight);

			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:

			NFilterLOG.log("screenConfig", "SCREENLAYOUT_SIZE_SMALL width ::" + screenWidth + " / height ::"
			        + screenHeight);

			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:

			NFilterLOG.log("screenConfig", "SCREENLAYOUT_SIZE_NORMAL width ::" + screenWidth + "/ height ::"
			        + screenHeight);

			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:

			NFilterLOG.log("screenConfig", "SCREENLAYOUT_SIZE_LARGE width ::" + screenWidth + " / height ::"
			        + screenHeight);

			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:

			NFilterLOG.log("screenConfig", "SCREENLAYOUT_SIZE_XLARGE width ::" + screenWidth + " / height ::"
			        + screenHeight);

			break;
		default:

			NFilterLOG.log("screenConfig", "default width ::" + screenWidth + " / height ::" + screenHeight);

			break;
		}

		// An undefined or unknown size class leaves sizeCategory unchanged, which is "" on first
		// use. It is never null.
		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			NFilterLOG.log("screenConfig", "MASK SCREENLAYOUT_SIZE_XLARGE width ::" + screenWidth + " / height ::"
			        + screenHeight);

			sizeCategory = "XLARGE";

		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			NFilterLOG.log("screenConfig", "MASK SCREENLAYOUT_SIZE_LARGE width ::" + screenWidth + " / height ::"
			        + screenHeight);

			sizeCategory = "LARGE";

		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			NFilterLOG.log("screenConfig", "MASK SCREENLAYOUT_SIZE_NORMAL width ::" + screenWidth + "/ height ::"
			        + screenHeight);
			sizeCategory = "NORMAL";
		} else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			NFilterLOG.log("screenConfig", "MASK SCREENLAYOUT_SIZE_SMALL width ::" + screenWidth + " / height ::"
			        + screenHeight);
			sizeCategory = "SMALL";

		} else {
			NFilterLOG.log("screenConfig", "MASK default width ::" + screenWidth + " / height ::" + screenHeight);
		}

		DisplayMetrics metrics = new DisplayMetrics();

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;
		// density is stored. densityDpi is only logged, against the DisplayMetrics high, medium
		// and low values of 240, 160 and 120.
		density = metrics.density;

		if (densityDpi == 240) {
			NFilterLOG.log("screenConfig", "DENSITY_HIGH... Density is " + String.valueOf(densityDpi) + "/ "
			        + String.valueOf(density));
		} else if (densityDpi == 160) {
			NFilterLOG.log("screenConfig", "DENSITY_MEDIUM... Density is " + String.valueOf(densityDpi) + "/ "
			        + String.valueOf(density));

		} else if (densityDpi == 120) {
			NFilterLOG.log("screenConfig", "DENSITY_LOW... Density is " + String.valueOf(densityDpi) + "/ "
			        + String.valueOf(density));
		} else {
			NFilterLOG.log("screenConfig", "Density is neither HIGH, MEDIUM OR LOW.  Density is "
			        + String.valueOf(densityDpi) + "/ " + String.valueOf(density));
		}
	}

	/**
	 * Sets the grid size and recalculates the button size.
	 *
	 * @param columnCount the column count
	 * @param rowCount the row count
	 */
	public void setGridSize(int columnCount, int rowCount) {
		this.columnCount = columnCount;
		this.rowCount = rowCount;

		// Uses the screen size and orientation read by the last initScreenConfig.
		calculateButtonSize();
	}

	/**
	 * Sets the height offset.
	 *
	 * @param offset the new height offset
	 */
	public void setHeightOffset(int offset) {
		heightOffset = offset;
	}

	private void calculateButtonSize() {
		// A zero count would divide by zero. In that case the sizes keep their previous values
		// until a full grid is set.
		if (columnCount == 0 || rowCount == 0)
			return;
		
		// Integer division: a width of 480 over 11 columns gives 43, and the 7 px remainder is not
		// assigned to any key.
		keyWidth = screenWidth / columnCount;
		if (viewMode.equals("activity")) {
			
			// Activity mode: landscape gives 480 / (4 + 1.5) = 87. Portrait gives 800 / 2 / 4 +
			// heightOffset, which is 100 with no offset. heightOffset is applied only in this
			// portrait case.
			buttonHeight = (int) (orientation == landscape ? (double) screenHeight / (rowCount + 1.5) : screenHeight / 2
			        / rowCount + heightOffset);


		} else {
			String version = Build.VERSION.RELEASE;
			// As in NFilterView, only the first character of the release is parsed, so "10" is
			// read as 1.
			int majorVersion = Integer.parseInt(version.charAt(0) + "");

			if (majorVersion == 3) {
				Log.i("nFilter", "version 3 height_div >>" + rowCount);
				// On release 3 both orientations use half the height split over the rows, for
				// example 800 / 2 / 4 = 100.
				buttonHeight = orientation == landscape ? screenHeight / 2 / rowCount : screenHeight / 2
				        / rowCount;
			} else {
				// Otherwise, landscape splits the full height over rows + 1, for example 480 / (4
				// + 1) = 96.
				buttonHeight = orientation == landscape ? screenHeight / (rowCount + 1) : screenHeight / 2 / rowCount;
			}
		}
		NFilterLOG.log("buttonSizeConfig", "btnHeight ::" + buttonHeight);
		// The margin is half a key width, for example 43 / 2 = 21.
		keyMargin = keyWidth / 2;
	}

	/**
	 * Gets the key margin.
	 *
	 * @return the key margin
	 */
	public int getKeyMargin() {
		return keyMargin;
	}

	/**
	 * Gets the button height.
	 *
	 * @return the button height
	 */
	public int getButtonHeight() {
		return buttonHeight;
	}

	/**
	 * Gets the key width.
	 *
	 * @return the key width
	 */
	public int getKeyWidth() {
		return keyWidth;
	}

	/**
	 * Gets the size category.
	 *
	 * @return the size category
	 */
	public String getSizeCategory() {
		return sizeCategory;
	}

	/**
	 * Gets the screen height.
	 *
	 * @return the screen height
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

}
