/*
 * Stand-in for the B4A runtime's BA class, written for this project from the way the generated
 * modules call it: one BA per module process (plus one per activity instance), the module's subs
 * looked up by lower-case name, events raised to those subs or to the resumable sub that waits for
 * them, and uncaught exceptions handed to the starter's Application_Error.
 */
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.phone.Phone;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static Handler handler;
	public static final Locale cul = Locale.US;
	/** The activity that was resumed last; dialogs of services and process BAs show on it. */
	static WeakReference<Activity> topActivity;
	/** Resumable subs waiting for an event (Common.WaitFor). */
	static ArrayList<Waiter> waiters;

	public final Context context;
	public Activity activity;
	public Service service;
	public HashMap<String, Method> htSubs;
	public SharedProcessBAPlaceholder sharedProcessBA;
	/** The activity's root layout, null for process BAs. */
	public final BALayout vg;
	final BA processBA;
	final String className;
	boolean paused;
	Exception lastException;
	Object sender;
	ArrayList<Object[]> delayedSubs;
	IOnActivityResult resultListener;

	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		this.context = context;
		this.vg = vg;
		this.processBA = processBA;
		this.className = className;
		if (context instanceof Activity)
			activity = (Activity) context;
		if (applicationContext == null) {
			applicationContext = context.getApplicationContext();
			handler = new Handler(Looper.getMainLooper());
			waiters = new ArrayList<Waiter>();
			((Application) applicationContext).registerActivityLifecycleCallbacks(new ActivityTracker());
		}
		if (processBA != null) {
			htSubs = processBA.htSubs;
			sharedProcessBA = processBA.sharedProcessBA;
		} else
			sharedProcessBA = new SharedProcessBAPlaceholder();
	}

	public String className() {
		return className;
	}

	BA root() {
		return processBA != null ? processBA : this;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers()) && Modifier.isPublic(m.getModifiers()))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
		}
	}

	public boolean subExists(String sub) {
		return htSubs != null && htSubs.containsKey(sub.toLowerCase(cul));
	}

	/** The module's own hooks: public methods named "_" + hook (any case), e.g. _onCreateOptionsMenu. */
	public boolean runHook(String name, Object target, Object[] args) {
		try {
			for (Method m : Class.forName(className).getMethods()) {
				if (m.getName().equalsIgnoreCase("_" + name) && !Modifier.isStatic(m.getModifiers()))
					return Boolean.TRUE.equals(m.invoke(target, args));
			}
		} catch (Exception e) {
			throw handleError(e);
		}
		return false;
	}

	public void setActivityPaused(boolean value) {
		BA r = root();
		r.paused = value;
		// Subs called with CallSubDelayed while the module was paused run once it is in front again.
		if (!value && r.delayedSubs != null) {
			for (final Object[] d : r.delayedSubs)
				handler.post(new Runnable() {
					public void run() {
						raiseEvent2(null, true, (String) d[0], false, (Object[]) d[1]);
					}
				});
			r.delayedSubs = null;
		}
	}

	/** Calls the sub when the module runs (now, or once it resumes). */
	public void callSubDelayed(String sub, Object... params) {
		BA r = root();
		if (!r.paused)
			raiseEventFromDifferentThread(null, null, 0, sub, false, params);
		else {
			if (r.delayedSubs == null)
				r.delayedSubs = new ArrayList<Object[]>();
			r.delayedSubs.add(new Object[] {sub, params});
		}
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public void raiseEvent(Object sender, String event, Object... params) {
		raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * Resumes the resumable sub that waits for this event and sender, or else calls the sub named
	 * after the event. A paused module gets only the events allowed during pause.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		BA r = root();
		event = event.toLowerCase(cul);
		Waiter w = takeWaiter(r, event, sender);
		Method m = htSubs == null ? null : htSubs.get(event);
		if (w == null && (m == null || (r.paused && !allowDuringPause)))
			return null;
		Object old = r.sender;
		r.sender = sender;
		try {
			if (w != null) {
				w.rs.resume(w.ba, params);
				return null;
			}
			return m.invoke(null, params);
		} catch (Throwable e) {
			throw handleError(e);
		} finally {
			r.sender = old;
		}
	}

	public void raiseEventFromUI(final Object sender, final String event) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
			}
		});
	}

	static Object unwrap(Object o) {
		return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
	}

	static Waiter takeWaiter(BA root, String event, Object sender) {
		sender = unwrap(sender);
		for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
			Waiter w = it.next();
			if (w.event.equals(event) && (w.root == root || w.filter != null) && (w.filter == null || w.filter == sender)) {
				it.remove();
				return w;
			}
		}
		return null;
	}

	/** Registers a resumable sub as waiting for an event raised to this module. */
	public void waitFor(String event, ResumableSub rs, Object senderFilter) {
		Waiter w = new Waiter();
		w.root = root();
		w.ba = this;
		w.event = event.toLowerCase(cul);
		w.rs = rs;
		w.filter = unwrap(senderFilter);
		waiters.add(w);
	}

	/** Completes a resumable sub: whoever waits for its "complete" event resumes with the value. */
	public static void completeResumableSub(final ResumableSub rs, final Object value) {
		handler.post(new Runnable() {
			public void run() {
				Waiter w = takeWaiter(null, "complete", rs);
				if (w != null)
					w.ba.resume(w.rs, new Object[] {value});
			}
		});
	}

	/** Runs a resumable sub again (after Sleep); its exceptions go where an event's would. */
	public void resume(ResumableSub rs, Object[] result) {
		try {
			rs.resume(this, result);
		} catch (Throwable e) {
			throw handleError(e);
		}
	}

	public void setLastException(Exception e) {
		root().lastException = e;
	}

	public Exception getLastException() {
		return root().lastException;
	}

	public Object getSender() {
		return root().sender;
	}

	/** The activity that this module's dialogs and started activities belong to. */
	public Activity currentActivity() {
		if (activity != null)
			return activity;
		BA a = sharedProcessBA.activityBA == null ? null : sharedProcessBA.activityBA.get();
		if (a != null && a.activity != null && !a.activity.isFinishing())
			return a.activity;
		return topActivity == null ? null : topActivity.get();
	}

	public void startActivityForResult(IOnActivityResult listener, Intent intent) {
		root().resultListener = listener;
		currentActivity().startActivityForResult(intent, 1);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IOnActivityResult l = root().resultListener;
		root().resultListener = null;
		if (l != null)
			l.ResultArrived(resultCode, data);
	}

	/** Hands an uncaught exception to the starter's Application_Error and returns it to rethrow. */
	static RuntimeException handleError(Throwable e) {
		while (e instanceof InvocationTargetException && e.getCause() != null)
			e = e.getCause();
		if (e instanceof Uncaught)
			return (Uncaught) e;
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Log.e("B4A", sw.toString());
		try {
			Class<?> starter = Class.forName(applicationContext.getPackageName() + ".starter");
			starter.getMethod("_application_error", B4AException.class, String.class).invoke(null,
					new B4AException(e), sw.toString());
		} catch (Throwable ignored) {
			Log.e("B4A", "Application_Error failed: " + ignored);
		}
		return new Uncaught(e);
	}

	static class Uncaught extends RuntimeException {
		Uncaught(Throwable cause) {
			super(cause);
		}
	}

	public static void LogInfo(String msg) {
		Log.i("B4A", msg);
		Phone.LogCat.forward(msg);
	}

	public static String NumberToString(double v) {
		return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	public static String NumberToString(int v) {
		return String.valueOf(v);
	}

	public static String NumberToString(long v) {
		return String.valueOf(v);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double || o instanceof Float)
			return NumberToString(((Number) o).doubleValue());
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number
					? ((Number) test).doubleValue() == ((Number) v).doubleValue() : String.valueOf(test).equals(String.valueOf(v)))
				return i;
		}
		return -1;
	}

	/** "[field=value, ...]" of a B4X type's public fields. */
	public static String TypeToString(Object o, boolean something) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append(']').toString();
	}

	static class Waiter {
		BA root, ba;
		String event;
		Object filter;
		ResumableSub rs;
	}

	public interface IterableList {
		Object Get(int index);

		int getSize();
	}

	public interface IOnActivityResult {
		void ResultArrived(int resultCode, Intent intent);
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public static class SharedProcessBAPlaceholder {
		public WeakReference<BA> activityBA;
	}

	static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
		public void onActivityResumed(Activity a) {
			topActivity = new WeakReference<Activity>(a);
		}

		public void onActivityCreated(Activity a, Bundle b) {
		}

		public void onActivityStarted(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}
}
