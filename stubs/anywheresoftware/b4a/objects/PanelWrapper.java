/*
 * Stand-in for the B4A runtime's PanelWrapper, written for this project: a BALayout.
 */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName, new BALayout(ba.context));
	}

	public void AddView(View view, int left, int top, int width, int height) {
		ActivityWrapper.addView(getObject(), view, left, top, width, height);
	}

	/** Takes the panel out of its parent. */
	public void RemoveView() {
		ViewGroup parent = (ViewGroup) getObject().getParent();
		if (parent != null)
			parent.removeView(getObject());
	}
}
