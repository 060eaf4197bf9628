/*
 * Static bridge between script and a login handler loaded in the static initializer. init, login
 * and logout parse a listener id from text and forward it with the message, and the on* callbacks
 * report SUCC or FAIL to a listener. Logout outcomes go to the listener stored by regLogout, not
 * to the one given to logout.
 */
package com.belbevo.common;

import com.belbevo.open.common.DYLoginHandlerOpen;

public class DYLoginMgr
{

    public interface DYLoginHandler
    {
        void init(String msg, int listener);
        void login(String msg, int listener);
        void logout(String msg, int listener);
    }

    private static DYLoginHandler mLoginHandler;
    /**
     * Stays -1 until regLogout runs, so any logout result reported before then is sent to listener
     * -1.
     */
    private static int mLogoutListener = -1;

    public static String init(String msg, String listener)
    {
        if (null != mLoginHandler)
        {
            int listenerId = Integer.parseInt(listener);
            mLoginHandler.init(msg, listenerId);
        }
        return "";
    }

    public static String login(String msg, String listener)
    {
        if (null != mLoginHandler)
        {
            int listenerId = Integer.parseInt(listener);
            mLoginHandler.login(msg, listenerId);
        }
        return "";
    }

    /**
     * Only stores the id, replacing any earlier one, and works even with no login handler loaded.
     * A non-numeric value throws NumberFormatException.
     */
    public static String regLogout(String msg, String listener)
    {
        mLogoutListener = Integer.parseInt(listener);
        return "";
    }

    public static String logout(String msg, String listener)
    {
        if (null != mLoginHandler)
        {
            int listenerId = Integer.parseInt(listener);
            mLoginHandler.logout(msg, listenerId);
        }
        return "";
    }

    public static void onInitSucc(String msg, int listener)
    {
        DYCommon.notifyScriptListener("SUCC", msg, listener);
    }

    public static void onInitFail(String msg, int listener)
    {
        DYCommon.notifyScriptListener("FAIL", msg, listener);
    }

    public static void onLoginSucc(String msg, int listener)
    {
        DYCommon.notifyScriptListener("SUCC", msg, listener);
    }

    public static void onLoginFail(String msg, int listener)
    {
        DYCommon.notifyScriptListener("FAIL", msg, listener);
    }

    public static void onLogoutSucc(String msg, int listener)
    {
        // The listener argument is ignored, so every logout result reaches the listener registered
        // through regLogout.
        DYCommon.notifyScriptListener("SUCC", msg, mLogoutListener);
    }

    public static void onLogoutFail(String msg, int listener)
    {
        DYCommon.notifyScriptListener("FAIL", msg, mLogoutListener);
    }

    static
    {
        mLoginHandler = DYLoginHandlerOpen.getInstance();
    }

};
