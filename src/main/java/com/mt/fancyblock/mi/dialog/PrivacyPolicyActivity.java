/*
 * Shows a privacy policy web page full-screen, picking the page from the MyApplication.sChannel
 * string. onCreate wires the back button and calls initView, which builds a WebView in code, adds
 * it to the layout container and loads the page. onDestroy takes that WebView down again, and the
 * back button simply finishes the activity.
 */
package com.mt.fancyblock.mi.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.mt.fancyblock.mi.MyApplication;
import com.mt.fancyblock.mi.R;

public class PrivacyPolicyActivity extends Activity implements View.OnClickListener  {
    private static final String TAG = PrivacyPolicyActivity.class.getSimpleName();
    private final String LANGUAGE_CN = "zh-CN";
    private Button btnBack;
    /**
     * Created in code with the application context instead of being inflated, which is why
     * onDestroy detaches and destroys it by hand.
     */
    private WebView web_view;
    private FrameLayout web_view_container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        btnBack = findViewById(R.id.privacy_back);
        btnBack.setOnClickListener(this);

        initView();
    }
    private void initView(){
        web_view_container = findViewById(R.id.web_view_container);
        web_view = new WebView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(params);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view_container.addView(web_view);
        // Any channel string that no case matches falls to the default branch. That branch loads
        // the same page as two of the named cases, so three branches in all share one page.
        switch (MyApplication.sChannel){
            case "yyb":{
                web_view.loadUrl("http://www.vendor.example/mhxxl/privacyPolicy/yyb.html");
            }break;
            case "huawei":{
                web_view.loadUrl("http://www.vendor.example/mhxxl/privacyPolicy/huawei.html");
            }break;
            case "oppo":{
                web_view.loadUrl("http://www.vendor.example/mhxxl/privacyPolicy/oppo.html");
            }break;
            case "xiaomi":{
                web_view.loadUrl("http://www.vendor.example/mhxxl/privacyPolicy/xiaomi.html");
            }break;
            case "vivo":{
                web_view.loadUrl("http://www.vendor.example/mhxxl/privacyPolicy/vivo.html");
            }break;
            case "ysdk":{
                web_view.loadUrl("http://www.vendor.example/mhxxl/privacyPolicy/yyb.html");
            }break;
            default:{
                web_view.loadUrl("http://www.vendor.example/mhxxl/privacyPolicy/yyb.html");
            }break;
        }

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The WebView is removed from its container first, so it is out of the view hierarchy when
        // destroy() is called.
        web_view_container.removeAllViews();
        web_view.destroy();
    }
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and a click on it just closes the
        // page.
        switch (v.getId()) {
            case R.id.privacy_back:
                finish();
                break;
        }
    }
}
