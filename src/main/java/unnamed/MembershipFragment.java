/*
 * Shows how many COUPON_CPG coupons are linked to the current ticket and offers, once, to delete
 * the used or expired ones. onCreate registers CouponObserver on the image, ticket and link URIs,
 * descendants included. Both that observer and onResume recount through restartIntro2 and
 * updateCount, and onDestroy unregisters the observer. onStart runs initProgressDialog while
 * dialogPending is true. The prompt's cursor passes to three dialog listeners, and each closes it
 * on its own path: negative button, cancel, or confirmed deletion through
 * DeleteTicketsClickListener.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

public class MembershipFragment extends TicketContentFragment {

    View rootView;
    CustomFontTextView countText;
    CustomFontTextView countTextAlt;
    ImageView badgeImage;
    CustomDialogFragment dialog;
    /**
     * One observer serves all three registrations, so the single unregister call in onDestroy
     * removes it from every URI.
     */
    protected ContentObserver observer;
    /**
     * Written by DeleteTicketsClickListener and DeleteTicketsHandler: deletions queued versus
     * deletions confirmed for the current batch.
     */
    int pendingCount = 0;
    int completedCount = 0;
    /**
     * Stays true until the prompt is actually shown, so a fragment without used or expired coupons
     * repeats the query on every onStart.
     */
    boolean dialogPending = true;

    public void bindViews(View fragmentView) {
        this.rootView = fragmentView;
        this.countText = (CustomFontTextView) this.rootView.findViewById(2131492958);
        this.countTextAlt = (CustomFontTextView) this.rootView.findViewById(2131492963);
        this.badgeImage = (ImageView) this.rootView.findViewById(2131492957);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.observer = new CouponObserver(this);
        // notifyForDescendants is true, so changes to any URI below these also reach the observer.
        getActivity().getContentResolver().registerContentObserver(WalletContentProvider.IMAGE_URI, true, this.observer);
        getActivity().getContentResolver().registerContentObserver(WalletContentProvider.TICKET_URI, true, this.observer);
        getActivity().getContentResolver().registerContentObserver(WalletContentProvider.PRODUCT_LINK_TICKETS_URI, true, this.observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initProgressDialog() {
        // Rows match when TKT_STTS is 'used' or 'U', or when TKT_VAL_VT is below the current time
        // in milliseconds, which is fixed into the text when the query is built.
        String where = "TKT_TYPE=? AND TKT_SUBTYPE=? AND (TKT_STTS = 'used' OR TKT_STTS = 'U' OR TKT_VAL_VT < "
                + System.currentTimeMillis() + ")";
        System.currentTimeMillis();
        ContentResolver cr = WalletApplication.getInstance().getContentResolver();
        Uri uri = Uri.withAppendedPath(WalletContentProvider.PRODUCT_LINK_TICKETS_URI, this.ticketTheme.getTicketId());
        Cursor c = cr.query(uri, null, where, new String[]{"" + ProductType.COUPON_CPG.getCategory(),
                "" + ProductType.COUPON_CPG.getSubcategory()}, null);
        if (c == null) {
            return;
        }
        c.moveToFirst();
        if (c.getCount() > 0) { // at least one used or expired coupon
            // A prompt still visible from before is dismissed, so only one is shown.
            if (this.dialog != null && this.dialog.isVisible()) {
                this.dialog.dismiss();
            }
            this.dialog = CustomDialogFragment.newInstance(1);
            this.dialog.setTitle(this.getActivity().getString(2131296536));
            this.dialog.setMessage2(this.getActivity().getString(2131297201));
            // The cursor stays open while the prompt shows because DeleteTicketsClickListener
            // reads its TKT_ID column on confirm.
            this.dialog.setNegativeButton(this.getActivity().getString(2131296469), new CloseCursorClickListener(this, c));
            this.dialog.setPositiveButton(this.getActivity().getString(2131296368), new DeleteTicketsClickListener(this, c));
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setOnCancelListener(new CloseCursorCancelListener(this, c));
            this.dialog.show(this.getFragmentManager(), null);
            this.dialogPending = false;
        } else {
            // With no matching rows no listener takes the cursor, so it is closed here.
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.dialogPending && this.getActivity() != null) {
            this.initProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int count = this.restartIntro2();
        this.updateCount(count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(this.observer);
    }

    /**
     * Counts every COUPON_CPG coupon linked to the current ticket and closes the cursor right
     * away; a null cursor counts as 0. Shared by onResume and CouponObserver.
     */
    final int restartIntro2() {
        ContentResolver resolver = getActivity().getContentResolver();
        Uri uri = Uri.withAppendedPath(WalletContentProvider.PRODUCT_LINK_TICKETS_URI, this.ticketTheme.getTicketId());
        Cursor cursor = resolver.query(uri, null, "TKT_TYPE=? AND TKT_SUBTYPE=?",
                new String[]{"" + ProductType.COUPON_CPG.getCategory(), "" + ProductType.COUPON_CPG.getSubcategory()}, null);
        int count = 0;
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Unlike the alert fragment's version, this sets no empty tray or menu state and needs no root
     * view; fields that bindViews left null are skipped.
     */
    void updateCount(final int count) {
        if (this.badgeImage != null) {
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.badgeImage.getLayoutParams();
            // Left margin of 290 dp in pixels; the alert fragment uses 294.
            lp.setMargins(ImageUtils.dpToPx(this.getActivity(), 290), 0, 0, 0);
            this.badgeImage.setLayoutParams(lp);
        }
        if (this.countText != null) {
            this.countText.setVisibility(View.VISIBLE);
            String text = String.format(this.getActivity().getString(2131297207), count);
            this.countText.setText(text.toUpperCase());
        }
        if (this.countTextAlt != null) {
            this.countTextAlt.setVisibility(View.VISIBLE);
            String text = String.format(this.getActivity().getString(2131297207), count);
            this.countTextAlt.setText(text.toUpperCase());
        }
    }
}
