/*
 * Runs DYHttpMgr's get, post and postEx against a local server that echoes the request back. Each
 * outcome is read from a Reply handler: what is ON_RESP_SUCC or ON_RESP_FAIL, and the body comes
 * from getRespData. Answers arrive on other threads, so tests wait with waitFor.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.Test;

public class DYHttpMgrTest extends AppTest {

    /**
     * Reply keeps only msg.what. The waits read 0 as "no answer yet", which needs both result
     * codes to be non-zero.
     */
    static class Reply extends DYHttpMgr.DYHttpHandler {
        int what;

        @Override
        public void handleMessage(Message msg) {
            what = msg.what;
        }
    }

    @Test
    public void bodiesComeBackAndFailuresAreReported() throws Exception {
        // Echoes the method, the decoded query and the body, separated by spaces.
        HttpServer server = serve(0, exchange -> exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        Reply get = new Reply();
        Reply post = new Reply();
        Reply postEx = new Reply();
        DYHttpMgr.get(url, params, get);
        DYHttpMgr.post(url, params, post);
        DYHttpMgr.postEx(url, "raw", postEx);
        waitFor(() -> get.what != 0 && post.what != 0 && postEx.what != 0);
        assertEquals(DYHttpMgr.ON_RESP_SUCC, get.what);
        // GET puts the params in the query and sends an empty body.
        assertEquals("GET k=v ", get.getRespData());
        // post sends the params form-encoded in the body with no query, and postEx sends the raw
        // string as the body.
        assertEquals("POST null k=v", post.getRespData());
        assertEquals("POST null raw", postEx.getRespData());

        // Once the server is stopped, the same URL refuses connections and the handler gets
        // ON_RESP_FAIL.
        server.stop(0);
        Reply failed = new Reply();
        DYHttpMgr.get(url, params, failed);
        waitFor(() -> failed.what != 0);
        assertEquals(DYHttpMgr.ON_RESP_FAIL, failed.what);
    }

    @Test
    public void errorStatusesFailAndValuesKeepTheirCharacters() throws Exception {
        HttpServer server = serve(0, exchange -> {
            if (exchange.getRequestURI().getPath().equals("/missing")) {
                // Sends 404 with no body (length -1), then returns null so serve only closes the
                // exchange.
                exchange.sendResponseHeaders(404, -1);
                return null;
            }
            // The raw query is echoed as sent, and the body is URL-encoded so its bytes can be
            // compared exactly after decoding.
            return exchange.getRequestURI().getRawQuery() + " " + URLEncoder.encode(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "中 &=");
        Reply missing = new Reply();
        Reply badUrl = new Reply();
        Reply get = new Reply();
        Reply post = new Reply();
        Reply postEx = new Reply();
        DYHttpMgr.post(url + "/missing", params, missing);
        // A space in the path makes the URL invalid; this is reported as ON_RESP_FAIL to the
        // handler rather than thrown to the caller.
        DYHttpMgr.get(url + "/a b", null, badUrl);
        DYHttpMgr.get(url + "/api", params, get);
        DYHttpMgr.post(url + "/api", params, post);
        DYHttpMgr.postEx(url + "/api", "中文", postEx);
        waitFor(() -> missing.what != 0 && badUrl.what != 0 && get.what != 0 && post.what != 0 && postEx.what != 0);
        server.stop(0);
        assertEquals(DYHttpMgr.ON_RESP_FAIL, missing.what);
        assertEquals(DYHttpMgr.ON_RESP_FAIL, badUrl.what);
        // In the query, GET encodes a space as %20, & as %26, = as %3D and 中 as its UTF-8 bytes.
        assertEquals("k=%E4%B8%AD%20%26%3D ", get.getRespData());
        // The POST body uses form encoding, where a space becomes +; the server's re-encoding is
        // undone by URLDecoder first.
        assertEquals("null k=%E4%B8%AD+%26%3D", URLDecoder.decode(post.getRespData(), StandardCharsets.UTF_8));
        assertEquals("null 中文", URLDecoder.decode(postEx.getRespData(), StandardCharsets.UTF_8));
    }
}
