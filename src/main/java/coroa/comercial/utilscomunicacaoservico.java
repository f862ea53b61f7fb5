/*
 * Runs an Android service that uploads pending sales orders, visits or approval decisions from the
 * local SQLite database to a server over HTTP, and pulls back budget rows and stock balances.
 * Starting the service arms a timer whose ticks call _conectar_envio("T"). That sub asks the
 * server whether sending is allowed now and, if so, starts _exportar, which may in turn start
 * _atualiza_estoque. Each of these asynchronous subs is a state machine: resume runs until it
 * waits on an HTTP job, saves the next state, returns, and is re-entered with the finished job in
 * result[0]. They share processBA and the database connection and parameters reached through
 * mostCurrent, so onCreate must have run before any of them.
 */
package coroa.comercial;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Hosts the Android lifecycle callbacks that raise the service_create, service_start and
 * service_destroy event subs, plus the static subs below; mostCurrent refers to the live instance
 * from onCreate until onDestroy.
 */
public class utilscomunicacaoservico extends Service {

	/**
	 * Turns any broadcast delivered to this receiver into a start of the service, so the service
	 * can be woken without an explicit start call.
	 */
	public static class utilscomunicacaoservico_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (utilscomunicacaoservico) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, utilscomunicacaoservico.class);
			// The original broadcast is nested inside the new intent under b4a_internal_intent so
			// the start handling can still read it; a null broadcast intent is simply not attached
			// and the service still starts.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the asynchronous subs reach shared module state
     * through it, so it is null whenever no instance is alive.
     */
    static utilscomunicacaoservico mostCurrent;
	/**
	 * Created on the first onCreate in a process and kept across service restarts; every event
	 * raise, WaitFor and HTTP job in this module goes through it.
	 */
	public static BA processBA;
    private ServiceHelper _service;

    /**
     * Gives this module's class, which each httpjob below receives in _initialize.
     */
    public static Class<?> getObject() {
        return utilscomunicacaoservico.class;
    }

	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Runtime setup happens only on the first create in a process; later creates reuse
        // processBA and only rebind the new instance.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "coroa.comercial", "coroa.comercial.utilscomunicacaoservico");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals of main are initialized by reflection before the sub table is
                // loaded; any failure aborts service creation with a RuntimeException wrapping the
                // cause.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the name-to-method table that handleStart later queries for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // Each instance gets its own helper, and processBA.service points at the live instance
        // until onDestroy clears it.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "coroa.comercial.utilscomunicacaoservico", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		// When the starter helper allows it, the create event is raised right here; otherwise it
		// is raised later by the runnable that onStartCommand queues.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (utilscomunicacaoservico) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(Intent intent, int startId) {
		// The legacy start callback is routed through onStartCommand with zero flags and zero
		// start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// When the helper returns true it takes care of running handleStart itself; the empty
    	// statement that follows means nothing else is done in that case.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			// Otherwise the create event and the start are deferred together, create first, and
			// the wait marker is removed only after both ran.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (utilscomunicacaoservico) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means that if the system kills the process, the service is not
		// recreated until something starts it again, so the timer stops with it.
		return Service.START_NOT_STICKY;
    }
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
	}

    /**
     * Raises service_start only if such a sub is in htSubs; when the sub declares a parameter the
     * incoming intent is wrapped first, which is the case for _service_start below.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (utilscomunicacaoservico) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (utilscomunicacaoservico) Destroy **");
		// The destroy event is raised before mostCurrent and processBA.service are cleared, so the
		// event sub can still reach the instance.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.encoding _encoding = null;
public b4a.example.esc_pos _esc_pos = null;
public b4a.example.dateutils _dateutils = null;
public coroa.comercial.main _main = null;
public coroa.comercial.starter _starter = null;
public coroa.comercial.menuclientelistanew _menuclientelistanew = null;
public coroa.comercial.digitacaovisitapromotor _digitacaovisitapromotor = null;
public coroa.comercial.digitacaopromotor _digitacaopromotor = null;
public coroa.comercial.consultadadoscadastrais _consultadadoscadastrais = null;
public coroa.comercial.camera _camera = null;
public coroa.comercial.utils _utils = null;
public coroa.comercial.utilscomunicacao2 _utilscomunicacao2 = null;
public coroa.comercial.consulta_fila_impressao _consulta_fila_impressao = null;
public coroa.comercial.consultaacompanhamento _consultaacompanhamento = null;
public coroa.comercial.consultaaprovacao _consultaaprovacao = null;
public coroa.comercial.consultaaprovacaobonificacao _consultaaprovacaobonificacao = null;
public coroa.comercial.consultaaprovacaopagador _consultaaprovacaopagador = null;
public coroa.comercial.consultacomissoes _consultacomissoes = null;
public coroa.comercial.consultadashboard _consultadashboard = null;
public coroa.comercial.consultafotos _consultafotos = null;
public coroa.comercial.consultamensagem _consultamensagem = null;
public coroa.comercial.consultanotasfiscais _consultanotasfiscais = null;
public coroa.comercial.consultapedidos _consultapedidos = null;
public coroa.comercial.consultapedidositem _consultapedidositem = null;
public coroa.comercial.consultaresumo _consultaresumo = null;
public coroa.comercial.consultaresumopedidos _consultaresumopedidos = null;
public coroa.comercial.consultarotamapa _consultarotamapa = null;
public coroa.comercial.consultaroteriosvendedores _consultaroteriosvendedores = null;
public coroa.comercial.consultatarefas _consultatarefas = null;
public coroa.comercial.consultatitulosaberto _consultatitulosaberto = null;
public coroa.comercial.consultatitulossupervisor _consultatitulossupervisor = null;
public coroa.comercial.consultaverba _consultaverba = null;
public coroa.comercial.dateutils1 _dateutils1 = null;
public coroa.comercial.dbutils _dbutils = null;
public coroa.comercial.digitacaocadastrocliente _digitacaocadastrocliente = null;
public coroa.comercial.digitacaoestoqueruptura _digitacaoestoqueruptura = null;
public coroa.comercial.digitacaofechamento _digitacaofechamento = null;
public coroa.comercial.digitacaoordenarroteiro _digitacaoordenarroteiro = null;
public coroa.comercial.digitacaopedido _digitacaopedido = null;
public coroa.comercial.digitacaopedidolistagem _digitacaopedidolistagem = null;
public coroa.comercial.digitacaopesquisa _digitacaopesquisa = null;
public coroa.comercial.digitacaopesquisalistagem _digitacaopesquisalistagem = null;
public coroa.comercial.digitacaopromotorbkp _digitacaopromotorbkp = null;
public coroa.comercial.digitacaovisitanegativa _digitacaovisitanegativa = null;
public coroa.comercial.listagemverba _listagemverba = null;
public coroa.comercial.menuclienteselecionado _menuclienteselecionado = null;
public coroa.comercial.menuclienteselecionadopromotor _menuclienteselecionadopromotor = null;
public coroa.comercial.menuclienteslista _menuclienteslista = null;
public coroa.comercial.menuconsultas _menuconsultas = null;
public coroa.comercial.notificationservice _notificationservice = null;
public coroa.comercial.notify _notify = null;
public coroa.comercial.utilsatualizaversao _utilsatualizaversao = null;
public coroa.comercial.utilscomunicacaoservicopromotor _utilscomunicacaoservicopromotor = null;
public coroa.comercial.utilsconfiguracao _utilsconfiguracao = null;
public coroa.comercial.verdados _verdados = null;
public coroa.comercial.httputils2service _httputils2service = null;
public coroa.comercial.xuiviewsutils _xuiviewsutils = null;
public coroa.comercial.b4xcollections _b4xcollections = null;
/**
 * Starts the stock refresh and returns at once; the sub continues on its own when the HTTP job
 * finishes, so the caller never learns its outcome.
 */
public static void _atualiza_estoque(String _vendacesso,String _vusuariocodigo,String _vusuariosenha) throws Exception{
ResumableSub_Atualiza_Estoque rsub = new ResumableSub_Atualiza_Estoque(null,_vendacesso,_vusuariocodigo,_vusuariosenha);
rsub.resume(processBA, null);
}
/**
 * State 0 posts the request and suspends, state 15 picks up the finished job, states 1 to 14 apply
 * the response, and -1 ends the sub.
 */
public static class ResumableSub_Atualiza_Estoque extends BA.ResumableSub {
/**
 * Callers pass null for parent; reads of parent.mostCurrent still work because mostCurrent is
 * static, which Java resolves from the declared type without using the reference.
 */
public ResumableSub_Atualiza_Estoque(coroa.comercial.utilscomunicacaoservico parent,String _vendacesso,String _vusuariocodigo,String _vusuariosenha) {
this.parent = parent;
this._vendacesso = _vendacesso;
this._vusuariocodigo = _vusuariocodigo;
this._vusuariosenha = _vusuariosenha;
}
coroa.comercial.utilscomunicacaoservico parent;
String _vendacesso;
String _vusuariocodigo;
String _vusuariosenha;
String _text = "";
anywheresoftware.b4a.objects.collections.JSONParser _p = null;
anywheresoftware.b4a.objects.collections.List _vlistestoque = null;
int _n = 0;
anywheresoftware.b4a.objects.collections.Map _vmapproduto = null;
httpjob _j = null;
anywheresoftware.b4a.objects.StringUtils _su = new anywheresoftware.b4a.objects.StringUtils();
/**
 * Step and bound of the loop over the stock list, kept as fields like every other local of the
 * sub.
 */
int step17;
int limit17;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The body has the form vendedor=<user code>&senha=<password URL-encoded as UTF-8>; the user code
// is appended unencoded.
_text = "vendedor="+_vusuariocodigo;
_text = _text+"&senha="+_su.EncodeUrl(_vusuariosenha,"UTF8");
_j = new httpjob();
_j._initialize(processBA,"",utilscomunicacaoservico.getObject());
// 150000 ms gives the server 150 seconds before the job is reported as failed.
_j._getrequest().setTimeout(150000);
_j._poststring(_vendacesso+"Android.ImportarSaldoEstoque",_text);
// Suspends here; resume is called again with the finished job in result[0] and continues at state
// 15.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 15;
return;

case 15:
this.state = 1;
_j = (httpjob) result[0];
if (true) break;

case 1:
this.state = 14;
// On failure only the job is released, and the stored stock is left untouched.
if (_j._success) { 
this.state = 3;
}else {
this.state = 13;
}if (true) break;

case 3:
this.state = 4;
_p = new anywheresoftware.b4a.objects.collections.JSONParser();
_p.Initialize(_j._getstring());
// The response body must be a JSON array of objects; each element is read as a map in the loop
// below.
_vlistestoque = _p.NextArray();
if (true) break;

case 4:
this.state = 11;
// An empty array skips the transaction, so the existing table keeps its rows instead of being
// emptied.
if (_vlistestoque.getSize()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent.mostCurrent._starter._vsql.BeginTransaction();
// The local stock table is fully replaced by the server's list
parent.mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM pronta_entrega_estoque;");
if (true) break;

case 7:
this.state = 10;
step17 = 1;
// The loop runs n from 0 to size-1; with 3 elements limit17 is 2, so states 16, 9 and 17 repeat
// three times before 16 falls through to 10.
limit17 = _vlistestoque.getSize()-1;
_n = 0;
this.state = 16;
if (true) break;

case 16:
this.state = 10;
if ((step17 > 0 && _n <= limit17) || (step17 < 0 && _n >= limit17)) this.state = 9;
if (true) break;

case 17:
this.state = 16;
_n = _n + step17;
if (true) break;

case 9:
this.state = 17;
_vmapproduto = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_vlistestoque.Get(_n)));
// Both values are written into the statement text unquoted, so an element with produto 10 and
// saldoEstoque 5 produces VALUES(10,5); a missing key contributes an empty string.
parent.mostCurrent._starter._vsql.ExecNonQuery("INSERT INTO pronta_entrega_estoque (produto, saldoEstoque) VALUES("+BA.ObjectToString(_vmapproduto.GetDefault("produto",""))+","+BA.ObjectToString(_vmapproduto.GetDefault("saldoEstoque",""))+");");
if (true) break;

case 10:
this.state = 11;
// The commit comes only after every insert ran, so the delete and the inserts take effect
// together.
parent.mostCurrent._starter._vsql.TransactionSuccessful();
parent.mostCurrent._starter._vsql.EndTransaction();
if (true) break;

case 11:
this.state = 14;
_j._release();
if (true) break;

case 13:
this.state = 14;
_j._release();
if (true) break;

case 14:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Returns a wrapper that callers can wait on; it yields OK when no user is configured and
 * otherwise the empty string, because _vret keeps its initial value on every other path.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _conectar_envio(String _vtipo) throws Exception{
ResumableSub_Conectar_Envio rsub = new ResumableSub_Conectar_Envio(null,_vtipo);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * States 0 to 9 check the preconditions, 23 resumes after the schedule check, 10 to 21 act on the
 * answer, and 22 returns.
 */
public static class ResumableSub_Conectar_Envio extends BA.ResumableSub {
public ResumableSub_Conectar_Envio(coroa.comercial.utilscomunicacaoservico parent,String _vtipo) {
this.parent = parent;
this._vtipo = _vtipo;
}
coroa.comercial.utilscomunicacaoservico parent;
String _vtipo;
String _vret = "";
httpjob _j = null;
String _vresposta = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_vret = "";
if (true) break;

case 1:
this.state = 6;
// With no USUARIO_ACESSO parameter nothing is contacted and the sub finishes at once with OK.
if ((parent.mostCurrent._utils._get_parametro(processBA,"USUARIO_ACESSO")).equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "OK");
return;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 22;
// While FORM_PEDIDO_CARREGADO is S the schedule check and the send are skipped entirely and the
// sub finishes with an empty result.
if ((parent.mostCurrent._utils._get_parametro(processBA,"FORM_PEDIDO_CARREGADO")).equals("S")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
// Asks the server whether sending is allowed at this time
_j = new httpjob();
_j._initialize(processBA,"",utilscomunicacaoservico.getObject());
_j._getrequest().setTimeout(150000);
// The server address here comes from the ENDERECO_ACESSO parameter, while _exportar takes its
// address from the CONFIGURACOES table; only the user code is posted.
_j._poststring(parent.mostCurrent._utils._get_parametro(processBA,"ENDERECO_ACESSO")+"EXT.ValidarHorario","vendedor="+parent.mostCurrent._utils._get_parametro(processBA,"USUARIO_ACESSO"));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 23;
return;
case 23:
this.state = 10;
_j = (httpjob) result[0];
if (true) break;

case 10:
this.state = 21;
if (_j._success) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_vresposta = _j._getstring();
// Any progress dialog is hidden once the server answered, whatever the answer says.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

case 13:
this.state = 20;
// Only the exact body true allows sending; any other body, or a failed job, just releases the job
// and ends the sub.
if ((_vresposta).equals("true")) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_j._release();
if (true) break;

case 16:
this.state = 19;
// The flag is read again after the wait; a call with type P passes this test even when the flag is
// S.
if ((parent.mostCurrent._utils._get_parametro(processBA,"FORM_PEDIDO_CARREGADO")).equals("S")==anywheresoftware.b4a.keywords.Common.False || (_vtipo).equals("P")) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// The export is started but not waited for, so its OK or ERRO result is discarded and this sub
// finishes right after.
_exportar(_vtipo);
if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
this.state = 22;
_j._release();
if (true) break;

case 22:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _vret);
return;

            }
        }
    }
}
/**
 * Starts the export and returns its wrapper; a caller that waits gets OK, ERRO, or the empty
 * string when nothing was posted.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _exportar(String _vtipo) throws Exception{
ResumableSub_Exportar rsub = new ResumableSub_Exportar(null,_vtipo);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Every local lives in a field so it survives the HTTP waits at states 218, 219, 220, 225 and 226.
 * A catchState other than 0 makes the catch at the end of resume jump to that state instead of
 * rethrowing.
 */
public static class ResumableSub_Exportar extends BA.ResumableSub {
public ResumableSub_Exportar(coroa.comercial.utilscomunicacaoservico parent,String _vtipo) {
this.parent = parent;
this._vtipo = _vtipo;
}
coroa.comercial.utilscomunicacaoservico parent;
String _vtipo;
boolean _vconectado = false;
anywheresoftware.b4a.phone.Phone _vfonestatus = null;
String _vusuariocodigo = "";
String _vusuariosenha = "";
String _vendacesso = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursorpedidos = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursorvisitas = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursorpedidosaprovacao = null;
anywheresoftware.b4a.objects.collections.List _vlistexportacao = null;
anywheresoftware.b4a.objects.collections.List _vlistexportacaovisita = null;
String _vretorno = "";
String _venvioupedido = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursorcnx = null;
b4a.example.dateutils._period _vdiferenca = null;
long _vhora = 0L;
int _n = 0;
String _x = "";
int _vtotalminutos = 0;
int _vminutosparam = 0;
String _vdtpedido = "";
anywheresoftware.b4a.objects.collections.Map _mapapedido = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursoritens = null;
anywheresoftware.b4a.objects.collections.List _listaitens = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _mapitem = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursoritensdistribuidos = null;
anywheresoftware.b4a.objects.collections.List _listaitensdistribuidos = null;
int _y = 0;
String[] _vstrtmp = null;
anywheresoftware.b4a.objects.collections.Map _mapitemdistribuido = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursortemdistribuidos = null;
anywheresoftware.b4a.objects.collections.Map _mapavisita = null;
String _text = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongenerator = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongeneratorvisita = null;
httpjob _j = null;
anywheresoftware.b4a.objects.StringUtils _su = new anywheresoftware.b4a.objects.StringUtils();
String _vtmpfile = "";
anywheresoftware.b4a.objects.collections.List _vlisttmp = null;
String _updatepedidos = "";
/**
 * Step and bound pairs of the for-loops, one pair per loop, named after the loop they drive.
 */
int step50;
int limit50;
int step86;
int limit86;
int step107;
int limit107;
int step124;
int limit124;
int step145;
int limit145;
int step179;
int limit179;
int step203;
int limit203;
int step302;
int limit302;
int step319;
int limit319;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // The try covers the whole switch so that a failure in any state can be redirected through
        // catchState.
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_vconectado = false;
_vfonestatus = new anywheresoftware.b4a.phone.Phone();
_vusuariocodigo = "";
_vusuariosenha = "";
_vendacesso = "";
_vcursorpedidos = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_vcursorvisitas = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_vcursorpedidosaprovacao = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_vlistexportacao = new anywheresoftware.b4a.objects.collections.List();
_vlistexportacaovisita = new anywheresoftware.b4a.objects.collections.List();
_vretorno = "";
_venvioupedido = "";
_vconectado = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 1:
this.state = 4;
if ((_vfonestatus.GetDataState()).equals("CONNECTED")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_vconectado = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 4:
this.state = 7;
// The wifi_on setting is compared as the text 1.
if ((_vfonestatus.GetSettings("wifi_on")).equals(BA.NumberToString(1))) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_vconectado = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 7:
this.state = 10;
if (_vconectado==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "ERRO");
return;

case 10:
this.state = 11;
// Only the first CONFIGURACOES row is read; it supplies the user code, the password and the server
// address.
_vcursorcnx = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
_vcursorcnx.setPosition(0);
_vusuariocodigo = _vcursorcnx.GetString("CD_USUARIO");
_vusuariosenha = _vcursorcnx.GetString("DS_SENHA");
if (true) break;

case 11:
this.state = 16;
// ID_AMBIENTE N selects END_ACESSO; any other value, including an empty one, selects END_AMBIENTE.
if ((_vcursorcnx.GetString("ID_AMBIENTE")).equals("N")) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
_vendacesso = _vcursorcnx.GetString("END_ACESSO");
if (true) break;

case 15:
this.state = 16;
_vendacesso = _vcursorcnx.GetString("END_AMBIENTE");
if (true) break;

case 16:
this.state = 17;
_vcursorcnx.Close();
if (true) break;

case 17:
this.state = 22;
// Opens Database.db3 in the starter's database path when the shared connection is not initialized.
if (parent.mostCurrent._starter._vsql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 22;
parent.mostCurrent._starter._vsql.Initialize(parent.mostCurrent._starter._vpathdb,"Database.db3",anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 22:
this.state = 23;
_vlistexportacao.Initialize();
_vlistexportacaovisita.Initialize();
// The three cursors are opened for every user type and closed together at state 203; branches that
// reload one of them close the old cursor first.
_vcursorvisitas = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM VISITAS v WHERE v.enviado <> 'E'"));
_vcursorpedidos = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM PEDIDO WHERE onAndroid = 1"));
_vcursorpedidosaprovacao = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido_aprovacao WHERE status='L' or status ='N' or status = 'LB'"));
if (true) break;

case 23:
// User type 2 sends orders and visits; types above 2 send approvals
this.state = 200;
// Any user type below 2 sends nothing and goes straight to state 200.
if (parent.mostCurrent._starter._vtipousuario==2) { 
this.state = 25;
}else if (parent.mostCurrent._starter._vtipousuario>2) { 
this.state = 168;
}
if (true) break;

case 25:
this.state = 26;
_vcursorpedidos.Close();
// Reloaded with the sending filter: finished orders still on the device, plus ready-delivery
// orders even while they are drafts.
_vcursorpedidos = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM PEDIDO WHERE (onAndroid = 1 AND isDraft=0) OR (onAndroid = 1 AND isProntaEntrega=1)"));
parent.mostCurrent._starter._vsql.BeginTransaction();
// Clearing envioAutomatico on every order first means that after this run only the orders packaged
// below carry S, which the update at state 127 depends on.
parent.mostCurrent._starter._vsql.ExecNonQuery("UPDATE pedido set envioAutomatico = ''");
parent.mostCurrent._starter._vsql.TransactionSuccessful();
parent.mostCurrent._starter._vsql.EndTransaction();
if (true) break;

case 26:
this.state = 87;
if (_vcursorpedidos.getRowCount()>0) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
// This date format also shapes DateTime.Date in the request copy's file name at state 120.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
_vdiferenca = new b4a.example.dateutils._period();
_vhora = 0L;
if (true) break;

case 29:
this.state = 86;
step50 = 1;
// With no orders the cursor check at state 26 already skips this loop; otherwise _n runs from 0 to
// rowCount-1.
limit50 = _vcursorpedidos.getRowCount()-1;
_n = 0;
this.state = 204;
if (true) break;

case 204:
this.state = 86;
if ((step50 > 0 && _n <= limit50) || (step50 < 0 && _n >= limit50)) this.state = 31;
if (true) break;

case 205:
this.state = 204;
_n = _n + step50;
if (true) break;

case 31:
this.state = 32;
_vcursorpedidos.setPosition(_n);
_x = _vcursorpedidos.GetString("horaPedidoLocal");
// TimeParse reads horaPedidoLocal as a time of day on the current date, so days are not counted:
// an order at 10:00 checked at 10:07 is 7 minutes old.
_vhora = anywheresoftware.b4a.keywords.Common.DateTime.TimeParse(_x);
_vdiferenca = parent.mostCurrent._dateutils1._periodbetween(processBA,_vhora,anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// Only the minutes and hours of the period are combined, so 1 hour 5 minutes gives 65.
_vtotalminutos = _vdiferenca.Minutes+_vdiferenca.Hours*60;
// The parameter is parsed as a double and truncated, so 5.9 gives 5; a non-numeric value throws
// here, where catchState is still 0, and the exception leaves resume.
_vminutosparam = (int) (Double.parseDouble(parent.mostCurrent._utils._get_parametro(processBA,"TEMPO_TRANSMISSAO_AUTOMATICA"))+0.0);
if (true) break;

case 32:
// An order is sent once it is older than the configured minutes, or always when it is a ready-delivery order
this.state = 85;
// Since && binds tighter than ||, with a parameter of 5 a 7-minute-old order is sent on a T call
// but not on a P call, while a ready-delivery order is sent on either.
if (_vtotalminutos>_vminutosparam && (_vtipo).equals("T") || (_vcursorpedidos.GetString("isProntaEntrega")).equals("1")) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
if (true) break;

case 35:
this.state = 84;
// Any exception while packaging this order jumps to state 83.
this.catchState = 83;
this.state = 37;
if (true) break;

case 37:
this.state = 38;
this.catchState = 83;
_vdtpedido = "";
_mapapedido = new anywheresoftware.b4a.objects.collections.Map();
_mapapedido.Initialize();
_vcursorpedidos.setPosition(_n);
// dataPedidoLocal is stored as yyyy-MM-dd and sent as dd/MM/yyyy, followed by a space and
// horaPedidoLocal.
_vdtpedido = parent.mostCurrent._utils._convertdate(processBA,_vcursorpedidos.GetString("dataPedidoLocal"),"yyyy-MM-dd","dd/MM/yyyy")+" "+_vcursorpedidos.GetString("horaPedidoLocal");
_mapapedido.Put("cliente",_vcursorpedidos.GetString("cliente").trim());
_mapapedido.Put("operacaoVenda",_vcursorpedidos.GetString("operacaoVenda").trim());
// The seller is taken from the CONFIGURACOES user code, not from the order row.
_mapapedido.Put("vendedor",_vusuariocodigo);
_mapapedido.Put("dataPedidoLocal",_vdtpedido);
_mapapedido.Put("totalPedido",_vcursorpedidos.GetString("totalPedido").trim());
_mapapedido.Put("observacao",_vcursorpedidos.GetString("observacao").trim());
_mapapedido.Put("ordemFornecimento",_vcursorpedidos.GetString("ordemFornecimento").trim());
_mapapedido.Put("forma_pagamento",_vcursorpedidos.GetString("id_formaPg").trim());
_mapapedido.Put("tabelaPreco",_vcursorpedidos.GetString("tabelaPreco").trim());
_mapapedido.Put("condicaoPagto",_vcursorpedidos.GetString("condicaoPagto").trim());
_mapapedido.Put("prazoEntrega",_vcursorpedidos.GetString("dataEmbarque").trim());
_mapapedido.Put("id_pedido",_vcursorpedidos.GetString("pedidoLocal").trim());
_mapapedido.Put("naRota",_vcursorpedidos.GetString("naRota").trim());
_mapapedido.Put("pedidobonificacao",_vcursorpedidos.GetString("pedidoOrigem"));
_mapapedido.Put("utilizaVerbaPagador",_vcursorpedidos.GetString("utilizaVerbaPagador"));
_mapapedido.Put("cdFilial",_vcursorpedidos.GetString("filial"));
_mapapedido.Put("idMotivoTroca",_vcursorpedidos.GetString("idMotivoTroca"));
_mapapedido.Put("dsMotivoTroca",_vcursorpedidos.GetString("dsMotivoTroca"));
// Regular items of the order are packaged first, then bonus items from pedido_item_bonific, both
// into the same itens list.
_vcursoritens = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido_item WHERE pedidoLocal="+_vcursorpedidos.GetString("pedidoLocal").trim()));
_listaitens = new anywheresoftware.b4a.objects.collections.List();
_listaitens.Initialize();
if (true) break;

case 38:
this.state = 48;
step86 = 1;
limit86 = _vcursoritens.getRowCount()-1;
_i = 0;
this.state = 206;
if (true) break;

case 206:
this.state = 48;
if ((step86 > 0 && _i <= limit86) || (step86 < 0 && _i >= limit86)) this.state = 40;
if (true) break;

case 207:
this.state = 206;
_i = _i + step86;
if (true) break;

case 40:
this.state = 41;
_vcursoritens.setPosition(_i);
_mapitem = new anywheresoftware.b4a.objects.collections.Map();
_mapitem.Initialize();
_mapitem.Put("sequencia",_vcursoritens.GetString("sequencia").trim());
_mapitem.Put("produto",_vcursoritens.GetString("produto").trim());
// Decimal commas become points, so 12,50 is sent as 12.50; the same applies to precoBase and
// quantidade.
_mapitem.Put("preco",_vcursoritens.GetString("preco").trim().replace(",","."));
_mapitem.Put("precoBase",_vcursoritens.GetString("precoBase").trim().replace(",","."));
_mapitem.Put("quantidade",_vcursoritens.GetString("quantidade").trim().replace(",","."));
_mapitem.Put("embalagem",_vcursoritens.GetString("embalagem").trim());
_mapitem.Put("qtEmbalagem",_vcursoritens.GetString("qtEmbalagem"));
_mapitem.Put("observacao",_vcursoritens.GetString("obs").trim());
_mapitem.Put("sugestao",_vcursoritens.GetString("sugestao"));
_mapitem.Put("idCombo",_vcursoritens.GetString("idCombo"));
_mapitem.Put("seqCombo",_vcursoritens.GetString("seqCombo"));
_mapitem.Put("distribuido",_vcursoritens.GetString("distribuido"));
_mapitem.Put("operacao",_vcursoritens.GetString("operacao"));
// Only distribution rows of this order with a positive quantity and a key beginning with this
// item's product are read.
_vcursoritensdistribuidos = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido_item_distribuido WHERE pedidoLocal="+_vcursorpedidos.GetString("pedidoLocal").trim()+" AND quantidade > 0 AND Chave LIKE '"+_vcursoritens.GetString("produto").trim()+"_%'"));
_listaitensdistribuidos = new anywheresoftware.b4a.objects.collections.List();
_listaitensdistribuidos.Initialize();
if (true) break;

case 41:
this.state = 44;
step107 = 1;
limit107 = _vcursoritensdistribuidos.getRowCount()-1;
_y = 0;
this.state = 208;
if (true) break;

case 208:
this.state = 44;
if ((step107 > 0 && _y <= limit107) || (step107 < 0 && _y >= limit107)) this.state = 43;
if (true) break;

case 209:
this.state = 208;
_y = _y + step107;
if (true) break;

case 43:
this.state = 209;
_vcursoritensdistribuidos.setPosition(_y);
// The key has the form produto_cliente
_vstrtmp = anywheresoftware.b4a.keywords.Common.Regex.Split("_",_vcursoritensdistribuidos.GetString("chave"));
_mapitemdistribuido = new anywheresoftware.b4a.objects.collections.Map();
_mapitemdistribuido.Initialize();
// A key of 123_456 gives cliente 456.
_mapitemdistribuido.Put("cliente",_vstrtmp[1]);
_mapitemdistribuido.Put("quantidade",_vcursoritensdistribuidos.GetString("quantidade").trim().replace(",","."));
_listaitensdistribuidos.Add(_mapitemdistribuido.getObject());
if (true) break;

case 44:
this.state = 47;
// The distribuicao key is added only when at least one row matched, so items without distribution
// carry no such key.
if (_listaitensdistribuidos.getSize()>0) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
_mapitem.Put("distribuicao",_listaitensdistribuidos.getObject());
if (true) break;

case 47:
this.state = 207;
_vcursoritensdistribuidos.Close();
// The distribution cursor is closed once per item, before the item joins the list.
_listaitens.Add(_mapitem.getObject());
if (true) break;

case 48:
this.state = 49;
_vcursoritens.Close();
// The same cursor field is reused for the bonus items, after the regular items cursor has been
// closed.
_vcursoritens = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido_item_bonific WHERE pedidoLocal="+_vcursorpedidos.GetString("pedidoLocal").trim()));
if (true) break;

case 49:
this.state = 73;
step124 = 1;
limit124 = _vcursoritens.getRowCount()-1;
_i = 0;
this.state = 210;
if (true) break;

case 210:
this.state = 73;
if ((step124 > 0 && _i <= limit124) || (step124 < 0 && _i >= limit124)) this.state = 51;
if (true) break;

case 211:
this.state = 210;
_i = _i + step124;
if (true) break;

case 51:
this.state = 52;
_vcursoritens.setPosition(_i);
_mapitem = new anywheresoftware.b4a.objects.collections.Map();
_mapitem.Initialize();
_mapitem.Put("sequencia",_vcursoritens.GetString("sequencia").trim());
_mapitem.Put("produto",_vcursoritens.GetString("produto").trim());
_mapitem.Put("preco",_vcursoritens.GetString("preco").trim().replace(",","."));
_mapitem.Put("precoBase",_vcursoritens.GetString("precoBase").trim().replace(",","."));
_mapitem.Put("quantidade",_vcursoritens.GetString("quantidade").trim().replace(",","."));
_mapitem.Put("embalagem",_vcursoritens.GetString("embalagem").trim());
_mapitem.Put("qtEmbalagem",_vcursoritens.GetString("qtEmbalagem"));
_mapitem.Put("operacao",_vcursoritens.GetString("operacao"));
_mapitem.Put("distribuido",_vcursoritens.GetString("distribuido"));
if (true) break;

case 52:
this.state = 72;
// Only bonus items flagged distribuido 1 look up distributions; the others go straight to the list
// at state 72.
if ((_vcursoritens.GetString("distribuido")).equals("1")) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 55;
// Two cursors are opened: every distribution row of the order, used only to test whether any
// exist, and the rows matching this product prefix and operation suffix.
_vcursortemdistribuidos = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido_item_distribuido WHERE pedidoLocal="+_vcursorpedidos.GetString("pedidoLocal").trim()));
_vcursoritensdistribuidos = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido_item_distribuido WHERE pedidoLocal="+_vcursorpedidos.GetString("pedidoLocal").trim()+" AND quantidade > 0 AND Chave LIKE '"+_vcursoritens.GetString("produto").trim()+"_%' AND Chave LIKE '_%"+_vcursoritens.GetString("operacao").trim()+"'"));
_listaitensdistribuidos = new anywheresoftware.b4a.objects.collections.List();
_listaitensdistribuidos.Initialize();
if (true) break;

case 55:
this.state = 68;
if (_vcursoritensdistribuidos.getRowCount()>0) { 
this.state = 57;
}else {
this.state = 63;
}if (true) break;

case 57:
this.state = 58;
if (true) break;

case 58:
this.state = 61;
step145 = 1;
limit145 = _vcursoritensdistribuidos.getRowCount()-1;
_y = 0;
this.state = 212;
if (true) break;

case 212:
this.state = 61;
if ((step145 > 0 && _y <= limit145) || (step145 < 0 && _y >= limit145)) this.state = 60;
if (true) break;

case 213:
this.state = 212;
_y = _y + step145;
if (true) break;

case 60:
this.state = 213;
_vcursoritensdistribuidos.setPosition(_y);
// The key has the form produto_cliente_operacao
_vstrtmp = anywheresoftware.b4a.keywords.Common.Regex.Split("_",_vcursoritensdistribuidos.GetString("chave"));
_mapitemdistribuido = new anywheresoftware.b4a.objects.collections.Map();
_mapitemdistribuido.Initialize();
// A key of 123_456_7 gives cliente 456 and operacao 7.
_mapitemdistribuido.Put("cliente",_vstrtmp[1]);
_mapitemdistribuido.Put("operacao",_vstrtmp[2]);
_mapitemdistribuido.Put("quantidade",_vcursoritensdistribuidos.GetString("quantidade").trim().replace(",","."));
_listaitensdistribuidos.Add(_mapitemdistribuido.getObject());
if (true) break;

case 61:
this.state = 68;
if (true) break;

case 63:
this.state = 64;
if (true) break;

case 64:
this.state = 67;
// When the item has no matching rows but the order has some distribution, the whole item quantity
// is assigned to the order's own cliente and operacao.
if (_vcursortemdistribuidos.getRowCount()>0) { 
this.state = 66;
}if (true) break;

case 66:
this.state = 67;
_mapitemdistribuido = new anywheresoftware.b4a.objects.collections.Map();
_mapitemdistribuido.Initialize();
_mapitemdistribuido.Put("cliente",_vcursorpedidos.GetString("cliente").trim());
_mapitemdistribuido.Put("operacao",_vcursorpedidos.GetString("operacao").trim());
_mapitemdistribuido.Put("quantidade",_vcursoritens.GetString("quantidade").trim().replace(",","."));
_listaitensdistribuidos.Add(_mapitemdistribuido.getObject());
if (true) break;

case 67:
this.state = 68;
if (true) break;

case 68:
this.state = 71;
// Both cursors are closed here; this state is only reached on the distribuido 1 path that opened
// them.
_vcursoritensdistribuidos.Close();
_vcursortemdistribuidos.Close();
if (_listaitensdistribuidos.getSize()>0) { 
this.state = 70;
}if (true) break;

case 70:
this.state = 71;
_mapitem.Put("distribuicao",_listaitensdistribuidos.getObject());
if (true) break;

case 71:
this.state = 72;
if (true) break;

case 72:
this.state = 211;
_listaitens.Add(_mapitem.getObject());
if (true) break;

case 73:
this.state = 74;
// The order map joins the export list before combos are read; the list holds the same underlying
// map, so the pedido_item_combo entry put at state 80 still ends up in the JSON.
_mapapedido.Put("itens",_listaitens.getObject());
_vlistexportacao.Add(_mapapedido.getObject());
_vcursoritens.Close();
// The combo cursor again reuses the item cursor field; the key is added to the order only when
// combos exist.
_vcursoritens = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM pedido_item_combo WHERE pedidoLocal="+_vcursorpedidos.GetString("pedidoLocal").trim()));
if (true) break;

case 74:
this.state = 81;
if (_vcursoritens.getRowCount()>0) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 77;
_listaitens = new anywheresoftware.b4a.objects.collections.List();
_listaitens.Initialize();
if (true) break;

case 77:
this.state = 80;
step179 = 1;
limit179 = _vcursoritens.getRowCount()-1;
_i = 0;
this.state = 214;
if (true) break;

case 214:
this.state = 80;
if ((step179 > 0 && _i <= limit179) || (step179 < 0 && _i >= limit179)) this.state = 79;
if (true) break;

case 215:
this.state = 214;
_i = _i + step179;
if (true) break;

case 79:
this.state = 215;
_vcursoritens.setPosition(_i);
_mapitem = new anywheresoftware.b4a.objects.collections.Map();
_mapitem.Initialize();
_mapitem.Put("pedidoLocal",_vcursoritens.GetString("pedidoLocal"));
_mapitem.Put("idCombo",_vcursoritens.GetString("idCombo"));
_mapitem.Put("qtCombo",_vcursoritens.GetString("qtCombo"));
_listaitens.Add(_mapitem.getObject());
if (true) break;

case 80:
this.state = 81;
_mapapedido.Put("pedido_item_combo",_listaitens.getObject());
if (true) break;

case 81:
this.state = 84;
_vcursoritens.Close();
// Marks the order so that only it is flagged as sent after a successful upload
parent.mostCurrent._starter._vsql.BeginTransaction();
parent.mostCurrent._starter._vsql.ExecNonQuery("UPDATE pedido set envioAutomatico = 'S' WHERE TRIM(pedidoLocal) = '"+_vcursorpedidos.GetString("pedidoLocal").trim()+"'");
parent.mostCurrent._starter._vsql.TransactionSuccessful();
parent.mostCurrent._starter._vsql.EndTransaction();
if (true) break;

case 83:
this.state = 84;
this.catchState = 0;
// The message is logged and the whole export ends with ERRO; orders already flagged S keep the
// flag until the next run clears it, and nothing is uploaded in this run.
anywheresoftware.b4a.keywords.Common.LogImpl("560293366",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, "ERRO");
return;

case 84:
this.state = 85;
this.catchState = 0;
if (true) break;

case 85:
this.state = 205;
if (true) break;

case 86:
this.state = 87;
if (true) break;

case 87:
this.state = 100;
// Visits are packaged for every user type 2 run, whether or not any order passed the age test.
if (_vcursorvisitas.getRowCount()>0) { 
this.state = 89;
}if (true) break;

case 89:
this.state = 90;
if (true) break;

case 90:
this.state = 99;
step203 = 1;
limit203 = _vcursorvisitas.getRowCount()-1;
_n = 0;
this.state = 216;
if (true) break;

case 216:
this.state = 99;
if ((step203 > 0 && _n <= limit203) || (step203 < 0 && _n >= limit203)) this.state = 92;
if (true) break;

case 217:
this.state = 216;
_n = _n + step203;
if (true) break;

case 92:
this.state = 93;
if (true) break;

case 93:
this.state = 98;
// A visit that fails to package shows a message box and is skipped; the loop goes on with the next
// visit.
this.catchState = 97;
this.state = 95;
if (true) break;

case 95:
this.state = 98;
this.catchState = 97;
_mapavisita = new anywheresoftware.b4a.objects.collections.Map();
_mapavisita.Initialize();
_vcursorvisitas.setPosition(_n);
_mapavisita.Put("cliente",_vcursorvisitas.GetString("cliente").trim());
_mapavisita.Put("data",_vcursorvisitas.GetString("data").trim());
_mapavisita.Put("motivo",_vcursorvisitas.GetString("motivo").trim());
_mapavisita.Put("id_pedido",_vcursorvisitas.GetString("pedido").trim());
_mapavisita.Put("latitude",_vcursorvisitas.GetString("latitude").trim());
_mapavisita.Put("longitude",_vcursorvisitas.GetString("longitude").trim());
_mapavisita.Put("observacao",_vcursorvisitas.GetString("observacao").trim());
_mapavisita.Put("naRota",_vcursorvisitas.GetString("naRota").trim());
_vlistexportacaovisita.Add(_mapavisita.getObject());
if (true) break;

case 97:
this.state = 98;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Erro na geração do arquivo de envio de visitas..."),BA.ObjectToCharSequence("Atenção"),processBA);
if (true) break;

case 98:
this.state = 217;
this.catchState = 0;
if (true) break;

case 99:
this.state = 100;
if (true) break;

case 100:
this.state = 135;
// Nothing is posted when both lists are empty, and _vretorno then stays empty.
if (_vlistexportacao.getSize()>0 || _vlistexportacaovisita.getSize()>0) { 
this.state = 102;
}if (true) break;

case 102:
this.state = 103;
_text = "vendedor="+_vusuariocodigo;
_text = _text+"&senha="+_su.EncodeUrl(_vusuariosenha,"UTF8");
_text = _text+"&versao="+parent.mostCurrent._starter._vappversao;
// quantidadepedidos counts the orders in this upload, for example 3 when three orders passed the
// age test.
_text = _text+"&quantidadepedidos="+BA.NumberToString(_vlistexportacao.getSize());
if (true) break;

case 103:
this.state = 106;
// Coordinates are added only while GPS is active.
if (parent.mostCurrent._starter._vgpsativado==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 105;
}if (true) break;

case 105:
this.state = 106;
_text = _text+"&coordenadas="+parent.mostCurrent._starter._vlatitudeatual+","+parent.mostCurrent._starter._vlongitudeatual;
if (true) break;

case 106:
this.state = 109;
if (_vlistexportacao.getSize()>0) { 
this.state = 108;
}if (true) break;

case 108:
this.state = 109;
_jsongenerator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongenerator.Initialize2(_vlistexportacao);
_text = _text+"&dados="+_su.EncodeUrl(_jsongenerator.ToString(),"UTF8");
// S records that orders went into the request, which later decides whether budgets are reloaded.
_venvioupedido = "S";
if (true) break;

case 109:
this.state = 112;
if (_vlistexportacaovisita.getSize()>0) { 
this.state = 111;
}if (true) break;

case 111:
this.state = 112;
_jsongeneratorvisita = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongeneratorvisita.Initialize2(_vlistexportacaovisita);
_text = _text+"&visitas="+_su.EncodeUrl(_jsongeneratorvisita.ToString(),"UTF8");
if (true) break;

case 112:
this.state = 121;
// The local copy is written only when external storage is writable; the upload happens either way.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
this.state = 114;
}if (true) break;

case 114:
this.state = 115;
if (true) break;

case 115:
this.state = 120;
// The PEDIDOS_ENVIADOS folder under the app's external directory is created on first use.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._starter._rp.GetSafeDirDefaultExternal(""),"PEDIDOS_ENVIADOS")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 117;
}if (true) break;

case 117:
this.state = 120;
anywheresoftware.b4a.keywords.Common.File.MakeDir(parent.mostCurrent._starter._rp.GetSafeDirDefaultExternal(""),"PEDIDOS_ENVIADOS");
if (true) break;

case 120:
this.state = 121;
// Keeps a copy of the request that is about to be sent, without the password
anywheresoftware.b4a.keywords.Common.File.WriteString(parent.mostCurrent._starter._rp.GetSafeDirDefaultExternal("")+"/PEDIDOS_ENVIADOS",anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace("/","-")+"-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace(":","-")+".TXT",_vendacesso+("Android.ExportarDados?")+_text.replace("&senha="+_su.EncodeUrl(_vusuariosenha,"UTF8"),""));
if (true) break;

case 121:
this.state = 122;
_j = new httpjob();
_j._initialize(processBA,"",utilscomunicacaoservico.getObject());
_j._getrequest().setTimeout(150000);
// Orders and visits travel together in this single request, so one success or failure covers both.
_j._poststring(_vendacesso+"Android.ExportarDados",_text);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 218;
return;
case 218:
this.state = 122;
_j = (httpjob) result[0];
if (true) break;

case 122:
this.state = 134;
// A failed upload leaves every order flag and visit state as it was, so the same data is packaged
// again on the next run.
if (_j._success) { 
this.state = 124;
}else {
this.state = 133;
}if (true) break;

case 124:
this.state = 125;
parent.mostCurrent._starter._vsql.BeginTransaction();
if (true) break;

case 125:
this.state = 128;
if (_vlistexportacao.getSize()>0) { 
this.state = 127;
}if (true) break;

case 127:
this.state = 128;
// Only orders flagged S in this run leave the pending set; the update and the visit update below
// commit in one transaction.
parent.mostCurrent._starter._vsql.ExecNonQuery("UPDATE pedido set onAndroid = 0 where onAndroid = 1 and envioAutomatico = 'S'");
if (true) break;

case 128:
this.state = 131;
if (_vlistexportacaovisita.getSize()>0) { 
this.state = 130;
}if (true) break;

case 130:
this.state = 131;
// Every visit not yet marked E is marked as sent.
parent.mostCurrent._starter._vsql.ExecNonQuery("UPDATE visitas set enviado = 'E' WHERE enviado <> 'E'");
parent.mostCurrent._starter._vsql.ExecQuery("SELECT * FROM VISITAS v WHERE v.enviado <> 'E'").close();
if (true) break;

case 131:
this.state = 134;
parent.mostCurrent._starter._vsql.TransactionSuccessful();
parent.mostCurrent._starter._vsql.EndTransaction();
_j._release();
_vretorno = "OK";
if (true) break;

case 133:
this.state = 134;
_j._release();
_vretorno = "ERRO";
if (true) break;

case 134:
this.state = 135;
if (true) break;

case 135:
// Sends today's error file, if there is one, and deletes it once accepted
this.state = 144;
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent.mostCurrent._starter._rp.GetSafeDirDefaultExternal(""),"erro-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+".txt")) { 
this.state = 137;
}if (true) break;

case 137:
this.state = 138;
// The file name joins day and month without padding, so on the 5th of March it is erro-53.txt.
_text = anywheresoftware.b4a.keywords.Common.File.ReadString(parent.mostCurrent._starter._rp.GetSafeDirDefaultExternal(""),"erro-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+".txt");
_j = new httpjob();
_j._initialize(processBA,"",utilscomunicacaoservico.getObject());
_j._getrequest().setTimeout(150000);
// The file's text goes into the erro field as read, and detalhes is sent as two single quotes.
_j._poststring(_vendacesso+"Android.RegistrarErro","vendedor="+parent.mostCurrent._utils._get_parametro(processBA,"USUARIO_ACESSO")+"&versao="+parent.mostCurrent._starter._vappversao+"&erro="+_text+"&data="+anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+" "+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"&detalhes=''");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 219;
return;
case 219:
this.state = 138;
_j = (httpjob) result[0];
if (true) break;

case 138:
this.state = 143;
if (_j._success) { 
this.state = 140;
}else {
this.state = 142;
}if (true) break;

case 140:
this.state = 143;
// The file is deleted only after the server accepted it; on failure it stays and is sent again on
// a later run that same day.
anywheresoftware.b4a.keywords.Common.File.Delete(parent.mostCurrent._starter._rp.GetSafeDirDefaultExternal(""),"erro-"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+".txt");
_j._release();
if (true) break;

case 142:
this.state = 143;
_j._release();
if (true) break;

case 143:
this.state = 144;
if (true) break;

case 144:
this.state = 166;
// Budgets are reloaded only when orders were packaged into this run's request, whatever the upload
// result.
if ((_venvioupedido).equals("S")) { 
this.state = 146;
}if (true) break;

case 146:
this.state = 147;
_text = "vendedor="+_vusuariocodigo;
_text = _text+"&senha="+_su.EncodeUrl(_vusuariosenha,"UTF8");
_j = new httpjob();
_j._initialize(processBA,"",utilscomunicacaoservico.getObject());
_j._getrequest().setTimeout(150000);
_j._poststring(_vendacesso+"Android.ImportarVerba",_text);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 220;
return;
case 220:
this.state = 147;
_j = (httpjob) result[0];
if (true) break;

case 147:
this.state = 165;
if (_j._success) { 
this.state = 149;
}else {
this.state = 164;
}if (true) break;

case 149:
this.state = 150;
if (true) break;

case 150:
this.state = 162;
// An empty body leaves verba_hierarquia untouched.
if ((_j._getstring()).equals("") == false) { 
this.state = 152;
}if (true) break;

case 152:
// The response holds one SQL statement per line
this.state = 153;
anywheresoftware.b4a.keywords.Common.LogImpl("560293501",_j._getstring(),0);
// The body is staged in a cache file named by the current tick count so that File.ReadList can
// split it into lines.
_vtmpfile = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".txt";
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_vtmpfile,_j._getstring());
_vlisttmp = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_vtmpfile);
parent.mostCurrent._starter._vsql.BeginTransaction();
// The delete runs inside the transaction, so it only sticks if every line below succeeds.
parent.mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM verba_hierarquia;");
if (true) break;

case 153:
this.state = 156;
step302 = 1;
limit302 = _vlisttmp.getSize()-1;
_i = 0;
this.state = 221;
if (true) break;

case 221:
this.state = 156;
if ((step302 > 0 && _i <= limit302) || (step302 < 0 && _i >= limit302)) this.state = 155;
if (true) break;

case 222:
this.state = 221;
_i = _i + step302;
if (true) break;

case 155:
this.state = 222;
try {
parent.mostCurrent._starter._vsql.ExecNonQuery(BA.ObjectToString(_vlisttmp.Get(_i)));
} catch (Exception e) {
// A failing line ends the transaction without marking it successful, so the delete and earlier
// lines are rolled back; the exception then leaves resume, since catchState is 0 here.
parent.mostCurrent._starter._vsql.EndTransaction();
throw e;
}
if (true) break;

case 156:
this.state = 161;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_vtmpfile)) { 
this.state = 158;
}if (true) break;

case 158:
this.state = 161;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),_vtmpfile);
if (true) break;

case 161:
this.state = 162;
// The commit follows the temp file cleanup; both happen only when every line ran.
parent.mostCurrent._starter._vsql.TransactionSuccessful();
parent.mostCurrent._starter._vsql.EndTransaction();
if (true) break;

case 162:
this.state = 165;
_j._release();
if (true) break;

case 164:
this.state = 165;
// A failed budget request is only logged; the upload result in _vretorno is not changed.
anywheresoftware.b4a.keywords.Common.LogImpl("560293517","Exportando dados: "+_j._errormessage,0);
_j._release();
if (true) break;

case 165:
this.state = 166;
if (true) break;

case 166:
this.state = 200;
if (true) break;

case 168:
this.state = 169;
_updatepedidos = "";
_vcursorpedidosaprovacao.Close();
// Justifications have commas replaced by spaces and nulls turned into the text null, so every row
// keeps exactly four comma-separated fields.
_vcursorpedidosaprovacao = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._starter._vsql.ExecQuery("SELECT pedidoLocal, status, REPLACE(IFNULL(justificativa,'null'),',',' ') justificativa, IFNULL(pagador,'null') pagador FROM pedido_aprovacao WHERE status = 'N' or status = 'L' or status = 'LB'"));
if (true) break;

case 169:
this.state = 178;
if (_vcursorpedidosaprovacao.getRowCount()>0) { 
this.state = 171;
}else {
this.state = 177;
}if (true) break;

case 171:
this.state = 172;
if (true) break;

case 172:
this.state = 175;
step319 = 1;
limit319 = _vcursorpedidosaprovacao.getRowCount()-1;
_n = 0;
this.state = 223;
if (true) break;

case 223:
this.state = 175;
if ((step319 > 0 && _n <= limit319) || (step319 < 0 && _n >= limit319)) this.state = 174;
if (true) break;

case 224:
this.state = 223;
_n = _n + step319;
if (true) break;

case 174:
this.state = 224;
_vcursorpedidosaprovacao.setPosition(_n);
// An order 123 with status L, no pagador and justification ok adds 123,L,null,ok; and rows are
// appended one after another.
_updatepedidos = _updatepedidos+_vcursorpedidosaprovacao.GetString("pedidoLocal")+","+_vcursorpedidosaprovacao.GetString("status")+","+_vcursorpedidosaprovacao.GetString("pagador")+","+_vcursorpedidosaprovacao.GetString("justificativa")+";";
if (true) break;

case 175:
this.state = 178;
if (true) break;

case 177:
this.state = 178;
// The toast is shown, and the empty _updatepedidos then leads to the request without data at state
// 192.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Nenhum pedido a ser enviado."),anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 178:
this.state = 199;
if (_updatepedidos.length()>0) { 
this.state = 180;
}else {
this.state = 192;
}if (true) break;

case 180:
this.state = 181;
_text = "vendedor="+_vusuariocodigo;
_text = _text+"&versao="+parent.mostCurrent._starter._vappversao;
_text = _text+"&quantidadepedidos="+"0";
if (true) break;

case 181:
this.state = 184;
if (parent.mostCurrent._starter._vgpsativado==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 183;
}if (true) break;

case 183:
this.state = 184;
_text = _text+"&coordenadas="+parent.mostCurrent._starter._vlatitudeatual+","+parent.mostCurrent._starter._vlongitudeatual;
if (true) break;

case 184:
this.state = 185;
// aprovacao=true marks this post as approval decisions; dados holds the semicolon-separated rows
// URL-encoded as UTF-8.
_text = _text+"&senha="+_su.EncodeUrl(_vusuariosenha,"UTF8")+"&aprovacao=true&dados=";
_text = _text+_su.EncodeUrl(_updatepedidos,"UTF8");
_j = new httpjob();
_j._initialize(processBA,"",utilscomunicacaoservico.getObject());
_j._getrequest().setTimeout(150000);
_j._poststring(_vendacesso+"Android.ExportarDados",_text);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 225;
return;
case 225:
this.state = 185;
_j = (httpjob) result[0];
if (true) break;

case 185:
this.state = 190;
if (_j._success) { 
this.state = 187;
}else {
this.state = 189;
}if (true) break;

case 187:
this.state = 190;
parent.mostCurrent._starter._vsql.BeginTransaction();
// Success deletes every pending approval using the same status filter as the query that built the
// request.
parent.mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM pedido_aprovacao WHERE status = 'N' or status = 'L' or status = 'LB'");
parent.mostCurrent._starter._vsql.TransactionSuccessful();
parent.mostCurrent._starter._vsql.EndTransaction();
_j._release();
_vretorno = "OK";
if (true) break;

case 189:
this.state = 190;
anywheresoftware.b4a.keywords.Common.LogImpl("560293559","Exportando dados: "+_j._errormessage,0);
_j._release();
_vretorno = "ERRO";
if (true) break;

case 190:
this.state = 199;
if (true) break;

case 192:
this.state = 193;
// With no approvals pending, a request without data is still posted, and coordinates are included
// regardless of the GPS flag.
_text = "vendedor="+_vusuariocodigo;
_text = _text+"&senha="+_su.EncodeUrl(_vusuariosenha,"UTF8");
_text = _text+"&versao="+parent.mostCurrent._starter._vappversao;
_text = _text+"&coordenadas="+parent.mostCurrent._starter._vlatitudeatual+","+parent.mostCurrent._starter._vlongitudeatual;
_j = new httpjob();
_j._initialize(processBA,"",utilscomunicacaoservico.getObject());
_j._getrequest().setTimeout(150000);
_j._poststring(_vendacesso+"Android.ExportarDados",_text);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 226;
return;
case 226:
this.state = 193;
_j = (httpjob) result[0];
if (true) break;

case 193:
this.state = 198;
if (_j._success) { 
this.state = 195;
}else {
this.state = 197;
}if (true) break;

case 195:
this.state = 198;
_j._release();
_vretorno = "OK";
if (true) break;

case 197:
this.state = 198;
_j._release();
_vretorno = "ERRO";
if (true) break;

case 198:
this.state = 199;
if (true) break;

case 199:
this.state = 200;
if (true) break;

case 200:
this.state = 203;
// A call of type P also starts a stock refresh, which is not waited for.
if ((_vtipo).equals("P")) { 
this.state = 202;
}if (true) break;

case 202:
this.state = 203;
_atualiza_estoque(_vendacesso,_vusuariocodigo,_vusuariosenha);
if (true) break;

case 203:
this.state = -1;
_vcursorvisitas.Close();
_vcursorpedidos.Close();
_vcursorpedidosaprovacao.Close();
// The three shared cursors are closed before returning; paths that end earlier through state 9 or
// 83 return without reaching this state.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, _vretorno);
return;

            }
        } catch (Exception e) {
            // With catchState 0 the exception leaves resume; otherwise the loop continues at
            // catchState with the exception stored so that LastException, as read at state 83, can
            // report it.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Every tick starts a timed send of type T, without waiting for it to finish.
 */
public static String  _vtimer1_tick() throws Exception{
_conectar_envio("T");
return "";
}
/**
 * Left empty; job completions are consumed by the WaitFor calls, which resume the waiting sub with
 * the job in result[0].
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Only creates the timer object; it does not run until _service_start initializes and enables it.
 */
public static String  _process_globals() throws Exception{
_vtimer1 = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static anywheresoftware.b4a.objects.Timer _vtimer1 = null;
/**
 * vTimer1 is the event prefix, which routes the timer's ticks to _vtimer1_tick.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Starts the automatic send every two minutes
_vtimer1.Initialize(processBA,"vTimer1",120000);
// Each service start initializes and enables the single shared timer again.
_vtimer1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
}
