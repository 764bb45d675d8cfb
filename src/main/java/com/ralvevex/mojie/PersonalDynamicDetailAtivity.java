/*
 * Shows a single dynamic post with its replies in a one-row list, fetching it by id for the
 * current user. onCreate shows a loading dialog, attaches an empty FindDongtai_refreshAdapter and
 * sends dynamic_id with Utils.USERID to the dynamic-detail service. On a status 1 reply the
 * poster's nickname fills the title, the post becomes the adapter's only item, and a
 * Dongtaiquan_CommentListViewAdapter is created or updated with the reply count. Failures and
 * exceptions both go through onLoadFailed.
 */
package com.ralvevex.mojie;

import activitys.BaseActivity;

import adapters.Dongtaiquan_CommentListViewAdapter;
import adapters.FindDongtai_refreshAdapter;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.home.DynamicDetailServlet;

import java.util.ArrayList;

import models.Dynamic;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

public class PersonalDynamicDetailAtivity extends BaseActivity implements OnActionListener {
ActionGet actionDologin;
	private LinearLayout xiangcedongtai,xiangceback;
	private TextView name111;
	 // 创建listview对象
    ListView listView; 
    private int dynamicId; //动态ID
    private ProgressDialog progressDialog;
    FindDongtai_refreshAdapter adapter ;
	/**
	 * Read from the "finishFlag" extra, default 1, and passed unchanged to the list adapter.
	 */
	int finisFlag;
	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Toasts only while a dialog object exists, so once onDestroy has nulled it a late failure
	 * shows nothing.
	 */
	private void onLoadFailed() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		finisFlag = getIntent().getIntExtra("finishFlag", 1);
		// Can be cancelled with back but not by touching outside it; dismissed on the first reply.
		progressDialog = ProgressDialog.show(this,"正在加载中", "请耐心等待...", true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		listView = (ListView)findViewById(R.id.listView1111);
		//初始化adapter
		adapter = new FindDongtai_refreshAdapter(this,null,finisFlag);
		//把adapter绑定到listView中
		listView.setAdapter(adapter);
		
		dynamicId = getIntent().getIntExtra("dynamicId", 0);
		xiangcedongtai=(LinearLayout)findViewById(R.id.xiangcedongtai);
		xiangcedongtai.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		xiangceback=(LinearLayout)findViewById(R.id.xiangceback11);
		name111=(TextView)findViewById(R.id.name111);
		xiangceback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//获取单独的一条动态
		 actionDologin = new ActionGet(
                 0, Utils.MoJieServletClass.dynamicDetailServlet);
                 // The current user's id goes with the post id; dynamicId defaults to 0 when the
                 // extra is missing.
                 actionDologin.setString("user_id", Utils.USERID+"");//用户id
                 actionDologin.setString("dynamic_id", dynamicId+"");  
                 actionDologin.setOnActionListener(this);
                 actionDologin.startAction();
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			DynamicDetailServlet parJsonDynamicDetail = ParseHelper.parJsonDynamicDetail(ret.getObject().toString());
			int status=parJsonDynamicDetail.getStatus();
			if(status==1)
			{
				name111.setText(parJsonDynamicDetail.getDynamic().getNickName());
				
			// The list holds exactly one item, the fetched post.
			ArrayList<Dynamic> data= new ArrayList<Dynamic>();
			data.add(parJsonDynamicDetail.getDynamic());
			 adapter.setDaArrayList(data);
			 Dongtaiquan_CommentListViewAdapter listAdapter = adapter.getListAdapter();
			 // If the outer adapter holds no comment adapter yet, one is built for this post with
			 // a count of 0 when there are no replies; otherwise only the existing one's count is
			 // updated.
			 if(listAdapter ==null){
				 Dongtaiquan_CommentListViewAdapter listAdapter1 =  new Dongtaiquan_CommentListViewAdapter(
				null, this,parJsonDynamicDetail.getDynamic().getAttenedId(),dynamicId,1);
				 if(parJsonDynamicDetail.getDynamic().getSharereply()==null){
					 listAdapter1.setCount1(0); 
				 }else{
					 listAdapter1.setCount1(parJsonDynamicDetail.getDynamic().getSharereply().size()); 
				 }
				adapter.setListAdapter(listAdapter1);
			 }else{
				 adapter.getListAdapter().setCount1( parJsonDynamicDetail.getDynamic().getSharereply().size());
			 }
			// Redraws the row so the new post and reply count appear.
			adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		onLoadFailed();
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		onLoadFailed();
		
	}
}
