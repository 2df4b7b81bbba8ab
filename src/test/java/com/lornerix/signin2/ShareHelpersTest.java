package com.lornerix.signin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornerix.signin2.standin.QQShareService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareHelpersTest {
    private static final String SHARED = "{\"status\":0,\"message\":\"Share success\"}";
    private ShareHelpers helpers;
    private String image;

    @Before
    public void setUp() throws Exception {
        MainActivity activity = Host.launch();
        ShareHelpers.Start();
        Host.idle();
        helpers = ShareHelpers.getInstance();
        File file = new File(activity.getCacheDir(), "shot.png");
        file.createNewFile();
        image = file.getPath();
        ShadowLog.clear();
    }

    @Test
    public void sharesAreHandedOnAndAnswered() {
        helpers.ShareLinkURLToQQ("http://game.example/a", "msg", "title");
        assertEquals(SHARED, Host.await("OnShare"));
        assertTrue(Host.logs(QQShareService.TAG).get(0).contains("imageUrl=http://localhost/share.png"));

        String[] calls = {"link to QZone", "image to QQ", "image to QZone", "bad link"};
        for (String call : calls) {
            ShadowLog.clear();
            if (call.equals("link to QZone")) helpers.ShareLinkURLToQZone("http://game.example/a", "msg", "title");
            if (call.equals("image to QQ")) helpers.ShareImageToQQ(image, "msg", "title");
            if (call.equals("image to QZone")) helpers.ShareImageToQZone(image, "msg", "title");
            if (call.equals("bad link")) helpers.ShareLinkURLToQQ("", "msg", "title");
            String expected = call.equals("bad link") ? "{\"status\":17,\"message\":\"missing targetUrl\"}" : SHARED;
            assertEquals(call, expected, Host.await("OnShare"));
        }
    }

    @Test
    public void imageSharesOfAMissingFileStopWithAWarning() throws Exception {
        helpers.ShareImageToQQ("/no/such.png", "msg", "title");
        helpers.ShareImageToQZone("/no/such.png", "msg", "title");
        // The sleep and the idle give any background or posted work time to finish, so the empty
        // logs below mean nothing was sent at all, not merely nothing yet.
        Thread.sleep(200);
        Host.idle();
        assertEquals(2, Host.logs(ShareHelpers.TAG).stream().filter(m -> m.equals("file not exists: /no/such.png")).count());
        assertTrue(Host.logs(QQShareService.TAG).isEmpty());
        assertTrue(Host.unity().isEmpty());
    }
}
