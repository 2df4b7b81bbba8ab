/*
 * Stand-in for the Xiaomi game-center SDK's account record (the SDK is not rebuilt here).
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid;
    private final String sessionId;
    private final String nikename;

    public MiAccountInfo(String uid, String sessionId, String nikename) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.nikename = nikename;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNikename() {
        return nikename;
    }

    @Override
    public String toString() {
        return "uid=" + uid + ", sessionId=" + sessionId + ", nikename=" + nikename;
    }
}
