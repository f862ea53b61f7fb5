/*
 * Shows a content view in an AlertDialog with a coloured custom title and optional buttons, and
 * reports the button that was pressed. _initialize must be called first, because it stores the BA
 * and the parent view whose context builds the dialog. ShowCustom runs a two-state resumable sub.
 * State 0 builds and shows the dialog and then waits for b4xdialog_result from that dialog. State
 * 1 returns the button value. The title and the title bar colour are read when the dialog is
 * built, so set them before ShowCustom.
 */
package coroa.comercial;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

/**
 * Class that shows a view in a dialog with a title bar and up to three buttons.
 */
public class b4xdialog {
private BA ba;
private B4XViewWrapper _base;
public String _title = "";
public int _titlebarcolor = 0;
public String  _initialize(BA _ba,B4XViewWrapper _parent) throws Exception{
ba = _ba;
_base = _parent;
return "";
}
/**
 * Shows the content; the sub completes with the DialogResponse of the button pressed.
 */
public Common.ResumableSubWrapper  _showcustom(B4XViewWrapper _content,String _yes,String _no,String _cancel) throws Exception{
ResumableSub_ShowCustom rsub = new ResumableSub_ShowCustom(this,_content,_yes,_no,_cancel);
// The first resume runs state 0 at once, so the dialog is already showing when the wrapper is
// returned.
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowCustom extends BA.ResumableSub {
public ResumableSub_ShowCustom(b4xdialog parent,B4XViewWrapper _content,String _yes,String _no,String _cancel) {
this.parent = parent;
this._content = _content;
this._yes = _yes;
this._no = _no;
this._cancel = _cancel;
}
b4xdialog parent;
B4XViewWrapper _content;
String _yes;
String _no;
String _cancel;

@Override
public void resume(BA ba, Object[] result) throws Exception{
switch (state) {
case 0: {
this.state = 1;
final BA _pba = parent.ba;
View _view = (View) _content.getObject();
// A view can have only one parent, so it is detached first; this lets the same content be shown
// again in a later dialog.
if (_view.getParent() != null) ((ViewGroup) _view.getParent()).removeView(_view);
TextView _titulo = new TextView(_pba.context);
_titulo.setText(parent._title);
_titulo.setTextColor(0xFFFFFFFF);
_titulo.setBackgroundColor(parent._titlebarcolor);
_titulo.setPadding(24,16,24,16);
// With cancelable off, the back key and outside taps do not dismiss the dialog, so it closes
// through its buttons, and the buttons are what raise the result.
final AlertDialog.Builder _b = new AlertDialog.Builder(((View) parent._base.getObject()).getContext()).setCustomTitle(_titulo).setView(_view).setCancelable(false);
// A one-element array because the listener is built before show() returns the dialog; the listener
// reads the slot only after the assignment has been made.
final Object[] _dialog = new Object[1];
DialogInterface.OnClickListener _l = new DialogInterface.OnClickListener() {
public void onClick(DialogInterface d, int which) {
// which is the DialogInterface button constant (positive -1, negative -2, neutral -3); the dialog
// is the sender, so WaitFor matches only this dialog's event.
_pba.raiseEvent(_dialog[0],"b4xdialog_result",which);
}
};
// An empty label leaves that button out; for example, ("OK", "", "") shows only the positive
// button.
if (_yes.length()>0) _b.setPositiveButton(_yes,_l);
if (_no.length()>0) _b.setNegativeButton(_no,_l);
if (_cancel.length()>0) _b.setNeutralButton(_cancel,_l);
_dialog[0] = _b.show();
Common.WaitFor("b4xdialog_result", _pba, this, _dialog[0]);
return;
}
case 1:
this.state = -1;
// result[0] is the which value passed to raiseEvent, and it becomes the sub's return value.
Common.ReturnFromResumableSub(this,result[0]);
return;
}
}
}
}
