package com.yuntongxun.ecsdk;

/**
 * Stand-in for the IM SDK's customer-service desk listeners, to which
 * core.NativeMCMMessageServiceImpl hands the results of desk requests (status 200 is success).
 */
public interface ECDeskManager {

	interface OnStartConsultationListener extends ECManager.OnBaseListener {
		void onStartConsultation(int status, ECMessage message);
	}

	interface OnFinishConsultationListener extends ECManager.OnBaseListener {
		void onFinishConsultation(int status, ECMessage message);
	}

	interface OnSendDeskMessageListener extends ECManager.OnBaseListener {
		void onSendMessageComplete(int status, ECMessage message);
	}
}
