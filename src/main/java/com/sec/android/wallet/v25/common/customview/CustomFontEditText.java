/*
 * Gives this edit text a font chosen by an integer style, read as the first attribute of the
 * CustomFontTextView styleable. When that attribute is absent, the style comes from whether the
 * current typeface is bold. The style is mapped to a file name with CustomFontTextView's
 * constants. Every style except medium is read from /system/fonts through loadTypeface, which
 * caches Typefaces per name in a static soft-reference map. Medium is read from the app's assets
 * under fonts/.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Locale;

import unnamed.CustomFontAttrs;
import unnamed.LogUtil2;

public class CustomFontEditText extends EditText
{
	private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<String, SoftReference<Typeface>>();

	public CustomFontEditText(Context context)
	{
		super(context);

		applyTypeface(context, this, CustomFontTextView.FONT_ROBOTO_LIGHT, true);
	}

	public CustomFontEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		applyFontFromAttrs(this, context, attrs);
	}

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		applyFontFromAttrs(this, context, attrs);
	}

	private void applyFontFromAttrs(View view, Context context, AttributeSet attrs)
	{
		TypedArray array = getContext().obtainStyledAttributes(attrs, CustomFontAttrs.CustomFontTextView);
		int style;
		style = array.getInt(0, -1); // first attribute of the CustomFontTextView styleable
		array.recycle();

		// -1 means the attribute was not set; a bold typeface from XML then becomes 5
		// (ROBOTO_REGULAR), and anything else becomes 0 (ROBOTO_LIGHT).
		if (style == -1)
		{
			Typeface tf = ((TextView)this).getTypeface();

			if (tf != null && tf.getStyle() == Typeface.BOLD)
			{
				style = 5;

			} else
			{
				style = 0;
			}
		}

		boolean fromSys = true;
		String filename = "";

		switch(style)
		{
			case CustomFontTextView.ROBOTO_LIGHT:
				filename = CustomFontTextView.FONT_ROBOTO_LIGHT;
				break;
			case CustomFontTextView.ROBOTO_BOLD:
				filename = CustomFontTextView.FONT_ROBOTO_BOLD;
				break;
			case CustomFontTextView.ROBOTO_CONDENSED:
				filename = CustomFontTextView.FONT_ROBOTO_CONDENSED;
				break;
			case CustomFontTextView.ROBOTO_CONDENSED_BOLD:
				// for the Korean locale, use the light font instead
				if (Locale.getDefault().equals(Locale.KOREA))
				{
					// Example: style 3 with a default locale of exactly ko_KR loads
					// Roboto-Light.ttf; any other locale loads RobotoCondensed-Bold.ttf.
					filename = CustomFontTextView.FONT_ROBOTO_LIGHT;
				} else
				{
					filename = CustomFontTextView.FONT_ROBOTO_CONDENSED_BD;
				}
				break;
			case CustomFontTextView.ROBOTO_REGULAR:
				filename = CustomFontTextView.FONT_ROBOTO_REGULAR;
				break;
			case CustomFontTextView.ROBOTO_MEDIUM:
				filename = CustomFontTextView.FONT_ROBOTO_MEDIUM;
				// Medium is the one style here taken from the APK assets (fonts/Roboto-Medium.ttf)
				// rather than from /system/fonts.
				fromSys = false;
				break;
			// Any value outside 0–5 falls back to light; 6 and 7 select Droid Sans only in
			// CustomFontTextView.
			default:
				filename = CustomFontTextView.FONT_ROBOTO_LIGHT;
		}

		applyTypeface(context, view, filename, fromSys);
	}

	private boolean applyTypeface(Context context, View view, String filename, Boolean loadFromSystem)
	{
		// Becomes true once loading finishes without throwing, even if tf came back null; stays
		// false when loading or setting throws, after the error is logged.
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
			// Font wasn't found. Log an error.
			LogUtil2.error("CustomFontEditText", "Could not get typeface: " + filename);

		} catch (Exception e)
		{
			LogUtil2.error("CustomFontEditText", e.getMessage(), e);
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

			// If createFromFile throws, Typeface.DEFAULT is cached under the requested name, so
			// the file is not retried while that soft reference lives.
			Typeface typeface = Typeface.DEFAULT;
			try
			{
				typeface = Typeface.createFromFile("/system/fonts/"+filename);

			} catch (Exception e)
			{
				LogUtil2.error("CustomFontEditText", e.getMessage(), e);
			}

			fontCache.put(filename, new SoftReference<Typeface>(typeface));
			return typeface;
		}

	}
}
