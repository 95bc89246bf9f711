package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.InterceptTouchViewPager;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.List;

/**
 * A list header that holds the card pager, a one-based page indicator, and empty, add-card and
 * card areas. The activity must be a MainHomeActivity, because several methods cast to it.
 */
public class CardPanel {
	
	Activity activity = null;
	
	private LinearLayout rootView;
	private TextView currentIndexText = null;
	private TextView totalCountText = null;
	private ImageView prevButton = null;
	private ImageView nextButton = null;	
	private ImageView badgeIcon = null;
	private LinearLayout footerLayout;
	private RelativeLayout touchArea;
	private RelativeLayout secondaryArea;
	private RelativeLayout primaryArea;
	private RelativeLayout emptyArea;
	private ImageView iconView;
	private TextView titleText;
	private TextView tertiaryText;
	private TextView subtitleText;
	private InterceptTouchViewPager viewPager;
	ListView listView;
	private List<ViewState> items;
	HomePaymentPagerAdapter pagerAdapter;
	
	public CardPanel(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Must run before refresh, setItems or getSelectedItem, since it creates the pager adapter. It
	 * inflates the panel, wires its listeners, and adds it as a non-selectable list header.
	 */
	public void setup(ListView listView) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = (LinearLayout) inflater.inflate(
				R.layout.view_content_home_card, null);

		touchArea = (RelativeLayout) rootView.findViewById(R.id.touch_area);
		secondaryArea = (RelativeLayout) rootView.findViewById(R.id.secondary_area);
		primaryArea = (RelativeLayout) rootView.findViewById(R.id.primary_action_area);
		emptyArea = (RelativeLayout) rootView.findViewById(R.id.empty_area);
		footerLayout = (LinearLayout) rootView.findViewById(R.id.footer_area);
		iconView = (ImageView) rootView.findViewById(R.id.primary_action_icon);
		titleText = (TextView) rootView.findViewById(R.id.primary_title_text);
		subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);
		tertiaryText = (TextView) rootView.findViewById(R.id.tertiary_title_text);
		viewPager = (InterceptTouchViewPager) rootView.findViewById(R.id.home_payment_view_pager);
		
		this.listView = listView;
		
		rootView.setOnKeyListener(new CardKeyListener(this));
		touchArea.setOnTouchListener(new CardTouchListener(this));
		
		// page indicator
		currentIndexText = (TextView) rootView.findViewById(R.id.current_count); 
		totalCountText = (TextView) rootView.findViewById(R.id.total_count);  
		prevButton = (ImageView) rootView.findViewById(R.id.prev_button); 
		nextButton = (ImageView) rootView.findViewById(R.id.next_button);
		badgeIcon = (ImageView) rootView.findViewById(R.id.jewel_badge); 
		
		prevButton.setOnClickListener(new CardPrevClickListener(this));
		nextButton.setOnClickListener(new CardNextClickListener(this));
		primaryArea.setOnClickListener(new CardMoreClickListener(this));
		
		if (!WalletProperties.getInstance().isEseDisclaimer(activity)) {
			setShowPlaceholder(false);
		}
		else {
			setShowPlaceholder(true);	
		}
		
		// Must run before getCardCount. Without it pagerAdapter stays null.
		ensureAdapter();
		
		int totalCount = pagerAdapter.getCount();
		
		// Offline shows only the empty area. Online shows the add-card area when there are no
		// cards, and the card area otherwise.
		if (NetworkManager.isNetworkAvailable(activity)) {
			emptyArea.setVisibility(View.GONE);
			if (totalCount == 0) {
				primaryArea.setVisibility(View.VISIBLE);
				secondaryArea.setVisibility(View.GONE);
			} else {
				primaryArea.setVisibility(View.GONE);
				secondaryArea.setVisibility(View.VISIBLE);
			}
		} else {
			emptyArea.setVisibility(View.VISIBLE);
			primaryArea.setVisibility(View.GONE);
			secondaryArea.setVisibility(View.GONE);
		}
		
		titleText.setText(R.string.home_card_addtowallet_button);
		// The indicator starts at 1 even when there are no cards.
		updateIndicator(1, totalCount);

		getRootView().setFocusable(true);
		// As the first header this panel sits at list position 0. CardKeyListener relies on that
		// when it selects position 1.
		this.listView.addHeaderView(getRootView(), null, false);
	}

	public void setRootVisible(boolean visible) {
		if (rootView != null) {
			rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public LinearLayout getRootView() {
		return rootView;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setItems(List<ViewState> items) {
		this.items = items;
		pagerAdapter.setItems(items);
	}

	public void refresh() {
		// update ese space visibility 
		if (!WalletProperties.getInstance().isEseDisclaimer(activity)) {
			setShowPlaceholder(false);
		}
		else {
			setShowPlaceholder(true);	
		}
		
		pagerAdapter.refresh();

		// Action mode switches the badge to its disabled image.
		if (((MainHomeActivity) activity).getActionMode() != null)
			badgeIcon.setImageResource(R.drawable.jewel_overflow_badge_disable);
		else
			badgeIcon.setImageResource(R.drawable.jewel_overflow_badge);
		
		int totalCount = pagerAdapter.getCount();
		// The pager index is zero-based and the indicator is one-based. For example, index 2 shows
		// "3".
		int currentCount = viewPager.getCurrentItem();
				
		if (NetworkManager.isNetworkAvailable(activity)) {
			emptyArea.setVisibility(View.GONE);
			if (CarrierInfo.getInstance().isFunctionEnabled(activity, "05")) {
			}
			if (totalCount == 0) {
				primaryArea.setVisibility(View.VISIBLE);
				secondaryArea.setVisibility(View.GONE);
			} else {
				primaryArea.setVisibility(View.GONE);
				secondaryArea.setVisibility(View.VISIBLE);
				currentCount = currentCount + 1; 
				updateIndicator(currentCount, totalCount);								
			}
		} else {
			emptyArea.setVisibility(View.VISIBLE);
			primaryArea.setVisibility(View.GONE);
			secondaryArea.setVisibility(View.GONE);
		}
		
	}
	

	public void refreshTexts() {
		if (titleText != null) {
			titleText.setText(R.string.home_card_addtowallet_button);
		}
		if(subtitleText != null)
			subtitleText.setText(R.string.main_main_capital_wallet_cap);
		if(tertiaryText != null)
			tertiaryText.setText(R.string.card_swipe_tip);
		if (pagerAdapter != null)
			pagerAdapter.refresh();
	}
	
	/**
	 * Expects position to be one-based. The arrows are hidden when there are 0 or 1 cards. In
	 * action mode both arrows are dimmed and not clickable.
	 */
	final void updateIndicator(int position, int totalCount) {
		if(totalCount > 1) {
			prevButton.setVisibility(View.VISIBLE);
			nextButton.setVisibility(View.VISIBLE);	
		} else {
			prevButton.setVisibility(View.GONE);
			nextButton.setVisibility(View.GONE);	
		}

		currentIndexText.setText(Integer.toString(position));
		totalCountText.setText(Integer.toString(totalCount));  
		
		if (((MainHomeActivity) activity).getActionMode() != null) {
			prevButton.setImageResource(R.drawable.prev_btn_card_dim);
			nextButton.setImageResource(R.drawable.next_btn_card_dim);
			currentIndexText.setTextColor(0xff929aa1);
			totalCountText.setTextColor(0xff929aa1);
			prevButton.setClickable(false);
			nextButton.setClickable(false);				
		} else {
			prevButton.setImageResource(R.drawable.prev_btn_card);
			nextButton.setImageResource(R.drawable.next_btn_card);
			prevButton.setClickable(true);
			nextButton.setClickable(true);			
			// At the ends, only the arrow that cannot move is dimmed. With 3 cards, position 1
			// dims prev and position 3 dims next.
			if (totalCount > 1) {
				if (position == 1) {
					prevButton.setImageResource(R.drawable.prev_btn_card_dim);
					prevButton.setClickable(false); 
				}
				else if (position == totalCount) {
					nextButton.setImageResource(R.drawable.next_btn_card_dim);
					nextButton.setClickable(false);  
				}
			}
			
			currentIndexText.setTextColor(Color.WHITE);
			totalCountText.setTextColor(0xff929aa1);
		}
	}

	/**
	 * Stops at the last index, which is cardCount - 1.
	 */
	final void showNext() {
		if (viewPager != null
				&& viewPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	/**
	 * Stops at index 0.
	 */
	final void showPrevious() {
		if (viewPager != null && viewPager.getCurrentItem() != 0) {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}
	}
	
	/**
	 * Safe to call more than once: the adapter is created once and attached once. Does nothing
	 * when the layout has no pager.
	 */
	public void ensureAdapter() {
		if (viewPager != null) {
			if (pagerAdapter == null) {
				pagerAdapter = new HomePaymentPagerAdapter();
				pagerAdapter.init(activity, viewPager);
			}

			if (viewPager.getAdapter() == null) {
				viewPager.setAdapter(pagerAdapter);
				pagerAdapter.setFilterText(PassCardViewHolder.class.getName());

				// The framework will not restore the pager state. Up to 5 pages on each side of
				// the current one stay alive.
				viewPager.setSaveEnabled(false);
				viewPager.setOffscreenPageLimit(5);
				viewPager
						.setOnPageChangeListener(new CardPageChangeListener(this));
			}			
		}

	}	
	
	public void setFooterVisible(boolean visible) {
		footerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public AppInfo getSelectedItem() {
		return pagerAdapter.getSelectedCard();
	}
	

    /**
     * The flag is static on the adapter, so it applies to every panel at once.
     */
    public static void setShowPlaceholder(boolean show) {  
        // Passes the disclaimer flag on to the pager adapter.
        HomePaymentPagerAdapter.setShowPlaceholder(show);
    }
        
	/**
	 * A disabled area also fades its icon to 30% alpha.
	 */
	public void setTouchEnabled(boolean enabled) {
		primaryArea.setClickable(enabled);
		primaryArea.setEnabled(enabled);
		iconView.setAlpha((enabled) ? 1.0f : 0.3f);
	}	

}
