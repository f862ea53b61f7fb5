/*
 * Part of the B4A runtime stand-in, written for this project: a custom view class (such as a list
 * or a tab bar) that a layout creates in the place of a designer view with the same name.
 */
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;

public interface DesignerCustomView {
	void _designercreateview(BA ba, View base, String eventName) throws Exception;
}
