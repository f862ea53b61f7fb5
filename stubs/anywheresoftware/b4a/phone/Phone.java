/*
 * Stand-in for the B4A Phone library, written for this project over Android's telephony, settings
 * and power services: device facts, wake locks, and the app's own log lines as a log reader
 * would hand them over.
 */
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

import java.nio.charset.StandardCharsets;

public class Phone {
	private static TelephonyManager telephony() {
		return (TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String GetNetworkOperatorName() {
		return telephony().getNetworkOperatorName();
	}

	public static String GetPhoneType() {
		switch (telephony().getPhoneType()) {
		case TelephonyManager.PHONE_TYPE_GSM:
			return "GSM";
		case TelephonyManager.PHONE_TYPE_CDMA:
			return "CDMA";
		default:
			return "NONE";
		}
	}

	public String GetDataState() {
		switch (telephony().getDataState()) {
		case TelephonyManager.DATA_CONNECTED:
			return "CONNECTED";
		case TelephonyManager.DATA_CONNECTING:
			return "CONNECTING";
		case TelephonyManager.DATA_SUSPENDED:
			return "SUSPENDED";
		default:
			return "DISCONNECTED";
		}
	}

	/** A system setting by name ("" when it has no value). */
	public String GetSettings(String setting) {
		String v = Settings.Global.getString(BA.applicationContext.getContentResolver(), setting);
		return v == null ? "" : v;
	}

	/**
	 * Empty here; B4A's PhoneId has getters such as GetDeviceId and GetLine1Number.
	 */
	public static class PhoneId {
	}

	public static class PhoneWakeState {
		private static PowerManager.WakeLock keepAlive, partial;

		private static PowerManager.WakeLock lock(int level) {
			PowerManager pm = (PowerManager) BA.applicationContext.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock l = pm.newWakeLock(level, "B4A:" + level);
			l.acquire();
			return l;
		}

		@SuppressWarnings("deprecation")
		public void KeepAlive(BA ba, boolean brightScreen) {
			ReleaseKeepAlive();
			keepAlive = lock(brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK);
		}

		public void PartialLock(BA ba) {
			ReleasePartialLock();
			partial = lock(PowerManager.PARTIAL_WAKE_LOCK);
		}

		public void ReleaseKeepAlive() {
			if (keepAlive != null && keepAlive.isHeld())
				keepAlive.release();
			keepAlive = null;
		}

		public void ReleasePartialLock() {
			if (partial != null && partial.isHeld())
				partial.release();
			partial = null;
		}
	}

	/** Hands each log line of the app to <eventName>_logcatdata(buffer, size) while started. */
	public static class LogCat {
		private static BA ba;
		private static String event;

		/**
		 * args is ignored and lines arrive only through forward, whereas B4A's LogCat runs the
		 * logcat command with these arguments.
		 */
		public void LogCatStart(BA ba, String[] args, String eventName) {
			LogCat.ba = ba;
			LogCat.event = eventName.toLowerCase(BA.cul) + "_logcatdata";
		}

		public static void LogCatStop() {
			ba = null;
		}

		public static void forward(String line) {
			if (ba == null)
				return;
			byte[] b = (line + "\n").getBytes(StandardCharsets.UTF_8);
			ba.raiseEventFromDifferentThread(null, null, 0, event, false, new Object[] {b, b.length});
		}
	}
}
