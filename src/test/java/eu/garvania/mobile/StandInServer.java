package eu.garvania.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in servers of stubs/ (node stubs/server.js) once per test JVM, on
 * 127.0.0.1:443, unless something already listens there, and stops them when the JVM ends. The
 * JVM reaches it through the hosts file and trust store that the build writes (see the pom).
 */
public final class StandInServer {

    private StandInServer() {
    }

    /**
     * Robolectric loads test classes once per sandbox, so the JVM-wide system property, not a
     * static field, records that the server was started.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("garvania.standin.started") != null || listening()) {
            return;
        }
        Process process = new ProcessBuilder("node", "stubs/server.js",
                "--pfx", System.getProperty("test.tls.keystore"), "--passphrase", "changeit", "--watch-stdin")
                .redirectErrorStream(true)
                .start();
        CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.equals("READY")) ready.countDown();
                    else System.out.println("[stand-in] " + line);
                }
            } catch (IOException ignored) {
                // the process ended
            }
        }, "stand-in-output");
        reader.setDaemon(true);
        reader.start();
        if (!ready.await(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IllegalStateException("the stand-in servers did not start on 127.0.0.1:443 (node missing, or not root?)");
        }
        // Closing its stdin stops the server (--watch-stdin), also when this JVM is killed.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                process.getOutputStream().close();
                process.waitFor(5, TimeUnit.SECONDS);
            } catch (IOException | InterruptedException ignored) {
                process.destroy();
            }
        }));
        System.setProperty("garvania.standin.started", "true");
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs the main looper, where Volley delivers its answers, until the condition holds, for at
     * most 30 seconds; then fails, naming the test line that waited.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                StackTraceElement waiter = StackWalker.getInstance().walk(frames -> frames
                        .filter(f -> !f.getClassName().equals(StandInServer.class.getName()) && !f.getMethodName().equals("waitFor"))
                        .findFirst().get().toStackTraceElement());
                throw new AssertionError("waited 30 s in vain for the condition at " + waiter);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
