/*
 * Button that applies a Roboto typeface read from /system/fonts and a horizontal padding at
 * construction. A bold typeface from the attributes selects Roboto-Bold and anything else
 * Roboto-Light, while the padding comes from the first CustomFontButton styled attribute or, when
 * that is absent, a dimension resource. Typefaces are cached process-wide in a synchronized table
 * of soft references keyed by file name, so each font file is loaded once until memory pressure
 * clears it.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sec.android.wallet.R;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

import unnamed.CustomFontAttrs;
import unnamed.LogUtil2;

public class CustomFontButton extends Button {
	private static final Hashtable<String, SoftReference<Typeface>> typefaceCache;

	static {
		typefaceCache = new Hashtable<String, SoftReference<Typeface>>();
	}

	private void applyFontFromStyle(View child, Context context, AttributeSet attrs) {
		boolean boldText = false;
		Typeface currentTypeface = getTypeface();
		if (currentTypeface != null) {
        	// Only exactly BOLD counts; BOLD_ITALIC and other styles fall to Roboto-Light.
        	if (currentTypeface.getStyle() == Typeface.BOLD) {
        		boldText = true;
        	}
        }
		
		if (boldText) {
			this.setFontOnView(child, "Roboto-Bold.ttf");
		}
		else {
			this.setFontOnView(child, "Roboto-Light.ttf");
		}
	}
	
	private void applyPadding(Context context, AttributeSet attrs) {
		int paddingHorizontal = -1;
		if (attrs != null) {
			TypedArray styledAttrs;
			styledAttrs = context.obtainStyledAttributes(attrs, CustomFontAttrs.CustomFontButton);
			// -1 marks the attribute as absent, which sends the lookup to the resource default
			// below.
			paddingHorizontal =  (int) styledAttrs.getDimension(0, -1.f);
			styledAttrs.recycle();
		}
    	
    	if (paddingHorizontal < 0) {
    		Resources resources = context.getResources();
    		paddingHorizontal =  (int) resources.getDimension(R.dimen.customview_button_padding_horizontal);
    	}
    	
    	// Vertical padding is always set to zero here, replacing any from the layout.
    	this.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
   }
	
	public CustomFontButton(Context context) {
		super(context);
		// Without attributes there is no style to read, so the light font is always used.
		this.setFontOnView(this, "Roboto-Light.ttf");
		this.applyPadding(context, null);
	}

	public CustomFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.applyFontFromStyle(this, context, attrs);
		this.applyPadding(context, attrs);
	}

	public CustomFontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.applyFontFromStyle(this, context, attrs);
		this.applyPadding(context, attrs);
	}

	/**
	 * Call when setting font to TextView and buttons
	 * 
	 * @return whether the font was applied
	 */
	public boolean setFontOnView(View view, String fontName) {
		if (TextUtils.isEmpty(fontName)) {
			// A null or empty name falls back to the light font.
			fontName = "Roboto-Light.ttf";
		}
		Typeface typeface;
		try {
			typeface = this.loadTypeface(fontName);
			// A view that is not a TextView fails the cast in the other branch; the exception is
			// logged below and false is returned.
			if (view instanceof TextView) {
				((TextView) view).setTypeface(typeface);
			} else {
				((CustomFontButton) view).setTypeface(typeface);
			}
			return true;
		} catch (Exception e) {
			LogUtil2.error("CustomFontButton", "Could not get typeface: " + fontName, e);
		}
		return false;
	}

	private Typeface loadTypeface(String fontName) {
		Typeface typeface = null;
		synchronized (typefaceCache) {
			// A hit needs both a cache entry and a referent the collector has not cleared.
			if (typefaceCache.get(fontName) != null && typefaceCache.get(fontName).get() != null) {
				return typefaceCache.get(fontName).get();
			}
			// If loading the file throws, DEFAULT is cached under that name, so a missing font
			// file is not retried until the soft reference is cleared.
			typeface = Typeface.DEFAULT;
			try {
				typeface = Typeface.createFromFile("/system/fonts/" + fontName);
			} catch (Exception ignored) {
			}
			typefaceCache.put(fontName, new SoftReference<Typeface>(typeface));
			return typeface;
		}
	}
}
