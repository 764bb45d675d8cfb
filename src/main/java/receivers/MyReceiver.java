/*
 * Handles JPush broadcasts, logging each one with its extras. A custom message whose text names an
 * activity or an invitation builds a launch intent, stores it in the static huodongintent, sets
 * flag, and sets a flag on a matching fragment class. A later notification-opened broadcast starts
 * that stored intent once and clears flag. So a message must arrive before its notification is
 * opened, and only the latest message's intent is kept. Another message text instead sends an app
 * broadcast carrying flag 2.
 */
package receivers;

import activitys.NeedDetailActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.ralvevex.mojie.UserInfoActivity;

import fragments.FindFragment_Yaoyue1;
import fragments.FindFragment_Yaoyue2;
import fragments.MainFragment_FIND2;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Shared across broadcasts only while the process lives, since each broadcast gets a fresh
	 * receiver object.
	 */
	public static Intent huodongintent = null;
	public static boolean flag = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "ACTION_REGISTRATION_ID+[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "ACTION_MESSAGE_RECEIVED:[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// The message text selects the branch; a text matching none of the four literals
			// changes nothing.
			String type = bundle.getString("cn.jpush.android.MESSAGE");
			if (type.equals("活动")) {
				String data = bundle.getString("cn.jpush.android.EXTRA");
				JSONObject jsonObject = JSONObject.parseObject(data);
				// fastjson's getIntValue yields 0 when the key is missing.
				int task_id = jsonObject.getIntValue("task_id");
				huodongintent = new Intent(context, NeedDetailActivity.class);
				huodongintent.putExtra("market_id", task_id);
				// Needed because the intent is started from the receiver's context, not from an
				// Activity.
				huodongintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				flag = true;
				MainFragment_FIND2.flag = true;
			} else if (type.equals("收到方邀约")) {
				String data = bundle.getString("cn.jpush.android.EXTRA");
				JSONObject jsonObject = JSONObject.parseObject(data);
				int task_id = jsonObject.getIntValue("task_id");
				int user_id = jsonObject.getIntValue("user_id");
				huodongintent = new Intent(context, UserInfoActivity.class);
				huodongintent.putExtra("invitedId", task_id);
				// 0 marks the receiving side of an invitation; the initiator branch below passes
				// 1.
				huodongintent.putExtra("inviteFlag", 0);
				huodongintent.putExtra("userid", user_id);
				huodongintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				flag = true;
				FindFragment_Yaoyue1.flag = true;
			} else if (type.equals("发起方邀约")) {
				String data = bundle.getString("cn.jpush.android.EXTRA");
				JSONObject jsonObject = JSONObject.parseObject(data);
				int task_id = jsonObject.getIntValue("task_id");
				int user_id = jsonObject.getIntValue("user_id");
				huodongintent = new Intent(context, UserInfoActivity.class);
				huodongintent.putExtra("invitedId", task_id);
				huodongintent.putExtra("inviteFlag", 1);
				huodongintent.putExtra("userid", user_id);
				huodongintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				flag = true;
				FindFragment_Yaoyue2.flag = true;
			} else if (type.equals("顶号")) {
				Intent dinghao = new Intent();
				dinghao.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
				dinghao.putExtra("flag", 2);
				context.sendBroadcast(dinghao);
			}


		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "ACTION_NOTIFICATION_RECEIVED+[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);



		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "ACTION_NOTIFICATION_OPENED+[MyReceiver] 用户点击打开了通知");
			// Opening a notification with no stored intent, or opening a second one, does nothing.
			if (flag == true) {
				flag = false;
				context.startActivity(huodongintent);
			}


		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "ACTION_NOTIFICATION_OPENED+[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// The connection state comes from the intent itself and defaults to false when absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "ACTION_CONNECTION_CHANGE+[MyReceiver]" + intent.getAction() + " connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Reads the notification id as int and the connection flag as boolean; every other key
		// goes through getString.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
