/*
 * Stand-in for the B4A runtime's BALayout, written for this project: a panel whose children sit at
 * absolute positions (left and top margins) with the sizes given in their layout params.
 */
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
	static float deviceScale;

	public BALayout(Context context) {
		super(context);
	}

	public BALayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
		anywheresoftware.b4a.keywords.Common.Density = scale;
	}

	public static float getDeviceScale() {
		return deviceScale == 0 ? 1 : deviceScale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		int right = 0, bottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
			c.measure(spec(lp.width, w - lp.leftMargin), spec(lp.height, h - lp.topMargin));
			right = Math.max(right, lp.leftMargin + c.getMeasuredWidth());
			bottom = Math.max(bottom, lp.topMargin + c.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? right : w,
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? bottom : h);
	}

	private static int spec(int size, int available) {
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(Math.max(0, available),
				size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
			c.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + c.getMeasuredWidth(), lp.topMargin + c.getMeasuredHeight());
		}
	}

	/**
	 * This stub places children by the left and top margins of MarginLayoutParams, whereas B4A's
	 * BALayout uses its own LayoutParams class with left and top fields.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
