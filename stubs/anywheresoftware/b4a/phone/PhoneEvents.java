/*
 * Stand-in for the B4A PhoneEvents library, written for this project: the phone state broadcast
 * raises <eventName>_phonestatechanged(state, incomingNumber, intent).
 */
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	public void InitializeWithPhoneState(final BA ba, String eventName, Phone.PhoneId phoneId) {
		final String event = eventName.toLowerCase(BA.cul) + "_phonestatechanged";
		// Only the phone state action is registered; B4A's PhoneEvents also raises events for
		// other system broadcasts.
		BA.applicationContext.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				ba.raiseEvent(null, event, intent.getStringExtra(TelephonyManager.EXTRA_STATE), number == null ? "" : number,
						new IntentWrapper(intent));
			}
		}, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), Context.RECEIVER_EXPORTED);
	}
}
