/*
 * Shows a titled screen listing model shooting types, each with a category, a style and a price
 * for two hours, through ShootingTypeAdapter. onCreate binds the views, sizes the title bar, sets
 * its text and back arrow, then builds eight fixed entries, four of them repeated once, and sets
 * the adapter on the list. No data is loaded from a service.
 */
package com.ralvevex.mojie;

import activitys.BaseActivity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevex.mojie.adapter.ShootingTypeAdapter;
import com.ralvevex.mojie.model.ShootingType;

import java.util.ArrayList;
import java.util.List;

import my.test.models_app.R;

import tools.Utils;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ModelShootingTypeActivity extends BaseActivity{
	
	
	private RelativeLayout mTopLayout;
	private ImageView mLeftArrowImageView;
	private ListView mListView;
	private TextView mTitleName;
	private List<ShootingType> mList;
	private ShootingTypeAdapter mShootingTypeAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shooting_type);
		// initView must run before operateView, which uses the views it binds.
		initView();
		operateView();
		mList = new ArrayList<ShootingType>();
		mList.add(new ShootingType("平面模特","性感","500元(2小时)"));
		mList.add(new ShootingType("平面模特","复古","500元(2小时)"));
		mList.add(new ShootingType("时装模特","冷艳","1000元(2小时)"));
		mList.add(new ShootingType("手模","白皙","400元(2小时)"));
		mList.add(new ShootingType("平面模特","性感","500元(2小时)"));
		mList.add(new ShootingType("平面模特","复古","500元(2小时)"));
		mList.add(new ShootingType("时装模特","冷艳","1000元(2小时)"));
		mList.add(new ShootingType("手模","白皙","400元(2小时)"));
		mShootingTypeAdapter = new ShootingTypeAdapter(mList, ModelShootingTypeActivity.this);
		mListView.setAdapter(mShootingTypeAdapter);
		
	}

	private void operateView()
	{
		// Gives the top bar the shared title width and height from Utils, as the other screens
		// here do.
		mTopLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		mTitleName.setText("拍摄类型");
		mLeftArrowImageView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				finish();
				
			}
		});
	}

	private void initView()
	{
		mListView = (ListView) findViewById(R.id.lv_shooting_type);
		mTitleName = (TextView) findViewById(R.id.tv_top_name);
		mLeftArrowImageView = (ImageView) findViewById(R.id.iv_left_arrow);
		mTopLayout = (RelativeLayout) findViewById(R.id.rl_toplayout);
	}
}
