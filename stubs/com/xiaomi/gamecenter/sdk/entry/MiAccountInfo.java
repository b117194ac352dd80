// Stand-in for the Xiaomi game-centre SDK's signed-in account (see MiCommplatform): a local
// account named after the app, with a new session id for each sign-in.
package com.xiaomi.gamecenter.sdk.entry;

import java.util.UUID;

public class MiAccountInfo {

    private final String uid;
    private final String sessionId = UUID.randomUUID().toString();

    public MiAccountInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
