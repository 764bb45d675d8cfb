/*
 * Binds a list of User applicants for one market listing to rows. Each row shows an avatar, a VIP
 * mark, a charm value, a pay-status icon and up to two buttons, and taps on those buttons become
 * server requests. The market stage (marketState), together with each user's state and getPayNow
 * flag, picks both the button labels and what a tap does. In stage 1 a tap hires the applicant,
 * either through the LuyongZhifu payment screen or through an employ request; in stage 2 it pays
 * with an MD5-hashed password, and the second button files an appeal. The adapter is the listener
 * for every request, so the tapped row is kept in a field that onActionSuccess reads back by
 * action id.
 */
package adapters;

import activitys.LuyongZhifu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import java.util.ArrayList;
import java.util.HashMap;

import models.User;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.MD5Util;
import tools.Utils;
import tools.Utils.MySimpleDialog;

import static tools.Utils.MyToast;

public class Needdetail_MoreAdapter1 extends BaseAdapter implements OnActionListener{
	ArrayList<User> datas;
	Context context;
	LayoutInflater inflater;
	/**
	 * Sent as market_id or marketId with every request and intent this adapter starts.
	 */
	int marketid;
	/**
	 * Only stages 1 and 2 are handled; for any other value the commit button keeps its layout text
	 * and a tap on it does nothing.
	 */
	int marketState;
	/**
	 * Hiring quota: a stage-1 hire without prepayment is sent only while needMan - employMan is
	 * above zero, and employMan grows by one on each successful hire reply.
	 */
	int needMan;
	int employMan;
	/**
	 * Row of the last commit tap, set on every tap in either stage; the replies for action ids 0
	 * and 1 update this row.
	 */
	int position1;
	/**
	 * Row of the last confirmed payment dialog; the reply for action 200 marks this row as
	 * completed.
	 */
	int zhifuPoint;
	/**
	 * Row of the last submitted appeal; the reply for action 100 moves this row to state 6.
	 */
	int chuliPosition;
	/**
	 * One spinner shared by every request: it is shown before a request goes out and dismissed by
	 * whichever reply or failure comes back.
	 */
	private ProgressDialog progressDialog;
	 /**
	  * Returns the adapter's own list reference, so changes made through it show on the next
	  * refresh.
	  */
	 public ArrayList<User> getDatas() {
		return datas;
	}

	/**
	 * Swaps the list reference without calling notifyDataSetChanged, so the caller must trigger
	 * the redraw.
	 */
	public void setDatas(ArrayList<User> datas) {
		this.datas = datas;
	}

	/**
	 * Builds the spinner from the given context up front, so the context passed here is also the
	 * one the dialog later shows in.
	 */
	public Needdetail_MoreAdapter1(ArrayList<User> datas, Context context,int marketid,int state,int needMan,int employMam) {
		 progressDialog=new ProgressDialog(context);
		    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false); 
			progressDialog.setMessage("正在提交申请，请稍后...");
			this.marketid=marketid;
			this.marketState=state;
			this.datas = datas;
		this.context = context;
		this.needMan=needMan;
		this.employMan=employMam;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Leaves every field at its default; with datas null, getCount reports zero rows.
	 */
	public Needdetail_MoreAdapter1() {
		super();
	}

	// List中数据的条目
	@Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check, so an out-of-range position makes ArrayList.get throw
		// IndexOutOfBoundsException.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//1. 获取当前条目的item数据
	final User user = datas.get(position);
		//2. 创建holder
		final MyHolder hold;	
		// Inflates the row once and caches its child views in the tag; a recycled view reuses the
		// cached holder, so every property set below may still hold values from another user.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.needdetail_more_item1,
					parent,false);
			hold = new MyHolder();
			hold.vip=(ImageView) convertView.findViewById(R.id.need_more_vipicon);
			hold.layout=(LinearLayout) convertView.findViewById(R.id.needdetail_more_item1layout);
			hold.image=(RoundAngleImageView) convertView.findViewById(R.id.need_more_image);
			hold.name=(TextView) convertView.findViewById(R.id.need_more_name);
			hold.zhifu=(ImageView) convertView.findViewById(R.id.need_more_zhifu);
			hold.charmValue=(TextView) convertView.findViewById(R.id.charmValue);
			hold.commit=(TextView) convertView.findViewById(R.id.need_more_commit);
			hold.commit2=(TextView) convertView.findViewById(R.id.need_more_commit2);
			convertView.setTag(hold);
		} else {
			hold = (MyHolder) convertView.getTag();
		}
		// The second button shows only in stage 2 for a user with payNow 1; the state-4 branch
		// further down hides it again.
		if(marketState==2){
			if(user.getPayNow()==1){
				hold.commit2.setVisibility(View.VISIBLE);
			}else{
				hold.commit2.setVisibility(View.GONE);
			}
		}else{
			hold.commit2.setVisibility(View.GONE);
		}
		// Row height is 30dp plus SCREEN_HEIGHT*5/6/7 with integer division from left to right,
		// e.g. 1920 becomes 9600, then 1600, then 228 pixels on top of the 30dp.
		AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(Utils.SCREEN_WIDTH,Utils.Dp2Px(context,30)+Utils.SCREEN_HEIGHT*5/6/7);
		hold.layout.setLayoutParams(layoutParams);
		
		// Square avatar whose side is one eighth of the screen height, e.g. 1920 * 60 / 480 = 240
		// pixels.
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(Utils.SCREEN_HEIGHT*60/480,Utils.SCREEN_HEIGHT*60/480);
		params.setMargins(Utils.Dp2Px(context,15), 0, 0, 0);
		hold.image.setLayoutParams(params);
		
		DownLoad.downLoadPhoto(context, user.getHeadUrl(), hold.image);
	 	hold.charmValue.setText("魅力值: "+user.getCharmValue());
	 	
		// VIP level 2 is tested first because the next branch, vip > 0, would also match it.
		if (user.getVip() == 2) {
			hold.vip.setImageResource(R.drawable.vip2icon);
			hold.vip.setVisibility(View.VISIBLE);
			hold.name.setTextColor(context.getResources().getColor(R.color.vip2Color));
		}else if(user.getVip()>0){
			hold.vip.setImageResource(R.drawable.iocnv);
			hold.vip.setVisibility(View.VISIBLE);
			hold.name.setTextColor(context.getResources().getColor(R.color.redf00));
		}else {
			hold.vip.setVisibility(View.GONE);
			hold.name.setTextColor(context.getResources().getColor(R.color.gray2b2b2b));
		}
		hold.name.setText(user.getNickName());
		// For payNow 1 with a state other than 1, 3, 4 or 6, or for a payNow value other than 0
		// and 1, the icon is left as the recycled view had it.
		if(user.getPayNow()==1){
			switch(user.getState()){
			case 1://报名状态
				hold.zhifu.setImageResource(R.drawable.pay_selected);
				break;	
			case 3://已录用状态
				hold.zhifu.setImageResource(R.drawable.yiyufukuan);
				break;
			case 4://已完成状态
				hold.zhifu.setImageResource(R.drawable.yiyufukuan);
				break;
			case 6://维权状态
				hold.zhifu.setImageResource(R.drawable.yiyufukuan);
				break;
			}
		}else if(user.getPayNow()==0){
			hold.zhifu.setImageResource(R.drawable.pay_unselected);
		}
		 //确认录用
		hold.commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				position1=position;
					switch(marketState){
					case 1:
						switch(user.getState()){		
						case 1://报名状态
							// A prepaying applicant is hired through the LuyongZhifu screen with
							// the prepaid fee; no employ request is sent from this adapter in that
							// case.
							if(user.getPayNow()==1){
									//录用并支付状态
						Utils.MySimpleDialog.SimpleDialog1(v,context, "录用", " 对方要求提前预付"+user.getPreFees()+"元，是否确认支付并录用"+user.getNickName()+"？(录用后将不能取消)", new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,LuyongZhifu.class);// 录用之后进入支付界面
								intent.putExtra("money",
										user.getPreFees());
								intent.putExtra("marketId", marketid);// 表示的是市场id
								// Type "40" and flag 1 are passed to the payment screen together
								// with the applicant id as invited_id.
								intent.putExtra("type", "40");// 表示支付信息
								intent.putExtra("invited_id", user.getUserId());// 被录用者id
								intent.putExtra("flag", 1);
								context.startActivity(intent);
								MySimpleDialog.cancleDialog(1, true);
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								MySimpleDialog.cancleDialog(1, true);
							}
						},"确定","取消", Gravity.NO_GRAVITY);
								}else if(user.getPayNow()==0){
									Utils.MySimpleDialog.SimpleDialog1(v,context, "录用", "是否确认录用"+user.getNickName()+"？(录用后将不能取消)", new OnClickListener() {
											@Override
											public void onClick(View v) {//确定录用
												// Checks the quota against local counts, e.g.
												// needMan 3 and employMan 3 gives 0, so only the
												// quota-full toast is shown.
												if((needMan-employMan)>0){
												progressDialog.show();		
												// Action id 0 routes the reply to the first case of
												// onActionSuccess, which marks row position1 as
												// hired.
												ActionGet get=new ActionGet(0,Utils.MoJieServletClass.employServlet);
												get.setString("invited_id", user.getUserId()+"");
												get.setString("market_id", marketid+"");
												get.setString("flag", "1");
												get.setOnActionListener(Needdetail_MoreAdapter1.this);
												get.startAction();
												MySimpleDialog.cancleDialog(1, true);
												}else{
													MyToast(context, "录用人数已满");
													MySimpleDialog.cancleDialog(1, true);
												}			
											}
										}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											MySimpleDialog.cancleDialog(1, true);		
										}
							},"确定","取消", Gravity.NO_GRAVITY);
								}
							break;
						}
						break;
				case 2://阶段2
					switch(user.getState()){
					// Payment from state 3 is offered only when payNow is 1; otherwise the button
					// reads completed and a tap does nothing.
					case 3:
						if(user.getPayNow()==1){//需付款的状态
						Utils.EditSimpleDialog.SimpleDialog1(v,context, "支付", "请输入支付密码", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reads the entered text from the static messageText1 field of
								// EditSimpleDialog, which the dialog opened just above fills.
								String msg=Utils.EditSimpleDialog.messageText1.getText().toString().trim();
								zhifuPoint=position;
								if(msg.equals("")){
									MyToast(context, "请输入支付密码");
									Utils.EditSimpleDialog.cancleDialog(1, false);
								}else{
									Utils.EditSimpleDialog.cancleDialog(1, true);
									progressDialog.show();
								HashMap<String, String> paramz=new HashMap<>();
								paramz.put("market_id", marketid+"");
								paramz.put("user_id", user.getUserId()+"");
								// Only the MD5 digest of the trimmed password is sent.
								paramz.put("pay_pwd",MD5Util.MD5(msg));
								// The reply comes back as action 200, which marks row zhifuPoint
								// as state 4.
								ActionHelper.request(1, 200, Utils.MoJieServletClass.marketPayServlet, paramz, Needdetail_MoreAdapter1.this);
								}	
							}
						}, new OnClickListener() {
							@Override
							public void onClick(View v) {
								Utils.EditSimpleDialog.cancleDialog(1, true);
							}
								},"确定","取消",Utils.SCREEN_WIDTH*4/5, 100, 1, 6);
							}
						break;
					// In the appeal state 6 the same payment is offered without checking payNow.
					case 6:
							Utils.EditSimpleDialog.SimpleDialog1(v,context, "支付", "请输入支付密码", new OnClickListener() {
								@Override
								public void onClick(View v) {
									String msg=Utils.EditSimpleDialog.messageText1.getText().toString().trim();
									zhifuPoint=position;
									if(msg.equals("")){
										MyToast(context, "请输入支付密码");
										Utils.EditSimpleDialog.cancleDialog(1, false);
									}else{
										progressDialog.show();
									HashMap<String, String> paramz=new HashMap<>();
									paramz.put("market_id", marketid+"");
									paramz.put("user_id", user.getUserId()+"");
									paramz.put("pay_pwd",MD5Util.MD5(msg));
									ActionHelper.request(1, 200, Utils.MoJieServletClass.marketPayServlet, paramz, Needdetail_MoreAdapter1.this);
										Utils.EditSimpleDialog.cancleDialog(1, true);
									}
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.EditSimpleDialog.cancleDialog(1, true);
								}
									},"确定","取消",Utils.SCREEN_WIDTH*4/5, 100, 1, 6);
						break;
					}
					break;
				default:break;
				}
			}
				
			});//结束监听
		//维权按钮
		hold.commit2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				// State 6 means an appeal is already being processed, so the tap is ignored.
				switch(user.getState()){
				case 6://处理中
					break;
				default:
					Utils.EditSimpleDialog.SimpleDialog1(v, context, "维权", "请详细描述您遇到的问题(不超过300字)", new OnClickListener() {
							@Override
							public void onClick(View v) {
								final String msg=Utils.EditSimpleDialog.messageText1.getText().toString().trim();
								if(msg.equals("")){
									MyToast(context, "请输入你的详细描述");
									Utils.EditSimpleDialog.cancleDialog(1, false);
								}else{		
									chuliPosition=position;
									progressDialog.show();
								HashMap<String, String> paramz=new HashMap<>();
								// user_id is the signed-in user from Utils.USERID, while
								// hired_user_id is the user shown in this row.
								paramz.put("user_id", Utils.USERID+"");
								paramz.put("type", 3+"");
								// Removes every space, not only the leading and trailing ones that
								// trim already dropped.
								String content=msg.replaceAll(" ", "");
								paramz.put("content", content);
								paramz.put("market_id", marketid+"");
								paramz.put("hired_user_id",user.getUserId()+"");	
								// The reply arrives as action 100, which moves row chuliPosition
								// to state 6.
								ActionHelper.request(1, 100, Utils.MoJieServletClass.appealServlet, paramz, Needdetail_MoreAdapter1.this);
								Utils.EditSimpleDialog.cancleDialog(1, true);
								}
							}
						}, new OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.EditSimpleDialog.cancleDialog(1, true);
								}
							},"确定","取消",Utils.SCREEN_WIDTH*4/5, 100, 3, 300);
				break;
			}
		
			}
		});
		// Sets the commit button's label and colours from the same stage and state pair that the
		// click handler switches on, so the label matches what a tap will do.
		switch(marketState){
		case 1:
			switch(user.getState()){		
			case 1://报名状态
							hold.commit.setBackgroundResource(R.drawable.pink_bg);
							hold.commit.setTextColor(context.getResources().getColor(R.color.pinkff7ea0));
							hold.commit.setText("录用");
				break;
			// A hired applicant in stage 1 shows a grey label; a tap on it finds no matching
			// branch and does nothing.
			case 3://已经被录用的人
							hold.commit.setBackgroundResource(R.drawable.gray_bg);
							hold.commit.setText("已录用");
							hold.commit.setTextColor(Color.rgb(153,153,153));
							break;
			}
			break;
		case 2:  // 阶段2
			switch(user.getState()){
			case 3://按钮显示支付状态	
				if(user.getPayNow()==1){
					hold.commit.setBackgroundResource(R.drawable.pink_bg);
					hold.commit.setTextColor(context.getResources().getColor(R.color.pinkff7ea0));
					hold.commit.setText("确认付款");
					hold.commit2.setBackgroundResource(R.drawable.pink_bg);
					hold.commit2.setTextColor(context.getResources().getColor(R.color.pinkff7ea0));
					hold.commit2.setText("申请退款");
				}else{//已完成状态
					hold.commit.setBackgroundResource(R.drawable.gray_bg);
					hold.commit.setTextColor(Color.rgb(153,153,153));
					hold.commit.setText("已完成");
				}
				break;
			case 4://按钮变成灰色
				// Completed users lose the refund button even though the earlier check may have
				// made it visible.
				hold.commit2.setVisibility(View.GONE);
				hold.commit.setBackgroundResource(R.drawable.gray_bg);
				hold.commit.setTextColor(Color.rgb(153,153,153));
				hold.commit.setText("已完成");
				break;
			case 6://按钮显示为支付状态
				hold.commit.setBackgroundResource(R.drawable.pink_bg);
				hold.commit.setTextColor(context.getResources().getColor(R.color.pinkff7ea0));
				hold.commit.setText("确认付款");
				hold.commit2.setBackgroundResource(R.drawable.pink_bg);
				hold.commit2.setTextColor(context.getResources().getColor(R.color.pinkff7ea0));
				// The second button reads as in progress, and its click handler ignores taps while
				// the state stays 6.
				hold.commit2.setText("处理中");
				break;
			}		
			break;
			}
			return convertView;
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch(actionId){
		case 0:
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			JSONObject jsonObject1=JSONObject.parseObject(ret.getObject().toString());
			int status1=jsonObject1.getIntValue("status");
			String msg1=jsonObject1.getString("msg");
			if(status1==1){	
				// An empty msg means the hire went through, so the row becomes state 3 and
				// employMan grows by one for later quota checks; a cancelled-signup msg is only
				// shown as a toast.
				if(msg1.equals("")){
				datas.get(position1).setState(3);
				employMan++;
				MyToast(context, "录用成功啦");
				}else if(msg1.equals("对方已取消报名")){
					MyToast(context, msg1);
				}
				// The redraw runs for any status-1 reply, even when msg matched neither known
				// text.
				notifyDataSetChanged();			
			}else if(status1==0){
				MyToast(context, msg1);
			}
			break;
		case 1:
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			JSONObject jsonObject2=JSONObject.parseObject(ret.getObject().toString());
			int status2=jsonObject2.getIntValue("status");
			String msg2=jsonObject2.getString("msg");
			if(status2==1){
				// A cancel reply puts the row back in signup state 1, so stage 1 offers the hire
				// button for it again.
				if(msg2.equals("已取消")){
					datas.get(position1).setState(1);
					MyToast(context, "取消录用啦");
				}else if(msg2.equals("对方已取消报名")){
					MyToast(context, msg2);
				}
				notifyDataSetChanged();
			}else if(status2==0){
				MyToast(context, msg2);
			}
			break;
		case 100:
			if(progressDialog!=null&&progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			JSONObject jsonObject3=JSONObject.parseObject(ret.getObject().toString());
			int status3=jsonObject3.getIntValue("status");
			String msg3=jsonObject3.getString("msg");
			// State 6 makes the row show in progress and blocks further appeals on it.
			if(status3==1){//把状态改为维权处理中的状态
				datas.get(chuliPosition).setState(6);
				notifyDataSetChanged();
				MyToast(context, "操作成功，请耐心等待哦");
			}else if(status3==0){
				MyToast(context, msg3);
			}
			break;
		case 200://市场状态2里的支付操作
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				JSONObject jsonObject=JSONObject.parseObject(ret.getObject().toString());
				int status=jsonObject.getIntValue("status");
				String msg=jsonObject.getString("msg");
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				if(status==1){
					notifyDataSetChanged();//刷新adapter
					// State 4 makes the row show completed and hides its refund button.
					datas.get(zhifuPoint).setState(4);
					MyToast(context, msg);
				}else if(status==0){
					MyToast(context, msg);
				}
			break;
		}
	}

	
	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups.
	 */
	class MyHolder {
		LinearLayout layout;
		TextView name,charmValue,commit,commit2;
		RoundAngleImageView image;
		ImageView vip,zhifu;
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		MyToast(context, "网络异常，请稍后重试");
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions are handled exactly like a failed request, with an HTTP status of 0.
		onActionFailed(actionId, 0);
	}
}
