/*
 * List adapter for picking app cards in the widget settings, with a cap on how many may be
 * checked. A row's checked state is element 0 of its AppInfo checked-flags array, while the
 * adapter keeps a separate running count that the owner seeds with setSelectedCount and
 * setMaxSelection. Clicks and selectAll change flags and count together and report each added or
 * removed card to the WidgetSettingActivity as a CardAction keyed by "appcard" plus the package
 * name. Every refresh pushes the count to the activity's action-bar title.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;
import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

import java.util.ArrayList;

public class CardSelectAdapter extends BaseAdapter implements View.OnClickListener {
    private ArrayList<AppInfo> items;

    private Context context = null;
    /**
     * Stays 0 until setMaxSelection is called. At 0 with nothing checked, getView dims every
     * unchecked row and onClick refuses every new check.
     */
    private int mMaxSelection = 0;
    /**
     * Not recomputed from the flags; it matches them only while all changes go through onClick,
     * selectAll or an accurate setSelectedCount.
     */
    private int mSelectedCount = 0;

    public CardSelectAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    // Adapter가 관리하는 데이터 개수를 반환
    @Override
    public int getCount() {
        return items.size();
    }

    // 지정 position에 있는 데이터 리턴
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    // 지정 position에 있는 데이터와 관계된 아이템의 ID를 리턴 - 필수아님
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The title total is the smaller of the item count and the limit: 3 items with a limit of
        // 5 gives 3, and 7 items gives 5.
        int maxSelection = 0;
        int resultSeleciton = 0;
        if (items != null)
            maxSelection = items.size();

        // Any exception, such as a context that is not a WidgetSettingActivity or one cleared by
        // clearContext, is swallowed so the list still refreshes.
        try {
            resultSeleciton = maxSelection < mMaxSelection ? maxSelection : mMaxSelection;
            WidgetSettingActivity activity = (WidgetSettingActivity) context;

            activity.updateCabTitle(resultSeleciton, mSelectedCount);
        } catch (Exception e) {
        }

        super.notifyDataSetChanged();
    }

    // 각 데이터가 화면에 출력될 때, 호출되는 메소드
    // position -> 데이터의 위치
    // convertView -> 현재 position에 화면에 보여져야할 데이터가 있는 View 객체
    // (데이터가 보이지 않을경우 null) parent -> 데이터가 보여질 View 객체의 부모 객체
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // position에 해당하는 데이터 지정
        AppInfo item = (AppInfo) getItem(position);

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.cab_card_category_item, null);
        }

        // 해당 Layout으로부터 id를 참조하여 가져옴
        CachedImageView category = (CachedImageView) convertView.findViewById(R.id.cab_category);
        ImageView border = (ImageView) convertView.findViewById(R.id.cab_border);
        ImageView overlay = (ImageView) convertView.findViewById(R.id.cab_overlay);

        if (item != null) {
            if (item.getCategory() != null && category != null) {
                category.setOnImageLoadCompleteListener(new ImageLoadCompleteListener2(this, overlay));

                category.setTag(item.getCategory());
                category.loadImageSized(item.getCategory(),
                        ImageUtils.dpToPx(context, 80),
                        ImageUtils.dpToPx(context, 50),
                        R.drawable.stamp_gradient_bg_m,
                        false);
            }
        }

        CustomFontTextView label = (CustomFontTextView) convertView.findViewById(R.id.cab_label);

        if (item != null) {
            if (item.getLabel() != null)
                label.setText(item.getLabel());
        }

        // Indexes the array directly, so each AppInfo must already hold a non-null flags array
        // here.
        boolean checked = items.get(position).getCheckedFlags()[0];

        LogUtil2.verbose("WidgetSettingPaymentAdapter", "getView --- checked : " + checked);

        LinearLayout imgLyt = (LinearLayout) convertView.findViewById(R.id.cab_category_layout);
        CheckBox checkbox = (CheckBox) convertView.findViewById(R.id.cab_chk_box);

        imgLyt.setSelected(checked);

        int black = Color.rgb(0, 0, 0);
        int grey = Color.rgb(198, 198, 198);


        // At the limit, unchecked rows get a half-transparent white border and a grey label, since
        // onClick will refuse them. Checked rows, and all rows below the limit, stay black on a
        // clear border.
        if (mSelectedCount == mMaxSelection) {
            if (checked) {
                border.setBackgroundColor(Color.TRANSPARENT);
                label.setTextColor(black);
            } else {
                border.setBackgroundColor(Color.parseColor("#80FFFFFF"));
                label.setTextColor(grey);
            }
        } else {
            border.setBackgroundColor(Color.TRANSPARENT);
            label.setTextColor(black);
        }

        checkbox.setChecked(checked);

        convertView.setClickable(true);
        convertView.setFocusable(true);
        convertView.setTag(Integer.valueOf(position));
        convertView.setOnClickListener(this);

        // 뷰 객체 리턴
        return convertView;
    }

    @Override
    public void onClick(View view) {
        int tagValue = (Integer) view.getTag();
        AppInfo appInfo = items.get(tagValue);
        boolean toRemove = false;
        boolean cancel = false;

        if (appInfo != null) {
            CardAction item = new CardAction(
                    "appcard" + appInfo.getPackageName(),
                    CardAction.ACTION_TOGGLE,
                    appInfo.getCategory()
            );

            boolean[] checkedFlags = appInfo.getCheckedFlags();

            // Below the limit a click toggles: unchecking lowers the count, floored at 0, and
            // checking raises it. At the limit only unchecking works; with a limit of 3 and 3
            // checked, tapping an unchecked row shows the limit toast and changes nothing.
            if (mSelectedCount < mMaxSelection) {
                if (checkedFlags[0]) {
                    mSelectedCount--;
                    if (mSelectedCount < 0) {
                        mSelectedCount = 0;
                    }
                    toRemove = true;
                } else {
                    mSelectedCount++;
                }
                checkedFlags[0] = checkedFlags[0] ? false : true;
                appInfo.setCheckedFlags(checkedFlags);

                notifyDataSetChanged();
            } else {
                if (checkedFlags[0]) {
                    mSelectedCount--;
                    checkedFlags[0] = !checkedFlags[0];
                    appInfo.setCheckedFlags(checkedFlags);

                    notifyDataSetChanged();
                    toRemove = true;
                } else {
                    ToastHelper.showToast(
                            context,
                            R.string.DREAM_SGS2_POP_YOU_CAN_ADD_UP_TO_P1_CATEGORIES_ABB2,
                            Toast.LENGTH_SHORT
                    );
                    cancel = true;
                }
            }

            // The ACTION_TOGGLE action goes to removeWidgetItem when the row was just unchecked
            // and to addWidgetItem otherwise. A refused check sends nothing.
            if (!cancel) {
                WidgetSettingActivity activity = (WidgetSettingActivity) context;
                if (toRemove) {
                    activity.removeWidgetItem(item);
                } else {
                    activity.addWidgetItem(item);
                }
            }
        }
    }

    public int getSelectedCount() {
        return mSelectedCount;
    }

    /**
     * Changes no flags, so pass the number of rows already checked or the limit checks drift.
     */
    public void setSelectedCount(int count) {
        mSelectedCount = count;
    }

    public void setMaxSelection(int count) {
        mMaxSelection = count;
    }

    /**
     * After this the title update in notifyDataSetChanged is skipped, but onClick and selectAll
     * still cast the context to reach the activity.
     */
    public void clearContext() {
        context = null;
    }

    public void selectAll(boolean selectAll) {
        CardAction item;
        if (items != null) {
            for (AppInfo appInfo : items) {
                boolean[] checkedFlags = appInfo.getCheckedFlags();

                // A missing array counts as unchecked and is only stored back if select-all turns
                // it on.
                if (checkedFlags == null)
                    checkedFlags = new boolean[1];

                // Select-all checks unchecked rows in list order until the count reaches the
                // limit, announcing each with ACTION_SELECT_ALL. With a limit of 2, none checked
                // and four unchecked rows, only the first two are checked. Deselect-all clears
                // checked rows while the count is above 0 and tells the activity nothing.
                if (selectAll) {
                    if (!checkedFlags[0] && mSelectedCount < mMaxSelection) {
                        checkedFlags[0] = true;
                        mSelectedCount++;

                        item = new CardAction(
                                "appcard" + appInfo.getPackageName(),
                                CardAction.ACTION_SELECT_ALL,
                                appInfo.getCategory()
                        );
                        WidgetSettingActivity activity = (WidgetSettingActivity) context;
                        activity.addWidgetItem(item);

                        appInfo.setCheckedFlags(checkedFlags);
                    }
                } else {
                    if (checkedFlags[0] && mSelectedCount > 0) {
                        checkedFlags[0] = false;
                        mSelectedCount--;
                        appInfo.setCheckedFlags(checkedFlags);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }
}
