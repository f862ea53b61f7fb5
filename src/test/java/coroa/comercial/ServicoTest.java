/*
 * Tests the sending service utilscomunicacaoservico against a local server, checking the requests,
 * orders, visits, error texts and approvals that server keeps. Setup points ENDERECO_ACESSO at the
 * server and sets TEMPO_TRANSMISSAO_AUTOMATICA to 0. The usuario helper stores a user in
 * CONFIGURACOES, then pauses and resumes main so it reads the type. Tests call _conectar_envio or
 * _exportar and await them with conclui, or let simulated time pass for the timed send. They then
 * check which orders are marked sent, what the server received, and the request copies under
 * PEDIDOS_ENVIADOS.
 */
package coroa.comercial;

import static org.junit.Assert.*;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import servidor.Servidor;

/** utilscomunicacaoservico: the two-minute send, its gates, and what a seller and a supervisor send. */
@RunWith(RobolectricTestRunner.class)
public class ServicoTest {
    /**
     * Server file root. dados/vendedores.txt holds each seller's code, password and allowed hours,
     * and dados/recebidos holds the bodies the server received.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    Aparelho aparelho;
    Servidor servidor;

    @Before
    public void inicia() throws Exception {
        aparelho = new Aparelho();
        servidor = MainTest.servidor(pasta);
        aparelho.abre();
        utils._set_parametro(null, "ENDERECO_ACESSO", servidor.url());
        utils._set_parametro(null, "TEMPO_TRANSMISSAO_AUTOMATICA", "0");
    }

    @After
    public void fecha() {
        servidor.stop();
    }

    /** The user as the configuration screen stores it, pointed at the server; main reads the type on resume. */
    void usuario(String codigo, String senha, String tipo) throws Exception {
        Aparelho.executa("UPDATE CONFIGURACOES SET CD_USUARIO = ?, DS_SENHA = ?, TIPO_USUARIO = ?, END_ACESSO = ?, ID_AMBIENTE = 'N'",
                codigo, senha, tipo, servidor.url());
        utils._set_parametro(null, "USUARIO_ACESSO", codigo);
        aparelho.principal.pause().resume();
        aparelho.roda();
    }

    /**
     * Current time as HH:mm:ss; an order stamped with it is not yet due.
     */
    static String agora() {
        return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    /**
     * A finished order of client 501 taken today at the given time: with TEMPO_TRANSMISSAO_AUTOMATICA 0, one taken at
     * "00:00:00" is due (from 00:01 on) and one taken now is not.
     */
    static void pedido(int id, String hora, int prontaEntrega, int rascunho) {
        // The placeholders follow the column order, so rascunho fills isDraft and prontaEntrega
        // fills isProntaEntrega, the reverse of the parameter order. The observation holds %, &
        // and +, which lets the tests check form encoding.
        Aparelho.executa("INSERT INTO pedido (pedidoLocal, cliente, operacaoVenda, operacao, dataPedidoLocal, horaPedidoLocal, totalPedido,"
                + " observacao, onAndroid, isDraft, isProntaEntrega) VALUES (?, '501', '1', '5', '2024-06-10', ?, '150.00', '10% off & 2+1', 1, ?, ?)",
                id, hora, rascunho, prontaEntrega);
    }

    /**
     * "1" while the order waits on the device, "0" once the service has sent it.
     */
    static String noAparelho(int pedido) {
        return Aparelho.valor("SELECT onAndroid FROM pedido WHERE pedidoLocal = ?", String.valueOf(pedido));
    }

    /** Runs the app until the resumable sub returns, and gives what it returned. */
    String conclui(Common.ResumableSubWrapper sub) throws InterruptedException {
        // r[0] starts as the sub itself, a value it never returns. The wait ends only after the
        // "complete" callback has stored the real result, which may be null.
        Object[] r = {sub};
        utilscomunicacaoservico.processBA.waitFor("complete", new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
                r[0] = result[0];
            }
        }, sub.getObject());
        aparelho.ate(() -> r[0] != sub);
        return (String) r[0];
    }

    /** The copies of the requests kept under PEDIDOS_ENVIADOS. */
    List<String> copias() throws Exception {
        List<String> l = new ArrayList<>();
        // listFiles gives null when the folder is not there yet; that counts as no copies.
        File[] fs = new File(aparelho.app.getExternalFilesDir(null), "PEDIDOS_ENVIADOS").listFiles();
        for (File f : fs == null ? new File[0] : fs)
            l.add(Files.readString(f.toPath()));
        return l;
    }

    List<String> recebidos() throws Exception {
        // One line per request body the server took, in arrival order.
        return Files.readAllLines(pasta.getRoot().toPath().resolve("dados/recebidos/Android.ExportarDados.txt"));
    }

    @Test
    public void aCadaDoisMinutosOServicoEnviaOsPedidosDevidosUmaVez() throws Exception {
        usuario("101", "s101", "2");
        // the screen turns: main, created again, starts the service again
        aparelho.principal.recreate();
        aparelho.roda();
        pedido(1, "00:00:00", 0, 0);
        // At 119 s nothing has gone yet. Two more seconds pass the two-minute mark, and order 1 is
        // sent.
        aparelho.espera(119_000);
        assertTrue(copias().isEmpty());
        aparelho.espera(2_000);
        aparelho.ate(() -> "0".equals(noAparelho(1)));
        // A second due order goes in the next round. The server sees each order only once, even
        // though main was created again.
        pedido(2, "00:00:00", 0, 0);
        aparelho.espera(120_000);
        aparelho.ate(() -> "0".equals(noAparelho(2)));
        List<Object> enviados = new ArrayList<>();
        servidor.pedidos().forEach(p -> enviados.add(p.get("id_pedido")));
        assertEquals(Arrays.asList("1", "2"), enviados);
    }

    @Test
    public void conectarEnvioSoComUsuarioFormularioLivreEHorarioPermitido() throws Exception {
        pedido(1, "00:00:00", 1, 0);
        // Before any user is saved, the call still answers OK.
        assertEquals("OK", conclui(utilscomunicacaoservico._conectar_envio("T")));
        usuario("101", "s101", "2");
        // an order being typed holds back even the "P" send
        utils._set_parametro(null, "FORM_PEDIDO_CARREGADO", "S");
        assertEquals("", conclui(utilscomunicacaoservico._conectar_envio("P")));
        assertTrue(copias().isEmpty());
        utils._set_parametro(null, "FORM_PEDIDO_CARREGADO", "N");
        // the server allows this seller only later today
        Path vendedores = pasta.getRoot().toPath().resolve("dados/vendedores.txt");
        byte[] original = Files.readAllBytes(vendedores);
        DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
        Files.writeString(vendedores, "101;s101;" + LocalTime.now().plusHours(2).format(hm) + ";" + LocalTime.now().plusHours(3).format(hm)
                + ";Vendedor Teste\n");
        // Outside the seller's allowed hours nothing is sent and no copy is kept.
        assertEquals("", conclui(utilscomunicacaoservico._conectar_envio("T")));
        assertTrue(copias().isEmpty());
        Files.write(vendedores, original);
        // The reply is "" even though the send goes ahead, so the test waits for onAndroid to turn
        // 0.
        assertEquals("", conclui(utilscomunicacaoservico._conectar_envio("T")));
        aparelho.ate(() -> "0".equals(noAparelho(1)));
        assertEquals(1, servidor.pedidos().size());
    }

    @Test
    public void vendedorEnviaPedidosDevidosComItensEVisitasDepoisErroEVerba() throws Exception {
        usuario("101", "errada", "2");
        // Order 1 is due, order 2 was taken now and is not yet due, and order 3 is a draft. Only
        // order 1 may go.
        pedido(1, "00:00:00", 0, 0);
        pedido(2, agora(), 0, 0);
        pedido(3, "00:00:00", 0, 1);
        Aparelho.executa("INSERT INTO pedido_item (pedidoLocal, sequencia, produto, preco, precoBase, quantidade, embalagem, qtEmbalagem)"
                + " VALUES (1, '1', '1001', '10,5', '11', '2', 'CX', '12')");
        Aparelho.executa("INSERT INTO pedido_item_bonific (pedidoLocal, sequencia, produto, preco, quantidade, operacao, distribuido)"
                + " VALUES (1, '2', '1002', '0', '1', '5', '1')");
        // Distribution keys are product_client or product_client_operation. The zero quantity for
        // client 503 is not in what the server gets.
        for (Object[] d : new Object[][] {{"1001_502", 2.5}, {"1001_503", 0}, {"1002_504_5", 1.5}})
            Aparelho.executa("INSERT INTO pedido_item_distribuido (pedidoLocal, chave, quantidade) VALUES (1, ?, ?)", d);
        Aparelho.executa("INSERT INTO pedido_item_combo (pedidoLocal, idCombo, qtCombo) VALUES (1, '7', '2')");
        Aparelho.executa("INSERT INTO visitas (cliente, data, motivo, pedido, naRota, enviado) VALUES ('501', '10/06/2024', '1', '1', 'S', ''),"
                + " ('502', '09/06/2024', '2', '0', 'N', 'E')");
        Aparelho.executa("INSERT INTO verba_hierarquia (vendedor, fornecedor, valor) VALUES ('101', '99', 1)");
        // a wrong password: nothing is taken as sent
        assertEquals("ERRO", conclui(utilscomunicacaoservico._exportar("T")));
        assertTrue(servidor.pedidos().isEmpty());
        assertEquals("1", noAparelho(1));
        assertEquals("1", Aparelho.valor("SELECT COUNT(*) FROM visitas WHERE enviado <> 'E'"));

        // a password with the characters that a form body gives a meaning to
        Files.writeString(pasta.getRoot().toPath().resolve("dados/vendedores.txt"), "101;s1&0+1;00:00;23:59;Vendedor Teste\n");
        usuario("101", "s1&0+1", "2");
        LocalDate hoje = LocalDate.now();
        // The error file is named after today's day and then month, both unpadded, in the app's
        // external folder.
        File erro = new File(starter._rp.GetSafeDirDefaultExternal(""), "erro-" + hoje.getDayOfMonth() + hoje.getMonthValue() + ".txt");
        Files.writeString(erro.toPath(), "falha ao gravar");
        assertEquals("OK", conclui(utilscomunicacaoservico._exportar("T")));
        assertEquals(1, servidor.pedidos().size());
        Map<String, Object> p = servidor.pedidos().get(0);
        assertEquals(Arrays.asList("1", "101", "10/06/2024 00:00:00", "10% off & 2+1"),
                Arrays.asList(p.get("id_pedido"), p.get("vendedor"), p.get("dataPedidoLocal"), p.get("observacao")));
        List<?> itens = (List<?>) p.get("itens");
        Map<?, ?> item = (Map<?, ?>) itens.get(0), bonificado = (Map<?, ?>) itens.get(1);
        // The comma decimal "10,5" arrives as 10.5, and the item's distribution carries only
        // client 502.
        assertEquals(Arrays.asList("1001", "10.5", "2"), Arrays.asList(item.get("produto"), item.get("preco"), item.get("quantidade")));
        assertEquals(List.of(Map.of("cliente", "502", "quantidade", "2.5")), item.get("distribuicao"));
        assertEquals("1002", bonificado.get("produto"));
        assertEquals(List.of(Map.of("cliente", "504", "operacao", "5", "quantidade", "1.5")), bonificado.get("distribuicao"));
        assertEquals(List.of(Map.of("pedidoLocal", "1", "idCombo", "7", "qtCombo", "2")), p.get("pedido_item_combo"));
        assertEquals(1, servidor.visitas().size());
        assertEquals("501", servidor.visitas().get(0).get("cliente"));
        // Only order 1 becomes 0; the not-yet-due order and the draft stay on the device.
        assertEquals(Arrays.asList("0", "1", "1"), Arrays.asList(noAparelho(1), noAparelho(2), noAparelho(3)));
        assertEquals("0", Aparelho.valor("SELECT COUNT(*) FROM visitas WHERE enviado <> 'E'"));
        // the copy kept on the device leaves the password out
        assertTrue(copias().stream().anyMatch(c -> c.startsWith(servidor.url() + "Android.ExportarDados?vendedor=101&versao=")
                && c.contains("10%25+off+%26+2%2B1")));
        assertTrue(copias().stream().noneMatch(c -> c.contains("senha")));
        // today's error file went and is gone
        assertEquals(Arrays.asList("101", "falha ao gravar"), Arrays.asList(servidor.erros().get(0).get("vendedor"), servidor.erros().get(0).get("erro")));
        assertFalse(erro.exists());
        // the budgets of the seller, as the server has them now
        assertEquals("10=1500.0;20=250.5", Aparelho.valor("SELECT group_concat(fornecedor || '=' || valor, ';') FROM"
                + " (SELECT * FROM verba_hierarquia ORDER BY fornecedor)"));
    }

    @Test
    public void verbaQueOAparelhoNaoAceitaDesfazAImportacao() throws Exception {
        usuario("101", "s101", "2");
        pedido(1, "00:00:00", 0, 0);
        // a device whose budget table names its value column otherwise than the server's statements
        Aparelho.executa("ALTER TABLE verba_hierarquia RENAME COLUMN valor TO saldo");
        Aparelho.executa("INSERT INTO verba_hierarquia (vendedor, fornecedor, saldo) VALUES ('101', '99', 1)");
        // The budget import fails with a RuntimeException. Order 1 still ends up marked sent,
        // while verba_hierarquia keeps its earlier row 99.
        assertThrows(RuntimeException.class, () -> conclui(utilscomunicacaoservico._exportar("T")));
        assertEquals("0", noAparelho(1));
        assertEquals("99", Aparelho.valor("SELECT group_concat(fornecedor) FROM verba_hierarquia"));
    }

    @Test
    public void supervisorEnviaAprovacoesPendentesOuAvisaQueNaoHa() throws Exception {
        usuario("102", "s102", "3");
        Aparelho.executa("INSERT INTO pedido_aprovacao (pedidoLocal, status, justificativa, pagador) VALUES (11, 'N', NULL, NULL),"
                + " (12, 'L', 'ok, pago', '777'), (13, 'LB', '', '778'), (14, 'A', 'x', '779')");
        assertEquals("OK", conclui(utilscomunicacaoservico._exportar("T")));
        List<String> aprovacoes = new ArrayList<>();
        for (String[] a : servidor.aprovacoes())
            aprovacoes.add(String.join(",", a));
        // Statuses N, L and LB are sent as id, status, payer, justification. A null stays null and
        // the comma in "ok, pago" arrives as a space. The status-A row stays on the device, and
        // the sent ones are removed.
        assertEquals(Arrays.asList("11,N,null,null", "12,L,777,ok  pago", "13,LB,778,"), aprovacoes);
        assertEquals("14", Aparelho.valor("SELECT group_concat(pedidoLocal) FROM pedido_aprovacao"));
        // With nothing pending, a second export still answers OK and shows a toast, and no
        // approval is sent.
        assertEquals("OK", conclui(utilscomunicacaoservico._exportar("T")));
        assertEquals("Nenhum pedido a ser enviado.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, servidor.aprovacoes().size());
        assertEquals("vendedor=102&senha=s102&versao=2024061001&coordenadas=0,0", recebidos().get(1));
    }

    @Test
    public void envioPMandaSoProntaEntregaESubstituiOEstoque() throws Exception {
        usuario("101", "s101", "2");
        pedido(1, "00:00:00", 0, 0);
        pedido(2, agora(), 1, 0);
        Aparelho.executa("INSERT INTO pronta_entrega_estoque (produto, saldoEstoque) VALUES (999, 5)");
        // The "P" send takes only pronta-entrega order 2, even though it was taken now. It also
        // replaces the local stock with the server's three rows, dropping product 999.
        assertEquals("", conclui(utilscomunicacaoservico._conectar_envio("P")));
        aparelho.ate(() -> "3".equals(Aparelho.valor("SELECT COUNT(*) FROM pronta_entrega_estoque")));
        assertEquals("1001=35.0;1002=0.0;1003=12.5", Aparelho.valor("SELECT group_concat(produto || '=' || saldoEstoque, ';') FROM"
                + " (SELECT * FROM pronta_entrega_estoque ORDER BY produto)"));
        assertEquals(1, servidor.pedidos().size());
        assertEquals("2", servidor.pedidos().get(0).get("id_pedido"));
        assertEquals(Arrays.asList("1", "0"), Arrays.asList(noAparelho(1), noAparelho(2)));
    }
}
