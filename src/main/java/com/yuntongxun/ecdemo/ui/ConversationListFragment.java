/*
 * Keeps a copy of the chat manager's conversations, one last ECMessage each, and rebuilds it on
 * resume and on each message received while resumed. Rows take names from ContactSqlManager and
 * unread counts from the chat manager. A tap passes the stored contact's fields as
 * ChattingActivity's extras.
 */
package com.yuntongxun.ecdemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's conversations, newest first: the other user's name with the unread count,
 * and the last message. A tap opens the chat. The host activity, when it implements
 * OnUpdateMsgUnreadCountsListener, hears each change.
 */
public class ConversationListFragment extends TabFragment implements ECChatManager.OnReceiveMessageListener,
		AdapterView.OnItemClickListener {

	public interface OnUpdateMsgUnreadCountsListener {
		void OnUpdateMsgUnreadCounts();
	}

	/**
	 * Cleared and refilled in place, so the adapter always reads this same list.
	 */
	private final List<ECMessage> conversations = new ArrayList<ECMessage>();
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			ECMessage last = conversations.get(position);
			// The peer is the side of the last message that is not this device's account,
			// whichever way the message went.
			String peer = ECChatManager.peerOf(last, ECDevice.getAccount());
			ECContacts contact = ContactSqlManager.getContact(peer);
			// E.g. 3 unread from a stored nickname shows "nickname (3)". With no stored contact or
			// nickname, the account is shown instead, and no count is added when unread is 0.
			int unread = ECDevice.getECChatManager().getUnreadCount(peer);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(
					(contact == null || contact.getNickname() == null ? peer : contact.getNickname())
							+ (unread > 0 ? " (" + unread + ")" : ""));
			((TextView) convertView.findViewById(android.R.id.text2)).setText(((ECTextMessageBody) last.getBody()).getMessage());
			return convertView;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is added on resume and removed on pause, so the list only changes while it
		// is on screen; onResume's refresh catches up on anything missed.
		ECDevice.getECChatManager().addReceiveListener(this);
		refresh();
	}

	@Override
	public void onPause() {
		ECDevice.getECChatManager().removeReceiveListener(this);
		super.onPause();
	}

	@Override
	public void onReceivedMessage(ECMessage message) {
		refresh();
	}

	private void refresh() {
		conversations.clear();
		conversations.addAll(ECDevice.getECChatManager().getConversations());
		adapter.notifyDataSetChanged();
		// The host hears every refresh, whether or not the counts changed.
		if (getActivity() instanceof OnUpdateMsgUnreadCountsListener) {
			((OnUpdateMsgUnreadCountsListener) getActivity()).OnUpdateMsgUnreadCounts();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String peer = ECChatManager.peerOf(conversations.get(position), ECDevice.getAccount());
		ECContacts contact = ContactSqlManager.getContact(peer);
		Intent intent = new Intent(getActivity(), ChattingActivity.class);
		intent.putExtra("recipients", peer);
		// Without a stored contact only "recipients" is passed, so the chat screen titles itself
		// with the account.
		if (contact != null) {
			intent.putExtra("contact_user", contact.getNickname());
			intent.putExtra("userhead", contact.getRemark());
			intent.putExtra("userid", contact.getMojieId());
			intent.putExtra("vip", contact.getVip());
		}
		startActivity(intent);
	}
}
