/*
 * Checks the app's start-up under Robolectric: that the manifest's application sets the SDK's
 * static initialised flag, that MainActivity is the launcher and publishes itself, that InitSdk
 * and Start reach the SDK and Unity, how the user-agreement dialog's two buttons act, and what
 * GetDeviceInfo holds. Each test begins with Host.launch, which resets both helper singletons,
 * signs out and clears the log before it builds the activity and calls InitSdk and Start, so no
 * test inherits a signed-in user from another.
 */
package com.lornerix.signin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The activity kept here is the one Start attached the fragments to, so the fragment tests
        // look them up in its fragment manager.
        activity = Host.launch();
    }

    @Test
    public void appStartInitialisesTheSdk() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XiaomiOnlineApplication);
        // bInitial is a private static flag, so it is reached by reflection and first forced to
        // false; calling onCreate again then proves the application's onCreate sets it to true,
        // rather than a value left over from launch.
        Field initial = XiaomiHelpers.class.getDeclaredField("bInitial");
        initial.setAccessible(true);
        initial.setBoolean(null, false);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(initial.getBoolean(null));
    }

    @Test
    public void hostActivityIsTheLauncherAndPublishesItself() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(activity.getPackageName());
        ResolveInfo info = activity.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // A second activity built here must replace the one from setUp as both
        // MainActivity.Instance and UnityPlayer.currentActivity, which shows that creating the
        // activity writes both.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), MainActivity.Instance);
        assertSame(controller.get(), UnityPlayer.currentActivity);
        controller.destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void initSdkTellsTheSdkTheUserAgreed() {
        // The log is cleared first so that entry 0 is the call this InitSdk makes, not the one
        // made during Host.launch.
        ShadowLog.clear();
        MainActivity.InitSdk();
        assertEquals("onUserAgreed", Host.logs(MiCommplatform.TAG).get(0));
    }

    @Test
    public void startAttachesTheFragmentsAndSaysSo() {
        // Host.launch has called MainActivity.Start()
        ShareHelpers.Start();
        // Fragment transactions commit on the main looper, so it is run before the fragment
        // manager is asked for them.
        Host.idle();
        assertSame(XiaomiHelpers.getInstance(), activity.getFragmentManager().findFragmentByTag(XiaomiHelpers.TAG));
        assertSame(ShareHelpers.getInstance(), activity.getFragmentManager().findFragmentByTag(ShareHelpers.TAG));
        // Host.unity formats each message as object.method message, so this entry is a message to
        // object Xiaomi, method OnMessage, text "Start Xiaomi".
        assertTrue(Host.unity().contains("Xiaomi.OnMessage Start Xiaomi"));
    }

    @Test
    public void userAgreementDialogAgreesOrEndsTheProcess() {
        // The dialog is shown twice: its positive button must close it and leave the process
        // alive, and its negative button must close it and kill the process, which ShadowProcess
        // only records.
        XiaomiHelpers.getInstance().AlertUserAgreement();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请同意用户协议", ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        XiaomiHelpers.getInstance().AlertUserAgreement();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // UserAgreement2 is checked apart from the dialog: with the log cleared, its first
        // MiCommplatform entry must be onUserAgreed.
        ShadowLog.clear();
        XiaomiHelpers.getInstance().UserAgreement2();
        assertEquals("onUserAgreed", Host.logs(MiCommplatform.TAG).get(0));
    }

    @Test
    public void deviceInfoGivesTheKeysAndTheManifestVersion() throws Exception {
        // Only app_version has a fixed expected value; the other three keys are checked for
        // presence only, since their values come from the Robolectric device.
        JSONObject info = new JSONObject(MainActivity.Instance.GetDeviceInfo());
        assertEquals("1.0.0", info.getString("app_version"));
        assertTrue(info.has("device") && info.has("user_agent") && info.has("os_version"));
    }
}
