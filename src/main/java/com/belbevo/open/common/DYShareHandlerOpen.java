/*
 * A lazily created singleton that answers DYShareMgr's init, share and feedback requests. Each
 * request stores its listener and schedules the matching do-method on the UI thread through
 * DYThreadHelper, passing the method's name. That method reports success to DYShareMgr with the
 * stored listener and then resets it. While one request waits, any new request is reported as
 * failed at once.
 */
package com.belbevo.open.common;

import com.belbevo.common.DYShareMgr;
import com.belbevo.common.DYThreadHelper;

public class DYShareHandlerOpen implements DYShareMgr.DYShareHandler {
	private static DYShareHandlerOpen mInstance = null;
	public static DYShareHandlerOpen getInstance() {
		if (mInstance == null) {
			mInstance = new DYShareHandlerOpen();
		}
		return mInstance;
	}
	@Override
	public void init(final String param, final int listener) {
		if (mListener != -1) {
			DYShareMgr.onInitFail(param, listener);
			return;
		}
		mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
	}
	public void doInit(final String param) {
		DYShareMgr.onInitSucc(param, mListener);
		mListener = -1;
	}
	@Override
	public void share(final String param, final int listener) {
		if (mListener != -1) {
			DYShareMgr.onShareFail(param, listener);
			return;
		}
		mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doShare", param);
	}
	public void doShare(final String param) {
		DYShareMgr.onShareSucc(param, mListener);
		mListener = -1;
	}
	@Override
	public void feedback(final String param, final int listener) {
		if (mListener != -1) {
			DYShareMgr.onFeedbackFail(param, listener);
			return;
		}
		mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doFeedback", param);
	}
	public void doFeedback(final String param) {
		DYShareMgr.onFeedbackSucc(param, mListener);
		mListener = -1;
	}
	/**
	 * A value of -1 means no request is pending. Any other value is the listener of the request
	 * still waiting for its UI-thread step.
	 */
	private int mListener = -1;
}
