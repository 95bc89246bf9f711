/*
 * Builds and drives a 12-key serial number pad. checkDisplay sizes the rows, wires the top bar and
 * the delete, replace and done keys, then draws a randomly arranged digit layout. Each digit tap
 * stores a randomized label and an encoded digit in the shared entries and encodedDigits arrays,
 * raises entryCount, rebuilds the salt from all labels and calls notifyListeners with code 0.
 * Deleting, remapping and the function keys all report through notifyListeners, which hands every
 * listener a fresh NFilterTO. checkDisplay must run before onStart or any key handler, because it
 * looks up the buttons those use.
 */
package com.melvivio.nfilter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.command.view.NFilterViewTO;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtills;

import java.util.Arrays;

/**
 * serial key pad
 *
 */
public class NFilterSerialNumUtil extends NFilterNumUtil {
	/**
	 * Size of the digit source array in getKeyMatrix; only its first nine slots are assigned, so
	 * the tenth keeps Java's default 0.
	 */
	private final int digitCount = 10;
	/**
	 * Number of key buttons on the pad and the length of every key matrix; it must match the
	 * nf_key_serial1 to nf_key_serial12 ids looked up in updateKeyImages.
	 */
	private final int serialKeyCount=12;
	/**
	 * Sum of the margins of the four serial rows, taken away when key heights are derived from the
	 * display size.
	 */
	private int serialRowsHeight = 0;
	private int serialKeyHeight;
	int layoutHeight;
	private int keyWidth;

	private ImageButton serialReplaceButton = null;
	private ImageButton serialDeleteButton = null;
	private ImageButton doneButton = null;
	/**
	 * Passed to listeners through setEnabled: set after a deletion when the view index is nonzero,
	 * cleared on each digit tap.
	 */
	boolean changed = false;
	LinearLayout serialLayout;
	public NFilterSerialNumUtil(Context context, NFilterViewTO to) {
		super(context, to);
		// Replaces the buttons array with one slot per serial key; updateKeyImages fills the
		// slots, so they stay null until checkDisplay runs.
		buttons = new ImageButton[serialKeyCount];
		NFilterUtills.setContext(context);
	}
	public NFilterSerialNumUtil(Context context, String packNm, NFilterViewTO to) {
		super(context, packNm, to);
		buttons = new ImageButton[serialKeyCount];
		NFilterUtills.setContext(context);
	}
	@Override
	public boolean checkDisplay(DisplaySizeManager dm) {
		// Without a connection nothing is looked up or laid out, and the caller gets false.
		if (!connect())
			return false;

		/* NUMBER PAD buttons */
		int resourceID = resources.getIdentifier("nf_num_serial_view", "id", resourcePackage);
		NFilterLOG.log("addTooltip", "resourceID ::" + resourceID);
		serialLayout = (LinearLayout) activity.findViewById(resourceID);
		NFilterLOG.log("NFilterNumUtil", "backgroundClickable ::" + backgroundClickable);
		// Outside activity mode, a non-clickable background also turns transparent, so the area
		// around the keys neither catches taps nor shows.
		if(!viewConfig.getHint().equals("activity") && !backgroundClickable)
		{
		serialLayout.setClickable(backgroundClickable);
		/* if you can't touch the background , turn transparent */
		if (!backgroundClickable){
			serialLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		}
		
		// With a clickable background and the close option, a tap outside the keys hides the whole
		// pad.
		if(backgroundClickable&&backgroundClickClose){
		serialLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serialLayout.setVisibility(View.GONE);
			}
		});
		};

		// The margin total must exist before getRowHeight and layoutTopBar, which both use it to
		// split the remaining height among rows.
		serialRowsHeight = getKeyMarginSum("row_serial1")+getKeyMarginSum("row_serial2")+ getKeyMarginSum("row_serial3")+ getKeyMarginSum("row_serial4");
		serialKeyHeight = getRowHeight(dm, 4, serialRowsHeight);
		// serialKeyHeight and keyWidth must be set before setupFunctionKeys and applyKeyImages,
		// which size their buttons from them.
		keyWidth = dm.getKeyWidth();

		NFilterLOG.log("getResource", "_height_keyButton => " + serialKeyHeight);

		/* layout top bar properties or visibility */
		layoutTopBar(dm);

		/* set properties of delete, replace and done key */
		setupFunctionKeys();

		/* set data randomly */
		final int[] keyMappings = getKeyMatrix();

		// Drawing the first layout also clears any entries and sends a code 0 notice to listeners.
		applyKeyImages(keyMappings);

		// Total pad height: the top bar, four key rows and the same four row margins.
		layoutHeight = getViewHeight("nf_fun_serial_top") + serialKeyHeight * 4+getKeyMarginSum("row_serial1")+getKeyMarginSum("row_serial2")+ getKeyMarginSum("row_serial3")+ getKeyMarginSum("row_serial4");
		NFilterLOG.log("getResource" ,"layoutHeight => "+layoutHeight);
		return true;
	}

	/**
	 * layout top bar with keypad
	 * @param dm display size manager output
	 */
	private void layoutTopBar(DisplaySizeManager dm) {
		final int keyWidth = dm.getKeyWidth();
		// Key height here is split over five rows, not four. Example: keyHeight 100 gives images
		// 80 high (100 minus a fifth), half a key width wide, in a bar 90 high.
		int keyHeight = getButtonHeight(dm, 5, serialRowsHeight);
		final int imageWidth = keyWidth / 2;
		final int imageHeight = keyHeight - keyHeight / 5;

		final RelativeLayout layoutTop = (RelativeLayout) activity.findViewById(resources.getIdentifier("nf_fun_serial_top", "id", resourcePackage));

		// Set the size as right in case the top function keys are hidden or displayed
		if (!viewTopLayoutable) {
			layoutTop.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams funTopParams = (LinearLayout.LayoutParams) layoutTop.getLayoutParams();
			funTopParams.height = imageHeight + 10;
			layoutTop.setLayoutParams(funTopParams);

			/* Display Top Keys */
			int resourceID = resources.getIdentifier("nf_fun_key_serial_pre", "id", resourcePackage);
			ImageButton preKey = (ImageButton) activity.findViewById(resourceID);
			RelativeLayout.LayoutParams preButtonParams = (RelativeLayout.LayoutParams) preKey.getLayoutParams();
			preButtonParams.width = imageWidth;
			preButtonParams.height = imageHeight;
			preKey.setLayoutParams(preButtonParams);
			preKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The previous, next and done keys each pass their own fixed code to
					// notifyListeners; the done code equals the one the bottom done button sends.
					notifyListeners(7265331176354107495L);
				}
			});
			resourceID = resources.getIdentifier("nf_fun_key_serial_next", "id", resourcePackage);
			ImageButton nextKey = (ImageButton) activity.findViewById(resourceID);
			RelativeLayout.LayoutParams nextButtonParams = (RelativeLayout.LayoutParams) nextKey.getLayoutParams();
			nextButtonParams.width = imageWidth;
			nextButtonParams.height = imageHeight;
			nextKey.setLayoutParams(nextButtonParams);
			nextKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					notifyListeners(660169175562888022L);
				}
			});
			resourceID = resources.getIdentifier("nf_fun_key_serial_done", "id",
					resourcePackage);
			ImageButton doneKey = (ImageButton) activity.findViewById(resourceID);
			RelativeLayout.LayoutParams doneButtonParams = (RelativeLayout.LayoutParams) doneKey.getLayoutParams();
			doneButtonParams.width = imageWidth;
			doneButtonParams.height = imageHeight;
			doneKey.setLayoutParams(doneButtonParams);
			doneKey.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyListeners(-5743565934200411539L);
				}
			});
		}
	}

	/**
	 * set properties of delete, replace and done key
	 */
	private void setupFunctionKeys() {
		/* Delete Key */
		int keyWidth = this.keyWidth;
		// All three function keys are one key width wide and a tenth shorter than a digit key; for
		// example, a height of 90 becomes 81.
		int keyHeight = serialKeyHeight;
		serialDeleteButton = (ImageButton) activity.findViewById(resources.getIdentifier("nf_fun_serial_delete", "id", resourcePackage));
		serialDeleteButton.setContentDescription("delete key");
		keyLayoutParams = (LinearLayout.LayoutParams) serialDeleteButton.getLayoutParams();
		keyLayoutParams.width = keyWidth;
		keyLayoutParams.height = keyHeight - keyHeight / 10;
		serialDeleteButton.setLayoutParams(keyLayoutParams);
		serialDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap removes the last entry.
				onInitialized();
			}
		});
		serialDeleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Clearing pending messages before sending one keeps a single repeat message
				// queued on the handler while the key is held.
				handler.removeMessages(0);
				handler.sendEmptyMessage(0);
				return true;
			}
		});
		serialDeleteButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Lifting or cancelling the touch drops the queued message, so the repeat stops;
				// returning false lets click and long-click handling still run.
				switch (event.getAction()) {
					case MotionEvent.ACTION_CANCEL :
					case MotionEvent.ACTION_UP : {
						handler.removeMessages(0);
						break;
					}
				}
				return false;
			}
		});

		/* refresh key replace button */
		serialReplaceButton = (ImageButton) activity.findViewById(resources.getIdentifier("nf_fun_serial_replace", "id", resourcePackage));
		serialReplaceButton.setContentDescription("replace key");
		keyLayoutParams = (LinearLayout.LayoutParams) serialReplaceButton.getLayoutParams();
		keyLayoutParams.width = keyWidth;
		keyLayoutParams.height = keyHeight - keyHeight / 10;
		serialReplaceButton.setLayoutParams(keyLayoutParams);
		serialReplaceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remapping draws a new random layout, which also discards everything typed so
				// far.
				applyKeyImages(getKeyMatrix());
			}
		});

		/* completed button */
		doneButton = ((ImageButton) activity.findViewById(resources.getIdentifier("nf_fun_bottom_serial_done", "id", resourcePackage)));
		doneButton.setContentDescription("ok button");
		keyLayoutParams = (LinearLayout.LayoutParams) doneButton.getLayoutParams();
		keyLayoutParams.width = keyWidth;
		keyLayoutParams.height = keyHeight - keyHeight / 10;
		doneButton.setLayoutParams(keyLayoutParams);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyListeners(-5743565934200411539L);
			}
		});
		// In activity mode the bottom done button is hidden.
		if(viewConfig.getHint().equals("activity"))
		{
			doneButton.setVisibility(View.GONE);
		}
	}

	/**
	 * delete last imput
	 */
	@Override
	protected void onInitialized() {
		// With no entries there is nothing to remove.
		if (entryCount-1 == -1) return;
		entries[entryCount - 1] = null;
		encodedDigits[entryCount - 1] = -1;
		entryCount = ((entryCount <= 0) ? entryCount : entryCount - 1);
		// changed is only set when the view index is nonzero.
		if(viewConfig.getIndex()!=0)
		changed = true;
		// The salt is rebuilt from the labels of the remaining entries, so it matches exactly what
		// is still typed.
		String textToEcnrypt = "";
			for (int i = 0; i < entryCount; i++) {
				if (!entries[i].equals(null)) {
					textToEcnrypt += entries[i];
				} else {
					NFilterLOG.log("nFilter", "잘못된 암호화 값 입력");
				}
			}

		// Add to Salt
		ip.resetSafer();
		viewConfig.setSalt(textToEcnrypt.getBytes());
		notifyListeners(0);	
	}

	/**
	 * update key images and key press events
	 * @param data  key matrix
	 * @param keyType seed values used to map the pressed key
	 */
	private void updateKeyImages(final int[] data, final int[] keyType) {
		NFilterLOG.log("changeResources", ">>>>>>>>>>>>>>>>>> changeResources( final int[] matrix )");
		int count = 0;
		// For each of the 12 slots, data[index] picks the drawable nf_serial_num plus that value.
		// A missing drawable hides and disables the slot and gives it the empty image; a found one
		// makes the slot a visible, tagged digit key.
		for (int index = 0; index < serialKeyCount; index++) {
			int resourceValue = resources.getIdentifier("nf_serial_num" + data[index], "drawable", resourcePackage);
			NFilterLOG.log("changeResources", "resource : nf_serial_num"+data[index]);
			if (resourceValue <= 0) {
				int resourceKey = resources.getIdentifier("nf_key_serial" + (index + 1), "id", resourcePackage);
				buttons[index] = (ImageButton) activity.findViewById(resourceKey);
				buttons[index].setVisibility(View.INVISIBLE);
				buttons[index].setEnabled(false);
				resourceKey = resources.getIdentifier("nf_serial_num" + "_empty", "drawable", resourcePackage);
				buttons[index].setImageDrawable(resources.getDrawable(resourceKey));
				NFilterLOG.log("changeResources", "not found resource : ");
			} else {

				int resourceKey = resources.getIdentifier("nf_key_serial" + (index + 1), "id", resourcePackage);
				buttons[index] = (ImageButton) activity.findViewById(resourceKey);
				buttons[index].setVisibility(View.VISIBLE);
				buttons[index].setEnabled(true);
				buttons[index].setContentDescription(String.valueOf(data[index]));
				NFilterLOG.log("changeResources", "found resource : ");
				// The tag is the slot position, which the click handler uses to read the key's
				// value back from data.
				buttons[index].setTag(index);
				NFilterLOG.log("chagneResources", "setTag is "+index);
				count++;
				if (buttons[index] == null) {
					NFilterLOG.log("changeResources", "not found nfilter_num_key_view.xml");
				}
				buttons[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Input stops once entryCount reaches maxLength.
						if(maxLength==entryCount) return;
									changed= false;
									// Two random bytes, read as unsigned values, give the dummy
									// label length and the slot in it that carries the real code.
									byte[] randomBytes = ip.getRandomData(1, 10);
									int digitCount = (randomBytes[0] & 255);
									int keyIndex = (randomBytes[1] & 255);
									int[] dummyData = ip.getRandomDigits(digitCount);
									// The stored code is not the key's value but its position in
									// the seed array keyType; for example, value 7 with keyType[4]
									// equal to 7 puts 4 at slot keyIndex.
									dummyData[keyIndex] = findIndex(data[(Integer) v.getTag()],keyType);
									String randomLabels = "";
									for (int i = 0; i < dummyData.length; i++) {
										randomLabels += dummyData[i];
									}
									// Alongside the label, each entry keeps the first byte of its
									// value encrypted with the fixed key; notifyListeners later
									// decrypts these bytes.
									encodedDigits[entryCount] = NFilterUtills.getInstance().encrypt("1234567890", (""+data[(Integer) v.getTag()]).getBytes())[0];
									entries[entryCount] = randomLabels;
									entryCount = entryCount + 1;
									String textToEcnrypt = "";
										// The salt covers every label from the first entry to the
										// last.
										for (int i = 0; i < entryCount; i++) {
											if (!entries[i].equals(null)) {
												textToEcnrypt += entries[i];
											} else {
												NFilterLOG.log("nFilter", "잘못된 암호화 값 입력");
											}
										}
									// Add to Salt
									viewConfig.setSalt(textToEcnrypt.getBytes());
									notifyListeners(0);
					}
					// Returns the first position in keyType equal to tag, or -1 if there is none;
					// the Integer is unboxed for the comparison.
					private int findIndex(Integer tag, int[] keyType) {
						NFilterLOG.log("findIndex", "tag >>>>>>>>>>> "+tag);
						for (int i = 0; i < keyType.length; i++) {
							if(tag==keyType[i])
							return i;
						}
						return -1;
					}
				});
			}
			// Every slot, hidden or not, is sized as a square with side serialKeyHeight.
			keyLayoutParams = (LinearLayout.LayoutParams) buttons[index].getLayoutParams();
			keyLayoutParams.height = serialKeyHeight;
			keyLayoutParams.width = serialKeyHeight;
			buttons[index].setLayoutParams(keyLayoutParams);
			// A failure to load a drawable is only logged; the slot keeps whatever image it had.
			try {
				if (resourceValue > 0) {
					buttons[index].setImageDrawable(resources.getDrawable(resourceValue));
				}
			}

			catch (Exception e) {
				Log.i("nFilter", "num changeResources e" + e);
				NFilterLOG.log("changeResources", "not found resource : " + index);
			}
		}
	}

	/**
	 * Change the key's image
	 * 
	 * @param fixedMatrix key matrix
	 */
	private void applyKeyImages(int[] fixedMatrix) {
		// A null matrix is ignored. Otherwise the keys get a fresh seed, all typed entries are
		// wiped, and listeners see an empty state.
		if(fixedMatrix!=null)
		{
			updateKeyImages(fixedMatrix,readSeedBytes());
			for (int i = 0; i < entryCount; i++) {
				entries[i] = null;
				encodedDigits[i] = -1;
			}
			entryCount = 0;
			notifyListeners(0);
		}
	}

	@Override
	protected void onStart() {
		// Strips images and backgrounds from the replace key, the delete key and all 12 digit
		// keys; the done button is left as it is.
		serialReplaceButton.setImageDrawable(null);
		serialReplaceButton.setBackgroundDrawable(null);
		serialDeleteButton.setImageDrawable(null);
		serialDeleteButton.setBackgroundDrawable(null);
		int numPadCount = buttons.length;
		for (int i = 0; i < numPadCount; i++) {
			buttons[i].setImageDrawable(null);
			buttons[i].setBackgroundDrawable(null);
		}
	}

	/**
	 * The callback method that is called
	 * 
	 * @param enc event code passed to the listeners
	 */
	private void notifyListeners(long enc) {
		// Each listener gets its own NFilterTO with the current encrypted data and the event code
		// in the timestamp field.
		for (int i = 0, cnt = listeners.size(); i < cnt; i++) {
			NFilterOnClickListener l = listeners.elementAt(i);
			NFilterTO nTO = new NFilterTO();
			nTO.setData(viewConfig.getEncryptedData());
			nTO.setDeadline(-2515736638855147762L);
				nTO.setTimestamp(enc);
					
			// Input details are added only for code 0 with at least one entry. Another code with
			// entries sends just data, deadline and timestamp, and no entries sends empty values.
			if (entryCount > 0) {
				/* the encrypted data is only filled in for an input event */
				if (enc == 0) {
				byte[] data = new byte[entryCount];
				for (int x = 0; x < entryCount; x++) {
					data[x] = encodedDigits[x];
				}
				// The stored bytes are decrypted with the fixed key and re-encrypted to a string,
				// which becomes the encrypted value and, when masking is on, the key as well.
				byte[] plain = NFilterUtills.getInstance().decrypt("1234567890", data);
				String securityData = NFilterUtills.getInstance().encryptToString("1234567890",plain);
				nTO.setEncrypted(securityData);
				nTO.setType(entryCount);
				if (maskInput) {
					nTO.setKey(securityData);
				}
				nTO.setEnabled(changed);
				String saltData = ip.encodeToString(viewConfig.getSalt());
				String keyChecker = ip.getKeyString();
				// Text is the key check string followed by the encoded salt; the label is made of
				// random picks, one per entry.
				nTO.setText(keyChecker + saltData);
				String randomLabel = randomDigits(entryCount);
				nTO.setLabel(randomLabel);
				}
			} else {
				nTO.setEncrypted(null);
				nTO.setText("");
				nTO.setLabel("");
				nTO.setType(0);
			}
             l.onClick(nTO);
		}
	}

	/**
	 * Gap values for only digits are generated.
	 * 
	 * @param gapCount number of gaps
	 * @param max number of keys
	 * @return sorted gap positions
	 */
	private int[] generateGapIndexes(int gapCount, int max) {
		// Bytes are read as unsigned values (0 to 255) and sorted in ascending order, because
		// getKeyMatrix matches them against positions in increasing order.
		byte[] gapData = ip.getPaddedData(gapCount-1, max-1);
		int[] gapValues = new int[gapData.length];
		for (int i = 0; i < gapData.length; i++) {
			gapValues[i] = gapData[i] & 0xFF;
		}
		Arrays.sort(gapValues);
		return gapValues;
	}

	/**
	 * Key Mapping Matrix
	 * 
	 * @return key values, 10 marks an empty key
	 */
	final int[] getKeyMatrix() {
		// Walks the 12 positions, putting 10 at each gap position and the next digit everywhere
		// else. With gaps 3 and 7 the result is 1,2,3,10,4,5,6,10,7,8,9,0: after the last gap
		// gapIndex wraps to 0, and the final digit comes from the unassigned slot, which holds 0.
		int[] result = new int[serialKeyCount];
		int[] gapValues = generateGapIndexes(2, serialKeyCount);
		int[] digitSource = new int[digitCount];
		digitSource[0] = 1;
		digitSource[1] = 2;
		digitSource[2] = 3;
		digitSource[3] = 4;
		digitSource[4] = 5;
		digitSource[5] = 6;
		digitSource[6] = 7;
		digitSource[7] = 8;
		digitSource[8] = 9;
		int gapIndex = 0;
		int digitIndex = 0;
		for (int i = 0; i < 12; i++) {
			NFilterLOG.log("nFilter", " gap[gap_index]  >> " + gapValues[gapIndex]);
			NFilterLOG.log("nFilter", "gap >> " + gapIndex);
			if (i == gapValues[gapIndex]){
				result[i] = 10;
				gapIndex++;
				if (gapIndex == gapValues.length)
					gapIndex = 0;
			} else {
				result[i] = digitSource[digitIndex];
				digitIndex++;
			}
		}
		return result;
	}

	/**
	 * Generate seed data
	 * 
	 * @return seed values
	 */
	private int[] readSeedBytes() {
		// The seed is 10 bytes read as unsigned values. A null result replaces the shared ip with
		// a new NFilterIP and retries up to five times; if every try fails, the array is returned
		// with every value 0.
		byte[] encryptedData = ip.getEncryptedData(10);
		int[] dataValues = new int[10];
		if (encryptedData == null) {
			for (int retry = 0; retry < 5; retry++) {
				ip = new NFilterIP(activity);
				encryptedData = ip.getEncryptedData(10);
				if (encryptedData != null) {
					for (int i = 0; i < encryptedData.length; i++) {
						dataValues[i] = encryptedData[i] & 0xFF;
					}
					return dataValues;
				}
			}
		} else {
			for (int i = 0; i < encryptedData.length; i++) {
				dataValues[i] = encryptedData[i] & 0xFF;
			}
		}
		return dataValues;
	}

	/**
	 * random dummy labels, one per entered digit
	 * 
	 * @return joined labels
	 */
	private String randomDigits(int digitLimit) {
		// Joins digitLimit labels picked with Math.random from digitLabels; a limit of 0 gives an
		// empty string.
		String digits = "";
		for (int i = 0; i < digitLimit; i++) {
			int randomValue = (int) (Math.random() * digitLabels.length);
			if (digits.equals(""))
				digits = digitLabels[randomValue];
			else {
				digits = digits + digitLabels[randomValue];
			}
		}
		return digits;
	}
}
