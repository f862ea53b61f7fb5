/*
 * Tests the promoter visit screen (digitacaopromotor) under Robolectric against a local database
 * seeded for each test: one client, three suppliers with one product each, and order history of
 * different ages. Each test sets OPERACAO_PROMOTOR ("N" for a new visit, "A" to reopen the visit
 * named by CD_VISITA), and abre then builds the activity. The test drives it through the tab bar,
 * the list items and their tagged fields. Location fixes, camera results and message boxes are fed
 * in through Robolectric shadows. Results are read back from the screen, the activity's static
 * fields, app parameters and the visit tables.
 */
package coroa.comercial;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.objects.SpinnerWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servidor.Servidor;

/** The promoter visit screen, opened as its caller opens it: by its class, with the client and the operation set. */
@RunWith(RobolectricTestRunner.class)
public class PromotorTest {
    /**
     * Per-test folder passed to MainTest.servidor as the file root of the local HTTP server, in
     * the tests that load linked photos.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    Aparelho aparelho;
    ActivityController<digitacaopromotor> visita;
    digitacaopromotor tela;
    Servidor servidor;
    /**
     * Count of fixes given by posicao, so each new fix gets a later elapsed time than the one
     * before it.
     */
    int posicoes;

    /**
     * Fine location is granted before the app opens. The history rows are chosen so that, for
     * client 55, only suppliers 10 and 20 fall in the last six months. Product 3001 of supplier 30
     * is a year old for client 55, and its recent row belongs to client 56.
     */
    @Before
    public void dados() throws Exception {
        aparelho = new Aparelho();
        shadowOf(aparelho.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        aparelho.abre();
        aparelho.espera(2000);
        Aparelho.executa("INSERT INTO operacao_promotor (id, descricao) VALUES (0, 'Selecione'), (1, 'Reposição'), (2, 'Troca')");
        Aparelho.executa("INSERT INTO fornecedor (id, nome) VALUES (10, 'Laticínios'), (20, 'Bebidas'), (30, 'Limpeza')");
        Aparelho.executa("INSERT INTO produto (idProduto, fornecedor) VALUES (1001, 10), (2001, 20), (3001, 30)");
        Aparelho.executa("INSERT INTO cliente (idCliente, latitude, longitude) VALUES (55, -23.5505, -46.6333)");
        Aparelho.executa("INSERT INTO historicopedidoitem (cliente, produto, dataPedido) VALUES (55, 1001, DateTime('now', '-1 month')), "
                + "(55, 2001, DateTime('now', '-2 month')), (55, 3001, DateTime('now', '-1 year')), (56, 3001, DateTime('now'))");
        // Client 55 is the one visited, and user 301 becomes the tail of a new visit's code.
        utils._set_parametro(null, "CODIGO_CLIENTE", "55");
        utils._set_parametro(null, "USUARIO_ACESSO", "301");
    }

    @After
    public void fecha() throws Exception {
        if (servidor != null)
            servidor.stop();
    }

    /**
     * OPERACAO_PROMOTOR is written before the activity is built so that it applies when the screen
     * is created.
     */
    void abre(String operacao) throws Exception {
        utils._set_parametro(null, "OPERACAO_PROMOTOR", operacao);
        visita = Robolectric.buildActivity(digitacaopromotor.class).setup();
        aparelho.roda();
        tela = visita.get();
    }

    /**
     * Tab i of the horizontal tab menu. The menu's first child holds one view per tab, in the
     * order Checkin, His.Vendas, Ruptura, Checkout, Salvar.
     */
    View aba(int i) {
        return ((ViewGroup) ((ViewGroup) tela.findViewById(R.id.ASTabMenu_horizontal)).getChildAt(0)).getChildAt(i);
    }

    /**
     * Assumes a plain color background and throws ClassCastException otherwise, so the tests use
     * it only on tabs.
     */
    int cor(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    void toca(View v) throws Exception {
        v.performClick();
        aparelho.roda();
    }

    /**
     * Panel n of the list, counting from 0, as an Android view.
     */
    View item(int n) {
        return (View) tela._clvlistagem._getpanel(n).getObject();
    }

    /** The view of item n whose tag starts with the prefix. */
    <T extends View> T campo(int n, String prefixo) {
        // Gathers every descendant of item n in depth-first order, so the first tag match in
        // layout order wins. An untagged view yields "null" from String.valueOf and matches none
        // of the prefixes used here. No match fails the test with the prefix as the message.
        List<View> l = new ArrayList<>();
        junta((ViewGroup) item(n), l);
        for (View v : l)
            if (String.valueOf(v.getTag()).startsWith(prefixo))
                return (T) v;
        throw new AssertionError(prefixo);
    }

    /**
     * Pre-order walk: each child goes into the list before its own children, which keeps layout
     * order.
     */
    static void junta(ViewGroup g, List<View> l) {
        for (int i = 0; i < g.getChildCount(); i++) {
            l.add(g.getChildAt(i));
            if (g.getChildAt(i) instanceof ViewGroup)
                junta((ViewGroup) g.getChildAt(i), l);
        }
    }

    /**
     * Null means the view has no bitmap background, which the tests read as an empty photo slot.
     */
    static Bitmap foto(View v) {
        return v.getBackground() instanceof BitmapDrawable ? ((BitmapDrawable) v.getBackground()).getBitmap() : null;
    }

    /** Where the device is now, as its location service reports it. */
    void posicao(double latitude, double longitude) throws Exception {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setTime(System.currentTimeMillis());
        // each position some minutes after the one before, as the location request's interval asks
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos() + ++posicoes * 200_000_000_000L);
        // The fix goes through the app's shadow LocationManager, so any listener the screen
        // registered receives it.
        shadowOf((LocationManager) aparelho.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        aparelho.roda();
    }

    static String mensagem() {
        // Message of the most recent dialog; this throws if no dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Answers the latest message box. */
    void ok() throws Exception {
        // Presses the positive button, then runs pending work so the dialog's action is done
        // before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        aparelho.roda();
    }

    /** Taps the photo, takes a picture with the camera app and comes back to the visit, as the user and Android would. */
    void fotografa(View foto) throws Exception {
        toca(foto);
        // The tap must start the app's camera activity, and that same intent is used to build it.
        Intent i = shadowOf(aparelho.app).getNextStartedActivity();
        assertEquals("coroa.comercial.camera", i.getComponent().getClassName());
        // The visit is paused before the camera screen starts and resumed after it finishes,
        // matching the lifecycle Android gives the two screens.
        visita.pause();
        ActivityController<camera> c = Robolectric.buildActivity(camera.class, i).setup();
        // The camera screen in turn asks for ACTION_IMAGE_CAPTURE. The answer is a 64×48 bitmap in
        // the "data" extra, the form a thumbnail result takes.
        Intent captura = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, captura.getAction());
        shadowOf(c.get()).receiveResult(captura, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        // Receiving the result must close the camera screen, so the visit gets the picture when it
        // resumes.
        assertTrue(c.get().isFinishing());
        visita.resume();
        aparelho.roda();
    }

    @Test
    public void abreNovaVisitaComAbasEUmItemPorFornecedorDosUltimosSeisMeses() throws Exception {
        // A stale visit code, which opening a new visit must clear.
        utils._set_parametro(null, "CD_VISITA", "V0");
        abre("N");
        assertEquals("Registrar visita", tela.getTitle());
        List<String> abas = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            abas.add(Inicio.textos(aba(i)));
        assertEquals(Arrays.asList("Checkin", "His.Vendas", "Ruptura", "Checkout", "Salvar"), abas);
        // Two items, for suppliers 10 and 20, as the seeding in dados makes them.
        assertEquals(2, tela._clvlistagem._getsize());
        assertTrue(Inicio.textos(item(0)).startsWith("10-Laticínios"));
        assertEquals("FORNEC_20-Bebidas", campo(1, "FORNEC_").getTag());
        // The type spinner lists the three operacao_promotor rows as "id-descricao", so position 2
        // is "2-Troca".
        SpinnerWrapper.B4ASpinner atividade = campo(0, "ATIVID_");
        assertEquals(3, atividade.getAdapter().getCount());
        assertEquals("2-Troca", atividade.getAdapter().getItem(2));
        assertEquals("", utils._get_parametro(null, "CD_VISITA"));
        assertEquals("S", utils._get_parametro(null, "FORM_PROMOTOR_CARREGADO"));
        // items start collapsed to their title
        assertEquals(campo(0, "FORNEC_").getLayoutParams().height, item(0).getLayoutParams().height);
    }

    @Test
    public void visitaGravadaReabreHorariosAbasRupturaEOsCamposDeCadaItem() throws Exception {
        servidor = MainTest.servidor(pasta);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 30-pixel-wide PNG stored as a blob in foto1 and foto2 of item 10, so its width can be
        // checked once shown.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Aparelho.executa("INSERT INTO visita_promotor (cd_visita_android, dt_checkin, dt_checkout, cd_cliente, nr_latitude_in, nr_longitude_in) "
                + "VALUES ('V1', ?, -1, 55, '-23.5', '-46.6')", 1700000000000L);
        Aparelho.executa("INSERT INTO visita_promotor_item (cd_item, cd_visita, foto1, foto2, id_tipo, ds_observacao, qt_devolucao, un_devolucao) "
                + "VALUES (10, 'V1', ?, ?, '2-Troca', 'Vencidos', '3', 'CX')", png.toByteArray(), png.toByteArray());
        // Item 20 keeps a server link in foto1 and an empty foto2 instead of blobs.
        Aparelho.executa("INSERT INTO visita_promotor_item (cd_item, cd_visita, foto1, foto2, id_tipo) VALUES (20, 'V1', ?, '', '1-Reposição')",
                servidor.url() + "fotos/foto1.png");
        Aparelho.executa("INSERT INTO visita_promotor_ruptura (cd_visita, cd_item, qt_estoque, un_estoque, id_ruptura) VALUES ('V1', 1001, '4', 'UN', 'N')");
        utils._set_parametro(null, "CD_VISITA", "V1");
        abre("A");
        // 0xff006400 is the dark green that marks a completed step.
        assertEquals(0xff006400, cor(aba(0)));
        assertNotEquals(0xff006400, cor(aba(3)));
        assertEquals(1700000000000L, digitacaopromotor._datahoracheckin);
        assertEquals("-23.5", digitacaopromotor._vlatitudein);
        assertEquals("1001", ((starter._ruptura) digitacaopromotor._vlistestoque.Get(0)).Produto);
        assertEquals(30, foto(campo(0, "FOTO1_")).getWidth());
        assertNotNull(foto(campo(0, "FOTO2_")));
        assertEquals("2-Troca", ((SpinnerWrapper.B4ASpinner) campo(0, "ATIVID_")).getSelectedItem());
        assertEquals("Vencidos", ((EditText) campo(0, "OBS_")).getText().toString());
        assertEquals("3", ((EditText) campo(0, "QTD_")).getText().toString());
        assertEquals("CX", ((SpinnerWrapper.B4ASpinner) campo(0, "UND_")).getSelectedItem());
        // a linked photo shows the placeholder, its link kept in the tag
        assertEquals("FOTO1_1__" + servidor.url() + "fotos/foto1.png__", campo(1, "FOTO1_").getTag());
        assertNotNull(foto(campo(1, "FOTO1_")));
        assertNull(foto(campo(1, "FOTO2_")));
    }

    @Test
    public void checkinSoComGpsLigadoEPertoDoClienteUmaVezCheckoutDepois() throws Exception {
        // With VALIDA_GPS set to S and a 200-metre limit, checkin needs a fix within 200 m of the
        // client's stored position.
        utils._set_parametro(null, "VALIDA_GPS", "S");
        utils._set_parametro(null, "DISTANCIA_GPS", "200");
        abre("N");
        // A checkout before any checkin is refused with a toast.
        toca(aba(3));
        assertEquals("Efetue o Check-In.", ShadowToast.getTextOfLatestToast());
        toca(aba(0));
        assertEquals("GPS Inativo, impossivel efetuar o Check-in", mensagem());
        ok();
        // This fix is 0.01 degree of latitude from the client at -23.5505, about 1112 m, hence the
        // 11xx-metre message.
        posicao(-23.5605, -46.6333);
        toca(aba(0));
        assertTrue(mensagem(), mensagem().matches("Distancia da posição atual maior que a permitida até o cliente \\(11\\d\\d metros\\)"));
        ok();
        assertFalse(digitacaopromotor._fezcheckin);
        // This fix is 0.0005 degree away, about 56 m, inside the limit. Checkin succeeds and
        // stores the fix's latitude as text.
        posicao(-23.5510, -46.6333);
        toca(aba(0));
        assertEquals(0xff006400, cor(aba(0)));
        assertEquals("-23.551", digitacaopromotor._vlatitudein);
        long checkin = digitacaopromotor._datahoracheckin;
        posicao(-23.5520, -46.6333);
        // A second checkin tap with a new fix leaves the first checkin time unchanged.
        toca(aba(0));
        assertEquals(checkin, digitacaopromotor._datahoracheckin);
        // Checkout takes the latest fix, -23.552.
        toca(aba(3));
        assertEquals(0xff006400, cor(aba(3)));
        assertEquals("-23.552", digitacaopromotor._vlatitudeout);
        assertNotEquals(-1, digitacaopromotor._datahoracheckout);
    }

    @Test
    public void historicoERupturaAbremSuasTelas() throws Exception {
        abre("N");
        // The history tab opens consultapedidos, with HISTORICO_TOTAL set to N and
        // FILTRA_STATUS_PED set to T.
        toca(aba(1));
        assertEquals("coroa.comercial.consultapedidos", shadowOf(aparelho.app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("N", utils._get_parametro(null, "HISTORICO_TOTAL"));
        assertEquals("T", utils._get_parametro(null, "FILTRA_STATUS_PED"));
        toca(aba(2));
        assertEquals("coroa.comercial.digitacaoestoqueruptura", shadowOf(aparelho.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void itemSoAbreAposCheckinEFotosDaCameraMarcamVermelhoEVerde() throws Exception {
        abre("N");
        int fechado = item(0).getLayoutParams().height;
        // Before checkin, the item stays closed and a toast explains why.
        toca(item(0));
        assertEquals("Faça o check-in para iniciar.", ShadowToast.getTextOfLatestToast());
        toca(aba(0));
        toca(item(0));
        assertTrue(item(0).getLayoutParams().height > fechado);
        // A second tap collapses the item back to its title height.
        toca(item(0));
        assertEquals(fechado, item(0).getLayoutParams().height);
        fotografa(campo(0, "FOTO1_"));
        // the picture is scaled to the screen's width
        assertEquals(tela._activity.getObject().getWidth(), foto(campo(0, "FOTO1_")).getWidth());
        TextView marca = campo(0, "CHECK_");
        assertEquals(View.VISIBLE, marca.getVisibility());
        // After one photo, the check mark shows light red (0xffff7171). With both photos it turns
        // dark green and ImageView1 beside it is hidden.
        assertEquals(0xffff7171, marca.getCurrentTextColor());
        fotografa(campo(0, "FOTO2_"));
        assertEquals(0xff006400, marca.getCurrentTextColor());
        assertEquals(View.GONE, ((View) campo(0, "CHECK_").getParent()).findViewById(R.id.ImageView1).getVisibility());
        // Photos go only to the item whose field was tapped.
        assertNull(foto(campo(1, "FOTO1_")));
    }

    @Test
    public void fotoAbreNaPreviaComLinkBaixadoERemoverLimpa() throws Exception {
        servidor = MainTest.servidor(pasta);
        Aparelho.executa("INSERT INTO visita_promotor (cd_visita_android, dt_checkin, dt_checkout) VALUES ('V1', -1, -1)");
        Aparelho.executa("INSERT INTO visita_promotor_item (cd_item, cd_visita, foto1, foto2) VALUES (10, 'V1', ?, '')", servidor.url() + "fotos/foto1.png");
        utils._set_parametro(null, "CD_VISITA", "V1");
        abre("A");
        // The placeholder shown for a linked photo before the download.
        Bitmap marcador = foto(campo(0, "FOTO1_"));
        toca(campo(0, "FOTO1_"));
        // The preview opens only after the download from the local server ends, so the test waits
        // for the dialog.
        aparelho.ate(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog previa = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remover", previa.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        Bitmap baixada = ((android.graphics.drawable.BitmapDrawable) ((ImageView) shadowOf(previa).getView()).getDrawable()).getBitmap();
        assertEquals(0xFF0000CD, baixada.getPixel(baixada.getWidth() / 2, baixada.getHeight() / 2));
        // The downloaded image differs from the placeholder at its centre, so the preview shows
        // the served file.
        assertNotEquals(marcador.getPixel(20, 20), baixada.getPixel(baixada.getWidth() / 2, baixada.getHeight() / 2));
        // "Remover" empties the slot. The next tap then starts the camera instead of the preview.
        previa.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        aparelho.roda();
        assertNull(foto(campo(0, "FOTO1_")));
        toca(campo(0, "FOTO1_"));
        assertEquals("coroa.comercial.camera", shadowOf(aparelho.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void outrosAcrescentaItemDoMesmoFornecedorAbertoNoFim() throws Exception {
        Aparelho.executa("INSERT INTO visita_promotor (cd_visita_android, dt_checkin, dt_checkout) VALUES ('V1', -1, -1)");
        Aparelho.executa("INSERT INTO visita_promotor_item (cd_item, cd_visita, ds_observacao) VALUES (10, 'V1', 'Vencidos'), (20, 'V1', 'Avariados')");
        utils._set_parametro(null, "CD_VISITA", "V1");
        abre("A");
        // FOTO3_ of item 0 appends a third item for the same supplier 10. It is numbered 2 in its
        // tags and opens expanded.
        toca(campo(0, "FOTO3_"));
        aparelho.espera(300);
        assertEquals(3, tela._clvlistagem._getsize());
        assertTrue(Inicio.textos(item(2)).startsWith("10-Laticínios (Outros)"));
        assertEquals("FOTO1_2", campo(2, "FOTO1_").getTag());
        // in a saved visit it shows what was stored for its own supplier
        assertEquals("Vencidos", ((EditText) campo(2, "OBS_")).getText().toString());
        assertTrue(item(2).getLayoutParams().height > item(0).getLayoutParams().height);
    }

    @Test
    public void salvarRecusaSemCheckinFotoFaltandoOuSemAtividade() throws Exception {
        abre("N");
        // Save checks run in order: checkin, then each item's photos, then its type. The first
        // failure shows a message and writes nothing.
        toca(aba(4));
        assertEquals("Checkin Invalido.", mensagem());
        ok();
        toca(aba(0));
        // Checkout is done here, so the later refusals concern only the item.
        toca(aba(3));
        fotografa(campo(0, "FOTO1_"));
        toca(aba(4));
        assertEquals("Foto 2 do item 10-Laticínios não capturada.", mensagem());
        ok();
        fotografa(campo(0, "FOTO2_"));
        toca(aba(4));
        assertEquals("Selecione o tipo do item 10-Laticínios.", mensagem());
        ok();
        assertEquals("0", Aparelho.valor("SELECT COUNT(*) FROM visita_promotor"));
        assertFalse(tela.isFinishing());
    }

    @Test
    public void salvarAvisaFaltaDeCheckoutEGravaVisitaItensComFotoERuptura() throws Exception {
        abre("N");
        toca(aba(0));
        toca(item(0));
        fotografa(campo(0, "FOTO1_"));
        fotografa(campo(0, "FOTO2_"));
        ((SpinnerWrapper.B4ASpinner) campo(0, "ATIVID_")).setSelection(1);
        ((EditText) campo(0, "OBS_")).setText("Gôndola vazia");
        ((EditText) campo(0, "QTD_")).setText("2");
        ((SpinnerWrapper.B4ASpinner) campo(0, "UND_")).setSelection(1);
        // A rupture entry added straight to the activity's static rupture list, which saving
        // writes to visita_promotor_ruptura.
        starter._ruptura r = new starter._ruptura();
        r.Initialize();
        r.Produto = "1001";
        r.Estoque = "0";
        r.Unidade = "UN";
        r.Ruptura = "S";
        digitacaopromotor._vlistestoque.Add(r);
        toca(aba(4));
        // Without a checkout the save only warns, then goes on once the message is answered.
        assertEquals("Checkout não realizado.", mensagem());
        ok();
        String codigo = Aparelho.valor("SELECT cd_visita_android FROM visita_promotor WHERE cd_cliente = '55' AND dt_checkout = -1");
        // A new visit's code is 14 digits followed by user 301.
        assertTrue(codigo, codigo.matches("\\d{14}301"));
        // Unit position 1 is stored as "CX", and id_sequencia starts at 1.
        assertEquals("1|10|1-Reposição|Gôndola vazia|2|CX", Aparelho.valor("SELECT id_sequencia || '|' || cd_item || '|' || id_tipo || '|' || "
                + "ds_observacao || '|' || qt_devolucao || '|' || un_devolucao FROM visita_promotor_item WHERE cd_visita = ?", codigo));
        assertEquals("1", Aparelho.valor("SELECT COUNT(*) FROM visita_promotor_item WHERE length(foto1) > 0 AND length(foto2) > 0"));
        assertEquals("1001|0|UN|S", Aparelho.valor("SELECT cd_item || '|' || qt_estoque || '|' || un_estoque || '|' || id_ruptura "
                + "FROM visita_promotor_ruptura WHERE cd_visita = ?", codigo));
        // FORM_PROMOTOR_CARREGADO, set to S on opening, is cleared by a save, and the screen
        // closes.
        assertEquals("", utils._get_parametro(null, "FORM_PROMOTOR_CARREGADO"));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void salvarVisitaGravadaReescreveSobSeuCodigoMasNaoSeJaEnviada() throws Exception {
        // An empty id_enviado means the visit has not been sent.
        Aparelho.executa("INSERT INTO visita_promotor (cd_visita_android, dt_checkin, dt_checkout, id_enviado) VALUES ('V1', 5, 6, '')");
        Aparelho.executa("INSERT INTO visita_promotor_ruptura (cd_visita, cd_item, qt_estoque, id_ruptura) VALUES ('V1', 1001, '1', 'N')");
        utils._set_parametro(null, "CD_VISITA", "V1");
        abre("A");
        // Saving a reopened visit rewrites it under its own code V1. One visit row remains, with
        // its checkin and checkout times and its single rupture row kept.
        toca(aba(4));
        assertEquals("5|6", Aparelho.valor("SELECT dt_checkin || '|' || dt_checkout FROM visita_promotor WHERE cd_visita_android = 'V1'"));
        assertEquals("1", Aparelho.valor("SELECT COUNT(*) FROM visita_promotor"));
        assertEquals("1", Aparelho.valor("SELECT COUNT(*) FROM visita_promotor_ruptura WHERE cd_visita = 'V1'"));
        assertTrue(tela.isFinishing());
        // Once id_enviado is 'E', saving is refused and the screen stays open.
        Aparelho.executa("UPDATE visita_promotor SET id_enviado = 'E'");
        abre("A");
        toca(aba(4));
        assertEquals("Registro ja enviado, não é possivel salvar.", mensagem());
        ok();
        assertFalse(tela.isFinishing());
    }
}
