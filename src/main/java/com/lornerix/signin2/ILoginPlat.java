/*
 * Declares sign-in and sign-out plus getters for the signed-in account's identity and token.
 */
package com.lornerix.signin2;

public interface ILoginPlat {
    void SignIn();

    void SignOut();

    String GetNickname();

    String GetAccountInfo();

    String GetOpenId();

    String GetAccessToken();
}
