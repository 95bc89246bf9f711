/*
 * AlertDialog whose layout depends on mode, which must be set with setMode before onCreate runs.
 * Mode 0 uses a fixed content layout. Any other value inflates simple_dialog and puts the message
 * in its text view. setMessage stores text only when mode is 1, so the message must be set after
 * setMode(1).
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sec.android.wallet.R;

public class MessageDialog extends AlertDialog {

    private Context context;
    private TextView messageView;
    private CharSequence message;
    private int mode = 0;

    public MessageDialog(Context c) {
        super(c);
        context = c;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        if (mode == 0) {
            super.onCreate(savedInstanceState);
            setContentView(2130903140);

        } else {
            LayoutInflater mInflater = LayoutInflater.from(context);
            View customRoot = mInflater.inflate(R.layout.simple_dialog, null);

            messageView = (TextView)customRoot.findViewById(2131493424);
            messageView.setText(message);

            // setView has to come before super.onCreate so that AlertDialog installs this custom
            // view.
            this.setView(customRoot);
            if (message != null) {
                this.setMessage(message);
            }

            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void setMessage(CharSequence message)
    {
        if (mode == 1) {
            this.message = message;
            if (messageView != null) {
                messageView.setText(this.message);
            }
        }
    }

    public void setMode(int newMode)
    {
        mode = newMode;
    }
}
