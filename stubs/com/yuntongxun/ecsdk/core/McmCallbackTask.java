package com.yuntongxun.ecsdk.core;

/**
 * Stand-in for the IM SDK's task that processes a native desk callback on the handler thread:
 * hands the result of the send with that serial number to NativeMCMMessageServiceImpl.
 */
class McmCallbackTask implements Runnable {
	private final NativeMCMMessageServiceImpl impl;
	private final int state;
	private final int serialNumber;

	McmCallbackTask(NativeMCMMessageServiceImpl impl, int event, int state, String message, int serialNumber) {
		this.impl = impl;
		this.state = state;
		this.serialNumber = serialNumber;
	}

	@Override
	public void run() {
		NativeMCMMessageServiceImpl.handleOnSendMcmMessageEvent(impl, state, serialNumber);
	}
}
