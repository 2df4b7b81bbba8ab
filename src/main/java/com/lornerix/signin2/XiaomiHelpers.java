/*
 * Bridges a Unity game to the Xiaomi game SDK for consent, login, real-name age checks, role
 * reporting, payment and exit, and reports results back to Unity as JSON messages through
 * sendUnityMessage. One singleton instance is also a retained headless fragment, which Start
 * attaches to Unity's current activity. SDK calls use the activity from ooCreate when it is set,
 * otherwise the one captured in Start. Login runs in stages: miLogin, then a background HTTP check
 * against a server, then a Handler that stores the XiaomiOnlineUser in shared static state.
 * oCreate must run first, because SignIn refuses to proceed until bInitial is set, and the account
 * getters return null until a user is stored.
 */
package com.lornerix.signin2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lornerix.signin2.util.JsonUtils;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiHelpers extends PlatHelpers implements IPlat, ILoginPlat, IPayPlat {
    /**
     * Used both as the log tag and as the fragment tag when Start adds this instance.
     */
    public static final String TAG = "XiaomiHelpers";
    /**
     * The only message code the handler's switch acts on; LoginCheck sends it after a passed
     * server check.
     */
    private static final int RETURN_NICKNAME_UID = 1;

    /**
     * Lazily created singleton; the same object is the fragment added in Start and owns the
     * listeners given to the SDK.
     */
    public static XiaomiHelpers Instance;
    /**
     * Captured from UnityPlayer.currentActivity in Start; used only when initUnityPlayerActivity
     * is null.
     */
    private static Activity mainUnityPlayerActivity;
    /**
     * Set by ooCreate and preferred over mainUnityPlayerActivity by every dialog and SDK call
     * here.
     */
    private static Activity initUnityPlayerActivity;

    /**
     * Last order id passed to Pay and returned by GetOrderNo; it is set before the SDK is called,
     * so it holds the attempted order whatever the outcome.
     */
    private String mOrderNo;
    /**
     * Set by oCreate; both SignIn and isConnected require it.
     */
    private static boolean bInitial;
    private static String mChannelId = "xiaomi";

    /**
     * Signed-in user shared by all code here; written from the SDK login callback, the login check
     * thread and the handler, and cleared by SignOut or a failed login.
     */
    private static XiaomiOnlineUser user;

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized XiaomiHelpers getInstance() {
        if (Instance == null)
            Instance = new XiaomiHelpers();
        return Instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes of the host activity instead
        // of destroying it.
        setRetainInstance(true);
    }

    ///////////////////////////////////////////////////////////////////////////
    // MARK: 生命周期
    ///////////////////////////////////////////////////////////////////////////

    public static void ooCreate(Activity activity) {
        // Only stores the activity for later dialogs and SDK calls.
        initUnityPlayerActivity = activity;
    }

    public static void oDestroy(Activity myActivity) {
    }

    public static void Start() {
        XiaomiHelpers fragment = XiaomiHelpers.getInstance();
        // UnityPlayer.currentActivity is dereferenced without a null check, so Start must run
        // after Unity has an activity.
        mainUnityPlayerActivity = UnityPlayer.currentActivity;
        // commit is asynchronous, so the fragment is attached some time after Start returns.
        mainUnityPlayerActivity.getFragmentManager().beginTransaction()
                .add(fragment, TAG)
                .commit();
        fragment.buildXiaomiApiClient();
    }

    private void buildXiaomiApiClient() {
        String message = "Start Xiaomi";
        logUnityMessage(message);
    }

    public static void oCreate(final Context context, final String appId, final String appKey, int step) {
        // Enables SignIn and isConnected; XiaomiOnlineApplication calls this from its onCreate
        // with step 0.
        bInitial = true;

        Log.i(TAG, "init: " + step);
    }

    ////////////////////////////////////////////////////////////
    //
    //  使用用户协议
    //
    ////////////////////////////////////////////////////////////
    public static void getOAID(final Context context) {
        ;
    }

    /**
     * Shows a two-button consent dialog on the UI thread of the preferred activity; with neither
     * activity set nothing is shown. Agreeing only dismisses the dialog, and the SDK is told of
     * consent separately through UserAgreement or UserAgreement2.
     */
    public void AlertUserAgreement() {
        if (initUnityPlayerActivity != null) {
            initUnityPlayerActivity.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    AlertDialog.Builder builder = new AlertDialog.Builder(initUnityPlayerActivity);

                    builder.setTitle("重要提示");
                    builder.setMessage("请同意用户协议");
                    builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Ends this app's own process right after dismissing, so no callback
                            // reaches Unity.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });

                    builder.create().show();
                }
            });
        } else if (mainUnityPlayerActivity != null) {
        mainUnityPlayerActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainUnityPlayerActivity);

                    builder.setTitle("重要提示");
                    builder.setMessage("请同意用户协议");
                    builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });

                    builder.create().show();
            }
        });
    }
	}

    /**
     * Tells the SDK the user agreed, on the calling thread; UserAgreement2 does the same work
     * posted to the UI thread. With neither activity set, only the first log line appears.
     */
    public void UserAgreement() {
        Log.i(TAG, "UserAgreement");
        Activity activity = initUnityPlayerActivity != null ? initUnityPlayerActivity : mainUnityPlayerActivity;
        if (activity != null) {
            MiCommplatform.getInstance().onUserAgreed(activity);
            XiaomiHelpers.getOAID(activity);
            Log.i(TAG, "Start Xiaomi OAID");
        }
    }

    public void UserAgreement2() {
        Log.i(TAG, "UserAgreement");
        // Same activity preference as elsewhere, but the SDK call is posted through runOnUiThread.
        if (initUnityPlayerActivity != null) {
            initUnityPlayerActivity.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    MiCommplatform.getInstance().onUserAgreed(initUnityPlayerActivity);
                    XiaomiHelpers.getOAID(initUnityPlayerActivity);
                    Log.i(TAG, "Start Xiaomi OAID");
                }
            });
        } else if (mainUnityPlayerActivity != null) {
        mainUnityPlayerActivity.runOnUiThread(new Runnable(){
            @Override
            public void run(){
                    MiCommplatform.getInstance().onUserAgreed(mainUnityPlayerActivity);
                    XiaomiHelpers.getOAID(mainUnityPlayerActivity);
                    Log.i(TAG, "Start Xiaomi OAID");
            }
        });
    }
	}

    ///////////////////////////////////////////////////////////////////////////
    // MARK: IPlat
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public String GetChannelId() {
        return mChannelId;
    }

    @Override
    public String GetUnityObjectName() {
        return "Xiaomi";
    }

    @Override
    public boolean OpenRealName() {
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // MARK: ILoginPlat
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void SignIn() {
        // Fails before touching the SDK when oCreate has not run.
        if (!bInitial) {
            String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, "SignIn: Session is null");
            sendUnityMessage(OnSignInCallback, message);
            return;
        }

        // The SDK login starts only when no verified user is stored; otherwise success is reported
        // at once. If neither activity is set, no callback is sent at all.
        if (!isConnected()) {
            Activity activity = initUnityPlayerActivity != null ? initUnityPlayerActivity : mainUnityPlayerActivity;
            if (activity != null) {
                MiCommplatform.getInstance().miLogin(activity, loginListener);
            }
        }else{
            String message = Shared.jsonMessage(Shared.ST_OK, "SignIn already connected");
            sendUnityMessage(OnSignInCallback, message);
        }
    }

    /**
     * Receives the SDK login result. Only code 0 continues, to the server check in LoginCheck;
     * user is set later by the handler, not here.
     */
    OnLoginProcessListener loginListener = new OnLoginProcessListener() {
        @Override
        public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
            // accountInfo may be null on failure codes, so it is checked before toString.
            Log.i(TAG, "login code: " + code + ", miAccountInfo: " + (accountInfo != null ? accountInfo.toString() : ""));
            if (code == 0) {// 登录成功
                String uid = accountInfo.getUid();
                String sessionId = accountInfo.getSessionId();
                String nikename = accountInfo.getNikename();
                Log.i(TAG, "uid: " + uid);
                Log.i(TAG, "nikename: " + nikename);

                LoginCheck(uid, sessionId, nikename);
            } else if(code == -102){//登录失败
                user = null;
                String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, "登录失败");
                sendUnityMessage(OnSignInCallback, message);
            }else if(code == -12){//取消登录
                String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_CANCELED, "取消登录");
                sendUnityMessage(OnSignInCallback, message);
            }else if(code == -18006){//正在执行，不要重复操作
                user = null;
                String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, "正在执行，不要重复操作");
                sendUnityMessage(OnSignInCallback, message);
            } else {// 登录失败
                user = null;
                String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, "SignIn unknown");
                sendUnityMessage(OnSignInCallback, message);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that constructed this instance; LoginCheck posts here from its worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case RETURN_NICKNAME_UID:
                    Bundle bundle = (Bundle)msg.obj;
                    final String uid = bundle.getString("uid");
                    final String sessionId = bundle.getString("sessionId");
                    String nikename = bundle.getString("nickname");
                    int adult = bundle.getInt("adult");
                    Log.i(TAG, "uid: " + uid);
                    Log.i(TAG, "nickname: " + nikename);
                    Log.i(TAG, "adult: " + adult);
                    // A null or empty nickname falls back to the uid, e.g. nickname "" with uid
                    // "123" gives "123".
                    final String nickname = TextUtils.isEmpty(nikename) ? uid : nikename;

                    // The only place a user is created, so isConnected turns true only after a
                    // passed server check.
                    user = new XiaomiOnlineUser(uid, sessionId, nickname, adult);
                    String message = Shared.jsonMessage(Shared.ST_OK, "SignIn success");
                    sendUnityMessage(OnSignInCallback, message);
                    break;
            }
        }
    };

    /**
     * Verifies the SDK session against CP_LOGIN_CHECK_URL on a new thread so the network call
     * stays off the caller's thread. Success goes through the handler; every failure clears user
     * and reports straight from the worker thread.
     */
    private void LoginCheck(final String uid, final String sessionId, final String nickname) {
        Thread sendRequest = new Thread() {
            public void run() {
                try {
                    String url = AceSecurity.CP_LOGIN_CHECK_URL + createLoginURL(uid, sessionId);
                    Log.i(TAG, "LoginCheck uid: " + uid);
                    String result = JsonUtils.executeHttpGet(url);
                    Log.i(TAG, "LoginCheckResult: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        // optInt returns 0 for a missing or non-numeric field, so a reply without
                        // errcode fails the check, and a reply without adult stores 0.
                        int errcode = obj.optInt("errcode");
                        int adult = obj.optInt("adult");
                        Log.i(TAG, "errcode: " + errcode);
                        Log.i(TAG, "adult: " + adult);
                        // Only 200 counts as passed; adult travels with the message and is later
                        // read by VerifyRealName.
                        if (errcode == 200) {
                            Message msg = handler.obtainMessage();
                            msg.what = RETURN_NICKNAME_UID;
                            Bundle bundle = new Bundle();
                            bundle.putString("uid", uid);
                            bundle.putString("sessionId", sessionId);
                            bundle.putString("nickname", nickname);
                            bundle.putInt("adult", adult);
                            msg.obj = bundle;
                            handler.sendMessage(msg);
                        }else{
                            Log.w(TAG, "loginvalidate errcode: " + errcode);
                            user = null;
                            String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, "未通过验证");
                            sendUnityMessage(OnSignInCallback, message);
                        }
                    } else {
                        user = null;
                        String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, "未通过验证");
                        sendUnityMessage(OnSignInCallback, message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    user = null;
                    String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, e.getMessage());
                    sendUnityMessage(OnSignInCallback, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    user = null;
                    String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, e.getMessage());
                    sendUnityMessage(OnSignInCallback, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    user = null;
                    String message = Shared.jsonMessage(Shared.ERROR_SIGN_IN_FAILED, e.getMessage());
                    sendUnityMessage(OnSignInCallback, message);
                }
            }
        };
        sendRequest.start();
    }

    /**
     * Builds the query string with both values URL-encoded as UTF-8; it stays null when either
     * value is null or empty.
     */
    private String createLoginURL(String uid, String sid) throws IOException {
        String params = null;
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
            params = "?session=" + URLEncoder.encode(sid, "utf-8")
                    + "&uid=" + URLEncoder.encode(uid, "utf-8");
        }
        return params;
    }

    @Override
    public void SignOut() {
        // Clears only the local user; the SDK is not called. When no user is stored, nothing is
        // sent to Unity, only a log message.
        if (isConnected()) {
            Log.i(TAG, "onLogout");
            user = null;
            String message = Shared.jsonMessage(Shared.ST_OK, "SignOut success");
            sendUnityMessage(OnSignOutCallback, message);
        }else{
            String message = "Cannot sign out when not signed in.";
            logUnityMessage(message);
        }
    }

    @Override
    public void VerifyRealName() {
        // Maps the stored adult code to a result. For example, a login reply without an adult
        // field stores 0, which falls to the default branch and reports ST_OK.
        final int adult;
        if (user != null) {
            adult = user.getAdult();
        } else {
            // No user is treated like a stored 409 and takes that branch.
            adult = 409;
        }

        String message;
        switch (adult) {
            case 407:
                message = Shared.jsonMessage(Shared.ST_OK, "已成年");
                break;
            case 408:
                message = Shared.jsonMessage(Shared.ERROR_REAL_NAME_SUCCESS_AND_FCM, "未成年");
                break;
            case 409:
                message = Shared.jsonMessage(Shared.ERROR_REAL_NAME_FAILED_AND_RESUME, "无信息");
                break;
            default:
                message = Shared.jsonMessage(Shared.ST_OK, "无信息");
                break;
        }

        sendUnityMessage(OnRealNameCallback, message);
    }

    @Override
    public String GetAccountInfo() {
        return null;
    }

    /**
     * Each account getter here returns null unless bInitial is set and a verified user is stored.
     */
    @Override
    public String GetOpenId() {
        String openId = null;
        if (isConnected() && null != user) {
            openId = user.getUid();
        }

        return openId;
    }

    @Override
    public String GetAccessToken() {
        String accessToken = null;
        if (isConnected() && null != user) {
            accessToken = user.getSessionId();
        }

        return accessToken;
    }

    @Override
    public String GetNickname() {
        String nickname = null;
        if (isConnected() && null != user) {
            nickname = user.getNikename();
        }

        return nickname;
    }

    public String GetEmail(){
        return null;
    }

    @Override
    public void Exit() {
        // With neither activity set, no exit request is made and no callback is sent.
        Activity activity = initUnityPlayerActivity != null ? initUnityPlayerActivity : mainUnityPlayerActivity;
        if (activity != null) {
            MiCommplatform.getInstance().miAppExit(activity, exitListener);
        }
    }

    OnExitListner exitListener = new OnExitListner() {
        @Override
        public void onExit(int code) {
            Log.i(TAG, "exit code: " + code);
            // Only 10001 is reported to Unity; every other code is just logged.
            if (code == 10001) {
                String message = Shared.jsonMessage(Shared.ST_OK, "Exit success");
                sendUnityMessage(OnExitCallback, message);
            }
        }
    };

    @Override
    public void SetRoleData(String rawData){
        // optString turns missing keys into empty strings before trim; unparseable JSON is only
        // printed, with no callback.
        try {
            JSONObject data = new JSONObject(rawData);
            SetRoleData(data.optString("roleid").trim(), data.optString("name").trim(), data.optString("role_level").trim(),
                    data.optString("server").trim(), data.optString("guildname").trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void SetRoleData(String roleId, String roleName, String roleLevel, String zoneId, String partyName){
        // Role data is submitted only while GetOpenId has a value, which requires a verified
        // login; otherwise the call is only logged.
        if (TextUtils.isEmpty(GetOpenId())) {
            Log.i(TAG, "请先登录");
        } else {
            Activity activity = initUnityPlayerActivity != null ? initUnityPlayerActivity : mainUnityPlayerActivity;
            if (activity != null) {
                RoleData roleData = new RoleData();
                roleData.setRoleId(roleId);
                roleData.setRoleName(roleName);
                roleData.setLevel(roleLevel);
                roleData.setZoneId(zoneId);
                MiCommplatform.getInstance().submitRoleData(activity, roleData);
            }
        }

        // Logged whether or not the role data was submitted.
        Log.i(TAG, String.format("roleId: %s, roleName: %s, roleLevel: %s, zoneId: %s, partyName: %s", roleId, roleName, roleLevel, zoneId, partyName));
    }

    /**
     * Builds a fixed sample order with a fresh id and sends it through Pay. The id is a random
     * UUID with its four dashes removed, so 36 characters become 32 hex digits.
     */
    public void PayTest() {
        String uuid = UUID.randomUUID().toString();
        String orderId = uuid.replace("-", "");
        String payData = "";
        try {
            JSONObject data = new JSONObject();
            data.put("cpOrderId", orderId);
            data.put("cpUserInfo", "89;d66f3a70-fa48-41b4-7b66-8fcd1ce7f91b;com.lornerix.oceantradekings.1points;1;PurchaseOK");
            data.put("amount", 1);
            data.put("balance", 0);
            data.put("vip_level", 0);
            data.put("role_level", 1);
            data.put("guildname", "");
            data.put("name", "幺伍幺陆");
            data.put("roleid", "1516");
            data.put("server", "四季财");
            payData = data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // payData stays empty only if building the JSON threw, and then nothing is sent.
        if (!TextUtils.isEmpty(payData)) {
            Pay(payData);
        }
    }
    

    ///////////////////////////////////////////////////////////////////////////
    // MARK: IPayPlat
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void Pay(String rawData) {
        //创建json对象
        try {
            // optString and optInt default missing fields to "" or 0, so an order without amount
            // reaches the SDK with amount 0.
            JSONObject data = new JSONObject(rawData);
            String orderNo = data.optString("cpOrderId").trim();
            String cpUserInfo = data.optString("cpUserInfo").trim();
            int amount = data.optInt("amount");
            Log.i(TAG, "cpOrderId: " + orderNo);
            Log.i(TAG, "cpUserInfo: " + cpUserInfo);
            Log.i(TAG, "amount: " + amount);

            int balance = data.optInt("balance");
            int vip_level= data.optInt("vip_level");
            int role_level= data.optInt("role_level");
            String guildname= data.optString("guildname").trim();
            String name= data.optString("name").trim();
            String roleid= data.optString("roleid").trim();
            String server = data.optString("server").trim();
            Log.i(TAG, "balance: " + balance);
            Log.i(TAG, "vip_level: " + vip_level);
            Log.i(TAG, "role_level: " + role_level);
            Log.i(TAG, "guildname: " + guildname);
            Log.i(TAG, "name: " + name);
            Log.i(TAG, "roleid: " + roleid);
            Log.i(TAG, "server: " + server);

            MiBuyInfo miBuyInfo = new MiBuyInfo();
            miBuyInfo.setCpOrderId(orderNo);
            miBuyInfo.setCpUserInfo(cpUserInfo);
            miBuyInfo.setAmount(amount);

            // Numeric role fields are put into the extra bundle as strings, e.g. vip_level 3
            // becomes "3".
            Bundle bundle = new Bundle();
            bundle.putString("balance", String.valueOf(balance));
            bundle.putString("vip", String.valueOf(vip_level));
            bundle.putString("lv", String.valueOf(role_level));
            bundle.putString("partyName", guildname);
            bundle.putString("roleName", name);
            bundle.putString("roleId", roleid);
            bundle.putString("serverName", server);
            miBuyInfo.setExtraInfo(bundle);

            // Stored before the activity check, so GetOrderNo returns this id even when no payment
            // UI is launched.
            mOrderNo = orderNo;
            Activity activity = initUnityPlayerActivity != null ? initUnityPlayerActivity : mainUnityPlayerActivity;
            if (activity != null) {
                // The outcome arrives later through payResultListener; with neither activity set,
                // no callback is sent.
                MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, payResultListener);
            }
        } catch (JSONException e) {
            // Both catch blocks report ERROR_PAY_FAILED with the exception text instead of
            // launching a payment.
            e.printStackTrace();
            String message = Shared.jsonMessage(Shared.ERROR_PAY_FAILED, e.getMessage());
            sendUnityMessage(OnPayCallback, message);
        } catch (Exception e) {
            e.printStackTrace();
            String message = Shared.jsonMessage(Shared.ERROR_PAY_FAILED, e.getMessage());
            sendUnityMessage(OnPayCallback, message);
        }
    }

    @Override
    public String GetOrderNo() {
        return mOrderNo;
    }

    /**
     * Maps SDK pay codes to Unity results: 0 is success, -12 and -18004 both count as cancel, and
     * every other code, listed or not, reports ERROR_PAY_FAILED with its own text.
     */
    OnPayProcessListener payResultListener = new OnPayProcessListener() {
        @Override
        public void finishPayProcess(int code) {
            Log.i(TAG, "pay code: " + code);
            if(code == 0){//购买成功
                String message = Shared.jsonMessage(Shared.ST_OK, "购买成功");
                sendUnityMessage(OnPayCallback, message);
            } else if (code == -12 || code == -18004) {
                String message = Shared.jsonMessage(Shared.ERROR_PAY_CANCELED, "取消购买");
                sendUnityMessage(OnPayCallback, message);
            } else if(code == -18003) {
                String message = Shared.jsonMessage(Shared.ERROR_PAY_FAILED, "购买失败");
                sendUnityMessage(OnPayCallback, message);
            } else if(code == -18006) {
                String message = Shared.jsonMessage(Shared.ERROR_PAY_FAILED, "正在执行，不要重复操作");
                sendUnityMessage(OnPayCallback, message);
            } else if(code == -102) {
                String message = Shared.jsonMessage(Shared.ERROR_PAY_FAILED, "您还没有登录，请先登录");
                sendUnityMessage(OnPayCallback, message);
            } else {
                String message = Shared.jsonMessage(Shared.ERROR_PAY_FAILED, "Pay unknown");
                sendUnityMessage(OnPayCallback, message);
            }
        }
    };

    ////////////////////////////////////////////////////////////////////////
    //
    // INTERNAL HELPER METHODS
    //
    ////////////////////////////////////////////////////////////////////////

    private boolean isConnected() {
        // True only after oCreate and a server-verified login, until SignOut or a login failure
        // other than cancel clears user.
        return bInitial && user != null;
    }
}
