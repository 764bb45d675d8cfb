/*
 * Collects the details of an invitation to the user whose id arrives in the Intent: a date from a
 * date picker, a city from a city-picker dialog, a budget (price, duration and a unit position)
 * from a budget dialog, plus a detail address and remarks. onCreate reads the extras and the saved
 * login address, builds the views, then requests the unit list as action 5. Submitting validates
 * the form and offers three choices: start YaoyueZhifu with the form values, post the order
 * directly as action 0 with pay_now "0", or cancel. Both requests report back through the
 * OnActionListener callbacks, which dispatch on the action id.
 */
package activitys;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.example.city.CityPicker_three;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECMessage;

import fragments.FindFragment_Yaoyue1;
import fragments.FindFragment_Yaoyue2;

import java.util.ArrayList;
import java.util.Calendar;

import models.Unit;

import my.test.models_app.R;

import tools.Utils;

/**
 * Acts as its own OnActionListener, so one set of callbacks serves both requests: id 0 is the
 * order post and id 5 is the unit-list fetch.
 */
public class PersonInviteActivity extends BaseActivity implements OnActionListener{

	LinearLayout title;//标题
	ImageView commit;//确认按钮
	EditText date;//约会日期
	EditText address;//约会地址
	EditText budget;//约会预算
	EditText remark;//约会备注
	EditText detailAddress;
	LinearLayout back;
	
	/**
	 * Stays 0 when the Intent lacks "invitedId", and the submit handler does nothing at all in
	 * that case.
	 */
	private int invitedId;
	private String toNumber;
	/**
	 * Set only by the date picker and starts at 0; submission compares it with the current time.
	 */
	private long dateMis;
	
	/**
	 * Static, so the list outlives this screen; it is replaced only when a unit fetch succeeds
	 * with status 1.
	 */
	public static ArrayList<String> unitString;//存放预算单位；
	private int frontSpinnerIndex;
	private int NextSpinnerIndex;
	/**
	 * Static; whatever sets it causes this screen to finish on its next resume, and the flag is
	 * cleared first so it fires once.
	 */
	public static boolean closeFlag=false;
	private String addressDetail;
	/**
	 * city and county hold the saved login values; cityCity and cityCouty are the values actually
	 * sent and start as copies of those two until the city picker replaces them.
	 */
	private String city,county,cityCity,cityCouty;//保存城市信息
	
	/**
	 * Holds the selected spinner position (0-based) from the budget dialog; it is sent as position
	 * plus one.
	 */
	private int unit_id;  //单位
	private int time;     //时间
	private int money;    //金额
	private int sexIndex;
	
	private ProgressDialog progressDialog;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		imm = (InputMethodManager) 
				getSystemService(Context.INPUT_METHOD_SERVICE); 		
		progressDialog = new ProgressDialog(PersonInviteActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("邀约发送中，请稍后...");
		
		// The null guard leaves invitedId at 0 and toNumber null, which disables submission.
		Intent intent = getIntent();
		if(intent != null){
			invitedId = intent.getIntExtra("invitedId", 0);
			toNumber= intent.getStringExtra("toNumber");
		}
		// These preferences must be read before findView, because findView copies them into the
		// address field and the cityCity and cityCouty fields.
		addressDetail = getSharedPreferences("login", Utils.LoginShareMode).getString("addressDetail", "");
		city = getSharedPreferences("login", Utils.LoginShareMode).getString("address", "");
		county = getSharedPreferences("login", Utils.LoginShareMode).getString("county", "");
		// findView and setViewParams look up and resize views, so both must run after the layout
		// is set.
		setContentView(R.layout.publish_personinvite);
		findView();
		// Action id 5 routes the reply to the unit-parsing branch of onActionSuccess.
		ActionGet get = new ActionGet(5,Utils.MoJieServletClass.getUnitServlet);
		get.setOnActionListener(this);
		get.startAction();
		
		setViewParams();
		setListener();
	}

	@Override
	protected void onResume() {
		// Checked before super so a pending close finishes the screen as soon as it returns to the
		// foreground.
		if(closeFlag){
			closeFlag = false;
			finish();
		}
		super.onResume();
	}

	private void setListener() {
		/**
		 * 提交
		 */
		commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
						//键盘收回
				boolean isOpen=imm.isActive();
				// getCurrentFocus can be null when no view holds focus, so the keyboard is hidden
				// only when there is a window token to pass.
				if(isOpen && getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
				}
						 // Without a target user id there is nothing to invite, so the click is
						 // ignored silently.
						 if(invitedId != 0){
							final String date1 =date.getText().toString().trim();
							final String address1 =address.getText().toString().trim();
							final String detailAddress1 =detailAddress.getText().toString().trim();
							final String remark1 =remark.getText().toString().trim();
							final String budget1 =budget.getText().toString().trim();
							long currentMis = Calendar.getInstance().getTimeInMillis();
							 // The remark and detail address are optional; the date, city and
							 // budget must all be non-empty.
							 if(date1 != null && date1.equals("")|| address1.equals("")||address1 == null||budget1.equals("")||budget1 == null){
							    Utils.MyToast(PersonInviteActivity.this, "内容都需要填写哦");
						    }else{
						    	// The picker keeps the current time of day, so choosing today
						    	// yields a moment already past by the time Submit is pressed and
						    	// is rejected; for example, a date picked at 10:00 is before a
						    	// 10:01 submit. Only later days pass.
						    	if(currentMis > dateMis){
							    	Utils.MyToast(PersonInviteActivity.this, "活动时间要晚于今天哦");
							    }else{
							    	// The three listeners match the button labels given last, in
							    	// order: online payment, offline payment and cancel.
							    	Utils.MySimpleDialog.SimpleDialog4(v,PersonInviteActivity.this, "邀约","模戒建议您通过平台支付，这可以极大的提高您的邀约成功率！",
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Utils.MySimpleDialog.cancleDialog(4, true);
												//去线上支付
												Intent intent = new Intent(PersonInviteActivity.this, YaoyueZhifu.class);
												intent.putExtra("invited_id", invitedId);
												intent.putExtra("remarks", remark1);
												intent.putExtra("act_date", date1);
												// unit_id is the spinner position, so the first unit
												// (position 0) is sent as "1".
												intent.putExtra("unit_id", unit_id+1+"");
												intent.putExtra("total_time", time+"");
												intent.putExtra("area_name", cityCouty);
												intent.putExtra("money", money+"");
												intent.putExtra("city",cityCity);
												intent.putExtra("address", detailAddress1);
												startActivity(intent);
											}
										}, 
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												// The progress dialog stays up until onActionSuccess
												// or onActionFailed dismisses it for action 0.
												progressDialog.show();
												    //创建订单,线下支付
												ActionPost post = new ActionPost(0,Utils.MoJieServletClass.orderCreatedServlet);
												post.setString("invite_id", Utils.USERID+"");
												post.setString("invited_id", invitedId+"");
												post.setString("remarks", remark1);
												post.setString("act_date", date1);
												post.setString("unit_id", (unit_id+1)+"");
												post.setString("total_time", time+"");
												post.setString("area_name", cityCouty);
												post.setString("money", money+"");
												post.setString("city", cityCity);
												post.setString("address", detailAddress1);
												// "0" marks the order as not paid now, unlike the
												// online path, which hands the same fields to
												// YaoyueZhifu instead of posting them.
												post.setString("pay_now", "0");
												post.setOnActionListener(PersonInviteActivity.this);
												post.startAction();
												// The choice dialog is closed right after the
												// request starts; the progress dialog covers the
												// wait.
												Utils.MySimpleDialog.cancleDialog(4, true);
											}
										},
										new OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Utils.MySimpleDialog.cancleDialog(4, true);
											}
										}, "线上支付", "线下支付", "取消"); 
							    }
						    }
					}
			}
		});

		/**
		 * 返回
		 */
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// finish only schedules the close, so the keyboard can still be hidden from this
				// handler afterwards.
				boolean isOpen=imm.isActive();
				if(isOpen && getCurrentFocus() != null){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
					}
			}
		});

		/**
		 * 填写日期
		 */
		date.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 //键盘收回
				 if(imm.isActive() && getCurrentFocus() != null)
				 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
				 // The same Calendar both seeds the picker with today and receives the chosen
				 // date, so its hour and minute stay those of the moment the field was tapped.
				 final Calendar calendar = Calendar.getInstance();
				 DatePickerDialog dateDialog = new DatePickerDialog(PersonInviteActivity.this, new DatePickerDialog.OnDateSetListener() {
						
					 @Override 
					 public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						 calendar.set(year, monthOfYear, dayOfMonth);
						 dateMis = calendar.getTimeInMillis();
						 date.setText(DateFormat.format("yyy-MM-dd",calendar));
					  }
					 },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				 dateDialog.show();
				 dateDialog.setCanceledOnTouchOutside(false);
			}
		});
		
		/**
		 * 填写地址
		 */
		address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
						 //键盘收回
						 boolean isOpen=imm.isActive();
						 if(isOpen && getCurrentFocus() != null){
							 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
							}
							Utils.MySimpleDialog.SimpleDialog1(v, PersonInviteActivity.this,"请选择城市", "", new OnClickListener() {
								 
								 @Override
								 public void onClick(View v) {
								 	// The picker is read through a static field of
								 	// Utils.MySimpleDialog, which holds the picker shown in the
								 	// dialog; the full string is displayed, while the county and
								 	// city parts are stored separately for the order.
								 	CityPicker_three cityPicker_three=Utils.MySimpleDialog.cityPicker_three1;
									String city_string = cityPicker_three.getCity_string();
									cityCouty = cityPicker_three.getcounty_string();
									cityCity = cityPicker_three.getCitys_string();
									address.setText(city_string);
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},new OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								 }
							}, "确定", "取消",1);
			  }
		});
		

		/**
		 * 填写预算
		 */
		budget.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
						//键盘收回
						boolean isOpen=imm.isActive();
						if(isOpen && getCurrentFocus() != null){
							 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
							}
						Utils.MySimpleDialog.SimpleDialog1(v,PersonInviteActivity.this,"填写邀约预算",
								"请输入邀约总预算",new OnClickListener() {
								@Override
								public void onClick(View v) {
								String price=Utils.MySimpleDialog.needBudget11.getText().toString().trim();
								String  hours=Utils.MySimpleDialog.needBudget12.getText().toString().trim();
								// The checks run from most to least specific so the toast names
								// exactly which input is empty; the dialog is closed with false
								// after each failure.
								if(price.equals("")&&hours.equals("")){
									Utils.MyToast(PersonInviteActivity.this, "单价和时长输入为空");
									Utils.MySimpleDialog.cancleDialog(1, false);
									}else if(price.equals("")){
										Utils.MyToast(PersonInviteActivity.this, "单价输入为空");
										Utils.MySimpleDialog.cancleDialog(1, false);
									}else if(hours.equals("")){
									Utils.MyToast(PersonInviteActivity.this, "时长输入为空");
									Utils.MySimpleDialog.cancleDialog(1, false);
								}else if(price.equals("")||hours.equals("")){
								}else{
									// Both values are parsed only after the empty checks, and only
									// the price is range-checked below.
									int price1=Integer.parseInt(price);
									int hours1=Integer.parseInt(hours);
								// Accepted prices run from 10 to 10000 inclusive; 9 and 10001 are
								// both rejected.
								if(price1 > 10000){
									Utils.MyToast(PersonInviteActivity.this, "单人预算需要小于十万,请重新输入!");
									Utils.MySimpleDialog.cancleDialog(1, false);
								}else if(price1 < 10){
									Utils.MyToast(PersonInviteActivity.this, "单人预算需要大于十元,请重新输入!");
									Utils.MySimpleDialog.cancleDialog(1, false);
								}else{
									// Only a valid entry updates money, time and unit_id, so a
									// rejected entry leaves the earlier budget in place.
									money = price1;
									time = hours1;
									unit_id = Utils.MySimpleDialog.needBudgetUnit1.getSelectedItemPosition();
									// For example, price 50 and duration 2 show as "50  元/2  "
									// followed by the selected unit text.
									budget.setText(price1+"  "+"元/"+hours1+"  "+Utils.MySimpleDialog.needBudgetUnit1.getSelectedItem());
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}}},
								new OnClickListener() {
								@Override
								public void onClick(View v) {
								 Utils.MySimpleDialog.cancleDialog(1, true);
								 }
								}, "确定", "取消",6);
							
			}
		});
	
	}

	/**
	 * 设置控件尺寸
	 */
	private void setViewParams() {
		// Sizes come from Utils constants, so the title keeps the same dimensions across screens.
		title.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		date.setHintTextColor(Color.rgb(204, 204, 204));
		address.setHintTextColor(Color.rgb(204, 204, 204));
		budget.setHintTextColor(Color.rgb(204, 204, 204));
		remark.setHintTextColor(Color.rgb(204, 204, 204));
		detailAddress.setHintTextColor(Color.rgb(204, 204, 204));
	}

	/**
	 * 获取控件
	 */
	private void findView() {
		commit = (ImageView) findViewById(R.id.publishperson_commit);
		detailAddress = (EditText) findViewById(R.id.publishperson_detail);
		title = (LinearLayout) findViewById(R.id.publishperson_title);
		date = (EditText) findViewById(R.id.publishperson_date);
		address = (EditText) findViewById(R.id.publishperson_address);
		budget = (EditText) findViewById(R.id.publishperson_budget);
		remark = (EditText) findViewById(R.id.publishperson_remark);
		back = (LinearLayout) findViewById(R.id.publishperson_back);
		
		// Both fields are stretched to the screen width held in Utils.SCREEN_WIDTH.
		detailAddress.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT));
		remark.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Pre-fills the address from the saved login data, so the form can be submitted without
		// opening the city picker.
		address.setText(addressDetail);
		cityCouty=county;
		cityCity=city;
		
	}
	/**
	 * Writes straight into ChattingActivity's static adapter and list, then scrolls to the last
	 * row, index count minus 1.
	 */
	public void notifyIMessageListView(final ECMessage msg) {
		ChattingActivity.mChattingAdapter.insertData(msg);
		ChattingActivity.mListView.setSelection(ChattingActivity.mListView.getCount() - 1);
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps a showing dialog from outliving its window, and
		// nulling the field makes later callbacks skip it through their null checks.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActionFailed(int id, int status) {
		// Only the order post gets feedback; a failed unit fetch keeps the previous unitString
		// without notice.
		if(id == 0){
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			Utils.MyToast(PersonInviteActivity.this, "邀约发送失败，请稍后重试");
		}
	}

	@Override
	public void onActionSuccess(int id, ResponseParam ret) {
		// Dismissed for every action id, which is harmless for the unit fetch since the dialog is
		// shown only for the order.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
		switch (id) 
		{
		case 0:
			// The response body is parsed as a JSON object carrying status, msg and orderId.
			JSONObject job = JSONObject.parseObject(ret.getObject().toString());
			int status = job.getIntValue("status");
			String msg = job.getString("msg");
			int orderId = job.getIntValue("orderId");
			// On status 1 the static flags on the two fragments and on ChattingActivity are set,
			// the order and invitee ids are handed to ChattingActivity, and this screen closes;
			// any other status shows the server's msg.
			if(status == 1){
				FindFragment_Yaoyue1.flag = true;
			    FindFragment_Yaoyue2.flag = true;
				ChattingActivity.invitedFlag = true;
			    ChattingActivity.orderId= orderId;
			    ChattingActivity.invited_id= invitedId;
				finish();
			}else{
				Utils.MyToast(PersonInviteActivity.this, msg);
			}
			break;
		case 5:
			// The unit list is parsed on a background thread and published in onPostExecute, which
			// runs on the main thread.
			new AsyncTask<String, Integer, ArrayList<String>>(){

				@Override
				protected ArrayList<String> doInBackground(String... params) {
					ArrayList<String> units = null;
					String object = params[0];
					JSONObject job = JSONObject.parseObject(object);
					String msg = job.getString("msg");
					int status = job.getIntValue("status");
					// When the status is not 1, units stays null and onPostExecute leaves
					// unitString unchanged.
					if(status == 1){
						JSONArray unitsArray  = job.getJSONArray("units");
						units = new ArrayList<>();
						// Each JSON entry becomes a Unit, and only its getUnit text is kept, in
						// server order.
						ArrayList<Unit> us= (ArrayList<Unit>) JSONArray.parseArray(unitsArray.toJSONString(), Unit.class);
						for(int i = 0;i < us.size();i++){
							units.add(us.get(i).getUnit());
						}
					}
					return units;
				}
				
				@Override
				protected void onPostExecute(ArrayList<String> units) {
					if(units != null){
						unitString = units;
					}
					super.onPostExecute(units);
				};
				
			}.execute(ret.getObject().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions are treated like failures with status 0, so only action 0 shows the failure
		// toast.
		onActionFailed(actionId, 0);
	}
}
