/*
 * A LinearLayout that inflates list_item_text into itself and shows the given string in its
 * item_text view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

public class TextItemView extends LinearLayout {
	private Context context = null;
	private CustomFontTextView titleView = null;
	private String text = "";
	public TextItemView(Context context, String text) {
		super(context);
		this.context = context;
		// Field initializers run after super() and before these assignments, so initView sees the
		// text passed in rather than the empty default.
		this.text = text;
		initView();
		
	}
	
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout itemlayout = (LinearLayout) inflater.inflate(R.layout.list_item_text, this);
		titleView = (CustomFontTextView) itemlayout.findViewById(R.id.item_text);
		titleView.setText(text);
	}
}
