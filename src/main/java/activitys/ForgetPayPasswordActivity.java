/*
 * Lets the user ask for a pay-password reset. Tapping the commit image opens a confirm dialog, and
 * confirming sends an appeal request for the current user with action id 0. The reply arrives in
 * onActionSuccess, which reads status and msg from the JSON body, shows msg, and closes the screen
 * when the submission succeeded.
 */
package activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import java.util.HashMap;

import my.test.models_app.R;

import tools.Utils;

/**
 * 忘记支付密码
 */
public class ForgetPayPasswordActivity extends BaseActivity implements View.OnClickListener,OnActionListener {
	LinearLayout backLayout;
	ImageView commit;
	TextView titleText;
	LinearLayout titleLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpaypassword_ui);
		findView();
		// Wires only the back button; the commit image is wired in findView.
		setListeber();
	}

	private void setListeber() {
		backLayout.setOnClickListener(this);
	}

	private void findView() {
		backLayout = (LinearLayout)findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleText = (TextView)findViewById(R.id.topView_titleTextView);
		commit = (ImageView)findViewById(R.id.forgetPayPassword);
		titleText.setText("支付密码");
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Confirm and cancel callbacks come first, followed by the two button labels; both
				// callbacks dismiss the dialog the same way.
				Utils.MySimpleDialog.SimpleDialog1(view, ForgetPayPasswordActivity.this, "温馨提示", "是否确定忘记/修改支付密码?", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Utils.MySimpleDialog.cancleDialog(1, true);

						HashMap<String, String> paramz = new HashMap<String, String>();
						// USERID is turned into a string with "" because the request parameters
						// are a String map.
						paramz.put("user_id", Utils.USERID+"");
						paramz.put("type", "1");
						paramz.put("content","忘记/修改支付密码");
						// Action id 0 here is the value matched by case 0 in onActionSuccess.
						ActionHelper.request(1, 0, Utils.MoJieServletClass.appealServlet, paramz, ForgetPayPasswordActivity.this);
						
					}
				}, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Utils.MySimpleDialog.cancleDialog(1, true);
						
					}
				}, "确定", "取消", 0);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topView_backLayout:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Empty: an HTTP failure or an exception leaves the screen open with no message.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		
		switch (actionId) {
		case 0:
			// The response object is parsed through its string form as JSON, and status selects
			// the branch.
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			// For status 1, the exact msg "提交成功" closes the screen and then shows the toast, while
			// any other msg is only shown. For status 0, msg is shown. Other status values do
			// nothing.
			if(status == 1){
				if(!msg.equals("提交成功")){
					Utils.MyToast(this, msg);
				}
				if(msg.equals("提交成功")){
					finish();
					Utils.MyToast(this, msg);
				}
			}else if(status == 0){
				Utils.MyToast(this, msg);
			}
			break;

		default:
			break;
		}
	}

}
