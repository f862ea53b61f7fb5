/*
 * Stand-in for the fused location provider library, written for this project over Android's
 * LocationManager (the device's location service): Connect raises <eventName>_connectionsuccess
 * while location is on, or _connectionfailed(7) after a connection timeout while it is off; the
 * requested updates raise _locationchanged(location), and the provider turning off raises
 * _connectionsuspended(2).
 */
package uk.co.martinpearman.b4a.fusedlocationprovider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.LocationWrapper;

public class FusedLocationProviderWrapper {
	/** ConnectionResult NETWORK_ERROR and ConnectionCallbacks CAUSE_NETWORK_LOST. */
	static final int NETWORK_ERROR = 7, CAUSE_NETWORK_LOST = 2;
	static final long CONNECTION_TIMEOUT = 5000;
	private BA ba;
	private String event;
	private LocationListener listener;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.event = eventName.toLowerCase(BA.cul);
	}

	private static LocationManager manager() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public void Connect() {
		final boolean on = manager().isLocationEnabled();
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				if (on)
					ba.raiseEvent(FusedLocationProviderWrapper.this, event + "_connectionsuccess");
				else
					ba.raiseEvent(FusedLocationProviderWrapper.this, event + "_connectionfailed", NETWORK_ERROR);
			}
		}, on ? 0 : CONNECTION_TIMEOUT);
	}

	public void RequestLocationUpdates(Object locationRequest) {
		LocationRequest r = (LocationRequest) locationRequest;
		if (listener != null)
			manager().removeUpdates(listener);
		listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				LocationWrapper w = new LocationWrapper();
				w.setObject(location);
				ba.raiseEvent(FusedLocationProviderWrapper.this, event + "_locationchanged", w);
			}

			public void onProviderDisabled(String provider) {
				ba.raiseEvent(FusedLocationProviderWrapper.this, event + "_connectionsuspended", CAUSE_NETWORK_LOST);
			}

			public void onProviderEnabled(String provider) {
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
		manager().requestLocationUpdates(r.priority == 100 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER,
				r.interval, r.smallestDisplacement, listener, Looper.getMainLooper());
	}
}
