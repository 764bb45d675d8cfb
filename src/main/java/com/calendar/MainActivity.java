/*
 * Shows one month as a grid and marks the busy days passed in the "dangdang" extra. Each date is
 * cut to its first ten characters and kept in busy as yyyy-MM-dd. showMonth rebuilds cells for the
 * month held in month: seven weekday names, blanks up to the first weekday, then the day numbers.
 * The prev and next buttons move month and rebuild the grid. finish sets the static only flags of
 * MainFragment_USER and com.ralvevex.mojie.MainActivity before closing.
 */
package com.calendar;

import activitys.BaseActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import fragments.MainFragment_USER;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import my.test.models_app.R;

import tools.Utils;

/**
 * 行程与档期: a month calendar on which the busy days ("dangdang", dates that begin with yyyy-MM-dd)
 * are marked. The callers block their 档期 button while it is open; closing it frees them again.
 */
public class MainActivity extends BaseActivity {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Keys are the first ten characters of each date, matched against the yyyy-MM-dd string built
	 * in getView.
	 */
	private HashSet<String> busy = new HashSet<String>();
	/**
	 * The first seven cells are always the weekday names, and blank cells are empty strings.
	 */
	private ArrayList<String> cells = new ArrayList<String>();
	private Calendar month = Calendar.getInstance();
	private TextView monthText;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		ArrayList<String> dates = getIntent().getStringArrayListExtra("dangdang");
		if (dates != null) {
			for (String date : dates) {
				// Null entries and strings shorter than ten characters are skipped; longer ones
				// lose any time part.
				if (date != null && date.length() >= 10) {
					busy.add(date.substring(0, 10));
				}
			}
		}
		// Keeping day 1 gives the weekday of the first in showMonth, and month.add never has to
		// clamp a 31st.
		month.set(Calendar.DAY_OF_MONTH, 1);
		monthText = (TextView) findViewById(R.id.calendar_month);
		adapter = new BaseAdapter() {
			public int getCount() {
				return cells.size();
			}

			public Object getItem(int position) {
				return cells.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView = (TextView) convertView;
				if (textView == null) {
					textView = new TextView(MainActivity.this);
					textView.setGravity(Gravity.CENTER);
					textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							Utils.Dp2Px(MainActivity.this, 44)));
				}
				String day = cells.get(position);
				// The position check skips the header row and the empty check skips blanks, both
				// before parseInt, which throws on "". MONTH counts from 0, hence +1; for example,
				// day "5" in month index 2 builds "yyyy-03-05". Locale.US keeps the digits ASCII,
				// so they match the stored keys.
				boolean isBusy = position >= 7 && !day.equals("") && busy.contains(String.format(Locale.US, "%04d-%02d-%02d",
						month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, Integer.parseInt(day)));
				textView.setText(day);
				textView.setTextColor(isBusy ? Color.WHITE : getResources().getColor(R.color.gray2b2b2b));
				textView.setBackgroundColor(isBusy ? getResources().getColor(R.color.pinkff7ea0) : Color.TRANSPARENT);
				return textView;
			}
		};
		((GridView) findViewById(R.id.calendar_grid)).setAdapter(adapter);
		findViewById(R.id.calendar_prev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		findViewById(R.id.calendar_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		findViewById(R.id.calendar_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		showMonth();
	}

	// The week's day names, blanks up to the first weekday, then the days of the month.
	private void showMonth() {
		cells.clear();
		cells.addAll(Arrays.asList(WEEK));
		// DAY_OF_WEEK is 1 for Sunday, and WEEK starts with 日, so a month that begins on a Tuesday
		// (3) gets two blanks.
		for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
			cells.add("");
		}
		// getActualMaximum gives 28 to 31 for the shown month, leap years included.
		for (int day = 1; day <= month.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			cells.add(day + "");
		}
		monthText.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finish() {
		MainFragment_USER.only = true;
		com.ralvevex.mojie.MainActivity.only = true;
		super.finish();
	}
}
