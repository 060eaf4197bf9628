/*
 * Connects the shared login manager to the YSDK library. Init, login, logout and enter requests
 * are posted to the UI thread, where the SDK listeners are registered and login starts on the
 * platform remembered in preferences, or else on one picked in a dialog. Only one init or login
 * request can be pending at a time: mListener holds its callback id, and -1 means none is pending.
 * Login results arrive in OnLoginNotify, which reports success or failure to the manager and
 * clears mListener. Anti-addiction notices show a blocking dialog or web popup and can force a
 * logout.
 */
package com.belbevo.open.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYLoginMgr;
import com.belbevo.common.DYThreadHelper;
import com.tencent.tmgp.hyrj.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DYLoginHandlerOpen implements DYLoginMgr.DYLoginHandler {
	/**
	 * Created on the first getInstance call; the runOnUIThread dispatches below target this
	 * instance.
	 */
	private static DYLoginHandlerOpen mInstance = null;
	public static DYLoginHandlerOpen getInstance() {
		if (mInstance == null) {
			mInstance = new DYLoginHandlerOpen();
		}
		return mInstance;
	}
	/**
	 * Callback id of the pending init or login request, or -1 when none is pending; each path that
	 * reports a result resets it to -1.
	 */
	private int mListener = -1;
	private boolean mInited = false;
	public boolean isInited() {
		return mInited;
	}
	/**
	 * Token and platform fields from the last successful login, or null before one succeeds.
	 */
	private JSONObject mLoginRetObj = null;
	public JSONObject getLoginRet() {
		return mLoginRetObj;
	}
	/**
	 * Set to "wx" or "qq" when a login starts, then returned in the success payload and passed to
	 * the IAP handler.
	 */
	private String mLoginType = "";
	private DYPlayerInfo mPlayerInfo = new DYPlayerInfo();
	@Override
	public void init(final String param, final int listener) {
		// While a request is pending, a new one fails at once with its own listener id and the
		// pending id is left in place.
		if (mListener != -1) {
			DYLoginMgr.onInitFail(param, listener);
			return;
		}
		mListener = listener;
		// doInit is named here as a string, so renaming the method breaks this dispatch.
		DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
	}
	public void doInit(final String param) {
		sdkInit(param);
	}
	@Override
	public void login(final String param, final int listener) {
		if (mListener != -1) {
			DYLoginMgr.onLoginFail(param, listener);
			return;
		}
		mListener = listener;
		DYThreadHelper.runOnUIThread(mInstance, "doLogin", param);
	}
	public void doLogin(final String param) {
		// Created on the thread that runs doLogin, so sdkLogin runs on that thread 3000 ms later.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				sdkLogin(param);
			}
		};
		handler.sendEmptyMessageDelayed(0, 3000);
	}
	@Override
	public void logout(final String param, final int listener) {
		// Logout leaves mListener alone here; doSdkLogout later reports success with id 0.
		DYThreadHelper.runOnUIThread(mInstance, "doLogout", param);
	}
	public void doLogout(final String param) {
		sdkLogout(param);
	}
	public void enter(final String param, final int listener) {
		DYThreadHelper.runOnUIThread(mInstance, "doEnter", param);
	}
	/**
	 * optString turns missing keys into empty strings; a param that is not valid JSON is ignored
	 * and the previous player info stays.
	 */
	public void doEnter(final String param) {
		try {
			JSONObject json = new JSONObject(param);
			String zoneId = json.optString("regionId");
			String zoneName = json.optString("regionName");
			String roleId = json.optString("roleId");
			String roleName = json.optString("roleName");
			String roleLevel = json.optString("roleLevel");
			String roleVipLevel = json.optString("roleVipLevel");
			mPlayerInfo.reset(zoneId, zoneName, roleId, roleName, roleLevel, roleVipLevel);
		} catch (Exception e) {
		}
	}
	public DYPlayerInfo getPlayerInfo() {
		return mPlayerInfo;
	}
	private static String TAG = "DYLoginHandlerOpen";
	private boolean mLoadingWX = false;
	private void sdkInit(final String param) {
		// Listeners are registered before onInitSucc clears mListener and mInited becomes true.
		YSDKApi.init(false);
		UserListener userListener = new UserListener() {
			@Override
			public void OnWakeupNotify(final WakeupRet ret) {
				Log.i(TAG, "OnWakeupNotify: " + ret.toString());
			}
			@Override
			public void OnRelationNotify(final UserRelationRet ret) {
				Log.i(TAG, "OnRelationNotify: " + ret.toString());
			}
			@Override
			public void OnLoginNotify(final UserLoginRet ret) {
				Log.i(TAG, String.format("OnLoginNotify: %s", ret.toString()));
				// Any login result ends a WX attempt, so a pending tryNotifyWXFail timer does
				// nothing when it fires.
				mLoadingWX = false;
				// YSDK 登录结果码
				switch (ret.flag) {
					// Flag 0 is success: the full token set is kept in mLoginRetObj, while the
					// manager only receives openId, token and the login type under "param".
					case 0: {
						JSONObject ret_obj = new JSONObject();
						JSONObject retInfo = new JSONObject();
						try {
							ret_obj.put("open_id", ret.open_id);
							ret_obj.put("pf", ret.pf);
							ret_obj.put("pf_key", ret.pf_key);
							ret_obj.put("platform", ret.platform);
							String access_token = ret.getAccessToken();
							String refresh_token = ret.getRefreshToken();
							String pay_token = ret.getPayToken();
							ret_obj.put("access_token", access_token);
							ret_obj.put("refresh_token", refresh_token);
							ret_obj.put("pay_token", pay_token);
							ret_obj.put("create_timestamp", ret.create_timestamp);
							ret_obj.put("update_timestamp", ret.update_timestamp);
							retInfo.put("openId", ret.open_id);
							retInfo.put("token", access_token);
							retInfo.put("param", mLoginType);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reported even if a put threw, in which case retInfo holds only the
						// fields set before the exception.
						DYLoginMgr.onLoginSucc(retInfo.toString(), mListener);
						mListener = -1;
						mLoginRetObj = ret_obj;
						DYIAPHandlerOpen.getInstance().setParams(mLoginType);
						// Anti-addiction timing starts for every login type except 2.
						if (ret.getLoginType() != 2) {
							YSDKApi.setAntiAddictGameStart();
						}
					} break;
					// Codes 1004 to 2001 mean the platform app is missing or too old; removing
					// last_login_type makes the next login show the choice dialog instead of
					// retrying the same platform.
					case 1004: {
						Toast.makeText(BelbeVo.theActivity, "手机未安装手Q，请安装后重试", Toast.LENGTH_LONG).show();
						BelbeVo.thePrefs.edit().remove("last_login_type").commit();
						DYLoginMgr.onLoginFail("", mListener);
						mListener = -1;
					} break;
					case 1005:{
						Toast.makeText(BelbeVo.theActivity, "手机手Q版本太低，请升级后重试", Toast.LENGTH_LONG).show();
						BelbeVo.thePrefs.edit().remove("last_login_type").commit();
						DYLoginMgr.onLoginFail("", mListener);
						mListener = -1;
					} break;
					case 2000: {
						Toast.makeText(BelbeVo.theActivity, "手机未安装微信，请安装后重试", Toast.LENGTH_LONG).show();
						BelbeVo.thePrefs.edit().remove("last_login_type").commit();
						DYLoginMgr.onLoginFail("", mListener);
						mListener = -1;
					} break;
					case 2001: {
						Toast.makeText(BelbeVo.theActivity, "手机微信版本太低，请升级后重试", Toast.LENGTH_LONG).show();
						BelbeVo.thePrefs.edit().remove("last_login_type").commit();
						DYLoginMgr.onLoginFail("", mListener);
						mListener = -1;
					} break;
					// 3105 keeps last_login_type, so the next login retries the same platform.
					case 3105: {
						Toast.makeText(BelbeVo.theActivity, "您已退出登录，请重新登录", Toast.LENGTH_LONG).show();
						DYLoginMgr.onLoginFail("", mListener);
						mListener = -1;
					} break;
					// Real-name failures and unrecognised codes fail 1000 ms later through
					// tryNotifyLoginFailedDelayed, with reason "authFail" or an empty reason.
					case 3101:
					case 3103: {
						Toast.makeText(BelbeVo.theActivity, "您的账户没有进行实名认证，请实名认证后重试", Toast.LENGTH_LONG).show();
						tryNotifyLoginFailedDelayed(1000, "authFail");
					} break;
					default: {
						tryNotifyLoginFailedDelayed(1000, "");
					} break;
				}
			}
		};
		// Adds a timestamped extra message to crash reports and no extra binary data.
		BuglyListener buglyListener = new BuglyListener(){
			@Override
			public String OnCrashExtMessageNotify() {
				Log.e(TAG, "OnCrashExtMessageNotify called");
				return "new Upload extra crashing message for bugly on "
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			}
			@Override
			public byte[] OnCrashExtDataNotify() {
				return null;
			}
		} ;
		AntiAddictListener listener = new AntiAddictListener() {
			@Override
			public void onLoginLimitNotify(AntiAddictRet ret) {
				// Login-limit notices show a tip only when ret.ret is 0; time-limit notices always
				// show one.
				if (ret.ret == 0) {
					addictTip(ret);
				}
			}
			@Override
			public void onTimeLimitNotify(AntiAddictRet ret) {
				addictTip(ret);
			}
		};
		YSDKApi.setUserListener(userListener);
		YSDKApi.setBuglyListener(buglyListener);
		YSDKApi.setAntiAddictListener(listener);
		DYLoginMgr.onInitSucc("", mListener);
		mListener = -1;
		mInited = true;
		// Share screenshot: the decor view's drawing cache cropped below the status bar. For
		// example, a 1080x1920 display with a 60 px status bar gives a 1080x1860 bitmap taken from
		// y=60.
		YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
			@Override
			public Bitmap caputureImage() {
				Activity activity = BelbeVo.theActivity;
				View cv = activity.getWindow().getDecorView();
				cv.setDrawingCacheEnabled(true);
				cv.buildDrawingCache();
				Rect localRect = new Rect();
				cv.getWindowVisibleDisplayFrame(localRect);
				int statusBarHeight = localRect.top;
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager manager = activity.getWindowManager();
				manager.getDefaultDisplay().getMetrics(metrics);
				int width = metrics.widthPixels;
				int height = metrics.heightPixels;
				Bitmap bitmap = Bitmap.createBitmap(cv.getDrawingCache(),
				        0, statusBarHeight, width, height-statusBarHeight);
				cv.destroyDrawingCache();
				cv.setDrawingCacheEnabled(false);
				return bitmap;
			}
		});
		// Share results are accepted and ignored.
		ShareCallBack shareCallBack = new ShareCallBack() {
			@Override
			public void onSuccess(ShareRet shareRet) {
			}
			@Override
			public void onError(ShareRet shareRet) {
			}
			@Override
			public void onCancel(ShareRet shareRet) {
			}
		};
		ShareApi.getInstance().regShareCallBack(shareCallBack);
	}
	private void sdkLogin(final String param) {
		// Platform remembered from an earlier login; it is compared without case, and empty or
		// unknown values open the selection dialog.
		String lastLoginType = BelbeVo.thePrefs.getString("last_login_type", "");
		if (lastLoginType.equalsIgnoreCase("wx")) {
			sdkLoginWX();
		} else if (lastLoginType.equalsIgnoreCase("qq")) {
			sdkLoginQQ();
		} else {
			new DYLoginMainDlg(BelbeVo.theActivity, R.style.dy_dialog_style).show();
		}
	}
	/**
	 * The choice is saved before the SDK call, so the next sdkLogin goes straight to WX;
	 * mLoadingWX marks the attempt as waiting for OnLoginNotify.
	 */
	public void sdkLoginWX() {
		mLoginType = "wx";
		BelbeVo.thePrefs.edit().putString("last_login_type", mLoginType).commit();
		YSDKApi.login(ePlatform.WX);
		mLoadingWX = true;
	}
	/**
	 * Does nothing unless a WX login is in progress; otherwise it fails the request 1000 ms later,
	 * unless OnLoginNotify has cleared mLoadingWX or the request was already answered by then.
	 */
	public void tryNotifyWXFail() {
		if (mLoadingWX) {
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (mLoadingWX && mListener != -1) {
						mLoadingWX = false;
						BelbeVo.thePrefs.edit().remove("last_login_type").commit();
						DYLoginMgr.onLoginFail("", mListener);
						mListener = -1;
					}
				}
			};
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	/**
	 * After delayMs, and only if a request is still pending, clears the remembered platform and
	 * reports {"reason": param}. For example, (1000, "authFail") sends {"reason":"authFail"} one
	 * second later.
	 */
	public void tryNotifyLoginFailedDelayed(long delayMs, final String param) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (mListener != -1) {
					BelbeVo.thePrefs.edit().remove("last_login_type").commit();
					JSONObject retInfo = new JSONObject();
					try {
						retInfo.put("reason", param);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DYLoginMgr.onLoginFail(retInfo.toString(), mListener);
					mListener = -1;
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, delayMs);
	}
	/**
	 * Unlike WX, QQ sets no loading flag, so tryNotifyWXFail never fails a QQ attempt.
	 */
	public void sdkLoginQQ() {
		mLoginType = "qq";
		BelbeVo.thePrefs.edit().putString("last_login_type", mLoginType).commit();
		YSDKApi.login(ePlatform.QQ);
	}
	public void sdkLogout(final String param) {
		// Stores an empty string rather than removing the key; sdkLogin treats both the same way
		// and shows the dialog.
		BelbeVo.thePrefs.edit().putString("last_login_type", "").commit();
		doSdkLogout(param);
	}
	private void doSdkLogout(final String param){
		// Clearing mListener drops any pending init or login request without reporting to it; the
		// SDK logout follows 1000 ms later and success goes to id 0.
		mListener = -1;
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				YSDKApi.logout();
				DYLoginMgr.onLogoutSucc(param, 0);
			}
		};
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	/**
	 * True while an anti-addiction dialog or popup is on screen; further notices are dropped until
	 * it is closed.
	 */
	public static boolean mAntiAddictExecuteState = false;
	private void addictTip(AntiAddictRet ret) {
		// When modal is 1, closing the notice also logs the user out.
		final int modal = ret.modal;
		switch (ret.type) {
			// Types 1 and 2 show a non-cancelable alert, type 3 shows ret.url in a 1000x1000 px
			// popup, and any other type is ignored.
			case 1:
			case 2:{
				if (mAntiAddictExecuteState == false) {
					mAntiAddictExecuteState = true;
					AlertDialog.Builder alerDialogBuilder = new AlertDialog.Builder(BelbeVo.theActivity);
					alerDialogBuilder.setTitle(ret.title);
					alerDialogBuilder.setMessage(ret.content);
					alerDialogBuilder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (modal == 1) {
								doSdkLogout("");
							}
							mAntiAddictExecuteState = false;
						}
					});
					alerDialogBuilder.setCancelable(false);
					alerDialogBuilder.show();
					// The notice is reported to the SDK when it is shown, not when the user closes
					// it.
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}
			} break;
			case 3: {
				if (mAntiAddictExecuteState == false) {
					mAntiAddictExecuteState = true;
					View conentView = View.inflate(BelbeVo.theActivity, R.layout.pop_window_web_layout, null);
					WebView webView = (WebView) conentView.findViewById(R.id.pop_window_webview);
					Button but = (Button) conentView.findViewById(R.id.pop_window_close);
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebViewClient(new WebViewClient());
					webView.loadUrl(ret.url);
					final PopupWindow pop = new PopupWindow(conentView, 1000, 1000);
					pop.setTouchable(true);
					pop.setOutsideTouchable(false);
					pop.setBackgroundDrawable(new BitmapDrawable());
					but.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (modal == 1) {
								doSdkLogout("");
							}
							pop.dismiss();
							mAntiAddictExecuteState = false;
						}
					});
					pop.showAtLocation(conentView, Gravity.CENTER, 0, 0);
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}
			} break;
			default:{
			} break;
		}
	}
}
