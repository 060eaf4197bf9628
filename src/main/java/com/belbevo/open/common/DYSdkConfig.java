/*
 * Holds one offer identifier string as a shared constant.
 */
package com.belbevo.open.common;

public class DYSdkConfig {
	public static final String OFFER_ID = "1106969583";
}
