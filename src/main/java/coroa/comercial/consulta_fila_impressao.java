package coroa.comercial;

/**
 * An activity module that nothing in this code opens: only the members that main names.
 */
public class consulta_fila_impressao {
    public static consulta_fila_impressao mostCurrent;

    public static String _process_globals() throws Exception {
        return "";
    }
}
