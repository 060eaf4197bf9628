/*
 * Static bridge between script and an ad handler loaded in the static initializer. Script calls
 * pass a place id and a listener id as text, and the handler reports back through the on* methods,
 * which notify that listener with SUCC, FAIL, CLOSE or REWARD.
 */
package com.belbevo.common;

import com.belbevo.open.common.DYADHandlerOpen;

public class DYADMgr
{

    public interface DYADHandler
    {
        void init(String placeId, int listener);
        boolean canShow(String placeId);
        void show(String placeId);
        void hide(String placeId);
    }

    private static DYADHandler mADHandler;

    /**
     * Always returns an empty string. With no handler loaded the listener text is never parsed.
     * Otherwise a non-numeric listener throws NumberFormatException.
     */
    public static String init(String placeId, String listener)
    {
        if (null != mADHandler)
        {
            int listenerId = Integer.parseInt(listener);
            mADHandler.init(placeId, listenerId);
        }
        return "";
    }

    public static String canShow(String placeId, String reserved)
    {
        // Returns the text "true" or "false", and gives "false" when no handler is loaded.
        return (null != mADHandler && mADHandler.canShow(placeId)) ? "true" : "false";
    }

    public static String show(String placeId, String reserved)
    {
        if (null != mADHandler)
            mADHandler.show(placeId);
        return "";
    }

    public static String hide(String placeId, String reserved)
    {
        if (null != mADHandler)
            mADHandler.hide(placeId);
        return "";
    }

    public static void onInitSucc(String placeId, int listener)
    {
        DYCommon.notifyScriptListenerEx("SUCC", placeId, listener, true);
    }

    public static void onInitFail(String placeId, int listener)
    {
        DYCommon.notifyScriptListenerEx("FAIL", placeId, listener, true);
    }

    public static void onClose(String placeId, int listener)
    {
        DYCommon.notifyScriptListenerEx("CLOSE", placeId, listener, true);
    }

    public static void onReward(String placeId, int listener)
    {
        DYCommon.notifyScriptListenerEx("REWARD", placeId, listener, true);
    }

    static
    {
        mADHandler = DYADHandlerOpen.getInstance();
    }

};
