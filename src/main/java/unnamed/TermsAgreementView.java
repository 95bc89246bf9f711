/*
 * Shows one line made of the agree text followed by a terms link, with the two parts in different
 * colours and the link underlined. String.format joins the two parts with a space, and linkStart
 * records where the link begins; TermsTouchListener compares touch offsets against it. That
 * listener also uses the downPoint, linkPressed, touchSlop and lastClickTime fields kept here, and
 * calls getOffsetAt and openTerms.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingTermsActivity;

public class TermsAgreementView extends LinearLayout {

    Context context;
    LinearLayout innerLayout;
    PointF downPoint = new PointF();
    boolean linkPressed;
    int linkStart;
    int touchSlop;

    long lastClickTime;

    public TermsAgreementView(Context context) {
        super(context);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        innerLayout = (LinearLayout)inflater.inflate(R.layout.activity_terms_agreement, null);

        setupText();

        // Inflated without a parent, so the inner layout takes its size from these wrap_content
        // params.
        this.addView(innerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void setupText() {

        if (innerLayout != null) {
            TextView termsTextView = (TextView)innerLayout.findViewById(R.id.description);

            String descriptionMessage = context.getString(R.string.i_agree);
            String linkStr = context.getString(R.string.complete_terms);
            String text = String.format("%s %s", descriptionMessage, linkStr);

            linkStart = text.indexOf(linkStr);

            // Movement up to this many pixels still counts as a tap in TermsTouchListener.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.slide_blue_on));
            // The description gets one colour, and the link, from linkStart to the end, gets
            // another colour and an underline.
            ssb.setSpan(fcs, 0, linkStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fcs = new ForegroundColorSpan(getResources().getColor(R.color.password_guide_invalid));
            ssb.setSpan(fcs, linkStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan us = new UnderlineSpan();
            ssb.setSpan(us, linkStart, text.length(), 0);

            termsTextView.setText(ssb);

            OnTouchListener l = new TermsTouchListener(this);
            termsTextView.setOnTouchListener(l);
        }

    }

    /**
     * Turns a touch into a character index. It subtracts the view's total left and top padding to
     * get layout coordinates, finds the line at that height, then takes the offset nearest x on
     * that line.
     */
    int getOffsetAt(TextView view, MotionEvent motionEvent){

        int x = (int)motionEvent.getX();
        int y = (int)motionEvent.getY();

        int x2 = x - view.getTotalPaddingLeft();
        int y2 = y - view.getTotalPaddingTop();

        Layout layout = view.getLayout();
        int line = layout.getLineForVertical(y2);
        int offset = layout.getOffsetForHorizontal(line, x2);

        return offset;
    }

    /**
     * params is ignored. NEW_TASK lets the activity start from a non-Activity context, and
     * CLEAR_TOP brings an existing terms screen forward and closes the activities above it.
     */
    void openTerms(Object... params){
        Intent intent = new Intent(context, SettingTermsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}
