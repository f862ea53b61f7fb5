/*
 * Stand-in for the B4X DateUtils library module, written for this project: its Period type.
 */
package b4a.example;

public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}

	/** A span of time in whole hours and the minutes left over. */
	public static class _period {
		public int Hours;
		public int Minutes;
	}
}
