/*
 * Shows a full-screen splash screen, clears the stored user data, and then sends the user either
 * straight to AppActivity or through a privacy consent dialog first. onCreate reads the consent
 * flag from shared preferences. When the flag is set, gotoAppActivity posts startAppAndFinish to
 * the main thread; otherwise showPrivacy runs after a 500 ms delay. In the dialog, the text links
 * open TermsActivity and PrivacyPolicyActivity on top of the splash. Its two buttons store the
 * version code and the consent flag, then either exit or continue to AppActivity.
 */
package com.mt.fancyblock.mi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mt.fancyblock.mi.MyApplication;
import com.mt.fancyblock.mi.R;
import com.mt.fancyblock.mi.dialog.PrivacyDialog;
import com.mt.fancyblock.mi.dialog.PrivacyPolicyActivity;
import com.mt.fancyblock.mi.dialog.TermsActivity;
import com.mt.fancyblock.mi.util.SharedPreferencesUtils;

import java.util.Arrays;
import java.util.List;

public class SplashActivity extends Activity {

    /**
     * startAppAndFinish empties this holder and hides the container just before it leaves for
     * AppActivity.
     */
    private FrameLayout mSplashView;

    private LinearLayout mSplashContainer;

    private MyApplication application = null;

    private final static int MSG_CHECK_MISPLASH = 1000;

    private final static int MSG_FINISH_MY_SPLASH = 2000;

    private final static int SPLASH_TIME_MS = 2000;

    private final static int CHECK_INTERVAL_MS = 200;

    /**
     * Filled from the package manager in onCreate and stays 0 if the lookup throws; both dialog
     * buttons save it under APP_VERSION_CODE.
     */
    private int currentVersionCode;
    private static String APP_VERSION_CODE = "app_version_code";
    /**
     * Preference key for the consent flag. Only the agree button writes true and the disagree
     * button writes false, so a refused or unanswered dialog shows again on the next launch.
     */
    private static String APP_PRIVACY = "app_privacy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (MyApplication) getApplication();
        // Window features must be requested before setContentView, because they cannot be changed
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_splash);
        mSplashContainer = this.findViewById(R.id.splash_container);
        mSplashView = this.findViewById(R.id.splash_view);
        try {
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
        }

        // 清空用户数据
        SharedPreferencesUtils.saveString(MyApplication.getAppContext(), "userData", "");
        // Defaults to false, so a fresh install with no stored value takes the dialog path.
        boolean isPrivacy = SharedPreferencesUtils.getBoolean(this, APP_PRIVACY, false);
        Log.d("fancyblocklog", "splash onCreate");
        if (isPrivacy) {
            gotoAppActivity();
        } else {
            // The Handler is bound to the main looper, so showPrivacy runs 500 ms later on the UI
            // thread; the activity may already be finishing by then.
            new Handler().postDelayed(this::showPrivacy, 500);
        }
    }


    /**
     * Tears down the splash views, launches AppActivity with a fade, and finishes so that Back
     * from AppActivity does not return here.
     */
    private void startAppAndFinish() {
        if (mSplashContainer != null) {
            this.mSplashView.removeAllViews();
            this.mSplashContainer.setVisibility(View.INVISIBLE);
        }

        Intent mIntent = new Intent(SplashActivity.this, AppActivity.class);
        SplashActivity.this.startActivity(mIntent);
        // This applies to the transition of the startActivity call just made, so it has to come
        // after that call.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void gotoAppActivity() {
        Log.i("fancyblocklog", "goto app activity");
        // Posting defers the switch until the current callback returns: from onCreate it runs
        // after creation completes, and from the agree button it runs after the click handler has
        // finished.
        new Handler().post(this::startAppAndFinish);
    }

    private void showPrivacy() {
        // Back may have finished the activity before this delayed call runs.
        if (isFinishing()) {
            return;
        }
        PrivacyDialog queryDialog = new PrivacyDialog(this);
        TextView tipText = queryDialog.findViewById(R.id.privacy_text);
        TextView disagree = queryDialog.findViewById(R.id.privacy_disagree);
        TextView agree = queryDialog.findViewById(R.id.privacy_agree);
        queryDialog.show();

        String privacyContent = getResources().getString(R.string.privacy_tips);
        // Converting the HTML resource to plain text makes every indexOf position line up with the
        // characters of the SpannableString built from the same text.
        String privacyTips = Html.fromHtml(privacyContent).toString();
        String tipsKey1 = getResources().getString(R.string.privacy_tips_key1);
        String tipsKey2 = getResources().getString(R.string.privacy_tips_key2);
        // The first occurrence of each key marks its clickable range; key1 opens the terms page
        // and key2 opens the privacy policy page.
        int index1 = privacyTips.indexOf(tipsKey1);
        int index2 = privacyTips.indexOf(tipsKey2);

        // 字符样式化
        SpannableString privacySpannable = new SpannableString(privacyTips);
        List<String> ranges = Arrays.asList("·读取手机状态", "·读取手机存储", "·读取手机定位");
        for (String range : ranges) {
            int rangeIndex = privacyTips.indexOf(range);
            // A phrase is styled only when it is found at an index above 0, so a missing phrase
            // (-1) is skipped.
            if (rangeIndex > 0) {
                // The black color and the 1.2x size cover the same range. For example, a
                // 7-character phrase at index 40 covers offsets 40 to 47.
                privacySpannable.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.colorBlack)), rangeIndex, rangeIndex + range.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                privacySpannable.setSpan(new RelativeSizeSpan(1.2f), rangeIndex, rangeIndex + range.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        // 添加颜色链接
        privacySpannable.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.colorBlue)), index1, index1 + tipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacySpannable.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.colorBlue)), index2, index2 + tipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, TermsActivity.class);
                SplashActivity.this.startActivity(intent);
            }

            // Overriding without calling super drops both the underline and ClickableSpan's
            // default link color, so the blue ForegroundColorSpan stays the visible color.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index1, index1 + tipsKey1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        privacySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, PrivacyPolicyActivity.class);
                SplashActivity.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + tipsKey2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tipText.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would do nothing.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.setText(privacySpannable);

        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // The dialog is already showing, so the new width takes effect through setAttributes on
        // its live window.
        WindowManager.LayoutParams lp = queryDialog.getWindow().getAttributes();
        // The width becomes 80% of the display width; for example, 1080 px gives 864 px, and the
        // cast drops any fraction.
        lp.width = (int)(d.getWidth() * 0.8); // 设置宽度
        queryDialog.getWindow().setAttributes(lp);

        // Both buttons dismiss the dialog and save the version code. They differ only in the
        // stored flag and in whether the app exits or goes on.
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryDialog.dismiss();
                //记录版本号
                SharedPreferencesUtils.saveInt(SplashActivity.this, APP_VERSION_CODE, currentVersionCode);
                //记录隐私政策is not
                SharedPreferencesUtils.saveBoolean(SplashActivity.this, APP_PRIVACY, false);
                // Finishing without starting AppActivity ends the launch.
                SplashActivity.this.finish();
            }
        });
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryDialog.dismiss();
                //记录版本号
                SharedPreferencesUtils.saveInt(SplashActivity.this, APP_VERSION_CODE, currentVersionCode);
                //记录隐私政策
                SharedPreferencesUtils.saveBoolean(SplashActivity.this, APP_PRIVACY, true);

                // The flag is saved before navigating, so later launches go straight to
                // AppActivity without the dialog.
                gotoAppActivity();
            }
        });
    }
}
