/*
 * Gives each test a launched BelbeVo activity and helpers that read what the app sends out.
 * Scripts handed to the engine are read back from log entries under the
 * Cocos2dxJavascriptJavaBridge tag and decoded by notices(). YSDK calls are read from entries
 * under the YSDK tag. launch runs before every test, so subclasses always find controller and
 * activity set. waitFor and fromScript let tests drive code that answers on other threads, and
 * serve starts a local HTTP server whose reply each test writes as a lambda.
 */
package com.belbevo.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// Launches BelbeVo as Android does and reads what reaches the game's scripts and YSDK.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Group 1 is the listener id, which may be negative. Group 2 is the flag and group 3 the
     * single-quoted literal, still escaped. For example "require('DY').utils.popInvoke(5,
     * false)('{...}')" gives 5, false and {...}. DOTALL lets a literal that holds a line break
     * still match.
     */
    private static final Pattern SCRIPT = Pattern.compile(
            "require\\('DY'\\)\\.utils\\.popInvoke\\((-?\\d+), (true|false)\\)\\('(.*)'\\)", Pattern.DOTALL);

    protected ActivityController<BelbeVo> controller;
    protected BelbeVo activity;

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Asking the package manager for the launch intent starts the activity the manifest marks
        // as launcher, with the same intent a home screen would send.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume until it is visible, so
        // onCreate's posted timers are already queued when a test begins.
        controller = Robolectric.buildActivity(BelbeVo.class, intent).setup();
        activity = controller.get();
    }

    protected static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then; this is
        // how delayed posts such as the loading-screen timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Runs the main looper until the condition holds, for answers that come from other threads.
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds in all. Each pass idles the
        // main looper so results a worker thread posted there can run. The assertTrue after the
        // loop fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    // Calls the bridge from another thread, as the game's scripts do from the engine's GL thread.
    protected static void fromScript(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // join makes the call finish before the test continues; anything it posted to the main
        // looper still waits for an idle.
        thread.join();
    }

    protected static List<String> awaitNotices(int count) throws Exception {
        // Each bridge log entry is one script, so count is the number of scripts that must have
        // been sent before reading them.
        waitFor(() -> ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").size() >= count);
        return notices();
    }

    // Each script the engine was asked to run, as "listener stored event param", read as the script reads it.
    protected static List<String> notices() throws Exception {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            Matcher m = SCRIPT.matcher(item.msg);
            // Every entry under the tag must have the SCRIPT shape, otherwise the test fails
            // showing the raw message.
            assertTrue(item.msg, m.matches());
            StringBuilder literal = new StringBuilder();
            for (int i = 0; i < m.group(3).length(); i++) {
                char c = m.group(3).charAt(i);
                // Undoes the literal's escapes: a backslash is dropped and the next character kept
                // as is, except n, which becomes a line feed. For example \' gives ' and \\ gives
                // \.
                if (c == '\\') {
                    c = m.group(3).charAt(++i);
                    c = c == 'n' ? '\n' : c;
                }
                literal.append(c);
            }
            // The unescaped literal is a JSON object with event and param fields, joined after the
            // listener and flag as "5 false SUCC x".
            JSONObject obj = new JSONObject(literal.toString());
            out.add(m.group(1) + " " + m.group(2) + " " + obj.getString("event") + " " + obj.getString("param"));
        }
        return out;
    }

    protected static List<String> ysdkCalls() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * An Answer may send its own headers and then return null, as the 404 case in DYHttpMgrTest
     * does.
     */
    protected interface Answer {
        String to(HttpExchange exchange) throws IOException;
    }

    // A local HTTP server; a null answer drops the connection, as a network failure.
    protected static HttpServer serve(int port, Answer answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = answer.to(exchange);
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length passed is the UTF-8 byte count, not the character count, so non-ASCII
                // replies arrive whole.
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            // close ends the exchange; without headers sent first the client gets no response at
            // all.
            exchange.close();
        });
        server.start();
        return server;
    }
}
