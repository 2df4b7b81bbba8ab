/*
 * Holds fixed configuration for the sign-in layer as static constants and getters: a FileProvider
 * authority, a server login-check URL, several key getters and an APK signature string.
 */
package com.lornerix.signin2;

public class AceSecurity {

    public static final String APP_AUTHORITIES = "com.lornerix.oceantradekings.mi.mi_fileprovider"; // FileProvider Authorities
    public static final String CP_LOGIN_CHECK_URL = System.getProperty("cp.login.check.url", "http://203.0.113.10:8006/server_http/xiaomi_login_check"); // CP服务器登录URL

    public static String getAppsflyerDevKey() { return ""; }

    public static String getWifikeyMd5Key()
    {
        return "";
    }

    public static String getWifikeyAesKey()
    {
        return "";
    }

    public static String getWifikeyAesIV()
    {
        return "";
    }

    public static String getApkSignature() { return "77166e43f62a566aafa3df5895c06bad"; }
}
