package coroa.comercial;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example3.customlistview;

/**
 * Class that makes the items of a CustomListView expandable: an item shows only its title panel
 * (the first view of its layout) until it is expanded to its full height.
 */
public class clvexpandable {
private BA ba;
private customlistview _clv;
/**
 * The value kept with each list item.
 */
public static class _expandableitemdata {
public Object Value;
public int CollapsedHeight;
public int ExpandedHeight;
public boolean Expanded;
}
public String  _initialize(BA _ba,customlistview _clv) throws Exception{
ba = _ba;
this._clv = _clv;
return "";
}
/**
 * The item's value; the panel starts collapsed to its title.
 */
public Object  _createvalue(B4XViewWrapper _pnl,int _value) throws Exception{
_expandableitemdata _d = new _expandableitemdata();
_d.Value = _value;
_d.ExpandedHeight = _pnl.getHeight();
_d.CollapsedHeight = _pnl.GetView(0).GetView(0).getHeight();
_pnl.setHeight(_d.CollapsedHeight);
return _d;
}
public String  _toggleitem(int _index) throws Exception{
_resize(_index,!((_expandableitemdata) _clv._getvalue(_index)).Expanded);
return "";
}
public String  _expanditem(int _index) throws Exception{
_resize(_index,true);
return "";
}
public String  _collapseall() throws Exception{
for (int _i = 0; _i < _clv._getsize(); _i++) _resize(_i,false);
return "";
}
private void _resize(int _index,boolean _expandir) {
_expandableitemdata _d = (_expandableitemdata) _clv._getvalue(_index);
_d.Expanded = _expandir;
_clv._resizeitem(_index,_expandir ? _d.ExpandedHeight : _d.CollapsedHeight);
}
}
