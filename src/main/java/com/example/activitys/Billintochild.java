/*
 * Shows the details of one bill and lets the user file an appeal about it. onCreate reads the id
 * and iii extras and shows a loading dialog. When id is not 0, it starts a GET to the bill detail
 * servlet with action id 0 before binding the views. onActionSuccess parses the JSON and fills
 * each field that came back non-null, while the failure callbacks close the dialog and toast. The
 * top-right button opens an edit dialog whose confirm posts the appeal text for this bill.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.home.BillDetailServlet;

import my.test.models_app.R;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

public class Billintochild extends BaseActivity implements OnActionListener {
	/**
	 * id is the bill id used by both the detail request and the appeal; isd only picks the unit
	 * label, where 2 selects 颗 and any other value 元.
	 */
	private int id,isd;
	private LinearLayout leftback, rightshengsu;
	private TextView title, shengsu;
	private LinearLayout topView_titlelayout;
	private TextView billchildidnumber,xiangxishuju,zhuangtai,billchildcon,billchildtime,danwei_bill;
	private TextView billchildwhatinto;
	private ImageView billheadimage, nozuonodie;
	private TextView billtopname;
	private ProgressDialog progressDialog;
	@Override
	public void onDestroy()
	{
		// The dialog is dismissed before the activity goes so its window is not left attached, and
		// it is nulled so the null checks in later network callbacks skip it.
		if(progressDialog !=null  )
		{
			if(progressDialog.isShowing() )
			{
				progressDialog.dismiss();
			}
			progressDialog=null;
		}
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_child);
		 // Cancelable, so back closes it, while the next line stops touches outside from closing
		 // it.
		 progressDialog = android.app.ProgressDialog.show(this, "正在加载中", "请耐心等待...", true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			id =getIntent().getIntExtra("id", 0);
			isd =getIntent().getIntExtra("iii", 0);
			// An id of 0, which is also the default when the extra is missing, sends no request,
			// so the fields keep their layout values.
			if (id!=0) {
				
			ActionGet get=new ActionGet(0, Utils.MoJieServletClass.billDetailServlet);
			get.setString("bill_id", id+"");
			get.setOnActionListener(this);
			get.startAction();
		}
		initview();
		setlayout();
		setonclick();
	}	
	private void setonclick() {
		leftback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Billintochild.this.finish();
			}
		});
		 rightshengsu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Utils.EditSimpleDialog.SimpleDialog1(v, Billintochild.this,"申诉", "请详细描述您遇到的问题(不超过300字)", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
											
							// The text is read from the shared dialog field at confirm time; an
							// empty or blank entry only shows a toast and posts nothing.
							String s=Utils.EditSimpleDialog.messageText1.getText().toString().trim();
							if (s.length()>0) {
								// The appeal carries this bill's id as order_id with type 4, and
								// uses this activity as listener so failures are reported the same
								// way.
								ActionPost post=new ActionPost(0, Utils.MoJieServletClass.appealServlet);
								post.setString("user_id", Utils.USERID+"");
								post.setString("order_id", id+"");
								post.setString("type", "4");
								// Spaces are removed everywhere, not just at the ends, e.g. "a b
								// c" is sent as "abc".
								s=s.replaceAll(" ", "");
								post.setString("content",s);
								post.setOnActionListener(Billintochild.this);
								post.startAction();
								Utils.EditSimpleDialog.cancleDialog(1, true);
							}else {
								Utils.MyToast(Billintochild.this, "请详细描述您遇到的问题");
							}
							
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Utils.EditSimpleDialog.cancleDialog(1, true);
						}
					}, "确定", "取消",0, 200, 3, 300);
				}
			});
				
	}	
	private void setlayout() {
		title.setText("账单详情");
		rightshengsu.setVisibility(View.VISIBLE);
		shengsu.setVisibility(View.VISIBLE);
		nozuonodie.setVisibility(View.GONE);
		topView_titlelayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
	}
	
	private void initview() {
		leftback=(LinearLayout) findViewById(R.id.topView_backLayout);
		title = (TextView) findViewById(R.id.topView_titleTextView);
		rightshengsu = (LinearLayout) findViewById(R.id.topView_rightLayout);
		shengsu = (TextView) findViewById(R.id.rightshengsu);
		nozuonodie = (ImageView) findViewById(R.id.findnews_right);
		topView_titlelayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		 danwei_bill=(TextView) findViewById(R.id.danwei_bill);
		 billchildidnumber=(TextView) findViewById(R.id.billchildidnumber);
		 billchildwhatinto=(TextView) findViewById(R.id.billchildwhatinto);
		 billheadimage=(ImageView) findViewById(R.id.billheadimage);
		 billtopname=(TextView) findViewById(R.id.billtopname);
		 xiangxishuju=(TextView) findViewById(R.id.xiangxishuju);
		 zhuangtai=(TextView) findViewById(R.id.zhuangtai);
		 billchildcon=(TextView) findViewById(R.id.billchildcon);
		 billchildtime=(TextView) findViewById(R.id.billchildtime);
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// Closes the loading dialog on any success, before the response is examined.
		if(progressDialog!=null && progressDialog.isShowing() )
		{
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
		{
			// Only status 1 with a non-null bill updates the screen; any other status leaves the
			// views unchanged and shows no message.
			BillDetailServlet parJsonbilldetail = ParseHelper.parJsonbilldetail(ret.getObject().toString());
			if (parJsonbilldetail.getStatus()==1) {
			         if (parJsonbilldetail.getBill()!=null) {
								if (parJsonbilldetail.getBill().getHeadUrl()!=null) {
										 DownLoad.downLoadPhoto(this,parJsonbilldetail.getBill().getHeadUrl(), billheadimage);
								        }
								if (parJsonbilldetail.getBill().getNickName()!=null) {
									billtopname.setText(parJsonbilldetail.getBill().getNickName());
							        }
								if (parJsonbilldetail.getBill().getRecharge()!=null) {
									xiangxishuju.setText(parJsonbilldetail.getBill().getRecharge());
							        }
								if (isd==2) {
									danwei_bill.setText("颗");
								}else {
									danwei_bill.setText("元");
								}
								// States 0, 1 and 2 map to processing, completed and refunding;
								// any other state leaves the status text as it was.
								switch (parJsonbilldetail.getBill().getState()) {
								case 0:
									zhuangtai.setText("处理中");
									break;
								case 1:
								{
									zhuangtai.setText("已完成");
								}
								break;
                                  case 2:
									
								{
									zhuangtai.setText("退款中");
								}
								break;
								}
								if (parJsonbilldetail.getBill().getTime()!=null) {
									billchildtime.setText(parJsonbilldetail.getBill().getTime());
							        }
								if (parJsonbilldetail.getBill().getBillType()!=null) {
									billchildcon.setText(parJsonbilldetail.getBill().getBillType());
							        }
								if (parJsonbilldetail.getBill().getBuzSrc()!=null) {
									billchildwhatinto.setText(parJsonbilldetail.getBill().getBuzSrc());
							        }
								if (parJsonbilldetail.getBill().getOrder()!=null) {
									billchildidnumber.setText(parJsonbilldetail.getBill().getOrder());
							        }
		       } 
		  }
		}
			break;
		default:
			break;
		}
		
	}

	/**
	 * On failure the loading dialog is dismissed and the user is told.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		onRequestFailed();
	}

	/**
	 * An exception is handled exactly like an HTTP failure.
	 */
	@Override
	public void onActionException(int actionId, String exception) {
		onRequestFailed();
	}

	/**
	 * The null and isShowing checks cover a dialog already cancelled by the user or cleared in
	 * onDestroy.
	 */
	private void onRequestFailed() {
		if(progressDialog!=null && progressDialog.isShowing() )
		{
			progressDialog.dismiss();
		}
		Utils.MyToast(this, "网络异常，请稍后重试");
	}
}
