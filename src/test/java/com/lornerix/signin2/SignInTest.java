package com.lornerix.signin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String SUCCESS = "{\"status\":0,\"message\":\"SignIn success\"}";
    private static final String REFUSED = "{\"status\":5,\"message\":\"未通过验证\"}";
    private XiaomiHelpers helpers;

    @Before
    public void setUp() throws Exception {
        Host.launch();
        helpers = XiaomiHelpers.getInstance();
    }

    @Test
    public void signInChecksTheLoginAndKeepsTheUser() throws Exception {
        assertEquals(SUCCESS, Host.signIn("u407", "s-1", "Ann"));
        assertEquals("u407", helpers.GetOpenId());

        helpers.SignOut();
        // After stopping, Host.port still holds the old port and cp.login.check.url still points
        // at it, so the recorder bound to that port receives the next check.
        Host.stopServer();
        String[] query = new String[1];
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", Host.port), 0);
        recorder.createContext("/", exchange -> {
            // The raw query is decoded before comparing, so the +, / and = in the session show
            // whether they were escaped: an unescaped + would decode to a space.
            query[0] = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "utf-8");
            // Only errcode 200 is sent, with no adult field, and that is enough for sign-in to
            // succeed.
            byte[] body = "{\"errcode\":200}".getBytes("utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        try {
            assertEquals(SUCCESS, Host.signIn("u407", "s+1/2==", "Ann"));
            assertEquals("session=s+1/2==&uid=u407", query[0]);
        } finally {
            recorder.stop(0);
            Host.startServer();
        }
    }

    @Test
    public void signInRefusesBeforeInitialisationAndWhenAlreadyConnected() throws Exception {
        Host.signIn("u407", "s-1", "Ann");
        ShadowLog.clear();
        // A second SignIn while signed in answers status 0 with "already connected" instead of
        // signing in again.
        helpers.SignIn();
        assertEquals("{\"status\":0,\"message\":\"SignIn already connected\"}", Host.await("OnSignIn"));

        Field initial = XiaomiHelpers.class.getDeclaredField("bInitial");
        initial.setAccessible(true);
        // With bInitial false, SignIn answers status 5; the flag is restored before waiting so
        // later tests are not left uninitialised.
        initial.setBoolean(null, false);
        ShadowLog.clear();
        helpers.SignIn();
        initial.setBoolean(null, true);
        assertEquals("{\"status\":5,\"message\":\"SignIn: Session is null\"}", Host.await("OnSignIn"));
    }

    @Test
    public void loginCodesAreReported() {
        int[] codes = {-102, -12, -18006, -1};
        String[] expected = {
                "{\"status\":5,\"message\":\"登录失败\"}",
                "{\"status\":4,\"message\":\"取消登录\"}",
                "{\"status\":5,\"message\":\"正在执行，不要重复操作\"}",
                "{\"status\":5,\"message\":\"SignIn unknown\"}"};
        for (int i = 0; i < codes.length; i++) {
            ShadowLog.clear();
            // The listener is called directly with each code and a null account; -1 stands for any
            // code not listed.
            helpers.loginListener.finishLoginProcess(codes[i], null);
            assertEquals(expected[i], Host.await("OnSignIn"));
        }
        ShadowLog.clear();
        helpers.SignIn();
        assertEquals(expected[0], Host.await("OnSignIn"));
    }

    @Test
    public void loginCheckFailuresRefuseTheUser() throws Exception {
        assertEquals(REFUSED, Host.signIn("u407", "", "Ann"));

        Host.stopServer();
        try {
            // With nothing listening on the port the request fails, which also gives status 5 but
            // with a message other than REFUSED's.
            String unreachable = Host.signIn("u407", "s-1", "Ann");
            assertTrue(unreachable, unreachable.startsWith("{\"status\":5,\"message\":\"") && !unreachable.equals(REFUSED));

            HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", Host.port), 0);
            empty.createContext("/", exchange -> {
                // A 200 reply with no body (length -1) is refused like errcode 400.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            empty.start();
            assertEquals(REFUSED, Host.signIn("u407", "s-1", "Ann"));
            empty.stop(0);
        } finally {
            Host.startServer();
        }
        // None of the refused sign-ins left a user behind.
        assertNull(helpers.GetOpenId());
    }

    @Test
    public void identityIsTheSignedInAccount() {
        assertNull(helpers.GetOpenId());
        assertNull(helpers.GetAccessToken());
        assertNull(helpers.GetNickname());
        // The channel id and OpenRealName hold even when signed out.
        assertEquals("xiaomi", helpers.GetChannelId());
        assertTrue(helpers.OpenRealName());

        Host.signIn("u407", "s-1", "Ann");
        assertEquals("u407", helpers.GetOpenId());
        assertEquals("s-1", helpers.GetAccessToken());
        assertEquals("Ann", helpers.GetNickname());

        helpers.SignOut();
        // With an empty nickname, GetNickname falls back to the uid.
        Host.signIn("u408", "s-2", "");
        assertEquals("u408", helpers.GetNickname());
    }

    @Test
    public void signOutForgetsTheUser() {
        Host.signIn("u407", "s-1", "Ann");
        helpers.SignOut();
        assertEquals("{\"status\":0,\"message\":\"SignOut success\"}", Host.await("OnSignOut"));
        assertNull(helpers.GetOpenId());

        ShadowLog.clear();
        helpers.SignOut();
        // Signing out when not signed in reports through OnMessage, not OnSignOut.
        assertEquals("Cannot sign out when not signed in.", Host.await("OnMessage"));
    }

    @Test
    public void realNameComesFromTheLoginCheck() {
        Host.signIn("u407", "s-1", "Ann");
        helpers.VerifyRealName();
        // Host.ADULTS lists u407 with 407, which the server returns as adult and which gives
        // status 0.
        assertEquals("{\"status\":0,\"message\":\"已成年\"}", Host.await("OnRealName"));
    }

    @Test
    public void realNameForMinorsUnknownAndSignedOut() {
        // The cases follow the adult values in Host.ADULTS: u408 has 408 and gives status 12; u409
        // is not listed, so the server returns 409 and it gives 13; u500 has 500 and gives status
        // 0 with the no-information message.
        String[][] cases = {
                {"u408", "{\"status\":12,\"message\":\"未成年\"}"},
                {"u409", "{\"status\":13,\"message\":\"无信息\"}"},
                {"u500", "{\"status\":0,\"message\":\"无信息\"}"}};
        for (String[] c : cases) {
            Host.signIn(c[0], "s-1", "");
            ShadowLog.clear();
            helpers.VerifyRealName();
            assertEquals(c[0], c[1], Host.await("OnRealName"));
            helpers.SignOut();
        }
        ShadowLog.clear();
        helpers.VerifyRealName();
        // Signed out, VerifyRealName answers as for an unlisted user, status 13.
        assertEquals(cases[1][1], Host.await("OnRealName"));
    }
}
