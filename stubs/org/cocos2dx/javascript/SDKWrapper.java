// Stand-in for the Cocos2d-x template's SDKWrapper (a host part, not rebuilt): there are no SDKs
// to hand on to, so each call is logged under the tag below.
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

/**
 * Nothing is forwarded: each method only logs its own name at debug level under TAG, showing which
 * lifecycle calls arrived and in what order.
 */
public class SDKWrapper {

    public static final String TAG = "SDKWrapper";
    private static final SDKWrapper INSTANCE = new SDKWrapper();

    public static SDKWrapper getInstance() {
        return INSTANCE;
    }

    private void log(String call) {
        Log.d(TAG, call);
    }

    public void init(Context context) { log("init"); }

    public void setGLSurfaceView(GLSurfaceView view, Context context) { log("setGLSurfaceView"); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) { log("onActivityResult"); }

    public void onBackPressed() { log("onBackPressed"); }

    public void onConfigurationChanged(Configuration newConfig) { log("onConfigurationChanged"); }

    public void onDestroy() { log("onDestroy"); }

    public void onNewIntent(Intent intent) { log("onNewIntent"); }

    public void onPause() { log("onPause"); }

    public void onRestart() { log("onRestart"); }

    public void onRestoreInstanceState(Bundle savedInstanceState) { log("onRestoreInstanceState"); }

    public void onResume() { log("onResume"); }

    public void onSaveInstanceState(Bundle outState) { log("onSaveInstanceState"); }

    public void onStart() { log("onStart"); }

    public void onStop() { log("onStop"); }
}
