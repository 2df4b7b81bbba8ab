/*
 * Declares platform calls for role data as JSON, real-name verification and a channel ID.
 */
package com.lornerix.signin2;

public interface IPlat {
    void SetRoleData(String json);

    boolean OpenRealName();

    void VerifyRealName();

    String GetChannelId();
}
