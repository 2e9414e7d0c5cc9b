package com.lanvezo.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-ins in stubs/ for the tests (once per JVM; one already listening is reused)
 * and waits for answers that come back through the main looper.
 */
public final class StandIns {
    public static final int BACKEND_PORT = 18080;

    private StandIns() {
    }

    /** The backend stand-in, stubs/backend/server.js. */
    public static void backend() {
        start(BACKEND_PORT, "node", "stubs/backend/server.js");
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
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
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

    public static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
