/*
 * The start: does Unity's part in a game's order under Robolectric and prints every message that
 * reaches UnityPlayer.UnitySendMessage and each value it gets back. It asserts nothing. The account,
 * role and order come from -D settings (see the README): mi.uid, mi.session, mi.nickname, role
 * (JSON as SetRoleData takes it) and order (JSON as Pay takes it).
 */
package com.lornerix.signin2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static void print(String step, Object value) {
        for (String message : Host.unity()) {
            System.out.println("  Unity <- " + message);
        }
        ShadowLog.clear();
        System.out.println(step + (value != null ? " = " + value : ""));
    }

    @Test
    public void run() throws Exception {
        String uid = System.getProperty("mi.uid"), session = System.getProperty("mi.session"),
                nickname = System.getProperty("mi.nickname", "");
        Host.launch();
        print("MainActivity launched, InitSdk and Start called", null);
        XiaomiHelpers helpers = XiaomiHelpers.getInstance();
        Host.signIn(uid, session, nickname);
        print("SignIn", null);
        print("GetOpenId", helpers.GetOpenId());
        print("GetAccessToken", helpers.GetAccessToken());
        print("GetNickname", helpers.GetNickname());
        helpers.VerifyRealName();
        print("VerifyRealName", null);
        helpers.SetRoleData(System.getProperty("role"));
        print("SetRoleData", Host.logs("MiCommplatform"));
        helpers.Pay(System.getProperty("order"));
        Host.await("OnPay");
        print("Pay", null);
        print("GetOrderNo", helpers.GetOrderNo());
        print("GetDeviceInfo", MainActivity.Instance.GetDeviceInfo());
        ShareHelpers.Start();
        ShareHelpers.getInstance().ShareLinkURLToQQ("http://game.example/invite", "Come and play", "Invite");
        Host.await("OnShare");
        print("ShareHelpers.Start, ShareLinkURLToQQ", null);
        helpers.SignOut();
        print("SignOut", null);
        helpers.Exit();
        Host.idle();
        print("Exit", null);
    }
}
