/*
 * LocationListener that copies each new fix into its AppPreferences owner and then calls
 * updateCoordinates, so the owner's latitude and longitude follow the latest location. Provider
 * and status callbacks only log, and only when DebugConfig.loaded is set.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class GpsLocationListener implements LocationListener {
  final AppPreferences owner;

  GpsLocationListener(final AppPreferences dp) {
      this.owner = dp;
  }

  @Override
  public void onLocationChanged(Location location) {
      // Must be set before updateCoordinates, which reads it.
      this.owner.location = location;
      this.owner.updateCoordinates();
  }

  @Override
  public void onProviderDisabled(String provider) {
      if (DebugConfig.loaded) {
          Log.d("EchossLocation", "onProviderDisabled");
      }
  }

  @Override
  public void onProviderEnabled(String provider) {
      if (DebugConfig.loaded) {
          Log.d("EchossLocation", "onProviderEnabled");
      }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
      if (DebugConfig.loaded) {
          Log.d("EchossLocation", "onStatusChanged");
      }
  }
}
