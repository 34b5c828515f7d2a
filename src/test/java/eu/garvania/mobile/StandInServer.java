package eu.garvania.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import eu.garvania.mobile.net.RequestHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in servers of stubs/ (node stubs/server.js) once per test JVM, on
 * 127.0.0.1:443, unless something already listens there, and stops them when the JVM ends. The
 * JVM reaches it through the hosts file and trust store that the build writes (see the pom).
 */
public final class StandInServer {

    /** The app's own Volley queue, while answer has put another in its place. */
    private static RequestQueue appQueue;

    private StandInServer() {
    }

    /**
     * Robolectric loads test classes once per sandbox, so the JVM-wide system property, not a
     * static field, records that the server was started.
     */
    public static synchronized void start() throws Exception {
        // A server already on the port, from another run or started by hand, is used as it is;
        // then no process and no shutdown hook belong to this JVM.
        if (System.getProperty("garvania.standin.started") != null || listening()) {
            return;
        }
        // ProcessBuilder throws NullPointerException when test.tls.keystore is not set. Stderr is
        // merged into stdout so the single reader thread drains both and the server never blocks
        // on a full pipe.
        Process process = new ProcessBuilder("node", "stubs/server.js",
                "--pfx", System.getProperty("test.tls.keystore"), "--passphrase", "changeit", "--watch-stdin")
                .redirectErrorStream(true)
                .start();
        CountDownLatch ready = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    // READY marks the server as listening and is not printed; every other line is
                    // echoed with a prefix.
                    if (line.equals("READY")) ready.countDown();
                    else System.out.println("[stand-in] " + line);
                }
            } catch (IOException ignored) {
                // the process ended
            }
        }, "stand-in-output");
        // Daemon, so the reader never keeps the JVM alive.
        reader.setDaemon(true);
        reader.start();
        // On timeout the process is killed, so no half-started server holds the port for the next
        // try.
        if (!ready.await(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new IllegalStateException("the stand-in servers did not start on 127.0.0.1:443 (node missing, or not root?)");
        }
        // Closing its stdin stops the server (--watch-stdin), also when this JVM is killed.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                process.getOutputStream().close();
                // Waits at most 5 s; a timeout leaves the process as it is.
                process.waitFor(5, TimeUnit.SECONDS);
            } catch (IOException | InterruptedException ignored) {
                process.destroy();
            }
        }));
        // Set only after READY, so a failed start is tried again by the next test.
        System.setProperty("garvania.standin.started", "true");
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // Any failure, refused or after 500 ms, counts as nobody listening.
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
        // nanoTime, so a change of the wall clock cannot shorten or stretch the wait.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                // The first frame outside this class and not named waitFor, which is the line of
                // the test or helper that waited.
                StackTraceElement waiter = StackWalker.getInstance().walk(frames -> frames
                        .filter(f -> !f.getClassName().equals(StandInServer.class.getName()) && !f.getMethodName().equals("waitFor"))
                        .findFirst().get().toStackTraceElement());
                throw new AssertionError("waited 30 s in vain for the condition at " + waiter);
            }
            // Robolectric runs main-looper tasks only when asked; the sleep gives Volley's network
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more run so that tasks posted by whatever made the condition true are done before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From now on the app's Volley requests whose URL contains urlPart get body as a 200 answer
     * instead of the stand-in's, or fail as when the network is down where body is null: the
     * error paths that the stand-in's answers never reach. The other requests go on to the
     * stand-in. It lasts until restore, which Screens.forgetEarlierTests calls before each test.
     */
    public static void answer(String urlPart, String body) throws Exception {
        // restore comes first, so appQueue always keeps the app's queue and never an earlier
        // substitute.
        restore();
        Network real = new BasicNetwork(new HurlStack());
        // NoCache: every request reaches the lambda below, and none is served from a cache.
        RequestQueue queue = new RequestQueue(new NoCache(), request -> {
            // A plain substring match: "/webservice/get-" catches every URL that contains it.
            if (!request.getUrl().contains(urlPart)) return real.performRequest(request);
            if (body == null) throw new NoConnectionError();
            // Status 200, not "not modified", network time 0, no headers.
            return new NetworkResponse(200, body.getBytes(StandardCharsets.UTF_8), false, 0, Collections.emptyList());
        });
        // A queue that is not started never dispatches its requests.
        queue.start();
        appQueue = swapQueue(queue);
    }

    /** Gives the app its own Volley queue back, after answer. */
    public static void restore() throws Exception {
        if (appQueue != null) {
            // The substitute is stopped so that its dispatcher threads end.
            swapQueue(appQueue).stop();
            appQueue = null;
        }
    }

    private static RequestQueue swapQueue(RequestQueue queue) throws Exception {
        RequestHandler handler = RequestHandler.getInstance(RuntimeEnvironment.getApplication());
        // The field is reached by name; renaming it in RequestHandler breaks every test that uses
        // answer.
        Field field = RequestHandler.class.getDeclaredField("requestQueue");
        field.setAccessible(true);
        // Read before the field is overwritten, so the caller gets back the queue the app was
        // using.
        RequestQueue before = handler.getRequestQueue(RuntimeEnvironment.getApplication());
        field.set(handler, queue);
        return before;
    }
}
