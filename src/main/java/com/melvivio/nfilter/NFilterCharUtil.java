/*
 * Drives an on-screen character keypad of 36 image keys in rows of 10, 10, 9 and 7, plus function
 * keys for delete, shift, special, change, space and done. checkDisplay sizes the layout and wires
 * the function keys, then calls changeState to load the first character table. changeStateWithFlag
 * picks a table and image prefix from currentState, and replaceKeys gives every key a "row,column"
 * tag, an image and, when asked, new random margins from loadKeyOrder. On each key press
 * decodeTagBytes turns the tag back into a character, the first byte of its encrypted form goes
 * into inputBuffer at inputIndex, and returnResult hands a fresh NFilterTO to every listener.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Debug;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterToolTipView;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtills;
import com.melvivio.nfilter.util.StringMisc;

import java.util.Arrays;

//##########################################################################################################################################################
// NFilterCharUtill.java -  NFilterCharUtill 처리 클래스 - 문자
public class NFilterCharUtil extends NFilterCommonUtil 
{	
	/**
	 * Static, so it is shared by every instance. styleReplaceKey captures it once from the first
	 * key's layout right margin while it is still 0, and then resets each key to it before adding
	 * any random spacing.
	 */
	private static int				defaultReplaceRightMargin	= 0;
	/**
	 * Static, and reassigned to the current key's own params on every styleReplaceKey call, so
	 * after a layout pass it holds the last key's params.
	 */
	private static LinearLayout.LayoutParams  	replaceLayoutParams			= null;
	
	GestureDetector					gestureDetector;
	
	/**
	 * Only the difference between these values matters. currentState holds one of the three state
	 * values. Each call to changeStateWithFlag compares its argument with the three states and the
	 * three actions to choose a character table.
	 */
	private final long				shiftUpperState				= -6247240307665525874L;
	private final long				lowerState					= -4249568308525616876L;
	private final long				specialState				= -7938207085153043026L;
	private final long				shiftToggleAction			= 854218771530054135L;
	private final long				lowerToggleAction			= -8357371130264045198L;
	private final long				restoreAction				= -339311549335331991L;
	/**
	 * Copied from changeStateWithFlag's second argument just before replaceKeys runs. When true,
	 * replaceKeys clears the typed input after the keys are re-laid.
	 */
	private boolean 				replaceKeyFlag 				= false;
	long 							currentState 				= lowerState;
 
	/**
	 * With this mode, a key press on the special table returns to the previous table. noShiftState
	 * hides the change key in bindFunctionKeys.
	 */
	private final long 				defaultStateA  				= 2986451623921606016L;  
	private final long 				noShiftState				= 4634733121445232331L; 

	/**
	 * 화면 변경 자판 설정 <br>
	 * -설정값<br>
	 * noShiftState : 자판 변경 버튼 숨김
	 */ 
	long 							keyboardMode 				= defaultStateA; 
 															
	// 키패드 기본 표준
	private final String[][] lowerCharSet		= { {"1","2","3","4","5","6","7","8","9","0"}, 
													{"q","w","e","r","t","y","u","i","o","p"}, 
													{"a","s","d","f","g","h","j","k","l"}, 
													{"z","x","c","v","b","n","m"} };
	/**
	 * Uses the same row lengths (10, 10, 9, 7) as lowerCharSet, because replaceKeys walks every
	 * table with those counts. Used in the shifted state when upperCaseFlag is false.
	 */
	private final String[][] shiftedCharSet		= { {"!","@","#","$","%","^","&","*","(",")"}, 
													{"Q","W","E","R","T","Y","U","I","O","P"}, 
													{"A","S","D","F","G","H","J","K","L"}, 
													{"Z","X","C","V","B","N","M"} };
	/**
	 * Chosen over shiftedCharSet when upperCaseFlag is set, so the top row keeps its digits while
	 * the letters become capitals.
	 */
	private final String[][] upperCharSet		= { {"1","2","3","4","5","6","7","8","9","0"}, 
													{"Q","W","E","R","T","Y","U","I","O","P"}, 
													{"A","S","D","F","G","H","J","K","L"}, 
													{"Z","X","C","V","B","N","M"} };
	/**
	 * Some symbols appear twice ("$", "#", "@", "!" in the first and last rows), so two keys can
	 * enter the same character.
	 */
	private final String[][] specialCharSet		= { {"!","@","#","$","%","^","&","*","(",")"},
													{"-","=","+","{","}","[","]", "\\", ":",";"}, 
													{"\"","'","<",">",",",".","/","?","|"}, 
													{"~","`","_","$","#","@","!"} };
	
	// 랜덤 문자열 생성 함수에서 사용
	private final String[] randomCharPool 		= {"q","w","e","r","t","y","u","i","o","p",
													 "A","S","D","F","G","H","J","K","L",
													 "~","`","|","[","]","{","}","<",">"};
	/* 속성 */
	private int 					keyHeight 					= 0;
	/**
	 * keyWidth and keyMargin come from DisplaySizeManager. Their sum is the width given to the
	 * delete and shift keys.
	 */
	private int 					keyWidth 					= 0;
	private int 					keyMargin 					= 0;
	/**
	 * Five key rows, plus the top bar's height, plus all row margin sums. It is computed at the
	 * end of checkDisplay.
	 */
	private int 					totalKeypadHeight 			= 0;	
	/**
	 * The 18 is replaced in both constructors by nfilterViewTO.getMinLength(). It sets the size of
	 * inputBuffer and the point at which input counts as full.
	 */
	private int     				maxInputLength				= 18;		/* 문자, 숫자 입력  */
	/**
	 * The sum of the margin sums of row_1 to row_4 and fun. It is passed to getRowHeight and
	 * getButtonHeight so key heights allow for those margins.
	 */
	private int 					totalRowCount 				= 0;  
	/**
	 * Set to true by the top done key when it is pressed before the buffer is full.
	 */
	boolean							unusedFlag					= false;
	/**
	 * One byte per entered character, holding the first byte of NFilterUtills.encrypt's output for
	 * that character. Slots above inputIndex are zeroed by delete and by a full reset.
	 */
	byte[]							inputBuffer					= null;
	/**
	 * Index of the last filled slot. -1 means nothing is typed, and the typed length is inputIndex
	 * + 1.
	 */
	int								inputIndex					= -1;
	private String					pendingText					= "";
	
	/**
	 * Taken from isRandomized(). When true, returnResult also puts the encrypted string into the
	 * result's key field.
	 */
	private boolean					returnPlainData				= false; 
	/**
	 * Set to true by onInitialized when viewConfig.getIndex() is non-zero. Nothing in this class
	 * sets it back to false. returnResult passes it on through setEnabled.
	 */
	boolean							fullInputFlag				= false;
	
	
	/**
	 * Found in bindFunctionKeys. Its drawable switches between "nf_btn_key_fun_shif" and
	 * "nf_btn_key_fun_shif_upper" to match currentState.
	 */
	private ImageButton      		shiftButton 				= null;
	/**
	 * The keypad layout's tag, turned to an empty string when blank. It is only logged.
	 */
	private String 					layoutVersion 				= "";
	/**
	 * Taken from isVibrate(). In the shifted state it selects upperCharSet over shiftedCharSet,
	 * and it changes which image prefixes the top row uses.
	 */
	private boolean 				upperCaseFlag 				= false;
	/**
	 * Stays null when addToolTip is not called or finds no layout. Callers check for null before
	 * calling hideToolTip or showToolTip.
	 */
	NFilterToolTipView     			toolTipView        			= null;
	/**
	 * The RelativeLayout that receives the tooltip overlay. calcToolTipBounds measures it.
	 */
	RelativeLayout					keypadLayout 				= null;
	
	/**
	 * Decoded on the first showToolTip call and reused after that.
	 */
	private Bitmap 					keyBackgroundBitmap 		= null;
	
	/**
	 * Per-instance guard, so each instance logs the captured right margin only once.
	 */
	private boolean 				rightMarginSaved			= false;
	
 
	/* 생성자 */
	public NFilterCharUtil( Context context, NFilterViewTO nfilterViewTO)
	{
		// The superclass sets up the members used below, such as resources, activity, viewConfig,
		// listeners and buttons.
		super(context, nfilterViewTO);	
		
		// 36 = 10 + 10 + 9 + 7, the key counts of the four rows that replaceKeys walks.
		buttons = new ImageButton[36];
		maxInputLength = nfilterViewTO.getMinLength();
		returnPlainData = nfilterViewTO.isRandomized();
		keyboardMode = nfilterViewTO.getTimeout();
		upperCaseFlag = nfilterViewTO.isVibrate();	 
		
		// Must run after maxInputLength is set, because the buffer length equals the maximum
		// input.
		inputBuffer		= new byte[maxInputLength]; 
		NFilterUtills.setContext(context);		
	}

	
	/**
	 * Same setup as the first constructor. The only difference is that ccEnc is passed to the
	 * superclass.
	 */
	public NFilterCharUtil( Context context, String ccEnc, NFilterViewTO nfilterViewTO)
	{
		super(context, ccEnc, nfilterViewTO);
		
		buttons = new ImageButton[36];
		maxInputLength = nfilterViewTO.getMinLength();
		returnPlainData = nfilterViewTO.isRandomized();
		keyboardMode = nfilterViewTO.getTimeout();
		upperCaseFlag = nfilterViewTO.isVibrate();	 
		
		inputBuffer		= new byte[maxInputLength]; 
		NFilterUtills.setContext(context);		
	}
	
	@Override
	public boolean checkDisplay(DisplaySizeManager displaySize)
	{
		// If connect() fails, the method stops before touching any view and returns false.
		if (!connect())
			return false;
		
		// The tooltip is added first, because addToolTip sets keypadLayout, which the tooltip
		// position code later measures.
		if(viewConfig.isVisible())
			addToolTip();

		// The combined margins of the five rows, shared by the height calculations here and in
		// layoutFunctionKeys.
		totalRowCount = getKeyMarginSum("row_1")+ getKeyMarginSum("row_2")+ getKeyMarginSum("row_3")+ getKeyMarginSum("row_4") +getKeyMarginSum("fun");
		keyHeight =  getRowHeight(displaySize, 5, totalRowCount);
 	 	keyWidth = displaySize.getKeyWidth();
 	 	keyMargin = displaySize.getKeyMargin();   
 	 			
		// The function keys are sized and wired before the first changeState, because
		// changeStateWithFlag sets the image on shiftButton, which bindFunctionKeys finds.
		layoutFunctionKeys(displaySize);
		bindFunctionKeys();
		
		// restoreAction keeps the initial lowerState and fills all 36 keys with the lower table
		// and fresh spacing. It does not clear the buffer.
		changeState(restoreAction);
 		  	 	
		// Example: a keyHeight of 100, a top bar of 80 and margin sums totalling 20 give 5*100 +
		// 80 + 20 = 600.
		totalKeypadHeight = keyHeight*5 + getViewHeight("nf_fun_top") + getKeyMarginSum("row_1")+ getKeyMarginSum("row_2")+ getKeyMarginSum("row_3")+ getKeyMarginSum("row_4") +getKeyMarginSum("fun");
		 
		return true;
	}
	
	private void addToolTip() 
	{
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		toolTipView     = new NFilterToolTipView(context);
		toolTipView.setLayoutParams(params);
		
		int resourceID;
		// With an "activity" hint the overlay goes into the "nf_char_activity" view. Otherwise it
		// goes into the view named by the subtitle, or into "nf_char_view" when the subtitle is
		// empty.
		if(viewConfig.getHint().equals("activity"))
		{
			resourceID = resources.getIdentifier("nf_char_activity", "id", resourcePackage);
			if(resourceID==0) 
				NFilterLOG.log("addTooltip", "not nf_char_activity");
		}else 
		{ 
			String subVid;
			if(viewConfig.getSubtitle().equals("")) subVid = "nf_char_view";
			else subVid = viewConfig.getSubtitle();
			
			resourceID = resources.getIdentifier(subVid,"id",resourcePackage);
			if(resourceID==0) 
				NFilterLOG.log("addTooltip", "not nf_char_view");
		}

		// A missing container leaves toolTipView null. The key touch handlers then skip the
		// tooltip, and the keypad still works.
		if(resourceID==0)
		{ 
			NFilterLOG.log("addTooltip", "not resourceID ::" +resourceID);
			toolTipView = null;
			return;
		}			
		
		keypadLayout = (RelativeLayout)activity.findViewById(resourceID);  
		keypadLayout.addView(toolTipView, params);
		
		// Outside activity mode, a background that should not take taps becomes non-clickable and
		// transparent.
		if(!viewConfig.getHint().equals("activity") && !backgroundClickable)
		{
			keypadLayout.setClickable(backgroundClickable);
			keypadLayout.setBackgroundColor(Color.TRANSPARENT); 
		}
		
		if(backgroundClickable && backgroundClickClose)
		{
			keypadLayout.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					// The check on the view ensures that only taps on the background itself, not
					// on child keys, hide the tooltip and send an interim result.
					if (view.equals(keypadLayout)) 
					{
						hideToolTip();
						returnResult(0);
					}
				}
			});
		} 
		
		layoutVersion = StringMisc.emptyIfBlank((String)keypadLayout.getTag());  
		NFilterLOG.log("addTooltip", "layout Version ::" + layoutVersion);
	}
	
	private void showToolTip(Bitmap bitmap, int[] pos) 
	{
		// pos comes from calcToolTipBounds in the order left, top, width, height.
		toolTipView.setVisibility(View.VISIBLE);
		toolTipView.setBitmap(bitmap);
		toolTipView.setX(pos[0]);
		toolTipView.setY(pos[1]);
		toolTipView.setBitmapWidth(pos[2]);
		toolTipView.setBitmapHeight(pos[3]); 
		
		int resIDBg = resources.getIdentifier("nf_btn_key_bg", "drawable", resourcePackage);
		if(keyBackgroundBitmap == null)
			keyBackgroundBitmap = BitmapFactory.decodeResource(context.getResources(), resIDBg);	
		toolTipView.setBgBitmap(keyBackgroundBitmap);

	} 
	 
	final void hideToolTip() 
	{
		toolTipView.setVisibility(View.GONE);
	} 

	
	private void layoutFunctionKeys(DisplaySizeManager displaySize)
	{
 	 	int keyWidthValue = displaySize.getKeyWidth();
		// The bottom height is based on six rows, while the character keys use five. Top bar keys
		// get 6/7 of it. For example, 140 - 140/7 = 120.
		int bottomKeyHeight = getButtonHeight(displaySize, 6, totalRowCount);
		
		int expand = keyWidthValue*2;
		// This local value shadows the keyHeight field, which is only set at the end of the
		// method.
		int keyHeight = bottomKeyHeight - (bottomKeyHeight/7); 
 		
		int resID = resources.getIdentifier("nf_fun_top", "id", resourcePackage);
		// 1. top view 
		RelativeLayout relativeLayout 	= (RelativeLayout) activity.findViewById(resID); 
		// When the top bar is disabled, it is hidden and its three keys are neither sized nor
		// given listeners.
		if(!viewTopLayoutable) {
			relativeLayout.setVisibility(View.GONE);
		}else {
			LinearLayout.LayoutParams funCLP = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
			funCLP.height = keyHeight;
			relativeLayout.setLayoutParams(funCLP);
		 
			resID = resources.getIdentifier("nf_fun_key_pre", "id", resourcePackage);
			ImageButton preBtn			= (ImageButton) activity.findViewById(resID); 
			RelativeLayout.LayoutParams  layoutParams			= (RelativeLayout.LayoutParams) preBtn.getLayoutParams();
			layoutParams.width  = expand;
			layoutParams.height = keyHeight;
			preBtn.setLayoutParams(layoutParams);
			// Both the previous and next keys only clear pendingText and send an interim result,
			// with timestamp 0, carrying the current input.
			preBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{   
					pendingText = ""; 
					returnResult(0);  
				} 
			}); 
				
			resID = resources.getIdentifier("nf_fun_key_next", "id", resourcePackage);
			ImageButton nextBtn			= (ImageButton) activity.findViewById(resID);
			layoutParams			= (RelativeLayout.LayoutParams) nextBtn.getLayoutParams();
			layoutParams.width  = expand;
			layoutParams.height = keyHeight;
			nextBtn.setLayoutParams(layoutParams);	
			nextBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{  
					pendingText = ""; 
					returnResult(0); 
				} 
			}); 
					
			resID = resources.getIdentifier("nf_fun_key_done", "id", resourcePackage);
			ImageButton doneBtn			= (ImageButton) activity.findViewById(resID);
			layoutParams			= (RelativeLayout.LayoutParams) doneBtn.getLayoutParams();
			layoutParams.width  = expand;
			layoutParams.height = keyHeight;
			doneBtn.setLayoutParams(layoutParams);
			// Sends a non-zero timestamp. returnResult then leaves out the text fields and only
			// marks completion. unusedFlag records a short input first.
			doneBtn.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{  
					pendingText = ""; 
					if(isInputIncomplete()) unusedFlag = true;   
					if(toolTipView != null) hideToolTip();
					returnResult(System.currentTimeMillis());
				} 
			});  
		}
		
		// The field is set again from five rows so that the character keys do not use the local
		// top bar height computed above.
		this.keyHeight	= getRowHeight(displaySize, 5, totalRowCount);
 	 	keyWidth = displaySize.getKeyWidth();
 	 	keyMargin = displaySize.getKeyMargin();  

	}
	
	private void bindFunctionKeys()
	{ 
		// In secure mode a GestureDetector is built with the listeners defined at the end of this
		// class.
		if(viewConfig.isSecure()) 
		{ 
			gestureDetector	= new GestureDetector(context, gestureListener);
			gestureDetector.setOnDoubleTapListener(doubleTapListener);  	
		  	 
		} 
		
		/* 1. delete button */
		LinearLayout.LayoutParams bottomLayoutParams	= new LinearLayout.LayoutParams(keyWidth+keyMargin, keyHeight);	
		
		// The delete key gets keyWidth + keyMargin as its width and the row's keyHeight, and keeps
		// the right margin from its layout.
		int resID = resources.getIdentifier("nf_fun_key_delete", "id", resourcePackage );  
		ImageButton contentDescription	= (ImageButton) activity.findViewById(resID);	
		bottomLayoutParams.rightMargin = ((LinearLayout.LayoutParams) contentDescription.getLayoutParams()).rightMargin;
		contentDescription.setLayoutParams(bottomLayoutParams); 
		contentDescription.setContentDescription("delete key");
	 
		// A click and a long click both remove one character through onInitialized.
		contentDescription.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onInitialized();
			}
		});
	 	// 롱 터치 사용시---------------------------------
		contentDescription.setOnLongClickListener(new View.OnLongClickListener() 
		{
			@Override
			public boolean onLongClick(View v) 
			{
				onInitialized();	
		 		return true;
			}
	    	
	    });

		// Returns false so the click and long click listeners still receive the event. Lifting the
		// finger only hides a visible tooltip.
		contentDescription.setOnTouchListener(new View.OnTouchListener() 
	    {
	    	@Override
			public boolean onTouch(View v, MotionEvent event) 
	    	{
	    		if(event.getAction()==MotionEvent.ACTION_UP && toolTipView != null)
	    		{
	    			hideToolTip();	
	    		}
				return false;
			}
	    	
	    }); 
		// 롱 터치 사용시---------------------------------------이상 	
		
		/* 2. replace button */ 
		resID = resources.getIdentifier("nf_fun_key_replace", "id", resourcePackage ); 
		ImageButton btnKeyReplace	= (ImageButton) activity.findViewById(resID);	
		bottomLayoutParams			= (LinearLayout.LayoutParams) btnKeyReplace.getLayoutParams();
		bottomLayoutParams.height	= keyHeight;
		btnKeyReplace.setLayoutParams(bottomLayoutParams);	
		btnKeyReplace.setContentDescription("replace key");   
		// Re-lays the current table with new spacing and, because the flag is true, clears
		// everything typed so far.
		btnKeyReplace.setOnClickListener(new View.OnClickListener() 	
		{
			@Override
			public void onClick(View v) 
			{
				changeStateWithFlag(restoreAction, true);  
			}
		});

		/* bottom done button */
		resID = resources.getIdentifier("nf_fun_bottom_key_done", "id", resourcePackage ); 
		ImageButton bottomDoneButton     = (ImageButton)activity.findViewById(resID);
		// The bottom done key may be absent from the layout. Like the top done key, it reports
		// completion with a timestamp.
		if(bottomDoneButton != null)
		{
			if(bottomDoneButtonable)
			{
				bottomDoneButton.setVisibility(View.VISIBLE);
				bottomLayoutParams = (LinearLayout.LayoutParams) bottomDoneButton.getLayoutParams();
				bottomLayoutParams.height  = keyHeight;
				bottomDoneButton.setLayoutParams(bottomLayoutParams);
				bottomDoneButton.setContentDescription("OK");
				
	 			bottomDoneButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pendingText = "";
						if(toolTipView != null) hideToolTip();
						returnResult(System.currentTimeMillis());
					}
				});
			}else{
				bottomDoneButton.setVisibility(View.GONE);
			}
		}  
		
		// 3. shift button 
		shiftButton = (ImageButton) activity.findViewById(resources.getIdentifier("nf_fun_key_shift", "id", resourcePackage));	
		// The shift key copies the delete key's right margin so the two side keys line up.
		LinearLayout.LayoutParams    funCLP    			= (LinearLayout.LayoutParams)contentDescription.getLayoutParams(); 
		LinearLayout.LayoutParams bottomShiftLayoutParams 		= new LinearLayout.LayoutParams(keyWidth+keyMargin, keyHeight);
		bottomShiftLayoutParams.rightMargin = funCLP.rightMargin;
		shiftButton.setLayoutParams(bottomShiftLayoutParams);
		shiftButton.setContentDescription("shift key");
		 
		// Outside secure mode, shift reacts to a click. In secure mode it reacts on touch down and
		// returns false so the event is not consumed.
		if(!viewConfig.isSecure()) 
		{
			shiftButton.setOnClickListener(new View.OnClickListener() 
			{
		        @Override
				public void onClick(View view) {
		                    // Shift works only between lower and shifted. On the special table
		                    // neither branch matches, and the press has no effect.
		                    if(currentState == lowerState) {
		                        changeState(shiftToggleAction);
		                        shiftButton.setImageResource(resources.getIdentifier("nf_btn_key_fun_shif_upper", "drawable", resourcePackage));
		                    } else if(currentState == shiftUpperState) {
		                        changeState(shiftToggleAction);  
		                        try	{
		                        	shiftButton.setImageResource(resources.getIdentifier( "nf_btn_key_fun_shif","drawable",resourcePackage));
		                        }catch(Exception e) {
		                       		NFilterLOG.log("shiftButton", e.getMessage());
		                        }
		                    } 
		            }
	    	}); 
		}else
		{
			shiftButton.setOnTouchListener(new View.OnTouchListener() 
			{
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) 
				{  
	                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) 
	                {
	    				if(currentState == lowerState) 
	    				{
	    					changeState(shiftToggleAction);
	    					shiftButton.setImageResource(resources.getIdentifier("nf_btn_key_fun_shif_upper", "drawable", resourcePackage));
	    				}else if(currentState == shiftUpperState){
	    					changeState(shiftToggleAction);  
	    					try{ 
	    						shiftButton.setImageResource(resources.getIdentifier( "nf_btn_key_fun_shif","drawable",resourcePackage));
	    						
	    					} catch(Exception e) {
	    						NFilterLOG.log("shiftButton", e.getMessage());
	    					} 
	    				}  
	                }
					return false;
				}
			});
		}
		
	 
		// 4. special char 
		resID = resources.getIdentifier("nf_fun_key_special", "id", resourcePackage ); 
		ImageButton specialBtn			= (ImageButton) activity.findViewById(resID);	
		specialBtn.setContentDescription("special key");
		bottomLayoutParams				= (LinearLayout.LayoutParams) specialBtn.getLayoutParams();
		bottomLayoutParams.height		= keyHeight;
		
		// With two rows configured, the special and space keys are hidden.
		int row = viewConfig.getRows();
		if(row == 2) {
			specialBtn.setVisibility(View.GONE);
		}else{
			specialBtn.setLayoutParams(bottomLayoutParams);
			specialBtn.setOnClickListener(new View.OnClickListener() 
			{ 
				@Override
				public void onClick(View view) 
				{   
					if(currentState != specialState) changeState(specialState); 
					else
					{    
						changeState(restoreAction);
					} 
				}
			});
		}
		

		// 5. change keyboard 
		resID = resources.getIdentifier("nf_fun_key_change", "id", resourcePackage ); 
		ImageButton changeButton			= (ImageButton) activity.findViewById(resID);	
		changeButton.setContentDescription("change key");
		bottomLayoutParams				= (LinearLayout.LayoutParams) changeButton.getLayoutParams();
		bottomLayoutParams.height		= keyHeight; 		
		
		// Evaluated as (row == 2 && scale != 0) || keyboardMode == noShiftState. Either condition
		// hides the change key.
		if(row == 2 && viewConfig.getScale() != 0 || keyboardMode == noShiftState ) {
			changeButton.setVisibility(View.GONE);	
		}else{
			changeButton.setLayoutParams(bottomLayoutParams); 
			changeButton.setOnClickListener(new View.OnClickListener() 	
			{
				@Override
				public void onClick(View v) 	
				{   
					changeState(lowerToggleAction);
				}
			});
		} 
		

		// 6. space char
		resID = resources.getIdentifier("nf_fun_key_space", "id", resourcePackage ); 
		ImageButton keySpace			= (ImageButton) activity.findViewById(resID);	
		keySpace.setContentDescription("space bar");
		bottomLayoutParams				= (LinearLayout.LayoutParams) keySpace.getLayoutParams();
		bottomLayoutParams.height		= keyHeight;	
		
		if(row == 2) {
			keySpace.setVisibility(View.GONE);	
		}else{
			keySpace.setLayoutParams(bottomLayoutParams);
			keySpace.setTag(" ");
			keySpace.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View view) 
				{
					// Ignored once the buffer is full. The space adds a character without the
					// completion check that character keys do.
					if(!isInputIncomplete()) return;
					
					inputIndex++;
					// The tag is " ", so the encrypted space goes into the next slot directly,
					// without going through decodeTagBytes.
					inputBuffer[inputIndex] = NFilterUtills.getInstance().encrypt("1234567890", ((String) view.getTag()).getBytes())[0];
					returnResult(0);
				}
			});	
		}
 
	}
	
	/**
	 * Removes the last character: zeroes its slot, moves inputIndex back one and sends an interim
	 * result.
	 */
	@Override
	protected void onInitialized() 
	{		
		try
		{
			// Does nothing on empty input (inputIndex -1). Any exception is caught and ignored.
			if(inputIndex > -1)
			{
				if(viewConfig.getIndex() != 0)
					fullInputFlag = true;
				
				inputBuffer[inputIndex] = 0;
				inputIndex--;
				returnResult(0);			
			}	
		} catch (Exception e){
		}
	}
	
	private void changeState(long state) 
	{
		changeStateWithFlag(state, false);	
	}
  
	// 키패드 변환
	private void changeStateWithFlag(long state, boolean replaceFlag) 
	{ 
		NFilterLOG.log("change", "=============");
		
		// 현재상태, 클릭된 버튼상태, 스케일 값 
		
		if(state != specialState)  
		{ 															// 스케일 타입, 클릭이 되어진 버튼값
			// Scale 2 pins the keypad to the shifted table. For example, restoreAction from
			// lowerState sets currentState to shiftUpperState, and the restore branch then loads
			// the upper or shifted table with "nf_u". Scale 1 sends requests from lower or special
			// back to the lower table.
			if(viewConfig.getScale() == 2 && currentState == specialState && state == lowerToggleAction) {
				state = restoreAction;
				currentState = shiftUpperState;
			}
			else if(viewConfig.getScale() == 2 && state == lowerToggleAction) {
				state = restoreAction;
				currentState = shiftUpperState;
			} 
			else if(viewConfig.getScale() == 2 && currentState == lowerState) currentState = shiftUpperState;	
			
			else if(viewConfig.getScale() == 1 && currentState == specialState && state == lowerToggleAction) {
				state = lowerToggleAction;
				currentState = lowerState;
			}
			else if(viewConfig.getScale() == 1 && currentState == lowerState)		  {
				state = lowerToggleAction;
				currentState = lowerState;
			}
		}   
		
		// 버튼상태 할당(현재 상태변수, 교체 키패드, 이미지 접두어) 
		String[][] idxSet = null;							// 심볼에 대한 키 패드 맵
		String prefix = "";								// 이미지 접두어
		boolean replaceKey = true;								// 키 배치 재설정 여부
		
		int row = viewConfig.getRows();		
		// With two rows, a special request turns into a restore. The recursive call does all the
		// work, and this call then reaches replaceKeys with a null table, which returns at once.
		if(state == specialState) 
		{
			if(row != 2)
			{
				currentState = specialState;
				idxSet = specialCharSet;
				prefix = "nf_s";
				replaceKey = true;	
			}else{
				changeState(restoreAction);
			}
		}
		else if(state == lowerToggleAction) 
		{
			if(currentState == lowerState || currentState == shiftUpperState) 
			{
				currentState = lowerState;
				idxSet = lowerCharSet;
				prefix = "nf_l";
				replaceKey = true; 
			}else if(currentState == specialState) 
			{
				currentState = lowerState;
				idxSet = lowerCharSet;
				prefix = "nf_l";
				replaceKey = true; 
			}

		} 
		else if(state == shiftToggleAction) 
		{
			// Shift keeps the current key margins (replaceKey false) and only swaps tags and
			// images. From special, no table is chosen and nothing changes.
			replaceKey = false;
			if(currentState == lowerState || currentState == shiftUpperState) 
			{
				currentState = currentState == lowerState ? shiftUpperState : lowerState;
				idxSet = currentState == lowerState ? lowerCharSet : (upperCaseFlag ? upperCharSet : shiftedCharSet);
				prefix = currentState == lowerState ? "nf_l" : "nf_u";
				replaceKey = false; 
			} 
		} 
		else if(state == restoreAction) 
		{
			if(currentState == lowerState || currentState == shiftUpperState) 
			{
				idxSet = currentState == lowerState ? lowerCharSet : (upperCaseFlag ? upperCharSet : shiftedCharSet);
				prefix = currentState == lowerState ? "nf_l" : "nf_u";
				replaceKey = true; 
			}else if(currentState == specialState) 
			{
				idxSet = specialCharSet;
				prefix = "nf_s";
				replaceKey = true; 
			} 
		} 
		
		if(currentState == shiftUpperState) 
		{
			shiftButton.setImageResource(resources.getIdentifier("nf_btn_key_fun_shif_upper", "drawable", resourcePackage ));
		}else{  
			try {
				shiftButton.setImageResource(resources.getIdentifier("nf_btn_key_fun_shif", "drawable", resourcePackage ));	
			} catch (Exception e) {
			}  
		}
 
		// Must be set before replaceKeys, which reads the field to decide whether to clear the
		// input.
		replaceKeyFlag = replaceFlag;
		NFilterLOG.log("change", "_REPLACE_KEY >> " + replaceKeyFlag);		
		replaceKeys(idxSet, prefix, replaceKey);  
		
	}
  

	/**
	 * Builds the drawable name for key (x, y). The special table uses prefix plus key number, for
	 * example "nf_s12". The other tables use prefix plus the lower-table letter, for example
	 * "nf_u" + "q" = "nf_uq".
	 */
	private void replaceKeyImage(String[][] idxSet, String prefix, int keyOrder, int x, int y)
	{
		if(idxSet == null) 
		{
			NFilterLOG.log("changeResources", "char set null ::" +  prefix);
			return;
		}


		String target = ""; 
		if(currentState == specialState) 
		{
			target = prefix + String.valueOf(keyOrder);			
		}else {
			target = prefix + lowerCharSet[x][y];  
		}
			

		int resID = resources.getIdentifier(target, "drawable", resourcePackage );
		
		// The fallback covers only the top row (keyOrder < 10) in the lower or shifted states.
		// Shifted without upperCaseFlag uses "nf_s" plus the key number, for example "nf_s3".
		// Otherwise it uses "nf_n" plus the table entry, for example "nf_n5".
		if(resID <= 0) 	
		{ 	
			try{
				if((currentState == lowerState || currentState == shiftUpperState) && keyOrder < 10 ) 
				{
					String fallbackPrefix = currentState == lowerState || (currentState == shiftUpperState && upperCaseFlag) ? "nf_n" : "nf_s";
					if(currentState == shiftUpperState && !upperCaseFlag) 
						target = fallbackPrefix + String.valueOf(keyOrder); 
					else
						target = fallbackPrefix + idxSet[x][keyOrder];
					
					resID = resources.getIdentifier(target, "drawable",resourcePackage);
					if(resID <= 0) 
						NFilterLOG.log("changeResources", "not found resource 1: " + fallbackPrefix + idxSet[x][y]);		
				}

			}catch (Exception e) {}  
		}  
		
		// When decoding the image runs out of memory, the code requests garbage collection and
		// logs heap figures. The key keeps its previous image.
		try 
		{
			buttons[keyOrder].setImageResource(resID);	
		} catch (OutOfMemoryError e) 
		{
			System.gc(); 
			
			Log.e("nFilter", "e :" + e.getMessage());
			Log.d("nFilter","getNativeHeapSize : " + Debug.getNativeHeapSize());
			Log.d("nFilter","getNativeHeapFreeSize : " + Debug.getNativeHeapFreeSize());
			Log.d("nFilter","getNativeHeapAllocatedSize : " + Debug.getNativeHeapAllocatedSize());
		
			
			Log.d("nFilter", "TOTAL MEMORY : " + Runtime.getRuntime().totalMemory()/1048576 + "MB");
			Log.d("nFilter", "MAX MEMORY : " + Runtime.getRuntime().maxMemory()/1048576 + "MB");
			Log.d("nFilter", "FREE MEMORY : " + Runtime.getRuntime().freeMemory()/1048576 + "MB");
			Log.d("nFilter", "FREE MEMORY : " + Runtime.getRuntime().freeMemory());	
			Log.d("nFilter", "ALLOCATION MEMORY : " + ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1048576) + "MB");
		}
		
	}

		
	private void styleReplaceKey(final int keyOrder, int[] keyPos, int idx)
	{
		ImageButton textButton = buttons[keyOrder]; 
		 
		// Every key gets weight 1 and the row height, and its margins are reset before any random
		// gap is added.
		replaceLayoutParams = ((LinearLayout.LayoutParams)textButton.getLayoutParams());
		replaceLayoutParams.weight = 1;
		replaceLayoutParams.height = keyHeight;
		
		if(!rightMarginSaved)
		{
			if (defaultReplaceRightMargin == 0) 
			{
				defaultReplaceRightMargin = replaceLayoutParams.rightMargin; 
			}
			
			rightMarginSaved = true;
			NFilterLOG.log("NFilterCharUtil replaceResources >>", "replaceResRightMargin >> " + defaultReplaceRightMargin);
		}
		
		float random = 0;		
		int margin = 0; 
 
		
		replaceLayoutParams.leftMargin = 0;
		replaceLayoutParams.rightMargin = defaultReplaceRightMargin;  
		 
		// The gap equals keyMargin times the number of times column idx appears in keyPos. Random
		// is 0, 1 or 2, and random/2 is 0 for two of those values, so the gap goes on the right
		// about two times in three. For example, keyMargin 4 with two matches gives 8.
		if ((margin = countOccurrences(keyPos, idx)) != 0) 	// 중복키 갯수 파악
		{ 
			random = (int) (Math.random() * 3);
			if ( ((int)random / 2) == 0) 
			{	// 양쪽 떨어져 있는 중복키 랜덤 처리
				replaceLayoutParams.rightMargin = keyMargin * margin;			
			}
			else
			{
				replaceLayoutParams.leftMargin  = keyMargin * margin;					
			}	
		}
		else 
		{
			replaceLayoutParams.rightMargin = defaultReplaceRightMargin;
		}
		
		textButton.setLayoutParams(replaceLayoutParams);	
		textButton.setOnClickListener(new View.OnClickListener()  
		{

			@Override
			public void onClick(View view) 	
			{  
				// 입력 완료시 추가 터치 방지
				if(!isInputIncomplete()) return;
				
				inputIndex++;
				// Stores the first byte of the encrypted character at the next slot, then reports
				// the new input.
				inputBuffer[inputIndex] = NFilterUtills.getInstance().encrypt("1234567890", decodeTagBytes(view.getTag()))[0];
				returnResult(0);
				
				// After the last slot is filled, the tooltip is hidden and a completion result
				// with a timestamp follows the interim one.
				if(inputIndex+1 == maxInputLength) 
				{ 
					if(toolTipView != null) hideToolTip(); 
					returnResult(System.currentTimeMillis()); 
				} 
					
				// 특수문자 심볼을 원래값으로 
				if(keyboardMode==defaultStateA && currentState == specialState)  
					changeState(restoreAction);
				
				if(currentState == shiftUpperState) 
					changeState(shiftToggleAction);
			} 
		});

		// Shows a preview of the pressed key on touch down and hides it on touch up. Returns false
		// so the click listener above still runs.
		buttons[keyOrder].setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) 
			{
				if(toolTipView == null) 
					return false;
				
				if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) 
				{
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getKeyImageId(view, keyOrder));
					showToolTip(bitmap, calcToolTipBounds(view)); 
				}else if(motionEvent.getAction() == MotionEvent.ACTION_UP) 
				{
					hideToolTip();   
				}  
				return false;
			}
		});

	}
		
	/**
	 * True until the typed length reaches maxInputLength. For example, with a maximum of 18 and
	 * inputIndex 17 it returns false.
	 */
	final boolean isInputIncomplete()
	{
		 return maxInputLength != inputIndex+1;
	} 
	
	/**
	 * Chooses the preview drawable. Top row keys (keyOrder ≤ 9) use "nf_n", or "nf_s" when shifted
	 * without upperCaseFlag. Other keys use "nf_l" or "nf_u". The special table always uses "nf_s"
	 * plus the key number.
	 */
	private int getKeyImageId(View view, int keyOrder) 
	{ 
		String prefix = "";
		if(currentState == lowerState) {
			if (keyOrder > 9) prefix = "nf_l";else prefix = "nf_n";  
			 
		}else if(currentState == shiftUpperState) {
			if(upperCaseFlag) {
				if (keyOrder > 9) prefix = "nf_u";else prefix = "nf_n";
				 
			}else{
				if (keyOrder > 9) prefix = "nf_u";else prefix = "nf_s";	
				 
			}
			
		}else if(currentState == specialState) {

			prefix = "nf_s";
		}
		
		byte[] idxByte = null;
		if(prefix.equals("nf_s")) {
			idxByte = (new StringBuilder(String.valueOf(keyOrder))).toString().getBytes(); 
		}else{
			// Otherwise the key's character is lowercased. For example, tag "1,2" in the shifted
			// state with upperCaseFlag gives "E", and so "nf_ue".
			idxByte = decodeTagBytes(view.getTag());
		}
		
		String idxText	= new String(idxByte).toLowerCase(); 
		int resID = resources.getIdentifier(prefix+idxText, "drawable", resourcePackage);	 
		
 		return resID;
	}

	/**
	 * Splits the tag "x,y" into row and column and returns that entry of the table for
	 * currentState, or null when no state matches.
	 */
	private byte[] decodeTagBytes(Object tag)
	{
		String[] split = ((String)tag).split(",");
		
		if(currentState == lowerState)
			return lowerCharSet[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
		else if(currentState == shiftUpperState)
			return upperCaseFlag ? upperCharSet[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes()  : shiftedCharSet[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
		else if(currentState == specialState)
			return specialCharSet[Integer.parseInt(split[0])][Integer.parseInt(split[1])].getBytes();
		else 
			return null;	
	}
	
	private void replaceKeys(String[][] idxSet, String prefix, boolean replaceKey)
	{ 
		if (idxSet == null)
		{				 
			NFilterLOG.log("replace", "chars null :: " + currentState);
			return;
		} 
		
		
		byte[] temp = null;
		int[] keyPos = null;
		
		int keyOrder = 0;
		// These counts must match the row lengths of all four tables. rowKeyNo gives the first
		// argument that loadKeyOrder passes on for each row.
		int[] rowsPerLine	= {10, 10, 9, 7};
		int[] rowKeyNo		= {2,2,4,2};
 
		int row = rowsPerLine.length;
		
		for (int x = 0; x < row; x ++) 
		{
			keyPos = loadKeyOrder(rowKeyNo[x], rowsPerLine[x]);
			// keyOrder keeps counting across rows, from 0 to 35. Keys are found the first time by
			// the ids "nf_key_1" to "nf_key_36".
			for (int y = 0; y < rowsPerLine[x]; y++, keyOrder ++) 
			{	
				// 버튼 로딩
				if (buttons[keyOrder] == null) 
				{ 
					int resID = resources.getIdentifier("nf_key_" + (keyOrder+1), "id", resourcePackage );
					buttons[keyOrder] = (ImageButton)activity.findViewById(resID);		
				} 
				// The tag holds only the position. The content description is set from the decoded
				// character of the current table.
				buttons[keyOrder].setTag(x + "," + y);  
				temp = decodeTagBytes(buttons[keyOrder].getTag());  
				buttons[keyOrder].setContentDescription(new String(temp));  
							
				replaceKeyImage(idxSet, prefix, keyOrder, x, y);
						
				if (replaceKey)
				{
					styleReplaceKey(keyOrder, keyPos, y);
				}
			
			}
		}


		// Set by the replace key. It zeroes the used slots, empties the input and notifies the
		// listeners.
		if (replaceKeyFlag)
		{  
			for(int i=0; i<=inputIndex; i++)	inputBuffer[i] = 0;

			inputIndex = -1;				// 버퍼 초기화
			returnResult(0);  
			return;		
		}  
	}
 
	
	private int[] loadKeyOrder(int totalKeyTemp , int totalKey)
	{
		// The bytes returned for (totalKeyTemp - 1, totalKey - 1) are read as unsigned values. For
		// example, byte -3 becomes 253. They are sorted ascending, and styleReplaceKey counts
		// matches against a column index.
		byte[] keys =  ip.getPaddedData(totalKeyTemp - 1, totalKey - 1);
		
		int[] keyPos = new int[keys.length]; 
		
		for(int x=0; x<keys.length; x++) 
			keyPos[x] = keys[x] & 0x000000FF; // byte 값을 int 값 변환
		
		Arrays.sort(keyPos);	
		
		return keyPos;
	}
 
	
	/**
	 * Each listener gets its own NFilterTO. Timestamp 0 is an interim update that carries the
	 * input, and a non-zero timestamp only signals completion.
	 */
	private void returnResult(long timestamp)
	{
		NFilterLOG.log("NFilterCharUtil  resultReturn", "================resultReturn==============");
		int size = listeners.size();
		for(int i = 0; i < size; i++)
		{
			NFilterOnClickListener listener = listeners.elementAt(i); 
			NFilterTO result	 = new NFilterTO();
			result.setData(viewConfig.getEncryptedData());
			result.setDeadline(6868156910171058480L);				
			result.setTimestamp(timestamp);
 
			if (timestamp == 0) {
				if (inputIndex != -1) {
					// Copies the filled slots, decrypts them and encrypts them again as a string.
					// ip then encodes that string and prefixes it with its key string. type is the
					// typed length.
					byte[] temp = new byte[inputIndex + 1];
					for (int x = 0; x < inputIndex + 1; x++) {
						temp[x] = inputBuffer[x];
					}
					NFilterUtills util = NFilterUtills.getInstance();

					byte[] plainData = util.decrypt("1234567890", temp);
					String encrypted = util.encryptToString("1234567890", plainData);
					byte[] encData = util.encryptDefault(encrypted);
					String enc_base64 = ip.encodeToString(encData);
					result.setText(ip.getKeyString() + enc_base64);
					result.setType(inputIndex + 1);
					
					// The label is a random string of the same length, so a display can show a
					// placeholder of the right size.
					String plain = randomString(inputIndex + 1);
					result.setLabel(plain);
					result.setEncrypted(encrypted);
					
					if(returnPlainData)// 평문 데이터 셋
						result.setKey(encrypted);

					result.setEnabled(fullInputFlag);
					// 보안 처리
					for (int j = 0; j < encData.length; j++) {
						encData[j] = 0;
					}

				} else {
					// With no input, every text field is blank and type is 0.
					NFilterLOG.log("resultReturn", "setPlainData null");
					result.setText("");
					result.setType(0);
					result.setLabel("");
					result.setEncrypted(null);
				}

			}
			listener.onClick(result);
		}
	}

	 
	/**
	 * Counts matches. For example, keyPos {3, 3, 7} with idx 3 gives 2.
	 */
	private int countOccurrences(int[] keyPos, int idx)
	{
		int replaceNum = 0;
		
		for (int compareIdx = 0; compareIdx < keyPos.length; compareIdx++)
		{
			if (keyPos[compareIdx] == idx)
			{
				replaceNum++;
			}
		}  
		
		return replaceNum;
	}
	
	public int[] calcToolTipBounds(View view) 
	{		
		int[] coords = new int[2];
		// Uses the key's position on screen. The horizontal rules keep the tooltip within 10
		// pixels of the display edges.
		view.getLocationOnScreen(coords);

		Rect rec = new Rect(coords[0], coords[1], coords[0] + view.getWidth(), coords[1] + view.getHeight());

		keypadLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);	
		int keypadWidth = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
 
		int left = 0;
		// Near the right edge the tooltip moves left by half the key width plus 5, near the left
		// edge it sits at 5, and otherwise it moves left by a third. For example, a key at 100
		// that is 60 wide gives 80.
		if((rec.left+view.getWidth())>keypadWidth-10) left= rec.left - (view.getWidth()/2) -5;
		else if(rec.left<10) left= 5;
		else left= rec.left - (view.getWidth()/3);
	
		
		// The tooltip sits two key heights above the key, plus the gravity offset, or 20 when
		// gravity is 0. It is 1.5 times the key's size.
		int offset = viewConfig.getGravity()==0 ? 20: viewConfig.getGravity();	
		int top = rec.top - (view.getHeight()*2)  - offset;				
		int width = view.getWidth() + (view.getWidth()/2); 
		int height = view.getHeight() + (view.getHeight()/2);
		
		return new int[] {left, top, width, height};	 
	}
	
	/**
	 *	랜덤문자열 생성.
	 */
	private String randomString(int length)
	{ 
		String random = "";

		for(int i = 0; i < length; i++)
		{
			// Each character is drawn independently and uniformly from randomCharPool. A length of
			// 0 returns an empty string.
			int ran = (int)(Math.random() * randomCharPool.length);
		
			
			if(random.equals("")) random = randomCharPool[ran];
			else                  random = random + randomCharPool[ran];  
		}
		
		return random;
	}   
	
	/**
	 * onDown, onScroll and onFling return true, which consumes those gestures. Single taps return
	 * false.
	 */
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() 
	{ 
		@Override
		public boolean onSingleTapUp(MotionEvent e) 
		{
			return false;
		} 
		
		@Override
		public void onShowPress(MotionEvent motionEvent) 
		{
		}
		
		@Override
		public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) 
		{
			return true;
		}
		@Override
		public void onLongPress(MotionEvent motionEvent) 
		{
		}
		@Override
		public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) 
		{
			return true;
		}

		@Override
		public boolean onDown(MotionEvent event) 
		{ 
			return true;
		}

	};


	/**
	 * A double tap is consumed. The double tap event and a confirmed single tap are not.
	 */
	private GestureDetector.OnDoubleTapListener doubleTapListener = new GestureDetector.OnDoubleTapListener()
	{
		@Override
		public boolean onDoubleTap(MotionEvent e) 
		{  
			return true;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) 
		{
			return false; 
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) 
		{ 
			return false;
		}
	};
	
} // end of NFilterCharUtil.java
