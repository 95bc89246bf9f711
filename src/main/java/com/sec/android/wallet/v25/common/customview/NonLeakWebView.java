package com.sec.android.wallet.v25.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.lang.reflect.Field;

/**
 * A WebView created with the application context.
 * <p/>
 * On destroy, the static BrowserFrame.sConfigCallback field is cleared.
 */
public class NonLeakWebView extends WebView
{
	private static Field configCallbackField;

	/**
	 * Where the class or field does not exist, the exception is swallowed and the field stays
	 * null. destroy() then skips the clearing step.
	 */
	static
	{
		try
		{
			// Get access to private field of WebKit service
			Class<?> browserFrameClass = Class.forName("android.webkit.BrowserFrame");
			configCallbackField = browserFrameClass.getDeclaredField("sConfigCallback");
			configCallbackField.setAccessible(true);

		} catch (Exception ignored)
		{
		}
	}

	public NonLeakWebView(Context context)
	{
		// Built on the application context, so this view holds no reference to the Activity passed
		// in.
		super(context.getApplicationContext());
	}

	public NonLeakWebView(Context context, AttributeSet attrs)
	{
		super(context.getApplicationContext(), attrs);
	}

	public NonLeakWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context.getApplicationContext(), attrs, defStyle);
	}

	@Override
	public void destroy() {
		super.destroy();
		try
		{
			if(configCallbackField != null)
			{
				// The field is static, so the target object is null. It is cleared only after
				// super.destroy(), and a reflection failure is rethrown unchecked.
				configCallbackField.set(null, null);
			}

		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
