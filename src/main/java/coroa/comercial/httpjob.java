/*
 * Sends one HTTP GET, or a form-encoded POST, on a new thread per call and stores the outcome in
 * the instance. _initialize must come first, because it creates the HttpRequest whose timeout the
 * thread reads and stores the BA used to raise jobdone. The thread writes _success, _errormessage
 * and the body before it raises the event, so GetString and GetBitmap belong in the JobDone
 * handler. Release drops the body.
 */
package coroa.comercial;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Class for one HTTP request. The request runs on a background thread; when it ends, JobDone(job)
 * is raised to the module that created the job, on the main thread.
 */
public class httpjob {
private BA ba;
public String _jobname = "";
public Class<?> _target;
public boolean _success = false;
public String _errormessage = "";
private byte[] _resposta = null;
private HttpRequest _req = null;
/**
 * The request's settings.
 */
public static class HttpRequest {
/**
 * The default of 30000 ms is used as both the connect timeout and the read timeout.
 */
private int timeout = 30000;
public void setTimeout(int ms) {
timeout = ms;
}
}
public String  _initialize(BA _ba,String _name,Class<?> _target) throws Exception{
ba = _ba;
_jobname = _name;
this._target = _target;
_req = new HttpRequest();
return "";
}
public HttpRequest  _getrequest() throws Exception{
return _req;
}
/**
 * Posts the text as a form body.
 */
public String  _poststring(String _link,String _text) throws Exception{
_envia("POST",_link,_text.getBytes(StandardCharsets.UTF_8));
return "";
}
public String  _download(String _link) throws Exception{
_envia("GET",_link,null);
return "";
}
private void _envia(final String _metodo,final String _link,final byte[] _corpo) {
new Thread(new Runnable() {
public void run() {
try {
HttpURLConnection _c = (HttpURLConnection) new URL(_link).openConnection();
_c.setConnectTimeout(_req.timeout);
_c.setReadTimeout(_req.timeout);
_c.setRequestMethod(_metodo);
if (_corpo != null) {
_c.setDoOutput(true);
_c.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
OutputStream _out = _c.getOutputStream();
_out.write(_corpo);
_out.close();
}
int _status = _c.getResponseCode();
// Status 300 and above reads the error stream instead, which can be null; the check below handles
// that.
InputStream _in = _status < 300 ? _c.getInputStream() : _c.getErrorStream();
ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
if (_in != null) {
byte[] _buf = new byte[8192];
// read returns -1 at end of stream, which ends the loop.
for (int _n; (_n = _in.read(_buf)) > 0;) _bytes.write(_buf,0,_n);
_in.close();
}
_resposta = _bytes.toByteArray();
// Only 2xx counts as success; for example, 404 gives the message "404 " followed by the body text.
_success = _status >= 200 && _status < 300;
if (!_success) _errormessage = _status+" "+new String(_resposta,StandardCharsets.UTF_8);
} catch (Exception e) {
_success = false;
// On an exception the message is the exception's text, and _resposta is not set on this pass.
_errormessage = e.toString();
}
// Raised after both the normal path and the catch, carrying this job as the argument.
ba.raiseEventFromDifferentThread(httpjob.this,null,0,"jobdone",true,new Object[]{httpjob.this});
}
}).start();
}
public String  _getstring() throws Exception{
return new String(_resposta,StandardCharsets.UTF_8);
}
public CanvasWrapper.BitmapWrapper  _getbitmap() throws Exception{
CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
// decodeByteArray returns null when the bytes are not a decodable image.
_b.setObject(BitmapFactory.decodeByteArray(_resposta,0,_resposta.length));
return _b;
}
/**
 * Frees the response.
 */
public String  _release() throws Exception{
_resposta = null;
return "";
}
}
