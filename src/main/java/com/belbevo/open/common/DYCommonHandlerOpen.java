/*
 * Quits the game on request, either at once or after a confirmation dialog. tryQuit stores the
 * listener id and posts doTryQuit to the UI thread by reflection, so doTryQuit must stay public.
 */
package com.belbevo.open.common;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYThreadHelper;
import com.tencent.tmgp.hyrj.R;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DYCommonHandlerOpen {
	private static DYCommonHandlerOpen mInstance;
	private int mListener = -1;

	public static DYCommonHandlerOpen getInstance() {
		if (mInstance == null) {
			mInstance = new DYCommonHandlerOpen();
		}

		return mInstance;
	}
	
    public void tryQuit(final String strParam, final int listener) {
        mListener = listener;
        DYThreadHelper.runOnUIThread(mInstance, "doTryQuit", strParam);
    }

	public void doTryQuit(final String strParam) {
		// "1" or "true", in any case, quits without asking; any other value shows the dialog,
		// where only the positive button quits. A null parameter throws inside the reflective
		// call, and DYThreadHelper prints the error.
		if (strParam.equalsIgnoreCase("1") || strParam.equalsIgnoreCase("true")) {
			doForceQuit();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(BelbeVo.theActivity);
			builder.setMessage(R.string.quit_tips);
			builder.setPositiveButton(R.string.quit_confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

					doForceQuit();
				}

			});
			builder.setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			});

			builder.create().show();
		}
	}
	
	private void doForceQuit() {
		// Runs on the UI thread in both paths, since doTryQuit and the dialog button call it
		// there.
		BelbeVo.theActivity.finish();
		Cocos2dxHelper.terminateProcess();
	}
}
