/*
 * Stand-in for the B4A runtime's DialogResponse keyword, written for this project: the answers of
 * a message box, with the values of Android's DialogInterface buttons.
 */
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
	public static final int POSITIVE = -1;
	public static final int NEGATIVE = -2;
	public static final int CANCEL = -3;
}
