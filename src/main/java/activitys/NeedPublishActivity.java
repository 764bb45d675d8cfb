/*
 * Collects the fields of a demand listing on one form, checks them and posts them to the server,
 * then opens the detail screen of the new listing. The picker dialogs for city, type, date and
 * budget each write the visible text and also hidden fields (spinner positions, city strings,
 * duration, unit position, date in milliseconds). The commit handler later reads those hidden
 * fields back into the post. Two network actions share one listener and are told apart by id: 5
 * loads the unit names when the screen opens, and 0 publishes. onCreate must read the saved
 * location before findView, because findView copies it into the defaults for the city fields.
 */
package activitys;

import static tools.Utils.*;
import static tools.Utils.MySimpleDialog.*;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import application.ECApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import fragments.MainFragment_FIND2;

import java.util.ArrayList;
import java.util.Calendar;

import models.Unit;

import my.test.models_app.R;

import tools.Utils;

public class NeedPublishActivity extends BaseActivity implements OnActionListener{

	private ImageView commit;
	private EditText name,date,address,budget,type,personNum,remark,detailAddress;
	private LinearLayout backImageView,titleLayout;
	/**
	 * Spinner positions chosen in the type dialog. frontSpinnerIndex is sent plus one and the
	 * other two are sent as they are; all three stay 0 until that dialog is confirmed.
	 */
	private int frontSpinnerIndex,NextSpinnerIndex,sexIndex;
	/**
	 * Duration entered in the budget dialog, sent as total_time.
	 */
	private int time;
	private String city,addressDetail;
	/**
	 * Unit names loaded by action 5. The field is static, so it is shared beyond this instance and
	 * replaced only when a load succeeds.
	 */
	public static ArrayList<String> unitString;
	private InputMethodManager imm;
	/**
	 * Spinner position of the budget unit. The post sends it plus one, so position 0 becomes
	 * unit_id 1.
	 */
	private int unit_id;
	/**
	 * Chosen activity date in epoch milliseconds. It stays 0 until the date picker sets it.
	 */
	private long dateMis;
	/**
	 * City and county strings sent with the post. findView seeds them from saved login data and
	 * the city picker replaces them.
	 */
	private String cityCouty;
	private String cityCity;
	private String county;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.needpublish_ui);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("活动发布中，请稍后...");
		// These preferences must be read before findView, which shows addressDetail in the address
		// field and copies city and county into the post defaults.
		addressDetail = getSharedPreferences("login", LoginShareMode).getString("addressDetail", "");
		city = getSharedPreferences("login",LoginShareMode).getString("address", "");
		county = getSharedPreferences("login",LoginShareMode).getString("county", "");
		findView();
		setViewParams();
		setListener();
		// Action id 5 marks the unit list request, and onActionSuccess switches on this id.
		ActionGet get = new ActionGet(5, MoJieServletClass.getUnitServlet);
		get.setOnActionListener(this);
		get.startAction();
		addressDetail = getSharedPreferences("login", LoginShareMode).getString("addressDetail", "");
		}

	private void setListener() {
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// The keyboard is hidden first so it does not cover the toast or the confirm
				// dialog that follows.
				boolean isOpen = imm.isActive();
				if (isOpen && getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				final String name1 = name.getText().toString().trim();
				final String date1 = date.getText().toString().trim();
				final String address1 = address.getText().toString().trim();
				final String budget1 = budget.getText().toString().trim();
				final String type1 = type.getText().toString().trim();
				final String personNum1 = personNum.getText().toString().trim();
				final String remark1 = remark.getText().toString().trim();
				final String dateAddress =detailAddress.getText().toString().trim();
				// The date picker keeps the current time of day, so picking today gives a dateMis
				// slightly earlier than this moment and is rejected. Only later days pass this
				// check.
				long currentTime = Calendar.getInstance().getTimeInMillis();
				// Remark and detailed address may be empty; the other six fields must hold text.
				if (name1!=null&&!name1.equals("")&&date1!=null&&!date1.equals("")&&address1!=null&&!address1.equals("")&&budget1!=null&&!budget1.equals("")&&
						type1!=null&&!type1.equals("")&&personNum1!=null&&!personNum1.equals("")) {
					if (currentTime>dateMis) {
						Utils.MyToast(NeedPublishActivity.this, "活动时间要晚于今天哦");
					}else {
					// The count must be integer text in the range 1 to 100. Anything else is
					// rejected as out of range.
					int personCount;
					try {
						personCount = Integer.parseInt(personNum1);
					} catch (NumberFormatException e) {
						personCount = -1;
					}
					if (personCount>100||personCount<=0) {
						Utils.MyToast(NeedPublishActivity.this, "需求人数在0~100");
					}else {
						// The post is built only after the user confirms in this dialog.
						MySimpleDialog.SimpleDialog1(v, NeedPublishActivity.this, "发布活动", "是否确定发布?", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The progress dialog stays up until one of the action callbacks
								// dismisses it.
								progressDialog.show();
								MySimpleDialog.cancleDialog(1, true);
								ActionPost post = new ActionPost(0, MoJieServletClass.pubMarketServlet);
								post.setString("user_id", USERID+"");
								post.setString("total_time", time+"");
								post.setString("act_date", date1+"");
								post.setString("title", name1+"");
								// The budget text has the form written by the budget dialog, e.g.
								// "50  元/3  X". Splitting on 元 and trimming leaves "50", so
								// pre_fees carries only the per-person price.
								post.setString("pre_fees", Integer.parseInt(budget1.split("元")[0].trim())+"");
								post.setString("plan_man", personNum1+"");
								// need_gender, type_id and need_type come from the three spinners
								// of the type dialog, and only need_type is shifted by one.
								post.setString("need_gender", sexIndex+"");
								post.setString("type_id", NextSpinnerIndex+"");
								post.setString("remarks", remark1+"");
								post.setString("need_type", frontSpinnerIndex+1+"");
								post.setString("address",dateAddress.toString()+"");
								post.setString("isbond", "0");
								// If the city picker was never used, city and area_name carry the
								// values from saved login data.
								post.setString("city", cityCity);
								post.setString("area_name",cityCouty+"");
								post.setString("unit_id",unit_id+1+"");
								post.setOnActionListener(NeedPublishActivity.this);
								post.startAction();
							}
						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								MySimpleDialog.cancleDialog(1, true);
							}
						}, "确定", "取消",0);
					}
				}
				}else {
					Utils.MyToast(NeedPublishActivity.this, "内容都需要填写哦");
				}
				
			}
		});
		backImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity is finished first and the keyboard is hidden after, while focus
				// still exists.
				finish();
				boolean isOpen = imm.isActive();
				if (isOpen && getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
			}
		});
		address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isOpen = imm.isActive();
				if (isOpen && getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				MySimpleDialog.SimpleDialog1(v, NeedPublishActivity.this, "请选择城市", "", new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The visible text and the two strings used by the post are all taken from
						// the same picker at confirm time.
						String city = cityPicker_three1.getCity_string();
						cityCouty = cityPicker_three1.getcounty_string();
						cityCity = cityPicker_three1.getCitys_string();
						address.setText(city);
						MySimpleDialog.cancleDialog(1, true);
					}
						}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						MySimpleDialog.cancleDialog(1, true);
					}
				}, "确定", "取消",1);

				}

		});
		type.setOnClickListener(new OnClickListener() {

			@Override
					public void onClick(View v) {
				boolean isOpen = imm.isActive();
				if (isOpen && getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				MySimpleDialog.SimpleDialog1(v, NeedPublishActivity.this, "选择需求类型", "", new OnClickListener() {
					public void onClick(View v) {
						// The field shows the three selected items joined by two spaces, while
						// their positions are kept for the post.
						String str = needPublish11.getSelectedItem().toString()+"  "+needPublish12.getSelectedItem().toString()+"  "+
								needPublish13.getSelectedItem();
						type.setText(str);
						frontSpinnerIndex = needPublish11.getSelectedItemPosition();
						NextSpinnerIndex = needPublish12.getSelectedItemPosition();
						sexIndex = needPublish13.getSelectedItemPosition();
						MySimpleDialog.cancleDialog(1, true);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						MySimpleDialog.cancleDialog(1, true);
					}
				}, "确定", "取消",2);

			}
		});
		date.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				// The calendar starts at now, so the dialog opens on today and the chosen date
				// keeps the current hour and minute.
				final Calendar c = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(NeedPublishActivity.this, new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year, int month, int day) {
						c.set(year, month, day);
						dateMis = c.getTimeInMillis();
						date.setText(DateFormat.format("yyy-MM-dd", c));
						}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.show();
				datePickerDialog.setCanceledOnTouchOutside(false);
			}
		});
		budget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isOpen = imm.isActive();
				if (isOpen && getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
					}
				MySimpleDialog.SimpleDialog1(v, NeedPublishActivity.this, "填写活动预算", "请输入每人预算", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final String needBudget1 = MySimpleDialog.needBudget11.getText().toString().trim();
						final String needBudget2 = MySimpleDialog.needBudget12.getText().toString().trim();
					// Each empty case shows its own message and calls cancleDialog with false,
					// unlike the accepted path, which passes true.
					if (needBudget1.equals("")&&needBudget2.equals("")) {
						Utils.MyToast(NeedPublishActivity.this, "单价和时长输入为空");
						cancleDialog(1, false);
					}else if (needBudget1.equals("")) {
						Utils.MyToast(NeedPublishActivity.this, "单价输入为空");
						cancleDialog(1, false);
					}else if (needBudget2.equals("")) {
						Utils.MyToast(NeedPublishActivity.this, "时长输入为空");
						cancleDialog(1, false);
					}else if (!needBudget1.equals("")||!needBudget2.equals("")) {
						int a = Integer.parseInt(needBudget1);
						int b = Integer.parseInt(needBudget2);
						 // Price a must lie between 10 and 10000 inclusive. For example, 5 or
						 // 20000 is refused and 50 is accepted.
						 if (a>10000) {
							Utils.MyToast(NeedPublishActivity.this, "单人预算需要小于十万元,请重新输入");
							cancleDialog(1, false);
						}else if (a<10) {
							Utils.MyToast(NeedPublishActivity.this, "单人预算需要大于十元,请重新输入");
							cancleDialog(1, false);
						}else {
							// Only an accepted price updates time, unit_id and the budget text.
							// For example, a=50 and b=3 with unit item X show "50  元/3  X".
							time = b;
							unit_id = needBudgetUnit1.getSelectedItemPosition();
							budget.setText(a+"  元/"+b+"  "+needBudgetUnit1.getSelectedItem());
							MySimpleDialog.cancleDialog(1, true);
						}
						
					}	
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MySimpleDialog.cancleDialog(1, true);
					}
				}, "确定", "取消",3);
			}
		});
	}

	private void setViewParams() {
		// The title bar takes its size from the shared TITLE_WIDTH and TITLE_HEIGHT constants.
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(TITLE_WIDTH, TITLE_HEIGHT));
		name.setHintTextColor(Color.rgb(204, 204, 204));
		date.setHintTextColor(Color.rgb(204, 204, 204));
		address.setHintTextColor(Color.rgb(204, 204, 204));
		detailAddress.setHintTextColor(Color.rgb(204, 204, 204));
		budget.setHintTextColor(Color.rgb(204, 204, 204));
		type.setHintTextColor(Color.rgb(204, 204, 204));
		personNum.setHintTextColor(Color.rgb(204, 204, 204));
		remark.setHintTextColor(Color.rgb(204, 204, 204));
	}

	private void findView() {
		titleLayout = (LinearLayout) findViewById(R.id.needpublish_title);
		name = (EditText) findViewById(R.id.needpublish_name);
		date = (EditText) findViewById(R.id.needpublish_date);
		address = (EditText) findViewById(R.id.needpublish_address);
		detailAddress = (EditText) findViewById(R.id.needpublish_detailAddress);
		budget = (EditText) findViewById(R.id.needpublish_budget);
		type = (EditText) findViewById(R.id.needpublish_type);
		personNum = (EditText) findViewById(R.id.needpublish_needpersonNum);
		remark = (EditText) findViewById(R.id.needpublish_remark);
		backImageView = (LinearLayout) findViewById(R.id.needpublish_back);
		commit = (ImageView) findViewById(R.id.needpublish_commit);
		int indexOf = addressDetail.indexOf("区");
		int indexOf2 = addressDetail.indexOf("县");
		address.setText(addressDetail);
		// These defaults let a user publish without opening the city picker.
		cityCouty = county;
		cityCity=city;
	}
	@Override
	protected void onDestroy() {
		// A showing dialog is dismissed before destruction so its window does not leak. The field
		// is then nulled, so callbacks that arrive later skip it.
		if (progressDialog!=null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// The progress dialog is dismissed for every action id, including the unit load.
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			final JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
			final int status = jsonObject.getIntValue("status");
			final String msg = jsonObject.getString("msg");
			// Status 1 means published. The flag on MainFragment_FIND2 is set, and after 200 ms
			// the detail screen opens with the returned market_id and this screen closes. Status 0
			// shows the server message, and other statuses do nothing.
			if (status==1) {
				MainFragment_FIND2.flag = true;
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						int market_id = jsonObject.getIntValue("market_id");
						Intent intent = new Intent(NeedPublishActivity.this, NeedDetailActivity.class);
						intent.putExtra("market_id", market_id);
						startActivity(intent);
						finish();
					}
				}, 200);
			}else if (status==0) {
				Utils.MyToast(this, msg);
			}
			break;
		case 5:	//获取所有单位
			// The unit list is parsed on a background thread, and unitString is assigned in
			// onPostExecute on the main thread.
			new AsyncTask<String, Integer, ArrayList<String>>() {

				@Override
				protected ArrayList<String> doInBackground(String... params) {
					String string = params[0];
					JSONObject jsonObject = JSONObject.parseObject(string);
					String msg = jsonObject.getString("msg");
					int status = jsonObject.getIntValue("status");
					ArrayList<String> strings = null;
					// Any status other than 1 returns null, which leaves unitString unchanged.
					if (status==1) {
						JSONArray unit = jsonObject.getJSONArray("units");
						strings = new ArrayList<>();
						ArrayList<Unit> parseArray = (ArrayList<Unit>) JSONArray.parseArray(unit.toJSONString(), Unit.class);
						for (int i = 0; i < parseArray.size(); i++) {
							strings.add(parseArray.get(i).getUnit());
						}
					}
					return strings;
				}
				protected void onPostExecute(ArrayList<String> result) {
					if (result!=null) {
						unitString = result;
					}
					super.onPostExecute(result);
				};
			}.execute(ret.getObject().toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Failures and exceptions share one handler. Only the publish action (id 0) shows a
		// message; a failed unit load produces no message.
		onPublishFailed(actionId);
	}

	private void onPublishFailed(int actionId) {
		if (actionId==0) {
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Utils.MyToast(this, "发布失败,请稍后重试");
		}
	}

	@Override
	public void onActionException(int actionId, String exception) {
		onPublishFailed(actionId);
	}
}
