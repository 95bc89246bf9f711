/*
 * Feeds a ListView from a database Cursor whose column names are probed once to pick either a
 * payment-method layout or a ticket/brand layout. getCount and getItemViewType decide how many
 * rows exist and which layout each row uses. getView moves the shared cursor to the row, reuses or
 * builds a ListItemHolder through createViewHolder, and passes it to bindView, which routes to one
 * bind method per row kind. Bound holders are kept in a position-keyed SparseArray, so scroll,
 * edit-mode and selection changes reach visible rows without a rebind. Selections live in a map
 * keyed by ticket or brand id; swapCursor and refresh clear both maps.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

/**
 * Also acts as a scroll listener so icon downloads can be postponed while the list moves; the
 * platform calls onScrollStateChanged only if the owning list registers this adapter as its
 * OnScrollListener.
 */
public class TicketListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private static String TAG = "TicketManageListAdapter";

	// layout resource for each view type
	protected static SparseIntArray layoutByType = new SparseIntArray();
	/**
	 * Doubles as the "no layout" fallback in createViewHolder: a view type missing from
	 * layoutByType looks up as 0, matches this value, and gets no holder.
	 */
	protected static int VIEW_TYPE_DEFAULT = 0;
	/**
	 * These values are keys in the same SparseIntArray as ProductType categories, so a category
	 * equal to 1, 2 or 3 would share an entry with them; SparseIntArray.put keeps only the last
	 * value written for a key.
	 */
	protected static int VIEW_TYPE_GROUP = 1;
	protected static int VIEW_TYPE_BRAND = 2;
	protected static int VIEW_TYPE_COUPON = 3;
	/**
	 * Despite the names, these three are not view types: getView treats position 0 as the header
	 * and 1 as the footer in placeholder mode, and getCount returns VIEW_TYPE_PLACEHOLDER (2) as
	 * the row count there.
	 */
	protected static int VIEW_TYPE_HEADER;
	protected static int VIEW_TYPE_FOOTER;
	protected static int VIEW_TYPE_PLACEHOLDER;

	static {
		// Each entry maps a value that getItemViewType can return to the layout that
		// createViewHolder inflates for it; some entries use plain resource ids instead of R
		// constants.
		layoutByType.put(ProductType.NONE.getCategory(), 2130903080);
		layoutByType.put(VIEW_TYPE_GROUP, R.layout.list_ticket_item_brand_type);
		layoutByType.put(VIEW_TYPE_BRAND, 2130903079);
		layoutByType.put(VIEW_TYPE_COUPON, R.layout.list_ticket_item_coupon);
		layoutByType.put(ProductType.TICKET.getCategory(), 2130903080);
		layoutByType.put(ProductType.MEMBERSHIP.getCategory(), 2130903077);
		layoutByType.put(ProductType.COUPON.getCategory(), R.layout.list_ticket_item_2);
		layoutByType.put(ProductType.PAYMENT.getCategory(), 2130903165);
		layoutByType.put(ProductType.PAYMENT_APPCARD.getCategory(), R.layout.header_credit_card);
		layoutByType.put(ProductType.PAYMENT_ONLINE.getCategory(), 2130903078);
		layoutByType.put(ProductType.PAYMENT_HANDPHONE.getCategory(), 2130903165);
		layoutByType.put(ProductType.PAYMENT_PAYPAL.getCategory(), 2130903165);
		layoutByType.put(ProductType.PAYMENT_YELOPAY.getCategory(), 2130903082);

		// Assigned after the map is filled; these values feed only getView and getCount in
		// placeholder mode and never reach layoutByType.
		VIEW_TYPE_HEADER = 0;
		VIEW_TYPE_FOOTER = 1;
		VIEW_TYPE_PLACEHOLDER = 2;
	}
	
	
	/**
	 * get() can return null once the context is collected; getPlaceholderView, getFooterView and
	 * createViewHolder check for that, and the bind methods assume it is still set.
	 */
	protected WeakReference<Context> contextRef = null;

	/**
	 * When true and paymentMode is false, getCount reports two rows and getView serves the
	 * empty-state header and footer instead of cursor rows.
	 */
	private boolean placeholderMode = false;

	/**
	 * A single cursor whose position is shared: getItemViewType, getItem and setItemSelected all
	 * move it, and every bind method reads whatever row it is on, so getView moves it to the row
	 * before binding.
	 */
	protected Cursor cursor = null;
	/**
	 * Column indexes are filled by initColumnIndices; getColumnIndex gives -1 for a missing
	 * column, and several paths test these for >= 0 to decide the kind of row.
	 */
	private int idColumn;
	private int nameColumn;
	private int typeColumn ;
	private int subtypeColumn ;
	private int subtitleColumn;
	private int subtitle2Column;
	private int colorColumn;
	private int iconColumn;
	private int alertTimeColumn;
	private int alertLocationColumn;
	private int lastClickColumn;
	private int statusColumn;
	private int validUntilColumn;
	private int productIdColumn;
	private int brandIdColumn;
	private int brandTypeColumn;
	private int brandColorColumn;
	private int brandLastClickColumn;
	/**
	 * A non-negative index means the ticket query is grouped by brand with a per-brand count; this
	 * enables group rows and the brand URI observer.
	 */
	private int countColumn;
	private int cardCountColumn;
	int brandTitleColumn;
	int brandIconColumn;


	ArrayList<ManagePaymentListItem> items = null;
	ManagePaymentListItem list;
	StampItem stampItem = null;
	OnItemActionListener stampListener = null;


	/**
	 * Maps a list position to the holder that currently shows it, so setEditable,
	 * setSelectionMode, setItemSelected and the idle scroll pass can update on-screen rows
	 * directly.
	 */
	protected SparseArray<ListItemHolder> holders = new SparseArray<ListItemHolder>();

		
	private boolean editable = false;
	/**
	 * Read only by bindBrandCountRow, where it switches between showing textC and showing the
	 * button.
	 */
	private boolean checkboxVisible = false;
	private FavoriteToggleListener listener;
	private SelectionListener checkListener;
	private ItemActionHandler interceptor;
	ActionListener2 callback;
	/**
	 * Picks the payment binders in bindView and wins over placeholderMode in getCount.
	 */
	private boolean paymentMode = false;
	/**
	 * Read by getPlaceholderView to swap between the empty view and the loading view.
	 */
	private boolean loading;
	
	/**
	 * While true, the bind methods store an icon URL in the image's tag but skip loading it;
	 * onScrollStateChanged loads the stored URLs once scrolling settles.
	 */
	private boolean imagesDeferred = false;
	/**
	 * Deferral starts on touch-scroll or fling only when this is true; otherwise icons always load
	 * during binding.
	 */
	private boolean imageDeferEnabled = false;
	 

	/**
	 * Each listener is one instance shared by every row; the clicked containerB carries a
	 * WeakReference to its holder as its tag, which getViewHolder unwraps.
	 */
	private View.OnClickListener ticketListener = new TicketListItemClickListener(this);
	private View.OnClickListener brandsListener = new BrandListClickListener(this);
	
	private View.OnClickListener itemClickListener = new StampClickListener(this);
	private View.OnClickListener cardClickListener = new ManageClickListener(this);
	
	private View.OnLongClickListener longclickListener = new ItemLongClickListener(this);


	/**
	 * Both paints are used only to measure with breakText whether a title fits the maximum width;
	 * neither draws anything.
	 */
	private Paint measureText;
	private Paint subtitlePaint;

	public TicketListAdapter(Context context, Cursor c, int flags) {
		contextRef = new WeakReference<Context>(context);
 
		// The cursor and its column indexes must be set before registerObservers runs, because
		// that method tests countColumn to decide whether to watch the brand URI.
		cursor = c;
		initColumnIndices();
		
		// Text size is 20dp converted to pixels, the size the fit test in bindCountRow assumes;
		// the row then uses 20dp or 18dp depending on the result.
		measureText = new Paint();
		measureText.setTypeface(CustomFontTextView.loadTypeface("Roboto-Light.ttf", true));
		measureText.setTextSize(ImageUtils.dpToPx(contextRef.get(), 20));
		measureText.setSubpixelText(true);
   
		subtitlePaint = new Paint();
		subtitlePaint.setTypeface(CustomFontTextView.loadTypeface("Roboto-Light.ttf", true));
		subtitlePaint.setTextSize(ImageUtils.dpToPx(contextRef.get(), 20));
		subtitlePaint.setSubpixelText(true);

		paymentMode = false;

		// The observers are created before any registration so that swapCursor can later
		// unregister the same instances.
		cursorObserver = new AdapterDataObserver(this);
		contentChangeObserver = new CursorContentObserver(this);
		providerObserver = new ListContentObserver(this);

		// A null or closed cursor gets no observers; swapCursor registers them when a usable
		// cursor arrives.
		if (cursor != null && !cursor.isClosed()) {
			cursor.registerDataSetObserver(cursorObserver);
			registerObservers();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// IDLE and any state not listed share the branch that flushes deferred icons; touch-scroll
		// and fling only raise the flag.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		default:
			// load the images that were deferred while scrolling
			if (imagesDeferred) {
				// Only holders still in the map are visited. A holder bound during a fling with
				// URL u has tag u and no image, so here it gets setImageUrl(u) and its tag is
				// cleared, so the next idle pass does not load it again.
				for (int i = 0; i < holders.size(); i++) {
					ListItemHolder holder = holders.valueAt(i);
					if (holder == null || holder.cachedImage == null)
						continue;
					String imageUrl = (String) holder.cachedImage.getTag();
					if (!TextUtils.isEmpty(imageUrl)) {
						holder.cachedImage.setImageUrl(imageUrl);
						holder.cachedImage.setTag(null);
					}
				}
				imagesDeferred = false;
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (imageDeferEnabled)
				imagesDeferred = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			if (imageDeferEnabled)
				imagesDeferred = true;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public Cursor getCursor() {
		return cursor;
	}

	/**
	 * Called only from the constructor; swapCursor keeps these indexes, so a replacement cursor
	 * must have the same column layout. With a null cursor nothing is assigned, and the fields
	 * keep 0 rather than -1.
	 */
	private void initColumnIndices() {

		if (cursor != null) {
			// The presence of the PAYMENT_METHOD_TYPE column selects the payment schema; the brand
			// and count columns are set to -1 there so that every ">= 0" test elsewhere fails.
			if (cursor.getColumnIndex("PAYMENT_METHOD_TYPE") != -1) {
				idColumn = cursor.getColumnIndex("PAYMENT_METHOD_ID");
				typeColumn = cursor.getColumnIndex("PAYMENT_METHOD_TYPE");
				nameColumn = cursor.getColumnIndex("PAYMENT_METHOD_NAME");
				subtitleColumn = cursor.getColumnIndex("COMPANY_CODE");
				subtitle2Column = cursor.getColumnIndex("COMPANY_NAME");
				iconColumn = cursor.getColumnIndex("IMG_URL");
				lastClickColumn = cursor.getColumnIndex("LAST_CLICK_DATE");
				paymentMode = true;

				colorColumn = -1;
				alertTimeColumn =-1;
				alertLocationColumn = -1;
				brandIdColumn = -1;
				brandTitleColumn = -1;
				brandIconColumn = -1;
				brandTypeColumn = -1;
				brandColorColumn = -1;
				brandLastClickColumn = -1;
				countColumn = -1;
			} else {
				// Ticket schema: brand columns exist only when the query joins brands, and tcount
				// exists only when rows are grouped, which drives the group-row choice.
				idColumn = cursor.getColumnIndex("TKT_ID");
				typeColumn = cursor.getColumnIndex("TKT_TYPE");
				subtypeColumn = cursor.getColumnIndex("TKT_SUBTYPE");
				nameColumn = cursor.getColumnIndex("TKT_TITLE");
				subtitleColumn = cursor.getColumnIndex("TKT_SUBTITLE_01");
				subtitle2Column = cursor.getColumnIndex("TKT_SUBTITLE_02");
				iconColumn = cursor.getColumnIndex("TKT_ICON");
				colorColumn = cursor.getColumnIndex("TKT_COLOR");
				alertTimeColumn = cursor.getColumnIndex("TKT_ALERT_TIME_IS_ON");
				alertLocationColumn = cursor.getColumnIndex("TKT_ALERT_LOC_IS_ON");
				lastClickColumn = cursor.getColumnIndex("TKT_LAST_CLCK_DT");
				statusColumn = cursor.getColumnIndex("TKT_STTS");
				validUntilColumn = cursor.getColumnIndex("TKT_VAL_VT");
				productIdColumn = cursor.getColumnIndex("PRDCT_ID");
				brandIdColumn = cursor.getColumnIndex("brandId");
				brandTitleColumn = cursor.getColumnIndex("BRND_TITLE");
				brandIconColumn = cursor.getColumnIndex("BRND_ICON");
				brandTypeColumn = cursor.getColumnIndex("BRND_TYPE");
				brandColorColumn = cursor.getColumnIndex("BRND_COLOR");
				brandLastClickColumn = cursor.getColumnIndex("BRND_LAST_CLCK_DT");
				countColumn = cursor.getColumnIndex("tcount");
				cardCountColumn = cursor.getColumnIndex("ccount");
			}
		}
	}

	/**
	 * Returns null for views without a WeakReference tag, such as placeholder and footer views
	 * whose tag is an ItemViewHolderBase, or once the referenced holder has been collected.
	 */
	ListItemHolder getViewHolder(View container) {
		Object tag = container.getTag();
		if (tag != null && tag instanceof WeakReference<?>) {
			Object holder = ((WeakReference<?>) tag).get();
			if (holder != null && holder instanceof ListItemHolder) {
				return ((ListItemHolder) holder);
			}
		}
		return null;
	}

	/**
	 * The interceptor gets the first chance to bind; returning true skips all default binding. The
	 * order of checks below must match getItemViewType, or a row is bound into the wrong layout.
	 */
	public void bindView(ListItemHolder vh, Context context, Cursor cursor) {

		if (interceptor != null && interceptor.handle(vh, context, cursor)) {
			return;
		} else {


			// brandRow and couponRow read this.cursor instead of the parameter; getView passes
			// this.cursor, so both read the same row.
			final boolean brandRow = CarrierInfo.getInstance().isFunctionEnabled(context, "15") && brandTypeColumn >= 0 && this.cursor.getString(brandTypeColumn) != null
					&& this.cursor.getString(brandTypeColumn).equals("97");
			
			final boolean couponRow = CloManager.isCloServiceEnabled() && brandTypeColumn >= 0 && this.cursor.getString(brandTypeColumn) != null
					&& this.cursor.getString(brandTypeColumn).equals("CLO");
			
			// Example: not payment mode, no brand match, tcount 4, so the row goes to
			// bindCountRow; with tcount 1 it falls through to bindTicketRow.
			if (paymentMode)
				bindPaymentRow(vh, context, cursor);
			else if (brandRow)
				bindBrandRow(vh, context, cursor);
			else if (couponRow)
				bindCardRow(vh, context, cursor);
			else if (countColumn >= 0 && cursor.getInt(countColumn) > 1)
				bindCountRow(vh, context, cursor);
			else
				bindTicketRow(vh, context, cursor);
		}
	}

	/**
	 * Each type code goes to one binder, and "01" and "10" share one; these codes match the
	 * branches in getItemViewType. A code not listed binds nothing, so a recycled view keeps its
	 * previous content.
	 */
	private void bindPaymentRow(ListItemHolder vh, Context context, Cursor cursor) {
		
		
        String type = cursor.getString(this.typeColumn);

		if ("02".equals(type)) {
			bindCouponRow(vh, context, cursor);
		} else if ("01".equals(type)) {
			bindBrandCountRow(vh, context, cursor);
		} else if ("05".equals(type)) {
			bindCardAppRow(vh, context, cursor);
		} else if ("03".equals(type)) {
			bindMembershipRow(vh, context, cursor);
		} else if ("08".equals(type)) {
			bindPaymentCardRow(vh, context, cursor);
		} else if ("09".equals(type)) {
			bindHandphoneRow(vh, context, cursor);
		} else if ("10".equals(type)) {
			bindBrandCountRow(vh, context, cursor);
		} else if ("12".equals(type)) {
			bindYelopayRow(vh, context, cursor);
		}
	}

	

		/**
		 * The stack image and the height of imageF come from StampEngine's count, not from the
		 * cursor. Example: 5 stamps uses the first image and 107dp, 2 uses 103dp, and 0 or 1 uses
		 * 99dp. imageF must exist in the layout, since its params are read without a null check.
		 */
		private void bindBrandRow(ListItemHolder vh, Context context, Cursor cursor) {
			if(vh.textA != null){
	        vh.textA.setText(cursor.getString(brandTitleColumn));
			}
	
		int stampCount = StampEngine.getStampCount();
		if (vh.textD != null) {
			vh.textD.setText("" + stampCount);
			vh.textD.setVisibility(View.VISIBLE);
			if(vh.divider != null){
				vh.divider.setVisibility(View.VISIBLE);
			}
		}
	
	
		ViewGroup.LayoutParams params = vh.imageF.getLayoutParams();
	
		if (vh.imageA != null) {
			if (stampCount >2) {
				vh.imageA.setImageResource(2130837978);
				params.height = ImageUtils.dpToPx(context, 107);
			}else if (stampCount == 2) {
				vh.imageA.setImageResource(2130837977);
				params.height= ImageUtils.dpToPx(context, 103);
			} else {
		
				vh.imageA.setImageResource(2130837976);
			  	params.height = ImageUtils.dpToPx(context, 99);
			}
		}
	
		// Applied even when imageA is missing, in which case the height is unchanged.
		vh.imageF.setLayoutParams(params);

	

		if (vh.imageE != null) {
			vh.imageE.setVisibility(SessionFlags.brandNewFlag ? View.VISIBLE : View.INVISIBLE);
		}

		
		if (vh.checkBox != null) {
			vh.checkBox.setChecked(selectedItems.containsKey(cursor.getString(brandIdColumn)));
			vh.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		}
	
		// Enabled state and alpha are reset on every bind, because a recycled view may still carry
		// the dimmed state from an earlier offline bind.
		vh.containerB.setEnabled(true);
		vh.containerB.setAlpha(1.0f);
	    
		// Offline and in selection mode, the row is disabled, drawn at 30% opacity, and its
		// checkbox hidden; this branch assumes the layout has a checkbox.
		if (!NetworkManager.isNetworkAvailable(contextRef.get())) {
			if (selectionMode) {
				vh.containerB.setEnabled(false);
				vh.containerB.setAlpha(0.3f);
				vh.checkBox.setVisibility(View.GONE);
			}
		}
	
		vh.containerB.setOnClickListener(itemClickListener);
		vh.containerB.setOnLongClickListener(longclickListener);
		// Long-press is offered only when editable and not already selecting; setEditable and
		// setSelectionMode apply the same rule to rows already on screen.
		vh.containerB.setLongClickable(editable && !selectionMode);
	
		// The selected state mirrors selectedItems by brand id, so a recycled view does not show
		// another row's selection.
		if (!selectionMode) {
			vh.containerB.setSelected(false);
		} else {
			if (selectedItems.containsKey(cursor.getString(brandIdColumn))) {
				vh.containerB.setSelected(true);
			} else {
				vh.containerB.setSelected(false);
			}
		}
	}

	/**
	 * The card art comes from the key store's cached value: "visa", "mastercard" and "amex" get
	 * their own drawable, and anything else, including null, gets the generic one. cachedImage and
	 * textB are used without null checks, so this layout must contain them.
	 */
	private void bindCardRow(ListItemHolder vh, Context context, Cursor cursor) {
			if(vh.textA != null){
	        vh.textA.setText(cursor.getString(brandTitleColumn));
			}
	        
	        
	       String brandType = SecureKeyStore.getInstance(WalletApplication.getInstance()).getCachedValue4();
	       
	       
	   	if("visa".equals(brandType)) {
				vh.cachedImage.setImageResource(R.drawable.card_visa);
			}else if("mastercard".equals(brandType)) {
				vh.cachedImage.setImageResource(R.drawable.card_mastercard);
			}else if("amex".equals(brandType)) {
				vh.cachedImage.setImageResource(R.drawable.card_amex);
			}else {
				vh.cachedImage.setImageResource(R.drawable.manage_card_all);
			}
	        
	        
	       if(vh.imageE != null){
		   vh.imageE.setVisibility(SessionFlags.cardNewFlag ? View.VISIBLE : View.INVISIBLE);
	       }

	       if (vh.checkBox != null) {
		   vh.checkBox.setChecked(selectedItems.containsKey(cursor.getString(brandIdColumn)));
		   vh.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
	        }
	        
	        // Example: cached value "1234" shows "**** **** **** 1234"; null or empty shows all
	        // asterisks.
	        final String last4Digit = SecureKeyStore.getInstance(context).getCachedValue3();
	
				if(!(last4Digit == null || last4Digit.isEmpty())){
					vh.textB.setText("**** **** **** " + last4Digit);
				}else {
					vh.textB.setText("**** **** **** ****");
				}
             
	     	vh.containerB.setEnabled(true);
	    	vh.containerB.setAlpha(1.0f);
	    
	    		if (!NetworkManager.isNetworkAvailable(contextRef.get())) {
	    			if (selectionMode) {
	    				vh.containerB.setEnabled(false);
	    				vh.containerB.setAlpha(0.3f);
	    				vh.checkBox.setVisibility(View.GONE);
	    			}
	    		}
	    
	    		vh.containerB.setOnClickListener(cardClickListener);
	    		vh.containerB.setOnLongClickListener(longclickListener);
	    		vh.containerB.setLongClickable(editable && !selectionMode);
	    
	    		if (!selectionMode) {
	    			vh.containerB.setSelected(false);
	    		} else {
	    			if (selectedItems.containsKey(cursor.getString(brandIdColumn))) {
	    				vh.containerB.setSelected(true);
	    			} else {
	    				vh.containerB.setSelected(false);
	    			}
	    		}
	    	}
      
	/**
	 * Reached only when tcount > 1, so count here is at least 2. Title size: breakText returns how
	 * many characters fit the max width at the 20dp paint; if all fit the title uses 20dp, else
	 * 18dp. Example: 22 of 30 characters fit, so it uses 18dp.
	 */
	private void bindCountRow(ListItemHolder vh, Context context, Cursor cursor) {
		if(vh.textA != null){
		String title = cursor.getString(brandTitleColumn);
		vh.textA.setText(title);
		 if (title != null) {
			
			if(measureText.breakText(title, true, contextRef.get().getResources().getDimension(R.dimen.manage_ticket_fontMaxWidth), null) == title.length()){
				vh.textA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}else{
				vh.textA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			}
			}else{
				vh.textA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}
		}
		int count = cursor.getInt(countColumn);
		if (vh.textD != null) {
			vh.textD.setText("" + count);
			vh.textD.setVisibility(View.VISIBLE);
			if (vh.divider != null)
				vh.divider.setVisibility(View.VISIBLE);
		}
		ViewGroup.LayoutParams params = vh.imageF.getLayoutParams();
		if (vh.imageA != null) {
			// Example: count 3 or more gets the three-card stack at 108dp; count 2 gets the
			// two-card stack at 103dp.
			if (count >2) {
		
				vh.imageA.setImageResource(R.drawable.txbk_stak_3_162dp);
				params.height = ImageUtils.dpToPx(context, 108);
			} else {
				vh.imageA.setImageResource(R.drawable.txbk_stak_2_155dp);
				params.height = ImageUtils.dpToPx(context,103);
			}
		}
		
		vh.imageF.setLayoutParams(params);
		if (vh.imageB != null)
			vh.imageB.setVisibility(View.GONE);

		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(brandIconColumn);
			if (iconURL != null && !TextUtils.isEmpty(iconURL)) {
				if (!imagesDeferred)
					vh.cachedImage.setImageUrl(iconURL);
				// The URL is always kept in the tag, so onScrollStateChanged can load it after a
				// deferred bind.
				vh.cachedImage.setTag(iconURL);
			} else {

				vh.cachedImage.setImageResource(R.drawable.ticket_ic_logo);
				vh.cachedImage.setTag(null);
			}
		}

		if (vh.imageE != null) {
			// The "new" badge shows until the brand has a last-click time greater than 0.
			vh.imageE.setVisibility(cursor.getLong(brandLastClickColumn) > 0 ? View.GONE : View.VISIBLE);
		}

		if (vh.checkBox != null) {
			vh.checkBox.setChecked(selectedItems.containsKey(cursor.getString(brandIdColumn)));
			vh.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		}
		vh.containerB.setOnClickListener(brandsListener);
		vh.containerB.setOnLongClickListener(longclickListener);
		vh.containerB.setLongClickable(editable && !selectionMode);

		if (!selectionMode) {
			vh.containerB.setSelected(false);
		} else {
			if (selectedItems.containsKey(cursor.getString(brandIdColumn))) {
				vh.containerB.setSelected(true);
			} else {
				vh.containerB.setSelected(false);
			}
		}
	}


	private void bindTicketRow(ListItemHolder vh, Context context, Cursor cursor) {
		// Subtype is read from the parameter and type from this.cursor; both are the same cursor
		// when called from getView.
		final int ticketSubtype = cursor.getInt(subtypeColumn);
		final int ticketType = this.cursor.getInt(typeColumn);
		if (vh.textE != null) {
			// Gift-code rows show the upper-cased label except when the host context is
			// ManageActivity.
			if (ticketType == ProductType.MEMBERSHIP_CPG.getCategory() && ticketSubtype == ProductType.MEMBERSHIP_CPG.getSubcategory()) {
				if (contextRef.get() instanceof ManageActivity) {
					vh.textE.setVisibility(View.GONE);
				} else {
					vh.textE.setVisibility(View.VISIBLE);
					vh.textE.setText(contextRef.get().getString(R.string.gift_code).toUpperCase(Locale.US));
				}
			} else {
				vh.textE.setVisibility(View.GONE);
			}
		}

		
		if (vh.textA != null) {
			if (ticketType == ProductType.MEMBERSHIP_CPG.getCategory() && ticketSubtype == ProductType.MEMBERSHIP_CPG.getSubcategory() && !(contextRef.get() instanceof ManageActivity)) {
				String productId = cursor.getString(productIdColumn);
				// For gift-code rows outside ManageActivity, the title is a count of linked
				// coupons from a separate query, and that query's cursor is closed here. If it
				// returns no row, textA keeps whatever text the view had before.
				Cursor titleCursor = WalletApplication.getInstance().getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.PRODUCT_LINK_COUNT_TICKETS_URI, productId), null,
						"TKT_TYPE=? AND TKT_SUBTYPE=?",
						new String[] { Integer.toString(ProductType.COUPON_CPG.getCategory()), Integer.toString(ProductType.COUPON_CPG.getSubcategory()) }, null);
				if (titleCursor != null) {
					if (titleCursor.moveToFirst()) {
						String title = String.format(contextRef.get().getString(R.string.qty_coupon), titleCursor.getInt(0));
						vh.textA.setText(title);
					}
					titleCursor.close();
				}
			} else {
				String title = cursor.getString(nameColumn);
				vh.textA.setText(title);
			}
		}

		
		if (vh.textB != null) {
			String title = cursor.getString(subtitleColumn);
			vh.textB.setText(title);
			if (title != null) {
				
			// Same fit test as bindCountRow, but the sizes are 21dp when it fits and 18dp when it
			// does not; a null subtitle keeps 21dp and is then hidden as empty.
			if(subtitlePaint.breakText(title, true, contextRef.get().getResources().getDimension(R.dimen.manage_ticket_fontMaxWidth), null) == title.length()){
			vh.textB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
				}else{
				vh.textB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
				}
				}else{
				vh.textB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
				}
			vh.textB.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		}


		if (vh.textC != null) {
			if (ticketType == ProductType.MEMBERSHIP_CPG.getCategory() && ticketSubtype == ProductType.MEMBERSHIP_CPG.getSubcategory()) {
				vh.textC.setVisibility(View.GONE);
			} else {
				vh.textC.setText(cursor.getString(subtitle2Column));
				// INVISIBLE keeps the line's space when empty; the branch under the reminder icon
				// later collapses it to GONE when that icon is hidden.
				vh.textC.setVisibility(TextUtils.isEmpty(cursor.getString(subtitle2Column)) ? View.INVISIBLE : View.VISIBLE);
			}
		}


		if (vh.imageB != null)
			vh.imageB.setVisibility(View.GONE);

		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !TextUtils.isEmpty(iconURL)) {
				if (!imagesDeferred)
					vh.cachedImage.setImageUrl(iconURL);

				vh.cachedImage.setTag(iconURL);
			} else {
				// With no icon URL, membership rows get the membership icon and every other type
				// gets the ticket icon; the tag is cleared so the idle pass loads nothing.
				if (cursor.getInt(typeColumn) == ProductType.MEMBERSHIP.getCategory()) {
					vh.cachedImage.setImageResource(R.drawable.ticket_ic_membership);
				} else {
					vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				}
				vh.cachedImage.setTag(null);
			}
		}


		if (vh.imageC != null) {

			boolean reminderSettingOn = WalletProperties.getInstance().isUseTicketReminder(WalletApplication.getInstance());

			// Shown only when the reminder setting is on and at least one alert value is
			// non-negative. Example: time -1 and location -1 is GONE; time 0 and location -1 is
			// VISIBLE.
			vh.imageC.setVisibility(reminderSettingOn ? (cursor.getInt(alertTimeColumn) < 0 && cursor.getInt(alertLocationColumn) < 0 ? View.GONE : View.VISIBLE) : View.GONE);

			if (vh.imageC.getVisibility() == View.VISIBLE) {
				// A used, cancelled or expired ticket hides the reminder icon even when an alert
				// is set.
				if (cursor.getInt(statusColumn) == UsageStatus.USED.getValue() || cursor.getInt(statusColumn) == UsageStatus.CANCELLED.getValue()
						|| cursor.getInt(statusColumn) == UsageStatus.EXPRIED.getValue()) {
					vh.imageC.setVisibility(View.GONE);
				}
			} else {
				if (vh.textC != null) {
					if (ticketType == ProductType.MEMBERSHIP_CPG.getCategory() && ticketSubtype == ProductType.MEMBERSHIP_CPG.getSubcategory()) {
						vh.textC.setVisibility(View.GONE);
					} else {
						vh.textC.setText(cursor.getString(subtitle2Column));
						vh.textC.setVisibility(TextUtils.isEmpty(cursor.getString(subtitle2Column)) ? View.GONE : View.VISIBLE);
					}
				}
			}
		}


		if (vh.imageD != null) {
			vh.imageD.setVisibility(View.GONE);
		}


		if (vh.imageE != null) {

			vh.imageE.setVisibility(cursor.getLong(lastClickColumn) > 0 ? View.GONE : View.VISIBLE);

			// When the new badge shows, 20dp of right padding is reserved on the second line for
			// tickets and on the first line for other types, so text does not run under the badge.
			int padding = ImageUtils.dpToPx(context.getApplicationContext(), 20);
			int right = 0;
			int secondLineRight = 0;

			// reserve room for the new-item badge: on the second line for tickets, else on the first
			if (vh.imageE.getVisibility() == View.VISIBLE) {
				if (ProductType.TICKET.getCategory() == ticketType) {
					secondLineRight = padding;
				} else {
					right = padding;
				}
			}

			if (vh.textA != null) {
				vh.textA.setPadding(0, 0, right, 0);
			}
			if (vh.textB != null) {
				vh.textB.setPadding(0, 0, secondLineRight, 0);
			}

		}


		if (vh.imageG != null) {
			boolean gray = false;

			long currentTime = System.currentTimeMillis();
			long validUntilTime = cursor.getLong(validUntilColumn);

			if (cursor.getInt(statusColumn) == UsageStatus.USED.getValue()) {
				vh.imageG.setVisibility(View.VISIBLE);
				vh.imageG.setImageResource(R.drawable.ticket_ic_used);

				gray = true;
			} else if (cursor.getInt(statusColumn) == UsageStatus.CANCELLED.getValue()) {
				vh.imageG.setVisibility(View.VISIBLE);
				vh.imageG.setImageResource(R.drawable.ticket_ic_canceled);

				gray = true;
			} else if (ProductType.MEMBERSHIP.getCategory() != ticketType && validUntilTime != 0 && validUntilTime < currentTime) {
				vh.imageG.setVisibility(View.VISIBLE);
				vh.imageG.setImageResource(R.drawable.ticket_ic_expired);

				gray = true;
			} else {
				vh.imageG.setVisibility(View.GONE);
			}

			// Colors are set on both paths because recycled views can carry the gray style from an
			// earlier row.
			if (gray) {
				int textResId = context.getResources().getColor(R.color.ticket_manage_text_color_grey);

				if (vh.textA != null)
					vh.textA.setTextColor(textResId);
				if (vh.textB != null)
					vh.textB.setTextColor(textResId);
				if (vh.textC != null)
					vh.textC.setTextColor(textResId);
				if (vh.imageC != null)
					vh.imageC.setImageResource(R.drawable.ticket_ic_reminder_disable);
				if (vh.cachedImage != null)
					vh.cachedImage.setAlpha(0.5f);
			} else {
				int textResId1 = context.getResources().getColor(R.color.ticket_manage_text_color_black);
				int textResId2 = context.getResources().getColor(R.color.ticket_manage_text_color_blue);

				if (vh.textA != null)
					vh.textA.setTextColor(textResId1);
				if (vh.textB != null)
					vh.textB.setTextColor(textResId1);
				if (vh.textC != null)
					vh.textC.setTextColor(textResId2);
				if (vh.imageC != null)
					vh.imageC.setImageResource(R.drawable.ticket_ic_reminder_able);
				if (vh.cachedImage != null)
					vh.cachedImage.setAlpha(1.0f);
			}
		}

		if (vh.checkBox != null) {
			// The selection key is the brand id when brand columns exist, otherwise the ticket id;
			// it must match the key that setItemSelected stores.
			vh.checkBox.setChecked(brandTitleColumn >= 0 ? selectedItems.containsKey(cursor.getString(brandIdColumn)) : selectedItems.containsKey(cursor.getString(idColumn)));
			vh.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
		}
		vh.containerB.setOnClickListener(ticketListener);
		vh.containerB.setOnLongClickListener(longclickListener);
		vh.containerB.setLongClickable(editable && !selectionMode);

		if (!selectionMode) {
			vh.containerB.setSelected(false);
		} else {
			if (selectedItems.containsKey(countColumn >= 0 ? cursor.getString(brandIdColumn) : cursor.getString(idColumn))) {
				vh.containerB.setSelected(true);
			} else {
				vh.containerB.setSelected(false);
			}
		}
	}

	/**
	 * Its view's tag is the ItemViewHolderBase itself, not a WeakReference, which keeps it apart
	 * from cursor rows in getViewHolder. Returns null when there is no convertView to reuse and
	 * the context is gone.
	 */
	private View getPlaceholderView(View convertView, ViewGroup parent) {
		ItemViewHolderBase holder;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ItemViewHolderBase) {
			holder = (ItemViewHolderBase) convertView.getTag();
		} else {
			if (contextRef == null || contextRef.get() == null) {
				return null;
			}

			convertView = View.inflate(contextRef.get(), R.layout.list_ticket_header_empty, null);
			holder = new ItemViewHolderBase();

			holder.primaryView = convertView.findViewById(R.id.container_container_empty_view);
			holder.secondaryView = convertView.findViewById(R.id.container_container_loading_view);
			holder.titleText = (TextView) convertView.findViewById(R.id.statisticsTitle);

			convertView.setTag(holder);
		}

		if (holder.primaryView != null && holder.secondaryView != null) {
			// While loading, the empty view is hidden and the loading view is shown.
			if (isLoading()) {
				holder.primaryView.setVisibility(View.GONE);
				holder.secondaryView.setVisibility(View.VISIBLE);
			} else {
				holder.primaryView.setVisibility(View.VISIBLE);
				holder.secondaryView.setVisibility(View.GONE);
			}
		}
	
		if (holder.primaryView != null) {
			// The title depends on carrier feature flags tested in order; the first enabled flag
			// wins.
			if (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "15")) {
				holder.titleText.setText(R.string.af_ba_nft_payment);
			} else if (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "19")) {
				holder.titleText.setText(R.string.f_payments);
			} else {
				holder.titleText.setText(R.string.f_tickets);
			}
		}

		// A new click listener is attached on every call, replacing the previous one.
		convertView.setOnClickListener(new HomeClickListener(this));
	
		return convertView;
	}

	/**
	 * Shows its content only when the host context is MainHomeActivity; in any other host the view
	 * is returned as inflated or recycled.
	 */
	private View getFooterView(View convertView, ViewGroup parent) {
		ItemViewHolderBase holder;
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ItemViewHolderBase) {
			holder = (ItemViewHolderBase) convertView.getTag();
		} else {
			if (contextRef == null || contextRef.get() == null) {
				return null;
			}

			convertView = View.inflate(contextRef.get(), R.layout.list_ticket_header_empty_bottom, null);
			holder = new ItemViewHolderBase();

			holder.iconView = (ImageView) convertView.findViewById(R.id.iveEmptyImgBottom);
			holder.secondLayout = (RelativeLayout) convertView.findViewById(R.id.containerEmpty3);
			holder.firstLayout = (RelativeLayout) convertView.findViewById(R.id.containerEmpty2);

			convertView.setTag(holder);
		}

		convertView.setClickable(true);

		if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof MainHomeActivity) {
			MainHomeActivity mainHome = ((MainHomeActivity) contextRef.get());

			// With any card present the first layout shows; with none, the second layout shows
			// along with an icon chosen by country code, then by the China-model check, then a
			// default.
			boolean anycard = mainHome.hasAnyCardType();
			holder.firstLayout.setVisibility(anycard ? View.VISIBLE : View.GONE);
			holder.secondLayout.setVisibility(anycard ? View.GONE : View.VISIBLE);

			if (!anycard) {
				if (CarrierInfo.countryCode.equals("KOR")) {
					holder.iconView.setImageResource(R.drawable.ticket_ic_sign_korea);
				} else if (CarrierInfo.countryCode.equals("USA")) {
					holder.iconView.setImageResource(R.drawable.ticket_ic_sign_usa);
				} else if (DeviceUtil.isChinaModel()) {
					holder.iconView.setImageResource(R.drawable.ticket_ic_sign_china);
				} else {
					holder.iconView.setImageResource(R.drawable.ticket_ic_sign_default);
				}
			}
		}

		return convertView;
	}

	/**
	 * Moves the shared cursor to the position; returns -1 when the cursor is null or the move
	 * fails. getViewTypeCount is not overridden, and BaseAdapter returns 1 for it, so the list may
	 * hand back a convertView of another layout; getView compares holder.viewType to catch that.
	 */
	@Override
	public int getItemViewType(int position) {
		
		int count = 0;
		int type;
      
        if (cursor != null && cursor.moveToPosition(position)) {
			type = ProductType.NONE.getCategory();
			if (countColumn >= 0) {
			    count = cursor.getInt(countColumn);
			} 
			
			final boolean brandRow = CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "15") && brandTypeColumn >= 0 && cursor.getString(brandTypeColumn) != null
					&& cursor.getString(brandTypeColumn).equals("97");
			
			final boolean couponRow = CloManager.isCloServiceEnabled() && brandTypeColumn >= 0 && cursor.getString(brandTypeColumn) != null
					&& cursor.getString(brandTypeColumn).equals("CLO");
			
		
		// Payment codes collapse to four layouts: "01" and "10" to PAYMENT_ONLINE, "05" to
		// PAYMENT_APPCARD, "12" to PAYMENT_YELOPAY, and any other code to PAYMENT.
		if (paymentMode) {
			type = ProductType.PAYMENT.getCategory();
			cursor.getColumnIndex("PAYMENT_METHOD_TYPE");
			if ("02".equals(cursor.getString(typeColumn))){
				type = ProductType.PAYMENT.getCategory();
			} else if ("01".equals(cursor.getString(typeColumn))){
				type = ProductType.PAYMENT_ONLINE.getCategory();
			} else if ("05".equals(cursor.getString(typeColumn))){
				type = (ProductType.PAYMENT_APPCARD.getCategory());
			} else if ("03".equals(cursor.getString(typeColumn))){
				type = (ProductType.PAYMENT.getCategory());
			} else if ("08".equals(cursor.getString(typeColumn))){
				type = ProductType.PAYMENT.getCategory();
			} else if ("09".equals(cursor.getString(typeColumn))){
				type = ProductType.PAYMENT.getCategory();
			} else if ("10".equals(cursor.getString(typeColumn))){
				type = ProductType.PAYMENT_ONLINE.getCategory();
			} else if ("12".equals(cursor.getString(typeColumn))){
				type = ProductType.PAYMENT_YELOPAY.getCategory();
			}

		} else {
			if (brandRow){
				type = VIEW_TYPE_BRAND;
			}else if (couponRow){
				type = VIEW_TYPE_COUPON;
			}
			else if (count > 1) {
				type = VIEW_TYPE_GROUP;
			} else {
				// Single ticket rows use their stored ticket type as the view type, which
				// layoutByType maps to a layout; a type with no entry gets no holder.
				Integer type0 = this.cursor.getInt(typeColumn);
				type = type0 != null ? type0 : ProductType.NONE.getCategory() ;
			}
		}
        }else {
	         type = -1;
        }

		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		
		// In placeholder mode only positions 0 and 1 are valid, matching the count of 2 from
		// getCount.
		if (placeholderMode) {
			if (position == VIEW_TYPE_HEADER) {
				view = getPlaceholderView(convertView, parent);
			} else if (position == VIEW_TYPE_FOOTER) {
				view = getFooterView(convertView, parent);
			} else {
				throw new IllegalStateException("this should only be called when the cursor is valid.");
			}
		} else {

			if (this.cursor == null) {
				throw new IllegalStateException("this should only be called when the cursor is valid.");
			}
            
			ListItemHolder holder = null;

			if (convertView != null) {
				holder = getViewHolder(convertView);
				// The recycled holder leaves the map under its old position only if it is still
				// the entry there, so another row's holder is not evicted; any stale entry for the
				// new position is also dropped.
				if (holder != null) {
					if (holders.get(holder.position) == holder)
						holders.remove(holder.position);
					holder.position = -1;
					holder.ticketId = null;
					holder.brandId = null;

					holders.remove(position);
				}
			}
			// getItemViewType below moves to the same position again, so the cursor is still on
			// this row when binding starts.
			if (!this.cursor.moveToPosition(position)) {
				throw new IllegalStateException("couldn't move cursor to position." + "(position:" + position + ")");
			}

			
			int type = getItemViewType(position);

			// A new holder is built when nothing reusable came in or the layouts differ;
			// createViewHolder may return null for an unmapped type, and view then stays null.
			if (convertView == null || holder == null || type != holder.viewType) {
				holder = createViewHolder(position, this.cursor);
			} else {
				holder.position = position;
				holder.ticketId = this.cursor.getString(idColumn);
				holder.brandId = this.brandIdColumn >= 0 ? this.cursor.getString(brandIdColumn) : null;
			}
			if (holder != null) {
				bindView(holder, contextRef.get(), this.cursor);
				// Recorded only after binding, so the map holds holders that show current data for
				// their position.
				holders.put(position, holder);

				view = holder.containerA;
			}
		}

		
		return view;
	}

	/**
	 * Inflates the layout mapped to the row's view type and wires a holder to it. Holder field
	 * names do not match the view ids: for example cachedImage is imageB, imageC is imageF, imageE
	 * is imageD, imageF is imageE and imageG is imageH.
	 */
	protected ListItemHolder createViewHolder(int position, Cursor cursor) {
		ListItemHolder holder = null;

		if (contextRef.get() != null) {
			int itemViewType = getItemViewType(position);

			if (VIEW_TYPE_DEFAULT != layoutByType.get(itemViewType, VIEW_TYPE_DEFAULT)) {
				holder = new ListItemHolder();
				holder.position = position;
				holder.ticketId = cursor.getString(idColumn);
				holder.brandId = this.brandIdColumn >= 0 ? cursor.getString(brandIdColumn) : null;
				holder.viewType = itemViewType;

				final int layoutId = layoutByType.get(itemViewType);
				final View root = View.inflate(contextRef.get(), layoutId, null);

				if (root != null) {
					holder.containerA = (ViewGroup) root;
					holder.containerB = (ViewGroup) root.findViewById(R.id.item_container);
					holder.containerC = (ViewGroup) root.findViewById(R.id.button_container);
					holder.imageA = (ImageView) root.findViewById(R.id.imageA);
					holder.textA = (CustomFontTextView) root.findViewById(R.id.textA);
					holder.textB = (CustomFontTextView) root.findViewById(R.id.textB);
					holder.textC = (CustomFontTextView) root.findViewById(R.id.textC);
					holder.cachedImage = (CachedImageView) root.findViewById(R.id.imageB);
					holder.imageB = (ImageView) root.findViewById(R.id.imageC);
					holder.divider = root.findViewById(R.id.divider);
					holder.textD = (CustomFontTextView) root.findViewById(R.id.textD);
					holder.imageC = (ImageView) root.findViewById(R.id.imageF);
					holder.imageD = (ImageView) root.findViewById(R.id.imageG);
					holder.imageE = (ImageView) root.findViewById(R.id.imageD);
					holder.imageF = (ImageView) root.findViewById(R.id.imageE);
					holder.checkBox = (CheckBox) root.findViewById(R.id.checkBox);
					holder.imageG = (ImageView) root.findViewById(R.id.imageH);
					holder.textE = (CustomFontTextView) root.findViewById(R.id.textE);
                    holder.button = (CustomFontButton) root.findViewById(R.id.btn_item_top);
                    holder.textF = (CustomFontTextView) root.findViewById(R.id.manage_card_text1_bottom);
                    holder.textG = (CustomFontTextView) root.findViewById(R.id.manage_card_text2_bottom);
                    holder.moreButton = (ImageButton) root.findViewById(R.id.manage_card_more_button);
			
					
					// The tag holds only a WeakReference, so getViewHolder returns null once the
					// holder is no longer reachable elsewhere, and getView then builds a new one.
					holder.containerA.setTag(new WeakReference<ListItemHolder>(holder));

					// The outer container splits touches among its children and is not clickable
					// itself; containerB takes the row clicks and does not split them.
					holder.containerA.setMotionEventSplittingEnabled(true);
					holder.containerA.setClickable(false);

					if (holder.containerB != null) {
						holder.containerB.setTag(new WeakReference<ListItemHolder>(holder));
						holder.containerB.setMotionEventSplittingEnabled(false);
						holder.containerB.setClickable(true);
					}

					if (holder.containerC != null)
						holder.containerC.setMotionEventSplittingEnabled(false);
					if (holder.imageF != null) {
						// imageF copies the pressed and selected drawable states of its parent;
						// the checkbox is not clickable, so taps on it go to the row.
						holder.imageF.setDuplicateParentStateEnabled(true);
						holder.imageF.setClickable(false);
					}
					if (holder.checkBox != null) {
						holder.checkBox.setDuplicateParentStateEnabled(false);
						holder.checkBox.setClickable(false);
					}

					
				}
			}
		}
		return holder;
	}

	/**
	 * Passing the current cursor does nothing. Otherwise the adapter takes ownership: the old
	 * cursor is unregistered and closed, holders and selections are dropped because their
	 * positions are stale, and the list is told to reload, or is invalidated when the new cursor
	 * is null.
	 */
	public void swapCursor(Cursor aCursor) {
		if (aCursor == null || !aCursor.equals(cursor)) {
			final Cursor oldCursor = cursor;

			if (oldCursor != null) {
				oldCursor.unregisterDataSetObserver(cursorObserver);
				unregisterObservers();

				oldCursor.close();
			}

			cursor = aCursor;
			holders.clear();
			selectedItems.clear();

			if (aCursor != null) {
				cursor.registerDataSetObserver(cursorObserver);
				registerObservers();

				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * requery reloads the same cursor in place and fires the registered DataSetObserver;
	 * selections are cleared first because positions may shift.
	 */
	public void refresh() {
		if (cursor != null && !cursor.isClosed()) {
			selectedItems.clear();
			holders.clear();
			cursor.requery();
		}
	}

	@Override
	public long getItemId(int position) {
		// Returns the position itself, not a database id; a position outside 0..count-1 gives -1.
		return cursor != null && position >= 0 && position < cursor.getCount() ? position : -1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the shared cursor moved to the row; the caller must read it before anything else
		// moves it.
		return cursor != null && cursor.moveToPosition(position) ? cursor : null;
	}

	@Override
	public int getCount() {
		int count = 0;

		// Payment mode wins, so placeholderMode has no effect there; otherwise placeholder mode
		// reports 2 rows.
		if (paymentMode) {
			if (cursor != null)
				count = cursor.getCount();
		} else if (placeholderMode) {
			count = VIEW_TYPE_PLACEHOLDER;
		} else if (cursor != null) {
			count = cursor.getCount();
		}

		return count;
	}

	/**
	 * Updates only on-screen holders; rows bound later pick the value up in their bind method.
	 * Checkbox visibility follows selectionMode, not editable.
	 */
	public void setEditable(boolean value) {
		this.editable = value;
		for (int i = 0; i < holders.size(); i++) {
			ListItemHolder holder = holders.valueAt(i);
			if (holder != null) {
				if (holder.checkBox != null)
				holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
				holder.containerB.setLongClickable(editable && !selectionMode);
			}
		}
	}

	boolean selectionMode = false;

	/**
	 * Does not clear selectedItems; turning selection off keeps the stored keys until swapCursor,
	 * refresh or selectAll clears them.
	 */
	public void setSelectionMode(boolean value) {
		this.selectionMode = value;

		int checksVisibility = selectionMode ? View.VISIBLE : View.GONE;
		boolean longClickable = editable && !selectionMode;

		for (int i = 0; i < holders.size(); i++) {
			ListItemHolder holder = holders.valueAt(i);
			if (holder != null) {
				if (holder.checkBox != null)
					holder.checkBox.setVisibility(checksVisibility);
				holder.containerB.setLongClickable(longClickable);
			}
		}

		// The listener is told after all visible rows have been updated.
		if (listener != null)
			listener.onSelectionModeChanged(this.selectionMode);
	}


	public void setSelectionModeListener(FavoriteToggleListener l) {
		this.listener = l;
	}

	public void setItemCheckListener(SelectionListener l) {
		this.checkListener = l;
	}

	public void setActionListener(ActionListener2 callback) {
		this.callback = callback;
	}

	/**
	 * The key is a brand or ticket id and the value is the row's position. isSelected scans
	 * values, and two rows with one key share an entry: selecting rows 3 and 5 with brand "B"
	 * leaves {"B":5}, so isSelected(3) is false.
	 */
	private HashMap<String, Integer> selectedItems = new HashMap<String, Integer>();

	public boolean isSelected(int position) {
		return selectedItems.containsValue(position);
	}

	public void toggleSelection(int position) {
		// Reads the current state with isSelected by position, then writes it through
		// setItemSelected by key.
		setItemSelected(position, !isSelected(position));
	}

	public Collection<Integer> getSelectedValues() {
		// HashMap.values() is a live view, so later selection changes show through it.
		return selectedItems.values();
	}

	/**
	 * A position the cursor cannot reach changes nothing and notifies nobody; otherwise the
	 * listener is told even when the state did not change.
	 */
	public void setItemSelected(int position, boolean selection) {
		if (cursor != null && this.cursor.moveToPosition(position)) {

			ListItemHolder holder = holders.get(position);
			if (holder != null) {
				if (holder.checkBox != null)
					holder.checkBox.setChecked(selection);
				holder.containerB.setSelected(selection);
			}


			String key = brandTitleColumn >= 0 ? cursor.getString(brandIdColumn) : cursor.getString(idColumn);
			if (selection) {
				selectedItems.put(key, position);
			} else {
				selectedItems.remove(key);
			}

			if (checkListener != null)
				checkListener.onSelectionChanged(position, selection);
		}
	}

	/**
	 * Clears first, then visits every row, so the listener receives one callback per row; with
	 * false, every callback reports an unselected row.
	 */
	public void selectAll(boolean value) {
		if (cursor != null && cursor.getCount() > 0) {
			selectedItems.clear();

			for (int i = 0; i < cursor.getCount(); i++) {
				setItemSelected(i, value);
			}
		}
	}


	public boolean isLoading() {
		return loading;
	}

	/**
	 * Only assigns the flag; the placeholder view reflects it at its next getView.
	 */
	public void setLoading(boolean value) {
		loading = value;
	}

	public void setPlaceholderMode(boolean value) {
		// Takes effect at the next getCount and getView, so callers need a data-set change
		// notification to redraw.
		placeholderMode = value;
	}

	protected DataSetObserver cursorObserver;
	protected ContentObserver contentChangeObserver;
	protected ContentObserver providerObserver;

	/**
	 * Watches payment and ticket URIs, plus the brand URI only for grouped cursors;
	 * notifyForDescendants is true, so changes under each URI also count.
	 */
	private void registerObservers() {
		if (cursor != null && !cursor.isClosed()) {

			final ContentResolver cr = WalletApplication.getInstance().getContentResolver();

			if (countColumn >= 0) {
				cr.registerContentObserver(WalletContentProvider.BRAND_URI, true, providerObserver);
			}
			cr.registerContentObserver(WalletContentProvider.PAYMENT_METHOD_URI, true, providerObserver);
			cr.registerContentObserver(WalletContentProvider.TICKET_URI, true, providerObserver);
		}
	}

	private void unregisterObservers() {
		final ContentResolver cr = WalletApplication.getInstance().getContentResolver();

		// ContentResolver.unregisterContentObserver removes the observer from every URI it was
		// registered on, so one call undoes all registrations.
		cr.unregisterContentObserver(providerObserver);
	}

	/**
	 * Binds payment type "02": name, then icon with the same deferral rule as the ticket rows,
	 * then footer buttons.
	 */
	private void bindCouponRow(ListItemHolder vh, Context context, Cursor cursor) {
		if (vh.textA != null) {
			vh.textA.setText(cursor.getString(nameColumn));
		}
		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !iconURL.isEmpty()) {
				if (!imagesDeferred) {
					vh.cachedImage.setImageUrl(iconURL);
				}
				vh.cachedImage.setTag(iconURL);
			} else {
				vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				vh.cachedImage.setTag(null);
			}
		}
		bindFooterButtons(context, vh, cursor);
	}

	private void bindBrandCountRow(ListItemHolder vh, Context context, Cursor cursor) {
		if (vh.textA != null) {
			vh.textA.setText(cursor.getString(nameColumn));
		}
		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !iconURL.isEmpty()) {
				if (!imagesDeferred) {
					vh.cachedImage.setImageUrl(iconURL);
				}
				vh.cachedImage.setTag(iconURL);
			} else {
				vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				vh.cachedImage.setTag(null);
			}
		}
		// With NFC management on, checkboxVisible decides whether the row shows textC or the
		// button; that branch uses vh.button without a null check, so the layout must contain it.
		if (DeviceUtil.isNfcManageEnabled(WalletApplication.getInstance())) {
			if (checkboxVisible) {
				if (vh.textC != null)
					vh.textC.setVisibility(View.GONE);
				vh.button.setVisibility(View.VISIBLE);
			} else {
				if (vh.textC != null)
					vh.textC.setVisibility(View.VISIBLE);
				vh.button.setVisibility(View.GONE);
			}
		} else {
			// Feature flag "12" forces textC visible whatever the NFC branch did.
			if (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "12") && vh.textC != null)
				vh.textC.setVisibility(View.VISIBLE);
			if (vh.button != null) 
				vh.button.setVisibility(View.GONE);
		}
		if (vh.textC != null) {
			if (DeviceUtil.isNfcManageEnabled(WalletApplication.getInstance())) {
				// The label is upper-cased in the default locale, unlike the gift-code label,
				// which uses Locale.US.
				vh.textC.setText(context.getString(R.string.nfc_manage).toUpperCase(Locale.getDefault()));
			} else {
				vh.textC.setText(context.getString(R.string.payment_summary).toUpperCase(Locale.getDefault()));
			}
			if (CarrierInfo.getInstance().isFunctionEnabled(WalletApplication.getInstance(), "12")) {
				vh.textC.setVisibility(View.VISIBLE);
			}
		}	

		bindFooterButtons(context, vh, cursor);
	}

	private void bindCardAppRow(ListItemHolder vh, Context context, Cursor cursor) {
		if (vh.textA != null) {
			vh.textA.setText(cursor.getString(nameColumn));
		}
		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !iconURL.isEmpty()) {
				if (!imagesDeferred) {
					vh.cachedImage.setImageUrl(iconURL);
				}
				vh.cachedImage.setTag(iconURL);
			} else {
				vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				vh.cachedImage.setTag(null);
			}
		}
		
		
			// The button is always shown here; textC appears only when MAIN_METHOD_FLAG is
			// nonzero. Both views are used without null checks.
			vh.button.setVisibility(View.VISIBLE);
			if (hasMainMethod(cursor)) {
				vh.textC.setVisibility(View.VISIBLE);
			} else {
				vh.textC.setVisibility(View.GONE);
		}
		bindFooterButtons(context, vh, cursor);
	}

	private void bindMembershipRow(ListItemHolder vh, Context context, Cursor cursor) {
		if (vh.textA != null) {
			vh.textA.setText(cursor.getString(nameColumn));
		}
		
		// Same icon rule as the other payment binders: the URL loads now unless deferred and stays
		// in the tag for the idle scroll pass.
		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !iconURL.isEmpty()) {
				if (!imagesDeferred) {
					vh.cachedImage.setImageUrl(iconURL);
				}
				vh.cachedImage.setTag(iconURL);
			} else {
				vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				vh.cachedImage.setTag(null);
			}
		}
       
		bindFooterButtons(context, vh, cursor);
	}

	private void bindPaymentCardRow(ListItemHolder vh, Context context, Cursor cursor) {
	
		
		if (vh.textA != null) {
			vh.textA.setText(cursor.getString(nameColumn));
		}
	

		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !iconURL.isEmpty()) {
				if (!imagesDeferred) {
					vh.cachedImage.setImageUrl(iconURL);
				}
				vh.cachedImage.setTag(iconURL);
			} else {
				vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				vh.cachedImage.setTag(null);
			}
		}
		bindFooterButtons(context, vh, cursor);
	}


	private void bindHandphoneRow(ListItemHolder vh, Context context, Cursor cursor) {
		if (vh.textA != null) {
			vh.textA.setText(cursor.getString(nameColumn));
		}
		
		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !iconURL.isEmpty()) {
				if (!imagesDeferred) {
					vh.cachedImage.setImageUrl(iconURL);
				}
				vh.cachedImage.setTag(iconURL);
			} else {
				vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				vh.cachedImage.setTag(null);
			}
		}


		
		bindFooterButtons(context, vh, cursor);
	}

	private void bindYelopayRow(ListItemHolder vh, Context context, Cursor cursor) {
		if (vh.textA != null) {
			vh.textA.setText(cursor.getString(nameColumn));
		}
		if (vh.cachedImage != null) {
			String iconURL = cursor.getString(iconColumn);
			if (iconURL != null && !iconURL.isEmpty()) {
				if (!imagesDeferred) {
					vh.cachedImage.setImageUrl(iconURL);
				}
				vh.cachedImage.setTag(iconURL);
			} else {
				vh.cachedImage.setImageResource(R.drawable.ticket_ic_ticket);
				vh.cachedImage.setTag(null);
			}
		}

		// The alias column is looked up by name on each bind instead of being cached in
		// initColumnIndices.
		vh.textB.setText(cursor.getString(cursor.getColumnIndex("PAYMENT_METHOD_ALIAS")));
		vh.textB.setVisibility(View.VISIBLE);
		
		if (DeviceUtil.isNfcManageEnabled(context)) {
			vh.textC.setText(context.getString(R.string.nfc_manage).toUpperCase(Locale.getDefault()));
		} else {
			vh.textC.setText(context.getString(R.string.payment_summary).toUpperCase(Locale.getDefault()));
		}
		vh.textC.setVisibility(View.VISIBLE);

		bindFooterButtons(context, vh, cursor);
	
	}

	private boolean hasMainMethod(Cursor c) {
		// Any nonzero flag counts as the main method; 0 returns false.
		if (c.getInt(c.getColumnIndex("MAIN_METHOD_FLAG")) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * With NFC management on, textF gets the name only when it is non-empty, otherwise keeping its
	 * earlier text. Coupon count text: 0 or less formats the singular string with 0, exactly 1
	 * uses the singular string, and 3 uses qty_coupon with 3.
	 */
	public  void bindFooterButtons(Context context, ListItemHolder vh, Cursor cursor) {
		if (DeviceUtil.isNfcManageEnabled(context)) {
			if (cursor.getString(nameColumn).length() > 0) {
				vh.textF.setText(cursor.getString(nameColumn));
			}
			int cnt = WalletStats.getTypeCount(ProductType.COUPON_PNC);

			if (cnt <= 0) {
				vh.textG.setText(String.format(context.getString(R.string.manage_card_coupon_s), 0));
			} else if (cnt == 1) {
				vh.textG.setText(String.format(context.getString(R.string.manage_card_coupon_s), cnt));
			} else {
				vh.textG.setText(String.format(context.getString(R.string.qty_coupon), cnt));
			}

			vh.moreButton.setOnClickListener(new ItemDetailClickListener(this, vh));
		}	

		// New listener objects are attached on every bind, replacing the shared row listeners for
		// as long as containerB is visible.
		if (vh.containerB.getVisibility() == View.VISIBLE) {
			vh.containerB.setBackgroundResource(R.drawable.iconanimation);
			vh.containerB.setOnClickListener(new ItemSecondaryClickListener(this, vh));
			vh.containerB.setOnLongClickListener(new ItemLongPressListener(this, vh));
		
			if (vh.button != null) {
				vh.button.setOnClickListener(new BrandClickListener(this, vh));
			}
		
		}
	
	}

}
