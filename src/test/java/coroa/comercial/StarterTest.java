/*
 * Robolectric tests of the starter module. Each test builds a fresh Aparelho in novoProcesso and
 * opens it. It then drives the platform through Robolectric shadows (granted permissions, location
 * provider state, simulated fixes, phone-state broadcasts and alert dialogs) and checks starter's
 * static fields or files in the app's external storage. The helpers wrap the repeated steps:
 * pedidosDeLocalizacao reads the location requests, chegaPosicao injects a fix, verificaPermissao
 * waits on Check_Permissao, and responde clicks the latest dialog. Only the error report test
 * starts a Servidor, and fecha stops it after that test.
 */
package coroa.comercial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import servidor.Servidor;

/** The starter service: the database and font size at creation, the location, the error report, the log and the phone state. */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {
    /**
     * The permission the tests grant up front, and the one the permission check must add to
     * aparelho.pedidas when the user accepts.
     */
    static final String FINA = Manifest.permission.ACCESS_FINE_LOCATION;
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    Aparelho aparelho;
    LocationManager local;
    /**
     * Set only by the error report test, so it stays null in the others.
     */
    Servidor servidor;

    @Before
    public void novoProcesso() throws Exception {
        aparelho = new Aparelho();
        // Fetched from each new Aparelho's app, so the shadowed LocationManager belongs to the
        // process under test.
        local = (LocationManager) aparelho.app.getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void fecha() throws Exception {
        // Skipped when the test never started a server.
        if (servidor != null)
            servidor.stop();
    }

    /**
     * The starter's database backup and error reports land in the app's external files directory,
     * so these paths are built the same way.
     */
    File externo(String nome) {
        return new File(aparelho.app.getExternalFilesDir(null), nome);
    }

    List<LocationRequest> pedidosDeLocalizacao() {
        // Only network-provider requests are read, so an empty list means the starter never asked
        // for updates.
        return shadowOf(local).getLocationRequests(LocationManager.NETWORK_PROVIDER);
    }

    void chegaPosicao(double latitude, double longitude, long hora) {
        // The fix's time is set explicitly because the starter's _vhoragps is checked against it.
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(hora);
        shadowOf(local).simulateLocation(l);
        aparelho.roda();
    }

    /** Check_Permissao called as another module would, waiting for its result; resultado[0] is set once it completes. */
    Object[] verificaPermissao() throws Exception {
        // A one-element array lets the anonymous callback store the value, and lets callers read
        // it after answering a dialog that the sub is still waiting on.
        Object[] resultado = {null};
        Common.ResumableSubWrapper rs = starter._check_permissao();
        // Passing rs as the sender filter matters because completeResumableSub looks up the waiter
        // by the "complete" event and rs itself. If no waiter is registered when the posted
        // completion runs, the value is dropped.
        starter.processBA.waitFor("complete", new BA.ResumableSub() {
            public void resume(BA ba, Object[] r) {
                resultado[0] = r[0];
            }
        }, rs);
        // Runs the posted work. If the sub stops at a dialog, resultado[0] is still null until
        // responde clicks a button.
        aparelho.roda();
        return resultado;
    }

    /** Answers the dialog on screen with the button; returns its message. */
    String responde(int botao) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Guards against reading a dialog that was already dismissed by an earlier step.
        assertTrue(d.isShowing());
        String mensagem = shadowOf(d).getMessage().toString();
        d.getButton(botao).performClick();
        // Runs the work posted by the click, so the waiting sub resumes before the message is
        // returned.
        aparelho.roda();
        return mensagem;
    }

    @Test
    public void criacaoCopiaOBancoSoQuandoFaltaGuardaCopiaExternaAbreELeFonte() throws Exception {
        aparelho.abre();
        // no database yet: the bundled one is copied and opened; the phone-sized screen gives 0.75
        assertTrue(starter._vsql.IsInitialized());
        assertTrue(externo("DatabaseCoroa.db3").exists());
        assertEquals(0.75, starter._vfontsize, 0);
        // location permission came after the starter was created: no location this time
        assertTrue(pedidosDeLocalizacao().isEmpty());
        // Changed between processes, so the second start must read it back from the database it
        // kept rather than from a fresh copy.
        Aparelho.executa("UPDATE CONFIGURACOES SET PERC_FONTE = ?", 0.9);
        // the next process keeps the database, backs it up, reads the font size and, now allowed, starts the location
        aparelho = new Aparelho();
        aparelho.abre();
        assertEquals(0.9, starter._vfontsize, 0);
        try (SQLiteDatabase copia = SQLiteDatabase.openDatabase(externo("DatabaseCoroa.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals("0.9", DatabaseUtils.stringForQuery(copia, "SELECT PERC_FONTE FROM CONFIGURACOES", null));
        }
        // Exactly one request: the permission is already granted when this process starts.
        assertEquals(1, pedidosDeLocalizacao().size());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void telaAcimaDe6PolegadasSemConfiguracaoUsaFonte08() throws Exception {
        // With no configured size, the large-screen qualifier selects 0.8 instead of the phone's
        // 0.75.
        aparelho.abre();
        assertEquals(0.8, starter._vfontsize, 0);
    }

    @Test
    public void localizacaoReconectaAteLigarPedeAtualizacoesGuardaPosicaoESuspensaoDesligaGps() throws Exception {
        shadowOf(aparelho.app).grantPermissions(FINA);
        shadowOf(local).setLocationEnabled(false);
        aparelho.abre();
        aparelho.espera(5000);
        // Permission is granted but location is off, so the connection is logged while no updates
        // are requested.
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Fusion Conectou..")));
        assertTrue(pedidosDeLocalizacao().isEmpty());
        // location turned on: the next reconnection succeeds and asks for updates
        shadowOf(local).setLocationEnabled(true);
        shadowOf(local).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        aparelho.espera(5000);
        assertEquals(1, pedidosDeLocalizacao().size());
        // The requested interval is 180000 ms (3 minutes), with a minimum move of 5 metres.
        assertEquals(180000, pedidosDeLocalizacao().get(0).getIntervalMillis());
        assertEquals(5f, pedidosDeLocalizacao().get(0).getMinUpdateDistanceMeters(), 0);
        long hora = System.currentTimeMillis();
        chegaPosicao(-3.7319, -38.5267, hora);
        assertEquals("-3.7319", starter._vlatitudeatual);
        assertEquals("-38.5267", starter._vlongitudeatual);
        // The hour comes from the fix's own time, formatted in the default time zone.
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(hora)), starter._vhoragps);
        assertTrue(starter._vgpsativado);
        // Disabling the provider alone must clear _vgpsativado after the pending work runs.
        shadowOf(local).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        aparelho.roda();
        assertFalse(starter._vgpsativado);
    }

    @Test
    public void erroNaoTratadoGravaRelatorioCodificadoNoArmazenamentoExterno() throws Exception {
        aparelho.abre();
        servidor = MainTest.servidor(pasta);
        utils._set_parametro(null, "ENDERECO_ACESSO", servidor.url());
        utils._set_parametro(null, "USUARIO_ACESSO", "101");
        Aparelho.executa("UPDATE CONFIGURACOES SET CD_USUARIO = ?, TIPO_USUARIO = ?", "101", "2");
        // Pausing and resuming the main activity makes it pick up the server address and user just
        // stored.
        aparelho.principal.pause().resume();
        // an order due for the automatic send, and no TEMPO_TRANSMISSAO_AUTOMATICA configured
        Aparelho.executa("INSERT INTO pedido (pedidoLocal, cliente, dataPedidoLocal, horaPedidoLocal, onAndroid, isDraft) VALUES (?, ?, ?, ?, ?, ?)",
                1, "7", "2024-06-10", "00:00:00", 1, 0);
        // BA.handleError passes the failure to the starter's Application_Error and rethrows it
        // wrapped, so the original exception is the cause.
        RuntimeException e = assertThrows(RuntimeException.class, () -> {
            aparelho.espera(120000);
            // The condition never holds, so the wait keeps running until the automatic send fails.
            aparelho.ate(() -> false);
        });
        assertTrue(e.getCause() instanceof NumberFormatException);
        Calendar hoje = Calendar.getInstance();
        // Day and month are joined unpadded: 10 June gives "erro-106.txt".
        File arquivo = externo("erro-" + hoje.get(Calendar.DAY_OF_MONTH) + (hoje.get(Calendar.MONTH) + 1) + ".txt");
        // The report is stored as URL-encoded form fields, so it is decoded before the substring
        // checks.
        String relatorio = URLDecoder.decode(Files.readString(arquivo.toPath()), StandardCharsets.UTF_8);
        assertTrue(relatorio.startsWith("vendedor=101&erro="));
        assertTrue(relatorio.contains("** Activity (main) Create (first time) **"));
        assertTrue(relatorio.contains("java.lang.NumberFormatException"));
        // The date is followed by a space and then, presumably, the time.
        assertTrue(relatorio.contains("&data=" + new SimpleDateFormat("dd/MM/yyyy").format(hoje.getTime()) + " "));
        assertTrue(relatorio.contains("&detalhes=Fab:" + Build.MANUFACTURER + ", Mod:" + Build.MODEL + ", Pro:" + Build.PRODUCT
                + ", SDK:" + Build.VERSION.SDK_INT));
    }

    @Test
    public void verificacaoSemPermissaoPerguntaEDevolveFalsoOkAbreAjustesEPede() throws Exception {
        aparelho.permite = false;
        aparelho.abre();
        // Drains the activities started while opening, so later checks see only what the
        // permission dialog starts.
        while (shadowOf(aparelho.app).getNextStartedActivity() != null)
            ;
        // Records how many requests opening made, so the test can tell whether the dialog added
        // one.
        int pedidas = aparelho.pedidas.size();
        Object[] resultado = verificaPermissao();
        // The neutral button returns false, opens no settings screen and requests nothing.
        assertEquals("Sem permissão para acessar o GPS, deseja ativar esse recurso?", responde(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(false, resultado[0]);
        assertNull(shadowOf(aparelho.app).getNextStartedActivity());
        assertEquals(pedidas, aparelho.pedidas.size());
        resultado = verificaPermissao();
        // The positive button still returns false, but opens the location settings and requests
        // FINA.
        responde(DialogInterface.BUTTON_POSITIVE);
        assertEquals(false, resultado[0]);
        Intent ajustes = shadowOf(aparelho.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, ajustes.getAction());
        assertEquals(FINA, aparelho.pedidas.get(pedidas));
    }

    @Test
    public void verificacaoComPermissaoSoVerdadeiroDepoisDeChegarPosicao() throws Exception {
        shadowOf(aparelho.app).grantPermissions(FINA);
        aparelho.abre();
        Object[] resultado = verificaPermissao();
        // With permission but no fix yet, the check warns and returns false.
        assertEquals("Não foi possivel capturar as coordenadas do GPS. Tente ativa-lo.", responde(DialogInterface.BUTTON_POSITIVE));
        assertEquals(false, resultado[0]);
        chegaPosicao(-3.7319, -38.5267, System.currentTimeMillis());
        AlertDialog aviso = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(true, verificaPermissao()[0]);
        // After a fix, the check returns true without showing a new dialog.
        assertSame(aviso, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void registroGuardaOsUltimos4000CaracteresQuandoPassaDe5000() throws Exception {
        aparelho.abre();
        String antes = starter._logs.ToString();
        assertTrue(antes.contains("** Activity (main) Resume **"));
        // Pads the log to 4999 characters, so with the newline it reaches exactly 5000 and is kept
        // whole.
        String linha = "x".repeat(5000 - antes.length() - 1);
        Common.LogImpl("1", linha, 0);
        aparelho.roda();
        assertEquals(antes + linha + "\n", starter._logs.ToString());
        // "fim\n" takes the total to 5004, which is over 5000, so only the last 4000 characters
        // remain.
        Common.LogImpl("2", "fim", 0);
        aparelho.roda();
        String tudo = antes + linha + "\nfim\n";
        assertEquals(tudo.substring(tudo.length() - 4000), starter._logs.ToString());
    }

    @Test
    public void soEstadoOciosoDoTelefoneMarcaLivre() throws Exception {
        aparelho.abre();
        for (String estado : new String[] {TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_RINGING,
                TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            aparelho.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, estado));
            aparelho.roda();
            // EXTRA_STATE_IDLE is "IDLE", so only the first of the three broadcasts marks the
            // phone free.
            assertEquals(estado.equals("IDLE"), starter._vphonestate);
        }
    }
}
