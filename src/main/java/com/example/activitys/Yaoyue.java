/*
 * Booking screen. It sizes the title bar and closes on back. A GridView is filled through a
 * SimpleAdapter with ten entries that all share one image and the text "Kitty". Tapping a cell
 * sets the activity title to that cell's text.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import application.ECApplication;

import java.util.ArrayList;
import java.util.HashMap;

import my.test.models_app.R;

import tools.Utils;

public class Yaoyue extends BaseActivity {

	// 预约界面的返回按钮
	private LinearLayout moreback;
	private LinearLayout yy_toplayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yaoyue);
		yy_toplayout = (LinearLayout) findViewById(R.id.yy_toplayout);
		yy_toplayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		GridView grid = (GridView) findViewById(R.id.Grid3);

		moreback = (LinearLayout) findViewById(R.id.moreback);
		moreback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 预约界面返回按钮的结束

		// gridview生成图片
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// All ten maps hold the same image resource and text, so every grid cell looks the same.
		for (int i = 0; i < 10; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.headimage);
			map.put("ItemText", "Kitty");
			lstImageItem.add(map);
		}

		// The keys and view ids pair up by position: ItemImage goes to yyim and ItemText goes to
		// yyte. SimpleAdapter loads the Integer under ItemImage as an image resource.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, // 数据来源
				R.layout.item_yy, // item_yy的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项对应的控件ID
				new int[] { R.id.yyim, R.id.yyte });

		// 添加并且显示
		grid.setAdapter(saImageItems);
		grid.setOnItemClickListener(new ItemClickListener());
	}

	// 预约界面的gridview以及事件
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, // The AdapterView where
														// the click happened
				View view, // The view within the AdapterView that was clicked
				int position, // The position of the view in the adapter
				long rowId // The row id of the item that was clicked
		) {
			// getItemAtPosition returns the same HashMap placed in lstImageItem, which is why the
			// unchecked cast holds.
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			// 显示所选Item的ItemText
			setTitle((String) item.get("ItemText"));

		}

	}
}
