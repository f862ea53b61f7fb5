package coroa.comercial;

/**
 * A module of the app whose subs this code does not call: only its process globals.
 */
public class xuiviewsutils {
    public static String _process_globals() throws Exception {
        return "";
    }
}
