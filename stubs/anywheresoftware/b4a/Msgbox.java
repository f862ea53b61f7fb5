/*
 * Stand-in for the B4A runtime's Msgbox state, written for this project. A pausing activity
 * dismisses the progress dialog that it showed.
 */
package anywheresoftware.b4a;

import anywheresoftware.b4a.keywords.Common;

public class Msgbox {
	public static boolean isDismissing;

	public static void dismiss(boolean force) {
		isDismissing = true;
		Common.ProgressDialogHide();
	}
}
