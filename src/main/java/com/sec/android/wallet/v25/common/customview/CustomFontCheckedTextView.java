/*
 * Gives this checked text view a font file read from /system/fonts. The attribute constructors
 * choose the bold file when the typeface already set from XML has BOLD style, and the light file
 * otherwise; the context-only constructor always uses light. Loaded typefaces are kept per file
 * name in a static map of soft references shared by every instance of this class, so views reuse
 * one Typeface until memory pressure clears it and forces a reload.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

import unnamed.LogUtil2;

public class CustomFontCheckedTextView extends CheckedTextView
{
	private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<String, SoftReference<Typeface>>();

	public CustomFontCheckedTextView(Context context)
	{
		super(context);

		applyTypeface(this, CustomFontTextView.FONT_ROBOTO_LIGHT);
	}

	public CustomFontCheckedTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		applyFontFromAttrs(this, context, attrs);
	}

	public CustomFontCheckedTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		applyFontFromAttrs(this, context, attrs);
	}

	public void applyFontFromAttrs(View view, Context cotext, AttributeSet attrs)
	{
		// Reads the typeface that the superclass constructor already applied from attrs, which is
		// why this runs after super().
		Typeface tf = ((TextView)this).getTypeface();

		if (tf != null && tf.getStyle() == Typeface.BOLD)
		{
			// bold
			applyTypeface(view, CustomFontTextView.FONT_ROBOTO_BOLD);

		} else {
			// regular
			applyTypeface(view, CustomFontTextView.FONT_ROBOTO_LIGHT);
		}
	}

	public boolean applyTypeface(View view, String filename)
	{
		// set default
		if(TextUtils.isEmpty(filename))
		{
			filename = CustomFontTextView.FONT_ROBOTO_LIGHT;
		}

		Typeface tf;
		try
		{
			tf = loadTypeface(filename);

			if (view instanceof TextView)
			{
				((TextView)view).setTypeface(tf);
			} else
			{
				((CustomFontCheckedTextView)view).setTypeface(tf);
			}

			return true;

		} catch (Exception e)
		{
			LogUtil2.error("CustomFontCheckedTextView", "Could not get typeface: " + filename, e);
		}

		return false;
	}

	public Typeface loadTypeface(String filename)
	{
		// Load from the "/system/fonts" directory, cached per file name
		synchronized(fontCache)
		{
			if((fontCache.get(filename) != null) && (fontCache.get(filename).get() != null))
			{
				return fontCache.get(filename).get();
			}

			// A failed load is cached too: Typeface.DEFAULT is stored under the requested name, so
			// later calls return DEFAULT without retrying the file.
			Typeface typeface = Typeface.DEFAULT;
			try {
				typeface = Typeface.createFromFile("/system/fonts/"+filename);
			} catch (Exception e) {
				e.printStackTrace();
			}

			fontCache.put(filename, new SoftReference<Typeface>(typeface));
			return typeface;
		}

	}
}
