// Stand-in for the Cocos2d-x JS bridge (a host, not rebuilt): there is no JS engine, so each
// script line is logged under the tag below, where runs and tests read what the game was told.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "JsBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
