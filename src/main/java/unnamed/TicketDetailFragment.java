/*
 * Shows one ticket as card content, a barcode with status text, and a detail panel that slides
 * over the card. The ticket and its skin template arrive through setTicket and setTicketInfo or,
 * after a restart, through loadTicket reading the saved id back from the content provider.
 * onActivityCreated then picks a card fragment by product type, and refreshViews (run on each
 * resume) fills the barcode view, sets the status and attaches the alert fragment inside the
 * panel. The panel moves by translationY, dragged through both handles by the shared touch
 * listener or animated by expand and collapse, whose listeners reset the handles and the expanded
 * and collapsing flags.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.BarcodeView;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

public class TicketDetailFragment extends BaseFragment {
    protected BarcodeView barcodeView;
    protected TicketContentFragment cardFragment;
    protected TicketExpandedFragment alertFragment;
    protected View root;
    protected Ticket ticket;
    protected SkinTemplate ticketInfo;

    protected CachedImageView ticketImage;
    protected View detailPanel;
    protected View expandHandle;
    protected View topBackground;
    protected View bottomBackground;
    protected View collapseHandle;

    protected ImageView topArrow;
    protected ImageView statusIcon;
    /**
     * Set by expand, cleared when the expand animation ends, and restored from saved state;
     * refreshViews uses a restored true to reopen the panel once.
     */
    protected boolean expanded = false;
    /**
     * True from collapse until the collapse animation ends or is cancelled; initProgressDialog
     * checks it so it does not start a second collapse.
     */
    protected boolean collapsing = false;
    /**
     * When false, onSaveInstanceState leaves out the ticket id, so a restart does not reload the
     * ticket.
     */
    protected boolean autoRestore = true;
    /**
     * Passed to the card fragment's setDisabled, now and whenever it changes.
     */
    protected boolean compact = false;

    /**
     * One listener instance is attached to both handles, so a single drag state serves them.
     */
    private View.OnTouchListener touchListener = new SheetTouchListener(this);
    private Animator.AnimatorListener expandListener = new ExpandAnimatorListener(this);
    private Animator.AnimatorListener collapseListener = new CollapseAnimatorListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_ticket_detail, container, false);
        barcodeView = (BarcodeView) root.findViewById(R.id.ticket_barcode_view);
        ticketImage = (CachedImageView) root.findViewById(R.id.ticket_expanded_ticket_image);
        detailPanel = root.findViewById(R.id.ticket_expanded_detail_panel);
        // The panel starts hidden and is shown only by a drag, by expand, or by a restored
        // expanded state.
        detailPanel.setVisibility(View.INVISIBLE);
        topBackground = root.findViewById(R.id.ticket_expanded_top_bg);
        expandHandle = root.findViewById(R.id.ticket_expanded_expand_handle);
        expandHandle.setOnTouchListener(touchListener );
        bottomBackground = root.findViewById(R.id.ticket_expanded_bottom_bg);
        collapseHandle = root.findViewById(R.id.ticket_expanded_collapse_handle);
        collapseHandle.setOnTouchListener(touchListener);
        topArrow = (ImageView) root.findViewById(R.id.ticket_expanded_top_arrow);
        statusIcon = (ImageView) root.findViewById(R.id.ticket_expanded_status_icon);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ticket is reloaded before the card fragment is chosen below, because that choice
        // needs it.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("EXTRA_TICKET_ID")) {
                this.loadTicket(savedInstanceState.getString("EXTRA_TICKET_ID"));
            }

            if(savedInstanceState.containsKey("EXTRA_AUTO_RESTORE_FLAG")) {
                this.autoRestore = savedInstanceState.getBoolean("EXTRA_AUTO_RESTORE_FLAG");
            }

            if(savedInstanceState.containsKey("EXTRA_IS_EXPANDED")) {
                this.expanded = savedInstanceState.getBoolean("EXTRA_IS_EXPANDED");
            }
        }

        // Without a ticket, from a restored id or an earlier setTicket, no card fragment is
        // created.
        if(ticket != null) {
            // Membership CPG gets a card bound to this root view, coupon CPG and coupon PNC get
            // their own renderers, and every other type gets the plain content fragment.
            if(ProductType.MEMBERSHIP_CPG.equals(ticket.getTicketTypeInfo())) {
                MembershipFragment membershipFragment = new MembershipFragment();
                membershipFragment.bindViews(this.root);
                this.cardFragment = membershipFragment;
            } else if(ProductType.COUPON_CPG.equals(this.ticket.getTicketTypeInfo())) {
                this.cardFragment = new MainImageRenderer();
            } else if(ProductType.COUPON_PNC.equals(this.ticket.getTicketTypeInfo())) {
                this.cardFragment = new CouponPncFragment();
            } else {
                this.cardFragment = new TicketContentFragment();
            }

            this.cardFragment.setDisabled(this.compact);
            this.cardFragment.setTicket(this.ticketInfo);
            this.cardFragment.setTheme(this.ticket);
            FragmentTransaction t = this.getFragmentManager().beginTransaction();
            t.replace(R.id.ticket_content_card, this.cardFragment);
            // commitAllowingStateLoss lets the replace go ahead even after state has been saved;
            // the change is then lost if the activity is restored.
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Reads the ticket detail row for the id. An empty or missing result, or a row that yields no
     * ticket, finishes a running host activity; the cursor is closed on every path that opened
     * one.
     */
    private void loadTicket(String ticketId) {
        Cursor cursor = WalletApplication.getInstance().getContentResolver().query(
                Uri.withAppendedPath(WalletContentProvider.TICKET_DETAIL_VIEW_URI, ticketId),
                (String[])null, (String)null, (String[])null, (String)null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            this.ticket = Ticket.fromCursor(cursor);
            if(this.ticket == null) {
                cursor.close();
                if(this.getActivity() != null && !this.getActivity().isFinishing()) {
                    this.getActivity().finish();
                }

            } else {
                // The same cursor row yields both the ticket and its skin template.
                this.ticketInfo = SkinTemplate.fromCursor(cursor);
                cursor.close();
                if(this.ticketInfo == null && this.getActivity() != null && !this.getActivity().isFinishing()) {
                    this.getActivity().finish();
                }

                // root is already set by onCreateView when this runs from onActivityCreated, so
                // applyColors does not return early.
                this.applyColors();
            }
        } else {
            if(cursor != null) {
                cursor.close();
            }

            if(this.getActivity() != null && !this.getActivity().isFinishing()) {
                this.getActivity().finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are refreshed on each resume, not only once at creation.
        this.refreshViews();
    }

    @Override
    public void onDestroyView() {
        // The recycled root and every view, ticket and listener reference are dropped, so none
        // outlives the destroyed view.
        ViewRecycler.recycle(this.root);
        this.root = null;
        this.cardFragment = null;
        this.alertFragment = null;
        this.ticketInfo = null;
        this.ticket = null;
        this.barcodeView = null;
        this.ticketImage = null;
        this.detailPanel = null;
        this.expandHandle = null;
        this.topBackground = null;
        this.bottomBackground = null;
        this.collapseHandle = null;
        this.statusIcon = null;
        this.touchListener = null;
        this.expandListener = null;
        this.collapseListener = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // The ticket id is saved only when autoRestore is on; the flag itself and the panel's
            // visibility are always saved.
            if(this.ticket != null && this.autoRestore) {
                outState.putString("EXTRA_TICKET_ID", this.ticket.getTicketId());
            }

            outState.putBoolean("EXTRA_AUTO_RESTORE_FLAG", this.autoRestore);
            // Saves whether the panel is visible now, not the expanded field.
            outState.putBoolean("EXTRA_IS_EXPANDED", this.restartIntro2());
        }
    }

    /**
     * Collapses the panel if it is expanded or visible and not already collapsing. Returns true
     * whenever it called collapse, otherwise false.
     */
    public boolean initProgressDialog() {
        if(!this.collapsing && (this.expanded || this.restartIntro2())) {
            this.collapse();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Passes the skin template to an existing card fragment and recolours; the barcode is not
     * refreshed here.
     */
    public void setTicketInfo(SkinTemplate info) {
        this.ticketInfo = info;
        if(this.cardFragment != null) {
            this.cardFragment.setTicket(this.ticketInfo);
        }

        this.applyColors();
    }

    /**
     * Passes the ticket to whichever child fragments exist, then refreshes every view that shows
     * it.
     */
    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
        if(this.cardFragment != null) {
            this.cardFragment.setTheme(this.ticket);
        }

        if(this.alertFragment != null) {
            this.alertFragment.setTicket(this.ticket);
        }

        this.refreshViews();
    }

    public void setAutoRestore(boolean b) {
        this.autoRestore = b;
    }

    public void setCompact(boolean b) {
        this.compact = b;
        if(this.cardFragment != null) {
            this.cardFragment.setDisabled(this.compact);
        }

    }

    /**
     * Tells whether the panel is VISIBLE. It reads detailPanel, so it must be called only between
     * onCreateView and onDestroyView.
     */
    public boolean restartIntro2() {
        return this.detailPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Animates translationY from its current value to 0, so a partly dragged panel goes on from
     * where the finger left it. Without an alert fragment nothing is shown and expanded goes back
     * to false.
     */
    public void expand() {
        this.expanded = true;
        if(this.alertFragment != null) {
            this.detailPanel.setVisibility(View.VISIBLE);
            ObjectAnimator OnCollapseListener = ObjectAnimator.ofFloat(this.detailPanel, "translationY", new float[]{this.detailPanel.getTranslationY(), 0.0F});
            OnCollapseListener.setInterpolator(new DecelerateInterpolator());
            OnCollapseListener.addListener(this.expandListener);
            OnCollapseListener.start();
        } else {
            this.expanded = false;
        }

    }

    /**
     * Animates translationY to the panel's full height, moving it down out of view, and the
     * collapse listener then hides it. Example: height 600 dragged to 320 animates from 320 to
     * 600.
     */
    public void collapse() {
        this.collapsing = true;
        if(this.alertFragment != null) {
            ObjectAnimator OnCollapseListener = ObjectAnimator.ofFloat(this.detailPanel, "translationY", new float[]{this.detailPanel.getTranslationY(), (float)this.detailPanel.getHeight()});
            OnCollapseListener.setInterpolator(new DecelerateInterpolator());
            OnCollapseListener.addListener(this.collapseListener);
            OnCollapseListener.start();
        } else {
            this.expanded = false;
        }

    }

    /**
     * Needs both the view and a ticket; without either it does nothing.
     */
    private void refreshViews() {
        if(this.root != null && this.ticket != null) {
            this.applyColors();
            // A barcode is set only when the template defines a barcode item and the ticket holds
            // a view item with that id.
            if(this.ticketInfo != null && this.ticketInfo.hasBarcode() && this.ticket.hasViewItem(this.ticketInfo.getBarcode().getId())) {
                BarcodeItem barcodeItem = this.ticketInfo.getBarcode();
                Component2 viewItem = this.ticket.getViewItem(barcodeItem.getId());
                if(viewItem.getType() == ComponentType.barcode) {
                    BarcodeItem2 barcodeItem2 = (BarcodeItem2)viewItem;
                    // The ticket's own values override the template's when they are non-empty; its
                    // format is used only when its barcode type string is set.
                    BarcodeFormat format = barcodeItem.getBarcodeFormat();
                    if(!TextUtils.isEmpty(barcodeItem2.getBarcodeType())) {
                        format = barcodeItem2.getFormat();
                    }

                    String charSet = barcodeItem.getCharSet();
                    if(!TextUtils.isEmpty(barcodeItem2.getCharSet())) {
                        charSet = barcodeItem2.getCharSet();
                    }

                    this.barcodeView.setBarcode(format, barcodeItem2.getValue(), charSet);
                    String caption = barcodeItem.getCaption();
                    if(!TextUtils.isEmpty(barcodeItem2.getCaption())) {
                        caption = barcodeItem2.getCaption();
                    }

                    // With no caption from either source, the barcode value itself is shown as the
                    // caption.
                    if(TextUtils.isEmpty(caption)) {
                        this.barcodeView.setCaption(barcodeItem2.getValue());
                    } else {
                        this.barcodeView.setCaption(caption);
                    }

                    this.barcodeView.setBarcodeVisible(true);
                } else {
                    this.barcodeView.setBarcodeVisible(false);
                }

                this.barcodeView.setSkinId(this.ticketInfo.getName());
                this.barcodeView.setBraberaEnabled(this.ticket.getProduct().isBrabera());
            } else {
                this.barcodeView.setBarcodeVisible(false);
                this.barcodeView.setSkinId((String)null);
                this.barcodeView.setBraberaEnabled(false);
            }

            // USED, CANCELLED and EXPRIED have their own icons; any other status gets the expired
            // icon only when the ticket is invalid.
            switch(this.ticket.getStatus()) {
                case USED:
                    this.statusIcon.setImageResource(R.drawable.ticket_ic_active_used);
                    break;
                case CANCELLED:
                    this.statusIcon.setImageResource(R.drawable.ticket_ic_active_cancel);
                    break;
                case EXPRIED:
                    this.statusIcon.setImageResource(R.drawable.ticket_ic_active_expired);
                    break;
                default:
                    if(!this.ticket.isValid()) {
                        this.statusIcon.setImageResource(R.drawable.ticket_ic_active_expired);
                    }
                    break;
            }

            // The status icon appears only for invalid tickets, and the barcode is disabled for
            // them.
            this.statusIcon.setVisibility(this.ticket.isValid() ? View.GONE : View.VISIBLE);
            this.barcodeView.setEnabled(this.ticket.isValid());
            if(this.ticket.isValid()) {
                if(this.ticket.hasUpdateInfo()) {
                    this.barcodeView.setTicketStatus(this.getString(R.string.tkt_vw_status_updated));
                    this.barcodeView.setTicketStatusHighlight(true);
                    this.barcodeView.setTicketLastUpdatedHighlight(true);
                } else {
                    this.barcodeView.setTicketStatus((String)null);
                    this.barcodeView.setTicketStatusHighlight(false);
                    this.barcodeView.setTicketLastUpdatedHighlight(false);
                }
            } else {
                // The status text names why an invalid ticket is unusable, with expired as the
                // fallback for any other status.
                if(this.ticket.getStatus() == UsageStatus.USED) {
                    this.barcodeView.setTicketStatus(this.getString(R.string.tkt_svc_status_used));
                } else if(this.ticket.getStatus() == UsageStatus.CANCELLED) {
                    this.barcodeView.setTicketStatus(this.getString(R.string.tkt_svc_status_cancelled));
                } else {
                    this.barcodeView.setTicketStatus(this.getString(R.string.tkt_svc_status_expired));
                }

                if(this.ticket.hasUpdateInfo()) {
                    this.barcodeView.setTicketStatusHighlight(true);
                    this.barcodeView.setTicketLastUpdatedHighlight(true);
                } else {
                    this.barcodeView.setTicketStatusHighlight(false);
                    this.barcodeView.setTicketLastUpdatedHighlight(false);
                }
            }

            String lastUpdate = this.ticket.getLastUpdateDisplay();
            // A null or empty value leaves the previous last-update text in place.
            if(lastUpdate != null && !lastUpdate.isEmpty()) {
                this.barcodeView.setTicketLastUpdated(this.getResources().getString(R.string.tkt_lbl_last_update) + lastUpdate);
            }

            // The handle is hidden when the ticket has no display info, unless both its category
            // and subcategory match membership CPG, which always gets the panel.
            if(!this.ticket.hasDisplayInfo() && (this.ticket.getType() != ProductType.MEMBERSHIP_CPG.getCategory() || this.ticket.getSubtype() != ProductType.MEMBERSHIP_CPG.getSubcategory())) {
                this.expandHandle.setVisibility(View.GONE);
            } else {
                this.expandHandle.setVisibility(View.VISIBLE);
                // The alert fragment is created once; later refreshes only pass it the ticket.
                if(this.alertFragment == null) {
                    if(this.ticket.getType() == ProductType.MEMBERSHIP_CPG.getCategory() && this.ticket.getSubtype() == ProductType.MEMBERSHIP_CPG.getSubcategory()) {
                        MembershipAlertFragment membershipAlertFragment = new MembershipAlertFragment();
                        membershipAlertFragment.bindViews(this.root);
                        this.alertFragment = membershipAlertFragment;
                    } else {
                        this.alertFragment = new TicketExpandedFragment();
                    }

                    this.alertFragment.setTicket(this.ticket);
                    FragmentTransaction transaction = this.getActivity().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.ticket_expanded_fragment_container, this.alertFragment);
                    transaction.commitAllowingStateLoss();
                    // A restored expanded state reopens the panel. expanded is then cleared either
                    // way, so the restored value is used only once.
                    if(this.expanded) {
                        this.expand();
                    } else {
                        this.detailPanel.setVisibility(View.INVISIBLE);
                    }

                    this.expanded = false;
                } else {
                    this.alertFragment.setTicket(this.ticket);
                }
            }
        }
    }

    /**
     * The colour comes from the ticket, resolved against the skin's background colour when a
     * template exists. The main view gets it unchanged, and both header drawables get a colour
     * filter made from it with a -30 offset.
     */
    @SuppressLint({"NewApi"})
    private void applyColors() {
        if(this.root != null && this.ticket != null) {
            int color;
            if(this.ticketInfo != null) {
                int skinColor = this.ticketInfo.getBackgroundColor();
                color = this.ticket.resolveBackgroundColor(skinColor);
            } else {
                color = this.ticket.getBackgroundColor();
            }

            this.root.findViewById(R.id.ticket_expanded_main).setBackgroundColor(color);
            if(this.topBackground != null) {
                Drawable drawable = this.getResources().getDrawable(R.drawable.bg_panel_header);
                drawable.setColorFilter(ImageUtils.createColorOffsetFilter(color, -30.0F));
                // setBackground exists from API 16 (Jelly Bean); older versions need
                // setBackgroundDrawable.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.topBackground.setBackground(drawable);
                } else {
                    this.topBackground.setBackgroundDrawable(drawable);
                }
            }

            if(this.bottomBackground != null) {
                Drawable drawable = this.getResources().getDrawable(R.drawable.bg_panel_header_bottom);
                drawable.setColorFilter(ImageUtils.createColorOffsetFilter(color, -30.0F));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.bottomBackground.setBackground(drawable);
                } else {
                    this.bottomBackground.setBackgroundDrawable(drawable);
                }
            }
        }

    }
}
