/*
 * onCreate records the peer in the contact store, loads the history from the chat manager and
 * marks it read. Sent and received messages are appended to the same adapter. The static fields
 * expose the chat on top and carry the invitation hand-off into onResume.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import activitys.PersonInviteActivity;

import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.ECSuperActivity;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import my.test.models_app.R;
import tools.Utils;

/**
 * A chat with one account (extra "recipients", the phone number; "contact_user", "userhead",
 * "userid" and "vip" describe that user): its messages, an input and a send button. The
 * invitation button opens PersonInviteActivity for that user; once an invitation order for them is
 * made (invitedFlag, orderId, invited_id), the chat sends the invitation message.
 */
public class ChattingActivity extends ECSuperActivity implements View.OnClickListener,
		ECChatManager.OnReceiveMessageListener, ECChatManager.OnSendMessageListener {

	/** The adapter and list of the chat on top. */
	public static ChattingListAdapter mChattingAdapter;
	public static ListView mListView;
	/**
	 * Read in onResume: only a chat whose userid equals invited_id consumes it and sends the
	 * invitation for orderId.
	 */
	public static boolean invitedFlag;
	public static int orderId;
	public static int invited_id;

	private ChattingListAdapter adapter;
	private ListView listView;
	private EditText input;
	private String recipients;
	private int userId;

	@Override
	protected int getLayoutId() {
		return R.layout.chatting_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		recipients = intent.getStringExtra("recipients");
		if (TextUtils.isEmpty(recipients)) {
			finish();
			return;
		}
		String name = intent.getStringExtra("contact_user");
		userId = intent.getIntExtra("userid", 0);
		// Read before checkContact rewrites the row, so a missing "vip" extra keeps the stored
		// grade, or 0 for a new contact.
		ECContacts contact = ContactSqlManager.getContact(recipients);
		// Replaces the stored row with this intent's values, so later list rows and title lookups
		// use them.
		IMessageSqlManager.checkContact(recipients, name, intent.getStringExtra("userhead"), userId,
				intent.getIntExtra("vip", contact == null ? 0 : contact.getVip()));

		((TextView) findViewById(R.id.chatting_title)).setText(TextUtils.isEmpty(name) ? recipients : name); // as the conversation list shows a stranger
		findViewById(R.id.chatting_back).setOnClickListener(this);
		findViewById(R.id.chatting_invite).setOnClickListener(this);
		findViewById(R.id.chatting_send_btn).setOnClickListener(this);
		input = (EditText) findViewById(R.id.chatting_content_et);
		listView = (ListView) findViewById(R.id.chatting_history_lv);
		adapter = new ChattingListAdapter(this, recipients);
		listView.setAdapter(adapter);
		adapter.setData(ECDevice.getECChatManager().getMessages(recipients));
		ECDevice.getECChatManager().setRead(recipients);
		// Removed only in onDestroy, so a chat that is open but hidden still takes its incoming
		// messages.
		ECDevice.getECChatManager().addReceiveListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the statics always point at the chat most recently brought to
		// front.
		mChattingAdapter = adapter;
		mListView = listView;
		if (invitedFlag && invited_id == userId) {
			// Cleared before sending, so resuming again does not send the invitation a second
			// time.
			invitedFlag = false;
			// My id, the invited id and the order id joined by commas, then a fixed token; e.g.
			// 12, 34 and 56 give "12,34,56," followed by that token.
			send(Utils.USERID + "," + invited_id + "," + orderId + ",m7%4$J");
		}
	}

	@Override
	protected void onDestroy() {
		ECDevice.getECChatManager().removeReceiveListener(this);
		// Cleared only if the statics still point at this chat, so a newer chat's adapter stays
		// published.
		if (mChattingAdapter == adapter) {
			mChattingAdapter = null;
			mListView = null;
		}
		super.onDestroy();
	}

	public ChattingListAdapter getChattingAdapter() {
		return adapter;
	}

	/** Opens the page of the user with this id. */
	public static void mp(View v, int userid) {
		Intent intent = new Intent(v.getContext(), com.ralvevex.mojie.MainActivity.class);
		intent.putExtra("userid", userid);
		v.getContext().startActivity(intent);
	}

	private void send(String text) {
		ECMessage message = new ECMessage();
		message.setForm(CCPAppManager.getClientUser().getUserId());
		message.setTo(recipients);
		message.setBody(new ECTextMessageBody(text));
		ECDevice.getECChatManager().sendMessage(message, this);
		// Shown at once rather than after the send finishes; onSendMessageComplete only redraws
		// the rows.
		adapter.insertData(message);
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatting_back:
			finish();
			break;
		case R.id.chatting_invite:
			Intent intent = new Intent(this, PersonInviteActivity.class);
			intent.putExtra("invitedId", userId);
			intent.putExtra("toNumber", recipients);
			startActivity(intent);
			break;
		case R.id.chatting_send_btn:
			// A blank or whitespace-only input sends nothing and leaves the field as it was.
			String text = input.getText().toString().trim();
			if (text.length() > 0) {
				input.setText("");
				send(text);
			}
			break;
		}
	}

	@Override
	public void onSendMessageComplete(ECMessage message) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onReceivedMessage(ECMessage message) {
		// Messages from other accounts are left unread and unshown here.
		if (recipients.equals(message.getForm())) {
			ECDevice.getECChatManager().setRead(recipients);
			adapter.insertData(message);
			listView.setSelection(adapter.getCount() - 1);
		}
	}
}
