/*
 * At process start, calls XiaomiHelpers.oCreate with the app id and key resources, which enables
 * SignIn.
 */
package com.lornerix.signin2;

import androidx.multidex.MultiDexApplication;

public class XiaomiOnlineApplication extends MultiDexApplication {
    public static final String TAG = "XiaomiHelpers";

    @Override
    public void onCreate() {
        super.onCreate();
        XiaomiHelpers.oCreate(this, getString(R.string.xiaomi_app_id), getString(R.string.xiaomi_app_key), 0);
    }
}
