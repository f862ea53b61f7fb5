package coroa.comercial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Plays the host's part, as Android and a user would: a new process, the services that the app
 * starts created and started, permission requests answered (allowed by default), and the main
 * looper run.
 */
public class Aparelho {
    final Application app = RuntimeEnvironment.getApplication();
    final HashMap<String, ServiceController<?>> servicos = new HashMap<>();
    ActivityController<main> principal;
    boolean permite = true;
    /** The permissions that the app asked for, in order. */
    final java.util.ArrayList<String> pedidas = new java.util.ArrayList<>();
    private ShadowActivity.PermissionsRequest respondido;
    private int startId;

    /** A new process (every static field of the app and of the runtime back at its start value) on a device whose external storage is mounted. */
    public Aparelho() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Path classes = Paths.get("target", "classes");
        List<Path> arquivos;
        try (Stream<Path> s = Files.walk(classes)) {
            arquivos = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : arquivos) {
            String nome = classes.relativize(p).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
            if (nome.startsWith("servidor."))
                continue;
            for (Field f : Class.forName(nome, false, getClass().getClassLoader()).getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic() || f.getName().startsWith("__"))
                    continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                f.set(null, t == boolean.class ? (Object) f.getName().equals("isFirst") : t == int.class ? (Object) 0
                        : t == long.class ? (Object) 0L : t == double.class ? (Object) 0d : t == float.class ? (Object) 0f : null);
            }
        }
    }

    /** Launches the app as its icon would, and runs it until it waits for the user. */
    public main abre() {
        principal = Robolectric.buildActivity(main.class).setup();
        roda();
        return principal.get();
    }

    /** Runs what is due: posted work, started services and permission requests. */
    public void roda() {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!criaServicos() && !respondePermissoes())
                return;
        }
    }

    /** Lets the given time pass. */
    public void espera(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            roda();
        }
    }

    /** Runs the looper until the condition holds (work of other threads, such as HTTP, posts to it). */
    public void ate(java.util.function.BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 500 && !condicao.getAsBoolean(); i++) {
            Thread.sleep(10);
            roda();
        }
        if (!condicao.getAsBoolean())
            throw new AssertionError("the app did not get there");
    }

    /** The first column of the first row of a query on the app's database. */
    static String valor(String sql, String... args) {
        return starter._vsql.ExecQuerySingleResult2(sql, args);
    }

    static void executa(String sql, Object... args) {
        starter._vsql.ExecNonQuery2(sql, anywheresoftware.b4a.keywords.Common.ArrayToList(args));
    }

    private boolean criaServicos() {
        Intent i = shadowOf(app).getNextStartedService();
        if (i == null)
            return false;
        String nome = i.getComponent().getClassName();
        ServiceController<?> s = servicos.get(nome);
        try {
            if (s == null)
                servicos.put(nome, s = Robolectric.buildService(Class.forName(nome).asSubclass(android.app.Service.class), i).create());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        s.withIntent(i).startCommand(0, ++startId);
        return true;
    }

    private boolean respondePermissoes() {
        Activity a = principal == null ? null : principal.get();
        ShadowActivity.PermissionsRequest r = a == null ? null : shadowOf(a).getLastRequestedPermission();
        if (r == null || r == respondido)
            return false;
        respondido = r;
        pedidas.addAll(java.util.Arrays.asList(r.requestedPermissions));
        int[] resultados = new int[r.requestedPermissions.length];
        if (permite)
            shadowOf(app).grantPermissions(r.requestedPermissions);
        else
            java.util.Arrays.fill(resultados, -1);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, resultados);
        return true;
    }
}
