/*
 * Runs an on-screen numeric keypad whose ten key images are shuffled into positions taken from ip
 * and that records each tap without keeping the tapped label in plain form. checkDisplay must run
 * first: it finds the layout views by resource name, sizes the rows and top bar, wires the delete
 * and replace keys and deals the first shuffle. Each tap stores one byte from encrypting the key's
 * label, plus a random digit string holding the key's position. The strings are joined into
 * viewConfig's salt, and every change is reported to all registered listeners through
 * notifyListeners.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtills;

/**
 * @see NFilterCommonUtil
 */
public class NFilterNumUtil extends NFilterCommonUtil {

	// Scrambling Key 값
	private final int keyCount = 10;
	private ImageButton deleteButton;
	private ImageButton replaceButton;
	protected int inputLength;
	
	/**
	 * Holds one random digit string per accepted tap, in tap order; the salt is these strings
	 * joined for slots 0 to entryCount-1.
	 */
	protected String[] entries = null;
	/**
	 * Holds, per accepted tap, the first byte of the encrypted key label; a freed slot is set to
	 * -1.
	 */
	protected byte[] encodedDigits = null;
	/**
	 * Counts the filled slots in entries and encodedDigits, from 0 up to maxLength; taps are
	 * ignored once it reaches maxLength.
	 */
	protected int entryCount = 0;
	/**
	 * Both constructors replace this default with getMinLength(), which also sets the length of
	 * both input arrays.
	 */
	protected int maxLength = 18;

	/**
	 * Set in checkDisplay from the screen size, then applied to every digit key and both function
	 * keys.
	 */
	private int keyHeight = 50;
	protected LinearLayout.LayoutParams keyLayoutParams = null;

	protected String[] digitLabels = {"0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9"};
	private int rowsHeight = 0;
	/**
	 * Set to true when a deletion happens while viewConfig.getIndex() is not 0, reset by any digit
	 * tap, and passed to listeners through setEnabled.
	 */
	boolean modified = false;
	/**
	 * Only the resource-name constructor sets this, from isRandomized(); when true, listeners also
	 * get the decrypted input string as the key.
	 */
	protected boolean maskInput = false;
	LinearLayout keypadLayout;

	/**
	 *
	 * @param currentActivity 현재 activity의 정보
	 * @param currentViewTO nFilter 설정 정보
	 */
	public NFilterNumUtil( Context currentActivity, NFilterViewTO currentViewTO ) {

		super( currentActivity, currentViewTO );
		maxLength = currentViewTO.getMinLength();
		// Slots are filled lazily in applyKeyImages when a key is first shown.
		buttons = new ImageButton[keyCount];

		entries = new String[maxLength];
		encodedDigits = new byte[maxLength];

		NFilterUtills.setContext(currentActivity);
	}

	/**
	 *
	 * @param currentActivity 현재 activity의 정보
	 * @param resourceName 리소스 이름
	 * @param currentViewTO nFilter 설정 정보
	 */
	public NFilterNumUtil(Context currentActivity, String resourceName, NFilterViewTO currentViewTO ) {

		super( currentActivity, resourceName, currentViewTO );
		maxLength = currentViewTO.getMinLength();
		buttons = new ImageButton[keyCount];

		entries = new String[maxLength];
		encodedDigits = new byte[maxLength];
		// The other constructor leaves maskInput false.
		maskInput = currentViewTO.isRandomized();

		NFilterUtills.setContext(currentActivity);
	}

	@Override
	public boolean checkDisplay(DisplaySizeManager dsm) {
		// If connect() fails, no view is looked up and the keypad is never built.
		if( !connect() )
			return false;

		String keypadViewName = "nf_num_view";
		int resourceID 		= resources.getIdentifier( keypadViewName, "id", resourcePackage );
		NFilterLOG.log("addTooltip", "resourceID ::" + resourceID);
		keypadLayout 		= (LinearLayout) activity.findViewById( resourceID );
		NFilterLOG.log("NFilterNumUtil", "backgroundClickable ::"+backgroundClickable );
		// Outside "activity" mode, when the background is not clickable, it becomes transparent
		// and loses clickability.
		if(!viewConfig.getHint().equals("activity") && !backgroundClickable){
			//nFilter 화면 전체 배경 터치 블락
			keypadLayout.setClickable( backgroundClickable );
			if(!backgroundClickable){
				keypadLayout.setBackgroundColor(Color.TRANSPARENT);
			}
		}
		// A background tap only hides the keypad with GONE; the entered input is kept.
		if(backgroundClickable && backgroundClickClose){
			keypadLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					keypadLayout.setVisibility(View.GONE );
				}
			});
		}
		
		int rows 			= 4;
		// Adds the margins of the four rows row_np1 to row_np4, so getRowHeight can split what
		// remains of the height.
		rowsHeight 			= getKeyMarginSum( "row_np" + 1 ) + getKeyMarginSum( "row_np" + 2 ) + getKeyMarginSum( "row_np" + 3 ) + getKeyMarginSum( "row_np" + 4 );
		keyHeight 			= getRowHeight( dsm , rows , rowsHeight );
		
		// setup top bar
		layoutTopBar(dsm);
		setupFunctionKeys();
		setKeyMatrix( getKeyMatrix(),true );

		return true;
	}

	/**
	 * TopBar와 그 버튼들의 크기를 조절하는 함수
	 */
	private void layoutTopBar(DisplaySizeManager dsm) {

		int keyWidth = dsm.getKeyWidth();
		int topBarHeight 	= getButtonHeight( dsm ,  5 , rowsHeight);
		// Rounds half the key width up, e.g. a width of 101 gives 101 - 50 = 51.
		int halfButtonWidth = keyWidth-(keyWidth/2);
		int buttonHeight 	= topBarHeight - 10;
		
		RelativeLayout topLayout 	= (RelativeLayout) activity.findViewById( resources.getIdentifier( "nf_fun_np_top", "id", resourcePackage ) );
		// A hidden top bar also means its three buttons never get listeners.
		if(!viewTopLayoutable) {
			topLayout.setVisibility( View.GONE );
		} else {
			/**
			 * topLayout size 설정
			 */
			LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
			topLayoutParams.height 						= buttonHeight;
			topLayout.setLayoutParams( topLayoutParams );



			/**
			 * 'pre' 버튼 크기 / 위치 설정 & onClickListener 등록
			 */
			ImageButton amountButton = (ImageButton) activity.findViewById( resources.getIdentifier( "nf_fun_key_np_pre", "id", resourcePackage ) );
			RelativeLayout.LayoutParams amountButtonParams = (RelativeLayout.LayoutParams) amountButton.getLayoutParams();
			amountButtonParams.width = halfButtonWidth;
			amountButtonParams.height = buttonHeight;
			amountButton.setLayoutParams( amountButtonParams );
			amountButton.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick( View v ) {
					// A nonzero timestamp means listeners get only the data, deadline and
					// timestamp when there is input, or cleared fields when there is none.
					notifyListeners(7265331176354107495L);
				}
			} );


			/**
			 * 'next' 버튼 크기 / 위치 설정 & onClickListener 등록
			 */
			ImageButton maxLenButton = (ImageButton) activity.findViewById( resources.getIdentifier( "nf_fun_key_np_next", "id", resourcePackage ) );
			RelativeLayout.LayoutParams maxLenButtonParams = (RelativeLayout.LayoutParams) maxLenButton.getLayoutParams();
			maxLenButtonParams.width = halfButtonWidth;
			maxLenButtonParams.height = buttonHeight;
			maxLenButton.setLayoutParams( maxLenButtonParams );
			maxLenButton.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick( View v ) {
					notifyListeners(660169175562888022L);
				}
			} );


			/**
			 * 'done' 버튼 크기 / 위치 설정 & onClickListener 등록
			 */
			ImageButton stateButton = (ImageButton) activity.findViewById( resources.getIdentifier( "nf_fun_key_np_done", "id", resourcePackage ) );
			RelativeLayout.LayoutParams stateButtonParams = (RelativeLayout.LayoutParams) stateButton.getLayoutParams();
			stateButtonParams.width = halfButtonWidth;
			stateButtonParams.height = buttonHeight;
			stateButton.setLayoutParams( stateButtonParams );
			stateButton.setOnClickListener( new OnClickListener() {
				@Override
				public void onClick( View v ) {
					notifyListeners(-5743565934200411539L);
				}
			} );
		}

	}


	/**
	 * Keypad의 삭제 버튼과 재배치 버튼에 대한 설정 및 등록
	 */
	private void setupFunctionKeys() {

		// 삭제 버튼
		deleteButton = (ImageButton) activity.findViewById( resources.getIdentifier( "nf_np_fun_key_delete", "id", resourcePackage ) );
		deleteButton.setContentDescription("delete key");
		// The keyLayoutParams field is reassigned on each key, so it holds whichever view's params
		// were set last.
		keyLayoutParams = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		keyLayoutParams.height = keyHeight;
		deleteButton.setLayoutParams( keyLayoutParams );

		// 삭제 버튼의 onClickListener 재정의
		deleteButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// A short click removes only the last entry.
				onInitialized();
			}
		} );

		deleteButton.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Drops any queued message 0 before sending one, so a long press never leaves two
				// queued.
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
				return true;
			}
		});

		// Returns false, so click and long-click handling still run after this listener.
		deleteButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch(event.getAction())
				{
				case MotionEvent.ACTION_CANCEL:

					handler.removeMessages(0);
					break;
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_UP:

					// On release or cancel, queued message 0 is removed so nothing sent by the
					// long press stays pending.
					handler.removeMessages(0);
					break;
				}
				return false;
			}
		});

		// 재배치 버튼
		replaceButton = (ImageButton) activity.findViewById( resources.getIdentifier( "nf_np_fun_key_replace", "id", resourcePackage ) );
		replaceButton.setContentDescription("replace key");
		keyLayoutParams = (LinearLayout.LayoutParams) replaceButton.getLayoutParams();
		keyLayoutParams.height = keyHeight;
		replaceButton.setLayoutParams( keyLayoutParams );

		// 재배치 버튼의 onClickListener 재정의
		replaceButton.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Reshuffles the key images and wipes all input.
				setKeyMatrix( getKeyMatrix(),true );
			}
		} );

	}


	/**
	 * 입력 중인 데이터의 마지막 한 자리를 지우는 Hook 함수
	 */
	@Override
	protected void onInitialized() {

		// Does nothing when no digit has been entered.
		if( entryCount-1 != -1 ){

			entries[entryCount -1] = null;
			encodedDigits[entryCount -1] = -1;


			if( entryCount > 0 ) {
				entryCount--;
			}
			if( viewConfig.getIndex() != 0 )
				modified = true;

			// Rebuilds the salt from the remaining entries, so it always matches
			// entries[0..entryCount-1].
			String inputedData = "";
			for( int i = 0; i < entryCount; i++ ) {

				if (entries[i].equals(null)) {
					NFilterLOG.log("nFilter", "\uc798\ubabb\ub41c \uc554\ud638\ud654 \uac12 \uc785\ub825");
				} else {
					inputedData += entries[i];
				}
			}

			ip.resetSafer();
			viewConfig.setSalt( inputedData.getBytes() );

			// Timestamp 0 makes listeners get the full input fields, or cleared ones after the
			// last digit is removed.
			notifyListeners( 0);
		}
	}

	/**
	 * 전달받은 이미지 배열을 키패드에 적용하는 함수. 아울러 배치되는 키패드 이미지 별로 이벤트를 부여하는 작업도 실시
	 *
	 * @param matrix 키패드로 사용할 이미지들의 배열
	 */
	private void applyKeyImages( final int[] matrix ) {

		NFilterLOG.log("changeResources", ">>>>>>>>>>>>>>>>>> changeResources( final int[] matrix )");

		// Position i shows drawable nf_np<matrix[i]>; e.g. matrix[0] = 7 puts image nf_np7 on key
		// nf_key_np1.
		for( int i = 0; i < keyCount; i++ ) {

			int resource  = resources.getIdentifier( "nf_np" + matrix[i], "drawable", resourcePackage );

			// A missing drawable skips the whole position, so that key gets no size, tag or new
			// click listener.
			if( resource <= 0 ) {
				NFilterLOG.log("changeResources", "not found resource : " + "nf_np" + matrix[i]);
				continue;
			}

			if( buttons[i] == null ) {
				
				int keyId 	= resources.getIdentifier( "nf_key_np" + ( i + 1 ), "id", resourcePackage );
				buttons[i] 	= (ImageButton) activity.findViewById( keyId );

			}

			if( buttons[i] == null )
				NFilterLOG.log("changeResources", "not found nfilter_num_key_view.xml");

			// 이미지 버튼의 크기 조절
			keyLayoutParams = (LinearLayout.LayoutParams) buttons[i].getLayoutParams();
			keyLayoutParams.height = keyHeight;
			buttons[i].setLayoutParams( keyLayoutParams );
			// The tag is the key's position, while the content description is the label shown on
			// it.
			buttons[i].setTag( Integer.valueOf( i ) );
			buttons[i].setContentDescription( String.valueOf( matrix[i] ) );
			
			// 새로운 이미지를 기존의 이미지 버튼에 적용
			buttons[i].setOnClickListener( new OnClickListener() {
				@Override
				public void onClick( View v ) {

					modified = false;

					if (maxLength != entryCount) {

						// 임의로 출력값을 설정
						int[] digits;

						// Two random bytes, read as unsigned, give the length of a random digit
						// array and the slot that gets overwritten with the key position. E.g.
						// bytes 6 and 2 with position 3 give six random digits whose third is 3.
						byte[] randomBytes = ip.getRandomData(1, 10);
						int digitCount = randomBytes[0] & 0xFF;
						int keyIndex = randomBytes[1] & 0xFF;
						digits = ip.getRandomDigits(digitCount);

						digits[keyIndex] = (Integer) v.getTag();
						NFilterLOG.log("onClick", "v.getTag() >>>>>>> "+v.getTag());

						String encodingData = "";
						for( int i = 0; i < digits.length; i++ ) {
							encodingData += digits[i];
						}

						// Only the first byte of the encrypted label is kept for this entry.
						byte[] encDigit = NFilterUtills.getInstance().encrypt( "1234567890" , (matrix[(Integer) v.getTag()]+"").getBytes());
						// Writes at entryCount before incrementing it, so slots fill from 0 with
						// no gaps.
						encodedDigits[entryCount] = encDigit[0];

						entries[entryCount] = encodingData;

						entryCount++;

						String salt = "";
						for( int i = 0; i < entryCount; i++ ) {

							if (entries[i].equals(null)) {
								NFilterLOG.log("nFilter", "\uc798\ubabb\ub41c \uc554\ud638\ud654 \uac12 \uc785\ub825");
							} else {

								salt += entries[i];

							}
						}

						viewConfig.setSalt( salt.getBytes() );
						notifyListeners( 0);
					}
				}
			} );

			// If the drawable fails to load, the error is logged and the key keeps its new
			// listener and tag.
			try {
				buttons[i].setImageDrawable( resources.getDrawable( resource ) );
			} catch( Exception e ) {
				Log.i( "nFilter", "num changeResources e" + e );
				NFilterLOG.log("changeResources", "not found resource : " + i);
			}
		}
	}

	/**
	 * 입력받은 matrix 이미지로 만들어진 키패드를 생성
	 * @param matrix 키패드에 배치할 이미지들의 정보 담은 리스트
	 * @param clearInput 지금까지 입력한 데이터를 삭제 여부에 대한 정보
	 */
	private void setKeyMatrix( int[] matrix ,boolean clearInput) {

		// With a null matrix, neither the images, the input nor the listeners change.
		if( matrix != null ) {

			applyKeyImages( matrix );

			if( clearInput ) {

				for( int i = 0; i < entryCount; i++ ) {

					entries[i] = null;
					encodedDigits[i] = -1;

				}

				entryCount = 0;

			}

			// Timestamp 0 with entryCount 0 sends cleared fields when input was wiped.
			notifyListeners( 0 );
		}
	}

	/**
	 * 키패드로 사용되는 이미지들의 정보를 저장하고 있는 리소스 변수들을 clear
	 */
	@Override
	protected void onStart() {

		// Needs checkDisplay to have run, because these buttons are looked up there.
		replaceButton.setImageDrawable( null );
		replaceButton.setBackgroundDrawable( null );
		deleteButton.setImageDrawable( null );
		deleteButton.setBackgroundDrawable( null );

		for( int i = 0, l = buttons.length; i < l; i++ ) {
			buttons[i].setImageDrawable( null );
			buttons[i].setBackgroundDrawable( null );
		}

	}

	private void notifyListeners( long timestamp ) {
		// Each listener gets its own NFilterTO, built fresh from the current state.
		int len = listeners.size();
		for( int i = 0; i < len; i++ ) {
			NFilterOnClickListener listener = listeners.elementAt( i );
			NFilterTO extra = new NFilterTO();
			extra.setData( viewConfig.getEncryptedData() );
			extra.setDeadline(-2516352365369848050L);
			extra.setTimestamp( timestamp );


			String decInputedData = "";
			// There are three cases: no input clears the fields, input with timestamp 0 fills them
			// all, and input with a nonzero timestamp leaves them unset.
			if(entryCount > 0){
				if(timestamp == 0){

					// Copies only the filled slots, so the -1 markers of empty slots are not
					// decrypted.
					byte[] decodedDigits = new byte[entryCount];
					for( int j = 0; j < entryCount; j++ ) {
						decodedDigits[j] = encodedDigits[j];
					}

					// Decrypts the stored bytes, then encrypts them again with the same key into
					// the string listeners get.
					byte[] decrypted = NFilterUtills.getInstance().decrypt( "1234567890" , decodedDigits);
					decInputedData  = NFilterUtills.getInstance().encryptToString( "1234567890" , decrypted );
					extra.setEncrypted( decInputedData );
					extra.setType(entryCount);
					if(maskInput){
						extra.setKey(decInputedData);
					}
					extra.setEnabled(modified);
					String userSaltData = ip.encodeToString( viewConfig.getSalt() );
					// The text is ip's key string followed by the encoded salt.
					extra.setText( ip.getKeyString() + userSaltData );

					// The label has one random digit per entry, e.g. three entries give a
					// three-character string.
					extra.setLabel(randomDigits( entryCount));
				}

			}else{
				extra.setEncrypted(null);
				extra.setText("");
				extra.setLabel("");
				extra.setType(0);
			}

			listener.onClick( extra );

		}

	}

	/**
	 * 이미지 별 Index의 배열을 반환
	 */
	private int[] getKeyMatrix() {

		int[] stored = new int[keyCount];
		// Each byte from ip becomes an image index, read unsigned as 0 to 255.
		byte[] matrix = ip.getEncryptedData( keyCount );

		if( matrix == null ) {

			// Tries up to five fresh NFilterIP instances, each replacing ip, and uses the first
			// that returns data.
			for( int i = 0; i < 5; i++ ) {

				ip = new NFilterIP( activity );
				byte[] retry = ip.getEncryptedData( keyCount );
				if( retry != null ) {
					for( int j = 0; j < retry.length; j++ ) {
						stored[j] = 0xFF & retry[j];
					}

					return stored;

				}

			}

			// If every try fails, all ten positions get index 0.
			return stored;
		}

		for( int i = 0; i < matrix.length; i++ ) {
			stored[i] = 0xFF & matrix[i];
		}

		return stored;
	}

	private String randomDigits(int length) {
		String returnVal = "";
		for (int i = 0; i < length; i++) {
			// Math.random() is below 1, so the index stays within 0 to 9.
			int index = (int) (Math.random() * digitLabels.length);

			if (returnVal.equals("")) {
				returnVal = digitLabels[index];
			} else {
				returnVal = returnVal + digitLabels[index];
			}
		}
		return returnVal;
	}
}
