/*
 * Stand-in for the B4A runtime's EditTextWrapper, written for this project.
 */
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends ViewWrapper<EditText> {
	public void setText(CharSequence text) {
		getObject().setText(text);
	}
}
