/*
 * Checks JsonUtils' HTTP helpers, HTTPSTrustManager's host-name verifier and Md5 against a local
 * HttpServer on a free port. /lines answers three lines with the middle one not JSON, /echo
 * answers the Authorization header and the posted body joined by |, and every other path answers
 * 404 with the body "gone". The server is created fresh before each test and stopped after it.
 */
package com.lornerix.signin2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            int status = 200;
            if (exchange.getRequestURI().getPath().equals("/lines")) {
                body = "{\"a\":1}\nnot json\n{\"b\":2}\n";
            } else if (exchange.getRequestURI().getPath().equals("/echo")) {
                body = exchange.getRequestHeaders().getFirst("Authorization") + "|"
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "gone";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void httpGetJoinsTheBody() throws Exception {
        // executeHttpGet concatenates the lines with no separator, dropping the newlines and
        // keeping the non-JSON line.
        assertEquals("{\"a\":1}not json{\"b\":2}", JsonUtils.executeHttpGet(base + "/lines"));
    }

    @Test
    public void httpHelpersFollowTheirRules() throws Exception {
        // A 404 yields an empty string, not the error body.
        assertEquals("", JsonUtils.executeHttpGet(base + "/missing"));
        // Of the three lines, initHttpClient returns {"b":2}, the last one.
        assertEquals("{\"b\":2}", JsonUtils.initHttpClient(base + "/lines"));
        assertEquals("Bearer t|a=1&b=2", JsonUtils.httpPostForm(base + "/echo", "a=1&b=2", "Bearer t"));
        // With an empty authorization the header is not sent, so getFirst gives null and the echo
        // starts with "null".
        assertEquals("null|x=1", JsonUtils.httpPostForm(base + "/echo", "x=1", ""));
    }

    @Test
    public void trustManagerRefusesEmptyAndUnlistedHosts() {
        HTTPSTrustManager.allowAllSSL();
        // verify gets a null session, so these results rest on the host name alone.
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("", null));
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("evil.example", null));
    }

    @Test
    public void md5GivesUpperCaseHex() {
        // The String and byte[] overloads must give the same upper-case hex digest for "abc".
        assertEquals("900150983CD24FB0D6963F7D28E17F72", new Md5().getMd5("abc"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", new Md5().getMd5("abc".getBytes(StandardCharsets.UTF_8)));
    }
}
