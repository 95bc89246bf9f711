/*
 * Shows a title-less information screen whose layout and views are looked up by resource name with
 * getIdentifier. onCreate stores the activity in a static field and adds a new BEngineUpdater to a
 * per-activity list. It reveals an exit button only when ScanResultCache reports a connection,
 * then fills the label from makeInfoLabel. Version text comes from the installed package in mode 1
 * and from decoded fixed strings otherwise, and the cache name is always appended. Every
 * ScanCallback method is a no-op, and getName reports the application's package name.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import net.melvivio.droidx3.common.ScanResultCache;
import net.melvivio.droidx3.engine.ScanCallback;
import net.melvivio.droidx3.engine.ScanEngine;
import net.melvivio.droidx3.engine.bengine.BEngineUpdater;

public class ActivityNotificationServiceInfo extends Activity implements ScanCallback
{
	/**
	 * Overwritten by each new instance in onCreate and not cleared here.
	 */
	static ActivityNotificationServiceInfo instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceSate)
	{
		super.onCreate(savedInstanceSate);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(this.getResources().getIdentifier(
				decode(encodedData[19], encodedData[23], encodedData[70]),
				decode(encodedData[77], encodedData[22], encodedData[33]), this.getPackageName()));

		ActivityNotificationServiceInfo.instance = this;
		engine = new BEngineUpdater();
		engineList.add(engine);
		
		// The return value is discarded.
		ScanResultCache.isDisabled();

		if (infoLabelView == null)
		{
			infoLabelView = (TextView) findViewById(this.getResources().getIdentifier(
					decode(encodedData[22], encodedData[22] | 0x59, encodedData[9]),
					decode(encodedData[9], encodedData[23] + 1, encodedData[23] + 3), this.getPackageName()));
		}
		
		// When not connected, actionButton stays null and the button keeps whatever visibility the
		// layout gives it.
		if(ScanResultCache.isConnected()) {
			actionButton = (Button) findViewById(this.getResources().getIdentifier(
					decode(encodedData[28], seed | 0x24, encodedData[22]),
					decode(encodedData[9], encodedData[23] + 1, encodedData[23] + 3), this.getPackageName()));
			actionButton.setVisibility(View.VISIBLE);
			// The listener receives this activity.
			actionButton.setOnClickListener(new ExitClickListener(this));
		}

		infoLabelView.setText(makeInfoLabel());
	}
	
	/**
	 * Mode 1 places versionName and versionCode from PackageManager between the same decoded
	 * prefix, separator and suffix that the other branch uses with two trimmed decoded values. If
	 * the package lookup throws, message stays "" and the result is just the final separator and
	 * the revision.
	 */
	private String makeInfoLabel() {
		String message = "";
		
		String revision = ScanResultCache.getCacheName();
		
		if(ScanResultCache.getMode() == 1) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
				
				message = decode(encodedData[62], 71, encodedData[37])+info.versionName
						+decode(encodedData[0], encodedData[75] - 1, -encodedData[72])+info.versionCode
						+decode(75, encodedData[23], encodedData[129]);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		else {
			message = decode(encodedData[62], 71, encodedData[37])+
					  decode(encodedData[0], encodedData[0] | 0xb, encodedData[4]).trim()+
					  decode(encodedData[0], encodedData[75] - 1, -encodedData[72])+
					  decode(encodedData[0], -encodedData[71], encodedData[23]).trim()+
					  decode(75, encodedData[23], encodedData[129]);
		}
		
		// The revision from getCacheName() is appended in every branch, including when message is
		// empty.
		return message+decode(106, 43, encodedData[37] - 1)+revision;
	}
	
	private TextView infoLabelView = null;
	private Button actionButton = null;
	
	/**
	 * Holds the single engine created in onCreate; a new list and engine come with each activity
	 * instance.
	 */
	private ArrayList<ScanEngine> engineList = new ArrayList<ScanEngine>();
	private BEngineUpdater engine;

	/**
	 * Scan and engine events are accepted but ignored.
	 */
	@Override
	public final void onScanComplete(ArrayList threatInfoList) {}
	@Override
	public final void onItemScanned(int progress, int total, String packageName) {}
	@Override
	public final void onEngineStatus(int status) {}
	@Override
	public final void onThreatsFound(ArrayList threats) {}
	@Override
	public final void onCountUpdate(int scanCount, int threatCount) {}
	@Override
	public final String getName() {
		return getApplicationInfo().packageName;
	}

    private static final byte[] encodedData = {84, -49, -17, -77, 23, -1, -10, 15, 10, 11, 3, 2, -11, 23, 9, -7, 16, -16, 10, 19, 2, -1, 0, 25, -64, 49, 25, -9, 18, 9, -8, -1, 7, 24, 0, 7, 3, 13, -17, 7, -18, 10, 19, 2, -1, 0, 25, -20, 20, 6, 10, -6, -5, 15, 10, -3, 14, 51, 2, -1, 0, -50, 48, -51, 59, 20, 18, 6, -5, 11, 4, -47, -21, 13, 31, 56, -7, 8, -3, -37, -21, 24, 11, 3, -18, 5, 64, 46, -2, 7, 10, -4, -64, 59, 20, 18, 6, -5, 11, 4, -47, -21,  0, 7, 22, -6, 18, -8, 16, 10, -21, 20, 6, 10, -6, 2, 8, -1, 3, 24, -6, 11, 4, -10, 15, 10, -3, 14, -6, 29, -5, 11, 4};
    private static int seed = 88;

    // Decodes an obfuscated string from encodedData.
    private static String decode(int start, int offset, int size) {
        // The result is 30 - size chars; for example, size 10 gives 20 and reads 19 entries.
        int length = 30 - size;
        byte[] bytes = new byte[length];
        int value = 116 - start;
        bytes[0] = (byte) value;
        int index = 127 - offset;
        for (int i = 1; i < length; i++) {
            int step = encodedData[++index];
            // Each byte is the previous value plus the entry, minus 5, truncated to 8 bits.
            value = value + step - 5;
            bytes[i] = (byte) value;
        }
        return new String(bytes, 0).intern();
    }
}
