package com.belbevo.common;

import com.belbevo.open.common.DYShareHandlerOpen;

public class DYShareMgr {
	private static DYShareHandler mShareHandler = DYShareHandlerOpen.getInstance();
	
	public static String init(String strParam, final String script) {
		if (mShareHandler != null) {
			int listener = Integer.parseInt(script);
			mShareHandler.init(strParam, listener);
		}

		return "";
	}
	
	public static String share(String strParam, final String script) {
		if (mShareHandler != null) {
			int listener = Integer.parseInt(script);
			mShareHandler.share(strParam, listener);
		}
		return "";
	}

	public static String feedback(String strParam, final String script) {
		if (mShareHandler != null) {
			int listener = Integer.parseInt(script);
			mShareHandler.feedback(strParam, listener);
		}
		return "";
	}

		public static void onInitSucc(String strParam, int script) {
			DYCommon.notifyScriptListener("SUCC", strParam, script);
		}

		public static void onInitFail(String strParam, int script) {
			DYCommon.notifyScriptListener("FAIL", strParam, script);
		}

		public static void onShareSucc(String strParam, int script) {
			DYCommon.notifyScriptListener("SUCC", strParam, script);
		}

		public static void onShareFail(String strParam, int script) {
			DYCommon.notifyScriptListener("FAIL", strParam, script);
		}

		public static void onFeedbackSucc(String strParam, int script) {
			DYCommon.notifyScriptListener("SUCC", strParam, script);
		}

		public static void onFeedbackFail(String strParam, int script) {
			DYCommon.notifyScriptListener("FAIL", strParam, script);
		}

		public interface DYShareHandler {
			/**
			 * 初始化
			 */
			public void init(final String strParam, final int script);

			/**
			 * 分享
			 */
			public void share(final String strParam, final int script);
			
			/**
			 * 反馈
			 */
			public void feedback(final String strParam, final int script);
		}
}
