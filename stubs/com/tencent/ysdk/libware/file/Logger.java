// Stand-in for Tencent YSDK, a sign-in, billing and anti-addiction service that can't be had here.
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e("YSDK", msg);
    }
}
