// Stand-in for the JD ad SDK's logger (an ad service's internals, not rebuilt): a report is
// logged, and the last one is held.
package com.jd.ad.sdk.log;

import android.util.Log;

public class Logger {

    public static final int TYPE_ERROR = 1;
    public static final int LEVEL_ERROR = 1;

    public static int lastCode;
    public static String lastMessage;

    public static void report(int type, int level, int code, String message) {
        lastCode = code;
        lastMessage = message;
        Log.e("JdLogger", code + ": " + message);
    }
}
