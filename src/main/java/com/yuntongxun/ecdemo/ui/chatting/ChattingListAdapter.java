/*
 * Shows one chat's messages as a list, each message drawn by one of two row objects held in the
 * rows array. getItemViewType compares the message's getForm value with the recipient given to the
 * constructor: messages from the recipient get the received row's type and all others get the sent
 * row's type. getView uses that type as an index into rows, lets the row build or reuse a view,
 * and binds the message to the holder kept as that view's tag. A single click listener, handed out
 * through getOnClickListener, resends a failed message and redraws the list.
 */
package com.yuntongxun.ecdemo.ui.chatting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yuntongxun.ecdemo.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecdemo.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.ecdemo.ui.chatting.model.ChattingRowType;
import com.yuntongxun.ecdemo.ui.chatting.model.DescriptionRxRow;
import com.yuntongxun.ecdemo.ui.chatting.model.DescriptionTxRow;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.List;

/** The messages of one chat: those from the other account in received rows, the others in sent rows. */
public class ChattingListAdapter extends BaseAdapter {
	private final ChattingActivity activity;
	private final String recipient;
	/**
	 * The adapter's own list: setData copies the caller's elements into it, so later changes to
	 * the caller's list show only after another setData call; a null list makes addAll throw
	 * NullPointerException.
	 */
	private final List<ECMessage> messages = new ArrayList<ECMessage>();
	/** Indexed by the rows' view type. */
	private final BaseChattingRow[] rows = {
			new DescriptionRxRow(ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal()),
			new DescriptionTxRow(ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal()) };

	/** The click on a failed message's state: sends it again. */
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row position that getMsgStateResId stores on the state image, so the
			// message resent is the one at that position in the current list; notifyDataSetChanged
			// then rebinds every row from each message's current status.
			ECDevice.getECChatManager().sendMessage(getItem((Integer) v.getTag()), activity);
			notifyDataSetChanged();
		}
	};

	public ChattingListAdapter(ChattingActivity activity, String recipient) {
		this.activity = activity;
		this.recipient = recipient;
	}

	public void setData(List<ECMessage> list) {
		messages.clear();
		messages.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends at the end, so the newest message is drawn last; a duplicate is shown twice because
	 * nothing checks for it.
	 */
	public void insertData(ECMessage message) {
		messages.add(message);
		notifyDataSetChanged();
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public ECMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types, numbered 0 and 1; every value getItemViewType returns must be below this
		// count and must also be a valid index into rows.
		return rows.length;
	}

	@Override
	public int getItemViewType(int position) {
		// A null getForm value counts as not from the recipient and gives a sent row, while a null
		// recipient throws here; for example, with recipient "A", a message from "A" gets
		// rows[0]'s type and a message from "B" gets rows[1]'s type.
		return recipient.equals(getItem(position).getForm()) ? rows[0].getChatViewType() : rows[1].getChatViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Indexes rows by view type, which works only while each row's getChatViewType equals its
		// position in the array (ordinals 0 and 1 as passed to the constructors).
		BaseChattingRow row = rows[getItemViewType(position)];
		View view = row.buildChatView(LayoutInflater.from(activity), convertView);
		// Relies on buildChatView leaving a BaseHolder as the returned view's tag, whether the
		// view is new or recycled.
		row.buildChattingData(activity, (BaseHolder) view.getTag(), getItem(position), position);
		return view;
	}
}
