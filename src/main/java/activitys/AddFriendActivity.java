/*
 * Lets the user search for another user by the text in a name box and lists the matches. The
 * commit button sends the trimmed text as the "friend" parameter under action id 0.
 * onActionSuccess parses the JSON reply and swaps a new list into the adapter, whose rows open
 * MainActivity with the chosen user's id. When the network is down, the reply is the not-found
 * message, or the request fails, the list shows meiyouLayout as its empty view with a different
 * image for each case. A reply under action id 2 is parsed off the main thread by MyGuanzhuAsy.
 */
package activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import common.CommonAdapter;
import common.ViewHolder;

import fragments.FindFragment_Fans_attention;
import fragments.FindFragment_Friend_attention;
import fragments.Fragment_FriendDongtai;

import java.util.ArrayList;
import java.util.HashMap;

import models.FriendAbout;

import my.test.models_app.R;

import tools.Utils;

public class AddFriendActivity extends BaseActivity implements
		OnActionListener {
	private TextView topTextView, commitTextView;
	private LinearLayout backLinearLayout, titleLayout, meiyouLayout;
	private ListView listView;
	private EditText nameEditText;

	/**
	 * Created with a null data list in findView; onActionSuccess replaces its data after each
	 * search reply.
	 */
	private CommonAdapter<FriendAbout> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriend_ui);
		findView();
		setListener();
	}

	private void setListener() {
		backLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commitTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so input made only of spaces counts as empty and is rejected below.
				String friend = nameEditText.getText().toString().trim();
				// The network check runs before the empty-input check, so while offline nothing is
				// sent. The empty view shows the network-error image, and it is only visible while
				// the adapter has no rows.
				if (!Utils.isNetworkConnected(AddFriendActivity.this)) {
					ImageView iv = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					iv.setImageResource(R.drawable.wangluoyichang);
					listView.setEmptyView(meiyouLayout);
				} else {
					if (friend.equals("")) {
						Utils.MyToast(AddFriendActivity.this, "输入为空");
					} else {
						HashMap<String, String> paramz = new HashMap<String, String>();
						paramz.put("friend", friend);
						// Action id 0 is the case onActionSuccess switches on to parse the search
						// result.
						ActionHelper.request(1, 0,
								Utils.MoJieServletClass.addNewFriendServlet,
								paramz, AddFriendActivity.this);

					}

				}

			}
		});
	}

	private void findView() {
		backLinearLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		meiyouLayout = (LinearLayout) findViewById(R.id.meiyourendashang);
		topTextView = (TextView) findViewById(R.id.topView_titleTextView);
		topTextView.setText("添加好友");
		listView = (ListView) findViewById(R.id.addFriendListView);
		nameEditText = (EditText) findViewById(R.id.addFriendEditView);
		commitTextView = (TextView) findViewById(R.id.addFriendCommit);

		adapter = new CommonAdapter<FriendAbout>(AddFriendActivity.this, null,
				R.layout.addfriend_item) {

			@Override
			public void convert(ViewHolder helper, final FriendAbout item) {
				// Each row is full screen width and one eighth of screen height; for example, a
				// 1920 px tall screen gives 240 px rows.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT / 8);
				helper.getView(R.id.addFriendLayout).setLayoutParams(
						layoutParams);
				helper.getView(R.id.addFriendLayout).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent ins = new Intent(AddFriendActivity.this,com.ralvevex.mojie.MainActivity.class);
								// The tapped user's id travels under the "userid" extra.
								ins.putExtra("userid", item.getUserId());
								startActivity(ins);
							}
						});
				helper.setImageByUrl(R.id.addFriendImage, item.getHeadUrl());
				// Made visible on every bind because the last branch below hides the icon, and a
				// view bound again would otherwise keep it hidden.
				helper.getView(R.id.dongtaiquan_vipicon).setVisibility(
						View.VISIBLE);
				// Vip tiers work as follows: 2 gets the vip2 icon and colour, 1 or any other
				// positive value gets iocnv and red, and 0 or a negative value hides the icon and
				// uses gray.
				if (item.getVip() == 2) {
					helper.setImageResource(R.id.dongtaiquan_vipicon,
							R.drawable.vip2icon);
					TextView v = (TextView) helper.getView(R.id.addFriendName);
					v.setTextColor(mContext.getResources().getColor(
							R.color.vip2Color));
				} else if (item.getVip() > 0) {
					helper.setImageResource(R.id.dongtaiquan_vipicon,
							R.drawable.iocnv);
					TextView v = (TextView) helper.getView(R.id.addFriendName);
					v.setTextColor(mContext.getResources().getColor(
							R.color.redf00));
				} else {
					helper.getView(R.id.dongtaiquan_vipicon).setVisibility(
							View.GONE);
					TextView v = (TextView) helper.getView(R.id.addFriendName);
					v.setTextColor(mContext.getResources().getColor(
							R.color.gray2b2b2b));
				}

				helper.setText(R.id.addFriendName, item.getNickName());
				// The per-row commit view is hidden, so a tap on the whole row is the only action
				// a result offers.
				helper.getView(R.id.addFriendCommit).setVisibility(View.GONE);
			}
		};
		listView.setAdapter(adapter);

	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:// 搜索好友
			JSONObject jb = JSONObject.parseObject(ret.getObject().toString());
			int status = jb.getIntValue("status");
			String msg = jb.getString("msg");
			// Read before the status check but used only in the branch where results were found.
			JSONArray ja = jb.getJSONArray("friend");
			if (status == 1) {
				// Status 1 with the not-found message still clears the list, so rows from an
				// earlier search vanish and the empty view can appear.
				if (msg.equals("未搜索到该好友")) {
					ImageView iv = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					iv.setImageResource(R.drawable.meiyoushujuempty);
					listView.setEmptyView(meiyouLayout);
					ArrayList<FriendAbout> friends = new ArrayList<FriendAbout>();
					adapter.setmDatas(friends);
					adapter.notifyDataSetChanged();
				} else {
					ArrayList<FriendAbout> friends = (ArrayList<FriendAbout>) JSONObject
							.parseArray(ja.toJSONString(), FriendAbout.class);
					adapter.setmDatas(friends);
					adapter.notifyDataSetChanged();
				}

			} else {
				// Any status other than 1 only toasts the server message and leaves the current
				// rows in place.
				Utils.MyToast(AddFriendActivity.this, msg);
			}

			break;

		case 2:
			// The action 2 reply is handed to MyGuanzhuAsy as its raw string; parsing happens in
			// doInBackground.
			new MyGuanzhuAsy().execute(ret.getObject().toString());
			break;
		default:
			break;
		}

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Failure and exception both show the same server-error image in the empty view.
		ImageView iv = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		iv.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		ImageView iv = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		iv.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	/**
	 * doInBackground returns the reply's msg for status 1 or 0 and an empty string for any other
	 * status. With an empty string, onPostExecute matches none of its branches and shows nothing.
	 */
	public class MyGuanzhuAsy extends AsyncTask<String, Integer, String> {
		public MyGuanzhuAsy() {
			super();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String type = arg0[0];
			JSONObject jb = JSONObject.parseObject(type);
			int status = jb.getIntValue("status");
			String msg = "";
			if (status == 1) {
				msg = jb.getString("msg");
			} else if (status == 0) {
				msg = jb.getString("msg");
			}
			return msg;
		}

		@Override
		protected void onPostExecute(String result) {
			// Follow and unfollow replies set the static flag on three fragment classes and toast.
			// A duplicate-follow reply only toasts, and any other text is ignored.
			if (result.trim().equals("关注成功")) {
				Fragment_FriendDongtai.flag = true;
				FindFragment_Fans_attention.flag = true;
				FindFragment_Friend_attention.flag = true;
				Utils.MyToast(AddFriendActivity.this, "关注成功");
			} else if (result.trim().equals("取消关注")) {
				Fragment_FriendDongtai.flag = true;
				FindFragment_Fans_attention.flag = true;
				FindFragment_Friend_attention.flag = true;
				Utils.MyToast(AddFriendActivity.this, "关注取消");
			} else if (result.trim().equals("请勿重复关注")) {
				Utils.MyToast(AddFriendActivity.this, "请勿重复关注");
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
}
