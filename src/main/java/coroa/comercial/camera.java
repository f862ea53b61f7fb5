package coroa.comercial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.ByteArrayOutputStream;

/**
 * Activity that takes a picture with the device's camera app and hands its JPEG bytes to
 * digitacaopromotor's Grava_FotoX once that screen is in front again, then closes.
 */
public class camera extends Activity {
public static camera mostCurrent;
public static BA processBA;

public static Class<?> getObject() {
return camera.class;
}

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
mostCurrent = this;
processBA = new BA(this, null, null, "coroa.comercial", "coroa.comercial.camera");
processBA.loadHtSubs(camera.class);
processBA.startActivityForResult(new BA.IOnActivityResult() {
public void ResultArrived(int resultCode, Intent intent) {
try {
_foto_capturada(resultCode, intent);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
}, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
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

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
processBA.onActivityResult(requestCode, resultCode, data);
}

public static String  _process_globals() throws Exception{
return "";
}
/**
 * A taken picture goes to digitacaopromotor; a cancelled one is dropped. The screen closes.
 */
public static String  _foto_capturada(int _resultcode,Intent _intent) throws Exception{
if (_resultcode==Activity.RESULT_OK && _intent != null && _intent.getExtras() != null) {
Bitmap _foto = (Bitmap) _intent.getExtras().get("data");
ByteArrayOutputStream _out = new ByteArrayOutputStream();
_foto.compress(Bitmap.CompressFormat.JPEG,90,_out);
Common.CallSubDelayed2(processBA,digitacaopromotor.getObject(),"Grava_FotoX",_out.toByteArray());
}
processBA.activity.finish();
return "";
}
}
