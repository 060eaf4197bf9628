/*
 * Runs a named public method that takes one String, either on the UI thread or through
 * runOnGLThread; both are reached through BelbeVo.theActivity. Each variant looks the method up by
 * reflection inside the posted Runnable, so the lookup and the call both happen later on the
 * target thread rather than in the caller. The instance variants call the method on the given
 * object, and the static variants call it with a null receiver. When theActivity is null, the
 * request is dropped without any signal.
 */
package com.belbevo.common;

import java.lang.reflect.Method;

public class DYThreadHelper {
    public static void runOnUIThread(final Object tInstance, final String strMethod, final String strParam) {
        if(BelbeVo.theActivity == null)
            return;

        BelbeVo.theActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
	            	// getMethod finds only public methods whose single parameter is a String, so
	            	// targets such as doInit must stay public. A missing method, or an exception
	            	// thrown by the target, lands in the catch below and is only printed.
	            	Method method = tInstance.getClass().getMethod(strMethod, String.class);
	            	method.invoke(tInstance, strParam);
                }catch(Exception e) {
                	e.printStackTrace();
                }
            }
        });
    }

    public static void runStaticFunctionOnUIThread(final Class<?> clazz, final String strMethod, final String strParam) {
        if(BelbeVo.theActivity == null)
            return;

        BelbeVo.theActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = clazz.getMethod(strMethod, String.class);
                    method.invoke(null, strParam);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void runOnGLThread(final Object tInstance, final String strMethod, final String strParam) {
        if(BelbeVo.theActivity == null)
            return;

        BelbeVo.theActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = tInstance.getClass().getMethod(strMethod, String.class);
                    method.invoke(tInstance, strParam);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void runStaticFunctionOnGLThread(final Class<?> clazz, final String strMethod, final String strParam) {
        if (BelbeVo.theActivity == null)
            return;

        BelbeVo.theActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = clazz.getMethod(strMethod, String.class);
                    method.invoke(null, strParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
