// Stand-in for Tencent YSDK, a sign-in, billing and anti-addiction service that can't be had here.
// It keeps what the game registers so a test can play YSDK's side; login signs in with an open id and
// tokens made up for the session; recharge answers rechargeAnswer, unpaid unless a test sets it;
// the other calls are logged under the tag "YSDK".
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";

    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static IScreenImageCapturer screenCapturer;
    public static UserLoginRet loginRet;
    public static PayRet rechargeAnswer = new PayRet();

    public static void init(boolean debug) {
        Log.i(TAG, "init " + debug);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /**
     * Real YSDK sign-in goes through the QQ or WeChat client for the chosen platform; this one
     * shows no screen and always answers with the made-up sign-in on a later turn of the main
     * thread.
     */
    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.platform = platform;
        ret.open_id = UUID.randomUUID().toString();
        ret.accessToken = UUID.randomUUID().toString();
        ret.refreshToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.create_timestamp = ret.update_timestamp = System.currentTimeMillis() / 1000;
        loginRet = ret;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void logout() {
        loginRet = null;
        Log.i(TAG, "logout");
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        Log.i(TAG, "reportAntiAddictExecute " + ret.type);
    }

    /**
     * The real call opens a payment screen; this one shows nothing and answers with whatever
     * rechargeAnswer holds at the moment of the call.
     */
    public static void recharge(String zoneId, String amount, boolean isCanChange, byte[] img, String ext,
                                final PayListener listener) {
        Log.i(TAG, "recharge " + zoneId + " " + amount + " " + img.length);
        final PayRet ret = rechargeAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setSensitivePermissionSwitchStatus(boolean on) {
        Log.i(TAG, "setSensitivePermissionSwitchStatus " + on);
    }
}
