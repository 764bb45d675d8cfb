/*
 * Shows a fixed question-and-answer help text in a single TextView built in code, with no layout
 * file.
 */
package com.example.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import my.test.models_app.R;

import tools.Utils;

public class Help1_fragment extends Fragment {
	Context context;
	/**
	 * Factory with no arguments, because the fragment needs no state.
	 */
	public static Help1_fragment Instance(){
		Help1_fragment help1_fragment= new Help1_fragment();
		return help1_fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView tv=new TextView(getActivity());
		// The view takes the full screen size stored in Utils, with a 15 dp left margin and 15 dp
		// padding on every side but the bottom, each converted to pixels for the current activity.
		LayoutParams layoutParams = new LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
		layoutParams.setMargins(Utils.Dp2Px(getActivity(), 15), 0, 0, 0);
		tv.setLayoutParams(layoutParams);
		tv.setTextColor(getActivity().getResources().getColor(R.color.gray2b2b2b));
		tv.setTextSize(13);
		tv.setBackgroundColor(Color.WHITE);
		tv.setPadding(Utils.Dp2Px(getActivity(), 15), Utils.Dp2Px(getActivity(), 15), 
				Utils.Dp2Px(getActivity(), 15), 0);
		tv.setText("Q：怎么完善自己的信息？\n" +
				"A：我的界面里面点击头像就可以更改自己的信息了。\n" +
				"\n" +
				"Q：怎么提升自己的魅力值？\n" +
				"A：多参加活动得到评价，以及吸引更多的关注者都可以增加自己的魅力值\n" +
				"\n" +
				"Q：怎么发布活动？\n" +
				"A：点击发现界面右上角的图标，就可以发布活动啦。\n" +
				"\n" +
				"Q：怎么让更多的人找到自己？\n" +
				"A: 完善自己的信息，让别人方便的定位到自己。\n" +
				"\n" +
				"Q：怎么邀约模特？\n" +
				"A：点击私聊界面的右上角的邀约按钮发起邀约。");
		return tv;
	}
	
}
