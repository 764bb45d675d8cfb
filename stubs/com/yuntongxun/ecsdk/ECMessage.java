package com.yuntongxun.ecsdk;

/**
 * Stand-in for the IM SDK's message: sender ("form", the SDK's spelling), recipient, body and send
 * status. The in-process relay (ECChatManager) keeps one object per message for both accounts.
 */
public class ECMessage {

	public enum MessageStatus {
		SENDING, SUCCESS, FAILED
	}

	private String form;
	private String to;
	private ECMessageBody body;
	private MessageStatus msgStatus = MessageStatus.SENDING;
	/** Set by the relay once the recipient has opened the conversation. */
	boolean read;

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}
}
