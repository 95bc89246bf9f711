/*
 * Builds one of several dialog kinds from values that callers set before the dialog is created.
 * The setters fill plain fields, and onCreateDialog reads the style number from the arguments
 * Bundle and hands those fields to a DialogBuilder, MessageDialog, ProgressDialog or plain Dialog.
 * Option bits kept in the same Bundle let applyOptions add a checkbox, a custom action button or
 * bold checkbox text to the builder-based styles. show adds the fragment through a
 * state-loss-tolerant transaction, while dismiss and onDismiss run releaseResources to recycle the
 * held views and drop the listeners. Only a style 3 message can change while its dialog is
 * showing.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;

import com.sec.android.wallet.WalletApplication;

public class CustomDialogFragment extends DialogFragment {

    /**
     * Only the style and the option mask are kept in the arguments Bundle; every other setting
     * lives in plain fields of this instance and is read when onCreateDialog runs.
     */
    private static final String KEY_STYLE = "style";
    private static final String KEY_OPTION = "option";
    /**
     * Matches the case 3 branch of onCreateDialog; setMessage2 and setMessageResource push new
     * text into the live MessageDialog only for this style.
     */
    public static final int STYLE_STATUS = 3;
    /**
     * The option values are separate bits so they combine: OPTION_CHECKBOX | OPTION_BOLD_CHECKBOX
     * gives 5, which applyOptions reads as both a checkbox and bold checkbox text.
     */
    public static final int OPTION_CHECKBOX = 1;
    public static final int OPTION_CUSTOMBUTTON = 2;
    public static final int OPTION_BOLD_CHECKBOX = 4;
    private String title = null;
    private String message = null;
    private String positiveText = null;
    private String negativeText = null;
    private String neutralText = null;
    private String actionText = null;
    private boolean cancelableOnTouchOutside = false;
    private DialogInterface.OnKeyListener keyListener = null;
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Besides the positive button, this slot also holds the item listener given to setItems,
     * setAdapter and the single-choice setters, so the last of those calls wins.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Shown only through applyOptions when OPTION_CUSTOMBUTTON is set; setNeutralButton(int,
     * ActionListener3) fills it together with actionText.
     */
    private ActionListener3 actionListener = null;
    private int maxProgress = 100;
    private int progress = 0;
    private View customView = null;

    private ListAdapter adapter;
    private int checkedItem;
    private CharSequence items[] = null;
    private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

    private View headerView = null;
    private View footerView = null;
    private String checkBoxText;
    private String footerText = null;

    /**
     * Assigned from the arguments only inside onCreateDialog, so it is 0 before the dialog is
     * built and setMessage2 then only stores the text.
     */
    private int style;

    public static CustomDialogFragment newInstance(int style) {
        CustomDialogFragment df = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STYLE, style);
        df.setArguments(bundle);
        return df;
    }

    /**
     * option is a bit mask; OPTION_CHECKBOX | OPTION_CUSTOMBUTTON stores 3 and enables both
     * extras.
     */
    public  static CustomDialogFragment newInstanceWithOption(int style, int option) {
        CustomDialogFragment df = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_STYLE, style);
        bundle.putInt(KEY_OPTION, option);
        df.setArguments(bundle);
        return df;
    }

    public void setStyle(int style) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt(KEY_STYLE, style);
        setArguments(bundle);
    }

    @Override
    public void dismiss() {
        // Resources are released before the dismissal, which is tried only while a fragment
        // manager is attached; any exception from it is swallowed.
        releaseResources();
        try {
            if (getFragmentManager() != null){
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            //do nothing.
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // showsDialog is off only while the superclass writes its state and is turned back on
        // right after, so this instance still shows its dialog afterwards.
        setShowsDialog(false);
        if (outState != null) {
            // An empty Bundle gets a placeholder boolean under "KEY", so the superclass never
            // receives an empty one.
            if (outState.isEmpty()) {
                outState.putBoolean("KEY",true);
            }
        }
        super.onSaveInstanceState(outState);
        setShowsDialog(true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager does nothing; duplicate detection relies on the tag, so two calls with a
        // null tag both add the fragment.
        if (manager != null) {
            /**
             * If custom tag is null show the FragmentDialog else if tag same as an
             * existing FragmentDialog is not open then open new dialog with
             * custom tag.
             */
            if (tag == null || manager.findFragmentByTag(tag) == null) {
                try {
                    showDialog(manager, tag, true);
                } catch (Exception e) {
                    /**
                     * On any error show will fail silently.
                     */
                }
            }
        }
    }

    /**
     * state is always true here, so the add goes through commitAllowingStateLoss, which does not
     * throw after the activity saved its state; the commit id is dropped.
     */
    private void showDialog(FragmentManager manager, String tag, boolean state) {
        FragmentTransaction ft = manager.beginTransaction();
        addToTransaction(ft, tag, state);
    }

    private int addToTransaction(FragmentTransaction transaction, String tag, boolean state) {
        transaction.add(this, tag);
        return state ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleResource(int resourceId) {
        this.title = WalletApplication.getInstance().getApplicationContext().getResources().getString(resourceId);
    }

    /**
     * The text is always stored for the next onCreateDialog; it reaches the showing MessageDialog
     * only for style 3 with both an activity and a dialog present.
     */
    public void setMessage2(String message) {
        this.message = message;
        if (style == STYLE_STATUS) {
            if (getActivity() != null && getDialog() != null) {
                ((MessageDialog) getDialog()).setMessage(this.message);
            }
        }
    }

    public void setMessageResource(int resourceId) {
        String message = WalletApplication.getInstance().getApplicationContext().getResources().getString(resourceId);
        this.message = message;
        if (style == STYLE_STATUS) {
            if (getActivity() != null && getDialog() != null) {
                ((MessageDialog) getDialog()).setMessage(this.message);
            }
        }
    }
    public void setPositiveButton(int id, DialogInterface.OnClickListener l) {
        this.positiveListener = l;
        this.positiveText = WalletApplication.getInstance().getApplicationContext().getResources().getString(id);
    }

    public void setNegativeButton(int id, DialogInterface.OnClickListener l) {
        this.negativeListener = l;
        this.negativeText = WalletApplication.getInstance().getApplicationContext().getResources().getString(id);
    }

    /**
     * Unlike the String overload, this fills the custom action button fields rather than the
     * neutral button ones, so the text appears only when OPTION_CUSTOMBUTTON is set.
     */
    public void setNeutralButton(int id, ActionListener3 l) {
        this.actionText = WalletApplication.getInstance().getApplicationContext().getResources().getString(id);
        this.actionListener = l;
    }

    public void setPositiveButton(int id, ActionListener3 l) {
        setPositiveButton(id, (dialog, which) -> l.onAction());
    }

    public void setNegativeButton(int id, ActionListener3 l) {
        setNegativeButton(id, (dialog, which) -> l.onAction());
    }

    public void setOnCancelListener(ActionListener3 l) {
        setOnCancelListener(dialog -> l.onAction());
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener l) {
        this.positiveListener = l;
        this.positiveText = text;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener l) {
        this.negativeListener = l;
        this.negativeText = text;
    }

    public void setNeutralButton(String text, DialogInterface.OnClickListener l) {
        this.neutralListener = l;
        this.neutralText = text;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.cancelableOnTouchOutside = cancel;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }


    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
    }

    public void setItems(CharSequence[] items,
                         DialogInterface.OnClickListener listener) {
        // A null or empty array is ignored and leaves items and the listener unchanged; style 6
        // uses the listener for item clicks.
        if (items != null && items.length > 0) {
            this.items = items;
            this.positiveListener = listener;
        }
    }

    public void setAdapter(ListAdapter adapter, int selectedItem,
                           DialogInterface.OnClickListener listener) {
        // No null check here; style 5 adds the adapter list only when adapter is non-null, with
        // selectedItem as the checked row.
        this.adapter = adapter;
        this.checkedItem = selectedItem;
        this.positiveListener = listener;



    }

    public void setSingleChoiceItems(CharSequence[] items, int selectedItem,
                                     DialogInterface.OnClickListener listener) {
        if (items != null && items.length > 0) {
            this.items = items;
            this.checkedItem = selectedItem;
            this.positiveListener = listener;
        }
    }

    public void setSingleChoiceItemsResource(int itemsId, int selectedItem,
                                             DialogInterface.OnClickListener listener) {
        // Unlike setSingleChoiceItems, this stores whatever text array the resource gives without
        // an empty check.
        this.items = WalletApplication.getInstance().getApplicationContext().getResources()
                .getTextArray(itemsId);
        this.checkedItem = selectedItem;
        this.positiveListener = listener;
    }

    /**
     * Used only by style 7.
     */
    public void setMultiChoiceItems(CharSequence[] items,
                                    DialogInterface.OnMultiChoiceClickListener listener) {
        // Null or empty arrays are ignored, so an earlier item list stays in place.
        if (items != null && items.length > 0) {
            this.items = items;
            this.multiChoiceListener = listener;
        }
    }

    /**
     * Style 9 uses this view as the dialog content; releaseResources recycles it but keeps the
     * reference.
     */
    public void setCustomView(View view) {
        this.customView = view;
    }

    /**
     * Read only when OPTION_BOLD_CHECKBOX is set, as the text for DialogBuilder.setFont.
     */
    public void setCheckBoxText(String text) {
        this.checkBoxText = text;
    }

    public void setFooterText(String contentFooter) {
        footerText = contentFooter;
    }

    public void setHeaderView(View view) {
        headerView = view;
    }

    @Override
    public boolean isCancelable() {
        return super.isCancelable();
    }

    /**
     * Called when the dialog is canceled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        /**
         * Only act while attached to a fragment manager
         */
        if (getFragmentManager() != null) {

            // Once releaseResources has cleared this field, cancel events reach no listener.
            if (cancelListener != null)
                cancelListener.onCancel(dialog);
        }
    }

    /**
     * Called when the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        /**
         * Only act while attached to a fragment manager
         */
        if (getFragmentManager() != null) {
            // The order matters: the dismiss listener runs while the fields are still set, then
            // releaseResources clears them, then the superclass finishes the dismissal.
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            releaseResources();
            super.onDismiss(dialog);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        // getArguments must be non-null here, which newInstance and newInstanceWithOption ensure;
        // a style changed through setStyle takes effect at this point.
        style = getArguments().getInt(KEY_STYLE);
        switch (style) {
            // Any style without its own case, such as 8, 11 or 12, falls here with 0 and 10 and
            // gets a bare Dialog that uses none of the stored text or buttons.
            default:
            case 0:
            case 10:
                dialog = new Dialog(getActivity());
                break;

            case 1:

                DialogBuilder alertDialogBuilder = new DialogBuilder(getActivity());
                alertDialogBuilder.setTitle(title);
                alertDialogBuilder.setMessage(message);
                // Style 1 always has a positive button: a missing listener becomes a
                // NoOpClickListener2 and null or empty text becomes the platform OK string.
                if (positiveListener == null) {
                    positiveListener = new NoOpClickListener2(this);
                }
                if (positiveText == null || positiveText.length() <= 0) {
                    positiveText = getString(android.R.string.ok);
                }
                alertDialogBuilder.setPositiveButton(positiveText, positiveListener);
                // Negative and neutral buttons are added only when both their text and their
                // listener were set.
                if (negativeListener != null && negativeText != null) {
                    alertDialogBuilder.setNegativeButton(negativeText, negativeListener);
                }
                if (neutralListener != null && neutralText != null) {
                    alertDialogBuilder.setNeutralButton(neutralText, neutralListener);
                }
                applyOptions(alertDialogBuilder);
                dialog = alertDialogBuilder.create();

                break;
            case 2:

                dialog = new MessageDialog(getActivity());
                break;

            case 3:

                ContextThemeWrapper ctw = null;
                // Devices above API 15 get the DeviceDefault light theme and older ones Holo
                // light; style 4 makes the same choice.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Light);
                } else {
                    ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
                }
                dialog = new MessageDialog(ctw);
                ((MessageDialog) dialog).setMode(1);
                ((MessageDialog) dialog).setMessage(message);
                break;

            case 4:

                ContextThemeWrapper ctx = null;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    ctx = new ContextThemeWrapper(getActivity(), android.R.style.Theme_DeviceDefault_Light);
                } else {
                    ctx = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light);
                }
                // The bar is horizontal, runs from progress up to maxProgress (0 of 100 unless
                // changed), and the message is cleared to null.
                dialog = new ProgressDialog(ctx);
                dialog.setTitle(title);
                ((ProgressDialog) dialog).setMessage(null);
                ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                ((ProgressDialog) dialog).setMax(maxProgress);
                ((ProgressDialog) dialog).setProgress(progress);

                // The positive button is always added with a no-op fallback listener, but
                // positiveText gets no default here as it does in style 1.
                if (positiveListener == null) {
                    positiveListener = new NoOpClickListener2(this);
                }
                ((ProgressDialog) dialog).setButton(AlertDialog.BUTTON_POSITIVE, positiveText,
                        positiveListener);
                if (negativeListener != null && negativeText != null) {
                    ((ProgressDialog) dialog).setButton(AlertDialog.BUTTON_NEGATIVE, negativeText,
                            negativeListener);
                }
                if (neutralListener != null && neutralText != null) {
                    ((ProgressDialog) dialog).setButton(AlertDialog.BUTTON_NEUTRAL, neutralText,
                            neutralListener);
                }
                break;

            case 5:

                DialogBuilder checkDialogBuilder = new DialogBuilder(getActivity());
                checkDialogBuilder.setTitle(title);

                // Style 5 shows the adapter as a single-choice list with positiveListener as its
                // item listener and no positive button; header and footer views are passed even
                // when null.
                if(adapter != null) {
                    checkDialogBuilder.setSingleChoiceAdapter(adapter, checkedItem,
                            positiveListener);
                }

                if (negativeListener != null && negativeText != null) {
                    checkDialogBuilder.setNegativeButton(negativeText, negativeListener);
                }



                checkDialogBuilder.setHeaderView(headerView);


                checkDialogBuilder.setFooterView(footerView);

                applyOptions(checkDialogBuilder);

                dialog = checkDialogBuilder.create();
                break;

            case 6:

                DialogBuilder listDialogBuilder = new DialogBuilder(getActivity());
                listDialogBuilder.setTitle(title);
                // Style 6 shows items as a plain list, and positiveListener receives the item
                // click.
                listDialogBuilder.setItems(items, positiveListener);
                if (negativeListener != null && negativeText != null) {
                    listDialogBuilder.setNegativeButton(negativeText, negativeListener);
                }
                applyOptions(listDialogBuilder);
                dialog = listDialogBuilder.create();
                break;

            case 7:

                DialogBuilder optionBuilder = new DialogBuilder(getActivity());
                // Style 7 gets a titled multi-choice list without buttons of its own.
                optionBuilder.setMultiChoiceItems(items, multiChoiceListener);
                optionBuilder.setTitle(title);
                applyOptions(optionBuilder);
                dialog = optionBuilder.create();
                break;

            case 9:

                DialogBuilder confirmDialogBuilder = new DialogBuilder(getActivity());
                // Style 9 uses customView as content and adds each button only when both its text
                // and listener are set, with no OK fallback.
                confirmDialogBuilder.setView(customView);
                confirmDialogBuilder.setTitle(title);
                if (positiveListener != null && positiveText != null) {
                    confirmDialogBuilder.setPositiveButton(positiveText, positiveListener);
                }
                if (negativeListener != null && negativeText != null) {
                    confirmDialogBuilder.setNegativeButton(negativeText, negativeListener);
                }
                applyOptions(confirmDialogBuilder);
                dialog = confirmDialogBuilder.create();

                break;
            case 13:

                DialogBuilder singleChoiceBuilder = new DialogBuilder(getActivity());
                singleChoiceBuilder.setTitle(title);
                // Style 13 adds the single-choice list only when items were set, with checkedItem
                // preselected.
                if (items != null) {
                    singleChoiceBuilder.setSingleChoiceItems(items, checkedItem, positiveListener);
                }
                if (negativeListener != null && negativeText != null) {
                    singleChoiceBuilder.setNegativeButton(negativeText, negativeListener);
                }
                applyOptions(singleChoiceBuilder);
                dialog = singleChoiceBuilder.create();

                break;
            case 14:
                DialogBuilder footerDialogBuilder = new DialogBuilder(getActivity());
                footerDialogBuilder.setTitle(title);
                // Style 14 shows footerText as web content when present and adds buttons only when
                // both text and listener are set.
                if (footerText != null) {
                    footerDialogBuilder.setWebContent(footerText);
                }
                if (positiveListener != null && positiveText != null) {
                    footerDialogBuilder.setPositiveButton(positiveText, positiveListener);
                }
                if (negativeListener != null && negativeText != null) {
                    footerDialogBuilder.setNegativeButton(negativeText, negativeListener);
                }
                applyOptions(footerDialogBuilder);
                dialog = footerDialogBuilder.create();
        }

        // The key listener and the touch-outside flag apply to every style, including the plain
        // default Dialog.
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        /**
         * Set Cancel Touch Outside
         */
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;

    }

    /**
     * ORs the bits into the stored mask and writes it back under the same key: a stored 1 with
     * addOption(4) becomes 5, used at the next onCreateDialog.
     */
    public int addOption(int option) {
        int optionBit = getArguments().getInt(KEY_OPTION, 0);
        optionBit |= option;
        getArguments().putInt("option", optionBit);
        return optionBit;
    }

    /**
     * Clears the given bits: a stored 5 with removeOption(1) becomes 5 & ~1 = 4.
     */
    public int removeOption(int option) {
        int optionBit = getArguments().getInt(KEY_OPTION, 0);
        optionBit &= ~option;
        getArguments().putInt("option", optionBit);
        return optionBit;
    }

    /**
     * True when any bit of option is set in optionBit: hasOption(5, 4) is true, hasOption(5, 2)
     * false, and an option of 0 is always false.
     */
    public boolean hasOption(int optionBit, int option) {
        if (option != 0) {
            if ((optionBit & option) != 0) {
                return true;
            }
        }
        return false;
    }

    private void applyOptions(DialogBuilder builder) {
        int options = getArguments().getInt(KEY_OPTION, 0);
        // Only a positive mask is checked, and each of the three bits is applied to the builder on
        // its own.
        if (options > 0) {
            if (hasOption(options, OPTION_CHECKBOX)) {
                builder.setCheckable(true);
            }
            if (hasOption(options, OPTION_CUSTOMBUTTON)) {
                builder.setCustomButton(actionText, actionListener);
            }
            if (hasOption(options, OPTION_BOLD_CHECKBOX)) {
                builder.setFont(true, checkBoxText);
            }
        }
    }

    /**
     * Recycles the three views and drops the listeners and action text; title, message, items,
     * adapter and view references stay, so a dialog rebuilt later has no listeners and styles 1
     * and 4 fall back to NoOpClickListener2.
     */
    private void releaseResources() {
        ViewRecycler.recycle(customView);
        ViewRecycler.recycle(headerView);
        ViewRecycler.recycle(footerView);
        keyListener = null;
        cancelListener = null;
        dismissListener = null;
        actionText = null;
        positiveListener = null;
        negativeListener = null;
        neutralListener = null;
        System.gc();



    }
}
