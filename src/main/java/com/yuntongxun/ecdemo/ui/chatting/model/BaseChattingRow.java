package com.yuntongxun.ecdemo.ui.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECMessage;

import my.test.models_app.R;

/** A kind of chat row: builds its view and binds a message to it. */
public abstract class BaseChattingRow {
	protected int mRowType;

	public BaseChattingRow(int type) {
		mRowType = type;
	}

	public abstract View buildChatView(LayoutInflater inflater, View convertView);

	public abstract void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position);

	public abstract int getChatViewType();

	public abstract boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail);

	/** A click on the sender's photo opens the sender's page. */
	protected void setContactPhotoClickListener(Context context, BaseHolder holder, ECMessage msg) {
		final ECContacts contact = ContactSqlManager.getContact(msg.getForm());
		holder.getHeadImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChattingActivity.mp(v, contact.getMojieId());
			}
		});
	}

	/**
	 * Shows the send state of the message (none once sent); a failed message's state takes the
	 * click listener, with the position as its tag. Returns the state drawable, or 0.
	 */
	protected int getMsgStateResId(int position, BaseHolder holder, ECMessage msg, View.OnClickListener listener) {
		ImageView state = holder.getStateImageView();
		boolean failed = msg.getMsgStatus() == ECMessage.MessageStatus.FAILED;
		int resId = failed ? R.drawable.chat_state_failed
				: msg.getMsgStatus() == ECMessage.MessageStatus.SENDING ? R.drawable.chat_state_sending : 0;
		if (resId != 0) {
			state.setImageResource(resId);
		}
		state.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
		state.setTag(position);
		state.setOnClickListener(failed ? listener : null);
		return resId;
	}
}
