/*
 * Stand-in for the QQ share service (a social sign-in and share service, not rebuilt here); the
 * project's code names none of its classes, so these names are the project's own. It answers each
 * request from the request itself: a failure when the request lacks what its req_type needs
 * (targetUrl for 1, the imageUrl list for 3, imageLocalUrl for 5), success otherwise. It logs
 * every request under the tag "QQShareService".
 */
package com.lornerix.signin2.standin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class QQShareService {
    public static final String TAG = "QQShareService";

    public interface Listener {
        void onComplete();

        void onCancel();

        void onError(String message);
    }

    public static void shareToQQ(Activity activity, Bundle params, Listener listener) {
        answer("shareToQQ", params, listener);
    }

    public static void shareToQzone(Activity activity, Bundle params, Listener listener) {
        answer("shareToQzone", params, listener);
    }

    public static void publishToQzone(Activity activity, Bundle params, Listener listener) {
        answer("publishToQzone", params, listener);
    }

    private static void answer(String call, Bundle params, Listener listener) {
        Log.i(TAG, call + " " + params);
        int type = params.getInt("req_type");
        String missing = null;
        if (type == 1 && TextUtils.isEmpty(params.getString("targetUrl"))) {
            missing = "targetUrl";
        } else if (type == 3) {
            List<String> images = params.getStringArrayList("imageUrl");
            if (images == null || images.isEmpty()) {
                missing = "imageUrl";
            }
        } else if (type == 5 && TextUtils.isEmpty(params.getString("imageLocalUrl"))) {
            missing = "imageLocalUrl";
        }
        if (missing == null) {
            listener.onComplete();
        } else {
            listener.onError("missing " + missing);
        }
    }
}
