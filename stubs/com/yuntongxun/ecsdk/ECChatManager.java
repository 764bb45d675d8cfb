package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM SDK's chat manager and its cloud: an in-process relay. A message sent to an
 * account is stored and handed to the receive listeners when that account is the logged-in one;
 * the send status is reported back: FAILED while no account is logged in or without a recipient.
 * Listeners are called on the main looper. The sender is the logged-in account unless the message
 * already names one (setForm), which is how a test plays another user.
 */
public class ECChatManager {

	public interface OnSendMessageListener {
		void onSendMessageComplete(ECMessage message);
	}

	public interface OnReceiveMessageListener {
		void onReceivedMessage(ECMessage message);
	}

	private final List<ECMessage> store = new ArrayList<ECMessage>();
	private final List<OnReceiveMessageListener> receivers = new CopyOnWriteArrayList<OnReceiveMessageListener>();

	ECChatManager() {
	}

	public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
		if (message.getForm() == null) {
			message.setForm(ECDevice.getAccount());
		}
		final boolean ok = ECDevice.getAccount() != null && message.getForm() != null
				&& !TextUtils.isEmpty(message.getTo());
		message.setMsgStatus(ECMessage.MessageStatus.SENDING);
		if (ok) {
			synchronized (store) {
				store.add(message);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				message.setMsgStatus(ok ? ECMessage.MessageStatus.SUCCESS : ECMessage.MessageStatus.FAILED);
				if (listener != null) {
					listener.onSendMessageComplete(message);
				}
				if (ok && message.getTo().equals(ECDevice.getAccount())) {
					for (OnReceiveMessageListener receiver : receivers) {
						receiver.onReceivedMessage(message);
					}
				}
			}
		});
	}

	/** The logged-in account's messages with peer, oldest first. */
	public List<ECMessage> getMessages(String peer) {
		List<ECMessage> list = new ArrayList<ECMessage>();
		String me = ECDevice.getAccount();
		synchronized (store) {
			for (ECMessage m : store) {
				if (peer.equals(peerOf(m, me))) {
					list.add(m);
				}
			}
		}
		return list;
	}

	/** The last message of each of the logged-in account's conversations, newest first. */
	public List<ECMessage> getConversations() {
		Map<String, ECMessage> last = new LinkedHashMap<String, ECMessage>();
		String me = ECDevice.getAccount();
		synchronized (store) {
			for (int i = store.size() - 1; i >= 0; i--) {
				String peer = peerOf(store.get(i), me);
				if (peer != null && !last.containsKey(peer)) {
					last.put(peer, store.get(i));
				}
			}
		}
		return new ArrayList<ECMessage>(last.values());
	}

	/** The account on the other side of a message of me's, or null when me is not part of it. */
	public static String peerOf(ECMessage m, String me) {
		if (me == null) {
			return null;
		}
		return me.equals(m.getForm()) ? m.getTo() : me.equals(m.getTo()) ? m.getForm() : null;
	}

	/** Messages from peer that the logged-in account has not read. */
	public int getUnreadCount(String peer) {
		int count = 0;
		for (ECMessage m : getMessages(peer)) {
			if (!m.read && peer.equals(m.getForm())) {
				count++;
			}
		}
		return count;
	}

	public void setRead(String peer) {
		for (ECMessage m : getMessages(peer)) {
			if (peer.equals(m.getForm())) {
				m.read = true;
			}
		}
	}

	public void addReceiveListener(OnReceiveMessageListener listener) {
		receivers.add(listener);
	}

	public void removeReceiveListener(OnReceiveMessageListener listener) {
		receivers.remove(listener);
	}
}
