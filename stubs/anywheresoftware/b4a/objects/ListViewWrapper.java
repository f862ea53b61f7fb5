/*
 * Stand-in for the B4A runtime's ListViewWrapper, written for this project: a ListView of items
 * with two lines of text and a bitmap, each with a value. The first line of every item is styled
 * after the shared Label template; a tap raises <eventName>_itemclick(position, value).
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;

/**
 * Each item is one array of two texts, a bitmap and a value; getView builds a fresh row from it,
 * and getItem and the click event give the value.
 */
public class ListViewWrapper extends ViewWrapper<ListView> {
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private TwoLinesAndBitmapPlaceholder twoLines;
	private BaseAdapter adapter;

	public static class TwoLinesAndBitmapPlaceholder {
		public LabelWrapper Label = new LabelWrapper();

		TwoLinesAndBitmapPlaceholder(Context context) {
			Label.setObject(new TextView(context));
		}

		public int getItemHeight() {
			return Common.DipToCurrent(60);
		}
	}

	public void Initialize(final BA ba, String eventName) {
		final ListView lv = new ListView(ba.context);
		setObject(lv);
		twoLines = new TwoLinesAndBitmapPlaceholder(ba.context);
		adapter = new BaseAdapter() {
			public int getCount() {
				return items.size();
			}

			public Object getItem(int position) {
				return items.get(position)[3];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return row(parent.getContext(), items.get(position));
			}
		};
		lv.setAdapter(adapter);
		final String event = eventName.toLowerCase(BA.cul) + "_itemclick";
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ba.raiseEvent(lv, event, position, items.get(position)[3]);
			}
		});
	}

	private View row(Context c, Object[] item) {
		TextView t = twoLines.Label.getObject();
		int h = twoLines.getItemHeight();
		LinearLayout row = new LinearLayout(c);
		row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
		ImageView image = new ImageView(c);
		image.setImageBitmap((Bitmap) item[2]);
		row.addView(image, new LinearLayout.LayoutParams(h, h));
		LinearLayout lines = new LinearLayout(c);
		lines.setOrientation(LinearLayout.VERTICAL);
		row.addView(lines, new LinearLayout.LayoutParams(0, h, 1));
		TextView first = new TextView(c);
		first.setText((CharSequence) item[0]);
		first.setTextSize(0, t.getTextSize());
		first.setTextColor(t.getTextColors());
		first.setGravity(t.getGravity());
		first.setPadding(t.getPaddingLeft(), t.getPaddingTop(), t.getPaddingRight(), t.getPaddingBottom());
		ViewGroup.LayoutParams lp = t.getLayoutParams();
		lines.addView(first, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lp == null ? h : lp.height));
		// Only the first line follows the Label template, unlike B4A, whose TwoLinesAndBitmap also
		// styles SecondLabel and ImageView.
		if (((CharSequence) item[1]).length() > 0) {
			TextView second = new TextView(c);
			second.setText((CharSequence) item[1]);
			lines.addView(second);
		}
		return row;
	}

	public TwoLinesAndBitmapPlaceholder getTwoLinesAndBitmap() {
		return twoLines;
	}

	public void AddTwoLinesAndBitmap(CharSequence text1, CharSequence text2, Bitmap bitmap) {
		AddTwoLinesAndBitmap2(text1, text2, bitmap, text1.toString());
	}

	public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, String value) {
		items.add(new Object[] {text1, text2, bitmap, value});
		adapter.notifyDataSetChanged();
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	public void setScrollingBackgroundColor(int color) {
		getObject().setCacheColorHint(color);
	}
}
