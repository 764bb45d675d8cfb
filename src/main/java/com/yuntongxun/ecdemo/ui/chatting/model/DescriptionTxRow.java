/*
 * Renders a description message sent by the local user as an outgoing chat row, using the same
 * body parsing as the incoming row but with the outgoing layout and backgrounds. buildChatView
 * reuses a recycled view only when its holder's type matches this row. buildChattingData turns the
 * comma-separated body into invitation, gift or plain text. It then sets the message-state
 * indicator through the adapter's shared click listener and registers the text view for a context
 * menu. The Context it receives must be a ChattingActivity, because it is cast to one.
 */
package com.yuntongxun.ecdemo.ui.chatting.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.ralvevex.mojie.UserInfoActivity;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecdemo.ui.chatting.holder.BaseHolder;
import com.yuntongxun.ecdemo.ui.chatting.holder.DescriptionViewHolder;
import com.yuntongxun.ecdemo.ui.chatting.view.ChattingItemContainer;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import my.test.models_app.R;

//自己发出的系统消息布局
public class DescriptionTxRow extends BaseChattingRow {

    public DescriptionTxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        // A recycled view whose holder was built for another row type is discarded and rebuilt
        // with the outgoing layout. The check relies on every recycled view carrying a BaseHolder
        // tag.
        if (convertView == null || ((BaseHolder) convertView.getTag()).getType() != mRowType) {
            ChattingItemContainer itemContainer =
                    new ChattingItemContainer(inflater, R.layout.chatting_item_to);
            convertView = itemContainer;
            DescriptionViewHolder viewHolder = new DescriptionViewHolder(mRowType);
            // Passes false to initBaseHolder, where the incoming row passes true.
            convertView.setTag(viewHolder.initBaseHolder(convertView, false));
        }
        return convertView;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage msg, int position) {
        DescriptionViewHolder descriptionViewHolder = (DescriptionViewHolder) baseHolder;
        String from = msg.getForm();
        ECContacts contact = ContactSqlManager.getContact(from);


        if (msg != null) {
            int vipType = contact.getVip();

            ECTextMessageBody msgBody = (ECTextMessageBody) msg.getBody();

            // The VIP level of the contact found by the from field picks between the outgoing VIP
            // bubble and the plain outgoing bubble.
            if (vipType > 0)
                descriptionViewHolder.getDescTextView().setBackgroundResource(R.drawable.chattobg_vip22);
            else
                descriptionViewHolder.getDescTextView().setBackgroundResource(R.drawable.chatto_bg);


            // Trailing empty fields are dropped by split, so only bodies with exactly four or six
            // non-trailing-empty fields can reach the styled branches.
            final String[] split = msgBody.getMessage().split(",");
            if (split.length == 4 || split.length == 6) {
                if (split.length == 4) {
                    // Only an exact match on the fourth field's marker styles the row as an
                    // invitation. Any other four-field body is shown as raw text.
                    if ((split[3]).equals("m7%4$J")) {

                        System.out.println("DescriptionTxRow" + msgBody.getMessage());
                        descriptionViewHolder.getDescTextView().setTextColor(context.getResources().getColor(R.color.yaoyuecolor));
                        descriptionViewHolder.getDescTextView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                intent.putExtra("invitedId", Integer.parseInt(split[2]));
                                // Unlike the incoming row, userid is read from field 1 and
                                // inviteFlag is 1. For "12,34,56,<marker>" this gives invitedId 56
                                // and userid 34.
                                intent.putExtra("inviteFlag", 1);//0是接收的 1是发送的
                                intent.putExtra("userid", Integer.parseInt(split[1]));
                                context.startActivity(intent);
                            }
                        });
                        descriptionViewHolder.getDescTextView().setText("发送了一条新的邀约");
                    } else {
                        // Views are recycled, so the listener and colour are cleared here.
                        // Otherwise a plain row could inherit an invitation's or gift's click
                        // handler and colour.
                        descriptionViewHolder.getDescTextView().setOnClickListener(null);
                        descriptionViewHolder.getDescTextView().setTextColor(Color.BLACK);
                        descriptionViewHolder.getDescTextView().setText(msgBody.getMessage());
                    }
                } else if (split.length == 6) {
                    if ((split[5]).equals("m3*J&9")) {

                        System.out.println("DescriptionTxRow" + msgBody.getMessage());
                        descriptionViewHolder.getDescTextView().setTextColor(context.getResources().getColor(R.color.liwucolor));
                        descriptionViewHolder.getDescTextView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Field 1 is parsed when the row is tapped, and a non-numeric
                                // value throws NumberFormatException then.
                                ChattingActivity.mp(v, Integer.parseInt(split[1]));
                            }
                        });
                        // Shows the prefix followed by fields 2, 3 and 4 joined with no separator.
                        descriptionViewHolder.getDescTextView().setText("赠送了" + split[2] + split[3] + split[4]);
                    } else {
                        descriptionViewHolder.getDescTextView().setOnClickListener(null);
                        descriptionViewHolder.getDescTextView().setTextColor(Color.BLACK);
                        descriptionViewHolder.getDescTextView().setText(msgBody.getMessage());
                    }
                }
            } else {
                // Bodies with any field count other than four or six are shown verbatim in black
                // with no click handler.
                descriptionViewHolder.getDescTextView().setOnClickListener(null);
                descriptionViewHolder.getDescTextView().setTextColor(Color.BLACK);
                descriptionViewHolder.getDescTextView().setText(msgBody.getMessage());
            }

            //让链接开启效果
            descriptionViewHolder.getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());

            // Binding this row with any Context that is not a ChattingActivity throws
            // ClassCastException here.
            ChattingActivity chattingActivity = (ChattingActivity) context;
            View.OnClickListener msgStateClick = chattingActivity.getChattingAdapter().getOnClickListener();
            // The base-class helper receives the list position and the adapter's single shared
            // listener, so every outgoing row uses that same listener for its state indicator.
            getMsgStateResId(position, descriptionViewHolder, msg, msgStateClick);

            // Registration runs on every bind, including for recycled views, so long-pressing the
            // text view opens the activity's context menu.
            chattingActivity.registerForContextMenu(descriptionViewHolder.getDescTextView());

        }

    }

    @Override
    public int getChatViewType() {
        // Returns the ordinal of DESCRIPTION_ROW_TRANSMIT, which changes if the enum's constants
        // are reordered.
        return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal();
    }

    /**
     * 响应长按事件的菜单事件
     */
    @Override
    public boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail) {
        // Adds nothing to the menu and returns false.
        return false;
    }

}
