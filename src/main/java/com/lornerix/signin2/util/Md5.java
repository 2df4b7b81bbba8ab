/*
 * Computes MD5 digests of strings or byte arrays as 32 uppercase hex characters. Each instance
 * owns one MessageDigest, which digest() resets after every call. MessageDigest is not
 * thread-safe, so one instance should not be used from several threads at once.
 */
package com.lornerix.signin2.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    private MessageDigest md5;

    public Md5() {
        try {
            // If MD5 is unavailable, md5 stays null and every later getMd5 call throws
            // NullPointerException.
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public String getMd5(String txt) {
        try {
            // Strings are hashed as UTF-8 bytes, so equal text gives equal digests on every
            // platform.
            return getMd5(txt.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public String getMd5(byte[] bytes) {
        return byte2hex(md5.digest(bytes));
    }

    private String byte2hex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        String tmp = null;
        for (byte b : bytes) {
            // Masking with 0xFF makes the byte unsigned, so byte -1 becomes 255 and prints "ff".
            // Values below 16 give one digit, such as "a", which is padded to "0a" below.
            tmp = Integer.toHexString(b & 0XFF);
            if (tmp.length() == 1) {
                sb = sb.append("0").append(tmp);
            } else {
                sb = sb.append(tmp);
            }
        }
        return sb.toString().toUpperCase();
    }
}
