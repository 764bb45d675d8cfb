/*
 * Shows three gift lists for the current user, filled from one gift request sent when the view is
 * created, and sent again on resume when the static flag is set. initdata sends the request with
 * this fragment as listener. onActionSuccess parses the reply, sets the two "more" counts, hands
 * each list its data and then refreshes the three adapters. The adapters start with no data and
 * share one row layout, differing in which fields and colours they show. The two "more" rows open
 * the gift detail screen, each with its own type and colour.
 */
package com.example.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.Giftmore;
import com.example.activitys.ScrollDisabledListView;
import com.example.home.GiftServlet;
import com.example.home.Gifts;
import com.example.home.MyGifts;

import common.CommonAdapter;
import common.ViewHolder;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

/**
 * 名称:商城--我的界面
 * **/
public class Shangchengmine extends Fragment implements OnActionListener {
	private ScrollDisabledListView listview1;
	private ScrollDisabledListView listview2;
	private ScrollDisabledListView listview3;
	private View fragmentView;
	private LinearLayout liwumore1, liwumore2;
	// listview的Adapter
	CommonAdapter<MyGifts> list1Adapter;
	CommonAdapter<Gifts> list2Adapter;
	CommonAdapter<Gifts> list3Adapter;
	private TextView liwumoretext, liwumoretext1;
	/**
	 * Static, so any other code can set it to make the next onResume of any instance reload the
	 * gifts; onResume clears it after one reload.
	 */
	public static boolean flag=false;

	private void initdata() {
		// Action id 0 is the only case onActionSuccess handles; the user id is sent as text.
		ActionGet giftServlet=new ActionGet(0, Utils.MoJieServletClass.giftServlet);
		giftServlet.setString("user_id", Utils.USERID+"");
		giftServlet.setOnActionListener(this);
		giftServlet.startAction();
	}

	@Override
	public void onResume() {
		// Reloads only when flagged, so a plain return to this screen keeps the data from the last
		// reply.
		if (flag) {
			initdata();
			flag=false;
		}

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.shangchengright,
				container, false);
		// The reply handler writes to the views and adapters assigned below, so all of them must
		// be set before a reply is processed.
		initdata();
		liwumore1= (LinearLayout) fragmentView.findViewById(R.id.liwumore1);
		liwumore2= (LinearLayout) fragmentView.findViewById(R.id.liwumore2);
		liwumoretext = (TextView) fragmentView.findViewById(R.id.liwumoretext);
		liwumoretext1 = (TextView) fragmentView.findViewById(R.id.liwumoretext1);
		// Each "more" row passes the same colour that the matching list adapter uses for its
		// number and unit text.
		liwumore1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(), Giftmore.class);
				intent.putExtra("type", 2);
				intent.putExtra("color", "#4BCAF5");
				Shangchengmine.this.startActivity(intent);
			}
		});
		liwumore2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent=new Intent(getActivity(), Giftmore.class);
				intent.putExtra("type", 3);
				intent.putExtra("color", "#FF9D80");
				Shangchengmine.this.startActivity(intent);
			}
		});
		listview1 = (ScrollDisabledListView) fragmentView
				.findViewById(R.id.liwulist);
		listview2 = (ScrollDisabledListView) fragmentView
				.findViewById(R.id.liwulist1);
		listview3 = (ScrollDisabledListView) fragmentView
				.findViewById(R.id.liwulist2);
		
		// Shows the received gifts, with the bean value as the number and the unit label fixed to
		// the literal "元", unlike the other two lists.
		list2Adapter = new CommonAdapter<Gifts>(
				getActivity(), null, R.layout.shangchengright_item) {
			@Override
			public void convert(ViewHolder helper, Gifts item) {
				// Row height is scaled from screen height with integer division: a 1334-pixel
				// screen gives 180, and a 1920-pixel screen gives 1920*180/1334 = 259.
				helper.getConvertView()
						.setLayoutParams(
								new AbsListView.LayoutParams(Utils.SCREEN_WIDTH,
										Utils.SCREEN_HEIGHT * 180 / 1334));
				((TextView)helper.getView(R.id.shangchengnumber)).setTextColor(Color.parseColor("#4BCAF5"));
				((TextView)helper.getView(R.id.shangchengmoney)).setTextColor(Color.parseColor("#4BCAF5"));
				((TextView)helper.getView(R.id.shangchengtime)).setTextColor(Color.parseColor("#707070"));
				helper.setText(R.id.shangchengname, item.getTitle());
				helper.setText(R.id.shangchengnumber, item.getBean());
				helper.setText(R.id.shangchengcontent, item.getDescription());
				helper.setText(R.id.shangchengtime, item.getTime());
				helper.setText(R.id.shangchengmoney, "元");

				helper.setImageByUrl(R.id.shangchengimage, item.getIcon());
			}
		};
		// Shows the user's own gifts: the count and its unit instead of a bean value, and the
		// description in the time slot.
		list1Adapter = new CommonAdapter<MyGifts>(
				getActivity(), null, R.layout.shangchengright_item) {
			@Override
			public void convert(ViewHolder helper, MyGifts item) {
				helper.getConvertView().setLayoutParams(new AbsListView.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT * 180 / 1334));
					helper.setText(R.id.shangchengname, item.getTitle());
					helper.setText(R.id.shangchengnumber, item.getCount());
					// The content line is cleared, so a recycled row never keeps text from a gift
					// row bound earlier.
					helper.setText(R.id.shangchengcontent, null);
					helper.setText(R.id.shangchengtime, item.getDescription());
					((TextView)helper.getView(R.id.shangchengnumber)).setTextColor(Color.parseColor("#FF7EA0"));
					((TextView)helper.getView(R.id.shangchengtime)).setTextColor(Color.parseColor("#707070"));
					helper.setText(R.id.shangchengmoney,item.getUnit());
					((TextView)helper.getView(R.id.shangchengmoney)).setTextColor(Color.parseColor("#FF7EA0"));
					helper.setImageByUrl(R.id.shangchengimage, item.getIcon());
			}
		};
		// Shows the sent gifts, with each gift's own unit.
		list3Adapter = new CommonAdapter<Gifts>(
				getActivity(), null, R.layout.shangchengright_item) {
			@Override
			public void convert(ViewHolder helper, Gifts item) {
				helper.getConvertView()
						.setLayoutParams(
								new AbsListView.LayoutParams(Utils.SCREEN_WIDTH,
										Utils.SCREEN_HEIGHT * 180 / 1334));
				((TextView)helper.getView(R.id.shangchengnumber)).setTextColor(Color.parseColor("#FF9D80"));
				((TextView)helper.getView(R.id.shangchengmoney)).setTextColor(Color.parseColor("#FF9D80"));
				((TextView)helper.getView(R.id.shangchengtime)).setTextColor(Color.parseColor("#707070"));
				helper.setText(R.id.shangchengname, item.getTitle());
				helper.setText(R.id.shangchengnumber, item.getBean());
				helper.setText(R.id.shangchengcontent, item.getDescription());
				helper.setText(R.id.shangchengtime, item.getTime());
				helper.setText(R.id.shangchengmoney, item.getUnit());

				helper.setImageByUrl(R.id.shangchengimage, item.getIcon());
				// A gift with this exact title always shows 0, overriding the bean value set
				// above.
				if (item.getTitle().equals("鼓掌")) {
					helper.setText(R.id.shangchengnumber, "0");
				}
			}
		};
		listview1.setAdapter(list1Adapter);
		listview2.setAdapter(list2Adapter);
		listview3.setAdapter(list3Adapter);

		return fragmentView;
	}

	/**
	 * Builds a fresh instance with no arguments; the views, adapters and request are all set up
	 * later in onCreateView.
	 */
	public static Shangchengmine Instances() {
		Shangchengmine alipayFragment = new Shangchengmine();
		return alipayFragment;
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			// The reply object's text is parsed into counts and three lists; any status other than
			// 1 leaves the screen as it was.
			GiftServlet parJsongift = ParseHelper.parJsongift(ret.getObject().toString());
			if (parJsongift.getStatus()==1) {
				// A count of zero disables the matching "more" row. A later reply with gifts
				// enables it again.
				liwumore1.setEnabled(parJsongift.getGetGiftNum()!=0);
				liwumore2.setEnabled(parJsongift.getSendGiftNum()!=0);
				// Counts are shown inline in the label text, e.g. a count of 3 gives "更多(3)".
				liwumoretext.setText("更多("+parJsongift.getGetGiftNum()+")");
				liwumoretext1.setText("更多("+parJsongift.getSendGiftNum()+")");
				// Each list is replaced wholesale, then every adapter is notified so its ListView
				// redraws.
				list1Adapter.setmDatas(parJsongift.getMyGifts());
				list2Adapter.setmDatas(parJsongift.getGetGifts());
				list3Adapter.setmDatas(parJsongift.getSendGifts());
				list1Adapter.notifyDataSetChanged();
				list2Adapter.notifyDataSetChanged();
				list3Adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Failures change nothing on screen; the lists and counts keep their previous contents.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		
	}
}
