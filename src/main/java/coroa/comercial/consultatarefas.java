package coroa.comercial;

/**
 * An activity module that nothing in this code opens: only the members that main names.
 */
public class consultatarefas {
    public static consultatarefas mostCurrent;

    public static String _process_globals() throws Exception {
        return "";
    }
}
