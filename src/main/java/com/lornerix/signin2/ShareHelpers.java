/*
 * Singleton fragment that builds share requests as parameter Bundles and hands them to background
 * threads. Start creates the instance and attaches it to Unity's current activity, while oCreate
 * records an activity that takes priority over that one. Image methods return early when the file
 * is missing, and the QZone variants wrap image URLs in a string list.
 */
package com.lornerix.signin2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lornerix.signin2.standin.QQShareService;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;

public class ShareHelpers extends PlatHelpers implements IShare {
    /**
     * Shared by getInstance and Start; stays null until the first getInstance call.
     */
    public static ShareHelpers Instance = null;

    public static final String TAG = "ShareHelpers";
    public static final int PLATFORM_ID_QQ = 1;
    public static final int PLATFORM_ID_WX = 2;

    /**
     * Captured from UnityPlayer.currentActivity in Start and used only when
     * initUnityPlayerActivity is null.
     */
    private static Activity mainUnityPlayerActivity;
    private static Activity initUnityPlayerActivity;

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized ShareHelpers getInstance() {
        if(Instance == null) {
            Instance = new ShareHelpers();
        }
        return Instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this fragment instance when the activity is re-created, so the static
        // Instance and the attached fragment stay the same object.
        this.setRetainInstance(true);
    }

    public static void Start() {
        ShareHelpers helpers = ShareHelpers.getInstance();
        mainUnityPlayerActivity = UnityPlayer.currentActivity;
        // Attaches the singleton under the tag ShareHelpers, so UnityPlayer.currentActivity must
        // be non-null here or this line throws.
        mainUnityPlayerActivity.getFragmentManager().beginTransaction().add(helpers,TAG).commit();

        helpers.buildShareApiClient();
    }

    public static void oCreate(Activity activity, String app_id_qq, String app_id_wx, int platformsMask) {
        // Only the activity is kept, and it wins over the Start activity in getImageUrl and in the
        // share threads.
        initUnityPlayerActivity = activity;

        Log.i(TAG, "init: " + platformsMask);
    }

    @Override
    public String GetUnityObjectName() {
        return "Xiaomi";
    }

    QQShareService.Listener shareListener = new QQShareService.Listener() {
        @Override
        public void onComplete() {
            sendUnityMessage(OnShareCallback, Shared.jsonMessage(Shared.ST_OK, "Share success"));
        }

        @Override
        public void onCancel() {
            sendUnityMessage(OnShareCallback, Shared.jsonMessage(Shared.ERROR_SHARE_CANCELED, "Share canceled"));
        }

        @Override
        public void onError(String message) {
            sendUnityMessage(OnShareCallback, Shared.jsonMessage(Shared.ERROR_SHARE_FAILED, message));
        }
    };

    private void buildShareApiClient()
    {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    public boolean IsAppInstalled(int platform)
    {
        return false;
    }

    @Override
    public void ShareLinkURLToQQ(String appUrl, String msg, String title) {
        final Bundle params = new Bundle();
        // Note the swap: msg is stored under title, and title under summary.
        params.putInt("req_type", 1);
        params.putString("targetUrl", appUrl);
        params.putString("title", msg);
        params.putString("summary", title);
        String imageUrl = getImageUrl();
        // getImageUrl returns null when no activity is known, and in that case the image key is
        // left out.
        if (!TextUtils.isEmpty(imageUrl)) {
            params.putString("imageUrl", imageUrl);
        }
        doShareToQQ(params);
    }

    @Override
    public void ShareImageToQQ(String imagePath, String msg, String title) {
        // Image shares stop here with only a logged warning, and nothing is reported back to
        // Unity.
        if (!new File(imagePath).exists()) {
            Log.w(TAG, "file not exists: " + imagePath);
            return;
        }

        final Bundle params = new Bundle();
        // Uses a different request type from the link share and passes the local path instead of a
        // URL.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("title", msg);
        params.putString("summary", title);
        doShareToQQ(params);
    }

    @Override
    public void ShareLinkURLToFB(String appUrl, String msg, String title) {
    }

    @Override
    public void ShareLinkURLToMessenger(String appUrl, String msg, String title) {
    }

    @Override
    public void ShareLinkURLToWX(String appUrl, String msg, String title) {
    }

    @Override
    public void ShareLinkURLToWXTimeLine(String appUrl, String msg, String title) {
    }

    @Override
    public void ShareLinkURLToQZone(String appUrl, String msg, String title)
    {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("targetUrl", appUrl);
        params.putString("title", msg);
        params.putString("summary", title);
        String imageUrl = getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // Unlike ShareLinkURLToQQ, the image URL is stored as a one-element string list under
            // the same key.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(imageUrl);
            params.putStringArrayList("imageUrl", arrayList);
        }
        doShareToQzone(params);
    }

    @Override
    public void ShareImageToWX(String imagePath, String msg, String title) {

    }

    @Override
    public void ShareImageToWXTimeLine(String imagePath, String msg, String title) {

    }

    @Override
    public void ShareImageToFB(String imagePath, String msg, String title) {

    }

    @Override
    public void ShareImageToMessenger(String imagePath, String msg, String title) {

    }

    @Override
    public void ShareImageToQZone(String imagePath, String msg, String title) {
        if (!new File(imagePath).exists()) {
            Log.w(TAG, "file not exists: " + imagePath);
            return;
        }

        final Bundle params = new Bundle();
        // Only title is sent, under summary, and the path goes in as a one-element list.
        params.putInt("req_type", 3);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(imagePath);
        params.putStringArrayList("imageUrl", arrayList);
        params.putString("summary", title);
        doPublishToQzone(params);
    }

    private String getImageUrl() {
        // Uses the same preference as the share threads: the oCreate activity first, otherwise the
        // Start one.
        Activity activity = initUnityPlayerActivity != null ? initUnityPlayerActivity : mainUnityPlayerActivity;
        if (activity != null) {
            return activity.getResources().getString(R.string.connect_qq_imageUrl);
        }

        return null;
    }

    private void doShareToQQ(final Bundle params) {
        // Starts a new thread on each call, so the share method returns at once.
        new Thread(){
            @Override
            public void run() {

                // The static fields are read when the thread runs, not when the share was
                // requested.
                Activity activity = initUnityPlayerActivity;
                if (initUnityPlayerActivity == null) {
                    activity = mainUnityPlayerActivity;
                }
                if (activity != null) {
                    QQShareService.shareToQQ(activity, params, shareListener);
                }
            }
        }.start();
    }

    private void doShareToQzone(final Bundle params) {
        new Thread(){
            @Override
            public void run() {
                Activity activity = initUnityPlayerActivity;
                if (initUnityPlayerActivity == null) {
                    activity = mainUnityPlayerActivity;
                }
                if (activity != null) {
                    QQShareService.shareToQzone(activity, params, shareListener);
                }
            }
        }.start();
    }

    private void doPublishToQzone(final Bundle params) {
        new Thread(){
            @Override
            public void run() {
                Activity activity = initUnityPlayerActivity;
                if (initUnityPlayerActivity == null) {
                    activity = mainUnityPlayerActivity;
                }
                if (activity != null) {
                    QQShareService.publishToQzone(activity, params, shareListener);
                }
            }
        }.start();
    }
}
