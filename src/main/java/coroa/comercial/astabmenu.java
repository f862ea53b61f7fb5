/*
 * Builds a horizontal tab bar inside the designer's base view and rebuilds it from a list of
 * stored tab definitions. _designercreateview must run first, because it stores the BA and adds
 * the bar that every other method draws into. AddTab records a tab and rebuilds the whole bar at
 * once, unless BeginUpdate has set the updating flag; in that case EndUpdate rebuilds once.
 * FontToBitmap stands apart from the bar and returns a Bitmap, which is the type _build casts each
 * stored icon to.
 */
package coroa.comercial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.DesignerCustomView;

import java.util.ArrayList;

/**
 * Custom view created by a layout: a horizontal bar of tabs, each with its colour, icon and text.
 * A tap on a tab raises <EventName>_TabClick(index).
 */
public class astabmenu implements DesignerCustomView {
private BA ba;
private String _eventname = "";
private LinearLayout _bar;
/**
 * Each entry is {color Integer, text String, icon Bitmap, tag}, and _build reads them by these
 * positions, so the order in _addtab must match the casts there.
 */
private final ArrayList<Object[]> _tabs = new ArrayList<Object[]>();
private boolean _updating = false;
public void _designercreateview(BA _ba,View _base,String _eventname) throws Exception{
ba = _ba;
// Lowercased so that the name joined with "_tabclick" in _build is all lowercase.
this._eventname = _eventname.toLowerCase(BA.cul);
_bar = new LinearLayout(_ba.context);
((ViewGroup) _base).addView(_bar,new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
}
/**
 * Tabs added until EndUpdate are shown together.
 */
public String  _beginupdate() throws Exception{
_updating = true;
return "";
}
public String  _endupdate() throws Exception{
_updating = false;
// Rebuilds from the whole list even when no tab was added during the update.
_build();
return "";
}
public String  _addtab(int _color,String _text,Object _icon,String _tag) throws Exception{
_tabs.add(new Object[]{_color,_text,_icon,_tag});
if (!_updating) _build();
return "";
}
public String  _settabbackgroundcolor(int _index,int _color) throws Exception{
// Changes both the stored colour, so a later rebuild keeps it, and the live view; child index
// equals tab index because _build adds the views in list order.
_tabs.get(_index)[0] = _color;
_bar.getChildAt(_index).setBackgroundColor(_color);
return "";
}
/**
 * The text drawn in a bitmap of its own size.
 */
public Object  _fonttobitmap(String _text,boolean _bold,float _fontsize,int _color) throws Exception{
Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
// Scaling by scaledDensity treats the size as sp; for example, 16 at scaledDensity 2 gives a
// 32-pixel paint size.
_p.setTextSize(_fontsize*ba.context.getResources().getDisplayMetrics().scaledDensity);
_p.setColor(_color);
_p.setTypeface(_bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
// At least 1 because a bitmap cannot have zero width or height; empty text still gives a 1x1
// bitmap.
int _w = Math.max(1,(int) Math.ceil(_p.measureText(_text)));
int _h = Math.max(1,(int) Math.ceil(_p.getFontSpacing()));
Bitmap _b = Bitmap.createBitmap(_w,_h,Bitmap.Config.ARGB_8888);
// The ascent is negative, so drawing the baseline at -ascent puts the tops of the glyphs at y = 0.
new Canvas(_b).drawText(_text,0,-_p.ascent(),_p);
return _b;
}
private void _build() {
// Clears the old tab views so that a rebuild does not duplicate them.
_bar.removeAllViews();
for (int _i = 0; _i < _tabs.size(); _i++) {
// A final copy per pass, so each listener captures its own tab's index.
final int _index = _i;
LinearLayout _tab = new LinearLayout(ba.context);
_tab.setOrientation(LinearLayout.VERTICAL);
_tab.setGravity(Gravity.CENTER);
_tab.setBackgroundColor((Integer) _tabs.get(_i)[0]);
ImageView _icon = new ImageView(ba.context);
_icon.setImageBitmap((Bitmap) _tabs.get(_i)[2]);
_tab.addView(_icon);
TextView _label = new TextView(ba.context);
_label.setText((String) _tabs.get(_i)[1]);
_label.setTextColor(0xFFFFFFFF);
_label.setGravity(Gravity.CENTER);
_tab.addView(_label);
_tab.setTag(_tabs.get(_i)[3]);
_tab.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
ba.raiseEvent(astabmenu.this,_eventname+"_tabclick",_index);
}
});
// Width 0 with weight 1 gives every tab an equal share of the bar's width.
_bar.addView(_tab,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1));
}
}
}
