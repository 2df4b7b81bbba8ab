/*
 * Holds one verified login: uid, session id, nickname and the adult code from the server check.
 * XiaomiHelpers builds it in its handler, reads uid, session and nickname for its account getters,
 * and reads adult for VerifyRealName.
 */
package com.lornerix.signin2;

public class XiaomiOnlineUser {
    private String uid;
    private String sessionId;
    private String nikename;
    private int adult;

    public XiaomiOnlineUser(String uid, String sessionId, String nikename, int adult) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.nikename = nikename;
        this.adult = adult;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public int getAdult() {
        return adult;
    }

    public void setAdult(int adult) {
        this.adult = adult;
    }
}
