/*
 * Shows a pull-to-refresh list of the user's gifts, fetched from the gift list servlet in pages of
 * eight and filtered by the "type" extra. initData asks for page 1 and resets paging, and
 * downLoadData asks for the next page. Both report to onActionSuccess, which replaces the list for
 * action id 0 and appends to it for id 1. The shared counter click holds the last page requested,
 * or 0 once the first page came back short, which turns pull-up into only closing the spinner;
 * failures go through loadFailed.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.home.Gifts;
import com.example.home.MyGiftListServlet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import common.CommonAdapter;
import common.ViewHolder;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

/*
 * 我的礼物界面
 */
public class Giftmore extends BaseActivity implements OnActionListener {
	private LinearLayout toplinLayout, backlinLayout;
	private TextView title;
	private PullToRefreshListView giftmorelistview;
	CommonAdapter<Gifts> adapter;
	private String color;
	/**
	 * Last page index requested; 0 marks that no further pages are expected.
	 */
	private int click = 1;
	/**
	 * Gift list kind sent to the server; 2 and 3 also choose the title and the unit text, and a
	 * missing extra gives 0.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_giftmore);

		type = getIntent().getIntExtra("type", 0);
		// This string goes through Color.parseColor for the count and unit text of every row, so
		// it has to be a color string that method accepts.
		color = getIntent().getStringExtra("color");
		initData();

		title = (TextView) findViewById(R.id.topView_titleTextView);
		toplinLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		backlinLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		toplinLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));

		if (type == 2) {
			title.setText("收到的礼物");
		} else if (type == 3) {
			title.setText("送出的礼物");
		}
		backlinLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		giftmorelistview = (PullToRefreshListView) findViewById(R.id.giftmorelistview);

		adapter = new CommonAdapter<Gifts>(this, null,
				R.layout.shangchengright_item) {
			@Override
			public void convert(ViewHolder helper, Gifts item) {
				// Row height is scaled from a 1334-pixel reference; multiplying before dividing
				// keeps integer math from truncating 180/1334 to 0, so a 1920-pixel screen gives
				// 1920*180/1334 = 259 pixels.
				helper.getConvertView().setLayoutParams(
						new AbsListView.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT * 180
								/ 1334));
				helper.setText(R.id.shangchengname, item.getTitle());
				helper.setText(R.id.shangchengnumber, item.getBean());
				((TextView) helper.getView(R.id.shangchengnumber))
						.setTextColor(Color.parseColor(color));
				((TextView) helper.getView(R.id.shangchengmoney))
						.setTextColor(Color.parseColor(color));
				helper.setText(R.id.shangchengcontent, item.getDescription());
				helper.setText(R.id.shangchengtime, item.getTime());
				// Received gifts (type 2) always show the fixed currency unit, while other types
				// show the unit each item carries.
				if (type == 2) {
					helper.setText(R.id.shangchengmoney, "元");
				} else {
					helper.setText(R.id.shangchengmoney, item.getUnit());
				}
				((TextView) helper.getView(R.id.shangchengtime))
						.setTextColor(Color.parseColor("#707070"));
				helper.setImageByUrl(R.id.shangchengimage, item.getIcon());
			}
		};
		giftmorelistview.getRefreshableView().setAdapter(adapter);
		Utils.setRefreshType(giftmorelistview, PullToRefreshBase.Mode.BOTH);
		giftmorelistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								initData();
							}
						}, 100);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With click at 0 the first page was already the last, so no request is
						// sent and the spinner is just closed after 100 ms.
						if (click == 0) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									giftmorelistview.onRefreshComplete();
								}
							}, 100);
						} else {
							downLoadData();
						}
					}
				});
	}

	private void initData() {
		click = 1;
		ActionGet get = new ActionGet(0, Utils.MoJieServletClass.myGiftListServlet);
		get.setString("user_id", new StringBuilder(String.valueOf(Utils.USERID)).toString());
		get.setString("type", new StringBuilder(String.valueOf(type)).toString());
		get.setString("page_index", "1");
		get.setString("page_size", "8");

		get.setOnActionListener(this);
		get.startAction();
	}

	private void downLoadData() {
		// Advances the page before sending: after initData (click 1) the first pull-up asks for
		// page 2 and the next one for page 3.
		click++;
		ActionGet get = new ActionGet(1, Utils.MoJieServletClass.myGiftListServlet);
		get.setString("user_id", new StringBuilder(String.valueOf(Utils.USERID)).toString());
		get.setString("type", new StringBuilder(String.valueOf(type)).toString());
		get.setString("page_index", new StringBuilder(String.valueOf(click)).toString());
		get.setString("page_size", "8");
		get.setOnActionListener(this);
		get.startAction();
	}

	@Override
	public void onActionSuccess(int id, ResponseParam result) {
		// The spinner is closed 500 ms later for both ids, whether or not the response status is
		// 1.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				giftmorelistview.onRefreshComplete();
			}
		}, 500);
		switch (id) {
		case 0:
			MyGiftListServlet ml = ParseHelper.parJsonmygift(result.getObject()
					.toString());
			// Only status 1 is applied; any other status leaves the shown list unchanged.
			if (ml.getStatus() == 1) {

				// A first page shorter than the page size of 8 means nothing more exists; for
				// example, 5 gifts set click to 0, and pull-up stays idle until a pull-down resets
				// it.
				if (ml.getGifts().size() < 8) {
					click = 0;
				}
				// Pull-down replaces the whole data set, so pages appended earlier are dropped.
				adapter.setmDatas(ml.getGifts());
				adapter.notifyDataSetChanged();
			}

			break;
		case 1:
			MyGiftListServlet mliiList = ParseHelper.parJsonmygift(result
					.getObject().toString());
			if (mliiList.getStatus() == 1) {

				adapter.addmDatas(mliiList.getGifts());
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		loadFailed(actionId);
	}

	@Override
	public void onActionException(int actionId, String strMsg) {
		loadFailed(actionId);
	}

	private void loadFailed(int actionId) {
		// A failed next-page load gives its page back so the next pull-up asks for it again.
		if (actionId == 1) {
			click--;
		}
		giftmorelistview.onRefreshComplete();
	}
}
