/*
 * Stand-in for the B4A runtime's B4AMenuItem, written for this project: an options menu entry that
 * the generated activities turn into a platform menu item.
 */
package anywheresoftware.b4a;

public class B4AMenuItem {
	public CharSequence title;
	public android.graphics.drawable.Drawable drawable;
	public String eventName;
	public boolean addToBar;
}
