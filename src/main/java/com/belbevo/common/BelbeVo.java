/*
 * Game activity that, once the base activity is created, publishes itself and the default shared
 * preferences through static fields, asks at runtime for phone-state, overlay and storage
 * permissions, and overlays an inflated layout holding two loading panels. A handler started
 * during layout hides the first panel after MAX_LOADING_TICK1 milliseconds and the second
 * MAX_LOADING_TICK2 milliseconds after that. On resume the login and payment handlers are asked to
 * retry pending work. On destroy YSDK is told the game session has ended. Activity results reach
 * YSDK only once the login handler reports it is initialised.
 */
package com.belbevo.common;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import com.belbevo.open.common.DYIAPHandlerOpen;
import com.belbevo.open.common.DYLoginHandlerOpen;
import com.tencent.tmgp.hyrj.R;
import com.tencent.ysdk.api.YSDKApi;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class BelbeVo extends AppActivity
{

    /**
     * Each onCreate sets this, and it stays null until the first one runs.
     */
    public static BelbeVo theActivity;
    public static SharedPreferences thePrefs;

    /**
     * Delay in milliseconds from layout until the first loading panel is hidden. The second panel
     * goes MAX_LOADING_TICK2 ms later, so with these values it goes about 7500 ms after layout.
     */
    public static int MAX_LOADING_TICK1 = 2500;
    public static int MAX_LOADING_TICK2 = 5000;

    private View mViewRoot = null;
    private View mViewLoading1 = null;
    private View mViewLoading2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initEnv runs before onCustomCreate, so theActivity is already set while permissions are
        // requested and the layout is built.
        initEnv();
        onCustomCreate();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        onCustomResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        onCustomDestroy();
    }

    private void initEnv()
    {
        theActivity = this;
    }

    public void doHideLoading1()
    {
        if (null != mViewLoading1)
        {
            mViewLoading1.setVisibility(View.INVISIBLE);
        }
    }

    public void doHideLoading2()
    {
        if (null != mViewLoading2)
            mViewLoading2.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides both panels at once and ignores its String argument.
     */
    public void doHideLoading(String dummy)
    {
        mViewLoading1.setVisibility(View.INVISIBLE);
        mViewLoading2.setVisibility(View.INVISIBLE);
    }

    private void onCustomLayout()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.dy_main, null);
        // mFrameLayout is inherited from the base activity, and addView places this view after its
        // existing children.
        mFrameLayout.addView(view);
        mViewRoot = view;

        mViewLoading1 = mViewRoot.findViewById(R.id.rl_loading1);
        mViewLoading2 = mViewRoot.findViewById(R.id.rl_loading2);

        // The handler is created on the thread running onCreate. Message 0 hides the first panel
        // and schedules message 1, so the two panels disappear one after the other.
        new Handler() {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 0:
                        doHideLoading1();
                        sendEmptyMessageDelayed(1, MAX_LOADING_TICK2);
                        break;

                    case 1:
                        doHideLoading2();
                        break;

                    default:
                        break;
                }
            }

        }.sendEmptyMessageDelayed(0, MAX_LOADING_TICK1);
    }

    private void onCustomCreate()
    {
        thePrefs = PreferenceManager.getDefaultSharedPreferences(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            List<String> reqPermissions = new ArrayList<String>();
            // A permission is added only if it is not granted and no rationale is due. A
            // permission the user has already declined is skipped rather than requested again.
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE))
                {
                    reqPermissions.add(Manifest.permission.READ_PHONE_STATE);
                }
            }
            if (checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED)
            {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.SYSTEM_ALERT_WINDOW))
                {
                    reqPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
                }
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    reqPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            // When nothing is collected, no request is made and onRequestPermissionsResult is not
            // called.
            if (reqPermissions.size() != 0)
            {
                String[] permissions = new String[reqPermissions.size()];
                reqPermissions.toArray(permissions);
                requestPermissions(permissions, 0);
            }
        }

        // The layout is built without waiting for the permission dialog, since requestPermissions
        // returns at once.
        onCustomLayout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        // This runs for any outcome, granted or denied, and ignores the request code and both
        // arrays.
        YSDKApi.setSensitivePermissionSwitchStatus(true);
    }

    private void onCustomResume()
    {
        DYLoginHandlerOpen.getInstance().tryNotifyWXFail();
        DYIAPHandlerOpen.getInstance().tryCheckOrder();
    }

    private void onCustomDestroy()
    {
        YSDKApi.setAntiAddictGameEnd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Until the login handler reports isInited, results are not passed to YSDK.
        if (DYLoginHandlerOpen.getInstance().isInited())
        {
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }

};
