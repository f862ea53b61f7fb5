package coroa.comercial;

import android.app.Activity;

/**
 * A screen that the app opens. Its layout and subs are not in this code, so it opens with the
 * app's title and nothing more.
 */
public class menuclientelistanew extends Activity {
    /** The instance between resume and pause, as main.isAnyActivityVisible reads it. */
    public static menuclientelistanew mostCurrent;

    public static Class<?> getObject() {
        return menuclientelistanew.class;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        mostCurrent = null;
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}
