package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles the API result messages for the bound activity.
 * 
 *
 */
class ResultHandler2 extends Handler {
    /**
     * Stays empty until bind() is called. Each later bind replaces token, requestCode and activity
     * together.
     */
    private String token = "";									/** passed on to the controller together with the content value */
	private int requestCode = -1;								/** to distinguish the invoking methods */
	private Activity activity = null;							/** host activity */
	
	final MultiPaymentManager controller;
	
	ResultHandler2(MultiPaymentManager controller) {
		super();
		
		this.controller = controller;
	}
	
	/**
	 * to bind with host activity
	 * @param activity
	 * @param token
	 * @param requestCode
	 */
	public void bind(Activity activity, String token, int requestCode) {
		// Until this runs, activity is null and requestCode is -1. Messages handled before it
		// therefore reach the controller without a host activity.
		this.activity = activity;
		this.token = token;
		this.requestCode = requestCode;
	}
	
	@Override
	public void handleMessage(Message msg){
		int what = msg.what;								/** message identifier to distinguish the api methods */
		ApiResult result = (ApiResult) msg.obj;				/** result from remote call */ 
		
        // The progress indicator is hidden for every message, before dispatch, so both branches
        // leave it hidden.
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).hideLoadingDialog();
        }
                
        // handling the results by API methods
		switch(what) {
		case 17:
			
			HashMap<String, Object> payload = null;
			JSONObject jPayload = null;
			
			// When the result or its JSON payload is missing, payload stays null. This message
			// then ends with no callback and nothing sent to the main handler.
			if (result != null && result.getPayload() instanceof JSONObject) {
		        // get payload text and convert it to hashmap
				jPayload = (JSONObject)result.getPayload();
				
				Gson gson = new Gson();
		        Type type_map = new MapTypeToken2(this).getType();
		        payload = (HashMap<String, Object>)gson.fromJson(jPayload.toString(), type_map);
			} 
			
			if (payload != null) {
				// Only a resultCode of "0" goes on to the controller. Any other code, or none,
				// sends 9 to the main handler.
				if ("0".equals((String)payload.get("resultCode"))) {
		    	    controller.startPayActivity(activity, ((String)payload.get("contentValue")), token, requestCode);
				} else {
	    			controller.mainHandler.sendEmptyMessage(9);
				}
				payload.clear();			    	    
			}
						 			
            break;	
        default:
        	// Every other message is reported as an API error. Then 9 is sent, just as for a
        	// failed resultCode.
        	if (activity instanceof BaseActivity) {
        		((BaseActivity)activity).showApiError(result, false);                
            }
        	
			controller.mainHandler.sendEmptyMessage(9);
        	break;
		}					
	}    
	
}
