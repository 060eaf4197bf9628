/*
 * Rating prompt with three buttons whose events go to the script listener given to showRate. Rate
 * sends EVENT_RATE, opens a review page in a browser and dismisses the dialog; cancel and skip
 * send EVENT_CANCEL or EVENT_SKIP and cancel the dialog.
 */
package com.belbevo.open.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belbevo.common.DYCommon;
import com.belbevo.common.BelbeVo;
import com.tencent.tmgp.hyrj.R;

public class DYRateDlg extends Dialog implements View.OnClickListener {
    /**
     * Static, so the listener from the latest showRate call receives events from any open
     * instance.
     */
    private static int mListener = -1;
    public static void showRate(final int listener) {
        mListener = listener;
        DYRateDlg dlg = new DYRateDlg(BelbeVo.theActivity, R.style.dy_dialog_style);
        dlg.show();
    }
    private View mBtnRate = null;
    private View mBtnCancel = null;
    private View mBtnSkip = null;
    /**
     * Every constructor inflates dy_rate and wires the three buttons, so the layout must contain
     * btn_rate, btn_cancel and btn_skip.
     */
    public DYRateDlg(Context context) {
        super(context);
        initDialog();
    }

    public DYRateDlg(Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    protected DYRateDlg(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }
    private void initDialog() {
        setContentView(R.layout.dy_rate);
        mBtnRate = findViewById(R.id.btn_rate);
        mBtnRate.setOnClickListener(this);
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnSkip = findViewById(R.id.btn_skip);
        mBtnSkip.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // Rate dismisses rather than cancels, so a cancel listener fires only for cancel and skip.
        if (view == mBtnRate) {
            toMarket();
            dismiss();
        } else if (view == mBtnCancel) {
            DYCommon.notifyScriptListener("EVENT_CANCEL", "", mListener);
            cancel();
        } else if (view == mBtnSkip) {
            DYCommon.notifyScriptListener("EVENT_SKIP", "", mListener);
            cancel();
        }
    }

    /**
     * Builds a plain ACTION_VIEW intent for a fixed review page, which the system resolves to an
     * app that handles web links.
     */
    public static Intent getIntent(final Context ctx) {
        // 使用系统浏览器打开
        Uri uri = Uri.parse("https://www.taptap.com/app/36716/review");
        return new Intent(Intent.ACTION_VIEW, uri);
    }
    /**
     * The event is sent before the activity starts; startActivity is posted to the UI thread, so
     * toMarket can be called from any thread.
     */
    private static void toMarket() {
        final Intent intent = getIntent(BelbeVo.theActivity);
        DYCommon.notifyScriptListener("EVENT_RATE", "", mListener);
        BelbeVo.theActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BelbeVo.theActivity.startActivity(intent);
            }
        });
    }
}
