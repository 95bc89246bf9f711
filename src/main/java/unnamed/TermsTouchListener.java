/*
 * Turns touches on the terms TextView into a link tap. On down it records the point; if the touch
 * lands after linkStart, it marks the link pressed and recolours it. Moving back onto the
 * description clears the press. On up it opens the terms only if the link is still pressed, the
 * finger stayed within touch slop of the down point, and more than 300 ms have passed since the
 * last open. Every up redraws the normal colours.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.sec.android.wallet.R;

class TermsTouchListener implements View.OnTouchListener {

    final TermsAgreementView termsView;

    TermsTouchListener(TermsAgreementView termsAgreementView) {
        termsView = termsAgreementView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Every path returns true, so the TextView's own touch handling never runs and this
        // listener receives the whole gesture.
        boolean consumed = true;
        String descriptionMessage = termsView.context.getString(R.string.i_agree);
        String linkStr = termsView.context.getString(R.string.complete_terms);
        // Must match the string built in setupText, because linkStart indexes into it and every
        // redraw below spans it.
        String text = String.format("%s %s", descriptionMessage, linkStr);

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            termsView.downPoint.set(motionEvent.getX(), motionEvent.getY());
            termsView.linkPressed = false;

            if (view instanceof TextView) {
                TextView termsTextView = (TextView)view;
                int offset = termsView.getOffsetAt(termsTextView, motionEvent);

                // Strictly greater than linkStart: with linkStart 15, offset 16 presses the link
                // but offset 15 does not.
                if (offset > termsView.linkStart) {
                    termsView.linkPressed = true;

                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(termsView.getResources().getColor(R.color.slide_blue_on));
                    ssb.setSpan(fcs, 0, termsView.linkStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The pressed link uses a colour different from its normal one.
                    fcs = new ForegroundColorSpan(termsView.getResources().getColor(R.color.password_guide_popover_valid));
                    ssb.setSpan(fcs, termsView.linkStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UnderlineSpan us = new UnderlineSpan();
                    ssb.setSpan(us, termsView.linkStart, text.length(), 0);
                    termsTextView.setText(ssb);

                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

            if (termsView.linkPressed && view instanceof TextView) {
                TextView termsTextView = (TextView)view;
                int offset = termsView.getOffsetAt(termsTextView, motionEvent);

                // The press is cleared as soon as the finger is over the description. If the
                // finger is still within touch slop, the redraw is skipped and the pressed colour
                // remains until the up event restores it.
                if (offset <= termsView.linkStart) {
                    termsView.linkPressed = false;
                    if (Math.abs(termsView.downPoint.x - motionEvent.getX()) < termsView.touchSlop && Math.abs(termsView.downPoint.y - motionEvent.getY()) < termsView.touchSlop) {
                        return consumed;
                    }

                    termsView.touchSlop = ViewConfiguration.get(termsView.context).getScaledTouchSlop();

                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    ForegroundColorSpan fcs = new ForegroundColorSpan(termsView.getResources().getColor(R.color.slide_blue_on));
                    ssb.setSpan(fcs, 0, termsView.linkStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fcs = new ForegroundColorSpan(termsView.getResources().getColor(R.color.password_guide_invalid));
                    ssb.setSpan(fcs, termsView.linkStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    UnderlineSpan us = new UnderlineSpan();
                    ssb.setSpan(us, termsView.linkStart, text.length(), 0);

                    termsTextView.setText(ssb);
                }

            }

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

            // The slop test compares the up point with the down point, not with recent moves. A
            // second up within 300 ms of an open is ignored.
            if (termsView.linkPressed && Math.abs(System.currentTimeMillis() - termsView.lastClickTime) > 300 && Math.abs(termsView.downPoint.x - motionEvent.getX()) < termsView.touchSlop && Math.abs(termsView.downPoint.y - motionEvent.getY()) < termsView.touchSlop) {
                termsView.openTerms();

                view.playSoundEffect(SoundEffectConstants.CLICK);
                // Stamped after opening, so the 300 ms window is counted from this open.
                termsView.lastClickTime = System.currentTimeMillis();
            }

            TextView termsTextView = (TextView)view;

            // The normal colours are restored on every up, whether or not the terms opened.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(termsView.getResources().getColor(R.color.slide_blue_on));
            ssb.setSpan(fcs, 0, termsView.linkStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            fcs = new ForegroundColorSpan(termsView.getResources().getColor(R.color.password_guide_invalid));
            ssb.setSpan(fcs, termsView.linkStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            UnderlineSpan us = new UnderlineSpan();
            ssb.setSpan(us, termsView.linkStart, text.length(), 0);
            termsTextView.setText(ssb);

        }

        return consumed;

    }

}
