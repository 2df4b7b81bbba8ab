/*
 * Unity host activity that publishes itself through a static Instance and ties the XiaomiHelpers
 * lifecycle to its own. The static InitSdk and Start forward to XiaomiHelpers; InitSdk depends on
 * onCreate having set Instance, and onDestroy tears the helpers down.
 */
package com.lornerix.signin2;

import android.os.Bundle;
import android.util.Log;

import com.lornerix.signin2.util.GenericFunc;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
    public static MainActivity Instance;
    public static final String TAG = "XiaomiHelpers";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The static entry points reach this activity through this field.
        Instance = this;
    }

    public static void InitSdk(){
        Log.i(TAG, "InitSdk");
        // Instance is only set in onCreate, so a call made before that throws
        // NullPointerException.
        Instance.Init();
    }

    public static void Start(){
        XiaomiHelpers.Start();
    }

    public void Init(){
        Log.i(TAG, "Init");
        XiaomiHelpers.ooCreate(this);

        XiaomiHelpers.getInstance().UserAgreement();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XiaomiHelpers.oDestroy(this);
    }

    public String GetDeviceInfo() { return GenericFunc.getDeviceInfo(this); }

    public String GetIMEI() { return null; }

    public String GetAndroidID() { return null; }

    public String GetAdsInfo() { return null; }
}
