/*
 * Tests main's home screen on Robolectric. Each test gets a fresh process from Aparelho in
 * novoProcesso, opens the app with abre, then changes the database, parameters or device state. It
 * touches menu entries through toca and checks the started activity, the latest dialog or the
 * latest toast. usuario writes the configuration and cycles pause/resume so the menu is rebuilt.
 * Tests that need a server copy the data under stubs/servidor/dados into a temporary folder and
 * serve it, and fecha stops it afterwards.
 */
package coroa.comercial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.Servidor;

/** The home screen: first start, the menu of each user type, its entries, Conexão and Sair. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Replaced before each test so every non-final static field, starter._vsql included, starts
     * over; a test may replace it mid-test to act as a process restart.
     */
    Aparelho aparelho;
    main tela;
    /**
     * Null unless a test starts a server; fecha stops it only when set.
     */
    Servidor servidor;

    @Before
    public void novoProcesso() throws Exception {
        aparelho = new Aparelho();
    }

    void abre() {
        tela = aparelho.abre();
    }

    @After
    public void fecha() throws Exception {
        if (servidor != null)
            servidor.stop();
    }

    /** A copy of the server stand-in's data, served on a free loopback port. */
    static Servidor servidor(TemporaryFolder pasta) throws Exception {
        // Files.walk gives a folder before its contents, so each subfolder exists before its files
        // are copied into it. The root entry lands on the new dados folder through
        // REPLACE_EXISTING. Anything under recebidos is skipped.
        Path dados = pasta.newFolder("dados").toPath(), origem = Paths.get("stubs", "servidor", "dados");
        try (var arquivos = Files.walk(origem)) {
            for (Path p : (Iterable<Path>) arquivos::iterator)
                if (!p.startsWith(origem.resolve("recebidos")))
                    Files.copy(p, dados.resolve(origem.relativize(p).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return new Servidor(dados).start(0);
    }

    ListView menu() {
        return tela._listmenu.getObject();
    }

    /**
     * Each entry is the joined text of every TextView in its row; getView with a null view builds
     * a fresh row, so this works while the menu is still hidden behind the splash.
     */
    List<String> entradas() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < menu().getAdapter().getCount(); i++)
            l.add(Inicio.textos(menu().getAdapter().getView(i, null, menu())));
        return l;
    }

    /** A user configured on the device, as the configuration screen stores it; the menu is rebuilt on resume. */
    void usuario(String codigo, String tipo) throws Exception {
        // No WHERE clause, so every CONFIGURACOES row changes; an empty code, as the type-menu
        // test shows, brings back the four-entry menu.
        Aparelho.executa("UPDATE CONFIGURACOES SET CD_USUARIO = ?, TIPO_USUARIO = ?", codigo, tipo);
        aparelho.principal.pause().resume();
        // Runs the work posted by the resume so the adapter holds the new rows before entradas
        // reads it.
        aparelho.roda();
    }

    Intent toca(String entrada) {
        // Drains earlier starts so the peek below returns only an activity started by this touch,
        // or null.
        while (shadowOf(aparelho.app).getNextStartedActivity() != null)
            ;
        // The entry must be in the current menu, since indexOf gives -1 otherwise.
        int i = entradas().indexOf(entrada);
        menu().performItemClick(menu().getAdapter().getView(i, null, menu()), i, i);
        aparelho.roda();
        // Peek leaves the intent queued; the server test later takes the activity started after
        // the asynchronous check with getNextStartedActivity.
        return shadowOf(aparelho.app).peekNextStartedActivity();
    }

    static String mensagem() {
        // Assumes an alert dialog was shown; the server test checks for one before calling this.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void primeiroInicioPedePermissoesIniciaServicosPreparaBancoEMostraMenuAposSplash() throws Exception {
        abre();
        // The permissions are checked in the order asked, four in all.
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"), aparelho.pedidas);
        assertTrue(aparelho.servicos.keySet().containsAll(Arrays.asList("coroa.comercial.starter", "coroa.comercial.notificationservice",
                "coroa.comercial.utilscomunicacaoservico", "coroa.comercial.utilscomunicacaoservicopromotor")));
        assertEquals("https://acesso.example/", Aparelho.valor("SELECT END_ACESSO FROM CONFIGURACOES"));
        assertEquals("https://homologacao.example/", Aparelho.valor("SELECT END_AMBIENTE FROM CONFIGURACOES"));
        assertEquals("0.75", Aparelho.valor("SELECT PERC_FONTE FROM CONFIGURACOES"));
        assertEquals("0", Aparelho.valor("SELECT COUNT(*) FROM visita_promotor_item"));
        assertNotNull(Aparelho.valor("SELECT name FROM sqlite_master WHERE name = 'visita_promotor_ruptura'"));
        // The wake lock is held from the start; the Sair test checks that it is released.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // the splash covers the screen until Timer1 fires, 2 s after the menu was built
        assertNotNull(tela._vpanel1.getObject().getParent());
        assertEquals(View.GONE, menu().getVisibility());
        // Passes 20 steps of 100 ms, running roda after each, so Timer1 can fire.
        aparelho.espera(2000);
        assertNull(tela._vpanel1.getObject().getParent());
        assertEquals(View.VISIBLE, menu().getVisibility());
        // No user is configured after creation, so only four entries.
        assertEquals(Arrays.asList("Conexão", "Configuração", "Atualiza Versão", "Sair"), entradas());
    }

    @Test
    public void parametrosSemeadosACadaCriacaoEHorarioEOrdemMantidos() throws Exception {
        abre();
        assertEquals("https://acesso.example/", utils._get_parametro(null, "ENDERECO_ACESSO"));
        assertEquals("N", utils._get_parametro(null, "GRAVA_VISITA"));
        assertEquals("  d1.produto + 0", utils._get_parametro(null, "ORDEM_CONSULTA_MIX"));
        assertEquals(" pro.idProduto", utils._get_parametro(null, "ORDEM_CONSULTA_LISTA"));
        long hora = Long.parseLong(utils._get_parametro(null, "HORA_JUSTIFICATIVA"));
        // The seeded value is about 15 minutes (900000 ms) before now, within one minute (60000
        // ms).
        assertEquals(System.currentTimeMillis() - 900000, hora, 60000);
        // the configuration screen changes the user and the environment; a new main in the same process reads them
        Aparelho.executa("UPDATE CONFIGURACOES SET CD_USUARIO = '101', FILIAL = '3', ID_AMBIENTE = 'S', END_AMBIENTE = 'http://ambiente/'");
        // After the reopening below, GRAVA_VISITA is back to N while HORA_JUSTIFICATIVA keeps 123:
        // creation reseeds one and keeps the other.
        utils._set_parametro(null, "HORA_JUSTIFICATIVA", "123");
        utils._set_parametro(null, "GRAVA_VISITA", "S");
        // Same Aparelho, so the same process and its statics: a second create of main.
        aparelho.principal.pause().stop().destroy();
        tela = aparelho.abre();
        // These three come from CONFIGURACOES columns CD_USUARIO, END_AMBIENTE and FILIAL.
        assertEquals("101", utils._get_parametro(null, "USUARIO_ACESSO"));
        assertEquals("http://ambiente/", utils._get_parametro(null, "ENDERECO_ACESSO"));
        assertEquals("3", utils._get_parametro(null, "FILIAL_EMPRESA"));
        assertEquals("N", utils._get_parametro(null, "GRAVA_VISITA"));
        assertEquals("123", utils._get_parametro(null, "HORA_JUSTIFICATIVA"));
        // not the first create of the process: the configured addresses stay
        assertEquals("S", Aparelho.valor("SELECT ID_AMBIENTE FROM CONFIGURACOES"));
    }

    @Test
    public void novoProcessoApagaSoAsVisitasDePromotorJaEnviadas() throws Exception {
        abre();
        // One visit unsent (id_enviado empty) and one marked 'E', each with one item.
        Aparelho.executa("INSERT INTO visita_promotor (cd_visita_android, id_enviado) VALUES ('20240610090000301', ''), ('20240609090000301', 'E')");
        Aparelho.executa("INSERT INTO visita_promotor_item (cd_item, cd_visita) VALUES (10, '20240610090000301'), (20, '20240609090000301')");
        aparelho.principal.pause().stop().destroy();
        aparelho.roda();
        // A new Aparelho resets the statics: a new process, which deletes only the 'E' visit and
        // its item 20.
        aparelho = new Aparelho();
        abre();
        assertEquals("20240610090000301", Aparelho.valor("SELECT group_concat(cd_visita_android) FROM visita_promotor"));
        assertEquals("10", Aparelho.valor("SELECT group_concat(cd_item) FROM visita_promotor_item"));
    }

    @Test
    public void semLocalizacaoOsServicosNaoIniciam() throws Exception {
        // Every permission request is answered with -1 (denied).
        aparelho.permite = false;
        abre();
        aparelho.espera(2000);
        assertEquals(Arrays.asList("coroa.comercial.starter"), new ArrayList<>(aparelho.servicos.keySet()));
        // All four permissions are still asked; only starter runs.
        assertEquals(4, aparelho.pedidas.size());
        assertEquals(Arrays.asList("Conexão", "Configuração", "Atualiza Versão", "Sair"), entradas());
    }

    @Test
    public void menuConformeTipoDeUsuarioCadaEntradaComIcone() throws Exception {
        abre();
        usuario("101", "2");
        assertEquals(Arrays.asList("Clientes", "Consultas", "Mensagens", "Cadastrar Cliente", "Conexão", "Configuração", "Atualiza Versão",
                "Sair"), entradas());
        // With CONTROLA_VERBA at S the fourth entry becomes Controle Verba.
        utils._set_parametro(null, "CONTROLA_VERBA", "S");
        usuario("101", "2");
        assertEquals("Controle Verba", entradas().get(3));
        usuario("201", "4");
        assertEquals(Arrays.asList("Clientes", "Aprovar/Negar Pedidos", "DashBoard", "Consultas", "Mensagens", "Controle Verba", "Conexão",
                "Configuração", "Atualiza Versão", "Sair"), entradas());
        utils._set_parametro(null, "CONTROLA_VERBA", "N");
        // Type 6 with CONTROLA_VERBA at N lists Clientes twice.
        usuario("301", "6");
        assertEquals(Arrays.asList("Clientes", "Clientes", "Mensagens", "Conexão", "Configuração", "Atualiza Versão", "Sair"), entradas());
        // A blank code gives four entries whatever the type.
        usuario("", "6");
        assertEquals(4, entradas().size());
        for (int i = 0; i < 4; i++) {
            ViewGroup linha = (ViewGroup) menu().getAdapter().getView(i, null, menu());
            // The first child of each row is an ImageView holding a bitmap.
            assertTrue(((ImageView) linha.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void cadaEntradaAbreSuaTela() throws Exception {
        abre();
        // usuario only touches CONFIGURACOES, so the access parameter is set directly to let the
        // user checks pass.
        utils._set_parametro(null, "USUARIO_ACESSO", "101");
        utils._set_parametro(null, "CONTROLA_VERBA", "S");
        usuario("101", "2");
        String[][] telas = {{"Clientes", "menuclientelistanew"}, {"Consultas", "menuconsultas"}, {"Controle Verba", "listagemverba"},
                {"Cadastrar Cliente", "digitacaocadastrocliente"}, {"Configuração", "utilsconfiguracao"}, {"Mensagens", "consultamensagem"},
                {"Atualiza Versão", "utilsatualizaversao"}};
        // The entry name is the assertion message, so a failure shows which entry opened the wrong
        // screen.
        for (String[] t : telas)
            assertEquals(t[0], "coroa.comercial." + t[1], toca(t[0]).getComponent().getClassName());
        usuario("201", "3");
        assertEquals("coroa.comercial.consultaaprovacao", toca("Aprovar/Negar Pedidos").getComponent().getClassName());
        Intent dashboard = toca("DashBoard");
        assertEquals("coroa.comercial.consultadashboard", dashboard.getComponent().getClassName());
        // the screen opens, and main sees a visible activity
        Robolectric.buildActivity(consultadashboard.class, dashboard).setup();
        aparelho.principal.pause();
        assertTrue(main.isAnyActivityVisible());
    }

    @Test
    public void clientesEVerbaSoComUsuarioDeAcesso() throws Exception {
        abre();
        utils._set_parametro(null, "CONTROLA_VERBA", "S");
        usuario("101", "2");
        // USUARIO_ACESSO stays empty because resuming copies nothing, so utils._valida_conexao
        // shows its message and no screen starts.
        assertNull(toca("Clientes"));
        assertEquals("Usuario não cadastrado....", mensagem());
        assertNull(toca("Controle Verba"));
    }

    @Test
    public void conexaoSemRedeOuSemUsuario() throws Exception {
        abre();
        ConnectivityManager cm = (ConnectivityManager) aparelho.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo rede = cm.getActiveNetworkInfo();
        // With no active network, utils._checkconnection returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(toca("Conexão"));
        assertEquals("Aparelho sem conexão de internet", mensagem());
        shadowOf(cm).setActiveNetworkInfo(rede);
        // With the network back but no access user, Conexão opens utilsconfiguracao and shows the
        // message.
        assertEquals("coroa.comercial.utilsconfiguracao", toca("Conexão").getComponent().getClassName());
        assertEquals("Usuario não cadastrado....", mensagem());
    }

    @Test
    public void conexaoValidaOHorarioNoServidor() throws Exception {
        abre();
        servidor = servidor(pasta);
        // The server's URL is stored as ENDERECO_ACESSO, so the check goes to it.
        utils._set_parametro(null, "ENDERECO_ACESSO", servidor.url());
        utils._set_parametro(null, "USUARIO_ACESSO", "101");
        toca("Conexão");
        Dialog progresso = ShadowDialog.getLatestDialog();
        assertEquals("Verificando conexão internet...", shadowOf((android.app.ProgressDialog) progresso).getMessage().toString());
        // The check runs off the main thread; ate keeps running the looper until the progress
        // dialog closes.
        aparelho.ate(() -> !progresso.isShowing());
        assertEquals("coroa.comercial.utilscomunicacao2", shadowOf(aparelho.app).getNextStartedActivity().getComponent().getClassName());
        // a seller that the server does not know: its answer is shown
        utils._set_parametro(null, "USUARIO_ACESSO", "999");
        // Unlike the first code, 999 gives a toast and starts no screen.
        toca("Conexão");
        aparelho.ate(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Vendedor 999 não cadastrado.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(aparelho.app).getNextStartedActivity());
        // the server cannot be reached
        servidor.stop();
        // Cleared so fecha does not stop the server a second time.
        servidor = null;
        toca("Conexão");
        // Waits for an AlertDialog whose message starts with Problema, because mensagem needs a
        // dialog to exist.
        aparelho.ate(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog && mensagem().startsWith("Problema"));
        assertEquals("Problema ao tentar conectar com o servidor, por favor tente novamente.", mensagem());
    }

    @Test
    public void sairLiberaTravasFechaBancoEEncerraRetomarReabreVoltarIgnorado() throws Exception {
        abre();
        PowerManager.WakeLock trava = ShadowPowerManager.getLatestWakeLock();
        toca("Sair");
        assertFalse(trava.isHeld());
        assertFalse(starter._vsql.IsInitialized());
        // Robolectric only records the kill, so the test goes on in the same activity.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Resuming reopens the database and rebuilds the four-entry menu.
        aparelho.principal.pause().resume();
        aparelho.roda();
        assertTrue(starter._vsql.IsInitialized());
        assertEquals(4, entradas().size());
        // The back key is consumed (true) and the activity does not finish.
        assertTrue(tela.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        aparelho.roda();
        assertFalse(tela.isFinishing());
    }
}
