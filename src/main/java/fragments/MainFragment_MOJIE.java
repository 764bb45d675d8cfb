/*
 * Builds the find page: a title bar without a back button, and four entries for messages, friends,
 * invitation records and activity records. Each click opens the matching activity, but only when a
 * user is logged in. The friend entry shows the static new-fan count, and it is updated on every
 * resume. Instances returns one shared fragment object.
 */
package fragments;

import activitys.Find_HuodongActivity;
import activitys.Find_NewsCenterActivity;
import activitys.Find_YaoyueActivity;
import activitys.Test_Find_AttentionActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.test.models_app.R;

import tools.Utils;

/**
 * 主界面上的发现Fragment: messages, friends (follows and fans), invitation and activity records.
 */
public class MainFragment_MOJIE extends Fragment implements View.OnClickListener {
	/**
	 * Created on the first Instances call and reused after that; the static reference keeps it for
	 * the whole process.
	 */
	public static MainFragment_MOJIE mojie;
	/**
	 * Static, so other screens can change it directly; onResume reads it each time the page comes
	 * back.
	 */
	public static int friendCount = 0;// 新粉丝数，粉丝列表加载后清零
	private TextView haoyouText;

	public static MainFragment_MOJIE Instances() {
		if (mojie == null) {
			mojie = new MainFragment_MOJIE();
		}
		return mojie;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mainfragment_find_ui, container, false);
		((TextView) view.findViewById(R.id.topView_titleTextView)).setText("发现");
		view.findViewById(R.id.topView_backLayout).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.topView_titlelayout).setLayoutParams(
				new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		((TextView) view.findViewById(R.id.xinxizhongxinText)).setText("消息中心");
		((TextView) view.findViewById(R.id.huodongText)).setText("活动记录");
		((TextView) view.findViewById(R.id.yaoyueText)).setText("邀约记录");
		haoyouText = (TextView) view.findViewById(R.id.haoyouText);
		view.findViewById(R.id.mainfind_msg).setOnClickListener(this);
		view.findViewById(R.id.mainfind_haoyou).setOnClickListener(this);
		view.findViewById(R.id.mainfind_yaoyuejilu).setOnClickListener(this);
		view.findViewById(R.id.mainfind_huodongjilu).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so a count changed elsewhere shows on return; for example, 3 gives
		// "好友(3)", and 0 or a negative count gives "好友".
		haoyouText.setText(friendCount > 0 ? "好友(" + friendCount + ")" : "好友");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// A user id of 0 counts as not logged in: Utils.isLogin gets the view and activity, and no
		// page opens.
		if (Utils.USERID == 0) {
			Utils.isLogin(v, getActivity());
			return;
		}
		switch (v.getId()) {
		case R.id.mainfind_msg:
			startActivity(new Intent(getActivity(), Find_NewsCenterActivity.class));
			break;
		case R.id.mainfind_haoyou:
			startActivity(new Intent(getActivity(), Test_Find_AttentionActivity.class));
			break;
		case R.id.mainfind_yaoyuejilu:
			// Only the invitation-record page gets the current user's id, under the key "userId".
			startActivity(new Intent(getActivity(), Find_YaoyueActivity.class).putExtra("userId", Utils.USERID));
			break;
		case R.id.mainfind_huodongjilu:
			startActivity(new Intent(getActivity(), Find_HuodongActivity.class));
			break;
		}
	}
}
