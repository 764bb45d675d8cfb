/*
 * Shows a centered, slightly see-through filter window for role, gender, price, subtype and city,
 * starting from the extras of the launching intent. onCreate reads those five values, sizes the
 * window and hands off to initview. initview binds the views, fills three grids and replays the
 * incoming role through performClick, so onClick applies the matching styles and subtype list.
 * Taps in onClick and in the grid listeners only update the shared fields, and the refresh button
 * resets them. The finish button broadcasts the fields with action "zhuye" and closes; a city
 * picked in Citychange comes back through onActivityResult.
 */
package com.jj.waterfall;

import activitys.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.activitys.Citychange;
import com.example.adapter.HomemainAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import my.test.models_app.R;

import tools.Utils;

/*
 * 
 * 筛选界面
 * 
 * */
public class ChuangkouActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * The four type buttons act as one single-choice group: each onClick branch and the refresh
	 * handler restyle all four, so only one of them shows white text.
	 */
	private TextView typemodel, typephoto, typedresser, typeboth, topname;
	/**
	 * homAdapter is rebuilt on every role change, so it holds the list of the last chosen role;
	 * homAdapter1 and homAdapter2 back the price and place grids.
	 */
	private HomemainAdapter homAdapter, homAdapter1, homAdapter2;
	/**
	 * gridview shows subtypes and is hidden while role_type is 0; gridview1 shows prices and
	 * gridview2 shows places.
	 */
	private GridView gridview, gridview1, gridview2;
	private TextView quanxing, nvxing, nanxing;
	private LinearLayout topl, toptitle;
	private TextView Chuangkoufinish;
	private Button refresh;

	/**
	 * user_type is a position in one of these arrays, chosen by role_type, and position 0 is the
	 * "全部" entry in each of them.
	 */
	private String[] models = { "全部", "特定", "展会", "礼仪", "T台", "人体", "平面",
			"肢体" }; // 模特
	private String[] photographers = { "全部", "肖像", "人体", "广告", "静物", "电影",
			"舞台", "平面", "婚礼" }; // 摄影师
	private String[] dressers = { "全部", "剧组", "舞台", "生活", "婚礼", "拍摄" }; // 化妆师
	/**
	 * price carries a position in this array, not an amount, e.g. 2 stands for "501-1000".
	 */
	private String[] prices = { "全部", "0-500", "501-1000", "1001-2000", "2000以上" };
	/**
	 * place is the only list turned into text: position 0 sets area_name to null, the last
	 * position (6) opens the city picker, and the others become the name plus "市", e.g. position 1
	 * gives "杭州市".
	 */
	private String[] place = { "全国", "杭州", "上海", "北京", "深圳", "广州", "其他" };

	private int role_type; // 主界面传过来的类型
	private int gender; // 主界面传过来的 性别
	private String area_name; // 主界面传过来的 地点
	private int price; // 主界面传过来的 价格
	private int user_type; // 主界面传过来的 模特类型
	/**
	 * index is used only while building the place grid, as the position highlighted at start.
	 */
	private int index;

	/**
	 * Missing extras fall back to 0 for the ints and null for area_name, the same state the
	 * refresh button restores.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_mainfragment);
		Intent intent = this.getIntent();
		if (intent != null) {
			price = intent.getIntExtra("price", 0);
			user_type = intent.getIntExtra("user_type", 0);
			area_name = intent.getStringExtra("area_name");
			role_type = intent.getIntExtra("role_type", 0);
			gender = intent.getIntExtra("gender", 0);
		}

		// The window is stretched to Utils.SCREEN_WIDTH, centered and given 0.9 alpha, so the
		// activity shows as a floating panel over the caller; initview runs after setContentView
		// so findViewById can resolve the layout.
		WindowManager.LayoutParams params;
		params = this.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.width = Utils.SCREEN_WIDTH;
		params.alpha = 0.9f; // 设置透明度
		this.getWindow().setAttributes(params);
		initview();
	}

	/**
	 * The grid adapters and listeners are set before the role replay, because the performClick
	 * calls in the replay replace gridview's adapter according to role_type.
	 */
	private void initview() {

		// 顶部标题栏
		toptitle = (LinearLayout) findViewById(R.id.topView_titlelayout);
		topl = (LinearLayout) findViewById(R.id.topView_backLayout);
		topname = (TextView) findViewById(R.id.topView_titleTextView);
		topname.setText("筛选分类");
		toptitle.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		// Back only finishes, with no broadcast, so none of the changes made here reach the
		// caller.
		topl.setOnClickListener(new View.OnClickListener() { // 返回
					public void onClick(View arg0) {
						finish();
					}
				});

		refresh = (Button) findViewById(R.id.refresh); // 刷新按钮
		Chuangkoufinish = (TextView) findViewById(R.id.Chuangkoufinish); // 完成按钮
		// 男 女 全体
		nvxing = (TextView) findViewById(R.id.nvxing);
		nanxing = (TextView) findViewById(R.id.nanxing);
		quanxing = (TextView) findViewById(R.id.quanxing);
		// 类型
		typemodel = (TextView) findViewById(R.id.typemodel);
		typephoto = (TextView) findViewById(R.id.typephoto);
		typedresser = (TextView) findViewById(R.id.typedresser);
		typeboth = (TextView) findViewById(R.id.typeboth);

		gridview = (GridView) findViewById(R.id.moreshanxuan);
		gridview1 = (GridView) findViewById(R.id.moreshanxuan1);
		gridview2 = (GridView) findViewById(R.id.moreshanxuan2);
		// A transparent selector removes the default press highlight; the selected cell is shown
		// instead by the text color and background set in the adapters and item listeners.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridview2.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Hidden until a concrete role is chosen; a role_type of 0 keeps it hidden through the
		// typeboth branch.
		gridview.setVisibility(View.GONE);
		// 监听

		Chuangkoufinish.setOnClickListener(this);
		nvxing.setOnClickListener(this);
		nanxing.setOnClickListener(this);
		quanxing.setOnClickListener(this);
		typemodel.setOnClickListener(this);
		typephoto.setOnClickListener(this);
		typedresser.setOnClickListener(this);
		typeboth.setOnClickListener(this);

		// 地点筛选列表
		ArrayList<String> placearray = new ArrayList<String>();
		for (int i = 0; i < place.length; i++) {
			placearray.add(place[i]);
		}
		// area_name is matched as place name plus "市". It stays 0 only when area_name is null. A
		// non-null name that matches nothing, or matches "全国", becomes place.length - 1, the
		// "其他" position.
		if (area_name != null) {
			for (int j = 0; j < place.length; j++) {
				if (area_name.equals(place[j] + "市")) {

					index = j;
				}
			}
			if (index == 0) {

				index = place.length - 1;
			}
		} else {
			index = 0;
		}
		// The third argument is the position highlighted at start, e.g. an area_name of "上海市"
		// gives index 2.
		homAdapter2 = new HomemainAdapter(this, placearray, index);
		gridview2.setAdapter(homAdapter2);
		gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Only the cells currently attached as children are reset to the unselected look,
				// then the tapped one is highlighted, which gives single selection.
				for (int i = 0; i < gridview2.getChildCount(); i++) {

					TextView t1 = (TextView) gridview2.getChildAt(i)
							.findViewById(R.id.item_gridview1);
					t1.setTextColor(Color.parseColor("#2B2B2B"));
					t1.setBackgroundResource(R.drawable.bordermain2);
				}
				// Picking the last entry does not change area_name here; it changes only when
				// Citychange returns and onActivityResult runs.
				if (position == 0) {
					area_name = null;
				} else if (position == place.length - 1) {

					Intent intent = new Intent(ChuangkouActivity.this,
							Citychange.class);
					intent.putExtra("fragmentType", "main");
					startActivityForResult(intent, 1);

				} else {

					area_name = place[position] + "市";
				}

				TextView t = (TextView) view.findViewById(R.id.item_gridview1);
				t.setTextColor(getResources().getColor(R.color.white));
				t.setBackgroundResource(R.drawable.bordermain1);
			}
		});

		// 价格筛选列表
		ArrayList<String> pricearray = new ArrayList<String>();
		for (int i = 0; i < prices.length; i++) {
			pricearray.add(prices[i]);
		}
		// The incoming price position is passed straight through as the cell highlighted at start.
		homAdapter1 = new HomemainAdapter(this, pricearray, price);
		gridview1.setAdapter(homAdapter1);
		gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < gridview1.getChildCount(); i++) {

					TextView t1 = (TextView) gridview1.getChildAt(i)
							.findViewById(R.id.item_gridview1);
					t1.setTextColor(Color.parseColor("#2B2B2B"));
					t1.setBackgroundResource(R.drawable.bordermain2);
				}
				// Only the position is stored; the text from prices is never sent back.
				price = position;
				TextView t = (TextView) view.findViewById(R.id.item_gridview1);
				t.setTextColor(getResources().getColor(R.color.white));
				t.setBackgroundResource(R.drawable.bordermain1);
			}
		});

		// 细分类型筛选列表
		ArrayList<String> modelsarray = new ArrayList<String>();
		for (int i = 0; i < models.length; i++) {
			modelsarray.add(models[i]);
		}
		// The model list is only the starting content: when role_type is 2 or 3, the performClick
		// replay below swaps in the photographer or dresser list.
		homAdapter = new HomemainAdapter(this, modelsarray, user_type);
		gridview.setAdapter(homAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < gridview.getChildCount(); i++) {

					TextView t1 = (TextView) gridview.getChildAt(i)
							.findViewById(R.id.item_gridview1);
					t1.setTextColor(Color.parseColor("#2B2B2B"));
					t1.setBackgroundResource(R.drawable.bordermain2);
				}
				// The position is read against whichever list the current role loaded, so a
				// user_type of 3 means "礼仪" for models but "广告" for photographers.
				user_type = position;
				TextView t = (TextView) view.findViewById(R.id.item_gridview1);
				t.setTextColor(getResources().getColor(R.color.white));
				t.setBackgroundResource(R.drawable.bordermain1);
			}
		});

		// 界面进入时 判断页面上次点击位置
		if (role_type == 0) {

			// 全部
			typeboth.performClick();
		} else if (role_type == 1) {

			// 模特
			typemodel.performClick();
		} else if (role_type == 2) {

			// 摄影师
			typephoto.performClick();
		} else if (role_type == 3) {

			// 化妆师
			typedresser.performClick();
		}

		// Restores every filter to its default and re-attaches the adapters, the price and place
		// ones rebuilt with position 0 selected, so the grids rebuild their cells.
		refresh.setOnClickListener(new View.OnClickListener() {
			// These steps copy the typeboth and quanxing branches of onClick; nothing is
			// broadcast, so the caller sees the reset only after the finish button.
			public void onClick(View arg0) {
				typemodel
						.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
				typephoto.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
				typedresser
						.setBackgroundResource(R.drawable.popupwindow_bordertwo);// 设置左右边框线
				typeboth
						.setBackgroundResource(R.drawable.popupwindow_borderone);// 设置左右边框线
				typemodel.setTextColor(Color.parseColor("#2B2B2B"));
				typephoto.setTextColor(Color.parseColor("#2B2B2B"));
				typedresser.setTextColor(Color.parseColor("#2B2B2B"));
				typeboth.setTextColor(Color.parseColor("#FFFFFF"));
				role_type = 0;
				gridview.setVisibility(View.GONE);
				nvxing.setTextColor(Color.parseColor("#2B2B2B"));
				nanxing.setTextColor(Color.parseColor("#2B2B2B"));
				quanxing.setTextColor(Color.parseColor("#FFFFFF"));
				nvxing.setBackgroundResource(R.drawable.bordermain);
				nanxing.setBackgroundResource(R.drawable.bordermain);
				quanxing.setBackgroundResource(R.drawable.bordermain1);
				gender = 0;
				// 还原全局变量
				price = 0;
				user_type = 0;
				area_name = null;
				// gridview gets its existing adapter back, which still holds the last role's list,
				// but the grid stays hidden because role_type is now 0.
				gridview.setAdapter(homAdapter);
				homAdapter1 = new HomemainAdapter(ChuangkouActivity.this,
						new ArrayList<String>(Arrays.asList(prices)), 0);
				gridview1.setAdapter(homAdapter1);
				homAdapter2 = new HomemainAdapter(ChuangkouActivity.this,
						new ArrayList<String>(Arrays.asList(place)), 0);
				gridview2.setAdapter(homAdapter2);

			}
		});
	}

	/**
	 * Handles the four role buttons, the three gender buttons and the finish button; each branch
	 * writes only shared fields and styles, and only the finish branch sends anything out.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.typeboth:// 全部

			typemodel.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
			typephoto.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
			typedresser.setBackgroundResource(R.drawable.popupwindow_bordertwo);// 设置左右边框线
			typeboth.setBackgroundResource(R.drawable.popupwindow_borderone);// 设置左右边框线

			typemodel.setTextColor(Color.parseColor("#2B2B2B"));
			typephoto.setTextColor(Color.parseColor("#2B2B2B"));
			typedresser.setTextColor(Color.parseColor("#2B2B2B"));
			typeboth.setTextColor(Color.parseColor("#FFFFFF"));

			role_type = 0;
			gridview.setVisibility(View.GONE);
			break;

		case R.id.typemodel:// 模特

			// When initview replays the incoming role through performClick, role_type already
			// equals 1, so the caller's user_type survives; a real switch from another role resets
			// it.
			if (role_type != 1) user_type = 0;
			role_type = 1;
			typemodel.setTextColor(Color.parseColor("#FFFFFF"));
			typephoto.setTextColor(Color.parseColor("#2B2B2B"));
			typedresser.setTextColor(Color.parseColor("#2B2B2B"));
			typeboth.setTextColor(Color.parseColor("#2B2B2B"));
			typemodel.setBackgroundResource(R.drawable.borderoo);// 设置左右边框线
			typephoto.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
			typedresser.setBackgroundResource(R.drawable.popupwindow_bordertwo);// 设置左右边框线
			typeboth.setBackgroundResource(R.drawable.popupwindow_borderone1);// 设置左右边框线

			gridview.setVisibility(View.VISIBLE);
			ArrayList<String> modelsarray = new ArrayList<String>();
			for (int i = 0; i < models.length; i++) {
				modelsarray.add(models[i]);
			}

			// user_type is reset to 0 when the role changes, because a position in the 9-entry
			// photographer list does not name the same subtype in the 8-entry model or 6-entry dresser list.
			homAdapter = new HomemainAdapter(this, modelsarray, user_type);
			gridview.setAdapter(homAdapter);

			break;

		case R.id.typephoto:// 摄影师

			// 这几个操作是页面样式设置
			typemodel.setTextColor(Color.parseColor("#2B2B2B"));
			typephoto.setTextColor(Color.parseColor("#FFFFFF"));
			typedresser.setTextColor(Color.parseColor("#2B2B2B"));
			typeboth.setTextColor(Color.parseColor("#2B2B2B"));

			typemodel.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
			typephoto.setBackgroundResource(R.drawable.borderoo);// 设置左右边框线
			typedresser.setBackgroundResource(R.drawable.popupwindow_bordertwo);// 设置左右边框线
			typeboth.setBackgroundResource(R.drawable.popupwindow_borderone1);// 设置左右边框线
			if (role_type != 2) user_type = 0;
			role_type = 2;
			gridview.setVisibility(View.VISIBLE);
			ArrayList<String> modelsarray1 = new ArrayList<String>();
			for (int i = 0; i < photographers.length; i++) {
				modelsarray1.add(photographers[i]);
			}
			homAdapter = new HomemainAdapter(this, modelsarray1, user_type);
			gridview.setAdapter(homAdapter);
			break;

		case R.id.typedresser:// 化妆师

			typemodel.setTextColor(Color.parseColor("#2B2B2B"));
			typephoto.setTextColor(Color.parseColor("#2B2B2B"));
			typedresser.setTextColor(Color.parseColor("#FFFFFF"));
			typeboth.setTextColor(Color.parseColor("#2B2B2B"));

			typemodel.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
			typephoto.setBackgroundResource(R.drawable.bordermaino);// 设置左右边框线
			typedresser
					.setBackgroundResource(R.drawable.popupwindow_bordertwo1);// 设置左右边框线
			typeboth.setBackgroundResource(R.drawable.popupwindow_borderone1);// 设置左右边框线

			// The reset also keeps the index inside the six dresser entries: a model user_type of
			// 7 would point past "拍摄" at position 5.
			if (role_type != 3) user_type = 0;
			role_type = 3;
			gridview.setVisibility(View.VISIBLE);
			ArrayList<String> modelsarray2 = new ArrayList<String>();
			for (int i = 0; i < dressers.length; i++) {
				modelsarray2.add(dressers[i]);
			}

			homAdapter = new HomemainAdapter(this, modelsarray2, user_type);
			gridview.setAdapter(homAdapter);
			break;

		// Gender codes written by these branches are quanxing 0, nanxing 1 and nvxing 2, the same
		// integers onCreate reads back from "gender".
		case R.id.quanxing:// 全部

			nvxing.setTextColor(Color.parseColor("#2B2B2B"));
			nanxing.setTextColor(Color.parseColor("#2B2B2B"));
			quanxing.setTextColor(Color.parseColor("#FFFFFF"));
			nvxing.setBackgroundResource(R.drawable.bordermain);
			nanxing.setBackgroundResource(R.drawable.bordermain);
			quanxing.setBackgroundResource(R.drawable.bordermain1);

			gender = 0;
			break;
		case R.id.nanxing:// 男性

			nvxing.setTextColor(Color.parseColor("#2B2B2B"));
			nanxing.setTextColor(Color.parseColor("#FFFFFF"));
			quanxing.setTextColor(Color.parseColor("#2B2B2B"));
			nvxing.setBackgroundResource(R.drawable.bordermain);
			nanxing.setBackgroundResource(R.drawable.bordermain1);
			quanxing.setBackgroundResource(R.drawable.bordermain);
			gender = 1;
			break;
		case R.id.nvxing:// 女性
			nvxing.setTextColor(Color.parseColor("#FFFFFF"));
			nanxing.setTextColor(Color.parseColor("#2B2B2B"));
			quanxing.setTextColor(Color.parseColor("#2B2B2B"));

			nvxing.setBackgroundResource(R.drawable.bordermain1);
			nanxing.setBackgroundResource(R.drawable.bordermain);
			quanxing.setBackgroundResource(R.drawable.bordermain);
			gender = 2;
			break;
		case R.id.Chuangkoufinish: // 完成

			// The extras reuse the keys read in onCreate, so passing them back when this screen is
			// reopened restores the same selections.
			Intent intent = new Intent();
			intent.putExtra("price", price);
			intent.putExtra("user_type", user_type);
			intent.putExtra("area_name", area_name);
			intent.putExtra("role_type", role_type);
			intent.putExtra("gender", gender);
			// Results go out as a broadcast with action "zhuye" instead of setResult, so only
			// receivers registered for that action see them; area_name may be null.
			intent.setAction("zhuye");
			sendBroadcast(intent); // 把数据传回去
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A returned intent overwrites area_name with its "city" extra whatever the request or
		// result code, and an absent extra gives null; a return with no data leaves the previous
		// area_name in place.
		if (data != null) {
			area_name = data.getStringExtra("city");
		}
		System.out.println(area_name + "area_name");
		super.onActivityResult(requestCode, resultCode, data);
	}
}
