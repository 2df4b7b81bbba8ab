/*
 * Test host: does Unity's part as the program joins it. It starts the login-check server stand-in
 * once on a free port behind the cp.login.check.url setting, builds MainActivity with Robolectric
 * (the application from the manifest is created first), calls InitSdk and Start, and reads what
 * reaches Unity from UnityPlayer.UnitySendMessage's log.
 */
package com.lornerix.signin2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lornerix.signin2.standin.LoginCheckServer;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class Host {
    static final String[] ADULTS = {"u407=407", "u408=408", "u500=500"};
    static LoginCheckServer server;
    static int port;

    static void startServer() throws IOException {
        if (server == null) {
            server = new LoginCheckServer(port, ADULTS);
            port = Integer.parseInt(server.url().replaceAll(".*:(\\d+)/.*", "$1"));
            System.setProperty("cp.login.check.url", server.url());
        }
    }

    static void stopServer() {
        server.stop();
        server = null;
    }

    static MainActivity launch() throws IOException {
        startServer();
        System.clearProperty("mi.uid");
        System.clearProperty("mi.session");
        System.clearProperty("mi.nickname");
        XiaomiHelpers.Instance = null;
        ShareHelpers.Instance = null;
        XiaomiHelpers.getInstance().SignOut();
        XiaomiHelpers.Instance = null;
        ShadowLog.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.InitSdk();
        MainActivity.Start();
        idle();
        return activity;
    }

    static String signIn(String uid, String session, String nickname) {
        ShadowLog.clear();
        System.setProperty("mi.uid", uid);
        System.setProperty("mi.session", session);
        System.setProperty("mi.nickname", nickname);
        XiaomiHelpers.getInstance().SignIn();
        return await("OnSignIn");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The messages that reached Unity, as "object.method message". */
    static List<String> unity() {
        return logs(UnityPlayer.TAG);
    }

    /** Runs the main looper until a message reaches the Unity callback, and gives that message. */
    static String await(String callback) {
        for (int i = 0; i < 500; i++) {
            idle();
            for (String message : unity()) {
                if (message.startsWith("Xiaomi." + callback + " ")) {
                    return message.substring(callback.length() + 8);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no " + callback + " in " + unity());
        return null;
    }
}
