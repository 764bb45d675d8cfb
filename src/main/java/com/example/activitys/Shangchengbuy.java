/*
 * Buys one store item. onCreate reads price, image URL, name, description and item id from the
 * starting Intent and shows them. The total updates as the quantity is typed. The confirm image is
 * enabled only while the quantity field is non-empty. Tapping it opens a confirm dialog, and
 * confirming posts user id, item id, quantity and total as action 0. onActionSuccess parses the
 * JSON reply: status 1 shows the message, raises flags on both store fragment classes and closes;
 * any other status offers to open Moudou.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.fragments.Shangchengguanfang;
import com.example.fragments.Shangchengmine;

import my.test.models_app.R;

import tools.DownLoad;
import tools.Utils;

/**
 * Implements OnActionListener so the ActionPost started here reports its result back to this
 * activity.
 */
public class Shangchengbuy extends BaseActivity implements OnActionListener{
	private TextView shangchengbuytitle,shangchengbuyprice,shangchengbuyname,shangchengbuycontent,shancghengonlypeice;
	private EditText shangchengbuynumber;
	private ImageView shangchengbuyimage,bottomimage;
	private LinearLayout shangchengbuyback,shangchengbuytop;
	private int price,id;
	private String image,name,content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_shangcheng);
		// A missing price extra gives -1, and a missing id gives 0.
		price=getIntent().getIntExtra("price", -1);
		image=getIntent().getStringExtra("image");
		name=getIntent().getStringExtra("name");
		content=getIntent().getStringExtra("content");
		id=getIntent().getIntExtra("id", 0);
		// initview must come first, because setaction uses every view it assigns.
		initview();
		setaction();
	}
	private void setaction() {
		// 初始化按钮
		bottomimage.setEnabled(false);
		//给已选中价格设置价格
		shancghengonlypeice.setText(price+"");
		// 设置标题栏的宽高
		shangchengbuytop.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		shangchengbuyback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		shangchengbuytitle.setText("购买");
		// Each optional extra is applied only when present, so the layout's defaults stay for
		// missing ones.
		if(image!=null){
			DownLoad.downLoadPhoto(this, image, shangchengbuyimage);
		}
		if(name!=null){
			shangchengbuyname.setText(name);
		}
		if(content!=null){
			shangchengbuycontent.setText(content);
		}
		// 给输入框添加监听器
		shangchengbuynumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// For non-empty text the total is quantity times price, so "3" at price 50 shows
				// "150". Emptying the field resets the total to "0", swaps back the other image
				// and disables the button again.
				if (s.length() != 0) {
					shangchengbuyprice.setText(Integer.parseInt(s
							.toString())
							* price + "");
					bottomimage.setImageResource(R.drawable.querengoumai);
					bottomimage.setEnabled(true);
				} else {
					shangchengbuyprice.setText("0");
					bottomimage.setImageResource(R.drawable.buybuy2);
					bottomimage.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//给下面的按钮添加监听器
		bottomimage.setOnClickListener(new View.OnClickListener() {
			// The total is taken when the button is tapped, from the price text as the watcher
			// last set it.
			private String beans;
			@Override
			public void onClick(View view) {
				beans=shangchengbuyprice.getText().toString();
				Utils.MySimpleDialog.SimpleDialog1(view, Shangchengbuy.this, "温馨提示", "是否确认购买", new View.OnClickListener() {
					@Override
					public void onClick(View confirmView) {
						// Closes the dialog before the request starts.
						Utils.MySimpleDialog.cancleDialog(1, true);
						// Action id 0 is the id onActionSuccess switches on to handle this reply.
						ActionPost post=new ActionPost(0, Utils.MoJieServletClass.eatBeanServlet);
						post.setString("user_id", Utils.USERID+"");
						post.setString("gift_id", id+"");
						// The quantity is read from the field when confirm is pressed, while the
						// total was taken when the button was tapped.
						post.setString("count", shangchengbuynumber.getText().toString());
						post.setString("beans", beans);
						post.setOnActionListener(Shangchengbuy.this);
						post.startAction();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View cancelView) {
						Utils.MySimpleDialog.cancleDialog(1, true);
					}
				},"确定","取消",0);
			}
		});
	}
	private void initview() {
		shancghengonlypeice=(TextView) findViewById(R.id.shancghengonlypeice);
		bottomimage=(ImageView) findViewById(R.id.bottomimage);
		shangchengbuytop = (LinearLayout) findViewById(R.id.topView_titlelayout);
		shangchengbuyback = (LinearLayout) findViewById(R.id.topView_backLayout);
		shangchengbuytitle = (TextView) findViewById(R.id.topView_titleTextView);
		shangchengbuynumber=(EditText) findViewById(R.id.shangchengbuynumber);
		shangchengbuyprice=(TextView) findViewById(R.id.shangchengbuyprice);
		shangchengbuyimage=(ImageView) findViewById(R.id.shangchengbuyimage);
		shangchengbuyname=(TextView) findViewById(R.id.shangchengbuyname);
		shangchengbuycontent=(TextView) findViewById(R.id.shangchengbuycontent);
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		//吃模豆
		case 0:
			// The response object's string form is parsed as JSON with an int "status" and a
			// string "msg".
			JSONObject object=JSONObject.parseObject(ret.getObject().toString());
			int status=object.getIntValue("status");
			String msg=object.getString("msg");
			if(status==1){
				Utils.MyToast(this, msg);
				// Sets the static flag on both fragment classes shown by Shangcheng before this
				// screen finishes.
				Shangchengguanfang.flag=true;
				Shangchengmine.flag=true;
				finish();
			}else {
				// Any status other than 1 opens a dialog saying the bean balance is short. Its
				// confirm button opens Moudou and leaves this screen open underneath.
				Utils.MySimpleDialog.SimpleDialog1(null, this, "模豆不足","模豆不足，是否前去购买", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(Shangchengbuy.this,Moudou.class));
						Utils.MySimpleDialog.cancleDialog(1, true);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Utils.MySimpleDialog.cancleDialog(1, true);
					}
				},"确定","取消",0);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Request failures and exceptions leave the screen unchanged and show nothing.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
	}

	@Override
	public void onActionException(int actionId, String exception) {
	}

}
