/*
 * Forwards three script requests, init, share and feedback, to one handler and passes their
 * outcomes back. Each request parses its listener id from a decimal string, hands it with the raw
 * parameter to the handler, and always returns an empty string. The on* methods report results:
 * each passes SUCC or FAIL, the result text and that same id to DYCommon.notifyScriptListener.
 */
package com.belbevo.common;

import com.belbevo.open.common.DYShareHandlerOpen;

public class DYShareMgr {
	/**
	 * Set once when the class loads; if it is null, all three requests do nothing.
	 */
	private static DYShareHandler mShareHandler = DYShareHandlerOpen.getInstance();
	
	public static String init(String strParam, final String listener) {
		if (mShareHandler != null) {
			// Throws NumberFormatException for a null or non-numeric id, so "7" gives 7 but "abc"
			// stops before the handler is reached.
			int listenerId = Integer.parseInt(listener);
			mShareHandler.init(strParam, listenerId);
		}

		return "";
	}
	
	public static String share(String strParam, final String listener) {
		if (mShareHandler != null) {
			int listenerId = Integer.parseInt(listener);
			mShareHandler.share(strParam, listenerId);
		}
		return "";
	}

	public static String feedback(String strParam, final String listener) {
		if (mShareHandler != null) {
			int listenerId = Integer.parseInt(listener);
			mShareHandler.feedback(strParam, listenerId);
		}
		return "";
	}

		/**
		 * Init, share and feedback use the same two status words, so only the listener id tells
		 * the script which request finished.
		 */
		public static void onInitSucc(String strParam, int listener) {
			DYCommon.notifyScriptListener("SUCC", strParam, listener);
		}

		public static void onInitFail(String strParam, int listener) {
			DYCommon.notifyScriptListener("FAIL", strParam, listener);
		}

		public static void onShareSucc(String strParam, int listener) {
			DYCommon.notifyScriptListener("SUCC", strParam, listener);
		}

		public static void onShareFail(String strParam, int listener) {
			DYCommon.notifyScriptListener("FAIL", strParam, listener);
		}

		public static void onFeedbackSucc(String strParam, int listener) {
			DYCommon.notifyScriptListener("SUCC", strParam, listener);
		}

		public static void onFeedbackFail(String strParam, int listener) {
			DYCommon.notifyScriptListener("FAIL", strParam, listener);
		}

		/**
		 * Each method receives the parsed listener id, which the on* methods above take to route a
		 * result.
		 */
		public interface DYShareHandler {
			/**
			 * 初始化
			 */
			public void init(final String strParam, final int listener);

			/**
			 * 分享
			 */
			public void share(final String strParam, final int listener);
			
			/**
			 * 反馈
			 */
			public void feedback(final String strParam, final int listener);
		}
}
