/*
 * Holds one player's zone and role details as strings, which stay empty until reset overwrites
 * them.
 */
package com.belbevo.open.common;

public class DYPlayerInfo {
	public String zoneId = "";
	public String zoneName = "";
	public String roleId = "";
	public String roleName = "";
	public String roleLevel = "";
	public String roleVipLevel = "";
	/**
	 * Replaces all six fields at once with the values exactly as passed, so a null argument leaves
	 * a null field.
	 */
	public void reset(final String zoneId_
			, final String zoneName_
			, final String roleId_
			, final String roleName_
			, final String roleLevel_
			, final String roleVipLevel_) {
		zoneId = zoneId_;
		zoneName = zoneName_;
		roleId = roleId_;
		roleName = roleName_;
		roleLevel = roleLevel_;
		roleVipLevel = roleVipLevel_;
	}
}
