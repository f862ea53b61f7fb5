/*
 * Stand-in for the B4A GPS library's GPS object, written for this project over LocationManager:
 * whether the GPS is on, the location settings screen, and <eventName>_userenabled(enabled) when
 * the user turns location on or off.
 */
package anywheresoftware.b4a.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class GPS {
	/** Initialize takes no BA: the events go to the starter service, which owns the GPS object. */
	public void Initialize(String eventName) throws Exception {
		final BA ba = (BA) Class.forName(BA.applicationContext.getPackageName() + ".starter").getField("processBA").get(null);
		final String event = eventName.toLowerCase(BA.cul) + "_userenabled";
		BA.applicationContext.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				ba.raiseEvent(GPS.this, event, getGPSEnabled());
			}
		}, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
	}

	public boolean getGPSEnabled() {
		return ((LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public IntentWrapper getLocationSettingsIntent() {
		return new IntentWrapper(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
