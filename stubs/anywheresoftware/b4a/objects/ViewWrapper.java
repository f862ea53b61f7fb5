/*
 * Stand-in for the B4A runtime's ViewWrapper, written for this project: the base of the view
 * wrappers, and the layout loader that inflates res/layout/<name>.xml, sizes its views and binds
 * each one to the module field of the same name, with its click and item events.
 */
package anywheresoftware.b4a.objects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/** Sets the view; a click raises <eventName>_click when the module has that sub. */
	protected void innerInitialize(final BA ba, String eventName, T view) {
		setObject(view);
		listen(view, ba, eventName.toLowerCase(BA.cul));
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public void setVisible(boolean v) {
		getObject().setVisibility(v ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setHeight(int h) {
		ViewGroup.MarginLayoutParams lp = layoutParams(getObject());
		lp.height = h;
		getObject().setLayoutParams(lp);
	}

	static ViewGroup.MarginLayoutParams layoutParams(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return (ViewGroup.MarginLayoutParams) lp;
		return lp == null ? new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new ViewGroup.MarginLayoutParams(lp);
	}

	/** The size that the view was given, or the laid out one. */
	static int size(View v, boolean width) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int s = lp == null ? -1 : width ? lp.width : lp.height;
		return s >= 0 ? s : width ? v.getWidth() : v.getHeight();
	}

	static void listen(final View v, final BA ba, final String event) {
		if (event.length() == 0)
			return;
		if (ba.subExists(event + "_click"))
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View x) {
					ba.raiseEvent(v, event + "_click");
				}
			});
		if (v instanceof AdapterView && ba.subExists(event + "_itemclick"))
			((AdapterView<?>) v).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> p, View x, int position, long id) {
					ba.raiseEvent(v, event + "_itemclick", position, p.getItemAtPosition(position));
				}

				public void onNothingSelected(AdapterView<?> p) {
				}
			});
	}

	public static void loadLayout(ViewGroup parent, String name, BA ba) throws Exception {
		int id = ba.context.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", BA.applicationContext.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		int first = parent.getChildCount();
		LayoutInflater.from(ba.context).inflate(id, parent, true);
		Class<?> module = Class.forName(ba.className());
		for (int i = first; i < parent.getChildCount(); i++) {
			fit(parent.getChildAt(i), size(parent, true), size(parent, false));
			bind(parent.getChildAt(i), ba, module);
		}
	}

	/** Views that fill their parent get its size now, as the designer's absolute layouts do. */
	private static void fit(View v, int w, int h) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT)
			lp.width = w - lp.leftMargin;
		if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
			lp.height = h - lp.topMargin;
		if (v instanceof BALayout)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				fit(((ViewGroup) v).getChildAt(i), lp.width, lp.height);
	}

	@SuppressWarnings("unchecked")
	private static void bind(View v, BA ba, Class<?> module) throws Exception {
		if (v.getId() != View.NO_ID) {
			String name = v.getResources().getResourceEntryName(v.getId());
			try {
				Field f = module.getField("_" + name.toLowerCase(BA.cul));
				Object target = Modifier.isStatic(f.getModifiers()) ? null : ba.activity;
				Object current = f.get(target);
				if (current instanceof DesignerCustomView) {
					((DesignerCustomView) current)._designercreateview(ba, v, name);
					return;
				}
				AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) f.getType().getDeclaredConstructor().newInstance();
				w.setObject(v);
				f.set(target, w);
			} catch (NoSuchFieldException e) {
				// a view that the module does not name
			}
			listen(v, ba, name.toLowerCase(BA.cul));
		}
		if (v instanceof BALayout)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), ba, module);
	}
}
