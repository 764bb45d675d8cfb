/*
 * Shows one market posting, chosen by the id in the launching intent, and lets a visitor sign up,
 * withdraw, leave a message or chat with the poster, while the poster opens the registrant list
 * instead. Each request is an ActionGet or ActionPost tagged with an action id (0 detail, 1
 * sign-up or withdrawal, 3 next message page, 4 new message) and reports back to this activity.
 * The callbacks switch on that id and pass the JSON to AsyncTask subclasses whose onPostExecute
 * updates the views. Click handlers read fields that the detail load fills, so taps before the
 * first load see their -1 or false defaults.
 */
package activitys;

import adapters.NeedDetail_msgAdapter;
import adapters.Needdetail_recyclerAdapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import application.ECApplication;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import fragments.FindFragment_Huodong1;
import fragments.FindFragment_Huodong2;
import fragments.FindFragment_Yaoyue1;
import fragments.FindFragment_Yaoyue2;
import fragments.MainFragment_FIND2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import models.BmInfo;
import models.MarketDetail;
import models.MarketMsg;
import models.MarketMsgs;

import my.test.models_app.R;

import myviews.RoundAngleImageView;
import myviews.SpacesItemDecoration_Horizontal;
import myviews.ViewUtils;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * 需求详情
 */

@SuppressLint("SimpleDateFormat")
public class NeedDetailActivity extends BaseActivity implements
		OnActionListener {
	// 是否关注的标志
	private int guanzhuFlag = -1;
	// 报名的标志
	private int baomingFlag = -1;

	/**
	 * Planned head count from the detail response, forwarded to NeedDetail_MoreActivity as
	 * "needMan"; stays -1 until the detail arrives.
	 */
	private int needMan = -1;
	// 已报名人数
	private int baomingNum = -1;
	// 报名按钮
	private ImageView baomingImageView;
	// 留言按钮
	private ImageView liuyanImageView;
	// 取消报名按钮
	private ImageView quxiaoImageView;
	
	private TextView empty;

	/**
	 * Holds the inflated header view above the message rows; pulling down reloads everything and
	 * pulling up fetches the next message page.
	 */
	private PullToRefreshListView msgListView;

	private LinearLayout backImageView;
	private LinearLayout shareImageView;
	/**
	 * Header layout inflated in findView that carries the posting's fields; it scrolls with the
	 * messages because it is added as a list header.
	 */
	private View view;

	// View
	private TextView sexTextView;
	private TextView title_TextView;
	private TextView timeTextView;
	private TextView budgetTextView1;
	private TextView budgetTextView2;
	private TextView perNumTextView;

	private TextView typeTextView;
	private TextView addressTextView;
	private ImageView remarkOpean;
	private RecyclerView needdetail_Recycler;
	private RoundAngleImageView headImage;
	private ImageView guanzhuImageView;
	private ImageView baozhengjinTextView;
	private TextView yibaomingMoreTextView;
	private TextView yibaomingNum;

	/**
	 * Row that wraps the registrant-avatar RecyclerView; its height is computed in setListener,
	 * and it is hidden while the registrant count is zero.
	 */
	private LinearLayout recyclerView_layout;

	/**
	 * Shown in place of the list when onResume finds no network connection.
	 */
	private ImageView netImageView;
	/**
	 * Bottom menu container, hidden entirely when the viewer is the poster.
	 */
	private FrameLayout menuTotle;
	private LinearLayout menu1Layout;
	private LinearLayout title_layout;
	/**
	 * 留言的时间和内容
	 */
	private String msgContent;
	/**
	 * msgContent and msgTime are saved when a message is sent, because the action-4 success
	 * callback builds the local list entry from them and reads only the status from the server
	 * reply.
	 */
	private String msgTime;

	/**
	 * Adapter for the message rows below the header.
	 */
	private NeedDetail_msgAdapter msgAdapter;
	/**
	 * Adapter for the horizontal row of registrant avatars.
	 */
	private Needdetail_recyclerAdapter adapter;

	/**
	 * True when the poster's user id equals Utils.USERID; every button handler branches on it
	 * between visitor and poster behavior.
	 */
	private boolean isHost;

	/**
	 * Posting state from the detail response; sign-up and withdrawal happen only in state 1, and
	 * the handlers' toasts treat 2 as completed and 3 as cancelled. Stays -1 until loaded.
	 */
	private int actionState = -1;
	/**
	 * Poster's user id from the detail response, also passed to the chat screen as "userid".
	 */
	private int atted_id = -1;
	/**
	 * Posting id from the "market_id" extra, -1 when the extra is absent; sent with every request.
	 */
	private int market_id;
	/**
	 * Message page counter; page 1 arrives with the detail, and each pull-up increments it before
	 * asking for the next page.
	 */
	private int page_index = 1;
	/**
	 * Page size sent with pull-up requests; MyMsgAsy1 compares the first batch against the same
	 * value of 5.
	 */
	private int page_size = 5;
	/**
	 * User id from the "userId" extra; while it is -1, PoseRequest sends Utils.USERID instead.
	 */
	private int myId = -1;
	/**
	 * Spinner shown during requests; onDestroy sets it to null so callbacks arriving later skip
	 * it.
	 */
	private ProgressDialog dialog;

	private TextView remark_TextView;

	/**
	 * Server's isCanCancel value; when false the button shows the withdraw image, but tapping it
	 * only reports that the other side has paid.
	 */
	private boolean cancel;
	/**
	 * Deposit amount text inserted into the sign-up dialog when baozhengjinFlag is true.
	 */
	private String bond;
	private boolean baozhengjinFlag = false;
	/**
	 * Whether pull-up should request another page; set back to true on each full reload and
	 * cleared when the first batch holds fewer than five messages.
	 */
	private boolean moreFlag = true;
	/**
	 * Poster's nickname, head URL and phone, copied from the detail response and handed to
	 * ChattingActivity.
	 */
	String hostName = "";
	String hostHeadUrl = "";
	String hostPhone = "";
	/**
	 * Reads the extras first, then findView, which must precede setRefreshType and setListener
	 * because both use the views it looks up; the first request is sent from onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		setContentView(R.layout.needdetail_ui);
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在努力加载数据...");
		dialog.setCanceledOnTouchOutside(false);
		Intent intent = getIntent();
		if (intent != null) {
			market_id = intent.getIntExtra("market_id", -1);
			myId=intent.getIntExtra("userId", -1);
		}
		findView();
		setRefreshType();
		setListener();
	}
	/**
	 * Dismisses a showing dialog before the window is destroyed, which avoids Android's
	 * leaked-window error, and clears the field so later callbacks skip it.
	 */
	@Override
	protected void onDestroy() {
		if (dialog!=null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}


	/**
	 * Runs on first display and on every return, for example after the chat or registrant screen
	 * closes, so the detail and first message page are fetched again with paging reset; when
	 * offline nothing is sent and the list is swapped for netImageView.
	 */
	@Override
	protected void onResume() {
		if (Utils.isNetworkConnected(this)) {
			msgListView.setVisibility(View.VISIBLE);
			netImageView.setVisibility(View.GONE);
			moreFlag = true;
			page_index = 1;
			PoseRequest(0);
		} else {
			netImageView.setVisibility(View.VISIBLE);
			msgListView.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * 网络请求
	 * @param actionState
	 */
	private void PoseRequest(int actionState) {
		// Sends the detail request under the given action id; callers pass 0, which
		// onActionSuccess routes to MyAsy.
		if (dialog!=null) {
			dialog.setMessage("正在努力加载数据...");
			dialog.show();
		} 
		
		ActionGet post = new ActionGet(actionState,
				Utils.MoJieServletClass.marketDetailServlet);
		if (myId!=-1) {
			post.setString("user_id", myId+"");
		}else {
			post.setString("user_id", Utils.USERID + "");
		}
		post.setString("market_id", market_id + "");
		post.setOnActionListener(this);
		post.startAction();
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		// Toggles the remark between its three-line clamp and the full text; MyAsy shows this
		// arrow only when the remark needs more than three lines.
		remarkOpean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewUtils.expandTextView(remark_TextView,remarkOpean);
			}
		});
		
		
		quxiaoImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (actionState) {
				case 0:
					break;
				case 1:

					break;
				case 2:

					break;

				case 3:

					break;
				default:
					break;
				}

			}
		});

		headImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});

		// Row height scales with screen width: if Dp2Px gives 270 for 90 and 90 for 30 on a
		// 1080-pixel-wide screen, the height is (1080 - 270) / 5 + 90 = 252 pixels.
		LayoutParams param1 = new LayoutParams(Utils.SCREEN_WIDTH,
				((Utils.SCREEN_WIDTH - Utils.Dp2Px(this, 90)) / 5)
						+ Utils.Dp2Px(this, 30));
		recyclerView_layout.setLayoutParams(param1);

		backImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		shareImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showShare(NeedDetailActivity.this, "测试", "www.baidu.com",
						"hehehe",
						"http://g.hiphotos.baidu.com/image/pic/item/cf1b9d16fdfaaf51ddcdd4b58e5494eef01f7a89.jpg",
						"site", "www.baidu.com", "www.baidu.com");
			}
		});

		// The list gets an adapter with an empty list up front, so rows can be shown before the
		// detail arrives; MyMsgAsy1 later replaces the data.
		ArrayList<MarketMsg> da = new ArrayList<MarketMsg>();
		msgAdapter = new NeedDetail_msgAdapter(this, da);
		msgListView.setAdapter(msgAdapter);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		needdetail_Recycler.setLayoutManager(linearLayoutManager);
		// Avatar adapter starts with null data; MyImgAsy fills it once the detail is loaded.
		adapter = new Needdetail_recyclerAdapter(this, null);
		needdetail_Recycler.addItemDecoration(new SpacesItemDecoration_Horizontal(30,2));
		needdetail_Recycler.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// Chat button next to the poster's head image; visitors only see it, because MyAsy hides
		// it for the poster.
		guanzhuImageView.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				// 如果没有登录 弹回登录界面
				if (Utils.USERID==0) {
					// A Utils.USERID of 0 is treated as not logged in, and Utils.isLogin is called
					// instead of opening the chat.
					Utils.isLogin(v, NeedDetailActivity.this);
				}else {
					// Opens a chat addressed to the poster's phone number, with the poster's name,
					// head URL and id as extras.
					Intent intent = new Intent(NeedDetailActivity.this,
							ChattingActivity.class);
					intent.putExtra("recipients", hostPhone);
					intent.putExtra("contact_user", hostName);
					intent.putExtra("userhead", hostHeadUrl);
					intent.putExtra("userid", atted_id);
					startActivity(intent);
				}
			}
		});

		// For a visitor the effect depends on actionState and baomingFlag; for the poster it opens
		// the registrant list.
		baomingImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// 如果没有登录 弹回登录界面
				if (Utils.USERID == 0) {
					Utils.isLogin(v, NeedDetailActivity.this);
				} else {
					if (!isHost) {
						switch (actionState) {
						case 0:
							break;

						case 1:
							// baomingFlag holds the action the next tap performs, as set by
							// changebaomingIcon: 0 means withdraw and 1 means sign up.
							switch (baomingFlag) {
							case 0:// 取消报名中
								// Withdrawal is offered only while cancel is true; otherwise the
								// toast says the other side has paid.
								if (cancel) {
									Utils.MySimpleDialog.SimpleDialog1(v, NeedDetailActivity.this, "报名", "确定取消报名吗？", new OnClickListener() {

										@Override
										public void onClick(View v) {
											Utils.MySimpleDialog.cancleDialog(1, true);
											// Confirming withdrawal sends tags 0 with pay_now 0
											// under action id 1.
											baomingAction(1, 0, 0);

										}
									}, new OnClickListener() {

										@Override
										public void onClick(View v) {
											Utils.MySimpleDialog.cancleDialog(1, true);
										}
									},"确定","取消",0);
								}else {
									Utils.MyToast(NeedDetailActivity.this,"对方已付款，无法取消报名");
								}
								break;

							case 1:// 报名中
								String title="";
								// Dialog wording depends on whether the poster has paid the
								// deposit; the amount in bond is shown only in the paid case.
								if (baozhengjinFlag) {
									title="对方已缴纳"+bond+"保证金，模戒将会在交易产生纠纷时，来保证交易双方的权益。";
								}else {
									title="对方未缴纳保证金，建议要求对方通过平台支付来保证自己的权益。";
								}
								Utils.MySimpleDialog.SimpleDialog4(v, NeedDetailActivity.this, "报名", title, new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Platform payment signs up with tags 1 and pay_now 1.
										baomingAction(1, 1, 1);
										Utils.MySimpleDialog.cancleDialog(4,true);
									}
								}, new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Offline payment signs up with tags 1 and pay_now 0.
										baomingAction(1, 1, 0);
										Utils.MySimpleDialog.cancleDialog(4,true);
									}
								}, new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Utils.MySimpleDialog.cancleDialog(4,true);
									}
								}, "平台支付","线下支付","取消");
								
								
								
								break;
							default:
								break;
							}
							break;
						case 2:
							Utils.MyToast(NeedDetailActivity.this, "活动已完成");
							break;
						case 3:
							Utils.MyToast(NeedDetailActivity.this, "活动已取消");
							break;
						default:
							break;
						}
					} else if (isHost) {
						// The poster gets a toast while nobody has signed up; otherwise the
						// registrant screen opens with the posting id, its state and the planned
						// head count.
						if (baomingNum == 0) {
							Utils.MyToast(NeedDetailActivity.this, "暂无人报名");
						} else {
							Intent intent = new Intent(NeedDetailActivity.this,
									NeedDetail_MoreActivity.class);
							intent.putExtra("marketid", market_id);
							intent.putExtra("marketstate", actionState);
							intent.putExtra("needMan", needMan);
							startActivity(intent);
						}

					}

				}
			}
		});

		// Message button; a visitor gets an input dialog, and a tap by the poster does nothing.
		liuyanImageView.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				// 如果没有登录 弹回登录界面
				if (Utils.USERID == 0) {
					Utils.isLogin(v, NeedDetailActivity.this);
				} else {
					if (isHost) {

					} else {
						Utils.EditSimpleDialog.SimpleDialog1(v, NeedDetailActivity.this, "留言", "请输入留言(不超过300字)",
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Reads the text from the input field that the shared dialog
									// exposes statically.
									String msgText = Utils.EditSimpleDialog.messageText1.getText().toString().trim();
									
									if (msgText!=null&&!msgText.equals("")) {
										// Timestamp is taken at send time in local form, e.g. 5
										// March at 14:07 becomes "03月05日 14:07".
										Date now = Calendar.getInstance().getTime();
										SimpleDateFormat bar = new SimpleDateFormat(
												"MM月dd日 HH:mm");
										msgTime = bar.format(now);
										msgContent = msgText;
										// Removes every space, not only the outer ones, so "a b"
										// is sent as "ab".
										msgContent=msgContent.replaceAll(" ", "");
										// Posted under action id 4; on success the row is added
										// locally instead of reloading.
										ActionPost liuyanPost = new ActionPost(
												4,
												Utils.MoJieServletClass.marketMsg);
										liuyanPost.setString("user_id", Utils.USERID+"");
										liuyanPost.setString("market_id", market_id
												+ "");
										liuyanPost.setString("message", msgContent);
										liuyanPost.setOnActionListener(NeedDetailActivity.this);
										liuyanPost.startAction();
										Utils.EditSimpleDialog.cancleDialog(1,true);
									}else {
										Utils.MyToast(NeedDetailActivity.this,"你输入的内容为空");
										Utils.EditSimpleDialog.cancleDialog(1,false);
									}
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Utils.EditSimpleDialog.cancleDialog(1,true);
								}
							}, "确定", "取消",-1,250,3,300);
					}
				}
			}
		});

		// Registrant-list link, visible only to the poster; any other viewer gets a toast.
		yibaomingMoreTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isHost) {
					if (baomingNum == 0) {
						Utils.MyToast(NeedDetailActivity.this, "暂无人报名");
					} else {
						Intent intent = new Intent(NeedDetailActivity.this,
								NeedDetail_MoreActivity.class);
						intent.putExtra("marketid", market_id);
						intent.putExtra("marketstate", actionState);
						intent.putExtra("needMan", needMan);
						startActivity(intent);
					}

				} else {
					Utils.MyToast(NeedDetailActivity.this, "只有发布者可以查看更多!");
				}

			}
		});

		msgListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Work is posted to run 100 ms later on the main thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Pull-down restarts paging and refetches the whole detail, whose messages
						// replace the list.
						moreFlag=true;
						page_index = 1;
						PoseRequest(0);
						// The refresh header closes as soon as the request is sent; the progress
						// dialog covers the wait.
						msgListView.onRefreshComplete();
					}
				}, 100);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// With moreFlag false, pull-up only closes the footer and sends nothing.
						if (moreFlag) {
							// The page number increments before the request, so the first pull-up
							// asks for page 2.
							page_index++;
							if (dialog != null) {
								dialog.setMessage("正在加载数据...");
								dialog.show();
							}
							ActionGet post = new ActionGet(3,
									Utils.MoJieServletClass.flashMarketMsgServlet);
							post.setString("page_index", page_index + "");
							post.setString("page_size", page_size + "");
							post.setString("market_id", market_id + "");
							post.setOnActionListener(NeedDetailActivity.this);
							post.startAction();
							msgListView.onRefreshComplete();
						}else {
							msgListView.onRefreshComplete();
						}
					}
				}, 100);

			}
		});
	}

	/**
	 * 报名或取消报名
	 * @param actionid
	 * @param tags
	 * @param pay_now
	 */
	private void baomingAction(int actionid,int tags,int pay_now) {
		// Sends action id 1 to baoMyServlet; the call sites pass tags 1 to sign up and 0 to
		// withdraw, and pay_now 1 for platform payment or 0 for offline. MyBaomingAsy handles the
		// reply.
		ActionGet cancelPost = new ActionGet(actionid,
				Utils.MoJieServletClass.baoMyServlet);
		cancelPost.setString("user_id", Utils.USERID + "");
		cancelPost.setString("market_id", market_id + "");
		cancelPost.setString("tags", tags+"");
		cancelPost.setString("pay_now", pay_now+"");
		cancelPost.setOnActionListener(NeedDetailActivity.this);
		cancelPost.startAction();
	}

	/**
	 * 显示私聊按钮
	 * 
	 * @param flag
	 */
	private void changeguanzhuIcon(int flag) {
		// Makes the chat button visible with the chat image.
		guanzhuImageView.setVisibility(View.VISIBLE);
		guanzhuImageView.setImageResource(R.drawable.siliaobtn);
	}

	/**
	 * 按钮显示图片
	 * 
	 * @param status
	 */
	private void changebaomingIcon(int status) {
		// Besides the image, this rewrites baomingFlag into the next tap's action: with cancel
		// true, status 0 (not signed up) gives baomingFlag 1 and baoming_1, and status 1 gives
		// baomingFlag 0 and baoming_2.
		baomingImageView.setVisibility(View.VISIBLE);
		if (!isHost) {// 我不是发布者
			switch (actionState) {
			case 0:

				break;
			case 1:
				// Without the right to cancel, the flag becomes 0 and the withdraw image is shown
				// whatever the status, so a tap reaches the "already paid" toast.
				if (cancel) {
					baomingImageView.setClickable(true);
					if (status == 0) {
						baomingFlag=1;
						baomingImageView.setImageResource(R.drawable.baoming_1);
					} else if (status == 1) {
						baomingFlag=0;
						baomingImageView.setImageResource(R.drawable.baoming_2);
					}
				}else {
					baomingFlag=0;
					baomingImageView.setImageResource(R.drawable.quxiaobaoming);
				}

				break;
			case 2:
				// Completed or cancelled posting: taps are disabled and the image only reflects
				// whether the viewer had signed up.
				baomingImageView.setClickable(false);
				if (status == 0) {
					baomingImageView.setImageResource(R.drawable.baoming_0);
				} else if (status == 1) {
					baomingImageView.setImageResource(R.drawable.quxiaobaoming);
				}
				break;

			case 3:
				baomingImageView.setClickable(false);
				if (status == 0) {
					baomingImageView.setImageResource(R.drawable.baoming_0);
				} else if (status == 1) {
					baomingImageView.setImageResource(R.drawable.quxiaobaoming);
				}
				break;
			default:
				break;
			}

		} else if (isHost) {
			// The poster always gets a clickable button with the selected-registrant image.
			baomingImageView.setClickable(true);
			baomingImageView.setImageResource(R.drawable.luyong_selected);
		}
	}
	/**
	 * 改变保证金状态
	 */
	private void changebaozhengjinText(boolean baozhengjinFlag){
		// Deposit badge shows baozhengjin_1 when the poster has paid and baozhengjin_2 when not.
		baozhengjinTextView.setVisibility(View.VISIBLE);
		if (!baozhengjinFlag) {
			baozhengjinTextView.setImageResource(R.drawable.baozhengjin_2);
		}else if (baozhengjinFlag) {
			baozhengjinTextView.setImageResource(R.drawable.baozhengjin_1);
		}
	}

	/**
	 * Looks up bottom-bar views in the activity layout and the posting fields in a separately
	 * inflated header, then attaches that header to the message list.
	 */
	private void findView() {

		empty = (TextView) findViewById(R.id.empty_conversation_liuyan);
		menuTotle = (FrameLayout) findViewById(R.id.needdetail_menuTotle);
		menu1Layout = (LinearLayout) findViewById(R.id.needdetail_menu1);
		quxiaoImageView = (ImageView) findViewById(R.id.needdetail_quxiaohuodongImageView);
		netImageView = (ImageView) findViewById(R.id.noNet);
		baomingImageView = (ImageView) findViewById(R.id.needdetail_baomingImageView);
		liuyanImageView = (ImageView) findViewById(R.id.needdetail_liuyanImageView);

		title_layout = (LinearLayout) findViewById(R.id.needdetail_title);
		// Title bar is sized from Utils.TITLE_WIDTH and Utils.TITLE_HEIGHT.
		LayoutParams title_params = new LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT);
		title_layout.setLayoutParams(title_params);
		msgListView = (PullToRefreshListView) findViewById(R.id.needdetail_pulltorefreshView);
		backImageView = (LinearLayout) findViewById(R.id.needdetail_back);
		shareImageView = (LinearLayout) findViewById(R.id.needdetail_share);
		// Share button is kept invisible; its listener is still attached in setListener.
		shareImageView.setVisibility(View.INVISIBLE);
		// Inflated without a parent, so header views are found through view, not through the
		// activity.
		view = LayoutInflater.from(this).inflate(R.layout.needdetail_headview,
				null);
		sexTextView = (TextView) view.findViewById(R.id.needdetail_sex1);
		title_TextView = (TextView) view
				.findViewById(R.id.needdetail_titleText);
		timeTextView = (TextView) view.findViewById(R.id.needdetail_time);
		budgetTextView1 = (TextView) view.findViewById(R.id.needdetail_budget1);
		budgetTextView2 = (TextView) view.findViewById(R.id.needdetail_budget2);
		perNumTextView = (TextView) view.findViewById(R.id.needdetail_personNum);
		typeTextView = (TextView) view.findViewById(R.id.needdetail_type);
		addressTextView = (TextView) view.findViewById(R.id.needdetail_address);
		recyclerView_layout = (LinearLayout) view
				.findViewById(R.id.needdetail_recyclerView_layout);
		headImage = (RoundAngleImageView) view
				.findViewById(R.id.needdetail_headimage);

		remarkOpean = (ImageView) view.findViewById(R.id.needdetail_remarkOpean);
		needdetail_Recycler = (RecyclerView) view
				.findViewById(R.id.needdetail_recyclerView);
		remark_TextView = (TextView) view.findViewById(R.id.needdetail_remark);
		guanzhuImageView = (ImageView) view
				.findViewById(R.id.needdetail_headguanzhu);
		baozhengjinTextView = (ImageView) view
				.findViewById(R.id.needdetail_headbaozhangjin);
		yibaomingMoreTextView = (TextView) view
				.findViewById(R.id.needdetail_yibaomingmore);
		yibaomingNum = (TextView) view
				.findViewById(R.id.needdetail_yibaomingNum);

		// Passing false for isSelectable keeps taps on the header from counting as list item
		// clicks.
		msgListView.getRefreshableView().addHeaderView(view, null, false);
		msgListView.getRefreshableView().setDividerHeight(0);
	}

	/**
	 * 刷新样式
	 */
	private void setRefreshType() {
		// BOTH enables pull-down and pull-up; the (true, false) proxy labels the top header and
		// (false, true) labels the bottom footer.
		msgListView.setMode(Mode.BOTH);
		msgListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新...");
		msgListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放以刷新");
		msgListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");

		msgListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载...");
		msgListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放以加载");
		msgListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
	}

	/**
	 * Every result first closes the spinner, then is routed by the action id that the request was
	 * built with.
	 */
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
		switch (actionId) {
		case 0:
			// Detail JSON is parsed off the main thread by MyAsy.
			new MyAsy().execute(ret.getObject().toString());
			break;

		case 1:
			// Sign-up or withdrawal reply goes to MyBaomingAsy.
			new MyBaomingAsy().execute(ret.getObject().toString());
			break;

		case 3:// 活动留言 上拉加载更多
			new MyMsgAsy().execute(ret.getObject().toString());
			break;
		case 4:// 活动留言
			// Parsed inline: status 1 appends a row built from the saved msgContent, msgTime and
			// the current user's global profile values, while status 0 shows the server's msg
			// text.
			JSONObject liuyanJso = JSONObject.parseObject(ret.getObject()
					.toString());
			int state = liuyanJso.getIntValue("status");
			if (state == 1) {
				MarketMsg msg = new MarketMsg();
				msg.setHeadUrl(Utils.USERHEADURL);
				msg.setUserId(Utils.USERID);
				msg.setMarketId(market_id);
				msg.setNickName(Utils.NICK_NAME);
				msg.setState(0);
				msg.setMsgTime(msgTime);
				msg.setMsgContent(msgContent);
				msg.setVip(Utils.Vip);
				msgAdapter.addDatas(msg);
				msgAdapter.notifyDataSetChanged();
				Utils.MyToast(NeedDetailActivity.this, "留言成功");
			} else if (state == 0) {
				Utils.MyToast(NeedDetailActivity.this, liuyanJso.getString("msg"));
			}
			break;
			
		// On status 1, after 100 ms the static flag fields of the find-page fragments are set to
		// true and the screen closes; other statuses do nothing.
		case 5:
			JSONObject object = JSONObject.parseObject(ret.getObject()
					.toString());
			int status = object.getIntValue("status");
			if (status == 1) {
				
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						MainFragment_FIND2.flag=true;
						FindFragment_Huodong1.flag=true;
						FindFragment_Huodong2.flag=true;
						FindFragment_Yaoyue1.flag=true;
						FindFragment_Yaoyue2.flag=true;
						finish();
					}
				},100);
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only a failed detail load reports its HTTP status; failures of other actions just close the
	 * spinner.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
		switch (actionId) {
		case 0:
			Utils.MyToast(NeedDetailActivity.this, "HttpStatus" + httpStatus);
			break;

		default:
			break;
		}
	}

	/**
	 * Any exception, whatever the action, closes the spinner and shows a network-error toast.
	 */
	@Override
	public void onActionException(int actionId, String exception) {
		if (dialog!=null&&dialog.isShowing()) {
			dialog.dismiss();
		}
		Utils.MyToast(NeedDetailActivity.this, "网络异常");
	}

	/**
	 * Parses the detail on a background thread and applies it in onPostExecute; a null parse
	 * result leaves the screen unchanged.
	 */
	public class MyAsy extends AsyncTask<String, Integer, MarketDetail> {

		@Override
		protected MarketDetail doInBackground(String... params) {
			String type = params[0];
			MarketDetail marketDetail = ParseHelper
					.parJsonMarketDetail(type);
			
			return marketDetail;
		}

		@Override
		protected void onPostExecute(MarketDetail result1) {
			if (result1 != null) {
				DownLoad.downLoadPhoto(NeedDetailActivity.this, result1
						.getMarketVo().getHeadUrl(), headImage);
				// Poster id, state and cancel right are stored before changebaomingIcon runs,
				// because that method reads isHost, actionState and cancel.
				atted_id = result1.getMarketVo().getMarket().getUserId();
				actionState = result1.getMarketVo().getMarket().getState();
				guanzhuFlag = result1.getMarketVo().getIsAtten();
				needMan=result1.getMarketVo().getMarket().getPlanMan();
				hostHeadUrl=result1.getMarketVo().getHeadUrl();
				hostName=result1.getMarketVo().getNickName();
				hostPhone=result1.getMarketVo().getPhone();
				cancel=result1.getMarketVo().isCanCancel();
				bond=result1.getMarketVo().getBond();
				baozhengjinFlag=result1.getMarketVo().isIsbond();
				changebaozhengjinText(baozhengjinFlag);
				// The viewer counts as poster when the posting's user id equals the logged-in
				// Utils.USERID.
				if (atted_id == Utils.USERID) {
					isHost = true;
					yibaomingMoreTextView.setVisibility(View.VISIBLE);
					menuTotle.setVisibility(View.GONE);
					guanzhuImageView.setVisibility(View.INVISIBLE);
				} else {
					isHost = false;
					liuyanImageView.setImageResource(R.drawable.liuyan_2);
					yibaomingMoreTextView.setVisibility(View.GONE);
					menu1Layout.setVisibility(View.VISIBLE);
					changeguanzhuIcon(1);
				}

				// 改变报名状态及图标
				if (result1.getMarketVo().getIsBaoMy()==0) {
					// getIsBaoMy of 0 passes status 0 (not signed up), which changebaomingIcon
					// converts into the next action.
					baomingFlag=0;
					changebaomingIcon(baomingFlag);
				}else {
					baomingFlag=1;
					changebaomingIcon(baomingFlag);
				}

				sexTextView.setText(result1.getMarketVo().getMarket()
						.getNeedGender());
				title_TextView.setText(result1.getMarketVo().getMarket()
						.getTitle());
				timeTextView.setText(result1.getMarketVo().getMarket()
						.getActDate());
				budgetTextView1.setText(result1.getMarketVo().getMarket()
						.getPreFees() + "元");
				budgetTextView2.setText(result1.getMarketVo().getMarket()
						.getTotalTime()
						+ result1.getMarketVo().getMarket().getUnit());
				typeTextView.setText(result1.getMarketVo().getShootType());
				perNumTextView.setText(result1.getMarketVo().getMarket()
						.getPlanMan()
						+ "人");

				// Text after the first "省" is shown, e.g. "广东省深圳市" displays "深圳市"; an address
				// without it is shown whole.
				String address = result1.getMarketVo().getMarket().getAddress();
				String[] split = address.toString().split("省");
				if (split.length==1) {
					addressTextView.setText(split[0]);
				}else {
					addressTextView.setText(split[1]);
				}
				
				remark_TextView.setText(result1.getMarketVo().getMarket()
						.getRemarks());
				// Clamps the remark to three lines; the line count then decides whether the expand
				// arrow appears.
				remark_TextView.setMaxLines(3);
				if (remark_TextView.getLineCount()<=3) {
					remarkOpean.setVisibility(View.GONE);
				}else {
					remarkOpean.setVisibility(View.VISIBLE);
				}
				// The registrant count is later adjusted locally by MyAddImgAsy and MyDelImgAsy
				// without refetching.
				baomingNum = result1.getMarketVo().getBaomyNums();
				yibaomingNum.setText(baomingNum + "");

				if (result1.getMarketVo().getBaomyNums() == 0) {
					recyclerView_layout.setVisibility(View.GONE);
				} else {
					recyclerView_layout.setVisibility(View.VISIBLE);
				}
				// A missing or empty message list clears the adapter, so an older page does not
				// linger after a reload.
				if (result1.getMarketVo().getMarketMsgs() == null
						|| result1.getMarketVo().getMarketMsgs().size() == 0) {
					ArrayList<MarketMsg> msg = null;
					msgAdapter.setDatas(msg);
					msgAdapter.notifyDataSetChanged();
				}
				// Avatars are handed to MyImgAsy, which replaces the row's data.
				if (result1.getMarketVo().getBmInfos() != null) {
					new MyImgAsy().execute(result1.getMarketVo().getBmInfos());
				}
				// Messages go to MyMsgAsy1, which replaces the list and decides moreFlag.
				if (result1.getMarketVo().getMarketMsgs() != null) {
					new MyMsgAsy1().execute(result1.getMarketVo()
							.getMarketMsgs());
				}

				super.onPostExecute(result1);
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * 报名
	 * 
	 */
	public class MyBaomingAsy extends AsyncTask<String, Integer, String> {
		/**
		 * Server msg text kept from doInBackground.
		 */
		String msg;
		/**
		 * Returns the server's msg text for status 1 or 0, and an empty string for any other
		 * status.
		 */
		@Override
		protected String doInBackground(String... params) {
			String type = params[0];
			int status = -2;
			String message = "";
			JSONObject jsonObject = JSONObject.parseObject(type);
			status = jsonObject.getIntValue("status");
			msg = jsonObject.getString("msg");
			if (status == 1) {
				message=msg;
			} else if (status == 0) {
				message=msg;
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			// Reacts only to these exact server messages after trimming; any other text leaves the
			// button and the count unchanged.
			if (result.trim().equals("已取消报名")) {
				baomingFlag = 0;
				changebaomingIcon(baomingFlag);
				// A one-item list carrying the current user's id and head URL identifies the
				// avatar to remove.
				ArrayList<BmInfo> bmInfo = new ArrayList<BmInfo>();
				BmInfo bmInfo2 = new BmInfo();
				bmInfo2.setUserId(Utils.USERID);
				bmInfo2.setHeadUrl(Utils.USERHEADURL);
				bmInfo.add(bmInfo2);
				FindFragment_Huodong1.flag=true;
				FindFragment_Huodong2.flag=true;
				FindFragment_Yaoyue1.flag=true;
				FindFragment_Yaoyue2.flag=true;
				new MyDelImgAsy().execute(bmInfo);
			}else if (result.trim().equals("你已被录用无法取消报名")) {
				Utils.MyToast(NeedDetailActivity.this, "你已被录用无法取消报名");
			}else if (result.trim().equals("已成功报名")) {
				// Flag 1 goes in, and changebaomingIcon turns it into 0, so the next tap offers
				// withdrawal.
				baomingFlag = 1;
				changebaomingIcon(baomingFlag);
				ArrayList<BmInfo> bmInfo = new ArrayList<BmInfo>();
				BmInfo bmInfo2 = new BmInfo();
				bmInfo2.setUserId(Utils.USERID);
				bmInfo2.setHeadUrl(Utils.USERHEADURL);
				bmInfo.add(bmInfo2);
				FindFragment_Huodong1.flag=true;
				FindFragment_Huodong2.flag=true;
				FindFragment_Yaoyue1.flag=true;
				FindFragment_Yaoyue2.flag=true;
				new MyAddImgAsy().execute(bmInfo);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

	}

	/**
	 * 图片
	 * 
	 */
	public class MyImgAsy extends
			AsyncTask<ArrayList<BmInfo>, Integer, ArrayList<BmInfo>> {

		/**
		 * Passes the list through unchanged; onPostExecute replaces the avatar adapter's data when
		 * both are non-null.
		 */
		@Override
		protected ArrayList<BmInfo> doInBackground(
				ArrayList<BmInfo>... params) {
			ArrayList<BmInfo> type = params[0];
			return type;
		}

		@Override
		protected void onPostExecute(ArrayList<BmInfo> result) {
			if (result != null) {
				if (adapter != null) {
					adapter.setBitmaps(result);
					adapter.notifyDataSetChanged();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 报名图片
	 * 
	 */
	public class MyAddImgAsy extends
			AsyncTask<ArrayList<BmInfo>, Integer, ArrayList<BmInfo>> {

		@Override
		protected ArrayList<BmInfo> doInBackground(
				ArrayList<BmInfo>... params) {
			ArrayList<BmInfo> type = params[0];
			return type;
		}

		@Override
		protected void onPostExecute(ArrayList<BmInfo> result) {
			// Shows the avatar row again, since it was hidden while the count was zero.
			if (baomingNum >= 0) {
				recyclerView_layout.setVisibility(View.VISIBLE);
			}
			// The user's avatar is inserted at position 0, at the front of the row.
			adapter.addBitmaps(result.get(0), 0);
			adapter.notifyDataSetChanged();

			// Adds the list size, one here, e.g. 3 registrants become 4.
			baomingNum += result.size();

			yibaomingNum.setText(baomingNum + "");
			Utils.MyToast(NeedDetailActivity.this, "报名成功");
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 删除报名图片
	 * 
	 */
	public class MyDelImgAsy extends
			AsyncTask<ArrayList<BmInfo>, Integer, ArrayList<BmInfo>> {

		@Override
		protected ArrayList<BmInfo> doInBackground(
				ArrayList<BmInfo>... params) {
			ArrayList<BmInfo> type = params[0];
			return type;
		}

		@Override
		protected void onPostExecute(ArrayList<BmInfo> result) {

			// Removes the user's avatar by the BmInfo built in MyBaomingAsy.
			adapter.delBitmaps(result.get(0));
			adapter.notifyDataSetChanged();

			// Subtracts one, e.g. 1 becomes 0, which hides the avatar row.
			baomingNum -= result.size();
			if (baomingNum <= 0) {
				recyclerView_layout.setVisibility(View.GONE);
			}
			yibaomingNum.setText(baomingNum + "");
			Utils.MyToast(NeedDetailActivity.this, "报名取消");
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 留言消息
	 * 
	 */
	public class MyMsgAsy extends AsyncTask<String, Integer, MarketMsgs> {

		/**
		 * Parses a pull-up page; status 1 appends its messages after the existing rows, and status
		 * 0 shows the server's msg text.
		 */
		@Override
		protected MarketMsgs doInBackground(String... params) {
			String type = params[0];
			return ParseHelper.parJsonMarketMsg(type);
		}

		@Override
		protected void onPostExecute(MarketMsgs result) {

			int status = result.getStatus();

			if (status == 1) {
				ArrayList<MarketMsg> marketMsgs = result.getMarketMsgs();
				if (marketMsgs != null) {
					msgAdapter.addDatas(marketMsgs);
					msgAdapter.notifyDataSetChanged();
				}
			} else if (status == 0) {
				Utils.MyToast(NeedDetailActivity.this, result.getMsg());
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * 留言
	 * 
	 */
	public class MyMsgAsy1 extends
			AsyncTask<ArrayList<MarketMsg>, Integer, ArrayList<MarketMsg>> {

		/**
		 * Passes the first message batch through; onPostExecute replaces the adapter's data with
		 * it.
		 */
		@Override
		protected ArrayList<MarketMsg> doInBackground(
				ArrayList<MarketMsg>... params) {
			ArrayList<MarketMsg> marketMsg = params[0];
			return marketMsg;
		}

		@Override
		protected void onPostExecute(ArrayList<MarketMsg> result) {
				// A first batch smaller than five means no further pages, e.g. 3 messages set
				// moreFlag false so pull-up only closes the footer.
				if (result.size()<5) {
					moreFlag=false;
				}
				msgAdapter.setDatas(result);
				msgAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}

}
