/*
 * Records a promoter's visit to a customer. It shows one expandable item for each supplier linked,
 * through products, to the customer's order history. On each item the user checks in (with an
 * optional GPS distance check), takes or views photos, picks an activity type and enters notes,
 * then checks out and saves. The save writes a visit header, item rows and stock-out rows to the
 * shared SQLite database held by starter. The lifecycle code connects the activity to a
 * process-wide BA event dispatcher: onCreate waits for the first layout, after which the globals
 * and activity_create events build the screen. The helper methods share static visit state (flags,
 * timestamps, coordinates, visit code) and find each item's views by tag prefix plus item
 * position.
 */
package coroa.comercial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.gps.LocationWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class digitacaopromotor extends Activity implements B4AActivity{
	/**
	 * The live instance. It is set in onCreate and onResume and cleared in onPause unless
	 * dontPause is true. Every static helper below reaches views and activityBA through it, so
	 * those helpers assume it is non-null.
	 */
	public static digitacaopromotor mostCurrent;
	/**
	 * False from each onCreate until WaitForLayout sees a laid-out root with nonzero width. That
	 * stops afterFirstLayout from running twice for one creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; its value is passed to
	 * that event as FirstTime.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide dispatcher. The first onCreate creates it from the application context and
	 * later instances reuse it, so it outlives any one activity.
	 */
	public static BA processBA;
	/**
	 * Per-instance dispatcher bound to the layout. It is null until afterFirstLayout, and onResume
	 * checks it for that reason.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    /**
     * Filled by addMenuItem, created lazily, and read once when the options menu is built.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes that
     * instance so that only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent set and does not mark
     * the process as paused.
     */
    public static boolean dontPause;
    /**
     * Cached result of subExists; null means not looked up yet. It is filled on the first key
     * event so the lookup happens once per instance.
     */
    private Boolean onKeyUpSubExist = null;
    private Boolean onKeySubExist = null;

    /**
     * Sets up the dispatcher and a bare layout, then defers all user-level creation until the
     * layout has a real size (see WaitForLayout).
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// This branch runs only for the first instance in the process: it loads the event subs of
		// this class by reflection and records the display density used for dip sizes.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "coroa.comercial", "coroa.comercial.digitacaopromotor");
			processBA.loadHtSubs(this.getClass());
	        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else {
			// A later instance closes any earlier one still held in previousOne, unless that
			// reference is this same object.
			if (previousOne != null) {
				Activity p = previousOne.get();
				if (p != null && p != this) {
                    BA.LogInfo("Killing previous instance (digitacaopromotor).");
					p.finish();
				}
			}
		}
        // The process counts as paused until afterFirstLayout has raised activity_create. The old
        // activity BA reference is cleared so nothing reaches a stale instance in the meantime.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // wl is handed to the starter helper. Only when startFromActivity returns true is it also
        // posted here, to start polling after 5 ms.
        WaitForLayout wl = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5L);
	}

	/**
	 * Runs once the root layout has a size. It builds the activity BA, runs process and activity
	 * globals, and raises activity_create and then activity_resume.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		// The activity BA is created here and not in onCreate, so views loaded by activity_create
		// can use the measured layout.
		activityBA = new BA(this, layout, processBA, "coroa.comercial", "coroa.comercial.digitacaopromotor");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // View ids restart from zero for each new activity instance.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first, and the activity wrapper is
        // rebound for that runtime.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "coroa.comercial.digitacaopromotor", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals (class main, then _process_globals) run before this activity's _globals,
        // and both run before activity_create. That order means the fields are fresh when the
        // layout is loaded.
        initializeProcessGlobals();
        initializeGlobals();

        BA.LogInfo("** Activity (digitacaopromotor) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can lead to a pause that clears mostCurrent. In that case resume is not
		// raised here; onResume will do it later through ResumeMessage.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (digitacaopromotor) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu now that activity_create may have added items. The method is
        // called by reflection, and failures are only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects menu items in the order they are added; onCreateOptionsMenu turns them into real
	 * MenuItems.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click exists;
            // reflection errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation completely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// Returning false when no items were added keeps the menu from being shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with the BA culture, so an item whose event is "Save"
			// raises "save_click".
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}

		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button raises activity_actionbarhomeclick; any other item goes to the platform
        // default.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true after running the hook, so the menu is always shown once it has been
        // created.
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when a handler exists, which avoids a dispatch on every
       // focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

	/**
	 * One listener per menu item. It raises the item's click event with the item title as sender
	 * and always consumes the click.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}

    /**
     * Class handle passed to StartActivity by other modules and used as the event target of the
     * HTTP job in Ver_Foto.
     */
    public static Class<?> getObject() {
		return digitacaopromotor.class;
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hook that returns true consumes the key before the activity_keypress handler is asked.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back's handling is posted for the next message pass and the key
			// is consumed now.
			if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Keys other than Back on newer API levels are handled at once; an unconsumed key
				// falls through to the platform.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs activity_keypress either directly (runDirectly) or later from the handler queue (run),
	 * with kc carrying the key code.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		@Override
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result consumes the key. A false result on Back finishes the activity
			// itself, so a handler returning False for Back closes the screen.
			if (res == null || res == true) {
                return true;
            }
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
		// Same caching and consume rule as onKeyDown, applied to activity_keyup.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it and not the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}

    @Override
	public void onPause() {
		super.onPause();
        // Nothing is raised if this instance never finished its first layout or is no longer the
        // current one.
        if (_activity == null)
            return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before activity_pause. isFinishing is passed as
		// UserClosed, so a Back that finishes reports true.
		Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (digitacaopromotor) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (digitacaopromotor) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared, so
        // posted work such as ResumeMessage or WaitForLayout stops.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so that a destroyed instance is not finished again by a later
		// onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}

    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // On the first resume activityBA is still null and afterFirstLayout raises activity_resume
        // itself. Later resumes post ResumeMessage.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
	}

    /**
     * Deferred activity_resume for one instance. It holds only a weak reference so that it never
     * keeps a closed activity alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
            // Skips the event if another instance became current, or if none is current, between
            // posting and running.
            digitacaopromotor mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (digitacaopromotor) Resume **");
            // Checked again because the log call above runs between the first check and the event.
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[]) null);
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The dispatcher delivers results of activities started for a result; the hook gets only
	    // the request and result codes.
	    processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}

	/**
	 * Raises "globals", which runs _globals below and gives this instance fresh view and state
	 * wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult event per permission, with true when that
        // permission was granted. It indexes grantResults with the same i as permissions.
        for (int i = 0; i < permissions.length; i++) {
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true,
                    new Object[] {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED});
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Reflects into the class main of the application package. Any failure, including a
            // missing method, is rethrown unchecked and stops creation.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls the layout every 5 ms until it has a width. It then pins the layout params to the
     * measured size and calls afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;

			// A width of 0 means the first layout pass has not run yet, so the check is posted
			// again for 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Map from item key (list position, or the next free key for extra items added by Foto3) to a
 * starter._digitacaopromotor record holding the supplier id.
 */
public anywheresoftware.b4a.objects.collections.Map _vlistdigitados = null;
/**
 * The expandable list, with one panel per supplier row plus any extra items.
 */
public b4a.example3.customlistview _clvlistagem = null;
/**
 * These view fields are rebound by each LoadLayout of the item layout. After a load they point at
 * that new panel's views, which is why _createitem configures them right after loading.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnltitle = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pnlexpanded = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public coroa.comercial.clvexpandable _expandable = null;
/**
 * Supplier cursor kept open for the activity's life. _createitem reads column 1 at its current
 * row, so the row position matters whenever an item is built.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursorfornecedor = null;
/**
 * Operation rows of the form "id-descricao". Every item's activity spinner is filled from them.
 */
public anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursoroperacao = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelchecked = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _foto1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _foto2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _foto3 = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinneratividade = null;
public coroa.comercial.astabmenu _astabmenu_horizontal = null;
/**
 * Check-in and check-out state shared by the tab handler, the item click and the save. A flag
 * becomes true once the matching timestamp has been taken or loaded.
 */
public static boolean _fezcheckin = false;
public static boolean _fezcheckout = false;
/**
 * -1 means no check-in or check-out yet. _globals sets that value, and activity_create tests it
 * when loading a stored visit.
 */
public static long _datahoracheckin = 0L;
public static long _datahoracheckout = 0L;
/**
 * Coordinates copied as text from starter at check-in and check-out; they are stored unchanged in
 * the visit header.
 */
public static String _vlatitudein = "";
public static String _vlongitudein = "";
public static String _vlatitudeout = "";
public static String _vlongitudeout = "";
/**
 * Supplier id as text mapped to its "id-name" label; Foto3 uses it to title an extra item.
 */
public anywheresoftware.b4a.objects.collections.Map _vmapfornecedor = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittextobservacao = null;
/**
 * Visit code. It is loaded from the stored row when editing; for a new visit it is built during
 * save.
 */
public static String _vcd_visita_android = "";
public anywheresoftware.b4a.objects.EditTextWrapper _edittextquantidade = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinnerunidade = null;
/**
 * The photo view waiting for a camera image. _grava_foto sets it, and _grava_fotox puts the
 * decoded bitmap into it.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _vview = null;
public b4a.example.encoding _encoding = null;
public b4a.example.esc_pos _esc_pos = null;
public b4a.example.dateutils _dateutils = null;
public coroa.comercial.main _main = null;
public coroa.comercial.starter _starter = null;
public coroa.comercial.menuclientelistanew _menuclientelistanew = null;
public coroa.comercial.digitacaovisitapromotor _digitacaovisitapromotor = null;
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
public coroa.comercial.utilscomunicacaoservico _utilscomunicacaoservico = null;
public coroa.comercial.utilscomunicacaoservicopromotor _utilscomunicacaoservicopromotor = null;
public coroa.comercial.utilsconfiguracao _utilsconfiguracao = null;
public coroa.comercial.verdados _verdados = null;
public coroa.comercial.httputils2service _httputils2service = null;
public coroa.comercial.xuiviewsutils _xuiviewsutils = null;
public coroa.comercial.b4xcollections _b4xcollections = null;
/**
 * Builds the screen: it loads the layout, the tabs and one item per supplier. When editing an
 * existing visit it also reloads the stock-out records and the check-in and check-out state.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _x = 0;
B4XViewWrapper _pnl = null;
starter._digitacaopromotor _p = null;
SQL.CursorWrapper _vcrp = null;
starter._ruptura _rup = null;
SQL.CursorWrapper _vcrv = null;
int _y = 0;
int _z = 0;
// Loading the list layout binds _clvlistagem and _astabmenu_horizontal; the expandable helper must
// be initialized with that list before items are added.
mostCurrent._activity.LoadLayout("DigitacaoPromotorListagemLayout",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Registrar visita"));
mostCurrent._expandable._initialize(mostCurrent.activityBA,mostCurrent._clvlistagem);
// FORM_PROMOTOR_CARREGADO stays "S" while this screen is open and is reset to "" when the save
// finishes.
utils._set_parametro(mostCurrent.activityBA,"FORM_PROMOTOR_CARREGADO","S");
// OPERACAO_PROMOTOR "N" starts a new visit and clears CD_VISITA; the "A" branch further down
// reloads the visit named by CD_VISITA.
if ((utils._get_parametro(mostCurrent.activityBA,"OPERACAO_PROMOTOR")).equals("N")) { 
utils._set_parametro(mostCurrent.activityBA,"CD_VISITA","");
 };
mostCurrent._vlistdigitados.Initialize();
mostCurrent._vmapfornecedor.Initialize();
// The process-wide stock list is cleared for each creation, so records from an earlier visit do
// not carry over.
_vlistestoque.Initialize();
// The five tabs are added in a fixed order. Their indexes 0 to 4 are the indexes handled in
// ASTabMenu_horizontal_TabClick: check-in, sales history, stock-out, checkout and save.
mostCurrent._astabmenu_horizontal._beginupdate();
mostCurrent._astabmenu_horizontal._addtab(B4XViewWrapper.XUI.Color_ARGB(255,11,67,81),"Checkin",mostCurrent._astabmenu_horizontal._fonttobitmap(BA.ObjectToString(Common.Chr(61476)),Common.False,30,Colors.White),"");
mostCurrent._astabmenu_horizontal._addtab(B4XViewWrapper.XUI.Color_ARGB(255,11,67,81),"His.Vendas",mostCurrent._astabmenu_horizontal._fonttobitmap(BA.ObjectToString(Common.Chr(61530)),Common.False,30,Colors.White),"");
mostCurrent._astabmenu_horizontal._addtab(B4XViewWrapper.XUI.Color_ARGB(255,11,67,81),"Ruptura",mostCurrent._astabmenu_horizontal._fonttobitmap(BA.ObjectToString(Common.Chr(61735)),Common.False,30,Colors.White),"");
mostCurrent._astabmenu_horizontal._addtab(B4XViewWrapper.XUI.Color_ARGB(255,11,67,81),"Checkout",mostCurrent._astabmenu_horizontal._fonttobitmap(BA.ObjectToString(Common.Chr(61579)),Common.False,30,Colors.White),"");
mostCurrent._astabmenu_horizontal._addtab(B4XViewWrapper.XUI.Color_ARGB(255,11,67,81),"Salvar",mostCurrent._astabmenu_horizontal._fonttobitmap(BA.ObjectToString(Common.Chr(61639)),Common.False,30,Colors.White),"");
mostCurrent._astabmenu_horizontal._endupdate();
mostCurrent._vcursoroperacao = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery("SELECT DISTINCT id ||'-'|| descricao FROM operacao_promotor ORDER BY id"));
// Column 0 is the "id-name" label and column 1 the supplier id. The only bound value is the
// CODIGO_CLIENTE parameter.
mostCurrent._vcursorfornecedor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery2("SELECT DISTINCT f.id ||'-'||f.nome, f.id "+
"FROM fornecedor f "+
"where exists (select 1 from produto p, historicopedidoitem his "+
"where p.fornecedor = f.id and his.cliente = ? and his.produto=p.idProduto and dataPedido "+
"and his.dataPedido > DateTime('now','start of month','-6 month')) "+
"ORDER BY f.id",new String[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CODIGO_CLIENTE"))}));
{
final int step41 = 1;
// With zero suppliers the limit is -1, so the loop does not run and the list stays empty.
final int limit41 = mostCurrent._vcursorfornecedor.getRowCount()-1;
for (_x = 0 ; (step41 > 0 && _x <= limit41) || (step41 < 0 && _x >= limit41) ; _x = _x + step41) {
mostCurrent._vcursorfornecedor.setPosition(_x);
// The loop position is passed as the item position, so tags and map keys match list indexes. For
// example, the third supplier gets position 2 and the tag "FOTO1_2".
_pnl = _createitem(Common.Rnd(Colors.Black,Colors.White),mostCurrent._vcursorfornecedor.GetString2(0),Common.DipToCurrent(560),_x);
mostCurrent._clvlistagem._add(_pnl,mostCurrent._expandable._createvalue(_pnl,_x));
_p = new starter._digitacaopromotor();
_p.Initialize();
_p.id = _x;
// The id goes through a double before the int cast, so a text such as "12" becomes 12.
_p.fornecedor = (int)(Double.parseDouble(mostCurrent._vcursorfornecedor.GetString2(1)));
_p.finalizado = Common.False;
mostCurrent._vlistdigitados.Put(_x,_p);
// The map is keyed by the id text exactly as the cursor returns it.
mostCurrent._vmapfornecedor.Put(mostCurrent._vcursorfornecedor.GetString2(1),mostCurrent._vcursorfornecedor.GetString2(0));
 }
};
if ((utils._get_parametro(mostCurrent.activityBA,"OPERACAO_PROMOTOR")).equals("A")) { 
// Each stored stock-out row becomes a starter._ruptura record with all four fields kept as text.
// Save writes those records back under the visit code.
_vcrp = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery2("SELECT * FROM visita_promotor_ruptura WHERE cd_visita = ?",new String[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CD_VISITA"))}));
{
final int step59 = 1;
final int limit59 = _vcrp.getRowCount()-1;
for (_y = 0 ; (step59 > 0 && _y <= limit59) || (step59 < 0 && _y >= limit59) ; _y = _y + step59) {
_vcrp.setPosition(_y);
_rup = new starter._ruptura();
_rup.Initialize();
_rup.Produto = _vcrp.GetString("cd_item");
_rup.Estoque = _vcrp.GetString("qt_estoque");
_rup.Unidade = _vcrp.GetString("un_estoque");
_rup.Ruptura = _vcrp.GetString("id_ruptura");
_vlistestoque.Add(_rup);
 }
};
_vcrp.Close();
_vcrv = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery2("SELECT * FROM visita_promotor WHERE cd_visita_android = ?",new String[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CD_VISITA"))}));
{
final int step68 = 1;
final int limit68 = _vcrv.getRowCount()-1;
for (_z = 0 ; (step68 > 0 && _z <= limit68) || (step68 < 0 && _z >= limit68) ; _z = _z + step68) {
// Every pass reads row 0, so all the values come from the first matching header row.
_vcrv.setPosition(0);
_vcd_visita_android = _vcrv.GetString("cd_visita_android");
_datahoracheckin = _vcrv.GetLong("dt_checkin");
_datahoracheckout = _vcrv.GetLong("dt_checkout");
_vlatitudein = _vcrv.GetString("nr_latitude_in");
_vlongitudein = _vcrv.GetString("nr_longitude_in");
_vlatitudeout = _vcrv.GetString("nr_latitude_out");
_vlongitudeout = _vcrv.GetString("nr_longitude_out");
// A stored check-in marks tab 0 and sets the flag, so tapping tab 0 again does not check in a
// second time; the checkout below works the same way on tab 3.
if (_datahoracheckin!=-1) { 
mostCurrent._astabmenu_horizontal._settabbackgroundcolor(0,0xff006400);
_fezcheckin = Common.True;
 };
if (_datahoracheckout!=-1) { 
mostCurrent._astabmenu_horizontal._settabbackgroundcolor(3,0xff006400);
_fezcheckout = Common.True;
 };
 }
};
_vcrv.Close();
 };
// Colors the item markers from the photos already loaded by _createitem.
_valida_lista();
return "";
}
/**
 * No work on pause or resume; visit state stays in the static fields.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static void  _astabmenu_horizontal_tabclick(int _index) throws Exception{
// Tab clicks run as a resumable sub because a check-in may wait for the GPS validation.
ResumableSub_ASTabMenu_horizontal_TabClick rsub = new ResumableSub_ASTabMenu_horizontal_TabClick(null,_index);
rsub.resume(processBA, null);
}
/**
 * State machine: each case does one step and sets the next state. A waiting case stores the state
 * to continue from and returns, and resume is called again with the awaited values in result;
 * state -1 ends the sub.
 */
public static class ResumableSub_ASTabMenu_horizontal_TabClick extends BA.ResumableSub {
public ResumableSub_ASTabMenu_horizontal_TabClick(coroa.comercial.digitacaopromotor parent,int _index) {
this.parent = parent;
this._index = _index;
}
coroa.comercial.digitacaopromotor parent;
int _index;
String _erro = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
if (true) break;

case 1:
state = 27;
// Maps the tab index to its first state; any other index goes straight to state 27 and ends.
switch (_index) {
case 0: {
state = 3;
break;
}
case 1: {
state = 13;
break;
}
case 2: {
state = 15;
break;
}
case 3: {
state = 17;
break;
}
case 4: {
state = 26;
break;
}
}
if (true) break;

case 3:
state = 4;
if (true) break;

case 4:
state = 11;
// A check-in runs only while none exists; a later tap on tab 0 does nothing.
if (_fezcheckin==Common.False) { 
state = 6;
}if (true) break;

case 6:
state = 7;
// Waits for Valida_Posicao, which completes with "" when the position is accepted or "ERRO" after
// it has shown its own message.
Common.WaitFor("complete", processBA, this, _valida_posicao());
this.state = 28;
return;

case 28:
this.state = 7;
_erro = (String) result[0];
if (true) break;

case 7:
state = 10;
// Only an empty result records the check-in. The timestamp is the current time and the coordinates
// are the ones starter holds at that moment.
if ((_erro).equals("")) { 
state = 9;
}if (true) break;

case 9:
state = 10;
mostCurrent._astabmenu_horizontal._settabbackgroundcolor(0,0xff006400);
_datahoracheckin = DateTime.getNow();
_fezcheckin = Common.True;
_vlatitudein = starter._vlatitudeatual;
_vlongitudein = starter._vlongitudeatual;
 if (true) break;

case 10:
state = 11;
 if (true) break;

case 11:
state = 27;
 if (true) break;

case 13:
state = 27;
// These two parameters are set before the order query opens so that it starts with their values.
utils._set_parametro(mostCurrent.activityBA,"HISTORICO_TOTAL","N");
utils._set_parametro(mostCurrent.activityBA,"FILTRA_STATUS_PED","T");
Common.StartActivity(processBA,consultapedidos.getObject());
 if (true) break;

case 15:
state = 27;
Common.StartActivity(processBA,digitacaoestoqueruptura.getObject());
 if (true) break;

case 17:
state = 18;
if (true) break;

case 18:
state = 21;
// A checkout without a check-in shows a toast and returns without a next state, which ends the
// sub.
if (_fezcheckin==Common.False) { 
state = 20;
}if (true) break;

case 20:
state = 21;
Common.ToastMessageShow(BA.ObjectToCharSequence("Efetue o Check-In."),Common.True);
return;

case 21:
state = 24;
// A checkout is recorded once; later taps on tab 3 keep the first timestamp and coordinates.
if (_fezcheckout==Common.False) { 
state = 23;
}if (true) break;

case 23:
state = 24;
mostCurrent._astabmenu_horizontal._settabbackgroundcolor(3,0xff006400);
_datahoracheckout = DateTime.getNow();
_fezcheckout = Common.True;
_vlatitudeout = starter._vlatitudeatual;
_vlongitudeout = starter._vlongitudeatual;
 if (true) break;

case 24:
state = 27;
 if (true) break;

case 26:
state = 27;
// Starts the save sub; this tab handler does not wait for it.
_grava_visita();
 if (true) break;

case 27:
state = -1;
if (true) break;

            }
        }
    }
}
public static String  _clvlistagem_itemclick(int _index,Object _value) throws Exception{
// Items cannot be expanded before a check-in exists.
if (_fezcheckin==Common.False) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Faça o check-in para iniciar."),Common.True);
if (true) return "";
 };
// Toggles the tapped item, then re-runs the photo marker check over all panels.
mostCurrent._expandable._toggleitem(_index);
_valida_lista();
return "";
}
/**
 * Builds one item panel and tags its inputs with the position. It fills the activity and unit
 * spinners, and for an existing visit it restores photos, type, notes and quantity from
 * visita_promotor_item.
 */
public static B4XViewWrapper  _createitem(int _color,String _tag,int _height,int _position) throws Exception{
B4XViewWrapper _p = null;
int _i = 0;
B4XViewWrapper _x = null;
CanvasWrapper.BitmapWrapper _bmp = null;
SQL.CursorWrapper _vcsqlfoto = null;
boolean _charged = true;
boolean _linkfoto1 = false;
byte[] _b = null;
_p = B4XViewWrapper.XUI.CreatePanel(processBA,"");
// The panel starts at the list width and the requested height, then shrinks to the height of the
// layout's first child.
_p.SetLayoutAnimated(0,0,0,mostCurrent._clvlistagem._asview().getWidth(),_height);
_p.LoadLayout("DigitacaoPromotorItemLayout",mostCurrent.activityBA);
_p.SetLayoutAnimated(0,0,0,_p.getWidth(),_p.GetView(0).getHeight());
mostCurrent._lbltitle.setText(BA.ObjectToCharSequence(_tag));
mostCurrent._lbltitle.setTextColor(starter._dcolor);
mostCurrent._lbltitle.setTextSize(14);
// Each later call replaces the earlier setting, so the title panel ends light gray with the second
// border; the random color passed in does not stay.
mostCurrent._pnltitle.setColor(_color);
mostCurrent._pnltitle.setColor(Colors.LightGray);
// The tag keeps the full "id-name" label; save reads it back for the item id and for messages.
mostCurrent._pnltitle.setTag("FORNEC_"+_tag);
mostCurrent._pnltitle.SetColorAndBorder(0xffe3e3e3,Common.DipToCurrent(1),starter._dcolor,Common.DipToCurrent(5));
mostCurrent._pnltitle.SetColorAndBorder(0xffe3e3e3,(int) (Common.DipToCurrent(1)*.66),starter._dcolor,Common.DipToCurrent(2));
mostCurrent._pnlexpanded.setColor(Colors.White);
// The tag prefix plus position is how _valida_lista, Grava_Visita and Foto3 find these views
// later; each prefix marks one kind of input.
mostCurrent._labelchecked.setTag("CHECK_"+BA.NumberToString(_position));
mostCurrent._imageview1.setTag("CHECK_"+BA.NumberToString(_position));
mostCurrent._foto1.setTag("FOTO1_"+BA.NumberToString(_position));
mostCurrent._foto2.setTag("FOTO2_"+BA.NumberToString(_position));
mostCurrent._foto3.setTag("FOTO3_"+BA.NumberToString(_position));
mostCurrent._edittextquantidade.setTag("QTD_"+BA.NumberToString(_position));
mostCurrent._spinnerunidade.setTag("UND_"+BA.NumberToString(_position));
mostCurrent._spinneratividade.setTag("ATIVID_"+BA.NumberToString(_position));
mostCurrent._edittextobservacao.setTag("OBS_"+BA.NumberToString(_position));
// The activity spinner is refilled from every operation row for each item.
mostCurrent._spinneratividade.Clear();
{
final int step44 = 1;
final int limit44 = mostCurrent._vcursoroperacao.getRowCount()-1;
for (_i = 0 ; (step44 > 0 && _i <= limit44) || (step44 < 0 && _i >= limit44) ; _i = _i + step44) {
mostCurrent._vcursoroperacao.setPosition(_i);
mostCurrent._spinneratividade.Add(mostCurrent._vcursoroperacao.GetString2(0));
 }
};
mostCurrent._spinnerunidade.Clear();
mostCurrent._spinnerunidade.Add("UN");
mostCurrent._spinnerunidade.Add("CX");
// Index -1 leaves the unit spinner with no selection until a stored value or the user sets one.
mostCurrent._spinnerunidade.setSelectedIndex(-1);
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._spinneratividade.getObject());
// The four inputs get a thin border here, and the second round below replaces it with the wider
// border and corner radius.
_x.SetColorAndBorder(Colors.Transparent,(int) (Common.DipToCurrent(1)*0.66),starter._dcolor,Common.DipToCurrent(2));
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._edittextobservacao.getObject());
_x.SetColorAndBorder(Colors.Transparent,(int) (Common.DipToCurrent(1)*0.66),starter._dcolor,Common.DipToCurrent(2));
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._edittextquantidade.getObject());
_x.SetColorAndBorder(Colors.Transparent,(int) (Common.DipToCurrent(1)*0.66),starter._dcolor,Common.DipToCurrent(2));
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._spinnerunidade.getObject());
_x.SetColorAndBorder(Colors.Transparent,(int) (Common.DipToCurrent(1)*0.66),starter._dcolor,Common.DipToCurrent(2));
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._spinneratividade.getObject());
_x.SetColorAndBorder(Colors.Transparent,Common.DipToCurrent(2),starter._dcolor,Common.DipToCurrent(10));
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._edittextobservacao.getObject());
_x.SetColorAndBorder(Colors.Transparent,Common.DipToCurrent(2),starter._dcolor,Common.DipToCurrent(10));
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._edittextquantidade.getObject());
_x.SetColorAndBorder(Colors.Transparent,Common.DipToCurrent(2),starter._dcolor,Common.DipToCurrent(10));
_x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._spinnerunidade.getObject());
_x.SetColorAndBorder(Colors.Transparent,Common.DipToCurrent(2),starter._dcolor,Common.DipToCurrent(10));
mostCurrent._foto1.setText(BA.ObjectToCharSequence(""));
mostCurrent._foto2.setText(BA.ObjectToCharSequence(""));
// The stored item row is found by the supplier id at the supplier cursor's current row together
// with the CD_VISITA parameter. A new visit whose CD_VISITA is empty finds no row and shows empty
// inputs.
_vcsqlfoto = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), starter._vsql.ExecQuery2("SELECT * FROM visita_promotor_item WHERE cd_item = ? AND cd_visita = ?",new String[]{Common.SmartStringFormatter("",mostCurrent._vcursorfornecedor.GetString2(1)),Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CD_VISITA"))}));
if (_vcsqlfoto.getRowCount()>0) { 
_vcsqlfoto.setPosition(0);
// Tenta pegar como link
try { final String _z = _vcsqlfoto.GetString("foto1");
// A photo column holding text with "http" is treated as a link. The link is appended to the tag
// between "__" marks and a placeholder from the assets is shown; Ver_Foto downloads the real image
// from that link.
if (_z.contains("http")) { 
mostCurrent._foto1.setTag(BA.ObjectToString(mostCurrent._foto1.getTag())+"__"+_z+"__");
mostCurrent._foto1.SetBitmap(Common.LoadBitmapSample(File.getDirAssets(),"icons8-full-image-40.png",mostCurrent._foto1.getWidth(),mostCurrent._foto1.getHeight()).getObject());
_linkfoto1 = true;
 } else {
// _linkfoto1 records whether photo 1 came as a link; a read error counts as no link.
_linkfoto1 = false;
 };
Common.LogImpl("53670083",_z,0);
 } 
       catch (Exception e92) {
			processBA.setLastException(e92);
Common.LogImpl("53670086",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
_linkfoto1 = false;
 };
// Tenta pegar como link
try { final String _z = _vcsqlfoto.GetString("foto2");
if (_z.contains("http")) { 
mostCurrent._foto2.setTag(BA.ObjectToString(mostCurrent._foto2.getTag())+"__"+_z+"__");
mostCurrent._foto2.SetBitmap(Common.LoadBitmapSample(File.getDirAssets(),"icons8-full-image-40.png",mostCurrent._foto2.getWidth(),mostCurrent._foto2.getHeight()).getObject());
 } else {
// _charged starts true. It turns false only when photo 2 is not a link and photo 1 was not a link
// either, or when reading photo 2 fails; only then are both photos loaded as blobs.
_charged = _linkfoto1;
 };
Common.LogImpl("53670096",_z,0);
 } 
       catch (Exception e100) {
			processBA.setLastException(e100);
Common.LogImpl("53670099",BA.ObjectToString(Common.LastException(mostCurrent.activityBA)),0);
_charged = Common.False;
 };
// Sem link, carrega as fotos gravadas no banco
if (_charged==Common.False) { 
// Null or empty blobs are skipped, and a blob that fails to decode is only logged, so the view
// stays empty.
_b = _vcsqlfoto.GetBlob("foto1");
if (_b!= null && _b.length>0) { 
try { _bmp = utils._bytestoimage(mostCurrent.activityBA,_b);
mostCurrent._foto1.SetBitmap(_bmp.getObject());
 } 
       catch (Exception e110) {
			processBA.setLastException(e110);
Common.LogImpl("53670110",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 };
_b = _vcsqlfoto.GetBlob("foto2");
if (_b!= null && _b.length>0) { 
try { _bmp = utils._bytestoimage(mostCurrent.activityBA,_b);
mostCurrent._foto2.SetBitmap(_bmp.getObject());
 } 
       catch (Exception e122) {
			processBA.setLastException(e122);
Common.LogImpl("53670122",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
 };
 };
// IndexOf returns -1 for a stored value that is not in the list, which leaves that spinner with no
// selection.
mostCurrent._spinneratividade.setSelectedIndex(mostCurrent._spinneratividade.IndexOf(_vcsqlfoto.GetString("id_tipo")));
mostCurrent._edittextobservacao.setText(BA.ObjectToCharSequence(_vcsqlfoto.GetString("ds_observacao")));
mostCurrent._edittextquantidade.setText(BA.ObjectToCharSequence(_vcsqlfoto.GetString("qt_devolucao")));
mostCurrent._spinnerunidade.setSelectedIndex(mostCurrent._spinnerunidade.IndexOf(_vcsqlfoto.GetString("un_devolucao")));
 };
// The panel is returned with the views above bound to it; the caller adds it to the list.
_vcsqlfoto.Close();
return _p;
}
public static String  _foto1_click() throws Exception{
B4XViewWrapper _s = null;
CanvasWrapper.BitmapWrapper _b = null;
ImageViewWrapper _x = null;
// Sender is the tapped photo view. If it holds a bitmap, the photo is shown in a dialog; otherwise
// the camera opens to fill it.
_s = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA));
_x = new ImageViewWrapper();
if (_s.GetBitmap().IsInitialized()) { 
_b = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), _s.GetBitmap().getObject());
if (_b!= null) { 
_x.Initialize(mostCurrent.activityBA,"");
_x.setBitmap(_b.getObject());
// A new ImageView carries the bitmap into the dialog, and the tapped view is passed along so
// Ver_Foto can read its link tag or clear it.
_ver_foto((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _x.getObject()),_s);
 }else {
_grava_foto(_s,1);
 };
 }else {
_grava_foto(_s,1);
 };
return "";
}
/**
 * Same flow as _foto1_click, for the second photo view.
 */
public static String  _foto2_click() throws Exception{
B4XViewWrapper _s = null;
CanvasWrapper.BitmapWrapper _b = null;
ImageViewWrapper _x = null;
_s = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA));
_x = new ImageViewWrapper();
if (_s.GetBitmap().IsInitialized()) { 
_b = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), _s.GetBitmap().getObject());
if (_b!= null) { 
_x.Initialize(mostCurrent.activityBA,"");
_x.setBitmap(_b.getObject());
_ver_foto((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _x.getObject()),_s);
 }else {
_grava_foto(_s,2);
 };
 }else {
_grava_foto(_s,2);
 };
return "";
}
/**
 * Adds an extra item for the same supplier as the tapped one, titled with "(Outros)", then expands
 * it and scrolls to the end.
 */
public static void  _foto3_click() throws Exception{
ResumableSub_Foto3_Click rsub = new ResumableSub_Foto3_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_Foto3_Click extends BA.ResumableSub {
public ResumableSub_Foto3_Click(coroa.comercial.digitacaopromotor parent) {
this.parent = parent;
}
coroa.comercial.digitacaopromotor parent;
B4XViewWrapper _s = null;
starter._digitacaopromotor _vdig = null;
B4XViewWrapper _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_s = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(mostCurrent.activityBA));
// The tapped item's position is parsed from its tag; for example "FOTO3_2" gives key 2 in
// _vlistdigitados.
_vdig = (starter._digitacaopromotor)(mostCurrent._vlistdigitados.Get((int)(Double.parseDouble(BA.ObjectToString(_s.getTag()).replace("FOTO3_","")))));
// The next key is the map's size; with keys 0 to 3 present, the new item goes in as key 4. This
// key becomes the new panel's tag position.
_vdig.id = mostCurrent._vlistdigitados.getSize();
_vdig.Foto1 = Common.Null;
_vdig.Foto2 = Common.Null;
_vdig.observacao = "";
_vdig.tipo = "";
_vdig.finalizado = Common.False;
mostCurrent._vlistdigitados.Put(_vdig.id,_vdig);
mostCurrent._expandable._collapseall();
// Collapses every item and waits 100 ms before building the new one.
Common.Sleep(mostCurrent.activityBA,this,100);
this.state = 1;
return;

case 1:
this.state = -1;
// _createitem reads the supplier cursor at its current row, so it is put on this item's supplier.
for (int _r = 0; _r < mostCurrent._vcursorfornecedor.getRowCount(); _r++) {
mostCurrent._vcursorfornecedor.setPosition(_r);
if ((int)(Double.parseDouble(mostCurrent._vcursorfornecedor.GetString2(1))) == _vdig.fornecedor) break;
}
// The title comes from the supplier map, or "" when the id is absent, plus " (Outros)"; the height
// is 520 dip and the position is the new key.
_p = _createitem(Common.Rnd(Colors.Black,Colors.White),BA.ObjectToString(mostCurrent._vmapfornecedor.GetDefault(""+BA.NumberToString(_vdig.fornecedor),""))+" (Outros)",Common.DipToCurrent(520),_vdig.id);
mostCurrent._clvlistagem._add(_p,mostCurrent._expandable._createvalue(_p,_vdig.id));
Common.Sleep(mostCurrent.activityBA,this,100);
this.state = 2;
return;

case 2:
this.state = -1;
// After another 100 ms the last list entry, the one just added, is expanded and the scroll view
// moves to the bottom.
mostCurrent._expandable._expanditem(mostCurrent._clvlistagem._getsize()-1);
((ScrollViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ScrollViewWrapper(), (ScrollView)(mostCurrent._clvlistagem._sv.getObject()))).FullScroll(Common.False);
if (true) break;

            }
        }
    }
}
/**
 * Runs on the "globals" event for each new instance, before activity_create. It replaces every
 * view wrapper and resets the visit state.
 */
public static String  _globals() throws Exception{
mostCurrent._vlistdigitados = new Map();
mostCurrent._clvlistagem = new customlistview();
mostCurrent._lbltitle = new B4XViewWrapper();
mostCurrent._pnltitle = new B4XViewWrapper();
mostCurrent._pnlexpanded = new B4XViewWrapper();
mostCurrent._xui = new B4XViewWrapper.XUI();
mostCurrent._expandable = new clvexpandable();
mostCurrent._vcursorfornecedor = new SQL.CursorWrapper();
mostCurrent._vcursoroperacao = new SQL.CursorWrapper();
mostCurrent._labelchecked = new LabelWrapper();
mostCurrent._imageview1 = new ImageViewWrapper();
mostCurrent._foto1 = new B4XViewWrapper();
mostCurrent._foto2 = new B4XViewWrapper();
mostCurrent._foto3 = new B4XViewWrapper();
mostCurrent._spinneratividade = new SpinnerWrapper();
mostCurrent._astabmenu_horizontal = new astabmenu();
_fezcheckin = false;
_fezcheckout = false;
// -1 marks no check-in or checkout; activity_create and the save test that value.
_datahoracheckin = -1L;
_datahoracheckout = -1L;
_vlatitudein = "";
_vlongitudein = "";
_vlatitudeout = "";
_vlongitudeout = "";
mostCurrent._vmapfornecedor = new Map();
mostCurrent._edittextobservacao = new EditTextWrapper();
_vcd_visita_android = "";
mostCurrent._edittextquantidade = new EditTextWrapper();
mostCurrent._spinnerunidade = new SpinnerWrapper();
mostCurrent._vview = new B4XViewWrapper();
return "";
}
/**
 * Remembers which view should receive the photo, then opens the camera activity. The image comes
 * back through _grava_fotox.
 */
public static String  _grava_foto(B4XViewWrapper _target,int _w) throws Exception{
mostCurrent._vview = _target;
Common.StartActivity(processBA,camera.getObject());
return "";
}
public static String  _grava_fotox(byte[] _bytes) throws Exception{
CanvasWrapper.BitmapWrapper _b = null;
_b = utils._bytestoimage(mostCurrent.activityBA,_bytes);
// The image is resized to fit the full screen size with the aspect ratio kept, then set on the
// pending view, and the markers are refreshed.
_b = _b.Resize(Common.PerXToCurrent(100,mostCurrent.activityBA),Common.PerYToCurrent(100,mostCurrent.activityBA),Common.True);
mostCurrent._vview.SetBitmap(_b.getObject());
_valida_lista();
return "";
}
/**
 * The save runs as a resumable sub because it waits on message boxes.
 */
public static void  _grava_visita() throws Exception{
ResumableSub_Grava_Visita rsub = new ResumableSub_Grava_Visita(null);
rsub.resume(processBA, null);
}
/**
 * Validates the visit, then writes it. An edited visit first has its old rows deleted. The header
 * goes to visita_promotor, each item with a photo goes to visita_promotor_item, and each filled
 * stock-out record goes to visita_promotor_ruptura; after that the activity closes.
 */
public static class ResumableSub_Grava_Visita extends BA.ResumableSub {
public ResumableSub_Grava_Visita(coroa.comercial.digitacaopromotor parent) {
this.parent = parent;
}
coroa.comercial.digitacaopromotor parent;
String _vitem = "";
boolean _vtemfoto1 = false;
boolean _vtemfoto2 = false;
boolean _vtemtipo = false;
Object _venviado = null;
int _result = 0;
int stepcheck;
int limitcheck;
int _n = 0;
int stepsave;
int limitsave;
B4XViewWrapper _x = null;
int steprup;
int limitrup;
B4XViewWrapper _v = null;
List _listofmaps = null;
Map _vmaps = null;
int _vsequencia = 0;
long _vagora = 0L;
starter._ruptura _vrup = null;
BA.IterableList groupcheck;
int indexcheck;
int groupLencheck;
BA.IterableList groupsave;
int indexsave;
int groupLensave;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_vitem = "";
_vtemfoto1 = Common.False;
_vtemfoto2 = Common.False;
_vtemtipo = Common.False;
 if (true) break;

case 1:
state = 12;
// Only an edited visit is checked for having been sent already.
if ((utils._get_parametro(mostCurrent.activityBA,"OPERACAO_PROMOTOR")).equals("A")) { 
state = 3;
}if (true) break;

case 3:
state = 4;
// The first column is id_enviado with null turned into ""; the result is null when no header row
// exists, and then the check is skipped.
_venviado = starter._vsql.ExecQuerySingleResult2("SELECT IFNULL(id_enviado,''),1 FROM visita_promotor WHERE cd_visita_android = ?",new String[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CD_VISITA"))});
if (true) break;

case 4:
state = 11;
if (_venviado!= null) { 
state = 6;
}if (true) break;

case 6:
state = 7;
if (true) break;

case 7:
state = 10;
// "E" blocks the save: the message is shown, and the return after it ends the sub with nothing
// written.
if ((_venviado).equals("E")) { 
state = 9;
}if (true) break;

case 9:
state = 10;
Common.Msgbox2Async(BA.ObjectToCharSequence("Registro ja enviado, não é possivel salvar."),BA.ObjectToCharSequence("Atenção"),"OK","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 131;
return;

case 131:
this.state = 10;
// Returning here ends the save; nothing resumes this sub again.
_result = (Integer) result[0];
return;

case 10:
state = 11;
 if (true) break;

case 11:
state = 12;
 if (true) break;

case 12:
state = 15;
// Without a check-in the save stops after the message, as above.
if (_fezcheckin==Common.False) { 
state = 14;
}if (true) break;

case 14:
state = 15;
Common.Msgbox2Async(BA.ObjectToCharSequence("Checkin Invalido."),BA.ObjectToCharSequence("Atenção"),"OK","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 132;
return;

case 132:
this.state = 15;
_result = (Integer) result[0];
return;

case 15:
state = 18;
if (_fezcheckout==Common.False) { 
state = 17;
}if (true) break;

case 17:
state = 18;
Common.Msgbox2Async(BA.ObjectToCharSequence("Checkout não realizado."),BA.ObjectToCharSequence("Atenção"),"OK","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 133;
return;

case 133:
// Sem checkout o registro segue sendo gravado
this.state = 18;
// This result is read only so the sub can continue; which button was pressed does not matter.
_result = (Integer) result[0];
if (true) break;

case 18:
state = 67;
stepcheck = 1;
// First pass over every panel: it only validates, and the first failing item stops the save.
limitcheck = mostCurrent._clvlistagem._getsize()-1;
_n = 0;
this.state = 134;
if (true) break;

case 134:
this.state = 67;
if ((stepcheck > 0 && _n <= limitcheck) || (stepcheck < 0 && _n >= limitcheck)) this.state = 20;
if (true) break;

case 135:
this.state = 134;
_n = _n + stepcheck;
if (true) break;

case 20:
this.state = 21;
_x = mostCurrent._clvlistagem._getpanel(_n);
// Aqui as flags marcam foto ausente ou tipo nao selecionado
_vtemfoto1 = Common.False;
_vtemfoto2 = Common.False;
_vtemtipo = Common.False;
if (true) break;

case 21:
this.state = 47;
_v = new B4XViewWrapper();
// All descendant views of the panel are visited in order, and each is classified by its tag
// prefix.
groupcheck = _x.GetAllViewsRecursive();
indexcheck = 0;
groupLencheck = groupcheck.getSize();
this.state = 136;
if (true) break;

case 136:
this.state = 47;
if (indexcheck < groupLencheck) {
this.state = 23;
_v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), groupcheck.Get(indexcheck));}
if (true) break;

case 137:
this.state = 136;
indexcheck++;
if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = 27;
if (BA.ObjectToString(_v.getTag()).startsWith("FORNEC_")) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
// The label is kept so that the messages below can name the item.
_vitem = BA.ObjectToString(_v.getTag()).replace("FORNEC_","");
if (true) break;

case 27:
this.state = 46;
if (BA.ObjectToString(_v.getTag()).startsWith("FOTO1_")) { 
this.state = 29;
}else if (BA.ObjectToString(_v.getTag()).startsWith("FOTO2_")) { 
this.state = 35;
}else if (BA.ObjectToString(_v.getTag()).startsWith("ATIVID_")) { 
this.state = 41;
}if (true) break;

case 29:
this.state = 30;
if (true) break;

case 30:
this.state = 33;
// A photo view without an initialized bitmap sets its flag to true, meaning the photo is missing.
if (!(_v.GetBitmap()!= null && _v.GetBitmap().IsInitialized())) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
_vtemfoto1 = Common.True;
if (true) break;

case 33:
this.state = 46;
if (true) break;

case 35:
this.state = 36;
if (true) break;

case 36:
this.state = 39;
if (!(_v.GetBitmap()!= null && _v.GetBitmap().IsInitialized())) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_vtemfoto2 = Common.True;
if (true) break;

case 39:
this.state = 46;
if (true) break;

case 41:
this.state = 42;
if (true) break;

case 42:
this.state = 45;
// A selected entry starting with "0-" is the operation row with id 0 and counts as no type chosen.
if (((SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner)(_v.getObject()))).getSelectedItem().startsWith("0-")) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_vtemtipo = Common.True;
if (true) break;

case 45:
this.state = 46;
if (true) break;

case 46:
this.state = 137;
if (true) break;

case 47:
this.state = 66;
// Items are checked only when a checkout exists; without one every panel passes this pass.
if (_datahoracheckout!=-1) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
if (true) break;

case 50:
this.state = 61;
// An item with both photos missing passes. An item with exactly one of the two photos missing stops
// the save, after a message that names that photo; an item with both photos needs its activity.
if (_vtemfoto1 && _vtemfoto2) { 
// Both photos missing sends the item to state 65, which passes it without checking the type.
this.state = 52;
}else if ((_vtemfoto1 && !_vtemfoto2) || (!_vtemfoto1 && _vtemfoto2)) { 
this.state = 54;
}if (true) break;

case 52:
this.state = 65;
if (true) break;

case 54:
this.state = 55;
if (true) break;

case 55:
this.state = 58;
// Only one of these two messages can appear per item, because exactly one flag is set on this
// path; each message ends the save.
if (_vtemfoto1) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
Common.Msgbox2Async(BA.ObjectToCharSequence("Foto 1 do item "+_vitem+" não capturada."),BA.ObjectToCharSequence("Atenção"),"OK","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 138;
return;

case 138:
this.state = 58;
_result = (Integer) result[0];
return;

case 58:
this.state = 61;
if (_vtemfoto2) { 
this.state = 60;
}if (true) break;

case 60:
this.state = 61;
Common.Msgbox2Async(BA.ObjectToCharSequence("Foto 2 do item "+_vitem+" não capturada."),BA.ObjectToCharSequence("Atenção"),"OK","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 139;
return;

case 139:
this.state = 61;
_result = (Integer) result[0];
return;

case 61:
this.state = 64;
// Reached when both photos are present; an unchosen type shows the message and ends the save.
if (_vtemtipo) { 
this.state = 63;
}if (true) break;

case 63:
this.state = 64;
Common.Msgbox2Async(BA.ObjectToCharSequence("Selecione o tipo do item "+_vitem+"."),BA.ObjectToCharSequence("Atenção"),"OK","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null)),processBA,Common.False);
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 140;
return;

case 140:
this.state = 64;
_result = (Integer) result[0];
return;

case 64:
this.state = 65;
if (true) break;

case 65:
this.state = 66;
if (true) break;

case 66:
this.state = 135;
if (true) break;

case 67:
this.state = 68;
// One list and one map are reused for the header, the items and the stock-out rows, and each is
// re-initialized before reuse.
_listofmaps = new List();
_vmaps = new Map();
_listofmaps.Initialize();
_vmaps.Initialize();
if (true) break;

case 68:
this.state = 73;
// Editing deletes the header, item and stock-out rows of CD_VISITA, and the rows below are written
// again under the code loaded in activity_create.
if ((utils._get_parametro(mostCurrent.activityBA,"OPERACAO_PROMOTOR")).equals("A")) { 
this.state = 70;
}else {
this.state = 72;
}if (true) break;

case 70:
this.state = 73;
starter._vsql.ExecNonQuery2("DELETE FROM visita_promotor WHERE cd_visita_android = ?",Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CD_VISITA"))}));
starter._vsql.ExecNonQuery2("DELETE FROM visita_promotor_item WHERE cd_visita = ?",Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CD_VISITA"))}));
starter._vsql.ExecNonQuery2("DELETE FROM visita_promotor_ruptura WHERE cd_visita = ?",Common.ArrayToList(new Object[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CD_VISITA"))}));
 if (true) break;

case 72:
this.state = 73;
// Codigo da visita: ano, mes, dia, hora, minuto, segundo e usuario
_vagora = DateTime.getNow();
// The time parts are padded to two digits (month 7 becomes "07") and the USUARIO_ACESSO parameter
// is appended, so two saves by one user in the same second get the same code.
_vcd_visita_android = BA.NumberToString(DateTime.GetYear(_vagora))+utils._padl(mostCurrent.activityBA,BA.NumberToString(DateTime.GetMonth(_vagora)),"0",2)+utils._padl(mostCurrent.activityBA,BA.NumberToString(DateTime.GetDayOfMonth(_vagora)),"0",2)+utils._padl(mostCurrent.activityBA,BA.NumberToString(DateTime.GetHour(_vagora)),"0",2)+utils._padl(mostCurrent.activityBA,BA.NumberToString(DateTime.GetMinute(_vagora)),"0",2)+utils._padl(mostCurrent.activityBA,BA.NumberToString(DateTime.GetSecond(_vagora)),"0",2)+utils._get_parametro(mostCurrent.activityBA,"USUARIO_ACESSO");
 if (true) break;

case 73:
this.state = 74;
_vmaps.Put("cd_cliente",utils._get_parametro(mostCurrent.activityBA,"CODIGO_CLIENTE"));
_vmaps.Put("cd_visita_android",_vcd_visita_android);
_vmaps.Put("dt_checkin",_datahoracheckin);
_vmaps.Put("dt_checkout",_datahoracheckout);
_vmaps.Put("nr_latitude_in",_vlatitudein);
_vmaps.Put("nr_longitude_in",_vlongitudein);
_vmaps.Put("nr_latitude_out",_vlatitudeout);
_vmaps.Put("nr_longitude_out",_vlongitudeout);
// An empty id_enviado marks the visit as not yet sent; the sent check at the top of this sub reads
// that column.
_vmaps.Put("id_enviado","");
_listofmaps.Add(_vmaps.getObject());
dbutils._insertmaps(mostCurrent.activityBA,starter._vsql,"visita_promotor",_listofmaps);
// Item rows are numbered from 1, and the list is emptied of the header before items are added.
_vsequencia = 1;
_x = new B4XViewWrapper();
_listofmaps.Initialize();
if (true) break;

case 74:
this.state = 122;
stepsave = 1;
// Second pass over every panel: it builds one map per panel from its tagged views.
limitsave = mostCurrent._clvlistagem._getsize()-1;
_n = 0;
this.state = 141;
if (true) break;

case 141:
this.state = 122;
if ((stepsave > 0 && _n <= limitsave) || (stepsave < 0 && _n >= limitsave)) this.state = 76;
if (true) break;

case 142:
this.state = 141;
_n = _n + stepsave;
if (true) break;

case 76:
this.state = 77;
_x = mostCurrent._clvlistagem._getpanel(_n);
_vtemfoto1 = Common.False;
_vtemfoto2 = Common.False;
_vtemtipo = Common.False;
// The map is re-initialized per panel, so values from the previous panel do not carry over.
_vmaps.Initialize();
_vmaps.Put("cd_visita",_vcd_visita_android);
_vmaps.Put("id_sequencia",_vsequencia);
if (true) break;

case 77:
this.state = 118;
_v = new B4XViewWrapper();
groupsave = _x.GetAllViewsRecursive();
indexsave = 0;
groupLensave = groupsave.getSize();
this.state = 143;
if (true) break;

case 143:
this.state = 118;
if (indexsave < groupLensave) {
this.state = 79;
_v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), groupsave.Get(indexsave));}
if (true) break;

case 144:
this.state = 143;
indexsave++;
if (true) break;

case 79:
this.state = 80;
if (true) break;

case 80:
this.state = 117;
// Any exception while reading one view is logged in state 116, and the loop moves on to the next
// view of the same panel.
this.catchState = 116;
this.state = 82;
if (true) break;

case 82:
this.state = 83;
this.catchState = 116;
if (true) break;

case 83:
this.state = 114;
if (BA.ObjectToString(_v.getTag()).startsWith("FOTO1_")) { 
this.state = 85;
}else if (BA.ObjectToString(_v.getTag()).startsWith("FOTO2_")) { 
this.state = 95;
}else if (BA.ObjectToString(_v.getTag()).startsWith("OBS_")) { 
this.state = 105;
}else if (BA.ObjectToString(_v.getTag()).startsWith("QTD_")) { 
this.state = 107;
}else if (BA.ObjectToString(_v.getTag()).startsWith("UND_")) { 
this.state = 109;
}else if (BA.ObjectToString(_v.getTag()).startsWith("FORNEC_")) { 
this.state = 111;
}else if (BA.ObjectToString(_v.getTag()).startsWith("ATIVID_")) { 
this.state = 113;
}if (true) break;

case 85:
this.state = 86;
if (true) break;

case 86:
this.state = 93;
if (_v.GetBitmap().IsInitialized()) { 
this.state = 88;
}if (true) break;

case 88:
this.state = 89;
if (true) break;

case 89:
this.state = 92;
if (_v.GetBitmap()!= null) { 
this.state = 91;
}if (true) break;

case 91:
this.state = 92;
// The photo is stored as bytes from utils._imagetobytes. The text passed with it is the current
// date and time plus starter's current coordinates, so it reflects the save time, not the capture
// time.
_vmaps.Put("Foto1",utils._imagetobytes(mostCurrent.activityBA,_v.GetBitmap(),DateTime.Date(DateTime.getNow())+" - "+DateTime.Time(DateTime.getNow())+" ["+starter._vlatitudeatual+","+starter._vlongitudeatual+"]"));
_vtemfoto1 = Common.True;
if (true) break;

case 92:
this.state = 93;
if (true) break;

case 93:
this.state = 114;
if (true) break;

case 95:
this.state = 96;
if (true) break;

case 96:
this.state = 103;
if (_v.GetBitmap().IsInitialized()) { 
this.state = 98;
}if (true) break;

case 98:
this.state = 99;
if (true) break;

case 99:
this.state = 102;
if (_v.GetBitmap()!= null) { 
this.state = 101;
}if (true) break;

case 101:
this.state = 102;
_vmaps.Put("Foto2",utils._imagetobytes(mostCurrent.activityBA,_v.GetBitmap(),DateTime.Date(DateTime.getNow())+" - "+DateTime.Time(DateTime.getNow())+" ["+starter._vlatitudeatual+","+starter._vlongitudeatual+"]"));
_vtemfoto2 = Common.True;
if (true) break;

case 102:
this.state = 103;
if (true) break;

case 103:
this.state = 114;
if (true) break;

case 105:
this.state = 114;
// Notes and quantity are stored as the raw text typed, with no number check.
_vmaps.Put("ds_observacao",_v.getText());
if (true) break;

case 107:
this.state = 114;
_vmaps.Put("qt_devolucao",_v.getText());
if (true) break;

case 109:
this.state = 114;
_vmaps.Put("un_devolucao",((SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner)(_v.getObject()))).getSelectedItem());
if (true) break;

case 111:
this.state = 114;
// The item id comes from utils._getid applied to the title label.
_vmaps.Put("cd_item",utils._getid(mostCurrent.activityBA,BA.ObjectToString(_v.getTag()).replace("FORNEC_","")));
if (true) break;

case 113:
this.state = 114;
_vmaps.Put("id_tipo",((SpinnerWrapper) AbsObjectWrapper.ConvertToWrapper(new SpinnerWrapper(), (SpinnerWrapper.B4ASpinner)(_v.getObject()))).getSelectedItem());
_vtemtipo = Common.True;
if (true) break;

case 114:
this.state = 117;
if (true) break;

case 116:
this.state = 117;
this.catchState = 0;
Common.LogImpl("54456596",Common.LastException(mostCurrent.activityBA).getMessage(),0);
if (true) break;

case 117:
this.state = 144;
this.catchState = 0;
if (true) break;

case 118:
this.state = 121;
// A panel is written only when it holds at least one photo. The sequence advances only then, so if
// panels 0 and 2 have photos and panel 1 has none, the rows get sequences 1 and 2.
if (_vmaps.ContainsKey("Foto1") || _vmaps.ContainsKey("Foto2")) { 
this.state = 120;
}if (true) break;

case 120:
this.state = 121;
_vsequencia = _vsequencia+1;
_listofmaps.Add(_vmaps.getObject());
if (true) break;

case 121:
this.state = 142;
if (true) break;

case 122:
this.state = 123;
// All item rows are inserted in one call, possibly with an empty list.
dbutils._insertmaps(mostCurrent.activityBA,starter._vsql,"visita_promotor_item",_listofmaps);
if (true) break;

case 123:
this.state = 130;
steprup = 1;
// Each stock-out record is written with its own insert, and only when it has a stock quantity or a
// stock-out value.
limitrup = _vlistestoque.getSize()-1;
_n = 0;
this.state = 145;
if (true) break;

case 145:
this.state = 130;
if ((steprup > 0 && _n <= limitrup) || (steprup < 0 && _n >= limitrup)) this.state = 125;
if (true) break;

case 146:
this.state = 145;
_n = _n + steprup;
if (true) break;

case 125:
this.state = 126;
_vrup = (starter._ruptura)(_vlistestoque.Get(_n));
if (true) break;

case 126:
this.state = 129;
if ((_vrup.Estoque).equals("") == false || (_vrup.Ruptura).equals("") == false) { 
this.state = 128;
}if (true) break;

case 128:
this.state = 129;
_listofmaps.Initialize();
_vmaps.Initialize();
_vmaps.Put("cd_visita",_vcd_visita_android);
_vmaps.Put("cd_item",_vrup.Produto);
_vmaps.Put("qt_estoque",_vrup.Estoque);
_vmaps.Put("un_estoque",_vrup.Unidade);
_vmaps.Put("id_ruptura",_vrup.Ruptura);
_listofmaps.Add(_vmaps.getObject());
dbutils._insertmaps(mostCurrent.activityBA,starter._vsql,"visita_promotor_ruptura",_listofmaps);
if (true) break;

case 129:
this.state = 146;
if (true) break;

case 130:
this.state = -1;
// Hides the progress dialog, clears FORM_PROMOTOR_CARREGADO and closes the screen.
Common.ProgressDialogHide();
utils._set_parametro(mostCurrent.activityBA,"FORM_PROMOTOR_CARREGADO","");
mostCurrent._activity.Finish();
if (true) break;

            }
        }
        catch (Exception e0) {
			// With catchState 0 the exception leaves the sub; otherwise execution resumes at the
			// catch state, with the exception stored as the last exception.
			if (catchState == 0)
				throw e0;
			else {
				state = catchState;
				processBA.setLastException(e0);
			}
		}
    }
}
}
/**
 * Event subs with no work; the waiting resumable subs receive the msgbox, complete and jobdone
 * results through WaitFor.
 */
public static String  _labelteclado_click() throws Exception{
return "";
}
public static void  _msgbox_result(int _result) throws Exception{
}
public static void  _complete(String _erro) throws Exception{
}
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Creates the stock list once per process; activity_create then clears it for each visit.
 */
public static String  _process_globals() throws Exception{
_vlistestoque = new List();
return "";
}
public static String  _spinneratividade_itemclick(int _position,Object _value) throws Exception{
return "";
}
/**
 * Process-wide list of starter._ruptura records. It is filled from the database when a visit is
 * edited and written out by the save.
 */
public static anywheresoftware.b4a.objects.collections.List _vlistestoque = null;
/**
 * Marks each item by its photo count. One photo turns the marker label to the first color; two
 * photos apply both blocks, and the later one sets the second color. Panels with no photo are left
 * unchanged.
 */
public static String  _valida_lista() throws Exception{
B4XViewWrapper _p = null;
B4XViewWrapper _v = null;
int _qtdfotos = 0;
boolean _temfoto = false;
BA.IterableList _views = null;
int _z = 0;
int _i = 0;
{
final int step2 = 1;
final int limit2 = mostCurrent._clvlistagem._getsize()-1;
for (_z = 0 ; (step2 > 0 && _z <= limit2) || (step2 < 0 && _z >= limit2) ; _z = _z + step2) {
_p = mostCurrent._clvlistagem._getpanel(_z);
_qtdfotos = 0;
_temfoto = false;
// First pass counts the FOTO1_ and FOTO2_ views of this panel that hold an initialized bitmap,
// giving 0, 1 or 2.
_views = _p.GetAllViewsRecursive();
for (_i = 0; _i < _views.getSize(); _i++) {
_v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _views.Get(_i));
if ((BA.ObjectToString(_v.getTag()).startsWith("FOTO1_") || BA.ObjectToString(_v.getTag()).startsWith("FOTO2_")) && _v.GetBitmap()!= null && _v.GetBitmap().IsInitialized()) { 
_qtdfotos = _qtdfotos + 1;
_temfoto = Common.True;
 };
 }
// Uma foto marca o item em vermelho; as duas, em verde
_views = _p.GetAllViewsRecursive();
for (_i = 0; _i < _views.getSize(); _i++) {
_v = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _views.Get(_i));
if (BA.ObjectToString(_v.getTag()).startsWith("CHECK_") && _temfoto) { 
// _imageview1 is the field bound to the last loaded item layout, not necessarily this panel; the
// CHECK_ view that is an image is hidden on the next lines.
mostCurrent._imageview1.setVisible(Common.False);
_v.setVisible(Common.True);
if (_v.getObjectOrNull() instanceof TextView) { 
_v.setTextColor(0xffff7171);}
if (_v.getObjectOrNull() instanceof ImageView) { 
_v.setVisible(Common.False);}
 };
// With two photos this block runs after the one above for the same view, so the final text color
// is this one.
if (BA.ObjectToString(_v.getTag()).startsWith("CHECK_") && _qtdfotos == 2) { 
mostCurrent._imageview1.setVisible(Common.False);
_v.setVisible(Common.True);
if (_v.getObjectOrNull() instanceof TextView) { 
_v.setTextColor(0xff006400);}
if (_v.getObjectOrNull() instanceof ImageView) { 
_v.setVisible(Common.False);}
 };
 }
 }
};
return "";
}
/**
 * Returns a wrapper so the caller can wait on "complete" and receive "" when the position is
 * accepted or "ERRO" when it is rejected.
 */
public static Common.ResumableSubWrapper  _valida_posicao() throws Exception{
ResumableSub_Valida_Posicao rsub = new ResumableSub_Valida_Posicao(null);
rsub.resume(processBA, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Compares the current GPS position with the customer's stored coordinates when VALIDA_GPS is "S".
 * Any other value accepts at once; GPS off, or a distance above DISTANCIA_GPS, rejects after a
 * message.
 */
public static class ResumableSub_Valida_Posicao extends BA.ResumableSub {
public ResumableSub_Valida_Posicao(coroa.comercial.digitacaopromotor parent) {
this.parent = parent;
}
coroa.comercial.digitacaopromotor parent;
LocationWrapper _xlocation = null;
LocationWrapper _xlocationto = null;
int _vdistancia = 0;
String[] _vstrcoord = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
// Reached only when no earlier branch returned; it completes with null.
Common.ReturnFromResumableSub(this,null);
return;

case 0:
state = 1;
if (true) break;

case 1:
state = 24;
if ((utils._get_parametro(mostCurrent.activityBA,"VALIDA_GPS")).equals("S")) { 
state = 3;
}else {
state = 23;
}if (true) break;

case 3:
state = 4;
if (true) break;

case 4:
state = 21;
// With GPS switched off the check-in is refused and the message is shown.
if (starter._vgpsativado) { 
state = 6;
}else {
state = 20;
}if (true) break;

case 6:
state = 7;
_xlocation = new LocationWrapper();
_xlocationto = new LocationWrapper();
_vdistancia = 0;
if (true) break;

case 7:
state = 18;
this.catchState = 17;
this.state = 9;
if (true) break;

case 9:
state = 10;
this.catchState = 17;
// Null coordinates become 0, and the "lat,long" text is split on the comma; for example "1.5,2.5"
// gives "1.5" and "2.5".
_vstrcoord = Regex.Split(",",starter._vsql.ExecQuerySingleResult2("SELECT IFNULL(latitude,0) ||','|| IFNULL(longitude,0) FROM cliente WHERE idCliente = ?",new String[]{Common.SmartStringFormatter("",utils._get_parametro(mostCurrent.activityBA,"CODIGO_CLIENTE"))}));
Common.LogImpl("54653065","SELECT IFNULL(latitude,0) ||','|| IFNULL(longitude,0) FROM cliente WHERE idCliente="+utils._get_parametro(mostCurrent.activityBA,"CODIGO_CLIENTE"),0);
_xlocation.Initialize2(starter._vlatitudeatual,starter._vlongitudeatual);
// Parsing and formatting again turns the stored text into a plain number string for the location.
_xlocationto.Initialize2(BA.NumberToString(Double.parseDouble(_vstrcoord[0])+0),BA.NumberToString(Double.parseDouble(_vstrcoord[1])+0));
// The distance in meters is truncated to an int, so 150.9 becomes 150.
_vdistancia = (int) (_xlocation.DistanceTo(_xlocationto.getObject()));
 if (true) break;

case 10:
state = 15;
// Only a distance above the limit fails; with a limit of 200, a distance of 200 passes and 201
// fails.
if (utils._val(mostCurrent.activityBA,utils._get_parametro(mostCurrent.activityBA,"DISTANCIA_GPS"))<_vdistancia) { 
state = 12;
}else {
state = 14;
}if (true) break;

case 12:
state = 15;
Common.MsgboxAsync(BA.ObjectToCharSequence("Distancia da posição atual maior que a permitida até o cliente ("+BA.NumberToString(_vdistancia)+" metros)"),BA.ObjectToCharSequence("Atenção"),processBA);
Common.ReturnFromResumableSub(this,"ERRO");
return;

case 14:
state = 15;
Common.ReturnFromResumableSub(this,"");
return;

case 15:
state = 18;
 if (true) break;

// Any error, such as a missing customer row or coordinates that do not parse, is logged and
// accepted with "", so the check-in goes ahead.
case 17:
state = 18;
this.catchState = 0;
Common.LogImpl("54653076",Common.LastException(mostCurrent.activityBA).getMessage(),0);
Common.ReturnFromResumableSub(this,"");
return;

case 18:
state = 21;
this.catchState = 0;
 if (true) break;

case 20:
state = 21;
Common.MsgboxAsync(BA.ObjectToCharSequence("GPS Inativo, impossivel efetuar o Check-in"),BA.ObjectToCharSequence("Atenção"),processBA);
Common.ReturnFromResumableSub(this,"ERRO");
return;

case 21:
state = 24;
 if (true) break;

case 23:
state = 24;
Common.ReturnFromResumableSub(this,"");
return;

case 24:
state = -1;
 if (true) break;

            }
        }
        catch (Exception e0) {
			if (catchState == 0)
				throw e0;
			else {
				state = catchState;
				processBA.setLastException(e0);
			}
		}
    }
}
}
/**
 * _s holds the image to show and _v is the tapped item view, whose tag may carry a photo link.
 */
public static void  _ver_foto(B4XViewWrapper _s,B4XViewWrapper _v) throws Exception{
ResumableSub_Ver_Foto rsub = new ResumableSub_Ver_Foto(null,_s,_v);
rsub.resume(processBA, null);
}
/**
 * Shows a photo in a dialog, downloading it first when the view's tag holds a link. Choosing
 * "Remover" clears the tapped view.
 */
public static class ResumableSub_Ver_Foto extends BA.ResumableSub {
public ResumableSub_Ver_Foto(coroa.comercial.digitacaopromotor parent,B4XViewWrapper _s,B4XViewWrapper _v) {
this.parent = parent;
this._s = _s;
this._v = _v;
}
coroa.comercial.digitacaopromotor parent;
B4XViewWrapper _s;
B4XViewWrapper _v;
B4XViewWrapper _x = null;
b4xdialog _dialog = null;
String _vanexo = "";
String[] _xtag = null;
httpjob _j = null;
Common.ResumableSubWrapper _rs = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
state = 1;
_x = _s;
// The dialog is laid over the activity's root view.
_dialog = new b4xdialog();
_vanexo = "";
_dialog._initialize(mostCurrent.activityBA,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), mostCurrent._activity.getObject()));
_dialog._title = "Foto";
_dialog._titlebarcolor = B4XViewWrapper.XUI.Color_DarkGray;
if (true) break;

case 1:
this.state = 10;
this.catchState = 9;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 9;
if (true) break;

case 4:
this.state = 7;
if (_v.getTag()!= null) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// A tag guarda o link da foto entre "__"
// The link is the second part of "tag__link__". A tag with no link has no second part, which lands
// in the catch and shows the local image.
_xtag = Regex.Split("__",BA.ObjectToString(_v.getTag()));
Common.LogImpl("54587532","TAG: "+_xtag[1],0);
_vanexo = _xtag[1];
 if (true) break;

case 7:
this.state = 10;
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
_vanexo = "";
Common.LogImpl("54587537",Common.LastException(mostCurrent.activityBA).getMessage(),0);
 if (true) break;

case 10:
this.state = 17;
this.catchState = 0;
// A non-empty link replaces the local image with the downloaded one; a failed download keeps the
// placeholder.
if ((_vanexo).equals("") == false) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_j = new httpjob();
_j._initialize(processBA,"",digitacaopromotor.getObject());
// The request timeout is 150000 ms, and the job reports back to this sub through jobdone.
_j._getrequest().setTimeout(150000);
_j._download(_vanexo);
Common.WaitFor("jobdone", processBA, this, _j);
this.state = 22;
return;

case 22:
this.state = 13;
_j = (httpjob) result[0];
if (true) break;

case 13:
this.state = 16;
if (_j._success) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_x.SetBitmap(_j._getbitmap().getObject());
 if (true) break;

case 16:
this.state = 17;
 if (true) break;

case 17:
this.state = 18;
// Both sides use 98% of the screen width, so the image area is square.
_x.setWidth(Common.PerXToCurrent(98,mostCurrent.activityBA));
_x.setHeight(Common.PerXToCurrent(98,mostCurrent.activityBA));
// The bitmap is resized into that square with its aspect ratio kept.
_x.SetBitmap(_x.GetBitmap().Resize(_x.getWidth(),_x.getHeight(),Common.True).getObject());
// The dialog offers "Ok" and "Remover"; the response code arrives through "complete".
_rs = _dialog._showcustom(_x,"Ok","Remover","");
Common.WaitFor("complete", processBA, this, _rs);
this.state = 23;
return;

case 23:
this.state = 18;
_res = (Integer) result[0];
if (true) break;

case 18:
this.state = 21;
// "Remover" returns NEGATIVE. The tapped view loses its bitmap and turns light gray, so the next
// tap on it opens the camera.
if (_res==DialogResponse.NEGATIVE) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
_v.SetBitmap((Bitmap)(Common.Null));
_v.setColor(B4XViewWrapper.XUI.Color_LightGray);
 if (true) break;

case 21:
this.state = -1;
if (true) break;

            }
        }
        catch (Exception e0) {
			// Same rule as in Grava_Visita: a state with no catch rethrows, and a state with one
			// jumps to it; here that covers the tag split.
			if (catchState == 0)
				throw e0;
			else {
				state = catchState;
				processBA.setLastException(e0);
			}
		}
    }
}
}
}
