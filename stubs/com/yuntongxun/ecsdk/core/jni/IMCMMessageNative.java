package com.yuntongxun.ecsdk.core.jni;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the IM SDK's native bridge to the customer-service desk (MCM), which can't be had
 * here: no native library is loaded and no desk answers. A send is numbered and its serial number
 * returned as the result text; the result of the send would come back through
 * NativeMCMMessageServiceImpl.onMCMMessageServiceCallback with that number.
 */
public final class IMCMMessageNative {
	private static final AtomicInteger SERIAL = new AtomicInteger();

	private IMCMMessageNative() {
	}

	public static String sendMCMMessage(int event, String sessionId, String message) {
		return String.valueOf(SERIAL.incrementAndGet());
	}
}
