/*
 * Shows the replies under one shared post and lets the user copy, delete or answer them, with
 * server calls made through ActionPost and reported back to this adapter as OnActionListener. Each
 * row shows the author's name, a "回复 target" part when the ShareMsg flag is 1, and the comment
 * text pushed right by spaces sized from an estimated prefix width. Tapping a comment opens a
 * delete menu when the current user wrote it (action id 1), or a reply dialog otherwise (action id
 * 0). The click stores msgIndex, msgContent, firstid and firstNickName so that onActionSuccess can
 * update dataArrayList, notify the ChangeCommentNum listener and, through finishFlag, mark a
 * fragment for refresh.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.ralvevex.mojie.PersonalDynamicAtivity;
import com.yuntongxun.ecdemo.ui.chatting.base.EmojiconTextView;

import fragments.Fragment_AroundDongtai;
import fragments.Fragment_FriendDongtai;

import java.util.ArrayList;

import models.ShareMsg;

import my.test.models_app.R;

import tools.Utils;

public class Dongtaiquan_CommentListViewAdapter extends BaseAdapter implements
		OnActionListener {
	ArrayList<ShareMsg> dataArrayList;
	Context context;
	LayoutInflater inflater;
	/**
	 * Set from the constructor's id argument and otherwise reached through getAttendId and
	 * setAttendId.
	 */
	int attendId = -1;
	int shareId = -1;
	ListView listView;
	ChangeCommentNum listenerChangeCommentNum;
	String msgContent;
	ShareMsg commits;
	/**
	 * Starts at 8; setCount1 replaces it and asks the list to redraw.
	 */
	int count1 = 8;
	/**
	 * Row position of the comment last chosen for delete or reply; -1 until one is sent. It is
	 * read by the success callback to pick the row to remove and to report to the listener.
	 */
	int msgIndex = -1;
	/**
	 * Author of the comment being answered, captured when the reply is sent, so the success
	 * callback can build the new reply row.
	 */
	int firstid = -1;
	String firstNickName;
	/**
	 * After a successful add or delete, 2 sets Fragment_FriendDongtai.flag and 3 sets
	 * Fragment_AroundDongtai.flag; any other value marks neither.
	 */
	int finishFlag;
	public Dongtaiquan_CommentListViewAdapter() {
		super();
	}

	public Dongtaiquan_CommentListViewAdapter(
			ArrayList<ShareMsg> dataArrayList, Context context, int id,
			int shareid,int finish) {
		this.finishFlag = finish;
		this.dataArrayList = dataArrayList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.attendId = id;
		this.shareId = shareid;
	}

	public int getAttendId() {
		return attendId;
	}

	public void setAttendId(int attendId) {
		this.attendId = attendId;
	}

	public void setCount1(int count) {
		this.count1 = count;
		this.notifyDataSetChanged();
	}

	public int getCount1() {
		return this.count1;
	}

	/**
	 * Called with status 1 after a reply is added and 0 after a comment is deleted; msgIndex is
	 * the row the user acted on.
	 */
	interface ChangeCommentNum {
		void changeCommentNum(int msgIndex, int status);
	}

	public ChangeCommentNum getListenerChangeCommentNum() {
		return listenerChangeCommentNum;
	}

	public void setListenerChangeCommentNum(
			ChangeCommentNum listenerChangeCommentNum) {
		this.listenerChangeCommentNum = listenerChangeCommentNum;
	}

	public int getShareId() {
		return shareId;
	}

	public void setShareId(int shareId) {
		this.shareId = shareId;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ArrayList<ShareMsg> getDataArrayList() {
		return dataArrayList;
	}

	public void setDataArrayList(ArrayList<ShareMsg> dataArrayList) {
		this.dataArrayList = dataArrayList;
	}

	/**
	 * Needs the list to exist already; unlike the single-item overload, it does not create one.
	 */
	public void addDataArrayList(ArrayList<ShareMsg> dataArrayList) {
		this.dataArrayList.addAll(dataArrayList);
	}

	/**
	 * Puts the item at the front, creating the list when it is null; callers must call
	 * notifyDataSetChanged themselves.
	 */
	public void addDataArrayList(ShareMsg dataArrayList) {
		if (this.dataArrayList == null) {
			this.dataArrayList = new ArrayList<ShareMsg>();
			this.dataArrayList.add(0, dataArrayList);
		} else {
			this.dataArrayList.add(0, dataArrayList);
		}
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return (dataArrayList == null) ? 0 : (dataArrayList.size());
	}

	@Override
	public Object getItem(int position) {
		return dataArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShareMsg commit = dataArrayList.get(position);
		commits = commit;
		MyHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.dongtaiquan_commentlistviewitem, parent, false);
			holder = new MyHolder();
			holder.frontName = (TextView) convertView
					.findViewById(R.id.dongtaiquan_fName);
			holder.toName = (TextView) convertView
					.findViewById(R.id.dongtaiquan_tName);
			holder.reply = (TextView) convertView
					.findViewById(R.id.dongtaiquan_reply);
			holder.comment = (EmojiconTextView) convertView
					.findViewById(R.id.dongtaiquan_comment);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Colours are set again on every bind so recycled rows look the same as new ones.
		holder.frontName
				.setTextColor(context.getResources().getColor(
						R.color.dongtaiquancolor));
		holder.toName.setTextColor(context.getResources().getColor(
				R.color.dongtaiquancolor));
		// Flag 0 is a plain comment and flag 1 a reply to someone; any other value keeps whatever
		// visibility the recycled view last had.
		if (commit.getFlag() == 0) {
			holder.reply.setVisibility(View.GONE);
			holder.toName.setVisibility(View.GONE);
		} else if (commit.getFlag() == 1) {
			holder.reply.setVisibility(View.VISIBLE);
			holder.toName.setVisibility(View.VISIBLE);
			holder.toName.setText(commit.getLastNickName());
		}
		// The author's name opens PersonalDynamicAtivity with that author's data; the reply
		// target's name does the same further down.
		holder.frontName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PersonalDynamicAtivity.class);
				intent.putExtra("headurl", commit.getFirstHeadUrl());
				intent.putExtra("nickName", commit.getFirstNickName());
				intent.putExtra("user_id", commit.getFirstId());
				intent.putExtra("topDynamicImg", commit.getFirstTopDynamicImg());
				context.startActivity(intent);

			}
		});
		final String string = commit.getReplyContent();
		holder.comment.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				AlertDialog alertDialog = new AlertDialog.Builder(context)
						.setItems(new String[] { "复制" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											Utils.copy(string, context);
											break;
										}
									}
								}).create();
				alertDialog.show();
				// Returning true consumes the long press, so the normal click handler for delete
				// or reply does not also fire.
				return true;
			}
		});
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Network is checked first; offline taps only show a dialog that can switch mobile
				// data on.
				if (Utils.isNetworkConnected(context)) {
					// A user id of 0 means no one is logged in, so the login prompt is shown
					// instead.
					if (Utils.USERID == 0) {
						Utils.isLogin(v, context);
					} else {
						// The viewer's own comment gets the delete menu; anyone else's gets the
						// reply dialog.
						if (commit.getFirstId() == Utils.USERID) {
							AlertDialog alertDialog = new AlertDialog.Builder(
									context)
									.setItems(
											new String[] { "删除" },
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													switch (which) {
													case 0:
														// The position is stored before the request because
														// the callback has no other way to know which row to
														// remove.
														msgIndex = position;
														// Action id 1 routes the response to the delete
														// branch of onActionSuccess.
														ActionPost getComment = new ActionPost(
																1,
																Utils.MoJieServletClass.dynamicMsgServlet);
														getComment.setString(
																"tag",
																"delete");
														getComment.setString(
																"msg_id",
																commit.getId()
																		+ "");
														getComment
																.setOnActionListener(Dongtaiquan_CommentListViewAdapter.this);
														getComment
																.startAction();
														break;
													}
												}
											}).create();
							alertDialog.show();
						} else {
							if (commit.getFirstId() != Utils.USERID) {
								Utils.EditSimpleDialog
										.SimpleDialog1(
												v,
												context,
												"回复 "
														+ commit.getFirstNickName(),
												"请输入回复(不超过300字)...",
												new View.OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														String replyText = Utils.EditSimpleDialog.messageText1
																.getText()
																.toString()
																.trim();
														// Blank input, after trimming, shows a toast and
														// sends no request.
														if (replyText
																.equals("")) {
															Utils.MyToast(
																	context,
																	"回复输入为空");
															Utils.EditSimpleDialog
																	.cancleDialog(
																			1,
																			false);
														} else {
															firstid = commit.getFirstId();
															firstNickName = commit.getFirstNickName();
															Utils.EditSimpleDialog
																	.cancleDialog(
																			1,
																			true);
															msgIndex = position;
															msgContent = replyText;
															// Every ASCII space is removed, not just the edges,
															// so "ni hao" is sent as "nihao".
															msgContent = msgContent
																	.replaceAll(
																			" ",
																			"");
															// Action id 0 routes the response to the reply
															// branch. first_id is the current user, last_id is
															// the author being answered, and flag "1" marks the
															// comment as a reply.
															ActionPost getComment = new ActionPost(
																	0,
																	Utils.MoJieServletClass.dynamicMsgServlet);
															getComment
																	.setString(
																			"tag",
																			"add");
															getComment
																	.setString(
																			"share_id",
																			shareId
																					+ "");
															getComment
																	.setString(
																			"first_id",
																			Utils.USERID
																					+ "");
															getComment
																	.setString(
																			"last_id",
																			commit.getFirstId()
																					+ "");
															getComment
																	.setString(
																			"comment_content",
																			msgContent);
															getComment
																	.setString(
																			"flag",
																			"1");
															getComment
																	.setOnActionListener(Dongtaiquan_CommentListViewAdapter.this);
															getComment
																	.startAction();
														}
													}
												},
												new View.OnClickListener() {
													@Override
													public void onClick(
															View arg0) {
														Utils.EditSimpleDialog
																.cancleDialog(1,
																		true);
													}
												}, "确定", "取消", -1, 250, 3, 300);
							}
						}
					}
				} else {
					Utils.MySimpleDialog.SimpleDialog1(v, context, "温馨提示",
							"网络异常,请求开启数据流量", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Utils.setDataConnectionState(context, true);
									Utils.MySimpleDialog
											.cancleDialog(1, true);
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Utils.MySimpleDialog
											.cancleDialog(1, true);

								}
							}, "开启", "取消", 0);
				}
			}
		});
		holder.toName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						PersonalDynamicAtivity.class);
				intent.putExtra("headurl", commit.getLastHeadUrl());
				intent.putExtra("nickName", commit.getLastNickName());
				intent.putExtra("user_id", commit.getLastId());
				intent.putExtra("topDynamicImg", commit.getLastTopDynamicImg());
				context.startActivity(intent);
			}
		});
		holder.frontName.setText(commit.getFirstNickName());
		String firstStart = "";
		// Both nicknames must be non-null, since trim is called on them directly.
		String firstNickName = commit.getFirstNickName().trim();
		String lastNickName = commit.getLastNickName().trim();
		String contentStart = "  回复 ";
		int icount = 0;
		// The prefix is rebuilt from the reply view's visibility, so this must run after the flag
		// check above has set it.
		if (holder.reply.getVisibility() == View.VISIBLE) {
			firstStart = firstNickName + contentStart + lastNickName + "  :";
		} else if (holder.reply.getVisibility() == View.GONE) {
			firstStart = firstNickName + "  :";
		}
		String content = commit.getReplyContent();
		char[] c = firstStart.toCharArray();
		System.out.println(firstStart + "hhh" + position);
		// 按字符宽度估算前缀所占空格数, 用空格把评论内容推到名字之后
		for (int m = 0; m < c.length; m++) {
			if (c[m] == 'a' || c[m] == 'b' || c[m] == 'c' || c[m] == 'd'
					|| c[m] == 'e' || c[m] == 'f' || c[m] == 'g' || c[m] == 'h'
					|| c[m] == 'k' || c[m] == 'n' || c[m] == 'o' || c[m] == 'p'
					|| c[m] == 'q' || c[m] == 'u' || c[m] == 'v' || c[m] == 'x'
					|| c[m] == 'y' || c[m] == 'z') {// 小写
				icount += 2;
				System.out.println("小写" + position);
			} else if (c[m] == 'l' || c[m] == 'i' || c[m] == 'j' || c[m] == 's'
					|| c[m] == 't' || c[m] == 'r') {// :窄一格
				icount += 1;
			} else if (c[m] == 'm' || c[m] == 'w') {
				icount += 3;
			} else if (c[m] == 'A' || c[m] == 'B' || c[m] == 'F' || c[m] == 'P'
					|| c[m] == 'R' || c[m] == 'S' || c[m] == 'T') {
				icount += 4;
			} else if (c[m] == 'I' || c[m] == 'J') {
				icount += 3;
			} else if (c[m] == 'M' || c[m] == 'V' || c[m] == 'W' || c[m] == 'U'
					|| c[m] == 'O' || c[m] == 'G' || c[m] == 'K' || c[m] == 'N'
					|| c[m] == 'Q' || c[m] == 'Y' || c[m] == 'Z' || c[m] == 'H'
					|| c[m] == 'X' || c[m] == 'D' || c[m] == 'C' || c[m] == 'E') {
				icount += 4;

			} else if (c[m] == ('￥') || c[m] == '@') {
				icount += 4;
				System.out.println("特殊" + position);
			} else {
				// Casting to byte keeps only the low 8 bits, so any char above 0x7F changes and is
				// counted as 4, while plain ASCII falls to 2.
				if (c[m] != (char) (byte) c[m]) {// 判断是否为汉字或全角符号
					icount = icount + 4;
					System.out.println("中文" + position);
				} else {
					icount = icount + 2;
					System.out.println("其他" + position);
				}
			}

		}
		// One space is prepended per unit. For example, the prefix "ab  :" counts 2 for each of a
		// and b, and 2 for each of the two spaces and the colon through the ASCII branch, giving
		// 10 leading spaces.
		for (int j = 0; j < icount; j++) {

			content = " " + content;
		}
		holder.comment.setText(content);
		return convertView;
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			// The response object's string form is parsed as JSON; the row list changes only on
			// status 1 together with the exact success message.
			JSONObject jsonObject1 = JSONObject.parseObject(ret.getObject()
					.toString());
			int status1 = jsonObject1.getIntValue("status");
			String msg1 = jsonObject1.getString("msg");
			int msg_id = jsonObject1.getIntValue("msg_id");
			String firstTopDynamicImg = jsonObject1.getString("firstTopDynamicImg");
			String lastTopDynamicImg = jsonObject1.getString("lastTopDynamicImg");
			String firstHeadUrl = jsonObject1.getString("firstHeadUrl");
			String lastHeadUrl = jsonObject1.getString("lastHeadUrl");
			if(status1 == 1){
				if(msg1.toString().trim().equals("评论成功")){
					if(finishFlag == 2){
						Fragment_FriendDongtai.flag = true;
					}
					if(finishFlag == 3){
						Fragment_AroundDongtai.flag = true;
					}
					// Built from the current user's id and nickname, the server's msg_id, the
					// target captured at click time and the cleaned text, plus the image and head
					// URLs returned by the server.
					ShareMsg shareMsg = new ShareMsg(Utils.USERID, Utils.NICK_NAME,
							msg_id, firstid, firstNickName, msgContent, "", 0, 1,
							firstTopDynamicImg, lastTopDynamicImg, firstHeadUrl, lastHeadUrl);
					
					if (dataArrayList!= null && dataArrayList.size() != 0) {
						// The new reply is appended at the end of the list, unlike
						// addDataArrayList(ShareMsg), which inserts at the front.
						dataArrayList.add(shareMsg);
					} else {
						dataArrayList = new ArrayList<ShareMsg>();
						dataArrayList.add(shareMsg);
					}
					
					if(listenerChangeCommentNum!= null){
						listenerChangeCommentNum.changeCommentNum(msgIndex,1);
					}
					Utils.MyToast(context, "回复成功");
					this.notifyDataSetChanged();
				}
			}else if (status1 == 0) {
				Utils.MyToast(context, msg1);
			}
			break;
		case 1:
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject()
					.toString());
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			if (status == 1) {
				if (msg.toString().trim().equals("删除留言成功")) {
					if(finishFlag == 2){
						Fragment_FriendDongtai.flag = true;
					}
					if(finishFlag == 3){
						Fragment_AroundDongtai.flag = true;
					}
					// Removes the row whose position was stored when delete was chosen.
					dataArrayList.remove(msgIndex);
					if (listenerChangeCommentNum != null) {
						listenerChangeCommentNum.changeCommentNum(
								msgIndex, 0);
						this.notifyDataSetChanged();
					}
					Utils.MyToast(context, "留言已删除");
					// The list is redrawn whether or not a listener is set.
					this.notifyDataSetChanged();
				}
			} else if (status == 0) {
				Utils.MyToast(context, msg);
			}
			break;
		}
	}

	/**
	 * Failures and exceptions only show a toast, and msgIndex keeps its value.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		Utils.MyToast(context, actionId == 0 ? "回复失败,请重试" : "删除失败,请重试");
	}

	@Override
	public void onActionException(int actionId, String exception) {
		Utils.MyToast(context, actionId == 0 ? "回复失败,请重试" : "删除失败,请重试");
	}

	/**
	 * Caches the row's views in the view's tag so recycled rows skip findViewById.
	 */
	class MyHolder {
		TextView frontName;
		TextView toName;
		TextView reply;
		EmojiconTextView comment;
	}

}
