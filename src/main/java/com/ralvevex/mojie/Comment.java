/*
 * Shows the profile header of the user tied to an order and lets the current user submit a score
 * and a text review for that order. onCreate binds the views, wires the listeners, then asks the
 * order-detail service about the invited user; that reply fills the header and sets the read-only
 * system rating. Submitting goes through a confirm dialog, posts the score and text to the comment
 * service, and on success posts order state 7 and closes. Both requests report back to
 * onActionSuccess, told apart by action id 0 or 1, and submitState keeps the comment branch from
 * acting twice.
 */
package com.ralvevex.mojie;

import activitys.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.moJieserver.OrderDetailServlet;
import com.example.moJieserver.UserInfo;

import my.test.models_app.R;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * 发表评论
 * 
 */
public class Comment extends BaseActivity implements OnActionListener {
	private LinearLayout comment,commentback;
	private XCRoundRectImageView commentmojie;
	private TextView commentname,commentplace,commentgrade1,commentmeili,submit,commentfraction;
	private ImageView commenttype,commentidcard;
	private RatingBar commentratingbar,commentratingbar1;
	private EditText editText1;
	/**
	 * Score sent with the comment, taken from the commentfraction label with its trailing 分
	 * removed; it stays null if the label lacks that suffix.
	 */
	private String gradeText;
	/**
	 * invited_id and order_id come from the launching Intent and default to 0 when absent;
	 * usertype is set from the order-detail reply and picks the badge icon.
	 */
	private int usertype,invited_id,order_id;
	private UserInfo user;
	private ProgressDialog progressDialog;
   ActionGet actionDologin;
   /**
    * 1 while a comment reply is awaited; set to 2 once the first reply for action 1 is handled, so
    * later replies with that id do nothing.
    */
   int submitState = 1;
	@Override
	public void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog from outliving its window; nulling it
		// makes later callbacks skip their dismiss.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		// Both ids are sent to the order-detail and comment services; a missing extra becomes 0.
		invited_id = getIntent().getIntExtra("invited_id", 0);
		order_id = getIntent().getIntExtra("order_id", 0);
		initview();
		SetListener();
		 // Action id 0 marks the order-detail request, which onActionSuccess routes to the
		 // header-filling branch.
		 actionDologin = new ActionGet(
	                 0, Utils.MoJieServletClass.orderDetailServlet);
	                 actionDologin.setString("invited_id", invited_id+"");
	                 actionDologin.setString("order_id", order_id+"");
	                 actionDologin.setOnActionListener(this);
	                 actionDologin.startAction();
		
	}

	private void initview() {
		comment=(LinearLayout)findViewById(R.id.comment);
		commentback=(LinearLayout)findViewById(R.id.commentback);
		commentmojie=(XCRoundRectImageView)findViewById(R.id.commentmojie);
		commentname=(TextView)findViewById(R.id.commentname);
		commentplace=(TextView)findViewById(R.id.commentplace);
		commentgrade1=(TextView)findViewById(R.id.commentg);
		commentmeili=(TextView)findViewById(R.id.commentmeili);
		submit=(TextView)findViewById(R.id.submit);
		commenttype=(ImageView)findViewById(R.id.commenttype);
		commentidcard=(ImageView)findViewById(R.id.commentidcard);
		commentfraction=(TextView)findViewById(R.id.commentfraction);
		commentratingbar=(RatingBar)findViewById(R.id.commentratingbar);
		commentratingbar1=(RatingBar)findViewById(R.id.commentratingbar1);
		editText1=(EditText)findViewById(R.id.commentedittext);	
	}
	
	private void SetListener() {
		editText1.setHintTextColor(getResources().getColor(R.color.gray707070));
		comment.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Shows the starting rating as text, e.g. a rating of 4.5 becomes "4.5分"; the listener
		// below keeps the label in step.
		commentgrade1.setText(commentratingbar.getRating()+"分");
		commentratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
				commentgrade1.setText(commentratingbar.getRating()+"分");
			}
		});
		// Returning true consumes every touch, so the user cannot move this bar; its value comes
		// only from the server's comment score in onActionSuccess.
		commentratingbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;  //评分只能系统评分
			}
		});
		// This second bar is the one the user sets, and its label is the source of the submitted
		// grade.
		commentfraction.setText(commentratingbar1.getRating()+"分");
		commentratingbar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar arg0, float arg1, boolean arg2) {
            	 commentfraction.setText(commentratingbar1.getRating()+"分");
            }
        });
		//返回
		commentback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//对提交评论的处理
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Utils.MySimpleDialog.SimpleDialog1(arg0, Comment.this, "温馨提示", "是否提交评论", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Strips the trailing 分: "3.5分" has length 4, so substring(0, 3) yields
						// "3.5".
						if (commentfraction.getText().toString().endsWith("分")) {
							gradeText = commentfraction.getText().toString().substring(0, commentfraction.getText().toString().length()-1);
						}
						// The dialog can be cancelled with back but not by touching outside it;
						// onActionSuccess dismisses it when a reply arrives.
						progressDialog = ProgressDialog.show(Comment.this,"正在加载中", "请耐心等待...", true, true);
						progressDialog.setCanceledOnTouchOutside(false);
						// Action id 1 routes the reply to the comment branch of onActionSuccess;
						// user_id carries the invited user's id.
						ActionPost get = new ActionPost(
								1, Utils.MoJieServletClass.orderCommentServlet);
						get.setString("user_id", invited_id+"");
						get.setString("order_id", order_id+"");
						get.setString("grade", gradeText);
						get.setString("content", editText1.getText().toString().trim());
						get.setOnActionListener(Comment.this);
						get.startAction();
						// Re-arms reply handling so this submission shows its own result toast.
						submitState = 1;
						Utils.MySimpleDialog.cancleDialog(1, true);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Utils.MySimpleDialog.cancleDialog(1, true);
					}
					
				}, "确定", "取消", 0);
			}
		});
		
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// Runs for every reply; for the order-detail reply no dialog exists yet, so the null check
		// skips it.
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			OrderDetailServlet parJsonOrder = ParseHelper.parJsonOrder(ret.getObject().toString());
			int status = parJsonOrder.getStatus();
			// Only status 1 fills the header; any other status leaves the layout defaults in
			// place.
			if (status == 1) {
				user = parJsonOrder.getUser().getUserInfo();
				if (user.getHeadImgUrl() != null) {
					DownLoad.downLoadPhoto(this, user.getHeadImgUrl(), commentmojie);
				}
				if (user.getNickName() != null) {
					commentname.setText(user.getNickName());
				}
				usertype = parJsonOrder.getUser().getUsertype();
				// Maps user types 0 to 3 to their badge drawables; any other value keeps the image
				// from the layout.
				switch (usertype) {
				case 0:
					commenttype.setImageResource(R.drawable.huiy);
					break;
				case 1:
					commenttype.setImageResource(R.drawable.iocnm);
					break;
				case 2:
					commenttype.setImageResource(R.drawable.sys);
					break;
				case 3:
					commenttype.setImageResource(R.drawable.hzs);
					break;

				default:
					break;
				}
				// The place reads province·city and is set only when both parts are present.
				if (parJsonOrder.getUser().getCity().getProvince() != null && parJsonOrder.getUser().getCity().getCity() != null) {
					commentplace.setText(parJsonOrder.getUser().getCity().getProvince()+"·"+ parJsonOrder.getUser().getCity().getCity());
				}
				commentmeili.setText(parJsonOrder.getUser().getUserInfo().getCharmValue()+"");
				commentratingbar.setRating(parJsonOrder.getUser().getUserInfo().getCommentScore());  //设置系统评分
				// The ID badge is made visible only when the id-card field equals "1".
				if (parJsonOrder.getUser().getUserInfo().getIdCard() != null && parJsonOrder.getUser().getUserInfo().getIdCard().equals("1")) {
					commentidcard.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 1:
			OrderDetailServlet parJsonOrder1 = ParseHelper.parJsonOrder(ret.getObject().toString());
			int status1 = parJsonOrder1.getStatus();
			if (status1 == 1) {   //状态为1表示返回成功
				if (submitState == 1) {
					Utils.MyToast(this, "评论成功");
					//订单完成接口
		              ActionGet post = new ActionGet(1,Utils.MoJieServletClass.orderStateChangeServlet);
		              post.setString("order_id", order_id+"");
		              post.setString("order_state", "7");
		              post.setOnActionListener(this);
		              post.startAction();
		              finish();
		              UserInfoActivity.flag = true;
		              submitState = 2;
				}
			}else {    //返回失败，提示失败信息
				// A failure toasts once; submitState 2 then mutes further replies until the next
				// submission resets it.
				if (submitState == 1) {
					Utils.MyToast(this, "提交失败");
					submitState = 2;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Failures and exceptions are not handled here; a shown progress dialog stays until cancelled
	 * with back, since it was created cancelable.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		
	}
}
