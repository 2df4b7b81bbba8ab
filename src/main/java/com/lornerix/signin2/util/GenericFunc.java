/*
 * Collects device and app details from android.os.Build, the default Locale and the
 * PackageManager, and packs them into one JSON string. getDeviceInfo calls the other three helpers
 * and adds the OS release. No state is shared, so the helpers can be called alone and in any
 * order.
 */
package com.lornerix.signin2.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GenericFunc {

    /**
     * 获取手机相关信息
     */
    public static String getMobilePhoneInfo() {
        String[] infs = new String[4];
        infs[0] = android.os.Build.MANUFACTURER;
        infs[1] = android.os.Build.BRAND;
        infs[2] = android.os.Build.PRODUCT;
        infs[3] = android.os.Build.MODEL;
        // The set drops repeated values, so a manufacturer and brand that are both "X" give "X"
        // once. The builder, not the set, holds the output, so the first-seen order is kept.
        Set<String> strSet = new HashSet<String>();
        StringBuilder builder = new StringBuilder();
        for (String str : infs) {
            if (!strSet.contains(str)) {
                strSet.add(str);
                // The space goes only between entries, so the result never starts or ends with a
                // space.
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(str);
            }
        }
        return builder.toString();
    }

    /**
     * 获取HTTP请求的User-Agent
     */
    public static String getUserAgent() {
        String version = "Android " + android.os.Build.VERSION.RELEASE;
        Locale locale = Locale.getDefault();
        // Language and country are joined by an underscore, e.g. "zh_CN". An empty country leaves
        // a trailing underscore, as in "zh_".
        String language = locale.getLanguage() + "_" + locale.getCountry();
        String model = Build.MODEL;
        String buildVersion = "Build/" + Build.ID;
        return version + "; " + language + "; " + model + "; " + buildVersion;
    }

    /**
     * 获取 app version
     *
     * @param context the context of application
     * @return app version
     */
    public static String getVersionName(final Context context) {
        // This stays null when the package lookup throws, so callers can receive null.
        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDeviceInfo(Context context) {
        /**
         * { "device": "HUAWEI TAG-AL00",
         *   "user_agent": "Android 7.0; zh_CN; TAG-AL00; Build/HuaweiTAG-AL00",
         *   "app_version": "1.0.99",
         *   "os_version": "7.0"
         *     }
         */
        String device = getMobilePhoneInfo();
        String user_agent = getUserAgent();
        String app_version = getVersionName(context);
        String os_version = android.os.Build.VERSION.RELEASE;

        try {
            JSONObject json = new JSONObject();
            json.put("device", device);
            json.put("user_agent", user_agent);
            // With org.json, putting a null value removes the key, so a failed version lookup
            // leaves "app_version" out of the JSON.
            json.put("app_version", app_version);
            json.put("os_version", os_version);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback is the plain device string, so callers may get either JSON or a
            // non-JSON string.
            return device;
        }
    }
}
