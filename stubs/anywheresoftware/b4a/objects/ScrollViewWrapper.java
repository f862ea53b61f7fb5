/*
 * Stand-in for the B4A runtime's ScrollViewWrapper, written for this project.
 */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.ScrollView;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	public void FullScroll(boolean bottom) {
		getObject().fullScroll(bottom ? View.FOCUS_DOWN : View.FOCUS_UP);
	}
}
