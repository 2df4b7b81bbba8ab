/*
 * Declares the sharing contract that ShareHelpers implements: six link methods take an app URL and
 * six image methods take an image path, and every one also takes a message and a title.
 */
package com.lornerix.signin2;

public interface IShare {

    // 分享链接

    void ShareLinkURLToQZone(String appUrl, String msg, String title);

    void ShareLinkURLToWXTimeLine(String appUrl, String msg, String title);

    void ShareLinkURLToFB(String appUrl, String msg, String title);

    void ShareLinkURLToMessenger(String appUrl, String msg, String title);

    void ShareLinkURLToQQ(String appUrl, String msg, String title);

    void ShareLinkURLToWX(String appUrl, String msg, String title);

    // 分享图片

    void ShareImageToFB(String imagePath, String msg, String title);

    void ShareImageToMessenger(String imagePath, String msg, String title);

    void ShareImageToWX(String imagePath, String msg, String title);

    void ShareImageToWXTimeLine(String imagePath, String msg, String title);

    /**
     * ShareHelpers returns early, without sharing, when imagePath names no existing file.
     */
    void ShareImageToQQ(String imagePath, String msg, String title);

    void ShareImageToQZone(String imagePath, String msg, String title);
}
