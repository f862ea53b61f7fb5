/*
 * Stand-in for the B4X encoding library module, written for this project; the app uses none of its
 * subs, only its process globals.
 */
package b4a.example;

public class encoding {
	public static String _process_globals() throws Exception {
		return "";
	}
}
