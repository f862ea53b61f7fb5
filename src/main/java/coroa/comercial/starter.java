/*
 * Android service hooked into the B4A runtime that holds process-wide state in public static
 * fields: the SQLite connection, current GPS coordinates, phone state, font scale and action id
 * constants. _process_globals sets the defaults. _service_create then copies or opens
 * Database.db3, starts logcat capture into _logs, reads the font scale and connects the fused
 * location client when fine-location permission is already granted. Location callbacks write
 * _vlatitudeatual and _vlongitudeatual, which _check_permissao reads. _application_error combines
 * _logs with a device summary and writes the result to a file. The nested types are plain records
 * whose Initialize fills every field.
 */
package coroa.comercial;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.gps.GPS;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.phone.PhoneEvents;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.encoding;
import b4a.example.esc_pos;

import java.lang.reflect.Method;

import uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper;
import uk.co.martinpearman.b4a.fusedlocationprovider.LocationRequest;

public class starter extends  Service  {

	public static int _dcolor;
	public static FusedLocationProviderWrapper _fusedlocation;
	public static GPS _gps1;
	/**
	 * Action codes assigned in _process_globals: home 0 up to refresh 9, and cancel 99.
	 */
	public static int _id_action_altera;
	public static int _id_action_atualiza;
	public static int _id_action_avanca;
	public static int _id_action_cancela;
	public static int _id_action_consulta;
	public static int _id_action_exclui;
	public static int _id_action_home;
	public static int _id_action_novo;
	public static int _id_action_print;
	public static int _id_action_retrocede;
	public static int _id_action_salva;
	public static Phone.LogCat _logcat;
	/**
	 * Rolling buffer of logcat text, trimmed by _logcat_logcatdata and written into error reports.
	 */
	public static StringBuilderWrapper _logs;
	public static PhoneEvents _pe;
	public static Phone.PhoneId _phoneid;
	public static Phone _phonestatus;
	public static fileprovider _provider;
	public static RuntimePermissions _rp;
	public static int _selectedrow;
	public static String _vappversao = "";
	/**
	 * Starts at 0 and goes into the BAT: field of error reports.
	 */
	public static int _vbaterylevel;
	public static String _vbdversao = "";
	public static boolean _vclientenarota;
	/**
	 * Font scale: 0.75 by default, 0.8 when the utils device type code is above 6, then replaced
	 * by CONFIGURACOES.PERC_FONTE when that read succeeds.
	 */
	public static double _vfontsize;
	/**
	 * Set true by each location update and false by a suspended connection.
	 */
	public static boolean _vgpsativado;
	public static String _vhoragps = "";
	/**
	 * Latitude and longitude as text; "0" means no fix has arrived yet, and _check_permissao
	 * treats that as GPS unavailable.
	 */
	public static String _vlatitudeatual = "";
	public static String _vlongitudeatual = "";
	public static String[] _vmeses;
	public static String _vpathdb = "";
	/**
	 * True only while the last reported phone state is IDLE.
	 */
	public static boolean _vphonestate;
	public static Phone.PhoneWakeState _vphonews;
	/**
	 * Shared connection to Database.db3 in the internal directory, opened in _service_create.
	 */
	public static SQL _vsql;
	public static String _vtipoaparelho = "";
	public static int _vtipousuario;
	/**
	 * Set in onCreate to the running instance; _service_create reaches the utils module through
	 * it.
	 */
	static starter mostCurrent;
	/**
	 * Created only on the first onCreate in the process and reused by later service instances;
	 * each static handler passes it to the runtime.
	 */
	public static BA processBA;
	private ServiceHelper _service;
	public Common __c = null;
	public encoding _encoding = null;
	public esc_pos _esc_pos = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public menuclientelistanew _menuclientelistanew = null;
	public digitacaovisitapromotor _digitacaovisitapromotor = null;
	public digitacaopromotor _digitacaopromotor = null;
	public consultadadoscadastrais _consultadadoscadastrais = null;
	public camera _camera = null;
	public utils _utils = null;
	public utilscomunicacao2 _utilscomunicacao2 = null;
	public consulta_fila_impressao _consulta_fila_impressao = null;
	public consultaacompanhamento _consultaacompanhamento = null;
	public consultaaprovacao _consultaaprovacao = null;
	public consultaaprovacaobonificacao _consultaaprovacaobonificacao = null;
	public consultaaprovacaopagador _consultaaprovacaopagador = null;
	public consultacomissoes _consultacomissoes = null;
	public consultadashboard _consultadashboard = null;
	public consultafotos _consultafotos = null;
	public consultamensagem _consultamensagem = null;
	public consultanotasfiscais _consultanotasfiscais = null;
	public consultapedidos _consultapedidos = null;
	public consultapedidositem _consultapedidositem = null;
	public consultaresumo _consultaresumo = null;
	public consultaresumopedidos _consultaresumopedidos = null;
	public consultarotamapa _consultarotamapa = null;
	public consultaroteriosvendedores _consultaroteriosvendedores = null;
	public consultatarefas _consultatarefas = null;
	public consultatitulosaberto _consultatitulosaberto = null;
	public consultatitulossupervisor _consultatitulossupervisor = null;
	public consultaverba _consultaverba = null;
	public dateutils1 _dateutils1 = null;
	public dbutils _dbutils = null;
	public digitacaocadastrocliente _digitacaocadastrocliente = null;
	public digitacaoestoqueruptura _digitacaoestoqueruptura = null;
	public digitacaofechamento _digitacaofechamento = null;
	public digitacaoordenarroteiro _digitacaoordenarroteiro = null;
	public digitacaopedido _digitacaopedido = null;
	public digitacaopedidolistagem _digitacaopedidolistagem = null;
	public digitacaopesquisa _digitacaopesquisa = null;
	public digitacaopesquisalistagem _digitacaopesquisalistagem = null;
	public digitacaopromotorbkp _digitacaopromotorbkp = null;
	public digitacaovisitanegativa _digitacaovisitanegativa = null;
	public listagemverba _listagemverba = null;
	public menuclienteselecionado _menuclienteselecionado = null;
	public menuclienteselecionadopromotor _menuclienteselecionadopromotor = null;
	public menuclienteslista _menuclienteslista = null;
	public menuconsultas _menuconsultas = null;
	public notificationservice _notificationservice = null;
	public notify _notify = null;
	public utilsatualizaversao _utilsatualizaversao = null;
	public utilscomunicacaoservico _utilscomunicacaoservico = null;
	public utilscomunicacaoservicopromotor _utilscomunicacaoservicopromotor = null;
	public utilsconfiguracao _utilsconfiguracao = null;
	public verdados _verdados = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
	public b4xcollections _b4xcollections = null;
    /**
     * Starts this service for a received broadcast, passing the original intent along in the
     * b4a_internal_intent extra when one is given.
     */
    public static class starter_BR extends BroadcastReceiver {

		@Override
        public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			Intent in = new Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
        }

    }
	static public Class<?> getObject() {
		return starter.class;
	}
	/**
	 * Only the first creation in the process builds processBA. It calls
	 * main.initializeProcessGlobals by reflection, loads the sub table that raiseEvent and
	 * handleStart look names up in, and then service_create is raised.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "coroa.comercial", "coroa.comercial.starter");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
            try {
                Class<?> cl = Class.forName(BA.applicationContext.getPackageName() + ".main");
                Method m = cl.getMethod("initializeProcessGlobals");
                m.invoke(null, new Object[0]);
            } catch (Exception e) {
                // A missing main class or initializeProcessGlobals method ends creation here with
                // a RuntimeException.
                throw new RuntimeException(e);
            }

            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "coroa.comercial.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
		BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // When runWaitForLayouts reports false, the service stops itself right after creation.
        if (!ServiceHelper.StarterHelper.runWaitForLayouts()) {
            BA.LogInfo("stopping spontaneous created service");
            stopSelf();
        };
	}
	/**
	 * Older start callback routed into onStartCommand with zero flags and start id.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }
    /**
     * Either runs handleStart at once or, when the helper declines, queues a task that raises
     * service_create again and then handleStart. START_NOT_STICKY keeps Android from recreating
     * the service on its own after killing it.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");                        
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    /**
     * Looks up service_start in the sub table. If it takes a parameter, it receives an
     * IntentWrapper built from the start intent; otherwise it is raised with none. If the sub is
     * absent, nothing happens.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
		Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			if (startEvent.getParameterTypes().length > 0) {
				IntentWrapper startingIntent = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", startingIntent);
			} else {
				processBA.raiseEvent(null, "service_start");
			}
		}
   }
    @Override
    public  IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Only logs; no service_destroy event is raised from here.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (starter) Destroy (ignored)**");
	}
	/**
	 * Builds a device summary, appends the stack trace to the captured logcat text and writes the
	 * whole report URL-encoded to a file in the app's external directory. Returns true whether or
	 * not the write succeeded.
	 */
	public static boolean _application_error(B4AException _exception,String _stacktrace) throws Exception{
JavaObject _jo = null;
String _detalhes = "";
_jo = new JavaObject();
// Device summary attached to the error report
_detalhes = "Fab:"+anywheresoftware.b4a.phone.Phone.getManufacturer();
_detalhes = _detalhes+", Mod:"+anywheresoftware.b4a.phone.Phone.getModel();
_detalhes = _detalhes+", Pro:"+anywheresoftware.b4a.phone.Phone.getProduct();
_detalhes = _detalhes+", SDK:"+BA.NumberToString(anywheresoftware.b4a.phone.Phone.getSdkVersion());
_detalhes = _detalhes+", OPE:"+anywheresoftware.b4a.phone.Phone.GetNetworkOperatorName();
_detalhes = _detalhes+", TYP:"+anywheresoftware.b4a.phone.Phone.GetPhoneType();
// Free Java heap memory in bytes, read through reflection on Runtime.getRuntime().
_detalhes = _detalhes+", MEM:"+BA.ObjectToString(_jo.InitializeStatic("java.lang.Runtime").RunMethodJO("getRuntime",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("freeMemory",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_detalhes = _detalhes+", BAT:"+BA.NumberToString(_vbaterylevel)+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF;
_jo.InitializeStatic("java.lang.Thread").RunMethod("sleep",new Object[]{500L});
// Capture stops before the stack trace is appended, so the report's log text ends with this trace.
Phone.LogCat.LogCatStop();
_logs.Append(_stacktrace);
try {
StringUtils _su = new StringUtils();
// The whole query string, including its & and = separators, goes through EncodeUrl with UTF8, so
// the file holds one encoded line; vendedor comes from the USUARIO_ACESSO parameter.
String _report = _su.EncodeUrl("vendedor="+utils._get_parametro(processBA,"USUARIO_ACESSO")+"&erro="+_logs.ToString()+"&data="+DateTime.Date(DateTime.getNow())+" "+DateTime.Time(DateTime.getNow())+"&detalhes="+_detalhes,"UTF8");
// The file name joins day of month and month number with no padding or separator, so day 3 and
// month 7 give erro-37.txt.
File.WriteString(_rp.GetSafeDirDefaultExternal(""),"erro-"+BA.NumberToString(DateTime.GetDayOfMonth(DateTime.getNow()))+BA.NumberToString(DateTime.GetMonth(DateTime.getNow()))+".txt",_report);
 } 
       catch (Exception e) {
			// A failed write is only logged; the method still returns true.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("51376279",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
return true;
}
/**
 * Starts the resumable check and returns its wrapper at once. Callers waiting on it get true only
 * when fine-location permission is held and neither coordinate is "0".
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _check_permissao() throws Exception{
ResumableSub_Check_Permissao rsub = new ResumableSub_Check_Permissao(null);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine behind _check_permissao. Each case is one step, and each WaitFor on msgbox_result
 * leaves resume so the runtime can re-enter at state 12 or 13 with the dialog result in result[0].
 */
public static class ResumableSub_Check_Permissao extends BA.ResumableSub {
public ResumableSub_Check_Permissao(coroa.comercial.starter parent) {
this.parent = parent;
}
coroa.comercial.starter parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 8;
// Missing permission leads to the dialog in state 3; otherwise the check goes straight to the
// coordinate test in state 8.
if (_rp.Check("android.permission.ACCESS_FINE_LOCATION")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Sem permissão para acessar o GPS, deseja ativar esse recurso?"),BA.ObjectToCharSequence("Atenção"),"OK","Cancelar","",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 12;
return;
case 12:
this.state = 4;
_result = (int) result[0];
if (true) break;

// Only a positive answer opens location settings and requests the permission. Either way, state 7
// then returns false without waiting for the request's outcome.
case 4:
this.state = 7;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,_gps1.getLocationSettingsIntent());
_rp.CheckAndRequest(processBA,_rp.PERMISSION_ACCESS_FINE_LOCATION);
 if (true) break;

case 7:
this.state = 8;
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;

case 8:
this.state = 11;
// Coordinates still at their "0" default mean no location update has arrived; the user is told,
// and the result is false.
if (_vlatitudeatual.equals("0") || _vlongitudeatual.equals("0")) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Não foi possivel capturar as coordenadas do GPS. Tente ativa-lo."),BA.ObjectToCharSequence("Atenção"),"OK","","",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),processBA,false);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 13;
return;
case 13:
this.state = 11;
_result = (int) result[0];
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);return;

// Reached only with permission held and both coordinates set.
case 11:
this.state = -1;
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;

            }
        }
    }
}
/**
 * switchObjectToInt gives the code's index among the listed values, so case 0 runs only when the
 * code equals 7; it logs and reconnects, and any other code is ignored.
 */
public static String  _fusedlocation_connectionfailed(int _connectionresult) throws Exception{
switch (BA.switchObjectToInt(_connectionresult,7)) {
case 0:
anywheresoftware.b4a.keywords.Common.LogImpl("51179651","Fusion Conectou..",0);
_fusedlocation.Connect();
 break;
}
;
return "";
}
/**
 * Requests updates every 180000 ms, i.e. three minutes, and only after a move of at least 5
 * metres, using priority code 102; fixes arrive in _fusedlocation_locationchanged.
 */
public static String  _fusedlocation_connectionsuccess() throws Exception{
LocationRequest _locationrequest = null;
_locationrequest = new LocationRequest();
_locationrequest.Initialize();
_locationrequest.SetInterval(180000);
_locationrequest.SetPriority(102);
_locationrequest.SetSmallestDisplacement(5.0F);
_fusedlocation.RequestLocationUpdates(_locationrequest.getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("51114119","Connection Sucess",0);
return "";
}
/**
 * Stores the coordinates as text through NumberToString and the fix time formatted by
 * DateTime.Time; this is the only place the shown code sets _vgpsativado true.
 */
public static String  _fusedlocation_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
_vlatitudeatual = BA.NumberToString(_location1.getLatitude());
_vlongitudeatual = BA.NumberToString(_location1.getLongitude());
_vhoragps = anywheresoftware.b4a.keywords.Common.DateTime.Time(_location1.getTime());
_vgpsativado = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Cause 2 maps to case 0 and cause 1 to case 1, each with its own log line; the assignment after
 * the switch sets _vgpsativado false for every cause, listed or not.
 */
public static String  _fusedlocation_connectionsuspended(int _cause) throws Exception{
switch (BA.switchObjectToInt(_cause,2,1)) {
case 0:
anywheresoftware.b4a.keywords.Common.LogImpl("51245187","ConnectionSuspended:NETWORK_LOST",0);
_vgpsativado = anywheresoftware.b4a.keywords.Common.False;
 break;
case 1:
anywheresoftware.b4a.keywords.Common.LogImpl("51245190","ConnectionSuspended:SERVICE_DISCONNECTED",0);
_vgpsativado = anywheresoftware.b4a.keywords.Common.False;
 break;
}
;
_vgpsativado = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Logs whether GPS is on, as reported by _gps1.
 */
public static String  _gps_userenabled(boolean _enabled) throws Exception{
if (_gps1.getGPSEnabled()) { 
anywheresoftware.b4a.keywords.Common.LogImpl("51507330","Ligou GPS",0);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("51507332","Desigou GPS",0);
 };
return "";
}
/**
 * Appends each logcat chunk decoded as UTF-8. Once the buffer passes 5000 characters, the oldest
 * are cut so the last 4000 remain: 5300 characters loses its first 1300.
 */
public static String  _logcat_logcatdata(byte[] _buffer,int _size) throws Exception{
_logs.Append(anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,0,_size,"UTF8"));
// Keeps only the most recent log output
if ((_logs.getLength()>5000)) { 
_logs.Remove(0,_logs.getLength()-4000);
 };
return "";
}
/**
 * Any state other than IDLE sets _vphonestate false.
 */
public static String  _pe_phonestatechanged(String _state,String _incomingnumber,anywheresoftware.b4a.objects.IntentWrapper _intentactivity) throws Exception{
if ((_state).equals("IDLE")) { 
_vphonestate = anywheresoftware.b4a.keywords.Common.True;}
else {
_vphonestate = anywheresoftware.b4a.keywords.Common.False;};
return "";
}
/**
 * Sets defaults: version strings, the "0" coordinate placeholders, the 0.75 font scale that
 * matches the PERC_FONTE column default, and new wrapper objects that _service_create initialises.
 */
public static String  _process_globals() throws Exception{
_vappversao = "2024061001";
_vbdversao = "2023020101";
_vpathdb = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
_vsql = new anywheresoftware.b4a.sql.SQL();
_vphonestate = false;
_vgpsativado = anywheresoftware.b4a.keywords.Common.False;
_vlatitudeatual = "0";
_vlongitudeatual = "0";
_vhoragps = "";
_vtipousuario = 1;
_vphonews = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_dcolor = anywheresoftware.b4a.keywords.Common.Colors.RGB(11,67,81);
_selectedrow = -1;
// Month abbreviations indexed 0 to 11.
_vmeses = new String[]{"Jan","Fev","Mar","Abr","Mai","Jun","Jul","Ago","Set","Out","Nov","Dez"};
_id_action_cancela = 99;
_id_action_atualiza = 7;
_id_action_avanca = 8;
_id_action_retrocede = 9;
_id_action_print = 6;
_id_action_salva = 5;
_id_action_consulta = 4;
_id_action_exclui = 3;
_id_action_altera = 2;
_id_action_novo = 1;
_id_action_home = 0;
_vtipoaparelho = "";
_vfontsize = 0.75;
_vclientenarota = anywheresoftware.b4a.keywords.Common.False;
_phoneid = new anywheresoftware.b4a.phone.Phone.PhoneId();
_pe = new anywheresoftware.b4a.phone.PhoneEvents();
_phonestatus = new anywheresoftware.b4a.phone.Phone();
_vbaterylevel = 0;
_logs = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_logcat = new anywheresoftware.b4a.phone.Phone.LogCat();
_gps1 = new anywheresoftware.b4a.gps.GPS();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_provider = new fileprovider();
_fusedlocation = new uk.co.martinpearman.b4a.fusedlocationprovider.FusedLocationProviderWrapper();
return "";
}
/**
 * Empty handler for msgbox_result; ResumableSub_Check_Permissao receives the dialog result through
 * WaitFor instead.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Order matters here. _logs is initialised before logcat starts because _logcat_logcatdata appends
 * to it, and the database is copied from assets before _vsql opens it. Fused location connects
 * only when permission is already granted, so without it no coordinates arrive during this run.
 */
public static String  _service_create() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _c = null;
_gps1.Initialize("GPS");
_logs.Initialize();
_logcat.LogCatStart(processBA,new String[]{"-v","long","*:F","B4A:v"},"logcat");
_pe.InitializeWithPhoneState(processBA,"PE",_phoneid);
// The bundled database is copied only when no local file exists, so an existing local database is
// kept across starts.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_vpathdb,"Database.db3")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Database.db3",_vpathdb,"Database.db3");
 };
// Backup copy of the database on external storage
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
try {
anywheresoftware.b4a.keywords.Common.File.Copy(_vpathdb,"Database.db3",_rp.GetSafeDirDefaultExternal(""),"DatabaseCoroa.db3");
 } 
       catch (Exception e29) {
			processBA.setLastException(e29);
anywheresoftware.b4a.keywords.Common.LogImpl("5786448",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
 };
_vsql.Initialize(_vpathdb,"Database.db3",anywheresoftware.b4a.keywords.Common.False);
// Both branches set device type "F"; only the scale differs, 0.8 when the utils type code is above
// 6, else 0.75.
if (mostCurrent._utils._get_tipoaparelho(processBA)>6) { 
_vtipoaparelho = "F";
_vfontsize = 0.8;}
else {
_vtipoaparelho = "F";
_vfontsize = 0.75;};
// Adds PERC_FONTE with default 0.75. If the column already exists, the statement fails and the
// error is only logged, so this runs on every start without stopping creation.
try {
_vsql.ExecNonQuery("ALTER TABLE CONFIGURACOES ADD PERC_FONTE DOUBLE(5,2) DEFAULT(0.75)");
 } 
       catch (Exception e36) {
			processBA.setLastException(e36);
anywheresoftware.b4a.keywords.Common.LogImpl("5786465",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
// Reads PERC_FONTE from the first CONFIGURACOES row, replacing the scale set above. On any failure
// the cursor is closed and the device-based scale stays.
try {
_c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_c = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
_c.setPosition(0);
_vfontsize = _c.GetDouble("PERC_FONTE");
_c.Close();
 } 
       catch (Exception e43) {
			processBA.setLastException(e43);
// _c already holds a cursor wrapper from the line before the query, so this check never sees null.
if (_c.IsInitialized()) _c.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("5786475",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
 };
// Without fine-location permission the client is not initialised here, so its callbacks do not
// fire during this run.
if (_rp.Check(_rp.PERMISSION_ACCESS_FINE_LOCATION)) { 
_fusedlocation.Initialize(processBA,"FusedLocation");
_fusedlocation.Connect();
 };
_provider._initialize(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
/**
 * Record whose every value, quantities and prices included, is held as text; Initialize must run
 * to set IsInitialized and replace the null fields with empty strings.
 */
public static class _peditens{
public boolean IsInitialized;
public String Produto;
public String Quant;
public String QuantKg;
public String Preco;
public String PrecoBase;
public String Desconto;
public String PrazoVencimento;
public String Obs;
public String Encarte;
public String Unidade;
public String Sequencia;
public String Combo;
public String Bonificado;
public void Initialize() {
IsInitialized = true;
Produto = "";
Quant = "";
QuantKg = "";
Preco = "";
PrecoBase = "";
Desconto = "";
PrazoVencimento = "";
Obs = "";
Encarte = "";
Unidade = "";
Sequencia = "";
Combo = "";
Bonificado = "";
}
@Override
		public String toString() {
			// Renders the record's fields through BA.TypeToString.
			return BA.TypeToString(this, false);
		}}
/**
 * Record of four text fields; Initialize sets IsInitialized and empties each one.
 */
public static class _ruptura{
public boolean IsInitialized;
public String Produto;
public String Estoque;
public String Ruptura;
public String Unidade;
public void Initialize() {
IsInitialized = true;
Produto = "";
Estoque = "";
Ruptura = "";
Unidade = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Record with two int fields, two Object slots, two text fields and a boolean. Initialize zeroes
 * the ints, gives each Object slot a new placeholder, empties the text and clears the boolean.
 */
public static class _digitacaopromotor{
public boolean IsInitialized;
public int id;
public int fornecedor;
public Object Foto1;
public Object Foto2;
public String tipo;
public String observacao;
public boolean finalizado;
public void Initialize() {
IsInitialized = true;
id = 0;
fornecedor = 0;
Foto1 = new Object();
Foto2 = new Object();
tipo = "";
observacao = "";
finalizado = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
