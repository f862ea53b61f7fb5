// Stand-in for the sales app's remote server (the real one can't be had).
// Started on a loopback port by the tests and by the README command:
//   java stubs/servidor/Servidor.java <port> <dataDir>
package servidor;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/**
 * Runs an HTTP server on the loopback address and routes each request by the last segment of its
 * path. A GET whose path contains /fotos/ is served a file from the fotos folder of the data
 * directory, while the five named endpoints take only POST, with a URL-encoded form body in which
 * "<perc>" inside values is turned back into "%". Sellers, budgets and stock come from
 * semicolon-separated text files in the data directory, which are read again on every request, and
 * every endpoint except the schedule check requires the seller code and password listed in
 * vendedores.txt. ExportarDados and RegistrarErro append each accepted form to
 * recebidos/<endpoint>.txt and keep the received orders, visits, approvals and errors in memory
 * lists, which are exposed through unmodifiable views. A Recusa becomes its own status with a text
 * message, and any other exception becomes a 500.
 */
public class Servidor {
    private static final String TEXTO = "text/plain; charset=utf-8", JSON = "application/json; charset=utf-8";
    private static final Set<String> ENDPOINTS = Set.of("EXT.ValidarHorario", "Android.ExportarDados",
            "Android.RegistrarErro", "Android.ImportarVerba", "Android.ImportarSaldoEstoque");

    private final Path dados;
    private final List<Map<String, Object>> pedidos = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> visitas = new CopyOnWriteArrayList<>();
    private final List<String[]> aprovacoes = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> erros = new CopyOnWriteArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    public Servidor(Path dataDir) { this.dados = dataDir; }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("Uso: java stubs/servidor/Servidor.java <porta> <pastaDados>");
            System.exit(2);
        }
        Servidor s = new Servidor(Path.of(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("Servidor em " + s.url());
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1 on the given port (0 = any free port). */
    public Servidor start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "servidor");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::atender);
        http.start();
        return this;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public List<Map<String, Object>> pedidos() { return Collections.unmodifiableList(pedidos); }
    public List<Map<String, Object>> visitas() { return Collections.unmodifiableList(visitas); }
    public List<String[]> aprovacoes() { return Collections.unmodifiableList(aprovacoes); }
    public List<Map<String, String>> erros() { return Collections.unmodifiableList(erros); }

    /** Refusal with an HTTP status and a short message. */
    static final class Recusa extends RuntimeException {
        final int status;
        Recusa(int status, String msg) { super(msg); this.status = status; }
    }

    record Resposta(int status, String tipo, byte[] corpo) {
        static Resposta texto(String s) { return new Resposta(200, TEXTO, s.getBytes(UTF_8)); }
    }

    private void atender(HttpExchange ex) throws IOException {
        Resposta r;
        try {
            r = rotear(ex);
        } catch (Recusa e) {
            r = new Resposta(e.status, TEXTO, e.getMessage().getBytes(UTF_8));
        } catch (Exception e) {
            r = new Resposta(500, TEXTO, Objects.toString(e.getMessage(), e.toString()).getBytes(UTF_8));
        }
        try (ex) {
            ex.getResponseHeaders().set("Content-Type", r.tipo());
            ex.sendResponseHeaders(r.status(), r.corpo().length == 0 ? -1 : r.corpo().length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.corpo());
            }
        }
    }

    private Resposta rotear(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath(), metodo = ex.getRequestMethod();
        int f = raw.lastIndexOf("/fotos/");
        if (f >= 0 && metodo.equals("GET")) return foto(decodificar(raw.substring(f + 7)));
        String nome = decodificar(raw.substring(raw.lastIndexOf('/') + 1));
        if (!ENDPOINTS.contains(nome)) throw new Recusa(404, "Não encontrado: " + nome);
        if (!metodo.equals("POST")) throw new Recusa(405, "Use POST.");
        Map<String, String> c = formulario(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        return switch (nome) {
            case "EXT.ValidarHorario" -> Resposta.texto(validarHorario(c));
            case "Android.ExportarDados" -> Resposta.texto(exportarDados(c));
            case "Android.RegistrarErro" -> Resposta.texto(registrarErro(c));
            case "Android.ImportarVerba" -> Resposta.texto(importarVerba(c));
            default -> new Resposta(200, JSON, saldoEstoque(c).getBytes(UTF_8));
        };
    }

    // ---- endpoints

    private String validarHorario(Map<String, String> c) throws IOException {
        String cod = c.getOrDefault("vendedor", "").trim();
        String[] v = vendedor(cod);
        if (v == null) return "Vendedor " + cod + " não cadastrado.";
        LocalTime agora = LocalTime.now().truncatedTo(ChronoUnit.MINUTES);
        LocalTime ini = LocalTime.parse(v[2]), fim = LocalTime.parse(v[3]);
        boolean dentro = ini.isAfter(fim) // window crossing midnight
                ? !agora.isBefore(ini) || !agora.isAfter(fim)
                : !agora.isBefore(ini) && !agora.isAfter(fim);
        return dentro ? "true" : "Fora do horário permitido para o vendedor " + cod + " (" + v[2] + " às " + v[3] + ").";
    }

    private String exportarDados(Map<String, String> c) throws IOException {
        autenticar(c);
        List<Map<String, Object>> novosPedidos = List.of(), novasVisitas = List.of();
        List<String[]> novasAprovacoes = new ArrayList<>();
        String dadosTxt = c.get("dados");
        if ("true".equalsIgnoreCase(c.get("aprovacao"))) {
            for (String reg : (dadosTxt == null ? "" : dadosTxt).split(";")) {
                if (reg.isBlank()) continue;
                String[] p = reg.trim().split(",", -1);
                if (p.length != 4) throw new Recusa(400, "Registro de aprovação inválido: " + reg);
                novasAprovacoes.add(p);
            }
        } else {
            novosPedidos = objetos(dadosTxt, "dados");
            novasVisitas = objetos(c.get("visitas"), "visitas");
            String qtd = c.getOrDefault("quantidadepedidos", "").trim();
            if (!qtd.isEmpty() && !qtd.equals(String.valueOf(novosPedidos.size())))
                throw new Recusa(400, "quantidadepedidos (" + qtd + ") difere do número de pedidos recebidos ("
                        + novosPedidos.size() + ").");
        }
        registrar("Android.ExportarDados", c);
        pedidos.addAll(novosPedidos);
        visitas.addAll(novasVisitas);
        aprovacoes.addAll(novasAprovacoes);
        return "OK pedidos=" + novosPedidos.size() + " visitas=" + novasVisitas.size()
                + " aprovacoes=" + novasAprovacoes.size();
    }

    private String registrarErro(Map<String, String> c) throws IOException {
        if (c.getOrDefault("erro", "").isBlank()) throw new Recusa(400, "Campo erro ausente.");
        registrar("Android.RegistrarErro", c);
        erros.add(Collections.unmodifiableMap(new LinkedHashMap<>(c)));
        return "OK";
    }

    private String importarVerba(Map<String, String> c) throws IOException {
        String cod = autenticar(c);
        StringJoiner sql = new StringJoiner("\n");
        for (String[] v : ler("verbas.txt"))
            if (v.length >= 3 && v[0].equals(cod))
                sql.add("INSERT INTO verba_hierarquia (vendedor, fornecedor, valor) VALUES (" + sqlTexto(v[0]) + ", "
                        + sqlTexto(v[1]) + ", " + new BigDecimal(v[2]).toPlainString() + ");");
        return sql.toString();
    }

    private String saldoEstoque(Map<String, String> c) throws IOException {
        autenticar(c);
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String[] v : ler("estoque.txt"))
            if (v.length >= 2)
                json.add("{\"produto\":" + jsonValor(v[0]) + ",\"saldoEstoque\":" + jsonValor(v[1]) + "}");
        return json.toString();
    }

    private Resposta foto(String nome) throws IOException {
        if (nome.isEmpty() || nome.contains("..") || nome.contains("/") || nome.contains("\\"))
            throw new Recusa(400, "Nome de arquivo inválido.");
        Path p = dados.resolve("fotos").resolve(nome);
        if (!Files.isRegularFile(p)) throw new Recusa(404, "Foto não encontrada: " + nome);
        String n = nome.toLowerCase(Locale.ROOT);
        String tipo = n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        return new Resposta(200, tipo, Files.readAllBytes(p));
    }

    // ---- helpers

    /** Checks seller and password; returns the seller code. */
    private String autenticar(Map<String, String> c) throws IOException {
        String cod = c.getOrDefault("vendedor", "").trim(), senha = c.get("senha");
        if (cod.isEmpty() || senha == null) throw new Recusa(400, "Informe vendedor e senha.");
        String[] v = vendedor(cod);
        if (v == null) throw new Recusa(401, "Vendedor " + cod + " não cadastrado.");
        if (!v[1].equals(senha)) throw new Recusa(401, "Senha inválida para o vendedor " + cod + ".");
        return cod;
    }

    private String[] vendedor(String cod) throws IOException {
        for (String[] v : ler("vendedores.txt"))
            if (!cod.isEmpty() && v.length >= 4 && v[0].equals(cod)) return v;
        return null;
    }

    /** Reads a data file (re-read on every request); skips blank and '#' lines. */
    private List<String[]> ler(String arquivo) throws IOException {
        Path p = dados.resolve(arquivo);
        List<String[]> linhas = new ArrayList<>();
        if (!Files.isRegularFile(p)) return linhas;
        for (String l : Files.readAllLines(p, UTF_8)) {
            l = l.replace("\uFEFF", "").trim();
            if (l.isEmpty() || l.startsWith("#")) continue;
            String[] v = l.split(";", -1);
            for (int i = 0; i < v.length; i++) v[i] = v[i].trim();
            linhas.add(v);
        }
        return linhas;
    }

    /** Appends one line with the decoded fields to recebidos/<endpoint>.txt. */
    private synchronized void registrar(String endpoint, Map<String, String> c) throws IOException {
        Path dir = Files.createDirectories(dados.resolve("recebidos"));
        StringJoiner j = new StringJoiner("&", "", "\n");
        c.forEach((k, v) -> j.add(k + "=" + v.replace("\r", "\\r").replace("\n", "\\n")));
        Files.writeString(dir.resolve(endpoint + ".txt"), j.toString(), UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static Map<String, String> formulario(String corpo) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String par : corpo.split("&")) {
            if (par.isEmpty()) continue;
            int eq = par.indexOf('=');
            String k = decodificar(eq < 0 ? par : par.substring(0, eq));
            m.put(k, eq < 0 ? "" : decodificar(par.substring(eq + 1)).replace("<perc>", "%"));
        }
        return m;
    }

    static String decodificar(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Recusa(400, "Codificação inválida: " + s);
        }
    }

    /** Parses an optional JSON array whose elements must all be objects. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> objetos(String json, String campo) {
        if (json == null || json.isBlank()) return List.of();
        if (!(Json.ler(json) instanceof List<?> lista)) throw new Recusa(400, "Campo " + campo + " não é uma lista JSON.");
        for (Object o : lista)
            if (!(o instanceof Map)) throw new Recusa(400, "Campo " + campo + " contém item que não é objeto JSON.");
        return (List<Map<String, Object>>) lista;
    }

    static String sqlTexto(String s) {
        return "'" + s.replace("'", "''") + "'";
    }

    /** Number as JSON number (integers without decimal point), otherwise a JSON string. */
    static String jsonValor(String s) {
        try {
            BigDecimal b = new BigDecimal(s);
            return b.stripTrailingZeros().scale() <= 0 ? b.toBigInteger().toString() : b.toPlainString();
        } catch (NumberFormatException e) {
            StringBuilder sb = new StringBuilder("\"");
            for (char ch : s.toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            return sb.append('"').toString();
        }
    }

    /** Minimal JSON reader: objects as Map, arrays as List, integers as Long, other numbers as Double. */
    static final class Json {
        private static final Pattern NUMERO = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object ler(String s) {
            Json j = new Json(s);
            Object v = j.valor();
            j.espacos();
            if (j.i < s.length()) throw j.erro("texto após o fim");
            return v;
        }

        private Object valor() {
            espacos();
            char c = atual();
            if (c == '{') return objeto();
            if (c == '[') return lista();
            if (c == '"') return texto();
            for (String w : new String[] {"true", "false", "null"})
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            Matcher m = NUMERO.matcher(s).region(i, s.length());
            if (!m.lookingAt()) throw erro("valor inesperado");
            i = m.end();
            if (m.group(2) == null && m.group(3) == null) {
                try { return Long.parseLong(m.group()); } catch (NumberFormatException e) { /* too big: Double */ }
            }
            return Double.parseDouble(m.group());
        }

        private Map<String, Object> objeto() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++;
            if (pular('}')) return m;
            do {
                espacos();
                if (atual() != '"') throw erro("esperada chave");
                String k = texto();
                if (!pular(':')) throw erro("esperado ':'");
                m.put(k, valor());
            } while (pular(','));
            if (!pular('}')) throw erro("esperado '}'");
            return m;
        }

        private List<Object> lista() {
            List<Object> l = new ArrayList<>();
            i++;
            if (pular(']')) return l;
            do l.add(valor()); while (pular(','));
            if (!pular(']')) throw erro("esperado ']'");
            return l;
        }

        private String texto() {
            StringBuilder sb = new StringBuilder();
            i++;
            for (char c = atual(); c != '"'; c = atual()) {
                i++;
                if (c != '\\') { sb.append(c); continue; }
                char e = atual();
                i++;
                int k = "\"\\/bfnrt".indexOf(e);
                if (k >= 0) {
                    sb.append("\"\\/\b\f\n\r\t".charAt(k));
                } else if (e == 'u' && i + 4 <= s.length() && s.substring(i, i + 4).matches("\\p{XDigit}{4}")) {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    throw erro("escape inválido");
                }
            }
            i++;
            return sb.toString();
        }

        private char atual() {
            if (i >= s.length()) throw erro("fim inesperado");
            return s.charAt(i);
        }

        private boolean pular(char c) {
            espacos();
            if (i < s.length() && s.charAt(i) == c) { i++; return true; }
            return false;
        }

        private void espacos() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Recusa erro(String msg) {
            return new Recusa(400, "JSON inválido (posição " + i + "): " + msg + ".");
        }
    }
}
