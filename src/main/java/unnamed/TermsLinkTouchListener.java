/*
 * Turns the second part of a two-part terms text into a pressable link by handling raw touches on
 * its TextView. A down on the link part sets the pressed flag and recolors the link. A move back
 * onto the first part clears the flag. An up near the down point opens the home screen, at most
 * once per 300 ms. All gesture state lives on the owning TermsLinkView.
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

class TermsLinkTouchListener implements View.OnTouchListener {

    final TermsLinkView termsView;

    TermsLinkTouchListener(TermsLinkView termsView) {
        this.termsView = termsView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The text is rebuilt on every event exactly as the view first built it, so the span
        // ranges based on textSplitIndex line up.
        String part1 = termsView.context.getString(R.string.common_terms_and_conditions);
        String part2 = termsView.context.getString(R.string.full_agreement);
        String text = String.format("%s\r\n%s", part1, part2);

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            termsView.downPoint.set(event.getX(), event.getY());
            termsView.pressed = false;

            if( view instanceof TextView ) {
                TextView tv = (TextView)view;
                int offset = termsView.getOffsetAtPoint(tv, event);

                // Offsets after textSplitIndex count as the link part; an offset equal to it
                // counts as outside.
                if(offset > termsView.textSplitIndex) {
                    termsView.pressed = true;

                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    builder.setSpan(new ForegroundColorSpan(termsView.getResources().getColor(R.color.spaysdk_list_row_text)),
                            0, termsView.textSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // In the pressed state the link uses the cursor color; the idle state uses
                    // light blue.
                    builder.setSpan(new ForegroundColorSpan(termsView.getResources().getColor(R.color.spaysdk_cursor)),
                            termsView.textSplitIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new UnderlineSpan(), termsView.textSplitIndex, text.length(), 0);

                    tv.setText(builder);
                }
            }
        } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
            if(termsView.pressed && view instanceof TextView) {
                TextView tv = (TextView)view;
                int offset = termsView.getOffsetAtPoint(tv, event);

                // Moving onto the first part cancels the press. The link is repainted light blue
                // only when the finger has moved at least touchSlop from the down point on some
                // axis; touchSlop is reloaded before that repaint.
                if(offset <= termsView.textSplitIndex) {
                    termsView.pressed = false;

                    if(!(Math.abs(termsView.downPoint.x - event.getX()) < termsView.touchSlop &&
                            Math.abs(termsView.downPoint.y - event.getY()) < termsView.touchSlop)) {
                        termsView.touchSlop = ViewConfiguration.get(termsView.context).getScaledTouchSlop();
                        SpannableStringBuilder builder = new SpannableStringBuilder(text);
                        builder.setSpan(new ForegroundColorSpan(termsView.getResources().getColor(R.color.spaysdk_list_row_text)),
                                0, termsView.textSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(termsView.getResources().getColor(R.color.spaysdk_light_blue)),
                                termsView.textSplitIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        builder.setSpan(new UnderlineSpan(), termsView.textSplitIndex, text.length(), 0);
                        tv.setText(builder);
                    }
                }
            }
        } else if(event.getAction() == MotionEvent.ACTION_UP) {
            if(termsView.pressed) {
                // A click fires only when more than 300 ms have passed since the last click and
                // the finger is within touchSlop of the down point on both axes. lastClickTime
                // changes only when a click fires.
                if( Math.abs(System.currentTimeMillis() - termsView.lastClickTime) > 300 ) {
                    if( Math.abs(termsView.downPoint.x - event.getX()) < termsView.touchSlop &&
                            Math.abs(termsView.downPoint.y - event.getY()) < termsView.touchSlop) {
                        termsView.openMainHome();
                        view.playSoundEffect(SoundEffectConstants.CLICK);
                        termsView.lastClickTime = System.currentTimeMillis();
                    }
                }
            }

            // Every up, whether or not it clicked, restores the idle colors.
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(termsView.getResources().getColor(R.color.spaysdk_list_row_text)),
                    0, termsView.textSplitIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(termsView.getResources().getColor(R.color.spaysdk_light_blue)),
                    termsView.textSplitIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new UnderlineSpan(), termsView.textSplitIndex, text.length(), 0);

            ((TextView)view).setText(builder);
        }

        // Returning true consumes every event, so the TextView's own touch handling never runs.
        return true;
    }
}
