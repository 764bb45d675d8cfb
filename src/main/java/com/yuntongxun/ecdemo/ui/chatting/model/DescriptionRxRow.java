/*
 * Renders a description message received from another user as an incoming chat row. buildChatView
 * inflates the incoming item layout once and stores a DescriptionViewHolder as the view's tag, and
 * buildChattingData later fills that holder for one message. The text body is split on commas. A
 * four-field body ending in one marker token becomes an invitation line that opens
 * UserInfoActivity, and a six-field body ending in another marker becomes a gift line. Any other
 * body is shown verbatim in black, and the VIP level of the contact found by the message's from
 * field picks the bubble background.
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

//他人发来的系统消息布局
public class DescriptionRxRow extends BaseChattingRow {

    public DescriptionRxRow(int type) {
        super(type);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        // A recycled convertView is returned as is, with the holder it already carries. Only a new
        // view gets the incoming layout and a holder tagged with this row's type.
        if (convertView == null) {
            ChattingItemContainer itemContainer =
                    new ChattingItemContainer(inflater, R.layout.chatting_item_from);
            convertView = itemContainer;
            DescriptionViewHolder viewHolder = new DescriptionViewHolder(mRowType);
            // initBaseHolder receives true here, while the outgoing row passes false for the same
            // call.
            convertView.setTag(viewHolder.initBaseHolder(convertView, true));
        }
        return convertView;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position) {
        DescriptionViewHolder descriptionViewHolder = (DescriptionViewHolder) baseHolder;
        final ECMessage msg = detail;
        String from = msg.getForm();
        ECContacts contact = ContactSqlManager.getContact(from);

        if (msg != null) {

            // Any VIP value above zero selects the VIP bubble, and zero or a negative value
            // selects the plain incoming bubble.
            int vipType = contact.getVip();

            ECTextMessageBody msgBody = (ECTextMessageBody) msg.getBody();

            if (vipType > 0)
                descriptionViewHolder.getDescTextView().setBackgroundResource(R.drawable.chatfrombg_vip22);
            else
                descriptionViewHolder.getDescTextView().setBackgroundResource(R.drawable.chatfrom_bg);


            // String.split drops trailing empty fields, so "1,2,3," yields three fields and falls
            // through to the plain-text branch. For example, "12,34,56,<invitation marker>" yields
            // four fields.
            final String[] split = msgBody.getMessage().split(",");
            if (split.length == 4 || split.length == 6) {

                if (split.length == 4) {
                    if ((split[3]).equals("m7%4$J")) {

                        System.out.println("DescriptionTxRow" + msgBody.getMessage());
                        descriptionViewHolder.getDescTextView().setTextColor(context.getResources().getColor(R.color.yaoyuecolor));
                        // The listener captures split, so it parses the fields at click time
                        // rather than during binding.
                        descriptionViewHolder.getDescTextView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                // For "12,34,56,<marker>" this sends invitedId 56 and userid 12,
                                // taken from field 0. Non-numeric fields throw
                                // NumberFormatException only when the row is tapped.
                                intent.putExtra("invitedId", Integer.parseInt(split[2]));
                                intent.putExtra("inviteFlag", 0);//0是接收的 1是发送的
                                intent.putExtra("userid", Integer.parseInt(split[0]));
                                context.startActivity(intent);

                            }
                        });
                        descriptionViewHolder.getDescTextView().setText("发送了一条新的邀约");
                    } else {
                        // Row views are recycled, so each branch sets the listener and colour
                        // again. Without that, a plain row could keep an earlier invitation's
                        // click handler and colour.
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
                                ChattingActivity.mp(v, Integer.parseInt(split[1]));
                            }
                        });
                        // Fields 2 to 4 are joined with no separator, so "x,7,a,b,c,<gift marker>"
                        // shows the prefix followed by "abc". Field 1, here 7, is parsed only when
                        // the row is tapped.
                        descriptionViewHolder.getDescTextView().setText("赠送了" + split[2] + split[3] + split[4]);
                    } else {
                        descriptionViewHolder.getDescTextView().setOnClickListener(null);
                        descriptionViewHolder.getDescTextView().setTextColor(Color.BLACK);
                        descriptionViewHolder.getDescTextView().setText(msgBody.getMessage());
                    }
                }
            } else {
                descriptionViewHolder.getDescTextView().setOnClickListener(null);
                descriptionViewHolder.getDescTextView().setTextColor(Color.BLACK);
                descriptionViewHolder.getDescTextView().setText(msgBody.getMessage());
            }

            //让链接开启效果
            descriptionViewHolder.getDescTextView().setMovementMethod(LinkMovementMethod.getInstance());

            // Passes the holder and message to the base class. Unlike the outgoing row, this one
            // sets no message-state indicator and registers no context menu.
            setContactPhotoClickListener(context, baseHolder, detail);
        }

    }

    @Override
    public int getChatViewType() {
        // The type number is the enum's ordinal, so reordering ChattingRowType changes the value
        // returned here.
        return ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal();
    }

    /**
     * 响应长按事件的菜单事件
     */
    @Override
    public boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail) {
        // Leaves the menu untouched and returns false for every message.
        return false;
    }

}
