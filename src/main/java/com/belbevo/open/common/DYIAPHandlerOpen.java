/*
 * Runs in-app purchases through the Tencent YSDK. `pay` parses a JSON request and first asks the
 * notify server whether the order is already settled. Only if it is not does the code call
 * `YSDKApi.recharge`. The SDK's `PayListener` result leads to another server check, and `afterPay`
 * reports the outcome through `DYIAPMgr` on the UI thread. `mListener` works as a single busy
 * slot: any value other than -1 makes new `init` and `pay` calls fail at once. `setParams` must
 * fill the account fields before paying, because every server request sends them, and `sdkInit`
 * must have run to create the pay listener.
 */
package com.belbevo.open.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYHttpMgr;
import com.belbevo.common.DYIAPMgr;
import com.belbevo.common.DYLoginMgr;
import com.belbevo.common.DYThreadHelper;
import com.tencent.tmgp.hyrj.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DYIAPHandlerOpen implements DYIAPMgr.DYIAPHandler {
    private static String TAG = "DYIAPHandlerOpen";

    private static DYIAPHandlerOpen mInstance;
    /**
     * Script id of the request in flight; -1 means idle. It is reset to -1 once the result has
     * been reported.
     */
    private int mListener = -1;
    private String mPayParam = "";
    private YSDKApi mUnipayAPI = null;
    /**
     * True only between launching the SDK payment screen and the call to `afterPay`;
     * `tryCheckOrder` does nothing while it is false.
     */
    private boolean mIsPaying = false;
    /**
     * Read from the "dy.pay.url" system property, with the literal as the default. Every server
     * query in `tryConsumeDYB` goes to this URL.
     */
    private String S_NOTIFY_URL = System.getProperty("dy.pay.url", "https://pay.example/sdk/tencent/tencentpaycallback");
    private String mOrderId = "";
    private String mProductId = "";
    private String mProductName = "";
    private String mProductDesc = "";
    private String mProductPrice = "";
    private String userId = "";
    private String userKey = "";
    private String payToken = "";
    private String sessionId = "";
    private String sessionType = "";
    private String zoneId = "";
    private String pf = "";
    private String pfKey = "";
    private String acctType = "";

    /**
     * Creates the instance on first use. `init`, `pay` and `afterPay` post their work with
     * `mInstance`, so it must already be set through this accessor.
     */
    public static DYIAPHandlerOpen getInstance() {
        if (mInstance == null) {
            mInstance = new DYIAPHandlerOpen();
        }

        return mInstance;
    }

    @Override
    public void init(final String strParam, final int script) {
        // A request is already pending, so this one fails at once, and the pending script id is
        // left in place.
        if (mListener != -1) {
            DYIAPMgr.onInitFail(strParam, script);
            return;
        }

        mListener = script;
        // The UI-thread helper calls `doInit` by name, so renaming that method would break this
        // call.
        DYThreadHelper.runOnUIThread(mInstance, "doInit", strParam);
    }

    @Override
    public void pay(final String strParam, final int script) {
        if (mListener != -1) {
            DYIAPMgr.onPayFail(strParam, script);
            return;
        }

        mListener = script;
        // Kept so that `doAfterPay` reports the same request string back to the script.
        mPayParam = strParam;
        DYThreadHelper.runOnUIThread(mInstance, "doPay", strParam);
    }

    @Override
    public void query(final String strParam, final int script) {

    }

    public void doInit(final String strParam) {
        sdkInit();

        // Initialisation reports success unconditionally once `sdkInit` returns, then frees the
        // slot.
        DYIAPMgr.onInitSucc(strParam, mListener);
        mListener = -1;
    }

    public void doPay(final String strParam) {
        sdkPay();
    }

    public void afterPay(boolean bRet) {
        // Cleared first so that a later `tryCheckOrder` will not query the server again for a
        // payment that is already resolved.
        mIsPaying = false;
        // With no listener, the result has already been reported, so this duplicate outcome is
        // dropped.
        if (mListener == -1)
            return;
        DYThreadHelper.runOnUIThread(mInstance, "doAfterPay", (bRet ? "TRUE" : "FALSE"));

    }

    @SuppressWarnings("deprecation")
    public void doAfterPay(final String strParam) {
        // The outcome arrives as the text "TRUE" or "FALSE" because `runOnUIThread` passes a
        // string argument.
        if (strParam.equalsIgnoreCase("TRUE")) {
            Toast.makeText(BelbeVo.theActivity, "支付成功", Toast.LENGTH_LONG).show();
            DYIAPMgr.onPaySucc(mPayParam, mListener);
        } else
            DYIAPMgr.onPayFail(mPayParam, mListener);

        mListener = -1;
        mPayParam = "";
    }

    public void tryCheckOrder() {
        // Acts only while a launched payment is unresolved. A reply of "SUCCESS" in any case
        // counts as paid. Any other reply, or a failed request, counts as failed.
        if (!mIsPaying) {
            return;
        }

        // 查询订单状态来决定支付成功与否
        tryConsumeDYB(new DYHttpMgr.DYHttpHandler() {

            @Override
            public void handleMessage(Message msg) {
                boolean bRet = false;
                if (msg.what == DYHttpMgr.ON_RESP_SUCC) {
                    String strData = this.getRespData();
                    if (strData.equalsIgnoreCase("SUCCESS")) {
                        bRet = true;
                    }
                }
                afterPay(bRet);
            }
        });
    }

    PayListener mUnipayStubCallBack = null;

    Handler mUnipayhandler = null;

    private void sdkInit() {

        mUnipayhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages from `sendEmptyMessage` carry `arg1` of 0, so the listener's messages
                // take the server-check branch.
                if (msg.arg1 == 0) {
                    tryConsumeDYB(new DYHttpMgr.DYHttpHandler() {
                        @Override
                        public void handleMessage(Message msg) {
                            boolean bRet = false;
                            if (msg.what == DYHttpMgr.ON_RESP_SUCC) {
                                String strData = this.getRespData();
                                if (strData.equalsIgnoreCase("SUCCESS")) {
                                    bRet = true;
                                }
                            }
                            afterPay(bRet);
                        }
                    });
                } else {
                    afterPay(false);
                }

            }
        };

        mUnipayStubCallBack = new PayListener() {

            @Override
            public void OnPayNotify(PayRet ret) {
                // For a zero `ret`, pay states 0 and -1 both defer to the server check, and every
                // other state fails. A nonzero `ret` with flag 3100 triggers a logout instead of
                // `afterPay`.
                if (ret.ret == 0) {
                    int payState = ret.payState;
                    switch (payState) {
                        case 0:
                        case -1:
                            mUnipayhandler.sendEmptyMessage(0);
                            break;
                        default:
                            afterPay(false);
                            break;
                    }

                } else if (ret.flag != 3100) {
                    afterPay(false);
                } else {
                    DYLoginMgr.onLogoutSucc("", -1);
                }
            }

        };
    }

    /**
     * Builds the account query from the fields `setParams` filled and the current order id.
     * `org_loc` is always the fixed path below.
     */
    private void tryConsumeDYB(DYHttpMgr.DYHttpHandler handler) {
        HashMap<String, String> accountPayParam = new HashMap<String, String>();
        accountPayParam.put("session_id", this.sessionId);
        accountPayParam.put("session_type", this.sessionType);
        String url = "/mpay/pay_m";
        accountPayParam.put("org_loc", url);
        accountPayParam.put("openid", this.userId);
        accountPayParam.put("openkey", this.userKey);
        accountPayParam.put("pay_token", this.payToken);
        accountPayParam.put("pf", this.pf);
        accountPayParam.put("pfkey", this.pfKey);
        accountPayParam.put("order_id", this.mOrderId);
        DYHttpMgr.get(S_NOTIFY_URL, accountPayParam, handler);
    }

    /**
     * Joins entries as key=value with `&` between them. For example, {a=1, b=2} gives "a=1&b=2" in
     * HashMap iteration order. The trailing `&` is trimmed, and an empty map gives "".
     */
    public String mapToString(HashMap<String, String> dataMap) {
        StringBuffer payparam = new StringBuffer();
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            payparam.append(entry.getKey()).append("=").append(entry.getValue())
                    .append("&");
        }
        if (payparam.length() > 0) {
            payparam.deleteCharAt(payparam.length() - 1);
        }
        return payparam.toString();
    }

    private void sdkPay() {
        Log.i(TAG, mPayParam);
        JSONObject obj;
        try {
            // Unparsable JSON fails the payment at once, before any server call.
            obj = new JSONObject(mPayParam);
        } catch (JSONException e) {
            e.printStackTrace();
            afterPay(false);
            return;
        }

        // `optString` yields "" for missing keys, which is why the length checks below apply the
        // fallbacks.
        mOrderId = obj.optString("orderId");
        mProductId = obj.optString("id");
        mProductName = obj.optString("name");
        if (mProductName.length() <= 0)
            mProductName = "BelbeVo";

        mProductDesc = obj.optString("desc");
        if (mProductDesc.length() <= 0)
            mProductDesc = mProductName;

        mProductPrice = obj.optString("price");

        // Checks the order before launching. A "SUCCESS" reply means it is already paid, so the
        // SDK screen is skipped. Any other reply launches the payment, and a failed request ends
        // it as failed.
        tryConsumeDYB(new DYHttpMgr.DYHttpHandler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DYHttpMgr.ON_RESP_SUCC) {
                    String strData = this.getRespData();
                    if (strData.equalsIgnoreCase("SUCCESS"))
                        afterPay(true);
                    else
                        tryLaunchPay();
                } else {
                    afterPay(false);
                }
            }
        });
    }

    private void tryLaunchPay() {

        // Set before the SDK call so that `tryCheckOrder` can resolve the payment even if the
        // listener never reports.
        mIsPaying = true;

        Bitmap map = BitmapFactory.decodeResource(BelbeVo.theActivity
                .getResources(), R.drawable.icon_pantao);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The icon is PNG-encoded into bytes because `recharge` takes the image as a byte array.
        map.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] img = baos.toByteArray();

        // The price is scaled by ten and rounded. For example, "6" becomes 60, and "0.99" gives
        // 9.9, which rounds to 10. An empty or non-numeric price throws `NumberFormatException`
        // here.
        long amt = Math.round(Double.valueOf(mProductPrice) * 10);

        String amount = String.valueOf(amt);

        // `zoneId` is "1" only after `setParams` has run; before that it is "".
        YSDKApi.recharge(zoneId, amount, false, img, "ysdkExt", mUnipayStubCallBack);
    }

    /**
     * Returns without change if no login result exists. "wx" (in any case) uses the access token
     * with the wc session fields. Every other type uses the pay token with the kp session fields.
     */
    public void setParams(String type) {
        JSONObject obj = DYLoginHandlerOpen
                .getInstance().getLoginRet();
        if (obj == null)
            return;

        this.userId = obj.optString("open_id");

        if (type.equalsIgnoreCase("wx")) {
            this.userKey = obj.optString("access_token");
            this.sessionId = "hy_gameid";
            this.sessionType = "wc_actoken";
        } else {
            this.userKey = obj.optString("pay_token");
            this.sessionId = "openid";
            this.sessionType = "kp_actoken";
        }

        this.payToken = obj.optString("pay_token");
        this.zoneId = "1";
        this.pf = obj.optString("pf");
        this.pfKey = obj.optString("pf_key");
    }

}
