/*
 * Composite view that inflates a layout holding a two-part terms text and styles it. The first
 * part uses the row text color; the second part is blue and underlined as a link. The view keeps
 * the touch state that its listener reads and writes, converts touch points into text offsets, and
 * opens the home screen when the link is clicked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class TermsLinkView extends LinearLayout {

    Context context;
    LinearLayout linkView;
    /**
     * Set false on every down, then true if the down lands on the link part. It is cleared when
     * the finger moves back onto the first part.
     */
    boolean pressed;

    /**
     * Where the current gesture started; compared with touchSlop to tell a tap from a drag.
     */
    PointF downPoint = new PointF();
    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first click passes
     * the 300 ms check.
     */
    long lastClickTime;
    /**
     * Index in the combined text where the second part begins. Everything before it, including the
     * CRLF, belongs to the first part.
     */
    int textSplitIndex;
    int touchSlop;

    public TermsLinkView(Context context) {
		super(context);
        this.context = context;

        // The layout is inflated with no parent, so it takes the wrap_content parameters given to
        // addView below.
        linkView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_agreement_view, null);
        applyLinkText();

        LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(linkView, layoutParams);
	}

    private void applyLinkText() {
        if(linkView != null) {
            TextView termsText = (TextView)linkView.findViewById(R.id.termsLinkText);

            String part1 = context.getString(R.string.common_terms_and_conditions);
            String part2 = context.getString(R.string.full_agreement);
            String text = String.format("%s\r\n%s", part1, part2);
            // indexOf finds the first occurrence of part2. Example: "Terms" and "Full" give
            // "Terms\r\nFull" and an index of 7.
            textSplitIndex = text.indexOf(part2);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spaysdk_list_row_text)),
                    0, textSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spaysdk_light_blue)),
                    textSplitIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new UnderlineSpan(), textSplitIndex, text.length(), 0);

            termsText.setText(builder);

            termsText.setOnTouchListener(new TermsLinkTouchListener(this));
        }
    }


    /**
     * Subtracts the total padding to get layout coordinates, then finds the line under y and the
     * nearest character offset on that line. getLayout is null until the TextView has been laid
     * out.
     */
    int getOffsetAtPoint(TextView tv, MotionEvent event) {

        int x = (int)event.getX();
        int y = (int)event.getY();

        x -= tv.getTotalPaddingLeft();
        y -= tv.getTotalPaddingTop();

        Layout lo = tv.getLayout();
        int lineNum = lo.getLineForVertical(y);
        return lo.getOffsetForHorizontal(lineNum, x);
    }

    /**
     * Both branches start the home activity; for a logged-in user the intent also carries
     * closeDrawer set to true. When the context is the external ticket download activity, that
     * activity is finished afterwards.
     */
    void openMainHome(Object... parameter ) {
        boolean isLoggedIn = WalletProperties.getInstance().isHasBeenLoginKey(context);

        Intent intent = null;
        if( isLoggedIn ) {
            intent = new Intent(context, MainHomeActivity.class);
            intent.putExtra("closeDrawer", true);
            context.startActivity(intent);
        } else {
            intent = new Intent(context, MainHomeActivity.class);
            context.startActivity(intent);
        }

        if( context instanceof ExternalTicketDownloadActivity ) {
            ((ExternalTicketDownloadActivity)context).finish();
        }
    }

}
