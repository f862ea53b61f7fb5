/*
 * Runs the app's start screen on Android. The lifecycle callbacks pass control to a B4A BA runtime
 * object, which raises named events such as activity_create, activity_resume and
 * activity_keypress; these reach the static underscore methods lower down. Startup waits for the
 * first layout pass and runs each listed module's process globals once per process. It then runs a
 * resumable create routine that shows a logo splash, asks for permissions one at a time, upgrades
 * the local SQLite schema on a first creation and fills a list menu whose rows depend on the user
 * type. A two-second timer swaps the splash for the menu, and menu clicks open other activities,
 * check the server schedule over HTTP, or exit. Shared state lives in static fields such as
 * mostCurrent and processBA, so the handlers always act on whichever instance is current when they
 * run.
 */
package coroa.comercial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example.encoding;
import b4a.example.esc_pos;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity that hosts the B4A main module. Android may create several instances over the life of
 * the process, but the static fields treat one of them as current; onCreate finishes an older
 * paused instance, and the handlers check that they still belong to mostCurrent before they touch
 * views.
 */
@SuppressWarnings("deprecation")
public class main extends Activity implements B4AActivity{
	/**
	 * Instance that events are delivered to. It is set in onCreate and onResume and cleared in
	 * onPause unless dontPause is set. The static event handlers below dereference it without a
	 * null check, so they rely on an instance being current.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout has seen a non-zero width and called afterFirstLayout; each onCreate
	 * resets it to false so the new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; its value is passed as
	 * FirstTime, which is what gates the schema upgrade block of the create routine.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the module-wide _process_globals calls run only once
     * per process, even though afterFirstLayout calls it on every creation.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide runtime object built by the first onCreate and reused by every later instance;
	 * it owns the loaded subs, hooks, paused flag and event dispatch.
	 */
	public static BA processBA;
	/**
	 * Per-instance runtime object bound to this activity's layout. It stays null until
	 * afterFirstLayout runs, and onResume uses that null to tell whether creation has finished.
	 */
	BA activityBA;
	ActivityWrapper _activity;
	/**
	 * Filled lazily by addMenuItem; when it is still null, onCreateOptionsMenu returns false and
	 * no options menu is shown.
	 */
	ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to the instance that was paused without finishing, so that the next onCreate can
     * finish it and keep only one main alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the runtime
     * unpaused, and it logs the pause as not a real pause.
     */
    public static boolean dontPause;
    /**
     * Splash timer. It is created in _process_globals, armed in the create routine with a 2000 ms
     * interval, and disabled again by its first tick.
     */
    public static Timer _timer1;

    public Common __c = null;
    public ListViewWrapper _listmenu = null;
    public ImageViewWrapper _vsplash = null;
    public PanelWrapper _vpanel1 = null;
    /**
     * Cursor over CONFIGURACOES. The create routine opens it, reads the first row into locals and
     * closes it in the same step, so no other code sees it open.
     */
    public SQL.CursorWrapper _vcursorcnx = null;
    public encoding _encoding = null;
    public esc_pos _esc_pos = null;
    public dateutils _dateutils = null;
    public starter _starter = null;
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
 
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so that WaitForLayout, which polls through mostCurrent,
        // measures this instance and not an older one.
        mostCurrent = this;
		// Only the first creation in a process builds processBA, loads the subs of this class and
		// records the display density. Later creations reuse it, and instead finish the earlier
		// paused instance if it is still alive and is not this one.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "coroa.comercial", "coroa.comercial.main");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
			}
		}
        // The runtime stays marked as paused until afterFirstLayout has raised activity_create, so
        // events that arrive during the layout wait are not treated as coming from a running
        // activity.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Drops the shared reference to the previous instance's activity BA; afterFirstLayout
		// stores the new one once it exists.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The starter service helper decides whether the layout poll may start now. Only when it
        // returns true is WaitForLayout posted here with a 5 ms delay.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false)) {
		    BA.handler.postDelayed(wl, 5);
        }

	}
	/**
	 * Polls the root layout every 5 ms until it has a width, then pins the layout params to the
	 * measured size and hands over to afterFirstLayout. It returns without rescheduling if that
	 * already happened or if no instance is current, which ends the polling.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixing the params to the measured pixels keeps views added later, sized with
			// percentages of the screen, from changing the root's size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Second half of creation: it builds the per-instance BA and ActivityWrapper, runs the globals
	 * and raises create followed by resume.
	 */
	private void afterFirstLayout() {
        // A stale instance whose layout finished after a newer one became current does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "coroa.comercial", "coroa.comercial.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the counter used to assign view ids, so each instance numbers its views from the
        // start.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only when the runtime check reports shell mode does it raise SHELL on the first creation
        // and CREATE for every creation, then rebind the activity wrapper.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "coroa.comercial.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must run before the instance globals, and both before activity_create,
        // because the create routine calls Initialize on the wrappers that _globals constructs and
        // starts the timer built by _process_globals.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        // The create routine returns to this caller at its first Sleep, so the code below runs
        // before its permission and database steps have finished.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may lead to another instance becoming current; in that case this one
		// does not resume.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu by reflection on API 11 and above, so the options menu is
        // rebuilt now that menuItems may have been filled during create.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	/**
	 * Collects items in the order they are added; onCreateOptionsMenu later shows them in that
	 * same order.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The home button is enabled by reflection, and only when an
            // activity_actionbarhomeclick sub exists; onOptionsItemSelected forwards that button
            // to the same sub.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // A hook returning true means it already handled the menu, so the items below are not
        // added.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The event name is lower-cased with the runtime's culture, so a click raises a sub
			// named like "name_click" in lower case.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
    // Only the action bar home button is handled here; other items fall through because they carry
    // their own click listeners.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Always returns true, so the menu is shown whatever the hook does.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
	

    /**
     * Forwards focus changes only when an activity_windowfocuschanged sub exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the menu item's event from the UI thread with the item title as the sender, and
	 * always reports the click as consumed.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Cached answers to whether activity_keypress and activity_keyup subs exist. Null means not
     * yet looked up, so each lookup is done once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and above the back key is posted to the handler and reported as consumed
			// at once, and the sub's answer is applied afterwards. Other keys are asked
			// synchronously.
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// When the sub returns false for a key other than back, the key falls through to
				// the platform handling below.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs activity_keypress for one key code. A null or true result means the key is consumed. A
	 * false result for the back key finishes the activity here, because the platform never got
	 * that key.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// Example: _activity_keypress returns true for back, so here the back key is consumed
			// and main is never finished by the back button.
			if (res == null || res == true)
				return true;
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null wrapper means afterFirstLayout never ran, so there is nothing to pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event so that they don't stay attached
		// to a window that is going away.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Only a real pause clears mostCurrent; from then on the static handlers have no instance
        // until onCreate or onResume sets one.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered, so that a new onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Posted rather than raised here so that activity_resume runs after the platform's
        	// resume has finished; ResumeMessage drops it if another instance has become current
        	// in the meantime.
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the instance only weakly and raises activity_resume for it only if it is still
     * mostCurrent when the message runs, checking again after unpausing the runtime.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    Intent data) {
        // The runtime first routes the result to the callback waiting on this request code; only
        // then are the hooks told.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
    /**
     * Raises the "globals" event, which reaches _globals and creates this instance's view and
     * cursor wrappers.
     */
    private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One activity_permissionresult is raised per permission. grantResults must be at least
        // as long as permissions.
        for (int i = 0; i < permissions.length; i++) {
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED});
        }
    }

    /**
     * Reports whether any of the listed activity modules has a current instance, by OR-ing their
     * mostCurrent checks; services such as starter are not part of the list.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        vis = vis | (menuclientelistanew.mostCurrent != null);
        vis = vis | (digitacaovisitapromotor.mostCurrent != null);
        vis = vis | (digitacaopromotor.mostCurrent != null);
        vis = vis | (consultadadoscadastrais.mostCurrent != null);
        vis = vis | (camera.mostCurrent != null);
        vis = vis | (utilscomunicacao2.mostCurrent != null);
        vis = vis | (consulta_fila_impressao.mostCurrent != null);
        vis = vis | (consultaacompanhamento.mostCurrent != null);
        vis = vis | (consultaaprovacao.mostCurrent != null);
        vis = vis | (consultaaprovacaobonificacao.mostCurrent != null);
        vis = vis | (consultaaprovacaopagador.mostCurrent != null);
        vis = vis | (consultacomissoes.mostCurrent != null);
        vis = vis | (consultadashboard.mostCurrent != null);
        vis = vis | (consultafotos.mostCurrent != null);
        vis = vis | (consultamensagem.mostCurrent != null);
        vis = vis | (consultanotasfiscais.mostCurrent != null);
        vis = vis | (consultapedidos.mostCurrent != null);
        vis = vis | (consultapedidositem.mostCurrent != null);
        vis = vis | (consultaresumo.mostCurrent != null);
        vis = vis | (consultaresumopedidos.mostCurrent != null);
        vis = vis | (consultarotamapa.mostCurrent != null);
        vis = vis | (consultaroteriosvendedores.mostCurrent != null);
        vis = vis | (consultatarefas.mostCurrent != null);
        vis = vis | (consultatitulosaberto.mostCurrent != null);
        vis = vis | (consultatitulossupervisor.mostCurrent != null);
        vis = vis | (consultaverba.mostCurrent != null);
        vis = vis | (digitacaocadastrocliente.mostCurrent != null);
        vis = vis | (digitacaoestoqueruptura.mostCurrent != null);
        vis = vis | (digitacaofechamento.mostCurrent != null);
        vis = vis | (digitacaoordenarroteiro.mostCurrent != null);
        vis = vis | (digitacaopedido.mostCurrent != null);
        vis = vis | (digitacaopedidolistagem.mostCurrent != null);
        vis = vis | (digitacaopesquisa.mostCurrent != null);
        vis = vis | (digitacaopesquisalistagem.mostCurrent != null);
        vis = vis | (digitacaopromotorbkp.mostCurrent != null);
        vis = vis | (digitacaovisitanegativa.mostCurrent != null);
        vis = vis | (listagemverba.mostCurrent != null);
        vis = vis | (menuclienteselecionado.mostCurrent != null);
        vis = vis | (menuclienteselecionadopromotor.mostCurrent != null);
        vis = vis | (menuclienteslista.mostCurrent != null);
        vis = vis | (menuconsultas.mostCurrent != null);
        vis = vis | (notify.mostCurrent != null);
        vis = vis | (utilsatualizaversao.mostCurrent != null);
        vis = vis | (utilsconfiguracao.mostCurrent != null);
        vis = vis | (verdados.mostCurrent != null);
        return vis;
    }

    /**
     * Runs _process_globals of each listed module in a fixed order, once per process.
     */
    public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
            // The flag is set before the calls, so an exception in one module is not retried on a
            // later creation.
            processGlobalsRun = true;
            try {
                encoding._process_globals();
                esc_pos._process_globals();
                dateutils._process_globals();
                main._process_globals();
                starter._process_globals();
                menuclientelistanew._process_globals();
                digitacaovisitapromotor._process_globals();
                digitacaopromotor._process_globals();
                consultadadoscadastrais._process_globals();
                camera._process_globals();
                utils._process_globals();
                utilscomunicacao2._process_globals();
                consulta_fila_impressao._process_globals();
                consultaacompanhamento._process_globals();
                consultaaprovacao._process_globals();
                consultaaprovacaobonificacao._process_globals();
                consultaaprovacaopagador._process_globals();
                consultacomissoes._process_globals();
                consultadashboard._process_globals();
                consultafotos._process_globals();
                consultamensagem._process_globals();
                consultanotasfiscais._process_globals();
                consultapedidos._process_globals();
                consultapedidositem._process_globals();
                consultaresumo._process_globals();
                consultaresumopedidos._process_globals();
                consultarotamapa._process_globals();
                consultaroteriosvendedores._process_globals();
                consultatarefas._process_globals();
                consultatitulosaberto._process_globals();
                consultatitulossupervisor._process_globals();
                consultaverba._process_globals();
                dateutils1._process_globals();
                dbutils._process_globals();
                digitacaocadastrocliente._process_globals();
                digitacaoestoqueruptura._process_globals();
                digitacaofechamento._process_globals();
                digitacaoordenarroteiro._process_globals();
                digitacaopedido._process_globals();
                digitacaopedidolistagem._process_globals();
                digitacaopesquisa._process_globals();
                digitacaopesquisalistagem._process_globals();
                digitacaopromotorbkp._process_globals();
                digitacaovisitanegativa._process_globals();
                listagemverba._process_globals();
                menuclienteselecionado._process_globals();
                menuclienteselecionadopromotor._process_globals();
                menuclienteslista._process_globals();
                menuconsultas._process_globals();
                notificationservice._process_globals();
                notify._process_globals();
                utilsatualizaversao._process_globals();
                utilscomunicacaoservico._process_globals();
                utilscomunicacaoservicopromotor._process_globals();
                utilsconfiguracao._process_globals();
                verdados._process_globals();
                httputils2service._process_globals();
                xuiviewsutils._process_globals();
                b4xcollections._process_globals();
            } catch (Exception e) {
                // Checked exceptions from the module initializers are rethrown unchecked, which
                // stops the creation in progress.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * activity_create handler. It starts the resumable routine with no parent, so the routine
     * reaches views through mostCurrent and runs until its first wait.
     */
    public static void _activity_create(boolean _firsttime) throws Exception {
        ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null, _firsttime);
        rsub.resume(processBA, null);
    }

    /**
     * activity_create written as a state machine. Each Sleep or WaitFor saves the next state and
     * returns, and the runtime calls resume again with the awaited event's arguments.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        public ResumableSub_Activity_Create(main parent, boolean _firsttime) {
            this.parent = parent;
            this._firsttime = _firsttime;
        }
        main parent;
        boolean _firsttime;
        /**
         * Permission name and granted flag from the latest activity_permissionresult; each new
         * request overwrites both.
         */
        String _permission = "";
        boolean _result = false;
        /**
         * Values read from the first CONFIGURACOES row and written into the parameter store in the
         * later states.
         */
        String _vusuario = "";
        String _vendereco = "";
        String _venderecoh = "";
        String _vambiente = "";
        String _vfilial = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0: {
                                this.state = 1;
                                mostCurrent._utils._disablestrictmode(mostCurrent.activityBA);
                                // splash screen shown while the menu is being prepared
                                mostCurrent._vpanel1.Initialize(mostCurrent.activityBA, "");
                                mostCurrent._vpanel1.setColor(Colors.White);
                                mostCurrent._vsplash.Initialize(mostCurrent.activityBA, "");
                                mostCurrent._vsplash.setColor(Colors.White);
                                mostCurrent._vsplash.setGravity(Gravity.CENTER);
                                mostCurrent._vsplash.setBitmap(Common.LoadBitmap(File.getDirAssets(), "logo.png").getObject());
                                mostCurrent._vpanel1.AddView(mostCurrent._vsplash.getObject(), 0, 0,
                                        Common.PerXToCurrent(100f, mostCurrent.activityBA),
                                        Common.PerYToCurrent(100f, mostCurrent.activityBA));
                                mostCurrent._activity.AddView(mostCurrent._vpanel1.getObject(), 0, 0,
                                        Common.PerXToCurrent(100f, mostCurrent.activityBA),
                                        Common.PerYToCurrent(100f, mostCurrent.activityBA));
                                // Sleep(0) yields to the message loop so that the splash is drawn
                                // before the permission prompts and database work; the runtime
                                // later resumes at state 217.
                                Common.Sleep(mostCurrent.activityBA, this, 0);
                                this.state = 217;
                                return;
                            }
                            // _result holds the answer to the last request made so far, coarse
                            // location, and only a grant leads to starting the services in state
                            // 3.
                            case 1:
                                this.state = 4;
                                if (_result) {
                                    this.state = 3;
                                }
                                break;
                            case 3:
                                this.state = 4;
                                // _inicia_servico itself checks fine location again, so the
                                // services start only when that permission is held as well.
                                _inicia_servico();
                                break;
                            case 4:
                                this.state = 5;
                                // The phone state request runs whether or not the services were
                                // started; its answer arrives in state 221, which continues at
                                // state 5.
                                mostCurrent._starter._rp.CheckAndRequest(processBA, "android.permission.READ_PHONE_STATE");
                                Common.WaitFor("activity_permissionresult", processBA, this, null);
                                this.state = 221;
                                return;
                            case 5:
                                this.state = 205;
                                // When FirstTime is false, states 7 to 204 are skipped and the
                                // routine goes straight to the menu at state 205.
                                if (_firsttime) {
                                    this.state = 7;
                                }
                                break;
                            case 7:
                                this.state = 8;
                                mostCurrent._dbutils._verifica_banco(mostCurrent.activityBA);
                                // On each first creation the address and environment columns of
                                // CONFIGURACOES are overwritten with fixed values. END_AMBIENTE is
                                // written twice, and the second statement's value is the one left
                                // in the table.
                                mostCurrent._starter._vsql.ExecNonQuery("UPDATE CONFIGURACOES SET END_AMBIENTE   = 'http://203.0.113.10:8080/app/'");
                                mostCurrent._starter._vsql.ExecNonQuery("UPDATE CONFIGURACOES SET END_ACESSO     = 'https://acesso.example/'");
                                mostCurrent._starter._vsql.ExecNonQuery("UPDATE CONFIGURACOES SET END_VERSAO     = 'http://203.0.113.10:8080/app/'");
                                mostCurrent._starter._vsql.ExecNonQuery("UPDATE CONFIGURACOES SET END_VERSAO_HOMOLOGACAO  = ''");
                                // With ID_AMBIENTE set to 'N' here, state 206 keeps END_ACESSO as
                                // the access address unless the column is changed again before
                                // state 205 reads it.
                                mostCurrent._starter._vsql.ExecNonQuery("UPDATE CONFIGURACOES SET ID_AMBIENTE = 'N'");
                                mostCurrent._starter._vsql.ExecNonQuery("UPDATE CONFIGURACOES SET END_AMBIENTE   = 'https://homologacao.example/'");
                                break;
                            // Schema upgrades: each step runs on its own and a failure (e.g. column already exists) only gets logged.
                            case 8:
                                // Each upgrade uses three states: an entry state sets catchState
                                // to its handler and jumps to the body; the body runs the SQL and
                                // then moves past the handler; the handler logs LastException and
                                // resets catchState to 0. Assigning state twice in the entry is
                                // harmless, because only the second value is used.
                                this.state = 13;
                                this.catchState = 12;
                                this.state = 10;
                                break;
                            case 10:
                                this.state = 13;
                                this.catchState = 12;
                                mostCurrent._starter._vsql.ExecNonQuery("PRAGMA journal_mode = DELETE");
                                mostCurrent._starter._vsql.ExecNonQuery("VACUUM");
                                mostCurrent._starter._vsql.ExecNonQuery("PRAGMA optimize");
                                break;
                            case 12:
                                this.state = 13;
                                this.catchState = 0;
                                Common.LogImpl("5131115", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 13:
                                this.state = 14;
                                this.catchState = 0;
                                // Keep-alive and the partial wake lock run after the maintenance
                                // try has closed; they are released again by the Sair menu item.
                                mostCurrent._starter._vphonews.KeepAlive(processBA, false);
                                mostCurrent._starter._vphonews.PartialLock(processBA);
                                break;
                            case 14:
                                this.state = 19;
                                this.catchState = 18;
                                this.state = 16;
                                break;
                            case 16:
                                this.state = 19;
                                this.catchState = 18;
                                // Example: on a database that already has PERC_FONTE, the ALTER
                                // throws, the catch at the end moves to state 18, the message is
                                // logged, and state 19 starts the next upgrade.
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE CONFIGURACOES ADD PERC_FONTE DOUBLE(5,2) DEFAULT(0.75)");
                                break;
                            case 18:
                                this.state = 19;
                                this.catchState = 0;
                                Common.LogImpl("5131124", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 19:
                                this.state = 24;
                                this.catchState = 0;
                                this.catchState = 23;
                                this.state = 21;
                                break;
                            case 21:
                                this.state = 24;
                                this.catchState = 23;
                                // These ADD column statements fail on every later first creation
                                // once the column exists; the failure is only logged and the
                                // routine carries on.
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE combo ADD limite INT");
                                break;
                            case 23:
                                this.state = 24;
                                this.catchState = 0;
                                Common.LogImpl("5131130", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 24:
                                this.state = 29;
                                this.catchState = 0;
                                this.catchState = 28;
                                this.state = 26;
                                break;
                            case 26:
                                this.state = 29;
                                this.catchState = 28;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE cliente ADD situacaoIE TEXT");
                                break;
                            case 28:
                                this.state = 29;
                                this.catchState = 0;
                                Common.LogImpl("5131136", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 29:
                                this.state = 34;
                                this.catchState = 0;
                                this.catchState = 33;
                                this.state = 31;
                                break;
                            case 31:
                                this.state = 34;
                                this.catchState = 33;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE cliente ADD tipo TEXT");
                                break;
                            case 33:
                                this.state = 34;
                                this.catchState = 0;
                                Common.LogImpl("5131142", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 34:
                                this.state = 39;
                                this.catchState = 0;
                                this.catchState = 38;
                                this.state = 36;
                                break;
                            case 36:
                                this.state = 39;
                                this.catchState = 38;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE cliente_novo ADD situacaoIE TEXT");
                                break;
                            case 38:
                                this.state = 39;
                                this.catchState = 0;
                                Common.LogImpl("5131148", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 39:
                                this.state = 44;
                                this.catchState = 0;
                                this.catchState = 43;
                                this.state = 41;
                                break;
                            case 41:
                                this.state = 44;
                                this.catchState = 43;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE cliente_novo ADD Dsc_PontoRef TEXT");
                                break;
                            case 43:
                                this.state = 44;
                                this.catchState = 0;
                                Common.LogImpl("5131154", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 44:
                                this.state = 49;
                                this.catchState = 0;
                                this.catchState = 48;
                                this.state = 46;
                                break;
                            case 46:
                                this.state = 49;
                                this.catchState = 48;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE cliente_novo ADD diaAtendimento TEXT");
                                break;
                            case 48:
                                this.state = 49;
                                this.catchState = 0;
                                Common.LogImpl("5131160", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 49:
                                this.state = 54;
                                this.catchState = 0;
                                this.catchState = 53;
                                this.state = 51;
                                break;
                            case 51:
                                this.state = 54;
                                this.catchState = 53;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE cliente_novo ADD dataNascimento TEXT");
                                break;
                            case 53:
                                this.state = 54;
                                this.catchState = 0;
                                Common.LogImpl("5131166", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 54:
                                this.state = 59;
                                this.catchState = 0;
                                this.catchState = 58;
                                this.state = 56;
                                break;
                            case 56:
                                this.state = 59;
                                this.catchState = 58;
                                // New rows in cliente_novo get an empty string here rather than
                                // NULL.
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE cliente_novo ADD frequenciaAtend TEXT DEFAULT ('')");
                                break;
                            case 58:
                                this.state = 59;
                                this.catchState = 0;
                                Common.LogImpl("5131172", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 59:
                                this.state = 64;
                                this.catchState = 0;
                                this.catchState = 63;
                                this.state = 61;
                                break;
                            case 61:
                                this.state = 64;
                                this.catchState = 63;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE tabela_preco ADD filial TEXT");
                                break;
                            case 63:
                                this.state = 64;
                                this.catchState = 0;
                                Common.LogImpl("5131178", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 64:
                                this.state = 69;
                                this.catchState = 0;
                                this.catchState = 68;
                                this.state = 66;
                                break;
                            case 66:
                                this.state = 69;
                                this.catchState = 68;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE titulo_receber ADD vendedor TEXT");
                                break;
                            case 68:
                                this.state = 69;
                                this.catchState = 0;
                                Common.LogImpl("5131184", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 69:
                                this.state = 74;
                                this.catchState = 0;
                                this.catchState = 73;
                                this.state = 71;
                                break;
                            case 71:
                                this.state = 74;
                                this.catchState = 73;
                                // This CREATE TABLE has no IF NOT EXISTS, so after the first
                                // success it fails on each later first creation and the error goes
                                // to the log.
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE TABLE controle_cond_pagto(id_tipo TEXT,id_condpag TEXT);");
                                break;
                            case 73:
                                this.state = 74;
                                this.catchState = 0;
                                Common.LogImpl("5131190", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 74:
                                this.state = 79;
                                this.catchState = 0;
                                this.catchState = 78;
                                this.state = 76;
                                break;
                            case 76:
                                this.state = 79;
                                this.catchState = 78;
                                // The four following quantity columns of resumo_pedidos are each
                                // added in their own try, so one that already exists doesn't stop
                                // the others.
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE resumo_pedidos ADD qt_vendido DOUBLE(18,2)");
                                break;
                            case 78:
                                this.state = 79;
                                this.catchState = 0;
                                Common.LogImpl("5131196", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 79:
                                this.state = 84;
                                this.catchState = 0;
                                this.catchState = 83;
                                this.state = 81;
                                break;
                            case 81:
                                this.state = 84;
                                this.catchState = 83;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE resumo_pedidos ADD qt_faturado DOUBLE(18,2)");
                                break;
                            case 83:
                                this.state = 84;
                                this.catchState = 0;
                                Common.LogImpl("5131202", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 84:
                                this.state = 89;
                                this.catchState = 0;
                                this.catchState = 88;
                                this.state = 86;
                                break;
                            case 86:
                                this.state = 89;
                                this.catchState = 88;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE resumo_pedidos ADD qt_pendente DOUBLE(18,2)");
                                break;
                            case 88:
                                this.state = 89;
                                this.catchState = 0;
                                Common.LogImpl("5131208", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 89:
                                this.state = 94;
                                this.catchState = 0;
                                this.catchState = 93;
                                this.state = 91;
                                break;
                            case 91:
                                this.state = 94;
                                this.catchState = 93;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE resumo_pedidos ADD qt_bonif DOUBLE(18,2)");
                                break;
                            case 93:
                                this.state = 94;
                                this.catchState = 0;
                                Common.LogImpl("5131214", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 94:
                                this.state = 99;
                                this.catchState = 0;
                                this.catchState = 98;
                                this.state = 96;
                                break;
                            case 96:
                                this.state = 99;
                                this.catchState = 98;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE resumo_pedidos ADD qt_cancelado DOUBLE(18,2)");
                                break;
                            case 98:
                                this.state = 99;
                                this.catchState = 0;
                                Common.LogImpl("5131220", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 99:
                                this.state = 104;
                                this.catchState = 0;
                                this.catchState = 103;
                                this.state = 101;
                                break;
                            case 101:
                                this.state = 104;
                                this.catchState = 103;
                                // Both columns share one try: if idMotivoTroca already exists, the
                                // first statement throws and dsMotivoTroca is never attempted in
                                // this step.
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE pedido ADD idMotivoTroca TEXT DEFAULT('')");
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE pedido ADD dsMotivoTroca TEXT DEFAULT('')");
                                break;
                            case 103:
                                this.state = 104;
                                this.catchState = 0;
                                Common.LogImpl("5131227", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 104:
                                this.state = 109;
                                this.catchState = 0;
                                this.catchState = 108;
                                this.state = 106;
                                break;
                            case 106:
                                this.state = 109;
                                this.catchState = 108;
                                // IF NOT EXISTS makes this a no-op on databases that already have
                                // the table, so normally nothing is logged.
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE TABLE  IF NOT EXISTS visita_promotor (\n\t\t\t\t\t\t\t\t\t\tcd_visita         INTEGER  PRIMARY KEY AUTOINCREMENT,\n\t\t\t\t\t\t\t\t\t\tcd_visita_android TEXT,\n\t\t\t\t\t\t\t\t\t\tdt_checkin        DateTime,\n\t\t\t\t\t\t\t\t\t\tdt_checkout       DateTime,\n\t\t\t\t\t\t\t\t\t\tcd_cliente        INT,\n\t\t\t\t\t\t\t\t\t\tnr_latitude_in    TEXT,\n\t\t\t\t\t\t\t\t\t\tnr_longitude_in   TEXT,\n\t\t\t\t\t\t\t\t\t\tnr_latitude_out   TEXT,\n\t\t\t\t\t\t\t\t\t\tnr_longitude_out  TEXT,\n\t\t\t\t\t\t\t\t\t\tid_enviadoItem TEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tid_enviadoFoto TEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tid_sequencia   TEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tid_enviado        TEXT);");
                                break;
                            case 108:
                                this.state = 109;
                                this.catchState = 0;
                                Common.LogImpl("5131250", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 109:
                                this.state = 114;
                                this.catchState = 0;
                                this.catchState = 113;
                                this.state = 111;
                                break;
                            case 111:
                                this.state = 114;
                                this.catchState = 113;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS visita_promotor_item (\n\t\t\t\t\t\t\t\t\t\tcd_item       \tINT,\n\t\t\t\t\t\t\t\t\t\tcd_visita     \tINT,\n\t\t\t\t\t\t\t\t\t\tfoto1         \tBLOB,\n\t\t\t\t\t\t\t\t\t\tfoto2         \tBLOB,\n\t\t\t\t\t\t\t\t\t\tid_tipo       \tTEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tds_observacao \tTEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tid_enviadoItem \tTEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tid_enviadoFoto \tTEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tid_sequencia   \tTEXT DEFAULT (''));");
                                break;
                            case 113:
                                this.state = 114;
                                this.catchState = 0;
                                Common.LogImpl("5131265", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 114:
                                this.state = 119;
                                this.catchState = 0;
                                this.catchState = 118;
                                this.state = 116;
                                break;
                            case 116:
                                this.state = 119;
                                this.catchState = 118;
                                // Unlike the visit tables, operacao_promotor, tarefas and
                                // visita_promotor_ruptura are created without IF NOT EXISTS, so
                                // each later first creation logs a failure for them.
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE TABLE operacao_promotor (\n\t\t\t\t\t\t\t\t\t\tid  INT,\n\t\t\t\t\t\t\t\t\t\tdescricao TEXT DEFAULT (''));");
                                break;
                            case 118:
                                this.state = 119;
                                this.catchState = 0;
                                Common.LogImpl("5131273", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 119:
                                this.state = 124;
                                this.catchState = 0;
                                this.catchState = 123;
                                this.state = 121;
                                break;
                            case 121:
                                this.state = 124;
                                this.catchState = 123;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE TABLE tarefas (\n\t\t\t\t\t\t\t\t\t\tid  INT,\n\t\t\t\t\t\t\t\t\t\tdescricao TEXT DEFAULT (''));");
                                break;
                            case 123:
                                this.state = 124;
                                this.catchState = 0;
                                Common.LogImpl("5131281", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 124:
                                this.state = 129;
                                this.catchState = 0;
                                this.catchState = 128;
                                this.state = 126;
                                break;
                            case 126:
                                this.state = 129;
                                this.catchState = 128;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE TABLE visita_promotor_ruptura (\n\t\t\t\t\t\t\t\t\t\tcd_visita  INT,\n\t\t\t\t\t\t\t\t\t\tcd_item    INT,\n\t\t\t\t\t\t\t\t\t\tqt_estoque TEXT DEFAULT (''),\n\t\t\t\t\t\t\t\t\t\tid_ruptura TEXT DEFAULT (''));");
                                break;
                            case 128:
                                this.state = 129;
                                this.catchState = 0;
                                Common.LogImpl("5131291", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 129:
                                this.state = 134;
                                this.catchState = 0;
                                this.catchState = 133;
                                this.state = 131;
                                break;
                            case 131:
                                this.state = 134;
                                this.catchState = 133;
                                // The handler for this step (state 133) resets catchState without
                                // logging, so a failure here leaves no trace.
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE visita_promotor_ruptura ADD un_estoque TEXT DEFAULT('')");
                                break;
                            case 133:
                                this.state = 134;
                                this.catchState = 0;
                                break;
                            case 134:
                                this.state = 139;
                                this.catchState = 0;
                                this.catchState = 138;
                                this.state = 136;
                                break;
                            case 136:
                                this.state = 139;
                                this.catchState = 138;
                                // Shares one try whose handler (state 138) logs nothing; if
                                // qt_devolucao already exists, un_devolucao is not added in this
                                // step.
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE visita_promotor_item ADD qt_devolucao TEXT DEFAULT('')");
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE visita_promotor_item ADD un_devolucao TEXT DEFAULT('')");
                                break;
                            case 138:
                                this.state = 139;
                                this.catchState = 0;
                                break;
                            case 139:
                                this.state = 144;
                                this.catchState = 0;
                                this.catchState = 143;
                                this.state = 141;
                                break;
                            case 141:
                                this.state = 144;
                                this.catchState = 143;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE produto ADD quantMinima INT DEFAULT (0)");
                                break;
                            case 143:
                                this.state = 144;
                                this.catchState = 0;
                                Common.LogImpl("5131310", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 144:
                                this.state = 149;
                                this.catchState = 0;
                                this.catchState = 148;
                                this.state = 146;
                                break;
                            case 146:
                                this.state = 149;
                                this.catchState = 148;
                                mostCurrent._starter._vsql.ExecNonQuery("ALTER TABLE roteiro ADD ordem_digitada INT DEFAULT (0)");
                                break;
                            case 148:
                                this.state = 149;
                                this.catchState = 0;
                                Common.LogImpl("5131316", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 149:
                                this.state = 154;
                                this.catchState = 0;
                                this.catchState = 153;
                                this.state = 151;
                                break;
                            case 151:
                                this.state = 154;
                                this.catchState = 153;
                                // Ten index statements share one try; the first one that throws
                                // skips the rest of the group until the next creation. IF NOT
                                // EXISTS lets indexes that are already present pass without error.
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [1] ON bloqueio_produto (produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [2] ON bloqueio_produto (equipe);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [3] ON bloqueio_produto (cidade);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [4] ON bloqueio_produto (fornecedor);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [5] ON bloqueio_produto (tipologiaDesc);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [11] ON lista_produto (produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [12] ON lista_produto (tabela);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [13] ON lista_produto (cidade);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [14] ON lista_produto (fornecedor);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [15] ON lista_produto (tipologia);");
                                break;
                            case 153:
                                this.state = 154;
                                this.catchState = 0;
                                Common.LogImpl("5131331", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 154:
                                this.state = 159;
                                this.catchState = 0;
                                this.catchState = 158;
                                this.state = 156;
                                break;
                            case 156:
                                this.state = 159;
                                this.catchState = 158;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [16] ON preco_base (produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [17] ON preco_base (tabela);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [18] ON preco_base (embalagem);");
                                break;
                            case 158:
                                this.state = 159;
                                this.catchState = 0;
                                Common.LogImpl("5131339", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 159:
                                this.state = 164;
                                this.catchState = 0;
                                this.catchState = 163;
                                this.state = 161;
                                break;
                            case 161:
                                this.state = 164;
                                this.catchState = 163;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS preco_rede_idx_produto ON preco_rede (produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS preco_rede_idx_rede ON preco_rede (rede);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS preco_rede_idx_embalagem ON preco_rede (embalagem);");
                                break;
                            case 163:
                                this.state = 164;
                                this.catchState = 0;
                                Common.LogImpl("5131346", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 164:
                                this.state = 169;
                                this.catchState = 0;
                                this.catchState = 168;
                                this.state = 166;
                                break;
                            case 166:
                                this.state = 169;
                                this.catchState = 168;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [19] ON condicao_pag_tabela (id_condicao);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [20] ON condicao_pag_tabela (id_tabela);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [21] ON condicao_pagamento (idCondicaoPagto);");
                                break;
                            case 168:
                                this.state = 169;
                                this.catchState = 0;
                                Common.LogImpl("5131354", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 169:
                                this.state = 174;
                                this.catchState = 0;
                                this.catchState = 173;
                                this.state = 171;
                                break;
                            case 171:
                                this.state = 174;
                                this.catchState = 173;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [22] ON cliente_positivacao (cd_cliente);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [23] ON cliente_positivacao (cd_fornecedor);");
                                break;
                            case 173:
                                this.state = 174;
                                this.catchState = 0;
                                Common.LogImpl("5131361", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 174:
                                this.state = 179;
                                this.catchState = 0;
                                this.catchState = 178;
                                this.state = 176;
                                break;
                            case 176:
                                this.state = 179;
                                this.catchState = 178;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [24] ON fornecedor (id);");
                                break;
                            case 178:
                                this.state = 179;
                                this.catchState = 0;
                                Common.LogImpl("5131367", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 179:
                                this.state = 184;
                                this.catchState = 0;
                                this.catchState = 183;
                                this.state = 181;
                                break;
                            case 181:
                                this.state = 184;
                                this.catchState = 183;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [25] ON tabela_preco (id);");
                                break;
                            case 183:
                                this.state = 184;
                                this.catchState = 0;
                                Common.LogImpl("5131373", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 184:
                                this.state = 189;
                                this.catchState = 0;
                                this.catchState = 188;
                                this.state = 186;
                                break;
                            case 186:
                                this.state = 189;
                                this.catchState = 188;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [26] ON combo (id);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [27] ON combo (familia);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [28] ON combo (produto);");
                                break;
                            case 188:
                                this.state = 189;
                                this.catchState = 0;
                                Common.LogImpl("5131381", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 189:
                                this.state = 194;
                                this.catchState = 0;
                                this.catchState = 193;
                                this.state = 191;
                                break;
                            case 191:
                                this.state = 194;
                                this.catchState = 193;
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [29] ON bloqueio_combo (id_combo);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [30] ON bloqueio_combo (vendedor);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [31] ON bloqueio_combo (cliente);");
                                break;
                            case 193:
                                this.state = 194;
                                this.catchState = 0;
                                Common.LogImpl("5131389", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 194:
                                this.state = 199;
                                this.catchState = 0;
                                this.catchState = 198;
                                this.state = 196;
                                break;
                            case 196:
                                this.state = 199;
                                this.catchState = 198;
                                // Fourteen statements in one try across several tables; a failure
                                // such as a missing table skips every statement after it in the
                                // group.
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [32] ON desconto_escalonado (cd_vendedor);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [33] ON desconto_escalonado (cd_produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [34] ON desconto_escalonado (tabela);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [35] ON desconto_escalonado (cd_vendedor, cd_produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [36] ON desconto_escalonado (cd_vendedor, cd_produto, tabela);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [37] ON desconto_escalonado (cd_vendedor, cd_produto, tabela, cd_familia);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [38] ON desconto_escalonado (cd_produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [39] ON desconto_escalonado (tabela);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [40] ON desconto_escalonado (cd_familia);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [41] ON desconto_escalonado (cd_equipe);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [42] ON produto_embalagem (produto, embalagem);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [43] ON estoque (produto, filial);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [48] ON preco_base (produto, tabela, embalagem);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS [49] ON condicao_pag_tabela (id_condicao, id_tabela);");
                                break;
                            case 198:
                                this.state = 199;
                                this.catchState = 0;
                                Common.LogImpl("5131408", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 199:
                                this.state = 204;
                                this.catchState = 0;
                                this.catchState = 203;
                                this.state = 201;
                                break;
                            case 201:
                                this.state = 204;
                                this.catchState = 203;
                                // Named composite indexes; like the others they use IF NOT EXISTS,
                                // so running them again is a no-op.
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS bloqueio_combo_idx_tipo_vendedo_cliente_combo ON bloqueio_combo  (tipo ,vendedor ,cliente ,id_combo);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS bloqueio_combo_idx_tipo_combo_vendedor ON bloqueio_combo (tipo ,id_combo ,vendedor);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS bloqueio_produto_idx_produto ON bloqueio_produto (produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS bloqueio_produto_idx_cliente_produto ON bloqueio_produto (cliente ,produto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS bloqueio_produto_idx_cliente ON bloqueio_produto (cliente);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS bloqueio_produto_idx_cliente_tipologiad_cidade ON bloqueio_produto  (cliente ,tipologiaDesc ,cidade);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS cliente_idx_idcliente_tipologiadesc ON cliente  (idcliente ,tipologiaDesc);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS cliente_idx_idcliente_cidade ON cliente  (idcliente ,cidade);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS combo_idx_id_nome_quanti_valor_famili ON combo  (id ,nome ,quantidade ,valor ,familia);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS produto_idx_idproduto_fornecedor ON produto  (idProduto ,fornecedor);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS produto_idx_familia_idproduto ON produto  (familia ,idProduto);");
                                mostCurrent._starter._vsql.ExecNonQuery("CREATE INDEX IF NOT EXISTS produto_idx_fornecedor ON produto  (fornecedor);");
                                break;
                            case 203:
                                this.state = 204;
                                this.catchState = 0;
                                Common.LogImpl("5131425", Common.LastException(mostCurrent.activityBA).getMessage(), 0);
                                break;
                            case 204:
                                this.state = 205;
                                this.catchState = 0;
                                // This runs with catchState 0, outside any upgrade try. A failure
                                // here leaves the sub. On every first create the promoter visits
                                // already sent, and their items, are cleared; unsent ones stay.
                                mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM visita_promotor WHERE id_enviado = 'E';");
                                mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM visita_promotor_item WHERE cd_visita NOT IN (SELECT cd_visita_android FROM visita_promotor);");
                                break;
                            case 205:
                                this.state = 206;
                                // The user type is refreshed here before the menu is built, and
                                // _carregamenu reads it again itself.
                                mostCurrent._starter._vtipousuario = mostCurrent._utils._gettipousuario(mostCurrent.activityBA);
                                mostCurrent._activity.setTitleColor(Colors.RGB(176, 190, 197));
                                mostCurrent._listmenu.Initialize(mostCurrent.activityBA, "ListMenu");
                                // Origin 0 marks the call from creation, so _carregamenu does not
                                // try to reopen the database here.
                                _carregamenu(0);
                                mostCurrent._activity.AddView(mostCurrent._listmenu.getObject(),
                                        Common.DipToCurrent(15), Common.DipToCurrent(15),
                                        Common.PerXToCurrent(100f, mostCurrent.activityBA) - Common.DipToCurrent(30),
                                        Common.PerYToCurrent(100f, mostCurrent.activityBA));
                                // The menu is added behind the splash panel but kept hidden until
                                // _timer1_tick removes the splash and shows it.
                                mostCurrent._listmenu.setVisible(false);
                                mostCurrent._activity.setColor(Colors.White);
                                mostCurrent._vpanel1.setColor(Colors.White);
                                // the splash panel is removed when the timer fires
                                _timer1.Initialize(processBA, "Timer1", 2000L);
                                _timer1.setEnabled(true);
                                // setPosition(0) needs CONFIGURACOES to have at least one row;
                                // only that first row is read, and each value is trimmed.
                                mostCurrent._vcursorcnx = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                        mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
                                mostCurrent._vcursorcnx.setPosition(0);
                                _vusuario = mostCurrent._vcursorcnx.GetString("CD_USUARIO").trim();
                                _vendereco = mostCurrent._vcursorcnx.GetString("END_ACESSO").trim();
                                _venderecoh = mostCurrent._vcursorcnx.GetString("END_AMBIENTE").trim();
                                _vambiente = mostCurrent._vcursorcnx.GetString("ID_AMBIENTE").trim();
                                _vfilial = mostCurrent._vcursorcnx.GetString("FILIAL").trim();
                                mostCurrent._vcursorcnx.Close();
                                break;
                            case 206:
                                this.state = 209;
                                // An ID_AMBIENTE of "S" switches the access address to
                                // END_AMBIENTE; any other value keeps END_ACESSO.
                                if (_vambiente.equals("S")) {
                                    this.state = 208;
                                }
                                break;
                            case 208:
                                this.state = 209;
                                _vendereco = _venderecoh;
                                break;
                            case 209:
                                this.state = 210;
                                // These parameters are rewritten on every creation, whether first
                                // or not, so values left by earlier screens are reset to these
                                // defaults.
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "USUARIO_ACESSO", _vusuario);
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "ENDERECO_ACESSO", _vendereco);
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "GRAVA_VISITA", "N");
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "CHAMA_DIGITACAO", "N");
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "FILTRA_STATUS_PED", "-1");
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "HISTORICO_TOTAL", "S");
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "FORM_PEDIDO_CARREGADO", "N");
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "FILIAL_EMPRESA", _vfilial);
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "ORDEM_CONSULTA_MIX", "  d1.produto + 0");
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "DIGITA_EM_ATRASO", "N");
                                break;
                            case 210:
                                this.state = 213;
                                // A stored empty string counts as unset, so the default is written
                                // only when nothing has been stored yet.
                                if (mostCurrent._utils._get_parametro(mostCurrent.activityBA, "HORA_JUSTIFICATIVA").equals("")) {
                                    this.state = 212;
                                }
                                break;
                            case 212:
                                // Worked number: 900000 ms is 15 × 60 × 1000, so if
                                // DateTime.getNow() returns T, the stored text is the decimal
                                // string of T − 900000.
                                this.state = 213;
                                // 15 minutes before now
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "HORA_JUSTIFICATIVA",
                                        BA.NumberToString(DateTime.getNow() - 900000L));
                                break;
                            case 213:
                                this.state = 216;
                                // Written only when empty, so an order chosen elsewhere is kept
                                // across creations.
                                if (mostCurrent._utils._get_parametro(mostCurrent.activityBA, "ORDEM_CONSULTA_LISTA").equals("")) {
                                    this.state = 215;
                                }
                                break;
                            case 215:
                                this.state = 216;
                                mostCurrent._utils._set_parametro(mostCurrent.activityBA, "ORDEM_CONSULTA_LISTA", " pro.idProduto");
                                break;
                            case 216:
                                this.state = -1;
                                break;
                            case 217:
                                this.state = 1;
                                // The date format is set before the later steps that store or show
                                // dates, and state 1 is only a placeholder until the permission
                                // chain below finishes.
                                DateTime.setDateFormat("dd/MM/yyyy");
                                mostCurrent._starter._rp.CheckAndRequest(processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                                Common.WaitFor("activity_permissionresult", processBA, this, null);
                                this.state = 218;
                                return;
                            case 218:
                                this.state = 1;
                                // The runtime resumes WaitFor with the event's arguments: index 0
                                // is the permission name and index 1 the granted flag.
                                _permission = (String) result[0];
                                _result = (Boolean) result[1];
                                mostCurrent._starter._rp.CheckAndRequest(processBA, "android.permission.ACCESS_FINE_LOCATION");
                                Common.WaitFor("activity_permissionresult", processBA, this, null);
                                this.state = 219;
                                return;
                            case 219:
                                this.state = 1;
                                _permission = (String) result[0];
                                _result = (Boolean) result[1];
                                mostCurrent._starter._rp.CheckAndRequest(processBA, "android.permission.ACCESS_COARSE_LOCATION");
                                Common.WaitFor("activity_permissionresult", processBA, this, null);
                                this.state = 220;
                                return;
                            case 220:
                                this.state = 1;
                                _permission = (String) result[0];
                                _result = (Boolean) result[1];
                                break;
                            case 221:
                                this.state = 5;
                                _permission = (String) result[0];
                                _result = (Boolean) result[1];
                                break;
                            // States not listed leave the state unchanged.
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    // catchState 0 means no upgrade try is open, so the exception leaves the
                    // routine; otherwise it is stored as LastException and the handler state runs
                    // on the next loop pass.
                    if (this.catchState == 0)
                        throw e;
                    else {
                        this.state = this.catchState;
                        processBA.setLastException(e);
                    }
                }
            }
        }
    }

    /**
     * Empty on purpose from the runtime's point of view: the create routine receives these results
     * through WaitFor, not through this sub.
     */
    public static void _activity_permissionresult(String _permission, boolean _result) throws Exception {
    }

    /**
     * Returning true for back makes HandleKeyDelayed treat the key as consumed, so back never
     * closes the main screen; other keys fall through.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        return _keycode == KeyCodes.KEYCODE_BACK;
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    /**
     * Skipped on the resume that directly follows creation, since the list is only initialized in
     * state 205 of the create routine; later resumes rebuild the menu and may reopen the database.
     */
    public static String _activity_resume() throws Exception {
        if (mostCurrent._listmenu.IsInitialized()) {
            _carregamenu(1);
        }
        return "";
    }

    /**
     * Rebuilds the menu list for the current user type. Origin 1 means a call from resume, which
     * also reopens the database if it was closed.
     */
    public static String _carregamenu(int _origem) throws Exception {
        mostCurrent._starter._vtipousuario = mostCurrent._utils._gettipousuario(mostCurrent.activityBA);
        mostCurrent._listmenu.Clear();
        // Type -1 gets only the four fixed rows added at the end.
        if (mostCurrent._starter._vtipousuario != -1) {
            mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Clientes"), BA.ObjectToCharSequence(""),
                    Common.LoadBitmap(File.getDirAssets(), "customer-48.png").getObject());
            // Rows added with AddTwoLinesAndBitmap carry their title as the click value, and
            // _listmenu_itemclick switches on those titles.
            if (mostCurrent._starter._vtipousuario == 2) {
                mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Consultas"), BA.ObjectToCharSequence(""),
                        Common.LoadBitmap(File.getDirAssets(), "consultas_48.png").getObject());
            } else if (mostCurrent._starter._vtipousuario == 3 || mostCurrent._starter._vtipousuario == 4
                    || mostCurrent._starter._vtipousuario == 5) {
                mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Aprovar/Negar Pedidos"), BA.ObjectToCharSequence(""),
                        Common.LoadBitmap(File.getDirAssets(), "aprova_48.png").getObject());
                // DashBoard is added with an explicit value, so the click handler matches
                // "ConsultaDashBoard" and not the visible title.
                mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("DashBoard"), BA.ObjectToCharSequence(""),
                        Common.LoadBitmap(File.getDirAssets(), "faturamentodia_48.png").getObject(), "ConsultaDashBoard");
                mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Consultas"), BA.ObjectToCharSequence(""),
                        Common.LoadBitmap(File.getDirAssets(), "consultas_48.png").getObject());
            }
            if (mostCurrent._starter._vtipousuario == 6) {
                mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Clientes"), BA.ObjectToCharSequence(""),
                        Common.LoadBitmap(File.getDirAssets(), "customer-48.png").getObject());
            }
            mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Mensagens"), BA.ObjectToCharSequence(""),
                    Common.LoadBitmap(File.getDirAssets(), "email-36.png").getObject());
            // The budget row appears only when parameter CONTROLA_VERBA is exactly "S".
            if (mostCurrent._utils._get_parametro(mostCurrent.activityBA, "CONTROLA_VERBA").equals("S")) {
                mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Controle Verba"), BA.ObjectToCharSequence(""),
                        Common.LoadBitmap(File.getDirAssets(), "verba-48.png").getObject());
            }
        }
        // Only type 2 gets the customer registration row, whose click value is "CadastrarCliente".
        if (mostCurrent._starter._vtipousuario != -1) {
            if (mostCurrent._starter._vtipousuario == 2) {
                mostCurrent._listmenu.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence("Cadastrar Cliente"), BA.ObjectToCharSequence(""),
                        Common.LoadBitmap(File.getDirAssets(), "icons8-add-user-male-48.png").getObject(), "CadastrarCliente");
            }
        }
        // These four rows are added for every user type and are the last rows of the list.
        mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Conex\u00e3o"), BA.ObjectToCharSequence(""),
                Common.LoadBitmap(File.getDirAssets(), "btConexao.png").getObject());
        mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Configura\u00e7\u00e3o"), BA.ObjectToCharSequence(""),
                Common.LoadBitmap(File.getDirAssets(), "btConfig.png").getObject());
        mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Atualiza Vers\u00e3o"), BA.ObjectToCharSequence(""),
                Common.LoadBitmap(File.getDirAssets(), "download_48.png").getObject());
        mostCurrent._listmenu.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("Sair"), BA.ObjectToCharSequence(""),
                Common.LoadBitmap(File.getDirAssets(), "btSair.png").getObject());
        // The item template's label is styled after the rows are added; the template is shared, so
        // the style applies to each row the list shows.
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setHeight(mostCurrent._listmenu.getTwoLinesAndBitmap().getItemHeight());
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setGravity(Gravity.CENTER_VERTICAL);
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setHeight(mostCurrent._listmenu.getTwoLinesAndBitmap().getItemHeight());
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setGravity(Gravity.CENTER_VERTICAL);
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setHeight(mostCurrent._listmenu.getTwoLinesAndBitmap().getItemHeight());
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setTextColor(Colors.Black);
        // Text size scales with the starter's font factor; for example a factor of 0.75 gives 0.75
        // × 20 = 15.
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setTextSize((float) (mostCurrent._starter._vfontsize * 20.0));
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setPadding(new int[] {Common.DipToCurrent(10), Common.DipToCurrent(0),
                Common.DipToCurrent(0), Common.DipToCurrent(0)});
        mostCurrent._listmenu.getTwoLinesAndBitmap().Label.setGravity(Gravity.CENTER_VERTICAL);
        mostCurrent._listmenu.setColor(Colors.White);
        mostCurrent._listmenu.setScrollingBackgroundColor(Colors.White);
        // On resume the starter's database may have been closed, for example by the Sair item, so
        // it is reopened from the starter's path before other screens query it.
        if (_origem == 1) {
            if (!mostCurrent._starter._vsql.IsInitialized()) {
                mostCurrent._starter._vsql.Initialize(mostCurrent._starter._vpathdb, "Database.db3", false);
            }
        }
        return "";
    }

    /**
     * Creates this instance's wrappers; the views are only initialized later in the create
     * routine, which is why _activity_resume checks IsInitialized first.
     */
    public static String _globals() throws Exception {
        mostCurrent._listmenu = new ListViewWrapper();
        mostCurrent._vsplash = new ImageViewWrapper();
        mostCurrent._vpanel1 = new PanelWrapper();
        mostCurrent._vcursorcnx = new SQL.CursorWrapper();
        return "";
    }

    /**
     * All three services depend on the fine location permission; without it nothing is started and
     * no message is shown.
     */
    public static String _inicia_servico() throws Exception {
        if (mostCurrent._starter._rp.Check("android.permission.ACCESS_FINE_LOCATION")) {
            Common.StartService(processBA, mostCurrent._notificationservice.getObject());
            Common.StartService(processBA, mostCurrent._utilscomunicacaoservico.getObject());
            Common.StartService(processBA, mostCurrent._utilscomunicacaoservicopromotor.getObject());
        }
        return "";
    }

    /**
     * Empty because Valida_Horario awaits jobdone through WaitFor with the job as sender.
     */
    public static void _jobdone(httpjob _job) throws Exception {
    }

    /**
     * Dispatches a menu click by the row's value. Most entries just open another activity;
     * Clientes and Controle Verba first need a valid connection check.
     */
    public static String _listmenu_itemclick(int _position, Object _value) throws Exception {
        // The value is matched against this list, and its index selects the case; for example
        // "Mensagens" is index 8 and opens the message screen. A value not in the list hits the
        // default and does nothing.
        switch (BA.switchObjectToInt(_value, "Clientes", "Consultas", "Controle Verba", "ConsultaDashBoard",
                "Aprovar/Negar Pedidos", "CadastrarCliente", "Conex\u00e3o", "Configura\u00e7\u00e3o", "Mensagens",
                "Atualiza Vers\u00e3o", "Sair")) {
            case 0: {
                if (mostCurrent._utils._valida_conexao(mostCurrent.activityBA)) {
                    Common.StartActivity(processBA, mostCurrent._menuclientelistanew.getObject());
                }
                break;
            }
            case 1: {
                Common.StartActivity(processBA, mostCurrent._menuconsultas.getObject());
                break;
            }
            case 2: {
                if (mostCurrent._utils._valida_conexao(mostCurrent.activityBA)) {
                    Common.StartActivity(processBA, mostCurrent._listagemverba.getObject());
                }
                break;
            }
            case 3: {
                Common.StartActivity(processBA, mostCurrent._consultadashboard.getObject());
                break;
            }
            case 4: {
                Common.StartActivity(processBA, mostCurrent._consultaaprovacao.getObject());
                break;
            }
            case 5: {
                Common.StartActivity(processBA, mostCurrent._digitacaocadastrocliente.getObject());
                break;
            }
            case 6: {
                // The progress dialog shown here is hidden by Valida_Horario once the server
                // answers or the request fails.
                if (mostCurrent._utils._checkconnection(mostCurrent.activityBA)) {
                    Common.ProgressDialogShow2(mostCurrent.activityBA,
                            BA.ObjectToCharSequence("Verificando conex\u00e3o internet..."), false);
                    _valida_horario();
                } else {
                    Common.MsgboxAsync(BA.ObjectToCharSequence("Aparelho sem conex\u00e3o de internet"),
                            BA.ObjectToCharSequence("Aten\u00e7\u00e3o"), processBA);
                }
                break;
            }
            case 7: {
                Common.StartActivity(processBA, mostCurrent._utilsconfiguracao.getObject());
                break;
            }
            case 8: {
                Common.StartActivity(processBA, mostCurrent._consultamensagem.getObject());
                break;
            }
            case 9: {
                Common.StartActivity(processBA, mostCurrent._utilsatualizaversao.getObject());
                break;
            }
            case 10: {
                // Releases the locks taken during first creation and closes the database before
                // the process exits.
                mostCurrent._starter._vphonews.ReleaseKeepAlive();
                mostCurrent._starter._vphonews.ReleasePartialLock();
                mostCurrent._starter._vsql.Close();
                Common.ExitApplication();
                break;
            }
            default:
                break;
        }
        return "";
    }

    /**
     * Creates the timer object only; it is initialized with its interval and event name in the
     * create routine.
     */
    public static String _process_globals() throws Exception {
        _timer1 = new Timer();
        return "";
    }

    /**
     * Fires once after 2000 ms: removes the splash panel, stops the timer so the tick doesn't
     * repeat, and shows the menu.
     */
    public static String _timer1_tick() throws Exception {
        mostCurrent._vpanel1.RemoveView();
        _timer1.setEnabled(false);
        mostCurrent._listmenu.setVisible(true);
        return "";
    }

    /**
     * Starts the schedule check with no parent; it runs until it waits for the HTTP reply.
     */
    public static void _valida_horario() throws Exception {
        ResumableSub_Valida_Horario rsub = new ResumableSub_Valida_Horario(null);
        rsub.resume(processBA, null);
    }

    /**
     * Asks the server whether the seller may sync now. On a "true" answer it opens the
     * communication screen; otherwise it shows the server's text or a connection error.
     */
    public static class ResumableSub_Valida_Horario extends BA.ResumableSub {
        public ResumableSub_Valida_Horario(main parent) {
            this.parent = parent;
        }
        main parent;
        httpjob _j = null;
        String _vresposta = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        break;
                    case 1:
                        this.state = 4;
                        // Without a stored user it shows a message, opens the configuration screen
                        // and returns, leaving the routine at state 4 with no wait pending, so it
                        // never resumes.
                        if (mostCurrent._utils._get_parametro(mostCurrent.activityBA, "USUARIO_ACESSO").equals("")) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Usuario n\u00e3o cadastrado...."),
                                BA.ObjectToCharSequence("Aten\u00e7\u00e3o"), processBA);
                        Common.StartActivity(processBA, mostCurrent._utilsconfiguracao.getObject());
                        return;
                    case 4:
                        this.state = 5;
                        // The job's events go to this module; the 30 s timeout bounds how long the
                        // progress dialog can stay up.
                        _j = new httpjob();
                        _j._initialize(processBA, "", main.getObject());
                        _j._getrequest().setTimeout(30000);
                        // The endpoint is the access address with "EXT.ValidarHorario" appended
                        // directly, so the stored address needs its trailing separator; the body
                        // is a single form field, vendedor, holding the user code.
                        _j._poststring(mostCurrent._utils._get_parametro(mostCurrent.activityBA, "ENDERECO_ACESSO") + "EXT.ValidarHorario",
                                "vendedor=" + mostCurrent._utils._get_parametro(mostCurrent.activityBA, "USUARIO_ACESSO"));
                        // WaitFor matches jobdone for this job only; the runtime resumes at state
                        // 17 with the finished job.
                        Common.WaitFor("jobdone", processBA, this, _j);
                        this.state = 17;
                        return;
                    case 5:
                        this.state = 16;
                        // Success means the HTTP request completed; the server's decision is in
                        // the body text, checked in state 8.
                        if (_j._success) {
                            this.state = 7;
                        } else {
                            this.state = 15;
                        }
                        break;
                    case 7:
                        this.state = 8;
                        _vresposta = _j._getstring();
                        Common.ProgressDialogHide();
                        break;
                    case 8:
                        this.state = 13;
                        // Only the exact body "true" counts as approval; any other text, such as a
                        // reason, is shown to the user as a toast.
                        if (_vresposta.equals("true")) {
                            this.state = 10;
                        } else {
                            this.state = 12;
                        }
                        break;
                    case 10:
                        this.state = 13;
                        _j._release();
                        Common.StartActivity(processBA, mostCurrent._utilscomunicacao2.getObject());
                        break;
                    case 12:
                        this.state = 13;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(_vresposta), true);
                        break;
                    case 13:
                        this.state = 16;
                        break;
                    case 15:
                        this.state = 16;
                        // Covers transport failures and timeouts; the dialog is hidden so the user
                        // can try again.
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Problema ao tentar conectar com o servidor, por favor tente novamente."),
                                BA.ObjectToCharSequence("Aten\u00e7\u00e3o"), processBA);
                        Common.ProgressDialogHide();
                        break;
                    case 16:
                        this.state = -1;
                        // State 16 is reached on every path that sent the request and frees the
                        // job's resources.
                        _j._release();
                        break;
                    case 17:
                        this.state = 5;
                        // The job returned by WaitFor is the one sent, stored back before its
                        // success flag is checked.
                        _j = (httpjob) result[0];
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
