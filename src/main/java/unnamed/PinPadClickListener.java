/*
 * Turns key presses on the on-screen PIN pad into a six-digit PIN stored in the activity. Each
 * key's view id is its value, and the activity's shared pin index points at the last filled slot
 * of both the digit views and the digit value array. When the sixth digit lands, the digits are
 * joined into a string and passed to the step chosen by the activity's screen state.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

public class PinPadClickListener implements View.OnClickListener {
    final SettingMultiPGPinCodeActivity activity;
    public PinPadClickListener(SettingMultiPGPinCodeActivity activityRef) {
        activity = activityRef;
    }

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
            
        // id 10 is the delete key; the digit keys use their digit as id
        case 10:
                
            // Delete blanks the slot at the current index and then steps the index back. When the
            // index is below 0 there is nothing to delete and the key does nothing.
            if( SettingMultiPGPinCodeActivity.getPinIndex(activity) >= 0) {
                        
                (SettingMultiPGPinCodeActivity.getPinDigitViews(activity))[SettingMultiPGPinCodeActivity.getPinIndex(activity)].setText("");
                SettingMultiPGPinCodeActivity.decrementPinIndex(activity);
            }
            break;

        default:
            // A digit is accepted only while the index is below 5. The index moves forward before
            // writing, so digits fill slots 0 to 5; for example, from index 4 the next digit goes
            // into slot 5.
            if(SettingMultiPGPinCodeActivity.getPinIndex(activity) < 5) {
                  
                // The visible slot shows the digit and the value array stores the same id, so both
                // must be written for the same slot.
                SettingMultiPGPinCodeActivity.incrementPinIndex(activity);
                (SettingMultiPGPinCodeActivity.getPinDigitViews(activity))[SettingMultiPGPinCodeActivity.getPinIndex(activity)].setText(""+v.getId());
             
                (SettingMultiPGPinCodeActivity.getPinDigitValues(activity))[SettingMultiPGPinCodeActivity.getPinIndex(activity)] = v.getId();
                    
                // Index 5 means all six slots are filled. The loop reads them in order, so keys 1,
                // 2, 3, 4, 5, 6 give "123456".
                if(SettingMultiPGPinCodeActivity.getPinIndex(activity) == 5){
                      
                    StringBuffer buf = new StringBuffer();
                    for (int i = 0; i < 6; i++){
                        buf.append(Integer.toString((SettingMultiPGPinCodeActivity.getPinDigitValues(activity))[i]));
                    }
              
                    // States 1 and 4 store the entered PIN as the first PIN before their delayed
                    // follow-up. State 3 sends the PIN to be checked and state 5 submits the
                    // confirmed one; other states do nothing.
                    switch (SettingMultiPGPinCodeActivity.getScreenState(activity)) {
                        case 1:
                                
                            SettingMultiPGPinCodeActivity.setFirstPin(activity, buf.toString());
                            SettingMultiPGPinCodeActivity.callPinRetryDelayed(activity, buf.toString());
                            break;

                        case 3:
                            SettingMultiPGPinCodeActivity.callRequestSetPin(activity, buf.toString());
                            break;

                        case 4:
            
                            SettingMultiPGPinCodeActivity.setFirstPin(activity, buf.toString());
                            SettingMultiPGPinCodeActivity.callPinMismatchDelayed(activity, buf.toString());
                            break;

                        case 5:
                            SettingMultiPGPinCodeActivity.callSubmitPin(activity, buf.toString());
                              
                            return;

                        default:
                            break;
                    }
                }
            }
            break;
        }
    }
}
