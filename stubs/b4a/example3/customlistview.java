/*
 * Stand-in for the B4X CustomListView library class, written for this project: a vertical list of
 * panels in a ScrollView, each with a value. A tap on an item raises <eventName>_itemclick(index,
 * value); an item can be resized and the ones below it move.
 */
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.DesignerCustomView;

import java.util.ArrayList;

public class customlistview implements DesignerCustomView {
	public B4XViewWrapper _sv;
	private final B4XViewWrapper base = new B4XViewWrapper();
	private final ArrayList<B4XViewWrapper> panels = new ArrayList<B4XViewWrapper>();
	private final ArrayList<Object> values = new ArrayList<Object>();
	private BALayout items;
	private BA ba;
	private String event;

	public void _designercreateview(BA ba, View view, String eventName) {
		this.ba = ba;
		this.event = eventName.toLowerCase(BA.cul) + "_itemclick";
		base.setObject(view);
		ScrollView sv = new ScrollView(ba.context);
		items = new BALayout(ba.context);
		sv.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((ViewGroup) view).addView(sv, new ViewGroup.MarginLayoutParams(base.getWidth(), base.getHeight()));
		_sv = new B4XViewWrapper();
		_sv.setObject(sv);
	}

	public B4XViewWrapper _asview() {
		return base;
	}

	public void _add(final B4XViewWrapper pnl, final Object value) {
		panels.add(pnl);
		values.add(value);
		items.addView((View) pnl.getObject(), new ViewGroup.MarginLayoutParams(base.getWidth(), pnl.getHeight()));
		((View) pnl.getObject()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ba.raiseEvent(customlistview.this, event, panels.indexOf(pnl), value);
			}
		});
		arrange();
	}

	public B4XViewWrapper _getpanel(int index) {
		return panels.get(index);
	}

	public Object _getvalue(int index) {
		return values.get(index);
	}

	public int _getsize() {
		return panels.size();
	}

	public void _resizeitem(int index, int height) {
		panels.get(index).setHeight(height);
		arrange();
	}

	/** Stacks the items, each below the one before. */
	private void arrange() {
		int top = 0;
		for (B4XViewWrapper p : panels) {
			p.SetLayoutAnimated(0, 0, top, base.getWidth(), p.getHeight());
			top += p.getHeight();
		}
	}
}
