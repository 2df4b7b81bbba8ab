/*
 * Stand-in for the Xiaomi game-center SDK's entry point, a sign-in and billing service that is not
 * rebuilt here. It logs what it is given under the tag "MiCommplatform" and answers on the UI
 * thread:
 * - miLogin signs in the account given by the system properties mi.uid, mi.session and
 *   mi.nickname (code 0), and fails with -102 when no mi.uid is given;
 * - miUniPay always answers unpaid (-18003); it never answers paid;
 * - miAppExit answers 10001, as a user who confirms the exit.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";

    private static MiCommplatform instance;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final String uid = System.getProperty("mi.uid", "");
        final MiAccountInfo account = uid.isEmpty() ? null
                : new MiAccountInfo(uid, System.getProperty("mi.session", ""), System.getProperty("mi.nickname", ""));
        Log.i(TAG, "miLogin " + account);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(account != null ? 0 : -102, account);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(-18003);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        Log.i(TAG, "miAppExit");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onExit(10001);
            }
        });
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        Log.i(TAG, "submitRoleData " + roleData);
    }
}
