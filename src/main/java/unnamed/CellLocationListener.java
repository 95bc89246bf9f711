/*
 * Forwards every cell-location change to EchossManager.updateCellLocation, then runs the default
 * listener behavior.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

class CellLocationListener extends PhoneStateListener {
	@Override
	public void onCellLocationChanged(CellLocation location) {
		EchossManager.updateCellLocation(location);
		super.onCellLocationChanged(location);
	}
}
