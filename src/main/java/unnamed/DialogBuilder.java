/*
 * Collects dialog settings through setters. create() then inflates one shared layout into a
 * ThemedDialog and shows, hides or fills its title, buttons, check row, extra button, web view and
 * body to match. The click handlers that create() attaches read package-visible fields at click
 * time, such as choiceMode, checked, checkBox and the listeners, so those handlers see later
 * changes to these fields. In the body, a message beats list items or an adapter, which beat a
 * custom view; HTML is shown whichever of these is chosen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

import java.util.ArrayList;
import java.util.Collections;

public class DialogBuilder {

    private Context context;
    private String title = null;
    private String message = null;

    private String positiveText = null;
    private String negativeText = null;
    private String neutralText = null;

    private String customButtonText = null;
    private String htmlContent = null;

    private CharSequence[] items = null;
    private ListAdapter listAdapter = null;


    /**
     * Set by the item and adapter setters. create() uses it to pick the row layout and the
     * ListView choice mode, and DialogItemClickListener uses it to decide between dismissing and
     * sending multi-choice callbacks.
     */
    ChoiceMode choiceMode = ChoiceMode.NONE;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = false;
    /**
     * When true, create() shows the check row, and DialogButtonListener reports 111 (checked) or
     * 112 (unchecked) in place of the button's own which value.
     */
    boolean checkable = false;
    /**
     * Live state of the check row; it starts false and is flipped on each row click.
     */
    boolean checked = false;
    private boolean customFont = false;
    private String fontName;

    private View contentView = null;
    private View headerView = null;
    private View footerView = null;

    /**
     * Passed straight to ListView.setItemChecked in SINGLE mode, with no range check. ListView
     * positions count any header view, so a header shifts which row gets marked.
     */
    private int selectedIndex;

    DialogInterface.OnClickListener itemListener = null;

    DialogInterface.OnClickListener positiveListener = null;
    DialogInterface.OnClickListener negativeListener = null;
    DialogInterface.OnClickListener neutralListener = null;

    private DialogInterface.OnCancelListener cancelListener = null;
    private DialogInterface.OnDismissListener dismissListener = null;
    DialogInterface.OnMultiChoiceClickListener multiChoiceListener = null;
    private DialogInterface.OnKeyListener keyListener = null;
    DialogActionListener customButtonListener;
    /**
     * Assigned by create() only when checkable is true. It stays null otherwise, and
     * CheckBoxToggleListener does nothing while it is null.
     */
    CheckBox checkBox;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public void setCheckable(boolean checkable){
        this.checkable = checkable;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
    {
        this.positiveText = text;
        this.positiveListener = listener;
        return  this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
    {
        this.negativeText = text;
        this.negativeListener = listener;
        return  this;
    }

    public DialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener)
    {
        this.neutralText = text;
        this.neutralListener = listener;
        return  this;
    }

    /**
     * Shown only when no message, items or adapter were set, because create() checks those first.
     */
    public DialogBuilder setView(View view){
        this.contentView = view;
        return this;
    }

    /**
     * Null or empty arrays are ignored, which leaves the earlier items, listener and mode in
     * place.
     */
    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener)
    {
        if (items != null && items.length > 0) {
            this.items = items;
            this.itemListener = listener;
            choiceMode = ChoiceMode.SELECT;
        }

        return  this;
    }

    /**
     * Unlike the array setters, this accepts a null adapter. create() uses the adapter only when
     * items is null, so items set earlier still take precedence over it.
     */
    public DialogBuilder setSingleChoiceAdapter(ListAdapter adapter, int selectedIndex, DialogInterface.OnClickListener listener){
        this.listAdapter = adapter;
        this.itemListener = listener;
        this.selectedIndex = selectedIndex;
        choiceMode = ChoiceMode.SINGLE;
        return this;
    }

    public DialogBuilder setSingleChoiceItems(CharSequence[] items, int selectedIndex, DialogInterface.OnClickListener listener)
    {
        if (items != null && items.length > 0) {
            this.items = items;
            this.itemListener = listener;
            this.selectedIndex = selectedIndex;
            choiceMode = ChoiceMode.SINGLE;
        }

        return  this;
    }

    /**
     * Each tap is reported with the row's checked state to multiChoiceListener. Unlike SELECT and
     * SINGLE, this mode keeps the dialog open.
     */
    public DialogBuilder setMultiChoiceItems(CharSequence[] items, DialogInterface.OnMultiChoiceClickListener listener)
    {
        if (items != null && items.length > 0) {
            this.items = items;
            this.multiChoiceListener = listener;
            choiceMode = ChoiceMode.MULTI;
        }

        return  this;
    }

    /**
     * Returns void, so it cannot be chained. The button is shown only when actionListener is
     * non-null, even if text is set.
     */
    public void setCustomButton(String buttonText, DialogActionListener actionListener){
        this.customButtonText = buttonText;
        customButtonListener = actionListener;
    }

    public void setWebContent(String html){
        this.htmlContent = html;
    }

    public DialogBuilder setHeaderView(View view){
        this.headerView = view;
        return this;
    }

    public DialogBuilder setFooterView(View view){
        this.footerView = view;
        return this;
    }

    /**
     * create() applies the named typeface only to the message text, and only when hasCustomFont is
     * true.
     */
    public void setFont(boolean hasCustomFont, String name){
        this.customFont = hasCustomFont;
        this.fontName = name;
    }

    public DialogBuilder setTitle(String title)
    {
        this.title = title;

        return this;
    }

    public DialogBuilder setMessage(String message)
    {
        this.message = message;

        return this;
    }

    public ThemedDialog create(){
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ThemedDialog dialog = new ThemedDialog(context, R.style.Theme_Dialog);
        // Inflated with no parent and added here, then set again by setContentView at the end,
        // once every part is configured.
        View customRoot = mInflater.inflate(R.layout.simple_dialog_holo, null);

        dialog.addContentView(customRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = (TextView) customRoot.findViewById(R.id.popup_title);
        if (titleView != null && this.title != null && this.title.length() > 0) {
            titleView.setText(this.title);

            // The room for the title in dp is the dialog_width dimension converted with pxToDp,
            // less 54. If the title at size 21 does not fit in that room, the branch below
            // applies; for example, a 300 dp width leaves 246 dp.
            int w = (int)context.getResources().getDimension(R.dimen.dialog_width);
            w = ImageUtils.pxToDp(context, w);
            w -= 54;

            // long titles get a smaller font and a taller title bar
            if (DeviceUtil.isTextTooLong(context, title, 21, w)) {

                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

                // Converted to pixels because LayoutParams.height is measured in pixels.
                int h = ImageUtils.dpToPx(context, 64.0F);
                LinearLayout v = (LinearLayout) customRoot.findViewById(R.id.popup_title_wrapper);

                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = h;
                v.setLayoutParams(params);
            }
        }

        // Each setupButton call returns whether its button is visible, and the three results drive
        // the footer and divider choices below.
        Button positiveButton = (Button) customRoot.findViewById(R.id.dialog_ok);
        boolean hasPositiveButton = this.setupButton(dialog, positiveButton, positiveText, positiveListener, Dialog.BUTTON_POSITIVE);

        Button negativeButton = (Button)customRoot.findViewById(R.id.dialog_cancel);
        boolean hasNegativeButton = this.setupButton(dialog, negativeButton, negativeText, negativeListener, Dialog.BUTTON_NEGATIVE);

        Button middleButton = (Button)customRoot.findViewById(R.id.dialog_middle);
        boolean hasMiddleButton = this.setupButton(dialog, middleButton, neutralText, neutralListener, Dialog.BUTTON_NEUTRAL);

        if (!hasPositiveButton && !hasNegativeButton && !hasMiddleButton) {
            LinearLayout footerLayout = (LinearLayout) customRoot.findViewById(R.id.footer_wrapper);
            footerLayout.setVisibility(View.GONE);

        } else {
            // All three buttons show both dividers. Negative with positive or middle shows only
            // the left divider. Positive with middle shows only the right divider. Any single
            // button shows no divider.
            if (hasPositiveButton && hasNegativeButton && hasMiddleButton) {
                customRoot.findViewById(R.id.left_divider).setVisibility(View.VISIBLE);
                customRoot.findViewById(R.id.right_divider).setVisibility(View.VISIBLE);
            } else if (hasNegativeButton && (hasPositiveButton || hasMiddleButton)) {
                customRoot.findViewById(R.id.left_divider).setVisibility(View.VISIBLE);
            } else if (!hasNegativeButton && hasPositiveButton && hasMiddleButton) {
                customRoot.findViewById(R.id.right_divider).setVisibility(View.VISIBLE);
            }
        }

        // The listener is on the whole row, so a tap anywhere in the row toggles the box and the
        // checked flag together.
        if (checkable) {
            LinearLayout checkWrapper = (LinearLayout) customRoot.findViewById(R.id.inquiry);
            checkWrapper.setVisibility(View.VISIBLE);

            checkBox = (CheckBox)checkWrapper.findViewById(R.id.check_inquiry);
            checkWrapper.setOnClickListener(new CheckBoxToggleListener(this));
        }

        if (customButtonListener != null) {
            CustomFontButton customBtn = (CustomFontButton) customRoot.findViewById(R.id.popup_button_cloud_view);
            customBtn.setText(this.customButtonText);
            customBtn.setVisibility(View.VISIBLE);

            customBtn.setOnClickListener(new ActionButtonListener(this));
        }

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app. The HTML is loaded as UTF-8 with no base URL.
        if (htmlContent != null) {
            WebView webView = (WebView)customRoot.findViewById(R.id.popup_webview);
            webView.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new WebViewClient());
            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);

            customRoot.findViewById(R.id.popup_content_wrapper).setVisibility(View.VISIBLE);
        }

        if (this.message != null) {
            TextView messageView = (TextView)customRoot.findViewById(R.id.popup_textview);
            if (this.customFont) {
                messageView.setTypeface(CustomFontTextView.loadTypeface(fontName, true));
            }
            messageView.setText(this.message);
            messageView.setVisibility(View.VISIBLE);
            customRoot.findViewById(R.id.popup_content_wrapper).setVisibility(View.VISIBLE);

        } else if (items != null || listAdapter != null) {
            ListView listView = (ListView) customRoot.findViewById(R.id.list);

            // Header and footer are added before setAdapter, which older platform versions
            // require. The true flags make them selectable, so taps on them also reach the item
            // listener.
            if (headerView != null) {
                listView.addHeaderView(headerView, null, true);
            }

            if (footerView != null) {
                listView.addFooterView(footerView, null, true);
            }

            // SELECT uses plain rows. SINGLE and MULTI switch to radio or check row layouts with
            // the matching ListView choice mode; for example, setMultiChoiceItems gives
            // check_dialog_holo rows under CHOICE_MODE_MULTIPLE.
            int itemLayoutId = R.layout.text_edit_holo;
            if (choiceMode == ChoiceMode.SINGLE) {
                listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                itemLayoutId = R.layout.radiobutton_dialog_holo;
            } else if (choiceMode == ChoiceMode.MULTI) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                itemLayoutId = R.layout.check_dialog_holo;
            }

            // The array is copied into an ArrayList for the ArrayAdapter. When both items and an
            // adapter are set, the items win.
            if (items != null) {
                ArrayList<CharSequence> itemList = new ArrayList<CharSequence>();
                Collections.addAll(itemList, items);

                ArrayAdapter<CharSequence> itemAdapter = new ArrayAdapter<CharSequence>(context, itemLayoutId, itemList);
                listView.setAdapter(itemAdapter);
            } else {
                listView.setAdapter(listAdapter);
            }


            if (choiceMode == ChoiceMode.SINGLE) {
                listView.setItemChecked(this.selectedIndex, true);
            }

            // DialogItemClickListener reads choiceMode and the listeners from this builder on each
            // tap.
            listView.setOnItemClickListener(new DialogItemClickListener(this, dialog));
            listView.setVisibility(View.VISIBLE);

        } else {

            if (contentView != null) {
                LinearLayout popupContent = (LinearLayout)customRoot.findViewById(R.id.popup_content);
                popupContent.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        dialog.setContentView(customRoot);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnKeyListener(keyListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        return dialog;
    }

    /**
     * Returns true and shows the button when the button exists and its title is non-null. A null
     * title hides the button and returns false, and a missing button also returns false. A null
     * listener leaves the button visible with no click handler, so tapping it neither notifies
     * anyone nor dismisses the dialog. n is the which value that DialogButtonListener reports.
     */
    private boolean setupButton(Dialog dialog, Button button, String title, DialogInterface.OnClickListener listener, int n){
        if (button == null) {
            return false;
        }

        if (title != null) {
            button.setText(title);

            if (listener != null) {
                button.setOnClickListener(new DialogButtonListener(this, listener, dialog, n));
            }

            // Titles that DeviceUtil.isTextTooLong rejects for size 17 within 96 drop to 15 dip.
            if (DeviceUtil.isTextTooLong(context, title, 17, 96)) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            }

            return true;
        }

        button.setVisibility(View.GONE);
        return false;
    }


}
