/*
 * Shows a login dialog that cannot be cancelled and has two buttons. A tap on either button calls
 * sdkLoginQQ or sdkLoginWX on the shared DYLoginHandlerOpen instance, and then the dialog closes
 * itself.
 */
package com.belbevo.open.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.tmgp.hyrj.R;

public class DYLoginMainDlg extends Dialog implements View.OnClickListener {
    public DYLoginMainDlg(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dy_login_main);
        // The back key cannot close the dialog, so the only way out is through a button click.
        setCancelable(false);
        initWidgets();
    }
    private void initWidgets() {
        View btn = null;
        btn = findViewById(R.id.btn_qq_login);
        btn.setOnClickListener(this);
        btn = findViewById(R.id.btn_wx_login);
        btn.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_qq_login: {
                DYLoginHandlerOpen.getInstance().sdkLoginQQ();
            } break;
            case R.id.btn_wx_login: {
                DYLoginHandlerOpen.getInstance().sdkLoginWX();
            } break;
            default: {
            } break;
        }
        // This runs after every click, including the default case, so the dialog never stays open
        // after a click.
        dismiss();
    }
}
