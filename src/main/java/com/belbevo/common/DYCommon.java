/*
 * Static entry points that take string arguments, answer queries about the app and device, and
 * start dialogs or clipboard work on the UI thread of BelbeVo.theActivity. Results that arrive
 * later go back through notifyScriptListener or notifyScriptListenerEx. These build a JSON message
 * in getNotifyObj and queue doNotify on the GL thread, which evaluates a JavaScript popInvoke call
 * keyed by the numeric listener id. A listener id of -1 means no callback is sent. mCommonHandler
 * is set by the static initialiser when the class loads.
 */
package com.belbevo.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;

import com.belbevo.open.common.DYActivationDlg;
import com.belbevo.open.common.DYCommonHandlerOpen;
import com.belbevo.open.common.DYRateDlg;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class DYCommon
{

    /**
     * Filled by the static initialiser at class load, so it is already set when tryQuit runs.
     */
    private static DYCommonHandlerOpen mCommonHandler;

    public static String tryQuit(String msg, String listener)
    {
        // The listener id arrives as text; a non-numeric value throws NumberFormatException before
        // the handler is reached.
        int listenerId = Integer.parseInt(listener);
        mCommonHandler.tryQuit(msg, listenerId);
        return "";
    }

    /**
     * Dispatches on key, compared without regard to case; an unknown key, the K_APP_RATE case and
     * a failed version lookup all reach the final empty-string return.
     */
    public static String getParamExt(String key, String val)
    {
        if (key.equalsIgnoreCase("K_IS_GUEST"))
        {
            return "FALSE";
        }
        else if (key.equalsIgnoreCase("K_APK_INFO"))
        {
            return getApkInfo(val);
        }
        else if (key.equalsIgnoreCase("K_IS_COMPLEX_FONT"))
        {
            return isComplexFont() ? "TRUE" : "FALSE";
        }
        else if (key.equalsIgnoreCase("K_PACKAGE_NAME"))
        {
            return BelbeVo.theActivity.getPackageName();
        }
        else if (key.equalsIgnoreCase("K_COPY_TO_CLIPBOARD"))
        {
            // val must be content;listenerId, e.g. "hello;7" copies hello and reports to listener
            // 7; any other part count, including content that itself holds a semicolon, skips the
            // copy but still returns TRUE.
            final String[] items = val.split(";");
            if (items.length != 2)
            {
                return "TRUE";
            }
            final String content = items[0];
            final int listenerId = Integer.valueOf(items[1]);
            // The clipboard is written on the UI thread and SUCC is sent only after the copy, so
            // the caller learns of success asynchronously, after this method has returned.
            BelbeVo.theActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    ClipboardManager cm = (ClipboardManager)BelbeVo.theActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("BelbeVo_2601", content);
                    cm.setPrimaryClip(clipData);
                    notifyScriptListener("SUCC", content, listenerId);
                }
            });
            return "TRUE";
        }
        else if (key.equalsIgnoreCase("K_APP_RATE"))
        {
            // This branch has no return of its own: it falls through to the final empty string
            // while the rate dialog opens on the UI thread.
            final int listenerId = Integer.valueOf(val);
            BelbeVo.theActivity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    DYRateDlg.showRate(listenerId);
                }
            });
        }
        else if (key.equalsIgnoreCase("K_GET_PHONE_INFO"))
        {
            return Build.FINGERPRINT;
        }
        else if (key.equalsIgnoreCase("K_PACKAGE_VERSION"))
        {
            PackageManager manager = BelbeVo.theActivity.getPackageManager();
            String packageName = BelbeVo.theActivity.getPackageName();
            try
            {
                PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                // Joins name and code with a dot, e.g. versionName 1.2 and versionCode 15 give
                // 1.2.15.
                return info.versionName + "." + info.versionCode;
            }
            catch (PackageManager.NameNotFoundException e)
            {

            }
        }
        return "";
    }

    public static String activation(final String actKey, final String listener)
    {
        final int listenerId = Integer.parseInt(listener);
        BelbeVo.theActivity.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                DYActivationDlg.showActivation(listenerId, actKey);
            }
        });
        return "";
    }

    /**
     * True only when the default locale is Chinese for Taiwan; zh_CN or en_TW both give false.
     */
    private static boolean isComplexFont()
    {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().equalsIgnoreCase("zh") && locale.getCountry().equalsIgnoreCase("TW");
    }

    // Package name, signing certificate MD5 and a checksum over both salted with the key, Base64-encoded
    private static String getApkInfo(String key)
    {
        PackageManager manager = BelbeVo.theActivity.getPackageManager();
        String packageName = BelbeVo.theActivity.getPackageName();
        try
        {
            PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signature is used; its bytes are parsed as an X.509 certificate, and
            // the MD5 of the encoded certificate becomes the hex string sign.
            byte[] bytes = signatures[0].toByteArray();
            InputStream is = new ByteArrayInputStream(bytes);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate cert = (X509Certificate)cf.generateCertificate(is);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] publicKey = md.digest(cert.getEncoded());
            String sign = DYUtils.toHex(publicKey);
            // key must be at least five bytes, since bytes 0, 1, 3 and 4 are read and byte 2 is
            // skipped; a shorter key throws ArrayIndexOutOfBoundsException, which none of the
            // catches below handle.
            byte[] keyB = key.getBytes();
            String vStr = packageName + ";" + sign + ";";
            // Byte values are appended as decimal numbers: for key abcde the hashed text is 97 +
            // packageName + 98 + sign + 100 + abcde + 101.
            vStr += DYUtils.getMD5((int)keyB[0] + packageName + (int)keyB[1] + sign + (int)keyB[3] + key + (int)keyB[4]);
            byte[] vStrB = vStr.getBytes();
            // Base64.DEFAULT wraps its output with newlines, including a trailing one, so callers
            // receive them in the string.
            vStr = Base64.encodeToString(vStrB, Base64.DEFAULT);
            return vStr;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        // Any caught lookup, certificate or digest failure yields the empty string.
        return "";
    }

    public static String hideLoading(String param, String reserved)
    {
        // Both arguments are ignored; the hide step is named by the string doHideLoading and run
        // on the UI thread.
        DYThreadHelper.runOnUIThread(BelbeVo.theActivity, "doHideLoading", "");
        return "";
    }

    public static String MAC(String param, String reserved)
    {
        WifiManager wifiManager = (WifiManager)BelbeVo.theActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = (null == wifiManager) ? null : wifiManager.getConnectionInfo();
        // Returns the empty string when the Wi-Fi service or its connection info is unavailable.
        return (null != wifiInfo) ? wifiInfo.getMacAddress() : "";
    }

    /**
     * Builds an object with event, param, listener and reserve; a null or empty param becomes the
     * text of an empty JSON object, {}.
     */
    private static JSONObject getNotifyObj(String event, String param, int listener, boolean isStored)
    {
        JSONObject obj = new JSONObject();
        try
        {
            if (null == param || param.length() <= 0)
            {
                JSONObject errObj = new JSONObject();
                param = errObj.toString();
            }
            // Adds one layer of escaping because doNotify embeds the JSON text inside a
            // single-quoted JavaScript literal, which consumes a layer; e.g. a"b becomes a\"b, and
            // single quotes are removed since they would end that literal.
            param = param.replaceAll("\\\\", "\\\\\\\\").replaceAll("\"", "\\\\\"").replaceAll("\n", "\\\\n").replaceAll("'", "");
            obj.put("event", event);
            obj.put("param", param);
            obj.put("listener", listener);
            obj.put("reserve", isStored ? "true" : "false");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return obj;
    }

    public static void notifyScriptListener(String event, String param, int listener)
    {
        // -1 marks a caller that wants no callback, so nothing is queued.
        if (-1 != listener)
        {
            // doNotify is named here by a string, so renaming that method breaks every
            // notification.
            DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class,
                    "doNotify", getNotifyObj(event, param, listener, false).toString());
        }
    }

    public static void notifyScriptListenerEx(String event, String param, int listener, boolean isStored)
    {
        // Only a stored notification for a real listener goes out with reserve true; every other
        // case goes through notifyScriptListener with reserve false, which still drops listener
        // -1.
        if (-1 != listener && isStored)
        {
            DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class,
                    "doNotify", getNotifyObj(event, param, listener, isStored).toString());
        }
        else
            notifyScriptListener(event, param, listener);
    }

    /**
     * Turns the queued message into a JavaScript call, e.g. listener 7 with reserve false gives
     * require('DY').utils.popInvoke(7, false)('{"event":"SUCC","param":"hello"}').
     */
    public static void doNotify(String jsonStr)
    {
        String stored = "false";
        String listener = "";
        JSONObject obj = null;
        try
        {
            obj = new JSONObject(jsonStr);
            listener = obj.optString("listener", "");
            stored = obj.optString("reserve", "false");
            // listener and reserve are removed so the script callback receives only event and
            // param.
            obj.remove("listener");
            obj.remove("reserve");
        }
        catch (Exception e)
        {}
        // If the JSON failed to parse, listener stays empty and no script is evaluated.
        if (listener.length() > 0)
        {
            String command = String.format(
                    "require('DY').utils.popInvoke(%s, %s)(%s)",
                    listener, stored, String.format("'%s'", obj.toString()));
            Cocos2dxJavascriptJavaBridge.evalString(command);
        }
    }

    public static String channelName(String param, String reserved)
    {
        // Both arguments are ignored and the value returned is fixed.
        return "100008";
    }

    /**
     * Runs once, when the class is first loaded.
     */
    static
    {
        mCommonHandler = DYCommonHandlerOpen.getInstance();
    }

};
