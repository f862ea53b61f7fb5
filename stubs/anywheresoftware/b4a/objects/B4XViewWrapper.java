/*
 * Stand-in for the B4A runtime's B4XView, written for this project: one wrapper for any view. A
 * bitmap set on an ImageView is its image; on other views it is their background.
 */
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.util.ArrayList;

/**
 * Casts the wrapped object to View on each call, so text members need a TextView and GetView and
 * the recursive walk need a ViewGroup, while sizes go through ViewWrapper's layout params.
 */
public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	private View view() {
		return (View) getObject();
	}

	public Object getTag() {
		return view().getTag();
	}

	public void setTag(Object tag) {
		view().setTag(tag);
	}

	public int getWidth() {
		return ViewWrapper.size(view(), true);
	}

	public int getHeight() {
		return ViewWrapper.size(view(), false);
	}

	public void setWidth(int w) {
		ViewGroup.MarginLayoutParams lp = ViewWrapper.layoutParams(view());
		lp.width = w;
		view().setLayoutParams(lp);
	}

	public void setHeight(int h) {
		ViewGroup.MarginLayoutParams lp = ViewWrapper.layoutParams(view());
		lp.height = h;
		view().setLayoutParams(lp);
	}

	/**
	 * The duration is ignored and the new layout applies at once, unlike B4A, which animates the
	 * change over that many milliseconds.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		ViewGroup.MarginLayoutParams lp = ViewWrapper.layoutParams(view());
		lp.leftMargin = left;
		lp.topMargin = top;
		lp.width = width;
		lp.height = height;
		view().setLayoutParams(lp);
	}

	public void setVisible(boolean v) {
		view().setVisibility(v ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color) {
		view().setBackgroundColor(color);
	}

	public void SetColorAndBorder(int backgroundColor, int borderWidth, int borderColor, int borderCornerRadius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(backgroundColor);
		d.setStroke(borderWidth, borderColor);
		d.setCornerRadius(borderCornerRadius);
		view().setBackground(d);
	}

	public String getText() {
		return ((TextView) view()).getText().toString();
	}

	public void setText(CharSequence text) {
		((TextView) view()).setText(text);
	}

	public void setTextColor(int color) {
		((TextView) view()).setTextColor(color);
	}

	public void setTextSize(float size) {
		((TextView) view()).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void SetBitmap(Bitmap bitmap) {
		if (view() instanceof ImageView)
			((ImageView) view()).setImageBitmap(bitmap);
		else
			view().setBackground(bitmap == null ? null : new BitmapDrawable(view().getResources(), bitmap));
	}

	/** The view's bitmap; an uninitialized wrapper when it shows none. */
	public CanvasWrapper.BitmapWrapper GetBitmap() {
		Drawable d = view() instanceof ImageView ? ((ImageView) view()).getDrawable() : view().getBackground();
		CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
		if (d instanceof BitmapDrawable)
			b.setObject(((BitmapDrawable) d).getBitmap());
		return b;
	}

	public B4XViewWrapper GetView(int index) {
		B4XViewWrapper w = new B4XViewWrapper();
		w.setObject(((ViewGroup) view()).getChildAt(index));
		return w;
	}

	/** Every view inside this one, depth first. */
	public BA.IterableList GetAllViewsRecursive() {
		final ArrayList<View> views = new ArrayList<View>();
		addAll((ViewGroup) view(), views);
		return new BA.IterableList() {
			public Object Get(int index) {
				return views.get(index);
			}

			public int getSize() {
				return views.size();
			}
		};
	}

	private static void addAll(ViewGroup g, ArrayList<View> views) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			views.add(c);
			if (c instanceof ViewGroup)
				addAll((ViewGroup) c, views);
		}
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		ViewWrapper.loadLayout((ViewGroup) view(), layoutFile, ba);
	}

	public static class XUI {
		public static final int Color_DarkGray = 0xFF444444;
		public static final int Color_LightGray = 0xFFD3D3D3;

		public static int Color_ARGB(int a, int r, int g, int b) {
			return (a << 24) | (r << 16) | (g << 8) | b;
		}

		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			B4XViewWrapper w = new B4XViewWrapper();
			w.setObject(new BALayout(ba.context));
			ViewWrapper.listen((View) w.getObject(), ba, eventName.toLowerCase(BA.cul));
			return w;
		}
	}
}
