/*
 * Connects desk messaging with the native layer in both directions. sendMcmMessage prepares the
 * text, calls the native send with the event's numeric code, and parses the returned string into a
 * McmSendResult. Native callbacks arrive in onMCMMessageServiceCallback, which logs them and
 * queues a McmCallbackTask on the handler thread. handleOnSendMcmMessageEvent finds the pending
 * entry for a serial number and posts a task matched to its listener type to the UI thread.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.ECDeskManager;
import com.yuntongxun.ecsdk.ECManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.log.LogUtil;
import com.yuntongxun.ecsdk.core.jni.IMCMMessageNative;
import com.yuntongxun.ecsdk.core.pending.PendingMessages;
import com.yuntongxun.ecsdk.core.request.McmRequest;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringHelper;

public class NativeMCMMessageServiceImpl  {
	McmRequest mcmRequest;
	private Context context;
	private ECHandlerHelper handlerHelper;
	
	/**
	 * Both arguments are stored as given. handlerHelper must be non-null before any native
	 * callback arrives.
	 */
	public NativeMCMMessageServiceImpl(Context context, ECHandlerHelper handlerHelper) {
		this.context = context;
		this.handlerHelper = handlerHelper;
	}
	
	/**
	 * The method is static, so it reads no instance state.
	 */
	public static McmSendResult sendMcmMessage(
			McmEventType mcmEventType, String msgSeesionId, String mcmMsg) {
		// The native layer receives the prepared text, and the log line shows that prepared form
		// rather than the caller's original string.
		mcmMsg = StringHelper.prepareForSend(mcmMsg);
		String sendResult = IMCMMessageNative.sendMCMMessage(mcmEventType.getValue(), msgSeesionId, mcmMsg);
		LogUtil.printf("ECSDK.NativeMCMMessageServiceImpl", "[sendMCMMessage] to: %s , message %s , result :%s",
				msgSeesionId, mcmMsg, sendResult);
		return McmSendResult.parse(sendResult);
	}

	// Dispatches the send result to the listener registered for the message's serial number
	static void handleOnSendMcmMessageEvent(NativeMCMMessageServiceImpl impl, int status, int serialNumber) {
		// The integer serial number is converted to a string to form the PendingMessages key. An
		// entry with no listener or no message is treated the same as a missing one.
		PendingMessages.Entry entry = PendingMessages.find(String.valueOf(serialNumber));
		if (entry != null && entry.listener != null && entry.message != null) {
			ECManager.OnBaseListener listener = entry.listener;
			ECMessage message = entry.message;
			boolean handled;
			// The start and finish consultation listeners get their own result tasks, which
			// receive the raw status. The handled flag keeps them out of the send-message branch.
			if (listener instanceof ECDeskManager.OnStartConsultationListener) {
				ECDeskManager.OnStartConsultationListener startListener = (ECDeskManager.OnStartConsultationListener) listener;
				ECHandlerHelper.postRunnOnUI(new StartConsultationResultTask(impl, startListener, status, message));
				handled = true;
			} else if (listener instanceof ECDeskManager.OnFinishConsultationListener) {
				ECDeskManager.OnFinishConsultationListener finishListener = (ECDeskManager.OnFinishConsultationListener) listener;
				ECHandlerHelper.postRunnOnUI(new FinishConsultationResultTask(impl, finishListener, status, message));
				handled = true;
			} else {
				handled = false;
			}
			if (!handled && listener instanceof ECDeskManager.OnSendDeskMessageListener) {
				// Only the send-message path maps the status onto the message itself. A status of
				// 200 gives SUCCESS, and any other value, such as 404, gives FAILED.
				message.setMsgStatus(status == 200 ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
				ECDeskManager.OnSendDeskMessageListener sendListener = (ECDeskManager.OnSendDeskMessageListener) listener;
				ECHandlerHelper.postRunnOnUI(new SendDeskMessageResultTask(impl, sendListener, status, message));
			}
		} else {
			// A lookup that fails only logs the status. No listener is notified.
			LogUtil.error("ECSDK.NativeMCMMessageServiceImpl", "[handleOnSendMcmMessageEvent] error : " + status);
		}
	}

	public void onMCMMessageServiceCallback(final int event, final String message, final int state, final int serialNumber) {
		LogUtil.info("ECSDK.NativeMCMMessageServiceImpl", "[onMCMMessageServiceCallback] event:" + event
                + " ,state:" + state + " ,serialNumber:" + serialNumber + " , message:" + message);
		// The callback returns at once, and the work then runs on the handler thread.
		handlerHelper.postRunnOnThead(new McmCallbackTask(this, event, state, message, serialNumber));
	}
	
	
    /**
     * Each constant carries the numeric code that sendMcmMessage passes to the native layer. User
     * events use codes 1 to 8, agent events 51 to 60, and the session notification 61.
     */
    public enum McmEventType {
		UserEvt_StartAsk(1),
		UserEvt_EndAsk(2),
		UserEvt_SendMSG(3),
		UserEvt_SendMail(4),
		UserEvt_SendWXMsg(5),
		UserEvt_GetAGList(6),
		UserEvt_RespAGList(7),
		UserEvt_IRCN(8),
		AgentEvt_KFStateOpt(51),
		AgentEvt_KFStateResp(52),
		AgentEvt_SendMCM(53),
		AgentEvt_EndUserSession(54),
		AgentEvt_TransKF(55),
		AgentEvt_TransKFResp(56),
		AgentEvt_EnterCallService(57),
		AgentEvt_EnterCallSerResp(58),
		AgentNoty_NewUserAsk(59),
		AgentNoty_UserEndAsk(60),
		UserAgentSess_MessageNotify(61);
    	
    	/**
    	 * The initial value of 1 is always overwritten by the constructor.
    	 */
    	private int value = 1;

    	private McmEventType(int value){
    		this.value = value;
    	}
    	
    	public final int getValue() {
    		return value;
    	}
    	

    }

}
