/*
 * Static bridge between script and a payment handler loaded in the static initializer. init, pay
 * and query parse a listener id from text, pass it with the message to the handler, and return an
 * empty string. The handler answers through the on* callbacks, each reporting only SUCC or FAIL
 * with the message to the listener it is given. The script therefore tells init, pay, query and
 * refund results apart by the listener it supplied.
 */
package com.belbevo.common;

import com.belbevo.open.common.DYIAPHandlerOpen;

public class DYIAPMgr
{

    public interface DYIAPHandler
    {
        void init(String msg, int listener);
        void pay(String msg, int listener);
        void query(String msg, int listener);
    }

    private static DYIAPHandler mIapHandler;

    /**
     * With no handler loaded this does nothing and leaves the listener text unparsed. Otherwise a
     * non-numeric listener throws NumberFormatException.
     */
    public static String init(String msg, String listener)
    {
        if (null != mIapHandler)
        {
            int listenerId = Integer.parseInt(listener);
            mIapHandler.init(msg, listenerId);
        }
        return "";
    }

    public static String pay(String msg, String listener)
    {
        if (null != mIapHandler)
        {
            int listenerId = Integer.parseInt(listener);
            mIapHandler.pay(msg, listenerId);
        }
        return "";
    }

    public static String query(String msg, String listener)
    {
        if (null != mIapHandler)
        {
            int listenerId = Integer.parseInt(listener);
            mIapHandler.query(msg, listenerId);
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

    public static void onPaySucc(String msg, int listener)
    {
        DYCommon.notifyScriptListener("SUCC", msg, listener);
    }

    public static void onPayFail(String msg, int listener)
    {
        DYCommon.notifyScriptListener("FAIL", msg, listener);
    }

    public static void onQuerySucc(String msg, int listener)
    {
        DYCommon.notifyScriptListener("SUCC", msg, listener);
    }

    public static void onQueryFail(String msg, int listener)
    {
        DYCommon.notifyScriptListener("FAIL", msg, listener);
    }

    /**
     * There is no refund request method here, so refund results go to whatever listener id the
     * handler passes in.
     */
    public static void onRefundSucc(String msg, int listener)
    {
        DYCommon.notifyScriptListener("SUCC", msg, listener);
    }

    public static void onRefundFail(String msg, int listener)
    {
        DYCommon.notifyScriptListener("FAIL", msg, listener);
    }

    static
    {
        mIapHandler = DYIAPHandlerOpen.getInstance();
    }

};
