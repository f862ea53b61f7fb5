/*
 * Stand-in for the B4A runtime's ServiceHelper, written for this project. StarterHelper makes the
 * starter service's Service_Create come first: an activity's first layout and another service's
 * create and start wait until the starter has been created, and run then.
 */
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	/** Uncaught exceptions of other threads are reported and end the process, as on a device. */
	public static void init() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				Log.e("B4A", "Uncaught exception in " + t.getName(), e);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

	public static class StarterHelper {
		private static boolean starterCreated;
		private static boolean starterRequested;
		private static ArrayList<Runnable> waiting;

		private static void startStarter(Context context) {
			starterRequested = true;
			context.startService(new Intent(context, starterClass(context)));
		}

		private static Class<?> starterClass(Context context) {
			try {
				return Class.forName(context.getPackageName() + ".starter");
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		public static void addWaitForLayout(Runnable r) {
			if (waiting == null)
				waiting = new ArrayList<Runnable>();
			waiting.add(r);
		}

		/** Nothing to do: runWaitForLayouts takes each runnable out of the queue before it runs. */
		public static void removeWaitForLayout() {
		}

		/** Called when the starter has been created: runs what waited for it. False if nothing asked for it. */
		public static boolean runWaitForLayouts() {
			starterCreated = true;
			ArrayList<Runnable> w = waiting;
			waiting = null;
			if (w != null)
				for (Runnable r : w)
					r.run();
			return starterRequested;
		}

		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean something) {
			if (starterCreated)
				return true;
			addWaitForLayout(waitForLayout);
			startStarter(activity);
			return false;
		}

		public static boolean startFromServiceCreate(BA processBA, boolean something) {
			if (starterCreated)
				return true;
			startStarter(BA.applicationContext);
			return false;
		}

		/** Handles the start now if the starter exists; false tells the service to queue it. */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterCreated)
				return false;
			handleStart.run();
			return true;
		}

		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA processBA) {
			Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
			return new IntentWrapper(inner != null ? inner : intent);
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean starter, Class<?> baClass) {
			if (starter)
				starterRequested = true;
			context.startService(intent);
		}
	}
}
