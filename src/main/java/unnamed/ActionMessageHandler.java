/*
 * Turns messages from other code into UI actions on the fragment, run on this handler's thread.
 * The value of msg.what picks the action: 10 opens the add screen, 11 shows an error dialog built
 * from a title/message Pair, 12 shows or hides the progress dialog, and 13 turns the sort menu
 * item on or off from a card count. Any exception, such as an obj of the wrong type, ends handling
 * quietly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

class ActionMessageHandler extends Handler {
    final McomMembershipAddListFragment fragment;

    ActionMessageHandler(McomMembershipAddListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        try
        {
            switch(msg.what)
            {
            case 10:
                fragment.openAddActivity();
                break;

            case 11:
                Pair msgVal = (Pair)msg.obj;
                boolean isBackKey = true;
                // Only arg1 == 1 gives true; 0 or any other value gives false. The result goes to
                // the dialog's OK-button listener.
                if(msg.arg1 != 1)
                    isBackKey = false;
                fragment.showErrorDialog((String)msgVal.first, (String)msgVal.second, isBackKey);
                break;

            case 12:
                // obj must be a Boolean, or the cast throws and the catch drops the message.
                boolean showProgress = ((Boolean)msg.obj).booleanValue();
                if(showProgress)
                    fragment.showProgressDialog();
                else
                    fragment.dismissProgressDialog();
                break;

            case 13:
                // enable sorting only when more than one card is listed
                int cardCount = msg.arg1;
                // Example: arg1 of 1 turns sorting off and 2 turns it on. Before the options menu
                // exists, sortMenuItem is null and nothing changes.
                if(fragment.sortMenuItem != null)
                    if(cardCount > 1)
                        fragment.sortMenuItem.setEnabled(true);
                    else
                        fragment.sortMenuItem.setEnabled(false);
                break;
            }
        }
        catch(Exception exception)
        {
            return;
        }
    }
}
