/*
 * Gives this text view a font chosen by an integer style attribute, and defines the style numbers
 * and font file names that CustomFontEditText also uses. applyFontFromAttrs maps the style to a
 * file name, and applyTypeface loads it through loadTypeface. loadTypeface caches Typefaces per
 * name in a static soft-reference map and falls back to the system light font when a file cannot
 * be read. If applying a typeface throws a RuntimeException, applyTypeface retries once with the
 * light font.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Locale;

import unnamed.CustomFontAttrs;
import unnamed.LogUtil2;

public class CustomFontTextView extends TextView
{
	private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<String, SoftReference<Typeface>>();

	public CustomFontTextView(Context context)
	{
		super(context);

		applyTypeface(context, this, FONT_ROBOTO_LIGHT, true);
	}

	public CustomFontTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		applyFontFromAttrs(this, context, attrs);
	}

	public CustomFontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		applyFontFromAttrs(this, context, attrs);
	}

	protected void applyFontFromAttrs(View view, Context context, AttributeSet attrs)
	{
		TypedArray array = getContext().obtainStyledAttributes(attrs, CustomFontAttrs.CustomFontTextView);
		int style;
		style = array.getInt(0, -1); // first attribute of the CustomFontTextView styleable
		array.recycle();

		// When the attribute is absent, a bold typeface from XML maps to regular rather than bold,
		// and anything else maps to light.
		if (style == -1)
		{
			Typeface tf = ((TextView)this).getTypeface();

			if (tf != null && tf.getStyle() == Typeface.BOLD)
			{
				style = ROBOTO_REGULAR;

			} else
			{
				style = ROBOTO_LIGHT;
			}
		}

		// Always true in this method, so the asset branch of applyTypeface is never taken from
		// here.
		boolean fromSys = true;
		String filename = "";

		switch(style)
		{
			case ROBOTO_LIGHT:
				filename = FONT_ROBOTO_LIGHT;
				break;
			case ROBOTO_BOLD:
				filename = FONT_ROBOTO_BOLD;
				break;
			case ROBOTO_CONDENSED:
				filename = FONT_ROBOTO_CONDENSED;
				break;
			case ROBOTO_CONDENSED_BOLD:
				// for the Korean locale, use the light font instead
				if (Locale.getDefault().equals(Locale.KOREA))
				{
					// Example: style 3 with a default locale of exactly ko_KR yields
					// Roboto-Light.ttf; otherwise it yields RobotoCondensed-Bold.ttf.
					filename = FONT_ROBOTO_LIGHT;
				} else
				{
					filename = FONT_ROBOTO_CONDENSED_BD;
				}
				break;
			case ROBOTO_REGULAR:
				filename = FONT_ROBOTO_REGULAR;
				break;
			case ROBOTO_MEDIUM:
				filename = FONT_ROBOTO_MEDIUM;
				break;
            case DROID_SANS:
                filename = FONT_DROID_SANS;
                break;
            case DROID_SANS_BOLD:
                filename = FONT_DROID_SANS_BOLD;
                break;
			default:
				filename = FONT_ROBOTO_LIGHT;
		}

		applyTypeface(context, view, filename, fromSys);
	}

	/**
	 * Values compared against the style attribute in applyFontFromAttrs and in
	 * CustomFontEditText's switch; -1 is kept there to mean an unset attribute.
	 */
	public static final int ROBOTO_LIGHT = 0;
	public static final int ROBOTO_BOLD = 1;
	public static final int ROBOTO_CONDENSED = 2;
	public static final int ROBOTO_CONDENSED_BOLD = 3;
	public static final int ROBOTO_MEDIUM = 4;
	public static final int ROBOTO_REGULAR = 5;
    public static final int DROID_SANS = 6;
    public static final int DROID_SANS_BOLD = 7;


	/**
	 * File names resolved under /system/fonts/ or, for asset loads, under fonts/ in the APK
	 * assets.
	 */
	public final static String FONT_ROBOTO_LIGHT = "Roboto-Light.ttf";
	public final static String FONT_ROBOTO_BOLD = "Roboto-Bold.ttf";
	public final static String FONT_ROBOTO_REGULAR = "Roboto-Regular.ttf";
    public final static String FONT_ROBOTO_MEDIUM = "Roboto-Medium.ttf";
	public final static String FONT_ROBOTO_CONDENSED = "RobotoCondensed-Regular.ttf";
	public final static String FONT_ROBOTO_CONDENSED_BD = "RobotoCondensed-Bold.ttf";
    public final static String FONT_DROID_SANS = "DroidSans.ttf";
    public final static String FONT_DROID_SANS_BOLD = "DroidSans-Bold.ttf";

	protected boolean applyTypeface(Context context, View view, String filename, Boolean loadFromSystem)
	{
		boolean ret = false;
		try
		{
			Typeface tf = null;

			if(loadFromSystem)
			{
				tf = loadTypeface(filename, loadFromSystem);

			} else
			{
				tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + filename);
			}

			if (tf != null)
			{
				if (view instanceof TextView)
				{
					((TextView)view).setTypeface(tf);
				} else
				{
					((CustomFontButton)view).setTypeface(tf);
				}
			}

			ret = true;

		} catch (RuntimeException e)
		{
			// Font wasn't found. Log an error and fall back to the light font.
			LogUtil2.error("CustomFontTextView", "Could not get typeface: " + filename);

			// The retry is skipped for the light font itself, which limits the recursion to one
			// extra call; the method still returns false even if the retry succeeds.
			if (!FONT_ROBOTO_LIGHT.equals(filename))
			{
				applyTypeface(context, view, FONT_ROBOTO_LIGHT, loadFromSystem);
			}

		} catch (Exception e)
		{
			LogUtil2.error("CustomFontTextView", e.getMessage(), e);
		}

		return ret;
	}

	public static Typeface loadTypeface(String filename, boolean loadFromSystem)
	{
		// Load from the "/system/fonts" directory, cached per file name
		synchronized(fontCache)
		{
			if((fontCache.get(filename) != null) && (fontCache.get(filename).get() != null))
			{
				return fontCache.get(filename).get();
			}

			// Even a second failure is cached under the requested name. Example: a missing
			// DroidSans.ttf stores the Roboto-Light typeface under DroidSans.ttf, so later
			// requests for it get light without touching the disk.
			Typeface typeface = Typeface.DEFAULT;
			try
			{
				typeface = Typeface.createFromFile("/system/fonts/"+filename);
			} catch (Exception e)
			{
				LogUtil2.error("CustomFontTextView", "getFont error 1: " + filename);
				try
				{
					typeface = Typeface.createFromFile("/system/fonts/Roboto-Light.ttf");
				} catch(Exception e2)
				{
					LogUtil2.error("CustomFontTextView", "getFont error 2: " + "Roboto-Light.ttf");
				}
			}

			fontCache.put(filename, new SoftReference<Typeface>(typeface));
			return typeface;
		}
	}

}
