/*
 * Collects the second registration step, gender and user category, through popups and restores
 * earlier picks from the "setting" preferences when the screen opens. Choosing a category opens a
 * centred confirmation popup, whose button saves "usertype" and "sex" and opens SafeActivity if a
 * gender is already filled in. Choosing a gender does the same if a category is already shown, so
 * whichever field is filled second triggers the save and the move on. The next button only checks
 * that both fields are non-empty before opening SafeActivity and writes nothing. Both pickers
 * share the popupWindow field, and click carries the numeric category code from the pickers to the
 * saving code.
 */
package com.example.load1;

import activitys.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.ECApplication;

import my.test.models_app.R;

import tools.Utils;

public class Reg_person2Activity extends BaseActivity {
	private LinearLayout butt1;
	private LinearLayout butt2;
	private LinearLayout R3;
	// 选择性别/类别弹出框
	private PopupWindow popupWindow;
	// 判断是哪种类别
	private int click = 0;
	/**
	 * Shows the category label; the matching numeric code lives in click.
	 */
	private EditText et4;
	/**
	 * Shows 男 or 女 as chosen in the gender popup, or the value restored from preferences.
	 */
	private EditText gender;

	/**
	 * 注册成功不可修改的弹出框
	 */
	private void showpopupwindow(View view) {
		// The popup is two thirds of the screen width, and passing true makes it focusable so it
		// takes input while shown.
		View contentview = getLayoutInflater().inflate(
				R.layout.activity_popupwindow2, null, false);
		// 设定View的宽高
		popupWindow1 = new PopupWindow(contentview, Utils.SCREEN_WIDTH * 2 / 3,
				LayoutParams.WRAP_CONTENT, true);
		// 设定View显示的位置
		popupWindow1.showAtLocation(view, Gravity.CENTER, 0, 0);

		// 确定
		popupWindow1.setContentView(contentview);

		// Title and button texts are set here in code rather than taken from the layout.
		TextView title = (TextView) contentview.findViewById(R.id.title1);
		title.setText("注册成功后类别不可修改");
		TextView sure = (TextView) contentview.findViewById(R.id.sure);
		sure.setText("确定");

		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The popup is dismissed before the check, so with no gender yet the user simply
				// stays on the screen and the gender popup later does the saving.
				popupWindow1.dismiss();
				popupWindow1 = null;
				if (gender.getText().toString().length() != 0) {
					// Both values are stored as strings, e.g. click 2 becomes "2", which onCreate
					// turns back into a number with Integer.parseInt.
					SharedPreferences settings = getSharedPreferences("setting",
							Context.MODE_PRIVATE);
					Editor editor = settings.edit();
					// click holds the category code: 1 模特, 2 摄影师, 3 化妆师, 4 其他用户, restored from
					// preferences or 0 before any pick on this screen.
					editor.putString("usertype", click + "");
					editor.putString("sex", gender.getText().toString());
					// 提交
					editor.commit();
					// The activity is not finished, so going back from SafeActivity returns to
					// this screen.
					startActivity(new Intent(Reg_person2Activity.this,
							SafeActivity.class));
				}

			}
		});

	}

	/**
	 * Kept apart from popupWindow so the confirmation popup does not overwrite the picker's
	 * reference.
	 */
	private PopupWindow popupWindow1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		setContentView(R.layout.activity_reg_person2);
		// 性别
		gender = (EditText) findViewById(R.id.gender);
		// 类别
		et4 = (EditText) findViewById(R.id.et4);

		// Icon size is derived from the screen height, e.g. 1920 / 25 gives a 76 px square.
		int high = Utils.SCREEN_HEIGHT;

		// 判断性别是否为空
		SharedPreferences settings = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// An empty stored value counts the same as a missing one and leaves the field blank.
		if (settings.getString("sex", null) != null
				&& !settings.getString("sex", null).equals("")) {
			String ss = settings.getString("sex", null);
			gender.setText(ss);
		}
		// 判断什么类型
		if (settings.getString("usertype", null) != null
				&& !settings.getString("usertype", null).equals("")) {
			// parseInt expects the numeric text written by the saving code; a stored "0" matches
			// no branch and leaves the category field empty, and code 4 is restored as "用户".
			int ss = Integer.parseInt(settings.getString("usertype", null));
			click = ss;
			if (ss == 1) {
				et4.setText("模特");
			} else if (ss == 4) {
				et4.setText("用户");
			} else if (ss == 2) {
				et4.setText("摄影师");
			} else if (ss == 3) {
				et4.setText("化妆师");
			}
		}
		// 获取对应的图
		Drawable d2 = getResources().getDrawable(R.drawable.sex);
		// 设置大小
		d2.setBounds(0, 0, high / 25, high / 25);
		// 设置到文本框中
		gender.setCompoundDrawables(d2, null, null, null);

		// 获取对应的图
		Drawable d3 = getResources().getDrawable(R.drawable.type);
		// 设置大小
		d3.setBounds(0, 0, high / 25, high / 25);
		// 设置到文本框中
		et4.setCompoundDrawables(d3, null, null, null);

		// 防止长按粘贴
		gender.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				// Returning true consumes the long press, so no selection or paste menu appears.
				return true;
			}
		});

		// 防止长按粘贴
		et4.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {

				return true;
			}
		});

		// 返回键
		butt1 = (LinearLayout) findViewById(R.id.butt1);
		// 标题栏
		R3 = (LinearLayout) findViewById(R.id.R3);

		// The title bar is resized to the shared title dimensions from Utils with no margins.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT);
		layoutParams.setMargins(0, 0, 0, 0);
		R3.setLayoutParams(layoutParams);

		// 返回键点击事件
		butt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 关闭当前页面
				finish();
			}
		});

		// 下一步
		butt2 = (LinearLayout) findViewById(R.id.butt2);
		// 下一步点击事件
		butt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only emptiness is checked; the stored preferences are not read or written on
				// this path.
				if (TextUtils.isEmpty(et4.getText())) {
					Utils.MyToast(Reg_person2Activity.this, "内容都需要填写哦 ");
				} else if (TextUtils.isEmpty(gender.getText())) {
					Utils.MyToast(Reg_person2Activity.this, "内容都需要填写哦 ");
				} else {
					// 选择安全问题界面
					startActivity(new Intent(Reg_person2Activity.this,
							SafeActivity.class));
				}

			}
		});

		// 性别弹窗
		gender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// 填充pop布局渲染得到一个View对象
				final View popupWindow_view = getLayoutInflater().inflate(
						R.layout.activity_popupwindow, null, false);

				// 1.设定View的宽高
				popupWindow = new PopupWindow(popupWindow_view,
						Utils.SCREEN_WIDTH * 2 / 3, LayoutParams.WRAP_CONTENT,
						true);

				// 2.设定View显示的位置
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				// 3.确定
				popupWindow.setContentView(popupWindow_view);
				// The content view must be able to take focus, otherwise its key listener never
				// receives the back key.
				popupWindow_view.setFocusable(true); // 这个很重要
				popupWindow_view.setFocusableInTouchMode(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow_view.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View arg0, int arg1, KeyEvent arg2) {

						// Back is consumed here after closing the popup, so it does not reach the
						// activity and close the screen.
						if (arg1 == KeyEvent.KEYCODE_BACK) {
							popupWindow.dismiss();
							popupWindow = null;
							return true;
						}

						return false;
					}
				});

				TextView title = (TextView) popupWindow_view
						.findViewById(R.id.title);
				TextView women = (TextView) popupWindow_view
						.findViewById(R.id.women);

				title.setText("选择性别");
				TextView man = (TextView) popupWindow_view
						.findViewById(R.id.man);
				man.setText("男");
				women.setText("女");
				// 男
				man.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The choice is shown at once, and the values are saved only when a
						// category is already present.
						gender.setText("男");
						popupWindow.dismiss();
						popupWindow = null;
						// This mirrors the rule in the confirmation popup: the save and the move
						// to SafeActivity happen once both fields hold text.
						if (et4.getText().toString().length() != 0) {
							SharedPreferences settings = getSharedPreferences(
									"setting", Context.MODE_PRIVATE);
							Editor editor = settings.edit();
							editor.putString("usertype", click + "");
							editor.putString("sex", gender.getText().toString());
							// 提交
							editor.commit();
							startActivity(new Intent(
									Reg_person2Activity.this,
									SafeActivity.class));
						}
					}
				});
				// 女
				women.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Same flow as the 男 option, with 女 as the stored value.
						gender.setText("女");
						popupWindow.dismiss();
						popupWindow = null;
						if (et4.getText().toString().length() != 0) {
							SharedPreferences settings = getSharedPreferences(
									"setting", Context.MODE_PRIVATE);
							Editor editor = settings.edit();
							editor.putString("usertype", click + "");
							editor.putString("sex", gender.getText().toString());
							// 提交
							editor.commit();
							startActivity(new Intent(
									Reg_person2Activity.this,
									SafeActivity.class));
						}
					}
				});
				TextView quxiao = (TextView) popupWindow_view
						.findViewById(R.id.quxiao);
				quxiao.setText("取消");
				// 取消
				quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel closes the popup and leaves the gender field as it was.
						popupWindow.dismiss();
						popupWindow = null;

					}
				});

			}
		});

		// 类别弹窗
		et4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				// 填充pop布局渲染得到一个View对象
				final View popupWindow_view = getLayoutInflater().inflate(
						R.layout.activity_popupwindow1, null, false);

				// 1.设定View的宽高
				popupWindow = new PopupWindow(popupWindow_view,
						Utils.SCREEN_WIDTH * 2 / 3, LayoutParams.WRAP_CONTENT,
						true);

				// 2.设定View显示的位置
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				// 3.确定
				popupWindow.setContentView(popupWindow_view);
				popupWindow_view.setFocusable(true); // 这个很重要
				popupWindow_view.setFocusableInTouchMode(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow_view.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View arg0, int arg1, KeyEvent arg2) {

						if (arg1 == KeyEvent.KEYCODE_BACK) {
							popupWindow.dismiss();
							popupWindow = null;
							return true;
						}

						return false;
					}
				});
				// Each option sets the label and click, then hands over to the confirmation popup
				// instead of saving directly.
				TextView title0 = (TextView) popupWindow_view
						.findViewById(R.id.title0);
				title0.setText("选择类别");

				TextView mote = (TextView) popupWindow_view
						.findViewById(R.id.mote);

				mote.setText("模特");
				mote.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						et4.setText("模特");
						// click is set before the confirmation opens, because that popup saves it.
						// The category field serves as its anchor.
						click = 1;
						popupWindow.dismiss();
						showpopupwindow(v);
					}
				});

				// 用户
				TextView user = (TextView) popupWindow_view
						.findViewById(R.id.user);

				user.setText("其他用户");
				user.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						et4.setText("其他用户");
						// Code 4 stands for 其他用户 in the stored "usertype".
						click = 4;
						popupWindow.dismiss();
						showpopupwindow(v);

					}
				});

				TextView sheyingshi = (TextView) popupWindow_view
						.findViewById(R.id.sheyingshi);
				sheyingshi.setText("摄影师");
				sheyingshi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						et4.setText("摄影师");
						// Code 2 stands for 摄影师.
						click = 2;
						popupWindow.dismiss();
						showpopupwindow(v);

					}
				});

				TextView huazhuangshi = (TextView) popupWindow_view
						.findViewById(R.id.huazhuangshi);
				huazhuangshi.setText("化妆师");
				huazhuangshi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						et4.setText("化妆师");
						// Code 3 stands for 化妆师.
						click = 3;
						popupWindow.dismiss();
						showpopupwindow(v);
					}
				});

				TextView quxiao = (TextView) popupWindow_view
						.findViewById(R.id.quxiao);
				quxiao.setText("取消");
				// 取消
				quxiao.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel leaves both the category label and click unchanged.
						popupWindow.dismiss();
						popupWindow = null;

					}
				});
			}
		});
	}

}
