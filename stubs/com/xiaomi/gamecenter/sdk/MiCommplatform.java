// Stand-in for the Xiaomi game-centre SDK (a sign-in service, not rebuilt): login and exit answer
// on the main looper with the codes below, which a test may set; user consent is only recorded.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static int loginCode = 0;
    public static int exitCode = 10001;
    public static boolean userAgreed;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginCode;
        final MiAccountInfo account = code == 0 ? new MiAccountInfo(activity.getPackageName()) : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.finishLoginProcess(code, account));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitCode;
        new Handler(Looper.getMainLooper()).post(() -> listener.onExit(code));
    }
}
