package coroa.comercial;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service that main starts. Its subs are not in this code, so it runs and does nothing more.
 */
public class notificationservice extends Service {
    public static Class<?> getObject() {
        return notificationservice.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}
