/*
 * Collects feedback text and submits it once the user confirms in a dialog. The submit image opens
 * the dialog. Its confirm handler trims the text and rejects an empty string with a toast.
 * Otherwise it sends the text with the user id to the feedback servlet, thanks the user, closes
 * the dialog and finishes the host activity 300 ms later. A text watcher keeps a
 * remaining-character counter current as the user types.
 */
package com.example.fragments;

import static tools.Utils.USERID;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import java.util.HashMap;

import my.test.models_app.R;

import tools.Utils;
import tools.Utils.MoJieServletClass;
import tools.Utils.MySimpleDialog;

public class Help2_fragment extends Fragment implements OnActionListener {
	EditText text;
	ImageView commit;
	TextView textNum;

	public static Help2_fragment Instance() {
		Help2_fragment help2_fragment = new Help2_fragment();
		return help2_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View help2view = inflater.inflate(R.layout.help2_ui, container, false);
		findView(help2view);
		setListener();
		return help2view;
	}

	private void setListener() {
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MySimpleDialog.SimpleDialog1(
						v,
						getActivity(),
						"反馈",
						"是否确认提交?",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Because of the trim, input made only of spaces or newlines
								// counts as empty and is not sent.
								String string = text.getText().toString()
										.trim();

								if (string.equals("")) {
									Utils.MyToast(getActivity(), "反馈信息为空");
								} else {
									HashMap<String, String> paramz = new HashMap<String, String>();
									paramz.put("user_id", USERID + "");
									paramz.put("fd_content", string + "");
									// The outcome is not awaited: the callbacks below are empty,
									// so the thank-you toast and the activity finish happen
									// whether or not the send succeeds.
									ActionHelper.request(1, 0,
											MoJieServletClass.feedbackServlet,
											paramz, Help2_fragment.this);
									Utils.MyToast(getActivity(), "感谢你的反馈意见");
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {
											// The fragment may be detached by the time the delayed
											// task runs; getActivity() then returns null and
											// nothing is finished.
											if (getActivity() != null) {
												getActivity().finish();
											}

										}
									}, 300);
									MySimpleDialog.cancleDialog(1, true);
								}
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								MySimpleDialog.cancleDialog(1, true);
							}
						}, "确定", "取消", 0);
			}
		});
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Shows 400 minus the current length, e.g. 25 characters display 375; a length
				// above 400 displays a negative number.
				textNum.setText(400 - arg0.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

	}

	/**
	 * Must run before setListener, which uses all three of these views.
	 */
	private void findView(View help2view) {
		text = (EditText) help2view.findViewById(R.id.help2EditView);
		commit = (ImageView) help2view.findViewById(R.id.help2Commit);
		textNum = (TextView) help2view.findViewById(R.id.help2_ui_num);
	}

	/**
	 * Results of the feedback request are ignored.
	 */
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {

	}

	@Override
	public void onActionException(int actionId, String exception) {

	}

}
