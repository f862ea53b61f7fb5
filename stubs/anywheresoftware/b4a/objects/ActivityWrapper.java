/*
 * Stand-in for the B4A runtime's ActivityWrapper, written for this project: the activity's root
 * layout, with its title and views.
 */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/**
 * Wraps the BA's root layout, while the title and Finish act on ba.activity.
 */
public class ActivityWrapper extends ViewWrapper<BALayout> {
	private BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		addView(getObject(), view, left, top, width, height);
	}

	static void addView(ViewGroup parent, View view, int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
		lp.leftMargin = left;
		lp.topMargin = top;
		parent.addView(view, lp);
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		loadLayout(getObject(), layoutFile, ba);
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	@SuppressWarnings("deprecation")
	public void setTitleColor(int color) {
		ba.activity.setTitleColor(color);
	}

	public void Finish() {
		ba.activity.finish();
	}
}
