/*
 * Text view that fits its text into its width times its line limit. Text that fits is shown
 * unchanged, and text up to 25% too long is squeezed horizontally. Longer text is squeezed to 80%,
 * gets a fade over its right edge, and shows a tooltip popup with the full text on click. Each
 * text, size or line setter re-runs fitText, and while no width is known the fit is deferred to
 * onDraw through needsFit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

public class GradientTextView extends CustomFontTextView
{
	/**
	 * The fade runs left to right from fully transparent (0) to gradientColor, so the text shows
	 * through on the left and is covered at the right end.
	 */
	private static GradientDrawable createGradientDrawable(int gradientColor)
	{
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]
			{ 0, gradientColor });
		drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		return drawable;
	}

	private int gradientColor;
	private GradientDrawable gradientDrawable = null;
	private boolean needsFit = false;
	/**
	 * A default of 1000 lines makes the width budget very large, so multi-line text seldom reaches
	 * the fade branch until a line limit is set.
	 */
	private int maxLines = 1000;
	/**
	 * Gravity requested by callers, stored so it can be applied again whenever the fade is
	 * removed.
	 */
	private int gravity = Gravity.TOP | Gravity.LEFT;

	TooltipPopup popup;
	private OnClickListener clickListener = new GradientTextClickListener(this);

	public GradientTextView(Context context)
	{
		super(context);
		applyTypeface(context, this, "Roboto-Light.ttf", true);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		super.setText(text, type);
		fitText();
	}

	@Override
	public void setTextSize(float size)
	{
		super.setTextSize(size);
		fitText();
	}

	@Override
	public void setTextSize(int unit, float size)
	{
		super.setTextSize(unit, size);
		fitText();
	}

	@Override
	public void setSingleLine()
	{
		maxLines = 1;
		super.setSingleLine();
		fitText();
	}

	@Override
	public void setSingleLine(boolean singleLine)
	{
		this.maxLines = 1;
		super.setSingleLine(singleLine);
		fitText();
	}

	@Override
	public void setMaxLines(int maxlines)
	{
		this.maxLines = maxlines;
		super.setMaxLines(maxlines);
		fitText();
	}

	@Override
	public void setGravity(int gravity)
	{
		this.gravity = gravity;
		// while the gradient is shown, gravity is kept at top-left by fitText
		if (gradientDrawable == null)
			super.setGravity(gravity);
	}

	/**
	 * Example with width 100 and maxLines 1: text measuring 90 fits as is. Text measuring 120
	 * gives 96 <= 100, so it is scaled by 100/120, about 0.83. Text measuring 200 gives 160 > 100,
	 * so it takes the fade branch.
	 */
	private void fitText()
	{
		int width = getMeasuredWidth();
		if (width <= 0)
		{
			measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
			width = getMeasuredWidth();
			if (width <= 0)
			{
				// still not measured - fit again on the next draw
				needsFit = true;
				return;
			}
		}

		String processedText = getText().toString();
		// Scale is reset to 1 before measuring, so the width is that of the unscaled text rather
		// than of a squeeze left from an earlier fit.
		getPaint().setTextScaleX(1.0f);
		float textWidth = getPaint().measureText(processedText);

		if (textWidth <= (float) width * maxLines) // fit is okay.
		{
			// Dropping the drawable stops onDraw painting the fade and lets setGravity take effect
			// again.
			gradientDrawable = null;
			setClickable(false);
			setOnClickListener(null);
			super.setGravity(gravity); // restore gravity
		}
		else if (textWidth * 0.8f <= width * maxLines)
		{
			// The ratio is below 1 here, shrinking glyph widths so the text fills exactly width
			// times maxLines.
			float valueRatio = width * maxLines / textWidth;
			gradientDrawable = null;
			setTextScaleX(valueRatio);
			setClickable(false);
			setOnClickListener(null);
			super.setGravity(gravity); // restore gravity
		}
		else
		{
			// need to create gradient

			gradientDrawable = createGradientDrawable(gradientColor); // setup the fading overlay
			setTextScaleX(0.8f);
			setClickable(true);

			// The previous popup text is read first so the popup is rebuilt only when the text
			// differs; unchanged text keeps the existing popup.
			String oldText = popup != null ? popup.getText() : null;
			super.setGravity(Gravity.TOP | Gravity.LEFT);

			if (popup != null && !processedText.equals(oldText))
			{
				// text updated.
				popup.dismiss();
				popup = null;
			}
			if (popup == null)
			{
				popup = TooltipPopup.create(getContext(), processedText);
			}
			// The listener is null after detaching, so it is recreated before being set.
			if (clickListener == null)
				clickListener = new GradientTextClickListener(this);
			setOnClickListener(clickListener);
		}

		// Cleared after every completed fit; the early return above is the only path that leaves
		// it set.
		needsFit = false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// A deferred fit runs here, once the view has been measured.
		if (needsFit)
			fitText();

		super.onDraw(canvas);

		if (gradientDrawable != null)
		{
			canvas.save();
			int gradientWidth = ImageUtils.dpToPx(WalletApplication.getInstance(), 20.0f); // 20 is the size of the overlay
			// The fade covers the rightmost 20 dp, or the whole canvas when the canvas is narrower
			// than that.
			if (canvas.getWidth() > gradientWidth)
				gradientDrawable.setBounds(canvas.getWidth() - gradientWidth, 0, canvas.getWidth(), canvas.getHeight()); // fix fading effect to right side.
			else
				gradientDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

			gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			gradientDrawable.draw(canvas);
			canvas.restore();
		}
	}

	public int getGradientColor()
	{
		return gradientColor;
	}

	public void setGradientColor(int gradientColor)
	{
		// Alpha is forced opaque, so 0x336699 is stored as 0xFF336699. A live drawable is rebuilt
		// so the new color shows without a refit.
		this.gradientColor = 0xff000000 | gradientColor;
		if (gradientDrawable != null)
			gradientDrawable = createGradientDrawable(this.gradientColor);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Clearing the popup, drawable and listener makes the next fitText build a fresh popup and
		// listener.
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
		gradientDrawable = null;
		clickListener = null;
		super.onDetachedFromWindow();
	}
}
