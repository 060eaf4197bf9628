/*
 * Asks the player for an activation code, checks it with a GET request and reports the outcome to
 * a script listener. showActivation must run first: it stores the listener, the preferences and
 * the JSON parameter in static fields that the dialog and its response handler read, and it skips
 * the dialog when a saved entry already matches the account. onClick sends the typed code together
 * with the parameter fields. The response handler either shows an error or, on a login result,
 * notifies the listener, saves the code and closes. While a request is outstanding, mLoading
 * blocks further clicks.
 */
package com.belbevo.open.common;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belbevo.common.DYCommon;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYHttpMgr;
import com.tencent.tmgp.hyrj.R;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DYActivationDlg extends Dialog implements View.OnClickListener,
        TextWatcher {

    /**
     * Script listener id; it is reset to -1 once a success is reported.
     */
    private static int mListener = -1;
    private static SharedPreferences mPrefs;
    /**
     * Code sent by the latest click; the response handler reads it after the request returns.
     */
    private static String CACHE_CODE = "";

    protected boolean mLoading = false;
    private EditText mEditCode = null;
    private TextView mTextTip = null;

    private static JSONObject mObjParam;

    public DYActivationDlg(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    public static void showActivation(int script, String strParam) {
        mListener = script;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(BelbeVo.theActivity);
        try {
            mObjParam = new JSONObject(strParam);
            String accountId = mObjParam.getString("accountId");
            // The saved entry has the form accountId;code. For example, "u1;AB12" splits into two
            // parts and matches accountId "U1", since the comparison ignores case; a code
            // containing ';' splits into more parts and is not reused.
            String cache = mPrefs.getString("ACTIVATION_CODE", "");
            String[] caches = cache.split(";");
            if (cache.trim().length() > 0 && caches.length == 2 && accountId.equalsIgnoreCase(caches[0])) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", caches[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                DYCommon.notifyScriptListener("SUCC", obj.toString(), mListener);
                mListener = -1;
                return;
            }
        } catch (JSONException e) {
            // A parameter that is not JSON, or that lacks accountId, stops here with a toast, and
            // mListener keeps the id it was given.
            Toast.makeText(BelbeVo.theActivity, R.string.null_code_param, Toast.LENGTH_SHORT).show();
            return;
        }

        DYActivationDlg dlg = new DYActivationDlg(BelbeVo.theActivity, R.style.dy_dialog_style);
        dlg.show();
    }

    private void initDialog() {
        setContentView(R.layout.dy_activation);
        // With cancelable off, back presses and outside touches do not close the dialog, so the
        // call to super in onBackPressed has no effect.
        setCancelable(false);

        findViewById(R.id.btn_active).setOnClickListener(this);
        mEditCode = (EditText) findViewById(R.id.code_input);
        mEditCode.addTextChangedListener(this);
        mTextTip = (TextView) findViewById(R.id.error_tip);
        mTextTip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mLoading)
            return;

        String code = mEditCode.getEditableText().toString();
        if (code.trim().length() <= 0) {
            mTextTip.setVisibility(View.VISIBLE);
            mTextTip.setText(R.string.dysdk_active_title);
            return;
        }

        mLoading = true;
        mLoading = true;
        CACHE_CODE = code;
        // Every parameter field except url is added after the typed code, so a code key in the
        // parameter replaces it. getString on accountId aborts the request if that key is missing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        String mUrlRoot = "";
        try {
            mUrlRoot = mObjParam.getString("url");
            mObjParam.getString("accountId");
            Iterator<String> it = mObjParam.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!key.equalsIgnoreCase("url")) {
                    params.put(key, mObjParam.getString(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mLoading = false;
            return;
        }

        DYHttpMgr.get(mUrlRoot, params, new DYHttpMgr.DYHttpHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DYHttpMgr.ON_RESP_FAIL) {
                    mLoading = false;
                    Toast.makeText(BelbeVo.theActivity, R.string.dysdk_network_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                String result = this.getRespData();
                try {
                    // Keeps the text from the first '{' to the last '}' and strips every
                    // backslash, so cb({"errorCode":0}) becomes {"errorCode":0}. With no brace,
                    // substring throws and the catch below unlocks the dialog.
                    result = result.substring(result.indexOf("{"), result.lastIndexOf("}") + 1).replaceAll("\\\\", "");
                    JSONObject obj = new JSONObject(result);
                    // A missing errorCode reads as 0 and counts as success.
                    int res = obj.optInt("errorCode");
                    if (res != 0) {
                        String errorMsg = obj.optString("errorMsg");
                        Toast.makeText(BelbeVo.theActivity, errorMsg, Toast.LENGTH_SHORT).show();
                        mTextTip.setVisibility(View.VISIBLE);
                        mTextTip.setText(errorMsg);
                        mLoading = false;
                        return;
                    }

                    obj = obj.optJSONObject("data");
                    // Only a data object whose things field equals login, in any case, completes
                    // activation; any other reply just unlocks the dialog.
                    if (obj != null && obj.optString("things").equalsIgnoreCase("login")) {
                        JSONObject o = new JSONObject();
                        String accountId = "";
                        try {
                            o.put("code", CACHE_CODE);
                            accountId = mObjParam.getString("accountId");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DYCommon.notifyScriptListener("SUCC", o.toString(), mListener);
                        mListener = -1;

                        // commit writes the accountId;code entry synchronously, so the next
                        // showActivation for this account can skip the dialog.
                        mPrefs.edit().putString("ACTIVATION_CODE", accountId + ";" + CACHE_CODE).commit();
                        Toast.makeText(BelbeVo.theActivity, R.string.dysdk_active_success, Toast.LENGTH_SHORT).show();
                        DYActivationDlg.this.dismiss();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mLoading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit hides the error tip left by an empty or rejected code.
        mTextTip.setVisibility(View.INVISIBLE);
    }

}
