/*
 * Hosts a Cocos2d-x game on Xiaomi's platform: static methods called from JavaScript reach native
 * login, vibration, exit and document screens through the shared static activity, and results go
 * back by evaluating cc.NativeBridge calls on the GL thread. onCreate of the task-root instance
 * schedules initCheck one second later; it records user consent with MiCommplatform and runs
 * initSdk. initSdk adds splash and native-express layouts to the frame, reports initComplete to JS
 * and starts the MiMo ad SDK, which hands the containers to AdManager once its config succeeds.
 * Lifecycle events are forwarded to SDKWrapper. A permission path asks for storage and phone-state
 * access behind an explanatory dialog, then logs in.
 */
package com.mt.fancyblock.mi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.mt.fancyblock.mi.MyApplication;
import com.mt.fancyblock.mi.R;
import com.mt.fancyblock.mi.dialog.PrivacyPolicyActivity;
import com.mt.fancyblock.mi.dialog.TermsActivity;
import com.mt.fancyblock.mi.util.AdManager;
import com.mt.fancyblock.mi.util.SharedPreferencesUtils;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import per.goweii.anylayer.b_2;
import per.goweii.anypermission.c_2;
import per.goweii.anypermission.d_2;
import per.goweii.anypermission.e_2;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Set when requestPermissionNew builds a requester, so onActivityResult can pass request codes
     * to it; null until then.
     */
    private e_2 mRuntimeRequester;
    /**
     * Set only by a login result code of 0; after that, login() skips the Xiaomi dialog and
     * reports success to JS straight away.
     */
    private boolean hasLogin = false;
    /**
     * Guards initComplete so the JS initComplete callback is posted at most once per instance.
     */
    private boolean initCompleted = false;

    /**
     * Assigned in onCreate before the task-root check, so every static entry point uses the most
     * recently created instance.
     */
    public static AppActivity activity;
    public static Vibrator myVibrator;
    /**
     * Set at the end of initSdk; checkInit reads it when JS asks again for the initComplete
     * signal.
     */
    public static boolean isInited;

    public static void checkInit(){
        Log.i("fancyblocklog", "app activity checkInit");
        // Runs only after initSdk has finished, and initComplete's own flag keeps a repeat call
        // from posting the JS callback twice on the same instance.
        if (isInited) {
            activity.initComplete();
        }
    }

    public static void exitGame() {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Only code 10001 ends the process; any other code leaves the game running.
                if (code == 10001) {
                    // 在游戏退出时结束应用进程
                    android.os.Process
                        .killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    public static String getLocale() {
        // Maps the system locale to one of three values: any language other than zh gives "en", zh
        // with country CN gives "zh_CN", and other zh locales, for example zh-TW, keep "zh".
        String locale = Locale.getDefault().getLanguage();
        if (!locale.equals("zh")) {
            locale = "en";
        } else if (Locale.getDefault().getCountry().equals("CN")) {
            locale = "zh_CN";
        }
        return locale;
    }

    private void initSdk() {
        // 开屏
        LayoutInflater splashInflater = LayoutInflater.from(this);
        // Inflated with a null parent, so the XML root's layout parameters are dropped and addView
        // gives the view default frame parameters.
        @SuppressLint("InflateParams") View splashContainer = splashInflater.inflate(R.layout.activity_splash, null);
        // The layouts must be added to mFrameLayout before the findViewById calls below, which
        // search the activity's view hierarchy and would otherwise return null.
        mFrameLayout.addView(splashContainer);
        LinearLayout splash_container = findViewById(R.id.splash_container);
        FrameLayout splash_view = findViewById(R.id.splash_view);

        // 信息流 + 模板渲染
        LayoutInflater adInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View adView = adInflater.inflate(R.layout.activity_native_express, null);
        mFrameLayout.addView(adView);
        final RelativeLayout express_container = findViewById(R.id.express_container);

        // Switches the GL surface holder to a translucent pixel format; the config chosen in
        // onCreateView has no alpha bits.
        getGLSurfaceView().getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // JS is told initialization is complete before the ad SDK starts, so the game gets the
        // signal without waiting on the ad config result.
        this.initComplete();

        final MIMOAdSdkConfig configParams =
            new MIMOAdSdkConfig.Builder().setDebug(false).setStaging(false).build();
        final IMediationConfigInitListener listener = new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d("AdManager", "mediation config init success");
                // AdManager receives the views only when the mediation config succeeds; on failure
                // the error code is logged and no containers are handed over.
                AdManager.getInstance()
                    .init(Cocos2dxActivity.getContext(), express_container, splash_view, splash_container);
            }

            @Override
            public void onFailed(int errCode) {
                Log.d("AdManager", "mediation config init failed " + errCode);
            }
        };

        // The ad SDK gets the application context rather than this activity, together with the app
        // name string and the listener above.
        MiMoNewSdk
            .init(MyApplication.getAppContext(), "YOUR_MI_APP_ID",
                getString(R.string.app_name), configParams, listener);

        // Set as soon as MiMoNewSdk.init returns, not when its listener fires, so checkInit can
        // succeed while the ad config is still pending.
        isInited = true;
        Log.i("fancyblocklog", "app activity init done");
    }

    public static void login() {
        Log.i("fancyblocklog", "app activity login");
        // The hasLogin check and the Xiaomi login call run on the UI thread, and each result meant
        // for JS is posted back to the GL thread, where Cocos evaluates JavaScript.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.hasLogin){
                    activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("fancyblocklog", "app activity evalString loginSucc1");
                            Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.loginSucc();");
                        }
                    });
                } else {
                    MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
                        @Override
                        public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                            String procedure = "";
                            switch (code) {
                                // -102 has no statements of its own and falls through to -12, so
                                // both codes send loginFail to JS.
                                case -102:
                                    // 进入这个分支，开发者可以换成自己的处理逻辑
                                case -12:
                                    Log.e("login", "取消登录");
                                    activity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.loginFail();");
                                        }
                                    });
                                    break;
                                // A login still in progress is only logged, and JS gets no
                                // callback for this code or for the default branch.
                                case -18006:
                                    procedure = "登录进行中";
                                    Log.e("login", procedure);
                                    break;
                                case 0:
                                    String uid = accountInfo.getUid();
                                    String session = accountInfo.getSessionId();
                                    procedure = "登录成功";
                                    Log.e("login", procedure);
                                    // Remembered so that later login() calls report success
                                    // without opening the Xiaomi login again.
                                    activity.hasLogin = true;
                                    activity.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("fancyblocklog", "app activity evalString loginSucc2");
                                            Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.loginSucc();");
                                        }
                                    });
                                    break;
                                default:
                                    procedure = "登录失败";
                                    Log.e("login", procedure);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    public static void shake(int duration) {
        // myVibrator is assigned only in onCreate of a task-root instance; the duration is in
        // milliseconds.
        myVibrator.vibrate(duration);
    }

    public static void showPrivacyPolicy() {
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 启动Activity
                Intent intent = new Intent(AppActivity.activity, PrivacyPolicyActivity.class);
                AppActivity.activity.startActivity(intent);
            }
        });
    }

    public static void showTerms() {
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 启动Activity
                Intent intent = new Intent(AppActivity.activity, TermsActivity.class);
                AppActivity.activity.startActivity(intent);
            }
        });
    }

    public void initCheck() {
        Log.i("fancyblocklog", "app activity initCheck");
        // User consent is passed to MiCommplatform before initSdk starts the ad SDK.
        MiCommplatform.getInstance().onUserAgreed(activity);

        initSdk();
    }

    /**
     * The synchronized method makes the check and set of initCompleted atomic, since checkInit and
     * initSdk may call it from different threads.
     */
    public synchronized void initComplete() {
        if(initCompleted){
            return;
        }
        initCompleted = true;

        // The JS callback is posted to the GL thread, whichever thread called initComplete.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i("fancyblocklog", "app activity eval js init Complete");
                Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.initComplete();");
            }
        });
    }

    public List<String> lacksPermission(List<String> permissions) {
        // Returns only the permissions not yet granted, in input order, so an empty input gives an
        // empty list.
        List<String> deniedPermissions = new ArrayList<>(permissions.size());
        for (String permission : permissions) {
            int permissionStatus = ContextCompat.checkSelfPermission(activity, permission);
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes first to SDKWrapper and then, once a permission request has been built,
        // to the stored requester with its request code.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        if (mRuntimeRequester != null) {
            mRuntimeRequester.j(requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not finish the activity; JS decides what
        // happens through clickBack.
        SDKWrapper.getInstance().onBackPressed();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.NativeBridge.clickBack();");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A non-root instance keeps the static reference but skips the vibrator, SDKWrapper init
        // and the delayed SDK setup.
        if (!isTaskRoot()) {
            return;
        }
        //获得震动器
        myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        SDKWrapper.getInstance().init(this);
        Log.i("fancyblocklog", "app activity created");

        // The Handler is created on the main thread, so initCheck runs there one second after
        // creation, and onCreate does not wait for it.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                initCheck();
            }
        }, 1000);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate, so SDKWrapper is torn down only by the task-root instance that
        // initialized it.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("fancyblocklog",
            String.format("onRequestPermissionsResult code %d, perms %s, granted %s", requestCode,
                Arrays.toString(permissions),
                Arrays.toString(grantResults)));
        // Only request code 99 continues to login; results for other codes are just logged.
        if (requestCode == 99 ) {
            login();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    private void requestPermission() {
        try {
            int timeRequestPermissionLast = SharedPreferencesUtils.getInt(this,"timeRequestPermission",0);
            // The stored value is in seconds and is scaled to milliseconds before it is compared
            // with a two-day window of 172,800,000 ms. With the default 0, the difference is the
            // whole current time, so the first run always goes on to request.
            if (System.currentTimeMillis() - timeRequestPermissionLast * 1000L< 2*24*60*60*1000){//两天内不用再次申请权限了
                login();
                return;
            }
            // The timestamp is saved before asking, so even a denied or interrupted request starts
            // a new two-day wait.
            SharedPreferencesUtils.saveInt(this,"timeRequestPermission",(int)(System.currentTimeMillis()/1000));

            List<String> permissions = new ArrayList<>();
            // WRITE_EXTERNAL_STORAGE is checked only on API 23 and later, where runtime
            // permissions apply; READ_PHONE_STATE is checked on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            List<String> lackedPermissions = lacksPermission(permissions);
            // When everything is already granted, login starts without any dialog.
            if (lackedPermissions.size() > 0 ) {
                requestPermissionNew(lackedPermissions);
            } else {
                login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPermissionNew(final List<String> permissions) {
        try {
            if (permissions.size() > 0) {
                e_2 requester = per.goweii.anypermission.a.c(this).b(1);
                requester.q(permissions.toArray(new String[0]));
                requester.l(new c_2<String>() {
                    @Override
                    public void a(@NonNull String permission, @NonNull final c_2.a decision) {
                        b_2 dialogLayer = b_2.Y(AppActivity.this);
                        dialogLayer.z(R.layout.dialog_runtime_before_request);
                        dialogLayer.v(R.color.dialog_bg);
                        dialogLayer.y(false);
                        dialogLayer.x(false);
                        dialogLayer.w(new b_2.n() {
                            @Override
                            public void a(b_2 layer) {
                                TextView tv_title = (TextView) layer.D(R.id.tv_dialog_permission_title);
                                TextView tv_description = (TextView) layer.D(R.id.tv_dialog_permission_description);
                                TextView tv_next = (TextView) layer.D(R.id.tv_dialog_permission_next);
                                tv_next.setText("去授权");
                                tv_title.setText(per.goweii.anypermission.a.c(AppActivity.this).a(permission));
                                String name = per.goweii.anypermission.a.c(AppActivity.this).a(permission);
                                String description = "我们将开始请求\"" + name + "\"权限";
                                // Any other permission keeps the plain request sentence without a
                                // reason line.
                                switch (permission) {
                                    case Manifest.permission.READ_PHONE_STATE:
                                        description = "为了更好的为您服务，提升您的个人体验\n" +
                                                description;
                                        break;
                                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                        description = "为了更好的为您服务，存储您的个人数据\n" +
                                                description;
                                        break;
                                }
                                tv_description.setText(description);
                            }
                        });
                        // The next button lets the pending decision go ahead, and the close button
                        // cancels it.
                        dialogLayer.I(new b_2.o() {
                            @Override
                            public void a(b_2 layer, View v) {
                                decision.execute();
                            }
                        }, R.id.tv_dialog_permission_next);
                        dialogLayer.I(new b_2.o() {
                            @Override
                            public void a(b_2 layer, View v) {
                                decision.cancel();
                            }
                        }, R.id.tv_dialog_permission_close);
                        dialogLayer.L();
                    }
                });
                // Both methods of this listener call login(), so the login flow starts whichever
                // of them is invoked.
                requester.r(new d_2() {
                    @Override
                    public void onSuccess() {
                        login();
                    }

                    @Override
                    public void a() {
                        login();
                    }
                });
                mRuntimeRequester = requester;
            } else {
                login();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
