/*
 * Stand-in for the B4A RuntimePermissions library, written for this project: a granted permission
 * is answered at once through activity_permissionresult; otherwise the activity asks the user and
 * its onRequestPermissionsResult raises the answer.
 */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public static final String PERMISSION_ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";

	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public void CheckAndRequest(BA ba, String permission) {
		Activity a = ba.currentActivity();
		if (Check(permission) || a == null)
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
					new Object[] {permission, Check(permission)});
		else
			a.requestPermissions(new String[] {permission}, 1);
	}

	/** A folder of the app's own in external storage. */
	public String GetSafeDirDefaultExternal(String subFolder) {
		java.io.File f = new java.io.File(BA.applicationContext.getExternalFilesDir(null), subFolder);
		f.mkdirs();
		return f.getAbsolutePath();
	}
}
