/*
 * Installs process-wide defaults on HttpsURLConnection. The hostname verifier passes only names
 * that match an allow list and that the platform verifier also accepts. The SSL socket factory's
 * trust manager hands server chain checks to the platform's default X509 trust manager.
 * allowAllSSL must run before a connection is created for these defaults to apply, and JsonUtils
 * calls it before each HTTPS request. The platform trust manager is looked up lazily, once, and
 * then cached.
 */
package com.lornerix.signin2.util;

import android.text.TextUtils;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HTTPSTrustManager implements X509TrustManager {
    /**
     * Created on the first allowAllSSL call and reused by every later call, so all contexts share
     * one HTTPSTrustManager.
     */
    private static TrustManager[] trustManagers;
    /**
     * An empty array, so no acceptable client-certificate issuers are advertised.
     */
    private static final X509Certificate[] _AcceptedIssuers = new
            X509Certificate[]{};

    // Platform verifier, captured before it is replaced, to check the certificate against the host name
    private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Filled only inside the synchronized getDefaultTrustManager, which keeps it to a single
     * lookup.
     */
    private static X509TrustManager defaultTrustManager;

    /**
     * The verifier matches these entries by substring. A short entry such as "studio.example"
     * therefore admits any host name that contains it, like "cdn.studio.example".
     */
    private static String[] VERIFY_HOST_NAME_ARRAY = new String[]{"api.weixin.qq.com",
            "api.e.qq.com",    //gdt
            "szmg.qq.com", "ysdk.qq.com", "qq.com",    //tencent
            "usrsys.vivo.com.cn", "pay.vivo.com.cn", "st-onlinegame.vivo.com.cn", "usrsysjoint.vivo.com.cn", "vivo.com.cn", "vivo.com", //vivo
            "openapi.360.cn",    //360
            "graph.facebook.com",    //facebook
            "cdp.cloud.unity3d.com", "config.uca.cloud.unity3d.com", "perf-events.cloud.unity3d.com", "unity3d.com",    //unity
            "id.gionee.com",    //Gionee
            "open.wifi.com",
            "serversea.studio.example", "forward.studio.example", "seadata.studio.example", "lists.hhby.studio.example", "list01.hhby.studio.example",
            "wificht.oceanking.studio.example", "wifien.oceanking.studio.example", "wifide-oceanking.studio.example", "ocean.studio.example",
            "flash.studio.example", "www.gameportal.example", "bucket.gameportal.example", "attach.gameportal.example",
            "m.gameportal.example", "apiaxq.studio.example", "api.sea.studio.example", "gameres.studio.example",
            "www.studio.example", "studio.example", "gameportal.example",
            "toblog.ctobsnssdk.com", "tobapplog.ctobsnssdk.com",
            "conversions.appsflyer.com", "launches.appsflyer.com", "attr.appsflyer.com", "gcdsdk.appsflyer.com", "inapps.appsflyer.com",    //appsflyer
            "oauth-api.cloud.huawei.com", "oauth-api-at.cloud.huawei.com", "jos-open-api.cloud.huawei.com", "huawei.com",    //huawei
            "ctmaster.d.cn", "ngsdk.d.cn", "d.cn", //d.cn
            "lygame.qidian.com", "qidian.com",    //qidian
            "myqcloud.com",
            "iopen.game.oppomobile.com", "oppomobile.com",    //oppo
    };

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return _AcceptedIssuers;
    }

    /**
     * Each call builds a new verifier and a new SSLContext and sets them as the JVM-wide defaults.
     * They apply to every HttpsURLConnection created afterwards in the process, not just the
     * caller's.
     */
    public static void allowAllSSL() {

        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // A null or empty host name is rejected before any list lookup.
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                } else {
                    // The first entry found inside the host name decides. Even then, the platform
                    // verifier must still accept the session's certificate for that host name.
                    for (String host : VERIFY_HOST_NAME_ARRAY) {
                        if (hostname.contains(host)) return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
                    }
                    return Arrays.asList(VERIFY_HOST_NAME_ARRAY).contains(hostname)
                            && DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
                }
            }
        });
        SSLContext localSSLContext = null;
        // Only the first call creates the array. Later calls pass the same trust manager to their
        // new SSLContext.
        if (trustManagers == null) {
            trustManagers = new TrustManager[]{
                    new HTTPSTrustManager()
            };
        }
        // If getInstance or init fails, the exception is only printed and localSSLContext stays
        // null. The getSocketFactory call below then throws a NullPointerException to the caller.
        try {
            localSSLContext = SSLContext.getInstance("TLS");
            localSSLContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(localSSLContext.getSocketFactory());
    }

    // Trust manager of the platform, backed by the system certificate store
    private static synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
        if (defaultTrustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        defaultTrustManager = (X509TrustManager) manager;
                        break;
                    }
                }
            } catch (NoSuchAlgorithmException | KeyStoreException e) {
                // Setup failures are rethrown as CertificateException, so checkServerTrusted
                // reports them as a failed chain check, which aborts the handshake.
                throw new CertificateException(e);
            }
            if (defaultTrustManager == null) {
                throw new CertificateException("No default X509TrustManager");
            }
        }
        return defaultTrustManager;
    }

    /**
     * Client chains are accepted without any check. This manager is installed only in the socket
     * factory used by outgoing HttpsURLConnection requests, where the server presents its chain.
     */
    @Override
    public void checkClientTrusted(
            X509Certificate[] chain,
            String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(
            X509Certificate[] chain,
            String authType) throws CertificateException {
        // The server chain passes only if the platform trust manager accepts it. Otherwise its
        // CertificateException propagates and the connection fails.
        getDefaultTrustManager().checkServerTrusted(chain, authType);
    }
}
