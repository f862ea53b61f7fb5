package coroa.comercial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.DisplayMetrics;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.sql.SQL;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;

/**
 * Code module with the app's shared subs: parameters kept in the database, the user type, the
 * connection checks, and conversions of dates, texts and pictures.
 */
public class utils {
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Stores a named parameter in the PARAMETROS table, replacing its value.
 */
public static void  _set_parametro(BA _ba,String _nome,String _valor) throws Exception{
starter._vsql.ExecNonQuery2("INSERT OR REPLACE INTO PARAMETROS (NOME, VALOR) VALUES (?, ?)",Common.ArrayToList(new Object[]{_nome,_valor}));
}
/**
 * The stored value of a parameter, "" for one never set.
 */
public static String  _get_parametro(BA _ba,String _nome) throws Exception{
String _valor = starter._vsql.ExecQuerySingleResult2("SELECT VALOR FROM PARAMETROS WHERE NOME = ?",new String[]{_nome});
return _valor == null ? "" : _valor;
}
/**
 * The user type of the stored configuration (2 seller, 3 to 5 supervisors, 6 promoter), -1 while
 * no user is configured. While the configuration cannot be read (the database closed), the type
 * already known.
 */
public static int  _gettipousuario(BA _ba) throws Exception{
try {
SQL.CursorWrapper _c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT CD_USUARIO, TIPO_USUARIO FROM CONFIGURACOES"));
try {
if (_c.getRowCount()==0) return -1;
_c.setPosition(0);
if (_c.GetString("CD_USUARIO").trim().equals("")) return -1;
return (int) _val(_ba,_c.GetString("TIPO_USUARIO"));
} finally {
_c.Close();
}
} catch (Exception e) {
Common.LogImpl("5gettipousuario",e.getMessage(),0);
return starter._vtipousuario;
}
}
/**
 * True when a user is configured; otherwise the user is told so.
 */
public static boolean  _valida_conexao(BA _ba) throws Exception{
if (_get_parametro(_ba,"USUARIO_ACESSO").equals("")) {
Common.MsgboxAsync(BA.ObjectToCharSequence("Usuario n\u00e3o cadastrado...."),BA.ObjectToCharSequence("Aten\u00e7\u00e3o"),_ba);
return false;
}
return true;
}
/**
 * True when the device has a connected network.
 */
@SuppressWarnings("deprecation")
public static boolean  _checkconnection(BA _ba) throws Exception{
NetworkInfo _ni = ((ConnectivityManager) BA.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
return _ni != null && _ni.isConnected();
}
/**
 * Lets the main thread do network and disk work.
 */
public static void  _disablestrictmode(BA _ba) throws Exception{
StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
}
/**
 * The screen's diagonal in inches.
 */
public static double  _get_tipoaparelho(BA _ba) throws Exception{
DisplayMetrics _dm = _ba.context.getResources().getDisplayMetrics();
double _x = _dm.widthPixels / _dm.xdpi;
double _y = _dm.heightPixels / _dm.ydpi;
return Math.sqrt(_x*_x+_y*_y);
}
public static String  _convertdate(BA _ba,String _data,String _deformato,String _paraformato) throws Exception{
return new SimpleDateFormat(_paraformato).format(new SimpleDateFormat(_deformato).parse(_data));
}
/**
 * The text padded on the left to the given length.
 */
public static String  _padl(BA _ba,String _texto,String _pad,int _tamanho) throws Exception{
while (_texto.length()<_tamanho) _texto = _pad+_texto;
return _texto;
}
/**
 * The id of an "id-name" label: "12-Nome" gives 12.
 */
public static String  _getid(BA _ba,String _texto) throws Exception{
return _texto.split("-")[0].trim();
}
/**
 * The number in the text, 0 for text that is not one.
 */
public static double  _val(BA _ba,String _texto) throws Exception{
try {
return Double.parseDouble(_texto.trim());
} catch (NumberFormatException e) {
return 0;
}
}
public static CanvasWrapper.BitmapWrapper  _bytestoimage(BA _ba,byte[] _bytes) throws Exception{
CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
_b.setObject(BitmapFactory.decodeByteArray(_bytes,0,_bytes.length));
return _b;
}
/**
 * JPEG bytes of the picture with the caption written along its bottom.
 */
public static byte[]  _imagetobytes(BA _ba,CanvasWrapper.BitmapWrapper _bmp,String _legenda) throws Exception{
Bitmap _b = _bmp.getObject().copy(Bitmap.Config.ARGB_8888,true);
Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
_p.setColor(Color.YELLOW);
_p.setTextSize(Math.max(12f,_b.getHeight()/20f));
_p.setShadowLayer(2f,1f,1f,Color.BLACK);
new Canvas(_b).drawText(_legenda,10f,_b.getHeight()-10f,_p);
ByteArrayOutputStream _out = new ByteArrayOutputStream();
_b.compress(Bitmap.CompressFormat.JPEG,90,_out);
return _out.toByteArray();
}
}
