/*
 * Stand-in for the B4A runtime's Colors keyword, written for this project (ARGB ints).
 */
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Black = 0xFF000000;
	public static final int White = 0xFFFFFFFF;
	public static final int LightGray = 0xFFCCCCCC;
	public static final int Transparent = 0;

	public static int RGB(int r, int g, int b) {
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
