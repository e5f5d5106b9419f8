/*
 * Gives the Robolectric suites one harness. StubServer is started on the app's server port and
 * stopped after each test, and MainActivity is launched through its full lifecycle. Helpers pump
 * the main looper so that replies posted by HttpView's worker threads get delivered. Started
 * screens are read from the application's queue of started intents, and each read consumes one.
 */
package com.altebex.wanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.altebex.wanxin.view.activity.MainActivity;

import java.io.Reader;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the app from its launcher activity, against the stand-in server when a test asks for it. */
public abstract class JobTestBase {
    /**
     * Null until a test starts the server; stopServer then skips it.
     */
    protected StubServer server;

    /** The stand-in on the port of the app's server_url, with its own data but home/index's version. */
    protected void startServer(int version) throws Exception {
        Path home = Files.createTempFile("home", ".properties");
        // Every line starting with version= is replaced, so startServer(18) serves version=18
        // while the rest of home.properties stays as it is.
        List<String> lines = Files.readAllLines(Paths.get("stubs/server/home.properties")).stream()
                .map(line -> line.startsWith("version=") ? "version=" + version : line).collect(Collectors.toList());
        startServer(Files.write(home, lines));
    }

    protected void startServer(Path home) throws Exception {
        // The port comes from R.string.server_url, so the app's requests reach this server without
        // another address.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        server = new StubServer(port, home, Paths.get("stubs/server/users.tsv"));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    protected ActivityController<MainActivity> launch() {
        // setup runs create, start and resume and makes the activity visible, so it is fully
        // resumed when returned.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds, as replies of the server arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each pass checks the condition, delivers posted messages, checks the 10 s limit, then
        // sleeps 10 ms to give the worker thread time.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        }
    }

    protected static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted, such as fragment transactions, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Intent assertOpens(Class<?> screen) {
        Intent started = nextStarted();
        // When no screen was started, this fails with a NullPointerException rather than an
        // assertion.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Checks that the screen was the one started last, and starts it from that intent. */
    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, assertOpens(screen)).setup().get();
    }

    /** The stand-in's own home/index data. */
    protected static Properties home() throws Exception {
        Properties home = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/home.properties"))) {
            home.load(in);
        }
        return home;
    }
}
