package com.lornerix.signin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private static final String ROLE = "submitRoleData roleId=1516, roleName=Lin, level=3, zoneId=s1";
    private XiaomiHelpers helpers;

    @Before
    public void setUp() throws Exception {
        Host.launch();
        helpers = XiaomiHelpers.getInstance();
        ShadowLog.clear();
    }

    @Test
    public void roleDataReachesTheSdkWhenSignedIn() {
        // Before sign-in, SetRoleData only logs a warning under XiaomiHelpers.TAG and makes no SDK
        // call.
        helpers.SetRoleData("1516", "Lin", "3", "s1", "g");
        assertTrue(Host.logs(XiaomiHelpers.TAG).contains("请先登录"));
        assertTrue(Host.logs(MiCommplatform.TAG).isEmpty());

        Host.signIn("u407", "s-1", "Ann");
        helpers.SetRoleData("1516", "Lin", "3", "s1", "g");
        helpers.SetRoleData("{\"roleid\":\"1516\",\"name\":\"Lin\",\"role_level\":3,\"server\":\"s1\",\"guildname\":\"g\"}");
        // Entry 0 of the MiCommplatform log is the miLogin from signIn, so the two role
        // submissions are entries 1 and 2.
        assertEquals(Collections.nCopies(2, ROLE), Host.logs(MiCommplatform.TAG).subList(1, 3));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndIsAnsweredUnpaid() {
        helpers.Pay("{\"cpOrderId\":\"o-1\",\"cpUserInfo\":\"info\",\"amount\":6,\"roleid\":\"1516\"}");
        assertEquals("o-1", helpers.GetOrderNo());
        assertTrue(Host.logs(MiCommplatform.TAG).get(0).startsWith("miUniPay cpOrderId=o-1, cpUserInfo=info, amount=6"));
        assertEquals("{\"status\":9,\"message\":\"购买失败\"}", Host.await("OnPay"));

        ShadowLog.clear();
        helpers.PayTest();
        // PayTest makes up its own order number, 32 characters long, and gets the same unpaid
        // answer.
        assertEquals(32, helpers.GetOrderNo().length());
        assertEquals("{\"status\":9,\"message\":\"购买失败\"}", Host.await("OnPay"));
    }

    @Test
    public void payCodesAreReportedAndBadOrdersDropped() {
        // Codes and expected answers pair by index: 0 gives status 0, -12 and -18004 give 8, the
        // rest give 9 with a message per code, and -1 stands for any code not listed.
        int[] codes = {0, -12, -18004, -18003, -18006, -102, -1};
        String[] expected = {
                "{\"status\":0,\"message\":\"购买成功\"}",
                "{\"status\":8,\"message\":\"取消购买\"}",
                "{\"status\":8,\"message\":\"取消购买\"}",
                "{\"status\":9,\"message\":\"购买失败\"}",
                "{\"status\":9,\"message\":\"正在执行，不要重复操作\"}",
                "{\"status\":9,\"message\":\"您还没有登录，请先登录\"}",
                "{\"status\":9,\"message\":\"Pay unknown\"}"};
        for (int i = 0; i < codes.length; i++) {
            ShadowLog.clear();
            helpers.payResultListener.finishPayProcess(codes[i]);
            assertEquals(expected[i], Host.await("OnPay"));
        }

        // A valid order o-2 is placed first so the bad one can be shown to change nothing: after
        // "not json" the order number stays o-2 and the SDK log, cleared between the two calls,
        // stays empty.
        helpers.Pay("{\"cpOrderId\":\"o-2\"}");
        ShadowLog.clear();
        helpers.Pay("not json");
        Host.idle();
        assertEquals("o-2", helpers.GetOrderNo());
        assertTrue(Host.logs(MiCommplatform.TAG).isEmpty());
    }

    @Test
    public void exitIsConfirmed() {
        helpers.Exit();
        assertEquals("{\"status\":0,\"message\":\"Exit success\"}", Host.await("OnExit"));
    }
}
