package com.yuntongxun.ecsdk;

/** Stand-in for the IM SDK's manager base type: the common type of its result listeners. */
public interface ECManager {

	interface OnBaseListener {
	}
}
