package com.talrinex.zplayad.common.location;

public enum LocationLevel {
	/** 没有权限 */
	LEVEL_OFF,
	/** 精确位置权限 */
	LEVEL_FINE,
	/** 粗略位置权限 */
	LEVEL_COARSE
}
