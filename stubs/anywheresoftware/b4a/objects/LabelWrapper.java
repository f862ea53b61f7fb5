/*
 * Stand-in for the B4A runtime's LabelWrapper, written for this project.
 */
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.TextView;

public class LabelWrapper extends ViewWrapper<TextView> {
	public void setGravity(int g) {
		getObject().setGravity(g);
	}

	/** left, top, right and bottom. */
	public void setPadding(int[] padding) {
		getObject().setPadding(padding[0], padding[1], padding[2], padding[3]);
	}

	public void setTextColor(int c) {
		getObject().setTextColor(c);
	}

	public void setTextSize(float s) {
		getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, s);
	}
}
