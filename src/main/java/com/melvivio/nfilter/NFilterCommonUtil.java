/*
 * Sets up a keypad controller from an NFilterViewTO and a hosting Activity, and prepares key
 * exchange through NFilterIP. init copies config values into layout flags and sizes. connect then
 * picks a public key from a server, an embedded base64 string or a locally generated pair, and
 * registers it. The sizing helpers read layout parameters of views found by resource name and
 * split the available keypad height across rows. Subclasses override onInitialized, onStart and
 * checkDisplay; the handler drives onInitialized.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;

import java.util.Vector;

/**
 * Common Keypad Contorller
 */
public class NFilterCommonUtil {
	public final int reserved=0;
	protected Context context=null;
	protected Activity activity=null;
	protected ImageButton[] buttons=null;
	protected Vector<NFilterOnClickListener> listeners;
	protected NFilterOnClickListener listener;
	protected String resourcePackage=null;
	protected Resources resources=null;
	protected NFilterViewTO viewConfig=null;
	protected boolean backgroundClickable=false;
	protected boolean viewTopLayoutable=true;
	protected boolean bottomDoneButtonable=false;
	protected int maxKeyPadHeight=0;
	protected int marginHeight=0;
	protected boolean backgroundClickClose=false;

	/**
	 * Set only by connect; null until connect has run.
	 */
	NFilterIP ip=null;



	public NFilterCommonUtil(Context context,NFilterViewTO viewConfig){
		String resourcePackage="";
		this.init(context,resourcePackage,viewConfig);
	}

	public NFilterCommonUtil(Context context,String resourcePackage,NFilterViewTO viewConfig){
		this.init(context,resourcePackage,viewConfig);
	}

	/**
	 * Initialize controller
	 */
	public void init(Context context,String resourcePackage,NFilterViewTO config){
		this.context=context;
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity=(Activity)context;
		// An empty resourcePackage means resource ids are resolved against the app's own package
		// name; a null value throws here instead.
		this.resourcePackage=resourcePackage.equals("")?context.getPackageName():resourcePackage;
		this.resources=context.getResources();
		this.viewConfig = config;
		this.listeners = new Vector<NFilterOnClickListener>();
		this.backgroundClickable = config.isEnabled();
		this.viewTopLayoutable = config.isCancelable();
		this.bottomDoneButtonable = config.isMasked();
		this.maxKeyPadHeight  = config.getPadding();
		this.marginHeight = config.getMargin();
		this.backgroundClickClose = config.isAnimated();

		if(NFilterLOG.debug){
			 // new String on a null byte array throws NullPointerException, so these conversions
			 // sit in their own try blocks and a failure only skips that log line.
			 try{
			 NFilterLOG.log("NFilterCommonUtil", "FieldName :: "+ new String(config.getEncryptedData()));
			 }catch(Exception e){}
			 NFilterLOG.log("NFilterCommonUtil", "KeypadType :: "+ config.getKeypadType());
			 NFilterLOG.log("NFilterCommonUtil", "MaxLength :: "+ config.getMinLength());
			 NFilterLOG.log("NFilterCommonUtil", "PadOption :: "+ config.getRows());
			 NFilterLOG.log("NFilterCommonUtil", "PlainData :: "+ config.isRandomized());
			 NFilterLOG.log("NFilterCommonUtil", "XMLPublickKey :: "+ config.getTitle());
			 try{
			 NFilterLOG.log("NFilterCommonUtil", "ServerPublickKey :: "+ new String(config.getPlainData()));
			 }catch(Exception e){};
			 NFilterLOG.log("NFilterCommonUtil", "ShiftDoubleTap :: "+ config.isSecure());

			 NFilterLOG.log("NFilterCommonUtil", "viewTopLayoutable ::"+viewTopLayoutable);
			 NFilterLOG.log("NFilterCommonUtil", "backgroundClickable ::"+backgroundClickable);
			 NFilterLOG.log("NFilterCommonUtil", "bottomDoneButtonable ::"+bottomDoneButtonable);
			 NFilterLOG.log("NFilterCommonUtil", "maxKeyPadHeight ::"+maxKeyPadHeight);
			 NFilterLOG.log("NFilterCommonUtil", "marginHeight ::"+marginHeight);
			 NFilterLOG.log("NFilterCommonUtil", "BackgroundClickClose ::"+backgroundClickClose);
		}
	}

	protected Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// Each message 0 runs onInitialized and then queues another message 0, so once started
			// it keeps repeating on the handler's looper.
			switch(msg.what){
			case 0:
				onInitialized();
				handler.sendEmptyMessage(0);
				break;
			default:
				break;
			}
		}
	};

	protected void onInitialized(){}

	public boolean checkDisplay(DisplaySizeManager display) {
		return false;
	}

	/**
	 * Register callbackListener
	 */
	public void addListener(){
		// When the config gives no listener, the context itself must implement
		// NFilterOnClickListener. If the cast fails, the exception is logged and nothing is added.
		// Calling this twice adds the same listener twice.
		try{
			if(viewConfig.getListener() == null)
				listener=(NFilterOnClickListener)context;
			else
				listener=viewConfig.getListener();

			listeners.addElement(listener);
		}catch(ClassCastException e){
			NFilterLOG.log("NFilterCommonUtil", "ClassCastException (nFilterOnClickListener)");
		}
	}
	
	protected boolean connect() {

		ip = new NFilterIP(activity);


		String xmlPublickKey = viewConfig.getTitle();


		// The config title selects the key source and must not be null. A non-empty title is
		// passed to connectServer. On failure a dialog is shown whose button finishes the
		// activity, and false is returned.
		if(!xmlPublickKey.equals("")){
			if (ip.connectServer(xmlPublickKey)) {
				ip.registerKey();
			} else {
				showErrorDialog("서버연결실패", "잠시 후 다시 시도하여 주시기 바랍니다.");
				return false;
			}

		}else{
			// With no title, a non-empty plain data array is imported as a base64 public key.
			// Otherwise a locally generated pair supplies the key. Either way registerKey follows.
			if(viewConfig.getPlainData().length > 0){
				ip.importPublicKey(new String(viewConfig.getPlainData()));
				ip.registerKey();
			}else{
				ip.loadPublicKey();
				ip.registerKey();
			}
		}
		return true;
	}


	protected void onStart(){}

	protected int getViewHeight(String viewHeightType){
		// The view's layout params must be LinearLayout.LayoutParams, so its parent must be a
		// LinearLayout. The fixed height counts only when viewTopLayoutable is set; otherwise 0 is
		// returned.
		RelativeLayout layout = (RelativeLayout) activity.findViewById(resources.getIdentifier(viewHeightType,"id",resourcePackage));
		LinearLayout.LayoutParams parameter = (LinearLayout.LayoutParams) layout.getLayoutParams();
		return viewTopLayoutable?parameter.height:0;
	}

	protected int getKeyMarginSum(String keyType){
		LinearLayout layout = (LinearLayout)activity.findViewById(resources.getIdentifier("nf_key_"+keyType, "id", resourcePackage));
		LinearLayout.LayoutParams parameter = (LinearLayout.LayoutParams) layout.getLayoutParams();
		return parameter.topMargin+parameter.bottomMargin;
	}

	protected int getRowHeight(DisplaySizeManager display,int row,int topHeight){
		// A maxKeyPadHeight at or above the screen height is replaced by the screen minus top and
		// margin. For example, 2000 on a 1920 screen with top 100 and margin 20 gives 1800. When
		// viewTopLayoutable is set, one extra row is reserved: max 800, top 100, 4 rows gives
		// (800-100)/5 = 140. A zero height falls back to the display's button height minus the
		// column count. row must be positive.
		int initHeight = (maxKeyPadHeight>=display.getScreenHeight())?(display.getScreenHeight()-topHeight-marginHeight):maxKeyPadHeight;
		int divRow = viewTopLayoutable?row+1:row;
		return initHeight!=0?((initHeight - topHeight)/divRow):display.getButtonHeight()-viewConfig.getColumns();
	}

	protected int getButtonHeight(DisplaySizeManager display,int row,int topHeight){
		int initHeight = (maxKeyPadHeight>=display.getScreenHeight())?(display.getScreenHeight()-topHeight-marginHeight):maxKeyPadHeight;
		// Unlike getRowHeight, the top height is not subtracted here and no extra row is added:
		// 800 over 4 rows gives 200.
		return initHeight!=0?initHeight/row:display.getButtonHeight()-viewConfig.getColumns();
	}

	private void showErrorDialog(String title, String msg) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(msg);

		alertDialog.setPositiveButton("알림", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		alertDialog.show();
	}

}
