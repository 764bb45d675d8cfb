/*
 * Shows one invitation order: the other user's profile, plus the order's state with the buttons
 * that state allows. A confirmed button posts a new state and then reloads the page. Each request
 * carries an action id that onActionSuccess switches on: 0 for the profile, 1 for the order lists
 * and 2 for a state change. showState derives the labels and buttons from state, inviteFlag and
 * off, and stores in next1/next2 the states the buttons will send. The static flag lets another
 * screen ask for a reload when this one resumes.
 */
package com.ralvevex.mojie;

import activitys.BaseActivity;
import activitys.PersonInfoServlet1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.homeuser.User;
import com.example.homeuser.Userinfo;

import fragments.FindFragment_Yaoyue1;
import fragments.FindFragment_Yaoyue2;

import models.InvitedRecord;

import my.test.models_app.R;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * 邀约详情: 对方的资料和订单状态, 按状态接受/拒绝/取消邀约、完成拍摄、确认付款、去评价(Comment)。
 * Extras: invitedId = 订单id, inviteFlag 0 = 收到的 1 = 发出的, userid = 对方, off = 1 只看不操作 (带 state)。
 */
public class UserInfoActivity extends BaseActivity implements OnActionListener, View.OnClickListener {
	/**
	 * 为true时onResume重新加载订单(评价提交后置位)
	 */
	public static boolean flag;
	/**
	 * Indexed by order state 1 to 8. Index 0 is empty, so an unknown state of 0 shows no label;
	 * e.g. a sent order in state 3 reads "去付款".
	 */
	private static final String[] RECEIVED = { "", "新邀约", "进行中", "去收款", "处理中", "已完成", "已取消", "已完成", "已拒绝" };
	private static final String[] SENT = { "", "待确认", "进行中", "去付款", "处理中", "去评价", "已取消", "已完成", "已拒绝" };
	/**
	 * payNow stays -1 when the extra is missing; showState then prints an empty payment method.
	 */
	private int orderId, inviteFlag, userid, state, payNow, off;
	private ImageView head;
	private TextView name, type, place, score, stateText, payNowText, time, action1, action2;
	/**
	 * The state each action button posts. 0 means the button has nothing to do and is hidden.
	 */
	private int next1, next2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_order);
		Intent intent = getIntent();
		orderId = intent.getIntExtra("invitedId", 0);
		inviteFlag = intent.getIntExtra("inviteFlag", 0);
		userid = intent.getIntExtra("userid", 0);
		state = intent.getIntExtra("state", 0);
		payNow = intent.getIntExtra("pay_now", -1);
		off = intent.getIntExtra("off", 0);
		findViewById(R.id.topView_titlelayout).setLayoutParams(
				new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		((TextView) findViewById(R.id.topView_titleTextView)).setText("邀约详情");
		head = (ImageView) findViewById(R.id.userinfo_head);
		name = (TextView) findViewById(R.id.userinfo_name);
		type = (TextView) findViewById(R.id.userinfo_type);
		place = (TextView) findViewById(R.id.userinfo_place);
		score = (TextView) findViewById(R.id.userinfo_score);
		stateText = (TextView) findViewById(R.id.userinfo_state);
		payNowText = (TextView) findViewById(R.id.userinfo_paynow);
		time = (TextView) findViewById(R.id.userinfo_time);
		action1 = (TextView) findViewById(R.id.userinfo_action1);
		action2 = (TextView) findViewById(R.id.userinfo_action2);
		findViewById(R.id.topView_backLayout).setOnClickListener(this);
		findViewById(R.id.userinfo_header).setOnClickListener(this);
		action1.setOnClickListener(this);
		action2.setOnClickListener(this);
		// Clearing flag before the first load stops onResume, which runs right after onCreate,
		// from loading a second time because of a stale true.
		flag = false;
		load();
	}

	@Override
	protected void onResume() {
		if (flag) {
			flag = false;
			load();
		}
		super.onResume();
	}

	/**
	 * Sends the profile request and, unless off is 1, the order-list request. The two run side by
	 * side and their answers may arrive in either order.
	 */
	private void load() {
		// 对方的资料
		ActionGet detail = new ActionGet(0, Utils.MoJieServletClass.personInfoMBServlet);
		detail.setString("userid", userid + "");
		detail.setString("my_id", Utils.USERID + "");
		detail.setOnActionListener(this);
		detail.startAction();
		// In view-only mode the state and pay_now from the intent are shown as given, and no
		// buttons are offered.
		if (off == 1) {
			showState();
			return;
		}
		// 订单的状态从自己收到(或发出)的邀约记录里取
		ActionGet orders = new ActionGet(1, Utils.MoJieServletClass.orderServlet);
		// Received orders (inviteFlag 0) are looked up by my id as the invitee, sent ones by my id
		// as the inviter; onActionSuccess reads the matching "invitors" or "inviteds" array.
		orders.setString(inviteFlag == 0 ? "invited_id" : "invite_id", Utils.USERID + "");
		orders.setOnActionListener(this);
		orders.startAction();
	}

	private void showState() {
		String[] labels = inviteFlag == 0 ? RECEIVED : SENT;
		// States outside 1 to 7 (the label arrays have 8 entries) give an empty label instead of
		// an index error.
		stateText.setText("状态：" + (state > 0 && state < labels.length ? labels[state] : ""));
		payNowText.setText("支付方式：" + (payNow == 1 ? "线上支付(已预付)" : payNow == 0 ? "线下支付" : ""));
		next1 = 0;
		next2 = 0;
		if (off != 1) {
			// The transitions offered: received 1 goes to 2 (accept) or 8 (reject); sent 1 goes to
			// 6 (cancel); received 2 goes to 3; sent 3 goes to 5; sent 5 goes to 7 through the
			// Comment screen. Any other state leaves both buttons hidden.
			if (inviteFlag == 0 && state == 1) {
				next1 = 2;
				next2 = 8;
				action1.setText("接受邀约");
				action2.setText("拒绝");
			} else if (inviteFlag == 1 && state == 1) {
				next1 = 6;
				action1.setText("取消邀约");
			} else if (inviteFlag == 0 && state == 2) {
				next1 = 3;
				action1.setText("完成拍摄，去收款");
			} else if (inviteFlag == 1 && state == 3) {
				next1 = 5;
				action1.setText("确认付款");
			} else if (inviteFlag == 1 && state == 5) {
				next1 = 7;
				action1.setText("去评价");
			}
		}
		// Only the first case sets next2, so the second button appears only for a new received
		// invitation.
		action1.setVisibility(next1 == 0 ? View.GONE : View.VISIBLE);
		action2.setVisibility(next2 == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topView_backLayout:
			finish();
			break;
		case R.id.userinfo_header: {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("userid", userid);
			startActivity(intent);
			break;
		}
		case R.id.userinfo_action1:
			// State 7 is not posted from here; the button opens Comment with the other user's id
			// and the order id instead.
			if (next1 == 7) {
				// 评价成功后Comment把订单置为7(已完成)
				Intent intent = new Intent(this, Comment.class);
				intent.putExtra("invited_id", userid);
				intent.putExtra("order_id", orderId);
				startActivity(intent);
			} else {
				change(action1.getText().toString(), next1);
			}
			break;
		case R.id.userinfo_action2:
			change(action2.getText().toString(), next2);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for confirmation, building the question from the button's own text, e.g. "确定接受邀约?".
	 * Only the confirm button posts order_state; both buttons close the dialog.
	 */
	private void change(String what, final int newState) {
		Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示", "确定" + what + "?", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.MySimpleDialog.cancleDialog(1, true);
				ActionGet post = new ActionGet(2, Utils.MoJieServletClass.orderStateChangeServlet);
				post.setString("order_id", orderId + "");
				post.setString("order_state", newState + "");
				post.setOnActionListener(UserInfoActivity.this);
				post.startAction();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.MySimpleDialog.cancleDialog(1, true);
			}
		}, "确定", "取消", 0);
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0: {
			PersonInfoServlet1 detail = ParseHelper.parJsonMarkets1(ret.getObject().toString());
			// A profile reply whose status is not 1 leaves the header views empty.
			if (detail.getStatus() != 1) {
				break;
			}
			User other = detail.getUser();
			Userinfo user = other.getUserInfo();
			if (user.getHeadImgUrl() != null) {
				DownLoad.downLoadPhoto(this, user.getHeadImgUrl(), head);
			}
			// The nickname is followed by a real-name note only when idCard is exactly "1".
			name.setText((user.getNickName() == null ? "" : user.getNickName()) + ("1".equals(user.getIdCard()) ? "  (已实名认证)" : ""));
			int usertype = other.getUsertype();
			// User types 1, 2 and 3 are model, photographer and make-up artist; every other value
			// shows as member.
			type.setText("身份：" + (usertype == 1 ? "模特" : usertype == 2 ? "摄影师" : usertype == 3 ? "化妆师" : "会员"));
			// The region line is written only when the city object and both of its names are
			// present; otherwise the layout's text stays.
			if (other.getCity() != null && other.getCity().getProvince() != null && other.getCity().getCity() != null) {
				place.setText("地区：" + other.getCity().getProvince() + "·" + other.getCity().getCity());
			}
			score.setText("魅力 " + user.getCharmValue() + "    评分 " + user.getCommentScore() + "分");
			break;
		}
		case 1: {
			JSONObject json = JSONObject.parseObject(ret.getObject().toString());
			JSONArray array = json.getJSONArray(inviteFlag == 0 ? "invitors" : "inviteds");
			if (json.getIntValue("status") == 1 && array != null) {
				// Scans the whole list for this orderId. If no record matches, state and payNow
				// keep their earlier values, and showState still runs so the buttons follow them.
				for (InvitedRecord record : JSONArray.parseArray(array.toJSONString(), InvitedRecord.class)) {
					if (record.getOrder_id() == orderId) {
						state = record.getState();
						payNow = record.getPay_now();
						time.setText("邀约时间：" + record.getApply_time());
					}
				}
			}
			showState();
			break;
		}
		case 2: {
			JSONObject json = JSONObject.parseObject(ret.getObject().toString());
			if (json.getIntValue("status") == 1) {
				// A successful change raises the flag of both invitation list fragments and
				// reloads this page, so the buttons follow the new state.
				FindFragment_Yaoyue1.flag = true;
				FindFragment_Yaoyue2.flag = true;
				load();
			} else {
				Utils.MyToast(this, json.getString("msg"));
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * A failed request or an exception leaves the screen unchanged and shows nothing.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
	}

	@Override
	public void onActionException(int actionId, String exception) {
	}
}
