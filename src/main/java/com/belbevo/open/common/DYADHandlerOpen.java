/*
 * Singleton ad handler whose init reports success from the UI thread without doing further work.
 * show and hide post empty methods, and canShow always reports false. mListener holds the id of a
 * pending init, with -1 meaning none is pending.
 */
package com.belbevo.open.common;

import com.belbevo.common.DYADMgr;
import com.belbevo.common.DYThreadHelper;

public class DYADHandlerOpen implements DYADMgr.DYADHandler {
    private static DYADHandlerOpen mInstance;
    private int mListener = -1;

    public static DYADHandlerOpen getInstance() {
        if (mInstance == null) {
            mInstance = new DYADHandlerOpen();

        }

        return mInstance;
    }

    @Override
    public void init(final String strParam, final int listener) {
        // A second init while one is pending fails at once under the new id. If theActivity is
        // null, doInit never runs and mListener stays set.
        if (mListener != -1) {
            DYADMgr.onInitFail(strParam, listener);
            return;
        }

        mListener = listener;
        DYThreadHelper.runOnUIThread(mInstance, "doInit", strParam);
    }

    @Override
    public void show(final String strParam) {
        DYThreadHelper.runOnUIThread(mInstance, "doShow", strParam);
    }

    @Override
    public void hide(final String strParam) {
        DYThreadHelper.runOnUIThread(mInstance, "doHide", strParam);
    }

    @Override
    public boolean canShow(final String strParam) {
        return false;
    }

    public void doInit(final String strParam) {
        DYADMgr.onInitSucc(strParam, mListener);
        mListener = -1;
    }

    public void doShow(final String strParam) {
    }

    public void doHide(final String strParam) {
    }
}
