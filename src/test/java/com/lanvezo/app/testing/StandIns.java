package com.lanvezo.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.smacksdk.SmackSdkManager;
import com.lanvezo.smacksdk.xmpp.MultiScreenService;
import com.lanvezo.smacksdk.xmpp.data.ServerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-ins in stubs/ for the tests (once per JVM; one already listening is reused)
 * and waits for answers that come back through the main looper.
 */
public final class StandIns {
    public static final int BACKEND_PORT = 18080;
    public static final int XMPP_PORT = 15222;
    public static final int CHAT_PORT = 18081;
    private static final Map<Integer, Process> started = new HashMap<>();

    private StandIns() {
    }

    /** The backend stand-in, stubs/backend/server.js. */
    public static void backend() {
        start(BACKEND_PORT, "node", "stubs/backend/server.js");
    }

    /** The live chat stand-in, stubs/chat/server.js; its packages are installed (npm ci) first. */
    public static synchronized void chat() {
        if (!new File("stubs/chat/node_modules").isDirectory()) {
            try {
                Process npm = new ProcessBuilder("npm", "ci", "--no-audit", "--no-fund")
                        .directory(new File("stubs/chat")).inheritIO().start();
                if (npm.waitFor() != 0) {
                    throw new IllegalStateException("npm ci in stubs/chat failed");
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        start(CHAT_PORT, "node", "stubs/chat/server.js");
    }

    /** The stand-in XMPP server: Debian's prosody run by stubs/xmpp/start.sh, domain "localhost". */
    public static void xmpp() {
        start(XMPP_PORT, "bash", "stubs/xmpp/start.sh");
    }

    /** Has the stand-in XMPP server drop the sessions of a user (with a stream error). */
    public static void kickXmpp(String jid) {
        xmppShell("close", jid, "dropped", "policy-violation");
    }

    /** Whether the stand-in XMPP server holds a session of the user. */
    public static boolean xmppOnline(String jid) {
        return xmppShell("show").contains(jid + "/");
    }

    /** Runs a c2s command of the stand-in XMPP server's shell (stubs/xmpp/ctl.sh); its output. */
    private static String xmppShell(String... command) {
        List<String> args = new ArrayList<>(List.of("bash", "stubs/xmpp/ctl.sh", "shell", "c2s"));
        args.addAll(List.of(command));
        try {
            Process ctl = new ProcessBuilder(args).redirectErrorStream(true).start();
            String out = new String(ctl.getInputStream().readAllBytes(), "UTF-8");
            ctl.waitFor();
            return out;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stand-in TV box (stubs/tvbox/tvbox.js) logged in as the given box user, once it is online. */
    public static synchronized void tvbox(String user) {
        try {
            File log = tvboxLogFile(user);
            ProcessBuilder builder = new ProcessBuilder("node", "stubs/tvbox/tvbox.js")
                    .redirectErrorStream(true)
                    .redirectOutput(log);
            builder.environment().put("TVBOX_USER", user);
            Process process = builder.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long end = System.currentTimeMillis() + 15000;
            while (!tvboxLog(user).contains("online as")) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("tv box " + user + " did not log in; see " + log);
                }
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static File tvboxLogFile(String user) {
        return new File("target", "tvbox-" + user + ".log");
    }

    /** What the stand-in TV box of that user has logged so far (the programmes it got, its answers). */
    public static String tvboxLog(String user) throws IOException {
        return new String(Files.readAllBytes(tvboxLogFile(user).toPath()), "UTF-8");
    }

    /**
     * Inits the multi-screen link with the stand-in XMPP server, as StbBinder does from the
     * backend's bind answer, and lets Robolectric hand its service's binder to bindService, as
     * the system does (it cannot create the service on the bind).
     */
    public static void bindMultiScreenService() {
        Application app = RuntimeEnvironment.getApplication();
        SmackSdkManager.getInstance().init(app, new ServerConfig("localhost", XMPP_PORT), "127.0.0.1", false);
        MultiScreenService service = Robolectric.buildService(MultiScreenService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MultiScreenService.class), service.onBind(null));
    }

    /**
     * A fresh phone user with a fresh stand-in TV box online on the stand-in XMPP server, the
     * multi-screen link bound, and the box's server stored as the app stores it; returns that info.
     */
    public static BindBoxModel tvboxUser() {
        xmpp();
        String box = "tvbox-" + System.nanoTime();
        tvbox(box);
        bindMultiScreenService();
        UserInfo.setUserId("phone" + System.nanoTime());
        BindBoxModel info = new BindBoxModel();
        info.boxId = box;
        info.operator_code = "lanvezo";
        info.mob_domain = "127.0.0.1";
        info.mob_port = String.valueOf(XMPP_PORT);
        info.xmpp_domain = "localhost";
        UserInfo.setTvBoxInfo(ModelUtil.getjson(info));
        return info;
    }

    /** Starts the command unless something answers on the port, then waits for the port. */
    public static synchronized void start(int port, String... command) {
        if (listening(port)) {
            return;
        }
        try {
            File log = new File("target", new File(command[command.length - 1]).getName() + ".log");
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log))
                    .start();
            // The next test class's JVM finds the port free only once this one has ended.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                process.destroy();
                try {
                    process.waitFor(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }));
            started.put(port, process);
            long end = System.currentTimeMillis() + 15000;
            while (!listening(port)) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException(String.join(" ", command) + " did not start; see " + log);
                }
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the stand-in that start ran on the port, and waits for it to end. */
    public static synchronized void stop(int port) throws InterruptedException {
        Process process = started.remove(port);
        process.destroy();
        process.waitFor();
    }

    public static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds; fails after thirty seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(30000, condition);
    }

    /** Idles the main looper until the condition holds; fails after the given time. */
    public static void idleUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
