package com.mt.fancyblock.mi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.mt.fancyblock.mi.R;

/**
 * The privacy consent dialog. Its layout is set here, so its views can be looked up before
 * show(). It can only be left through its agree and disagree buttons.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
