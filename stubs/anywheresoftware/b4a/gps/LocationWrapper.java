/*
 * Stand-in for the B4A GPS library's LocationWrapper, written for this project over
 * android.location.Location.
 */
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	public void Initialize2(String latitude, String longitude) {
		Location l = new Location("");
		l.setLatitude(Double.parseDouble(latitude));
		l.setLongitude(Double.parseDouble(longitude));
		setObject(l);
	}

	/** Metres to the other location. */
	public float DistanceTo(Location target) {
		return getObject().distanceTo(target);
	}

	public double getLatitude() {
		return getObject().getLatitude();
	}

	public double getLongitude() {
		return getObject().getLongitude();
	}

	public long getTime() {
		return getObject().getTime();
	}
}
