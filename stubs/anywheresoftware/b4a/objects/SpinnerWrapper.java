/*
 * Stand-in for the B4A runtime's SpinnerWrapper, written for this project: a spinner of texts that
 * may have no item selected.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SpinnerWrapper extends ViewWrapper<SpinnerWrapper.B4ASpinner> {
	public static class B4ASpinner extends Spinner {
		final ArrayAdapter<String> items;
		boolean noneSelected;

		public B4ASpinner(Context context, AttributeSet attrs) {
			super(context, attrs);
			items = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
			items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			setAdapter(items);
		}

		@Override
		public void setSelection(int position) {
			noneSelected = false;
			super.setSelection(position);
		}
	}

	public void Clear() {
		getObject().items.clear();
	}

	public void Add(String item) {
		getObject().items.add(item);
	}

	public int IndexOf(String value) {
		return getObject().items.getPosition(value);
	}

	/** -1 leaves no item selected. */
	public void setSelectedIndex(int index) {
		if (index >= 0)
			getObject().setSelection(index);
		getObject().noneSelected = index < 0;
	}

	/** The selected text, "" when there is none. */
	public String getSelectedItem() {
		int i = getObject().getSelectedItemPosition();
		return getObject().noneSelected || i < 0 || i >= getObject().items.getCount() ? "" : getObject().items.getItem(i);
	}
}
