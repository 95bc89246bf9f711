/*
 * Spinner whose only addition is detachFromWindowSafely, which lets a caller run the protected
 * onDetachedFromWindow teardown directly and swallows any exception it throws; the constructors
 * only pass their arguments through to Spinner.
 */
package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomCabSpinner extends Spinner {

	public CustomCabSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle, mode);
	}

	public CustomCabSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomCabSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCabSpinner(Context context, int mode) {
		super(context, mode);
	}

	public CustomCabSpinner(Context context) {
		super(context);
	}
	
    public void detachFromWindowSafely() {

        try {
            onDetachedFromWindow();
        } catch (Exception e) {
            // Ignored.
        }
    }


}
