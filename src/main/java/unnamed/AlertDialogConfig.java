/*
 * Mutable holder for everything an AlertProvider needs to build an alert: the owning Activity,
 * fixed at construction, a title, a message, button labels paired with click listeners, and cancel
 * and dismiss listeners. A caller creates it, fills it through the setters, then passes it to
 * AlertProvider.createDialog, which reads it back through the getters. Every text field starts
 * null, so a value the caller never sets reaches the provider as null.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public class AlertDialogConfig {

    /**
     * Set only by the constructor and never replaced, so a config stays bound to one Activity for
     * its whole life.
     */
    private Activity activity;
    private String title = null;
    private String message = null;
    private String positiveText = null;
    private DialogInterface.OnClickListener positiveListener;
    private String negativeText = null;
    private DialogInterface.OnClickListener negativeListener;
    private String neutralText = null;
    private DialogInterface.OnClickListener neutralListener;
    private CharSequence[] items = null;
    private DialogMode mode = DialogMode.NONE;
    private boolean cancelable = true;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean dismissed = false;
    private DialogInterface.OnDismissListener dismissListener;

    public AlertDialogConfig(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    /**
     * The label and listener are stored as a pair, and a later call replaces both. Passing null
     * for either one clears that half.
     */
    public void setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    public void setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;
    }

    public String getNeutralText() {
        return neutralText;
    }

    public DialogInterface.OnClickListener getNeutralListener() {
        return neutralListener;
    }

    public DialogInterface.OnCancelListener getCancelListener() {
        return cancelListener;
    }

    /**
     * The listener is only stored here; nothing in this class invokes it.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
