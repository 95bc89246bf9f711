/*
 * Pager adapter for the service menu carousel and its row of page indicator dots. The constructor
 * builds menuTypes from carrier function flags and device checks, sets count to its size and adds
 * one dot per page to indicatorLayout. instantiateItem maps each position's menu type to a title,
 * description and icon, and records the description for getDescription. selectIndicator highlights
 * one page's dot. release drops the context, inflater, indicator layout and lists, which
 * instantiateItem and selectIndicator depend on.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ServiceMenuAdapter extends PagerAdapter {
    /**
     * These constants are menu type codes stored in menuTypes, not page positions; page order
     * comes from loadMenuTypes.
     */
    private static final int CARD_ADD_MENU_INDEX = 0;
    private static final int CARD_IMAGE_CHECKER_MENU_INDEX = 3;
    private static final int CARD_MIGRATION_MENU_INDEX = 4;
    private static final int LOCAL_CARD_PAY_MENU_INDEX = 1;
    private static final int REMOTE_SUBSCRIPTION_PLUS_KOREA = 10;
    private static final int SAMSUNG_LINK_MENU_INDEX = 12;
    private static final int SETTINGS_MENU_INDEX = 13;
    private static final int SIMPLE_PASSWORD_MENU_INDEX = 11;
    private static final int SMART_TRANSFER_MENU_INDEX = 2;
    /**
     * menuTypes.get(position) is the type shown on page position, and count caches its size.
     */
    private ArrayList<Integer> menuTypes = null;
    private Context context = null;
    private int count = 0;
    /**
     * Indexed by page position and filled as pages are created, so entries for pages not yet built
     * are null or absent.
     */
    private ArrayList<String> descriptions = new ArrayList();
    private LinearLayout indicatorLayout = null;
    private LayoutInflater inflater = null;

    public ServiceMenuAdapter(Context context, LinearLayout indicatorLayout) {
        this.context = context;
        this.indicatorLayout = indicatorLayout;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // Must run before the loop, which reads count.
        loadMenuTypes();
        // Converts 8 dp and 7 dp to pixels with integer division: at densityDpi 480 this gives
        // 3840/160 = 24 px and 3360/160 = 21 px; at 240 it gives 12 px and 1680/160 = 10 px, the
        // 10.5 truncated.
        int indicatorSize = (context.getResources().getDisplayMetrics().densityDpi * 8) / 160;
        int indicatorMargin = (context.getResources().getDisplayMetrics().densityDpi * 7) / 160;
        for (int i = 0; i < this.count; i++) {
            ImageView img = new ImageView(this.context);
            LinearLayout.LayoutParams indicatorParam = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            // The last dot gets no right margin, so the row has no trailing gap.
            if (i + 1 == this.count) {
                indicatorParam.setMargins(0, 0, 0, 0);
            } else {
                indicatorParam.setMargins(0, 0, indicatorMargin, 0);
            }
            // Dots are added in page order, so selectIndicator can treat child i as page i's dot;
            // this needs indicatorLayout to start empty.
            this.indicatorLayout.addView(img, indicatorParam);
            setIndicatorImage(i, img);
        }
    }

    /**
     * The order of the checks sets the page order. Example: with functions "04" and "06" enabled,
     * "05" off, no SIM, no fingerprint and API 18, menuTypes is [0, 2, 12, 13] and count is 4.
     */
    private void loadMenuTypes() {
        this.menuTypes = new ArrayList();
        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "04")) {
            this.menuTypes.add(Integer.valueOf(0));
        }
        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "16") || CarrierInfo.getInstance().isFunctionEnabled(this.context, "206")) {
            this.menuTypes.add(Integer.valueOf(LOCAL_CARD_PAY_MENU_INDEX));
        }
        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "06")) {
            this.menuTypes.add(Integer.valueOf(2));
        }
        // Type 10 is added when function "05" is on or a SIM is present; instantiateItem chooses
        // among three texts for it.
        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "05") || DeviceChecks.isSimInserted(this.context)) {
            this.menuTypes.add(Integer.valueOf(REMOTE_SUBSCRIPTION_PLUS_KOREA));
        }
        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "14")) {
            this.menuTypes.add(Integer.valueOf(CARD_IMAGE_CHECKER_MENU_INDEX));
        }
        if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "18")) {
            this.menuTypes.add(Integer.valueOf(CARD_MIGRATION_MENU_INDEX));
        }
        if (WalletProperties.getInstance().isFingerprintEnableDevice(this.context)) {
            this.menuTypes.add(Integer.valueOf(SIMPLE_PASSWORD_MENU_INDEX));
        }
        // Type 12 is added unconditionally, so count is at least 1.
        this.menuTypes.add(Integer.valueOf(SAMSUNG_LINK_MENU_INDEX));
        // Above JELLY_BEAN_MR1 means API 18 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.menuTypes.add(Integer.valueOf(SETTINGS_MENU_INDEX));
        }
        this.count = this.menuTypes.size();
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View convertView = this.inflater.inflate(R.layout.service_menu_page, null);
        TextView textView_title = (TextView) convertView.findViewById(R.id.text_title);
        TextView textView_description = (TextView) convertView.findViewById(R.id.text_description);
        ImageView imageView_icon = (ImageView) convertView.findViewById(R.id.image_bg);
        // Returning null adds no page to the pager.
        if (this.menuTypes == null) {
            return null;
        }
        String title;
        String description;
        // position indexes menuTypes, so it must be below count.
        switch (this.menuTypes.get(position).intValue()) {
            case CARD_ADD_MENU_INDEX /*0*/:
                title = this.context.getString(R.string.CMN_ADD_CARD);
                description = this.context.getString(R.string.MAIN_MENU_DESCRIPTION_2);
                imageView_icon.setImageResource(R.drawable.card_rect);
                break;
            case LOCAL_CARD_PAY_MENU_INDEX /*1*/:
                title = this.context.getString(R.string.MAIN_MENU_OFFLINE_PAY);
                description = this.context.getString(R.string.MAIN_MENU_DESCRIPTION_5);
                imageView_icon.setImageResource(R.drawable.cardapp_payment_type1_img_main);
                break;
            case SMART_TRANSFER_MENU_INDEX /*2*/:
                title = this.context.getString(R.string.MAIN_MENU_4);
                description = this.context.getString(R.string.MAIN_MENU_DESCRIPTION_4);
                imageView_icon.setImageResource(R.drawable.cardapp_hce_main_tap_icon);
                break;
            case CARD_IMAGE_CHECKER_MENU_INDEX /*3*/:
                title = this.context.getString(R.string.MAIN_MENU_PAYCARD_CHECK);
                description = this.context.getString(R.string.MAIN_MENU_PAYCARD_CHECK_MESSAGE);
                imageView_icon.setImageResource(R.drawable.cardapp_main_paycardcheck_icon);
                break;
            case CARD_MIGRATION_MENU_INDEX /*4*/:
                title = this.context.getString(R.string.MAIN_MENU_9);
                description = this.context.getString(R.string.MAIN_MENU_9_DESCRIPTION);
                imageView_icon.setImageResource(R.drawable.cloudsync_main_icon);
                break;
            case REMOTE_SUBSCRIPTION_PLUS_KOREA /*10*/:
                // The SIM is checked again when the page is built. No SIM gives the no-SIM text, a
                // SIM with "05" gives the tap-pay text, and a SIM without "05" gives the UIM text.
                if (!DeviceChecks.isSimInserted(this.context)) {
                    title = this.context.getString(R.string.MAIN_MENU_NONESIM_NO_PAYMENT_2);
                    description = this.context.getString(R.string.MAIN_MENU_DESCRIPTION_7);
                    imageView_icon.setImageResource(R.drawable.cloudsync_main_nosim_icon);
                    break;
                } else if (CarrierInfo.getInstance().isFunctionEnabled(this.context, "05")) {
                    title = this.context.getString(R.string.MAIN_MENU_4);
                    description = this.context.getString(R.string.MAIN_MENU_DESCRIPTION_10);
                    imageView_icon.setImageResource(R.drawable.main_tap_pay_nopay_icon);
                    break;
                } else {
                    title = this.context.getString(R.string.MAIN_MENU_UIM_NO_PAYMENT);
                    description = this.context.getString(R.string.MAIN_MENU_DESCRIPTION_9);
                    imageView_icon.setImageResource(R.drawable.cloudsync_main_sim_icon);
                    break;
                }
            case SIMPLE_PASSWORD_MENU_INDEX /*11*/:
                title = this.context.getString(R.string.MAIN_MENU_14);
                description = this.context.getString(R.string.MAIN_MENU_PASSWORD_DESCRIPTION);
                imageView_icon.setImageResource(R.drawable.cardapp_main_easypassword_icon);
                break;
            case SAMSUNG_LINK_MENU_INDEX /*12*/:
                title = this.context.getString(R.string.MAIN_MENU_1);
                // countryCode "KOR" selects the description. For the icon, tablets are checked
                // first, so a tablet gets the same icon whatever its country.
                if (CarrierInfo.countryCode.equals("KOR")) {
                    description = this.context.getString(R.string.MAIN_MENU_DESCRIPTION_16);
                } else {
                    description = this.context.getString(R.string.MAIN_MENU_NEW_3_DESCRIPTION);
                }
                if (DeviceChecks.isTablet()) {
                    imageView_icon.setImageResource(R.drawable.cardapp_main_menu_icon);
                    break;
                } else if (CarrierInfo.countryCode.equals("KOR")) {
                    imageView_icon.setImageResource(R.drawable.scard_main_menu_icon);
                    break;
                } else {
                    imageView_icon.setImageResource(R.drawable.cardapp_membership_icon);
                    break;
                }
            case SETTINGS_MENU_INDEX /*13*/:
                title = this.context.getString(R.string.server_cr_01_rb_settings);
                description = this.context.getString(R.string.server_cr_01_rb_settings_description);
                imageView_icon.setImageResource(R.drawable.cardapp_main_settings_icon);
                break;
            default:
                description = "";
                title = "";
                break;
        }
        // If the layout lacks any of the three views, nothing is set and descriptions is not
        // updated for this position.
        if (!(textView_title == null || textView_description == null || imageView_icon == null)) {
            textView_title.setText(title);
            textView_title.setContentDescription(title);
            textView_description.setText(description);
            textView_description.setContentDescription(description);
            // The icon's content description joins title and description with no separator.
            imageView_icon.setContentDescription(new StringBuffer(title).append(description));
            // The list grows as needed and the entry at position is replaced, so a re-created
            // page keeps its own slot.
            while (this.descriptions.size() <= position) {
                this.descriptions.add(null);
            }
            this.descriptions.set(position, description);
        }
        // The page is appended; the pager orders pages by position, not by child index.
        if (collection instanceof ViewPager) {
            ((ViewPager) collection).addView(convertView);
        }
        // The inflated view itself is the page key, which isViewFromObject matches by equals.
        return convertView;
    }

    private void setIndicatorImage(int position, ImageView img) {
        // Initially the active dot is on page 0.
        if (position == 0) {
            img.setImageResource(R.drawable.comm_de2a_page_ind_image_on);
        } else {
            img.setImageResource(R.drawable.comm_de2a_page_ind_image_off);
        }
    }

    /**
     * Only children below count are touched; a position outside 0 to count-1 turns every dot off.
     */
    public void selectIndicator(int position) {
        for (int i = 0; i < this.count; i++) {
            if (i == position) {
                ((ImageView) this.indicatorLayout.getChildAt(i)).setImageResource(R.drawable.comm_de2a_page_ind_image_on);
            } else {
                ((ImageView) this.indicatorLayout.getChildAt(i)).setImageResource(R.drawable.comm_de2a_page_ind_image_off);
            }
        }
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        if (collection instanceof ViewPager) {
            ((ViewPager) collection).removeView((View) view);
        }
        // Casts the first child of the root's first child to ImageView and clears its image; the
        // casts throw if the page layout nests differently.
        ImageView imageView = (ImageView) ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0);
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }

    @Override
    public int getCount() {
        // Fixed when the adapter is constructed; release does not reset it.
        return this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Returns null for an index below the list size that was never stored; throws
     * IndexOutOfBoundsException at or beyond the list size.
     */
    public String getDescription(int position) {
        return this.descriptions.get(position);
    }

    /**
     * Removes the dots and nulls the fields; after this, instantiateItem, selectIndicator and
     * getDescription can no longer be used.
     */
    public void release() {
        this.context = null;
        this.inflater = null;
        if (this.indicatorLayout != null) {
            this.indicatorLayout.removeAllViews();
        }
        this.indicatorLayout = null;
        if (this.descriptions != null) {
            this.descriptions.clear();
            this.descriptions = null;
        }
        if (this.menuTypes != null) {
            this.menuTypes.clear();
            this.menuTypes = null;
        }
    }
}
