/*
 * Blocking GET and POST helpers built on HttpURLConnection and HttpsURLConnection, each with
 * 5-second connect and read timeouts. The HTTPS methods first call HTTPSTrustManager.allowAllSSL
 * so the JVM-wide verifier and socket factory exist before the connection is opened; the plain
 * HTTP methods skip that step. Every method reads the body only on status 200, logs the status and
 * body under TAG, and disconnects before returning. They run on the calling thread, so on Android
 * they must be called off the main thread, where network access throws
 * NetworkOnMainThreadException.
 */
package com.lornerix.signin2.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * Returns the JSONObject from the last response line that parses on its own. For a body
     * "{"a":1}\n{"b":2}" the result is {"b":2}. A JSON body spread over several lines fails line
     * by line and gives null, as does any status other than 200.
     */
    public static JSONObject initSSLWithHttpClient(String address) throws IOException {
        HTTPSTrustManager.allowAllSSL();
        // trim strips surrounding whitespace from the URL. A null address throws
        // NullPointerException here.
        URL url = new URL(address.trim());
        // The cast requires an https URL. An http address throws ClassCastException.
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
        httpsURLConnection.setConnectTimeout(5000);
        httpsURLConnection.setReadTimeout(5000);

        // For a GET, this first call connects, sends the request and reads the status line. A
        // timeout surfaces here as an IOException.
        int code = httpsURLConnection.getResponseCode();
        Log.d(TAG, String.valueOf(code));

        JSONObject jsonObj = null;
        if (code == HttpsURLConnection.HTTP_OK) {
            InputStream inputStream = httpsURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
                // A line that is not a complete JSON object only prints a stack trace. jsonObj
                // keeps the last line that did parse.
                try {
                    jsonObj = new JSONObject(line);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, result.toString());
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        }
        httpsURLConnection.disconnect();
        return jsonObj;
    }

    /**
     * Returns the raw body bytes, so binary content survives intact. The body is read in 4096-byte
     * chunks into a growing buffer. A 200 reply with an empty body gives a zero-length array,
     * while any other status gives null.
     */
    public static byte[] httpsGetData(String address) throws IOException {
        HTTPSTrustManager.allowAllSSL();
        URL url = new URL(address.trim());
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
        httpsURLConnection.setConnectTimeout(5000);
        httpsURLConnection.setReadTimeout(5000);

        int code = httpsURLConnection.getResponseCode();
        Log.d(TAG, String.valueOf(code));

        byte[] rawData = null;
        if (code == HttpsURLConnection.HTTP_OK) {
            InputStream inputStream = httpsURLConnection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[4096];
            while (-1 != (len = inputStream.read(buffer))) {
                bos.write(buffer, 0, len);
            }
            rawData = bos.toByteArray();
            Log.d(TAG, "rawData.length: " + rawData.length);
            inputStream.close();
        }
        httpsURLConnection.disconnect();
        return rawData;
    }

    /**
     * Plain HTTP GET that returns the last line that parses as a JSON object. If no line parses,
     * or the status is not 200, it returns "". The full body is only logged.
     */
    public static String initHttpClient(String address) throws IOException {
        URL url = new URL(address.trim());
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setReadTimeout(5000);

        int code = httpURLConnection.getResponseCode();
        Log.d(TAG, String.valueOf(code));

        String result = "";
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder result1 = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result1.append(line);
                try {
                    // The parsed object is discarded; parsing only decides whether this line
                    // becomes the result.
                    new JSONObject(line);
                    result = line;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, result1.toString());
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        }
        httpURLConnection.disconnect();
        return result;
    }

    /**
     * Returns the whole body with its line breaks removed, because readLine drops terminators and
     * the lines are appended directly. Returns "" on any status other than 200.
     */
    public static String executeHttpGet(String address) throws IOException {
        URL url = new URL(address.trim());
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setReadTimeout(5000);

        int code = httpURLConnection.getResponseCode();
        Log.d(TAG, String.valueOf(code));

        String result = "";
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder result1 = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result1.append(line);
            }
            result = result1.toString();
            Log.d(TAG, result);
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        }
        httpURLConnection.disconnect();
        return result;
    }

    /**
     * Form POST over plain HTTP. data must already be URL-encoded, and a null data throws
     * NullPointerException before the connection opens.
     */
    public static String httpPostForm(String address, String data, String Authorization) throws IOException {
        URL url = new URL(address.trim());
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(5000);
        httpURLConnection.setReadTimeout(5000);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Content-Length counts UTF-8 bytes, not characters. For example, "n=é" is 3 characters
        // but 4 bytes.
        httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.getBytes("utf-8").length));
        // The Authorization header is sent only when the value is non-null and non-empty, and it
        // is passed exactly as given.
        if (!TextUtils.isEmpty(Authorization)) {
            httpURLConnection.setRequestProperty("Authorization", Authorization);
        }
        httpURLConnection.setDoInput(true);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);

        // The body must be fully written and the stream closed before getResponseCode, which then
        // reads the reply.
        OutputStream outputStream = httpURLConnection.getOutputStream();
        outputStream.write(data.getBytes("utf-8"));
        outputStream.close();

        int code = httpURLConnection.getResponseCode();
        Log.d(TAG, String.valueOf(code));

        String result = "";
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder result1 = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result1.append(line);
            }
            result = result1.toString();
            Log.d(TAG, result);
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        }
        httpURLConnection.disconnect();
        return result;
    }

    /**
     * Form-encoded variant of executeHttpsPost.
     */
    public static String httpsPostForm(String address, String data, String Authorization) throws IOException {
        return executeHttpsPost(address, data, "application/x-www-form-urlencoded", Authorization);
    }

    /**
     * JSON variant of executeHttpsPost; data should already be serialized JSON text.
     */
    public static String httpsPostJson(String address, String data, String Authorization) throws IOException {
        return executeHttpsPost(address, data, "application/json", Authorization);
    }

    /**
     * Works like httpPostForm but over HTTPS with a caller-chosen Content-Type, and calls
     * allowAllSSL first. It returns the whole body joined without line breaks, or "" when the
     * status is not 200.
     */
    public static String executeHttpsPost(String address, String data, String Content_Type, String Authorization) throws IOException {
        HTTPSTrustManager.allowAllSSL();
        URL url = new URL(address.trim());
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
        httpsURLConnection.setConnectTimeout(5000);
        httpsURLConnection.setReadTimeout(5000);
        httpsURLConnection.setRequestMethod("POST");
        httpsURLConnection.setRequestProperty("Content-Type", Content_Type);
        httpsURLConnection.setRequestProperty("Content-Length", String.valueOf(data.getBytes("utf-8").length));
        if (!TextUtils.isEmpty(Authorization)) {
            httpsURLConnection.setRequestProperty("Authorization", Authorization);
        }
        httpsURLConnection.setDoInput(true);
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setUseCaches(false);

        OutputStream outputStream = httpsURLConnection.getOutputStream();
        outputStream.write(data.getBytes("utf-8"));
        outputStream.close();

        int code = httpsURLConnection.getResponseCode();
        Log.d(TAG, String.valueOf(code));

        String result = "";
        if (code == HttpsURLConnection.HTTP_OK) {
            InputStream inputStream = httpsURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder result1 = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                result1.append(line);
                // This parse only logs lines that are not JSON objects. result holds the full body
                // whether or not parsing succeeds.
                try {
                    new JSONObject(line);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result = result1.toString();
            Log.d(TAG, result);
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        }
        httpsURLConnection.disconnect();
        return result;
    }
}
