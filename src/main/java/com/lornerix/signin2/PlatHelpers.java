/*
 * Base fragment for platform helpers that reports results to the Unity side by sending JSON
 * strings to a named game object. The callback fields hold the Unity method names that each event
 * is delivered to. Subclasses must supply the target object name by overriding GetUnityObjectName.
 */
package com.lornerix.signin2;

import android.app.Activity;
import android.app.Fragment;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class PlatHelpers extends Fragment {
    public String OnSignInCallback = "OnSignIn";
    public String OnSignOutCallback = "OnSignOut";
    public String OnMessageCallback = "OnMessage";
    public String OnPayCallback = "OnPay";
    public String OnExitCallback = "OnExit";
    public String OnRealNameCallback = "OnRealName"; // 实名登记
    public String OnShareCallback = "OnShare";
    private Activity mainUnityPlayerActivity;

    protected String TAG = "PlatHelpers";

    public String GetUnityObjectName() {
        // Every sendUnityMessage call goes through here, so a subclass that does not override it
        // throws on its first message, Exit included.
        throw new RuntimeException("为重写GetUnityObjectName ()");
    }

    public void Exit() {
        Log.i(TAG, "exitGame");
        String resultMessage = Shared.jsonMessage(Shared.ST_OK, "exitGame");
        sendUnityMessage(OnExitCallback, resultMessage);
    }

    protected void sendUnityMessage(String callbackName, String resultMessage) {
        UnityPlayer.UnitySendMessage(GetUnityObjectName(), callbackName, resultMessage);
    }

    protected void logUnityMessage(String message) {
        sendUnityMessage(OnMessageCallback, message);
    }

    protected void showToast(String msg) {
        // Caches UnityPlayer.currentActivity on first use, and the cached activity is reused later
        // even if the current one changes.
        if (mainUnityPlayerActivity == null)
        {
            mainUnityPlayerActivity = UnityPlayer.currentActivity;
        }

        Toast.makeText(mainUnityPlayerActivity, msg, Toast.LENGTH_SHORT).show();
    }

    public String GetCachedPurchaseData() {return "";}

    public String GetPurchaseData() {return "";}
}
