package com.yuntongxun.ecsdk.core;

/** Stand-in for the IM SDK's desk send result: the serial number under which the result will come back. */
public class McmSendResult {
	public final int serialNumber;

	private McmSendResult(int serialNumber) {
		this.serialNumber = serialNumber;
	}

	/** Parses the native result text (the serial number); -1 when there is none. */
	public static McmSendResult parse(String result) {
		try {
			return new McmSendResult(Integer.parseInt(result.trim()));
		} catch (RuntimeException e) {
			return new McmSendResult(-1);
		}
	}
}
