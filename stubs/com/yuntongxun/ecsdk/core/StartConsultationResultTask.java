package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECMessage;

/** Stand-in for the IM SDK's task that hands a desk result to its listener (posted on the main looper). */
class StartConsultationResultTask implements Runnable {
	private final ECDeskManager.OnStartConsultationListener listener;
	private final int status;
	private final ECMessage message;

	StartConsultationResultTask(NativeMCMMessageServiceImpl impl, ECDeskManager.OnStartConsultationListener listener, int status, ECMessage message) {
		this.listener = listener;
		this.status = status;
		this.message = message;
	}

	@Override
	public void run() {
		listener.onStartConsultation(status, message);
	}
}
