/*
 * Binds each Dynamic post to a list row with author badges, text, a one-to-six image grid, praise,
 * comment, view and reward controls, and an embedded comment list built from a fresh
 * Dongtaiquan_CommentListViewAdapter on every bind. Row taps start network actions with this
 * adapter as listener. onActionSuccess and onActionFailed dispatch on the action id: 0 praise, 1
 * comment, 10 delete, 11 view report, 54 and 55 reward. Before sending, handlers store their row
 * in shared fields such as pariseIndex, msgIndex and dashangPosition, and the callbacks read those
 * fields to update the model and rebind.
 */
package adapters;

import activitys.DynamicDashangList;
import activitys.ImageDetailActivity;
import activitys.PageViewGridActivity;
import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_PayActivity;

import adapters.Dongtaiquan_CommentListViewAdapter.ChangeCommentNum;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.ralvevex.mojie.PersonalDynamicAtivity;

import fragments.Fragment_AroundDongtai;
import fragments.Fragment_FriendDongtai;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import models.Dynamic;
import models.ShareMsg;

import my.test.models_app.R;

import myviews.DoubleTextWatcher;
import myviews.MyMsgListView;
import myviews.RoundAngleImageView;
import myviews.RoundImageView;

import tools.DownLoad;
import tools.MD5Util;
import tools.Utils;

/**
 * Implements OnClickListener for an image-id dispatcher and OnActionListener so every request
 * started from any row reports back to this one instance. The callbacks therefore cannot tell rows
 * apart except through the index fields below.
 */
public class FindDongtai_refreshAdapter extends BaseAdapter implements OnClickListener ,OnActionListener{
	/**
	 * Host activity used for inflating, dialogs and starting activities, and finished outright
	 * when finishFlag is 1.
	 */
	FragmentActivity context;
	/**
	 * Backing list of posts; may be null until set, which getCount reports as 0. Rows index into
	 * it by position, and the praise, comment and reward callbacks change its elements in place.
	 */
	ArrayList<Dynamic> daArrayList;
	LayoutInflater inflater;
	/**
	 * Replaced with a new comment adapter on every getView call, so after binding it refers to the
	 * comment adapter of the most recently bound row, not of any particular row.
	 */
	private Dongtaiquan_CommentListViewAdapter listAdapter;
	int adapterType;
	/**
	 * Set by getView only for rows that have images, so it holds the last such row bound; the
	 * adapter-level onClick(View) reads it to pick whose pictures to open.
	 */
	int position;
	/**
	 * Text of the most recent comment submitted, with spaces removed; the action 1 callback copies
	 * it into the locally inserted ShareMsg.
	 */
	String msgContent;//发送的评论
	/**
	 * Width in pixels available to the image grid: screen width minus 80dp minus 35px, fixed at
	 * construction. Example: a 1080px screen with Dp2Px(80) returning 240 gives 805.
	 */
	int width;
	/**
	 * Gaps between grid cells; dpToPx6 is exactly twice dpToPx3, e.g. 9 and 18 when Dp2Px(3)
	 * returns 9.
	 */
	int dpToPx3,dpToPx6;
	/**
	 * Spinner shown while a reward request (54 or 55) is pending; closed by the reward callbacks
	 * and by onActionFailed.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Reward amount dialog, held in a field so the reward callbacks can close it once the server
	 * confirms; only the latest dialog opened is referenced.
	 */
	private AlertDialog dialog;
	/**
	 * Rows of the pending praise and comment requests, -1 before any request; onActionFailed
	 * checks the praise index against getCount before using it.
	 */
	int pariseIndex=-1,msgIndex=-1;
	/**
	 * Icon of the row whose praise was last toggled, handed back to changeAttsColor to undo the
	 * optimistic change when the request fails.
	 */
	ImageView pariseImageView;
	ListView commentListView;
	/**
	 * Host mode from the constructor: 1 makes author taps and deletions finish the activity; 2 and
	 * 3 set a refresh flag on Fragment_FriendDongtai or Fragment_AroundDongtai after praise,
	 * comment or delete.
	 */
	int finishFlag;
	/**
	 * Row of the reward dialog last opened; the 54 and 55 callbacks raise that post's reward
	 * count.
	 */
	int dashangPosition;
	/**
	 * Leaves context, inflater, width and the progress dialog unset; getView and the reward flow
	 * need the other constructor.
	 */
	public FindDongtai_refreshAdapter() {
	}
	
	/**
	 * The list is kept by reference, so the add methods below also change the caller's list.
	 */
	public FindDongtai_refreshAdapter(FragmentActivity context,
			ArrayList<Dynamic> dArrayList,int finish) {
		super();
		finishFlag=finish;
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		this.daArrayList = dArrayList;
		width=Utils.SCREEN_WIDTH-Utils.Dp2Px(context, 80)-35;
		dpToPx3 = Utils.Dp2Px(context, 3);
		dpToPx6 = 2*dpToPx3;
		// One spinner is built here and reused for every reward request; touching outside it does
		// not dismiss it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在提交申请，请稍后...");
	}
	
	public FragmentActivity getContext() {
		return context;
	}

	public void setContext(FragmentActivity context) {
		this.context = context;
	}

	public Dongtaiquan_CommentListViewAdapter getListAdapter() {
		return listAdapter;
	}

	public void setListAdapter(Dongtaiquan_CommentListViewAdapter listAdapter) {
		this.listAdapter = listAdapter;
	}

	public ArrayList<Dynamic> getDaArrayList() {
		return daArrayList;
	}

	/**
	 * Ignores null so the adapter keeps its current list; the new list is used by reference and no
	 * notifyDataSetChanged is issued here.
	 */
	public void setDaArrayList(ArrayList<Dynamic> dArrayList) {
		if (dArrayList!=null) {
			this.daArrayList=dArrayList;
		}
	}

	/**
	 * Appends to the end, creating the list first when none exists; the caller must refresh the
	 * view.
	 */
	public void addDaArrayList(ArrayList<Dynamic> dArrayList) {
		if (this.daArrayList==null) {
			this.daArrayList = new ArrayList<Dynamic>();
			this.daArrayList.addAll(dArrayList);
		}else {
			this.daArrayList.addAll(dArrayList);
		}
	}
	/**
	 * Inserts the whole batch at the front, ahead of existing posts; the position argument is not
	 * read. For a null list the batch simply becomes the content.
	 */
	public void addDaArrayList(ArrayList<Dynamic> dArrayList,int position) {
		if (this.daArrayList==null) {
			this.daArrayList = new ArrayList<Dynamic>();
			this.daArrayList.addAll(dArrayList);
		}else {
			this.daArrayList.addAll(0, dArrayList);
		}
	}
	
	/**
	 * Inserts one post at position, which ArrayList.add requires to lie between 0 and the current
	 * size; on a newly created list only 0 is accepted.
	 */
	public void addDaArrayList(Dynamic dArrayList,int position) {
		if (this.daArrayList==null) {
			this.daArrayList = new ArrayList<Dynamic>();
			this.daArrayList.add(position,dArrayList);
		}else {
			this.daArrayList.add(position,dArrayList);
		}
	}
	/**
	 * Puts a reply at the front of that post's reply list; both the post list and its reply list
	 * must already exist.
	 */
	public void addDaArrayList(ShareMsg dArrayList,int position) {
		this.daArrayList.get(position).getSharereply().add(0, dArrayList);
	}
	
	
	public int getFinishFlag() {
		return finishFlag;
	}

	public void setFinishFlag(int finishFlag) {
		this.finishFlag = finishFlag;
	}

	@Override
	public int getCount() {
		// A null list counts as empty so the ListView draws nothing instead of failing.
		return daArrayList==null?0:daArrayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return daArrayList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift when posts are inserted or removed.
		return arg0;
	}

	
	/**
	 * Binds one post: builds its comment adapter, reuses or creates the holder, sets badges and
	 * counts, installs listeners that capture this position and post, and fills the image grid.
	 * Every listener is set again on each bind, so a recycled view always acts on the post it
	 * currently shows.
	 */
	@SuppressLint("WrongCall")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Dynamic myDongtaiquan=daArrayList.get(position);
		// The comment adapter is rebuilt from the post's reply list on each bind, so a reply added
		// to that list appears on the next rebind.
		listAdapter=new Dongtaiquan_CommentListViewAdapter(myDongtaiquan.getSharereply(),
				context,myDongtaiquan.getAttenedId(),myDongtaiquan.getShareId(),finishFlag);
		listAdapter.setAttendId(myDongtaiquan.getAttenedId());
		//position中的行号渲染item
		Myholder hold;
		// Child views are looked up only when no recycled view is offered; recycled rows carry
		// their Myholder in the tag.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.finddongtaiquan_item,parent,false);
			hold=new Myholder();
			hold.moteType=(ImageView) convertView.findViewById(R.id.dongtaiquan_typeicon);
			hold.vipIcon=(ImageView) convertView.findViewById(R.id.dongtaiquan_vipicon);
			hold.city=(TextView) convertView.findViewById(R.id.dongtaiquan_city);
			hold.dashangImageView=(ImageView) convertView.findViewById(R.id.dongtaiquan_dashang);
			hold.commentListView=(MyMsgListView) convertView.findViewById(R.id.dongtaiquan_commentListView);
			hold.dashang=(TextView) convertView.findViewById(R.id.dongtaiquan_dashangText);
			hold.delete=(TextView) convertView.findViewById(R.id.dongtaiquan_delete);
			hold.attrNum=(TextView) convertView.findViewById(R.id.dongtaiquan_attsTextView);
			hold.layout=(LinearLayout) convertView.findViewById(R.id.finddongtaiquan_itemlayout);
			hold.imagelayout=(RelativeLayout) convertView.findViewById(R.id.dongtaiquan_imagelayout);
			hold.imageView=(RoundAngleImageView) convertView.findViewById(R.id.dongtaiquan_image);
			hold.attsImageView=(ImageView) convertView.findViewById(R.id.dongtaiquan_atts);
			hold.commentImageView=(ImageView) convertView.findViewById(R.id.dongtaiquan_comment);
			hold.name=(TextView) convertView.findViewById(R.id.dongtaiquan_name);
			hold.time=(TextView) convertView.findViewById(R.id.dongtaiquan_time);
			hold.contextLayout=(LinearLayout) convertView.findViewById(R.id.dongtaiquan_contentLayout);
			hold.content=(TextView) convertView.findViewById(R.id.dongtaiquan_content);
			hold.comment_Num=(TextView) convertView.findViewById(R.id.dongtaiquan_commentTextView);
			hold.recyclerView=(LinearLayout) convertView.findViewById(R.id.dongtaiquan_recycler);
			hold.hotImageView=(ImageView) convertView.findViewById(R.id.dongtaiquan_liulan);
			hold.hot_Num=(TextView) convertView.findViewById(R.id.dongtaiquan_liulanTextView);
			convertView.setTag(hold);
		}else {
			hold=(Myholder) convertView.getTag();
		}
		// Types 1 to 4 pick a badge; any other value leaves whatever drawable the recycled row
		// already shows.
		switch (myDongtaiquan.getUserType()) {
		case 1:
			hold.moteType.setImageResource(R.drawable.iocnm);
			break;
		case 2:
			hold.moteType.setImageResource(R.drawable.sys);
			break;
		case 3:
			hold.moteType.setImageResource(R.drawable.hzs);
			break;
		case 4:
			hold.moteType.setImageResource(R.drawable.huiy);
			break;
		default:
			break;
		}
		// VIP level 2 gets its own badge and name color, any other positive level the second badge
		// with red, and zero or below hides the badge.
		if (myDongtaiquan.getVip()==2) {
			hold.vipIcon.setImageResource(R.drawable.vip2icon);
			hold.vipIcon.setVisibility(View.VISIBLE);
			hold.name.setTextColor(context.getResources().getColor(R.color.vip2Color));
		}else if(myDongtaiquan.getVip()>0){
			hold.vipIcon.setImageResource(R.drawable.iocnv);
			hold.vipIcon.setVisibility(View.VISIBLE);
			hold.name.setTextColor(context.getResources().getColor(R.color.redf00));
		}else {
			hold.name.setTextColor(context.getResources().getColor(R.color.dongtaiquancolor));
			hold.vipIcon.setVisibility(View.GONE);
		}
		// A null city and the value 全国 both leave the label blank.
		if (myDongtaiquan.getCity()==null) {
			hold.city.setText("");
		}else if (myDongtaiquan.getCity().equals("全国")) {
			hold.city.setText("");
		}else {
			hold.city.setText(myDongtaiquan.getCity());
		}
		// The view-count icon looks active only for VIP viewers (Utils.Vip above 0) or the post's
		// owner; the click handler below applies the same test.
		if (Utils.Vip<=0&&myDongtaiquan.getAttenedId()!=Utils.USERID) {
			hold.hotImageView.setImageResource(R.drawable.liulanliang_unselected);
		}else {
			hold.hotImageView.setImageResource(R.drawable.liulanliang_selected);
		}
		hold.dashang.setText(myDongtaiquan.getRewardNum()+"");
		// Three outcomes: a logged-out user (USERID 0) goes through Utils.isLogin, the post's
		// owner opens the list of rewards for this post, and anyone else gets the reward amount
		// dialog.
		hold.dashangImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Utils.USERID==0) {
					Utils.isLogin(arg0, context);
				}else if (myDongtaiquan.getAttenedId()==Utils.USERID) {
					Intent pageView = new Intent(context,DynamicDashangList.class);
					pageView.putExtra("dynamic_id", myDongtaiquan.getShareId());
					context.startActivity(pageView);
				}else {
					// Recorded before any request so the reward callbacks know whose count to
					// raise.
					dashangPosition=position;
					View view=LayoutInflater.from(context).inflate(R.layout.dashang_dialogui,null);
					RoundImageView head=(RoundImageView) view.findViewById(R.id.dashang_headView);
					final EditText money=(EditText) view.findViewById(R.id.dashang_money);
					final ImageView back=(ImageView) view.findViewById(R.id.dashangdismiss);
					final ImageView commit=(ImageView) view.findViewById(R.id.dashangcommit);
					ImageView random=(ImageView) view.findViewById(R.id.randomNum);
					money.addTextChangedListener(new DoubleTextWatcher(money));
					// Prefills a random amount: Math.random() r in [0,1) gives (r+0.01)/1.01 in
					// about [0.0099,1), rounded to two decimals and parsed back, so the result is
					// 0.01 to 1.0. Example: r=0.5 gives 0.50495, then "00.50", then 0.5. That
					// range always lands in the password-free branch of the commit handler.
					final double format = Double.parseDouble(new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US)).format((Math.random()*1.00+0.01)/1.01));
					money.setText(format+"");
					// Puts the cursor after the prefilled text.
					money.setSelection((format+"").length());
					DownLoad.downLoadPhoto(context, myDongtaiquan.getHeadUrl(), head);
					dialog = new AlertDialog.Builder(context).create();
					// The dialog is shown first and its window content replaced afterwards;
					// clearing these two window flags lets the EditText in that custom view take
					// focus and bring up the soft keyboard.
					dialog.show();
					dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setContentView(view);
					// Dialog width is four fifths of the screen, e.g. 864px on a 1080px screen.
					dialog.getWindow().setLayout(Utils.SCREEN_WIDTH*4/5,LayoutParams.WRAP_CONTENT);
					back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (dialog!=null&&dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					commit.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Checks the amount in order: empty, not above 0, (0,1] sent at once
							// as action 54 without a password, above 200 rejected, and (1,200]
							// asks for a pay password before action 55. Example: 0.8 goes straight
							// to 54, 5 prompts for a password, 250 is refused.
							final String trim = money.getText().toString().trim();
							if (trim.equals("")) {
								Utils.MyToast(context, "打赏不能为空");
							}else {
								double mp = Double.parseDouble(trim);
								if (mp<=0) {
									Utils.MyToast(context, "打赏不能为0元");
								}else if (mp>0&&mp<=1) {
									// For small amounts the reward dialog stays open; only the 54
									// success callback closes it.
									progressDialog.show();
									HashMap<String, String> paramz=new HashMap<String, String>();
									paramz.put("user_id", Utils.USERID+"");
									// sign is derived from the user id by Utils.sign1; the same
									// pair goes out with both reward actions.
									paramz.put("sign", Utils.sign1(Utils.USERID+""));
									paramz.put("money", trim);
									paramz.put("dynamic_id", myDongtaiquan.getShareId()+"");
									paramz.put("rewarded_id", myDongtaiquan.getAttenedId()+"");
									ActionHelper.request(1, 54, "RewardServlet", paramz, FindDongtai_refreshAdapter.this);
								}else if (mp>200) {
									Utils.MyToast(context, "打赏不大于200元");
								}else {
									Utils.EditSimpleDialog.SimpleDialog1(arg0,context, "支付", "请输入支付密码", new OnClickListener() {
										@Override
										public void onClick(View v) {
											// An empty password keeps the password dialog open
											// (cancleDialog with false) and shows a toast.
											String trim2 = Utils.EditSimpleDialog.messageText1.getText().toString().trim();
											if (trim2.equals("")) {
												Utils.MyToast(context, "请输入支付密码");
												Utils.EditSimpleDialog.cancleDialog(1, false);
											}else {
												// A non-empty password closes both dialogs before
												// the request, so the dismissal in the 55 success
												// callback finds nothing still showing.
												Utils.EditSimpleDialog.cancleDialog(1, true);
												if (dialog!=null&&dialog.isShowing()) {
													dialog.dismiss();
												}
												progressDialog.show();
												HashMap<String, String> paramz=new HashMap<String, String>();
												paramz.put("user_id", Utils.USERID+"");
												paramz.put("sign", Utils.sign1(Utils.USERID+""));
												paramz.put("money", trim);
												paramz.put("rewarded_id", myDongtaiquan.getAttenedId()+"");
												paramz.put("dynamic_id", myDongtaiquan.getShareId()+"");
												// The password travels as MD5Util.MD5 of the entered
												// text.
												paramz.put("pay_pwd", MD5Util.MD5(trim2));
												ActionHelper.request(1, 55, "RewardServlet", paramz, FindDongtai_refreshAdapter.this);
											}
										}
									}, new OnClickListener() {
										@Override
										public void onClick(View v) {
											Utils.EditSimpleDialog.cancleDialog(1, true);
										}
									}, "确定", "取消",  Utils.SCREEN_WIDTH*4/5, 100, 1, 6);
								}
							}
						}
					});
					// Rerolls the prefilled amount with the same 0.01 to 1.0 formula.
					random.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							double format = Double.parseDouble(new DecimalFormat("00.00", new DecimalFormatSymbols(Locale.US)).format((Math.random()*1.00+0.01)/1.01));
							money.setText(format+"");
							money.setSelection((format+"").length());
						}
					});
				}
			}
		});
		// Only the post's owner sees the delete control.
		if (myDongtaiquan.getAttenedId()==Utils.USERID) {
			hold.delete.setVisibility(View.VISIBLE);
		}else {
			hold.delete.setVisibility(View.GONE);
		}
		hold.commentListView.setDividerHeight(0);
		// Avatar container is a square one seventh of the screen width, e.g. 154px on a 1080px
		// screen.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH/7,Utils.SCREEN_WIDTH/7);
		hold.imagelayout.setLayoutParams(params);
		// Opens the viewer grid for this post under the same VIP-or-owner rule that chose the
		// icon; everyone else gets a toast.
		hold.hotImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.Vip<=0&&myDongtaiquan.getAttenedId()!=Utils.USERID) {
					Utils.MyToast(context, "只有vip用户和动态主人才能查看浏览记录哟");
				}else {
					Intent pageView = new Intent(context, PageViewGridActivity.class);
					pageView.putExtra("dymicId", myDongtaiquan.getShareId());
					context.startActivity(pageView);
				}
			}
		});
		hold.commentListView.setHorizontalScrollBarEnabled(false);
		hold.commentListView.setVerticalScrollBarEnabled(false);
		hold.commentListView.setAdapter(listAdapter);
		listAdapter.setListView(hold.commentListView);
		DownLoad.downLoadPhoto(context, myDongtaiquan.getHeadUrl(), hold.imageView);
		// Captured so the click handlers below can change this row's view-count label directly.
		final TextView hotTextView = hold.hot_Num;
		// Long press offers a single copy item, which arrives as which 0; Utils.copy receives the
		// full untrimmed text.
		hold.content.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog dialog=new AlertDialog.Builder(context).setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which==0) {
							Utils.copy(myDongtaiquan.getShareContent(), context);
						}
					}
				}).create();
				dialog.show();
				return true;
			}
		});
		// A logged-in tap reports the view with action 11, whose response no callback case
		// handles, and raises the label by one only the first time, guarded by isViewed. Example:
		// number 10 shows 11 after the first tap and stays 11 afterwards. Then finishFlag 1
		// finishes the host activity, while other modes open the author's personal page with head,
		// nickname, id and top image.
		hold.imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.USERID!=0) {
					ActionGet get=new ActionGet(11, Utils.MoJieServletClass.dynamicViewNumServlet);
					get.setString("user_id", Utils.USERID+"");
					get.setString("dynamic_id", myDongtaiquan.getShareId()+"");
					get.setOnActionListener(FindDongtai_refreshAdapter.this);
					get.startAction();
					if (!myDongtaiquan.isViewed()) {
						myDongtaiquan.setViewed(true);
						hotTextView.setText((myDongtaiquan.getNumber()+1)+"");
					}
				}
				switch (finishFlag) {
				case 1:
					context.finish();
					break;
				default:
					Intent intent=new Intent(context,PersonalDynamicAtivity.class);
					intent.putExtra("headurl",myDongtaiquan.getHeadUrl());
					intent.putExtra("nickName",myDongtaiquan.getNickName());
					intent.putExtra("user_id", myDongtaiquan.getAttenedId());
					intent.putExtra("topDynamicImg", myDongtaiquan.getTopDynamicImg());
					context.startActivity(intent);
					break;
				}
			}
		});
		// Same behavior as the avatar tap above.
		hold.name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (Utils.USERID!=0) {
					ActionGet get=new ActionGet(11, Utils.MoJieServletClass.dynamicViewNumServlet);
					get.setString("user_id", Utils.USERID+"");
					get.setString("dynamic_id", myDongtaiquan.getShareId()+"");
					get.setOnActionListener(FindDongtai_refreshAdapter.this);
					get.startAction();
					if (!myDongtaiquan.isViewed()) {
						myDongtaiquan.setViewed(true);
						hotTextView.setText((myDongtaiquan.getNumber()+1)+"");
					}
				}
				switch (finishFlag) {
				case 1:
					context.finish();
					break;
				default:
					Intent intent=new Intent(context,PersonalDynamicAtivity.class);
					intent.putExtra("headurl",myDongtaiquan.getHeadUrl());
					intent.putExtra("nickName",myDongtaiquan.getNickName());
					intent.putExtra("user_id", myDongtaiquan.getAttenedId());
					intent.putExtra("topDynamicImg", myDongtaiquan.getTopDynamicImg());
					context.startActivity(intent);
					break;
				}
			}
		});
		hold.hot_Num.setText(myDongtaiquan.getNumber()+"");
		// The nickname and content are trimmed here and below, so both are expected to be
		// non-null.
		hold.name.setText(myDongtaiquan.getNickName().trim());
		hold.time.setText(myDongtaiquan.getPublishTime());
		// Hides the text block when the content is blank after trimming, e.g. a post made only of
		// spaces.
		if (myDongtaiquan.getShareContent().trim()!=null) {
			if (myDongtaiquan.getShareContent().trim().equals("")) {
				hold.contextLayout.setVisibility(View.GONE);
			}else {
				hold.contextLayout.setVisibility(View.VISIBLE);
			}
		}else {
			hold.contextLayout.setVisibility(View.GONE);
		}
		hold.content.setText(myDongtaiquan.getShareContent());
		hold.attrNum.setText(myDongtaiquan.getPraise()+"");
		hold.commentListView.setDividerHeight(0);
		// The praise icon follows the model's isPraised flag, and the count above shows the
		// model's praise number.
		if (!myDongtaiquan.isPraised()) {
			hold.attsImageView.setImageResource(R.drawable.dongtaiquan_unatts);
		}else if(myDongtaiquan.isPraised()){
			hold.attsImageView.setImageResource(R.drawable.dongtaiquan_atts);
		}
		// Asks for confirmation first. With network, action 10 is sent with the owner's id and the
		// post is removed locally at once, without waiting for the response. With finishFlag 1 the
		// host activity finishes and PersonalDynamicAtivity.flag and inflag are set. Without
		// network a second dialog offers to turn on mobile data.
		hold.delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				Utils.MySimpleDialog.SimpleDialog1(v, context,"删除","是否确定删除该动态?",
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1,true);
							if (Utils.isNetworkConnected(context)) {
								ActionGet get=new ActionGet(10, Utils.MoJieServletClass.deleteDynamicServlet);
								get.setString("user_id", myDongtaiquan.getAttenedId()+"");
								get.setString("dynamic_id", myDongtaiquan.getShareId()+"");
								get.setOnActionListener(FindDongtai_refreshAdapter.this);
								get.startAction();
								// Removal uses the position captured at bind; the
								// notifyDataSetChanged right after rebinds every row so later taps
								// capture fresh positions.
								daArrayList.remove(position);
								notifyDataSetChanged();
								if (finishFlag==2) {
									Fragment_FriendDongtai.flag=true;
								}
								if (finishFlag==3) {
									Fragment_AroundDongtai.flag=true;
								}
								switch (finishFlag) {
								case 1:
									context.finish();
									PersonalDynamicAtivity.flag=true;
									PersonalDynamicAtivity.inflag=true;
									break;
								default:
									break;
								}
							}else{
								// Both buttons close this second dialog and then the confirmation
								// dialog beneath it (ids 2 and 1).
								Utils.MySimpleDialog.SimpleDialog2(v, context, "温馨提示",
										"网络异常,请求打开数据流量", new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Asks Utils to enable mobile data before closing both
										// dialogs.
										Utils.setDataConnectionState(context, true);
										Utils.MySimpleDialog.cancleDialog(2,true);
										Utils.MySimpleDialog.cancleDialog(1,true);
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										Utils.MySimpleDialog.cancleDialog(2,true);
										Utils.MySimpleDialog.cancleDialog(1,true);
									}
								}, "确定","取消",0);
							}
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1,true);
						}
					},"确定","取消",0);
			}
		});
		
		// Toggles praise optimistically: sends tag no to withdraw or yes to praise, then flips the
		// icon and count at once through changeAttsColor, whose flag is the state before the tap.
		// If the request fails, onActionFailed flips it back using pariseIndex and
		// pariseImageView.
		hold.attsImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.USERID==0) {
					Utils.isLogin(v, context);
				}else {
					if (finishFlag==2) {
						Fragment_FriendDongtai.flag=true;
					}
					if (finishFlag==3) {
						Fragment_AroundDongtai.flag=true;
					}
					if (daArrayList.get(position).isPraised()) {
						pariseIndex=position;
						pariseImageView=(ImageView) v;
						ActionGet get=new ActionGet(0, Utils.MoJieServletClass.praiseViewServlet);
						get.setString("tag", "no");
						get.setString("share_id", myDongtaiquan.getShareId()+"");
						get.setString("user_id", Utils.USERID+"");
						get.setOnActionListener(FindDongtai_refreshAdapter.this);
						get.startAction();
						changeAttsColor(pariseIndex, pariseImageView,true);
					}else if (!daArrayList.get(position).isPraised()) {
						pariseIndex=position;
						pariseImageView=(ImageView) v;
						ActionGet get=new ActionGet(0, Utils.MoJieServletClass.praiseViewServlet);
						get.setString("tag", "yes");
						get.setString("share_id", myDongtaiquan.getShareId()+"");
						get.setString("user_id", Utils.USERID+"");
						get.setOnActionListener(FindDongtai_refreshAdapter.this);
						get.startAction();
						changeAttsColor(pariseIndex, pariseImageView,false);
					}
				}	
			}
		});
		commentListView = hold.commentListView;
		//评论
		hold.commentImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs network and login. The comment dialog stays open on empty input; otherwise
				// it records msgIndex and msgContent for the action 1 callback and posts with
				// first_id as the commenter and last_id as the post owner.
				if (Utils.isNetworkConnected(context)) {
					if (Utils.USERID==0) {
						Utils.isLogin(v, context);
					}else {
						Utils.EditSimpleDialog.SimpleDialog1(v, context, "评论", "请输入评论(不超过300字)...",
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									String price = Utils.EditSimpleDialog.messageText1.getText().toString().trim();
									if (price.equals("")) {
										Utils.EditSimpleDialog.cancleDialog(1,false);
										Utils.MyToast(context,"评论输入为空");
									}else {
										Utils.EditSimpleDialog.cancleDialog(1,true);
										msgIndex=position;
										msgContent=price;
										ActionPost get=new ActionPost(1, Utils.MoJieServletClass.dynamicMsgServlet);
										get.setString("tag", "add");
										get.setString("share_id", ""+myDongtaiquan.getShareId());
										get.setString("first_id", Utils.USERID+"");
										get.setString("last_id", myDongtaiquan.getAttenedId()+"");
										// Every ASCII space is removed, not only at the ends: "hi
										// there" becomes "hithere", and msgContent keeps this form
										// for the local reply.
										msgContent=msgContent.replaceAll(" ","");
										get.setString("comment_content",msgContent);
										get.setString("flag", 0+"");
										get.setOnActionListener(FindDongtai_refreshAdapter.this);
										get.startAction();
									}
								}
							}, new OnClickListener() {	
								@Override
								public void onClick(View arg0) {
									Utils.EditSimpleDialog.cancleDialog(1,true);
								}
							},"确定","取消",-1,250,3,300);
					}
				}else {
					// Offline: offers to switch on mobile data instead of opening the comment
					// dialog.
					Utils.MySimpleDialog.SimpleDialog1(v, context,"温馨提示",
							"网络异常,请求开启数据流量", 
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Utils.setDataConnectionState(context,true);
									Utils.MySimpleDialog.cancleDialog(1,true);
								}
						},
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Utils.MySimpleDialog.cancleDialog(1,true);
								}
						},"确定","取消",0);
				}
			}
		});
		// The grid is shown only for a non-empty URL list. Counts 1 to 6 each have their own
		// layout file and cell sizes; a larger count leaves the grid visible but empty after
		// removeAllViews.
		if (myDongtaiquan.getImgUrls()!=null&&myDongtaiquan.getImgUrls().size()!=0) {
			if (myDongtaiquan.getImgUrls().size()>0) {
				hold.recyclerView.setVisibility(View.VISIBLE);
				// Records this row for the adapter-level onClick(View).
				this.position=position;
				ArrayList<String> mlList=new ArrayList<String>();
				for (String dynamicImage : myDongtaiquan.getImgUrls()) {
					mlList.add(dynamicImage);
				}
				// Clears the cells of the previous post when the view is recycled.
				hold.recyclerView.removeAllViews();
				switch (mlList.size()) {
				case 1:
					// One image: a square cell half the grid width, e.g. 402x402 for width 805.
					// The top margin 6 and right margin 35 are raw pixels, as in every case below.
					LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(width/2,width/2);
					params1.setMargins(0, 6, 35, 0);
					LinearLayout.LayoutParams sParams1=new LinearLayout.LayoutParams(width/2,width/2);
					hold.recyclerView.setLayoutParams(params1);
					View view1 = inflater.inflate(R.layout.first_style,null);
					ImageView viewById=(ImageView) view1.findViewById(R.id.iv_first_1);
					viewById.setLayoutParams(sParams1);
					DownLoad.downLoadPhoto(context, mlList.get(0), viewById);
					// Each cell opens the viewer at its own index with the total count and a copy
					// of this post's URLs.
					viewById.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(0, 1,getpicArray(position));
						}
					});
					hold.recyclerView.addView(view1);
					break;
				case 2:
					// Two images: the container is two thirds wide and a third tall, and the cells
					// split that width minus one gap, e.g. width 805 gives a 536x268 container and
					// 263x268 cells.
					LinearLayout.LayoutParams sParams21=new LinearLayout.LayoutParams((width*2/3-dpToPx3)/2, width*2/6);
					sParams21.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams22=new LinearLayout.LayoutParams((width*2/3-dpToPx3)/2, width*2/6);
					LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(width*2/3, width*2/6);
					params2.setMargins(0, 6, 35, 0);
					hold.recyclerView.setLayoutParams(params2);
					View view2 = inflater.inflate(R.layout.second_style,null);
					ImageView secImage1=(ImageView) view2.findViewById(R.id.iv_second_1);
					ImageView secImage2=(ImageView) view2.findViewById(R.id.iv_second_2);
					secImage1.setLayoutParams(sParams21);
					secImage2.setLayoutParams(sParams22);
					DownLoad.downLoadPhoto(context, mlList.get(0), secImage1);
					DownLoad.downLoadPhoto(context, mlList.get(1), secImage2);
					secImage1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(0, 2,getpicArray(position));
						}
					});
					secImage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(1, 2,getpicArray(position));
						}
					});
					hold.recyclerView.addView(view2);
					break;
				case 3:
					// Three images in one row: the container is width by width/3 and the cells are
					// (width minus two gaps)/3 wide, e.g. 805 gives 805x268 and cells 262x268.
					LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(width, width/3);
					params3.setMargins(0, 6, 35, 0);
					LinearLayout.LayoutParams sParams31=new LinearLayout.LayoutParams((width-dpToPx6)/3, width/3);
					sParams31.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams32=new LinearLayout.LayoutParams((width-dpToPx6)/3, width/3);
					sParams32.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams33=new LinearLayout.LayoutParams((width-dpToPx6)/3, width/3);
					hold.recyclerView.setLayoutParams(params3);
					View view3 = inflater.inflate(R.layout.third_style2,null);
					ImageView thirdImage1=(ImageView) view3.findViewById(R.id.iv_third_1);
					ImageView thirdImage2=(ImageView) view3.findViewById(R.id.iv_third_2);
					ImageView thirdImage3=(ImageView) view3.findViewById(R.id.iv_third_3);
					thirdImage1.setLayoutParams(sParams31);
					thirdImage2.setLayoutParams(sParams32);
					thirdImage3.setLayoutParams(sParams33);
					DownLoad.downLoadPhoto(context, mlList.get(0), thirdImage1);
					DownLoad.downLoadPhoto(context, mlList.get(1), thirdImage2);
					DownLoad.downLoadPhoto(context, mlList.get(2), thirdImage3);
					thirdImage1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(0, 3,getpicArray(position));
						}
					});
					thirdImage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(1, 3,getpicArray(position));
						}
					});
					thirdImage3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(2, 3,getpicArray(position));
						}
					});
					hold.recyclerView.addView(view3);
					break;
				case 4:
					// Four images in a 2x2 square two thirds wide, with gaps to the right of the
					// left column and below the top row, e.g. 805 gives a 536x536 container and
					// 263x263 cells.
					LinearLayout.LayoutParams sParams41=new LinearLayout.LayoutParams((width*2/3-dpToPx3)/2, (width*2/3-dpToPx3)/2);
					sParams41.setMargins(0, 0, dpToPx3, dpToPx3);
					LinearLayout.LayoutParams sParams42=new LinearLayout.LayoutParams((width*2/3-dpToPx3)/2, (width*2/3-dpToPx3)/2);
					sParams42.setMargins(0, 0, 0, dpToPx3);
					LinearLayout.LayoutParams sParams43=new LinearLayout.LayoutParams((width*2/3-dpToPx3)/2, (width*2/3-dpToPx3)/2);
					sParams43.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams44=new LinearLayout.LayoutParams((width*2/3-dpToPx3)/2, (width*2/3-dpToPx3)/2);
					LinearLayout.LayoutParams params4=new LinearLayout.LayoutParams(width*2/3, width*2/3);
					params4.setMargins(0, 6, 35, 0);
					hold.recyclerView.setLayoutParams(params4);
					View view4 = inflater.inflate(R.layout.fourth_style,null);
					ImageView fourthImage1=(ImageView) view4.findViewById(R.id.iv_forth_1);
					ImageView fourthImage2=(ImageView) view4.findViewById(R.id.iv_forth_2);
					ImageView fourthImage3=(ImageView) view4.findViewById(R.id.iv_forth_3);
					ImageView fourthImage4=(ImageView) view4.findViewById(R.id.iv_forth_4);
					fourthImage1.setLayoutParams(sParams41);
					fourthImage2.setLayoutParams(sParams42);
					fourthImage3.setLayoutParams(sParams43);
					fourthImage4.setLayoutParams(sParams44);
					DownLoad.downLoadPhoto(context, mlList.get(0), fourthImage1);
					DownLoad.downLoadPhoto(context, mlList.get(1), fourthImage2);
					DownLoad.downLoadPhoto(context, mlList.get(2), fourthImage3);
					DownLoad.downLoadPhoto(context, mlList.get(3), fourthImage4);
					fourthImage1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(0, 4,getpicArray(position));
						}
					});
					fourthImage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(1, 4,getpicArray(position));
						}
					});
					fourthImage3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(2, 4,getpicArray(position));
						}
					});
					fourthImage4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(3, 4,getpicArray(position));
						}
					});
					hold.recyclerView.addView(view4);
					break;
				case 5:
					// Five images: one large cell on the left, (width minus a gap)/2 wide and
					// width/2 tall, beside four small cells in a 2x2 block, e.g. 805 gives a
					// 398x402 large cell and 196x196 small ones.
					LinearLayout.LayoutParams sParams51=new LinearLayout.LayoutParams((width-dpToPx3)/2, width*2/4);
					sParams51.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams52=new LinearLayout.LayoutParams((width-dpToPx6)/4, (width*2/4-dpToPx3)/2);
					sParams52.setMargins(0, 0, dpToPx3, dpToPx3);
					LinearLayout.LayoutParams sParams53=new LinearLayout.LayoutParams((width-dpToPx6)/4, (width*2/4-dpToPx3)/2);
					sParams53.setMargins(0, 0, 0, dpToPx3);
					LinearLayout.LayoutParams sParams54=new LinearLayout.LayoutParams((width-dpToPx6)/4, (width*2/4-dpToPx3)/2);
					sParams54.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams55=new LinearLayout.LayoutParams((width-dpToPx6)/4, (width*2/4-dpToPx3)/2);
					LinearLayout.LayoutParams params5=new LinearLayout.LayoutParams(width, width*2/4);
					params5.setMargins(0, 6, 35, 0);
					hold.recyclerView.setLayoutParams(params5);
					View view5 = inflater.inflate(R.layout.fifth_style,null);
					ImageView fifthImage1=(ImageView) view5.findViewById(R.id.iv_fifth_1);
					ImageView fifthImage2=(ImageView) view5.findViewById(R.id.iv_fifth_2);
					ImageView fifthImage3=(ImageView) view5.findViewById(R.id.iv_fifth_3);
					ImageView fifthImage4=(ImageView) view5.findViewById(R.id.iv_fifth_4);
					ImageView fifthImage5=(ImageView) view5.findViewById(R.id.iv_fifth_5);
					fifthImage1.setLayoutParams(sParams51);
					fifthImage2.setLayoutParams(sParams52);
					fifthImage3.setLayoutParams(sParams53);
					fifthImage4.setLayoutParams(sParams54);
					fifthImage5.setLayoutParams(sParams55);
					DownLoad.downLoadPhoto(context, mlList.get(0), fifthImage1);
					DownLoad.downLoadPhoto(context, mlList.get(1), fifthImage2);
					DownLoad.downLoadPhoto(context, mlList.get(2), fifthImage3);
					DownLoad.downLoadPhoto(context, mlList.get(3), fifthImage4);
					DownLoad.downLoadPhoto(context, mlList.get(4), fifthImage5);
					fifthImage1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(0, 5,getpicArray(position));
						}
					});
					fifthImage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(1, 5,getpicArray(position));
						}
					});
					fifthImage3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(2, 5,getpicArray(position));
						}
					});
					fifthImage4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(3, 5,getpicArray(position));
						}
					});
					fifthImage5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(4, 5,getpicArray(position));
						}
					});
					hold.recyclerView.addView(view5);
					break;
				case 6:
					// Six images in two rows of three: the container is width by 2*width/3, and
					// the cells are (width minus two gaps)/3 by (container height minus a gap)/2,
					// e.g. 805 gives 805x536 and 262x263 cells.
					LinearLayout.LayoutParams sParams61=new LinearLayout.LayoutParams((width-dpToPx6)/3, (width*2/3-dpToPx3)/2);
					sParams61.setMargins(0, 0, dpToPx3, dpToPx3);
					LinearLayout.LayoutParams sParams62=new LinearLayout.LayoutParams((width-dpToPx6)/3, (width*2/3-dpToPx3)/2);
					sParams62.setMargins(0, 0, dpToPx3, dpToPx3);
					LinearLayout.LayoutParams sParams63=new LinearLayout.LayoutParams((width-dpToPx6)/3, (width*2/3-dpToPx3)/2);
					sParams63.setMargins(0, 0, 0, dpToPx3);
					LinearLayout.LayoutParams sParams64=new LinearLayout.LayoutParams((width-dpToPx6)/3, (width*2/3-dpToPx3)/2);
					sParams64.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams65=new LinearLayout.LayoutParams((width-dpToPx6)/3, (width*2/3-dpToPx3)/2);
					sParams65.setMargins(0, 0, dpToPx3, 0);
					LinearLayout.LayoutParams sParams66=new LinearLayout.LayoutParams((width-dpToPx6)/3, (width*2/3-dpToPx3)/2);
					LinearLayout.LayoutParams params6=new LinearLayout.LayoutParams(width, width*2/3);
					params6.setMargins(0, 6, 35, 0);
					hold.recyclerView.setLayoutParams(params6);
					View view6 = inflater.inflate(R.layout.sixth_style,null);
					ImageView sixthImage1=(ImageView) view6.findViewById(R.id.iv_sixth_1);
					ImageView sixthImage2=(ImageView) view6.findViewById(R.id.iv_sixth_2);
					ImageView sixthImage3=(ImageView) view6.findViewById(R.id.iv_sixth_3);
					ImageView sixthImage4=(ImageView) view6.findViewById(R.id.iv_sixth_4);
					ImageView sixthImage5=(ImageView) view6.findViewById(R.id.iv_sixth_5);
					ImageView sixthImage6=(ImageView) view6.findViewById(R.id.iv_sixth_6);
					sixthImage1.setLayoutParams(sParams61);
					sixthImage2.setLayoutParams(sParams62);
					sixthImage3.setLayoutParams(sParams63);
					sixthImage4.setLayoutParams(sParams64);
					sixthImage5.setLayoutParams(sParams65);
					sixthImage6.setLayoutParams(sParams66);
					DownLoad.downLoadPhoto(context, mlList.get(0), sixthImage1);
					DownLoad.downLoadPhoto(context, mlList.get(1), sixthImage2);
					DownLoad.downLoadPhoto(context, mlList.get(2), sixthImage3);
					DownLoad.downLoadPhoto(context, mlList.get(3), sixthImage4);
					DownLoad.downLoadPhoto(context, mlList.get(4), sixthImage5);
					DownLoad.downLoadPhoto(context, mlList.get(5), sixthImage6);
					sixthImage1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(0, 6,getpicArray(position));
						}
					});
					sixthImage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(1, 6,getpicArray(position));
						}
					});
					sixthImage3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(2, 6,getpicArray(position));
						}
					});
					sixthImage4.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(3, 6,getpicArray(position));
						}
					});
					sixthImage5.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(4, 6,getpicArray(position));
						}
					});
					sixthImage6.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActitys(5, 6,getpicArray(position));
						}
					});
					hold.recyclerView.addView(view6);
					break;
				default:
					break;
				}
			}
		}else {
			hold.recyclerView.setVisibility(View.GONE);
		}
		// The comment adapter reports deletions (flag 0) and additions (flag 1) for this row. The
		// count changes by one on the post captured at bind, position1 is not read, and the whole
		// list rebinds.
		listAdapter.setListenerChangeCommentNum(new ChangeCommentNum() {
			@Override
			public void changeCommentNum(int position1, int flag) {
				if (flag==0) {
					int commentNum=daArrayList.get(position).getMsgCount();
					daArrayList.get(position).setMsgCount(commentNum-1);
					notifyDataSetChanged();
				}else if(flag==1){
					int commentNum=daArrayList.get(position).getMsgCount();
					daArrayList.get(position).setMsgCount(commentNum+1);
					notifyDataSetChanged();
				}
			}
		});
		hold.comment_Num.setText(myDongtaiquan.getMsgCount()+"");
		hold.commentListView.setSelector(context.getResources().getDrawable(R.drawable.grayeeeeee));
		return convertView;
	}
	
	/**
	 * Cached child views of one row, stored in the row's tag so recycled rows skip findViewById.
	 */
	public class Myholder{
		TextView name,time,content,comment_Num,delete,hot_Num;
		TextView attrNum,city,dashang;
		LinearLayout layout,contextLayout,recyclerView;
		RelativeLayout imagelayout;
		ImageView commentImageView,attsImageView,moteType;
		ImageView hotImageView,vipIcon,dashangImageView;
		RoundAngleImageView imageView;
		MyMsgListView commentListView;
	}
	
	/**
	 * Sizes the grid container by image count with the same formulas getView uses, recomputing the
	 * width on each call. Null URLs hide the grid, and counts other than 1 to 6 keep the current
	 * layout params.
	 */
	private void setGridViewParams(Dynamic bean,Myholder hold) {
		int display_witdh=Utils.SCREEN_WIDTH-Utils.Dp2Px(context, 80)-35;
		if (bean.getImgUrls()==null) {//如果没有图片，则讲gridview隐藏
			hold.recyclerView.setVisibility(View.GONE);
		}else if(bean.getImgUrls().size()==6){
			/** 定义item 宽高 **/
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(display_witdh, display_witdh*2/3);
			params.setMargins(0, 6, 35, 0);
			hold.recyclerView.setLayoutParams(params);
		}else if (bean.getImgUrls().size()==1) {
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(display_witdh/2, display_witdh/2);
			params.setMargins(0, 6, 35, 0);
			hold.recyclerView.setLayoutParams(params);
		}else if (bean.getImgUrls().size()==2) {
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(display_witdh*2/3, display_witdh*2/6);
			params.setMargins(0, 6, 35, 0);
			hold.recyclerView.setLayoutParams(params);
		}else if (bean.getImgUrls().size()==3) {
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(display_witdh, display_witdh/3);
			params.setMargins(0, 6, 35, 0);
			hold.recyclerView.setLayoutParams(params);
		}else if (bean.getImgUrls().size()==4) {
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(display_witdh*2/3, display_witdh*2/3);
			params.setMargins(0, 6, 35, 0);
			hold.recyclerView.setLayoutParams(params);
		}else if (bean.getImgUrls().size()==5) {
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(display_witdh, display_witdh*2/4);
			params.setMargins(0, 6, 35, 0);
			hold.recyclerView.setLayoutParams(params);
		}
	}
	/**
	 * flag is the praised state before the toggle: false sets praised and adds one, true clears it
	 * and subtracts one. Example: an unpraised post with 5 becomes praised with 6; a failure then
	 * calls this with true and restores 5. Updates the model and the given icon, then rebinds.
	 */
	private void changeAttsColor (int position,ImageView v2,boolean flag){
		int attrsNum=daArrayList.get(position).getPraise();
		if (flag==false) {
			v2.setImageResource(R.drawable.dongtaiquan_atts);
			daArrayList.get(position).setPraised(true);
			daArrayList.get(position).setPraise(attrsNum+1);
			notifyDataSetChanged();
		}else if (flag==true) {
			v2.setImageResource(R.drawable.dongtaiquan_unatts);
			daArrayList.get(position).setPraised(false);
			daArrayList.get(position).setPraise(attrsNum-1);
			notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Maps each grid cell id to its index and its layout's total, always reading the images of
		// the post at the position field, the last row bound with images.
		switch (v.getId()) {
		case R.id.iv_fifth_1:
			startActitys(0, 5,getpicArray(position));
			break;
		case R.id.iv_fifth_2:
			startActitys(1, 5,getpicArray(position));
			break;
		case R.id.iv_fifth_3:
			startActitys(2, 5,getpicArray(position));
			break;
		case R.id.iv_fifth_4:
			startActitys(3, 5,getpicArray(position));
			break;
		case R.id.iv_fifth_5:
			startActitys(4, 5,getpicArray(position));
			break;
		case R.id.iv_first_1:
			startActitys(0, 1,getpicArray(position));
			break;
		case R.id.iv_forth_1:
			startActitys(0, 4,getpicArray(position));
			break;
		case R.id.iv_forth_2:
			startActitys(1, 4,getpicArray(position));
			break;
		case R.id.iv_forth_3:
			startActitys(2, 4,getpicArray(position));
			break;
		case R.id.iv_forth_4:
			startActitys(3, 4,getpicArray(position));
			break;
		case R.id.iv_second_1:
			startActitys(0, 2,getpicArray(position));
			break;
		case R.id.iv_second_2:
			startActitys(1, 2,getpicArray(position));
			break;
		case R.id.iv_sixth_1:
			startActitys(0, 6,getpicArray(position));
			break;
		case R.id.iv_sixth_2:
			startActitys(1, 6,getpicArray(position));
			break;
		case R.id.iv_sixth_3:
			startActitys(2, 6,getpicArray(position));
			break;
		case R.id.iv_sixth_4:
			startActitys(3, 6,getpicArray(position));
			break;
		case R.id.iv_sixth_5:
			startActitys(4, 6,getpicArray(position));
			break;
		case R.id.iv_sixth_6:
			startActitys(5, 6,getpicArray(position));
			break;
		case R.id.iv_third_1:
			startActitys(0, 3,getpicArray(position));
			break;
		case R.id.iv_third_2:
			startActitys(1, 3,getpicArray(position));
			break;
		case R.id.iv_third_3:
			startActitys(2, 3,getpicArray(position));
			break;
		default:
			break;
		}
	}
	/**
	 * 点击图片后响应gridview到大图进行显示
	 * @param position2 position of the item whose pictures are shown
	 * */
	private ArrayList<String> getpicArray(int position2){
		//传递数据到ImageDetailActivity
		Dynamic dynamic=daArrayList.get(position2);
		// Copies the post's URLs into a new list, so the list handed to the intent is separate
		// from the model's.
		ArrayList<String> imgUrls = dynamic.getImgUrls();
		ArrayList<String> pics=new ArrayList<String>();
		for (int i = 0; i < imgUrls.size(); i++) {
			pics.add(imgUrls .get(i));
		}
		return pics;
	}
	/**
	 * position is the tapped index, total the image count of that post and datas its URLs; they
	 * travel as the extras position, total and data.
	 */
	private void startActitys(int position, int total, ArrayList<String> datas) {  
		Intent intent = new Intent(context, ImageDetailActivity.class);  
		intent.putExtra("position", position);  
		intent.putExtra("total", total);  
		intent.putStringArrayListExtra("data", datas);  
		context.startActivity(intent);
    }  

	@Override
	public void onActionSuccess(int actionId, ResponseParam resp) {
		// Dispatches on the id chosen when the request was built; ids 10 and 11 (delete, view
		// report) have no case, so their responses are ignored.
		switch (actionId) {
		case 0:
			JSONObject jsonObject0 = JSONObject.parseObject(resp.getObject()
					.toString());
			int status0=jsonObject0.getIntValue("status");
			String msg0=jsonObject0.getString("msg");
			if (status0==1) {//状态成功
				// Success carrying one of the two usual praise texts stays silent; any other
				// success message, and every status 0 message, appears as a toast.
				if (!msg0.toString().trim().equals("点赞成功")&&!msg0.toString().trim().equals("取消点赞")) {
					Utils.MyToast(context, msg0);
				}
			}else if (status0==0) {
				Utils.MyToast(context, msg0);
			}
			break;
		case 1://发表动态评论
			JSONObject jsonObject1 = JSONObject.parseObject(resp.getObject()
					.toString());
			int status=jsonObject1.getIntValue("status");
			String msg=jsonObject1.getString("msg");
			// The ids and images returned for the commenter (first) and post owner (last) go into
			// the local reply so it renders like one loaded from the server.
			int msg_id = jsonObject1.getIntValue("msg_id");
			String firstTopDynamicImg=jsonObject1.getString("firstTopDynamicImg");
			String lastTopDynamicImg=jsonObject1.getString("lastTopDynamicImg");
			String firstHeadUrl=jsonObject1.getString("firstHeadUrl");
			String lastHeadUrl=jsonObject1.getString("lastHeadUrl");
			if (status==1) {//状态成功
				// Only the exact success text adds the reply locally; other status 1 messages
				// change nothing.
				if (msg.toString().trim().equals("评论成功")) {	
					if (finishFlag==2) {
						Fragment_FriendDongtai.flag=true;
					}
					if (finishFlag==3) {
						Fragment_AroundDongtai.flag=true;
					}
					//listView item布局渲染
					ShareMsg bean = new ShareMsg(Utils.USERID,
							Utils.NICK_NAME, msg_id, daArrayList.get(msgIndex)
									.getAttenedId(), daArrayList
									.get(msgIndex).getNickName(), msgContent,
							"",daArrayList.get(msgIndex).getShareId(),0,firstTopDynamicImg,
							lastTopDynamicImg,firstHeadUrl,lastHeadUrl);
					// The new reply goes to the end of the post at msgIndex, set by the most
					// recent submission; a missing or empty reply list is replaced by a new one.
					ArrayList<ShareMsg> sharereply = daArrayList.get(msgIndex).getSharereply();
					if (sharereply==null||sharereply.size()==0) {
						ArrayList<ShareMsg> list=new ArrayList<ShareMsg>();
						list.add(bean);
						daArrayList.get(msgIndex).setSharereply(list);
					}else {
						daArrayList.get(msgIndex).getSharereply().add(bean);
					}
					int commentNum=daArrayList.get(msgIndex).getMsgCount();
					daArrayList.get(msgIndex).setMsgCount(commentNum+1);
					// listAdapter is whichever comment adapter getView created last; the outer
					// notifyDataSetChanged rebinds visible rows, which rebuilds their comment
					// adapters from the updated reply lists.
					listAdapter.notifyDataSetChanged();
					notifyDataSetChanged();
				}
			}else if (status==0) {
				Utils.MyToast(context, msg);
				
			}
			break;
		case 54://打赏功能
			JSONObject object = JSONObject.parseObject(resp.getObject().
					toString());
			// The spinner closes before the status is examined, so any successful response ends
			// the wait.
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			int status54=object.getIntValue("status");
			String msg54=object.getString("msg");
			if (status54==1) {//状态成功
				// A confirmed reward closes the amount dialog, adds one to the reward count of the
				// post at dashangPosition, and rebinds.
				if (msg54.equals("打赏成功")) {
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
					}
					Dynamic dynamic = daArrayList.get(dashangPosition);
					int rewardNum=dynamic.getRewardNum();
					daArrayList.get(dashangPosition).setRewardNum(rewardNum+1);
					notifyDataSetChanged();
					Utils.MyToast(context, msg54);
				}
			}else if (status54==0) {
				// Failure texts lead to a prompt for SetPayActivity, a toast for a wrong password,
				// or a top-up prompt for ZhifubaoXianjin_PayActivity; any other message shows
				// nothing.
				if (msg54.equals("未设置支付密码")) {
					Utils.MySimpleDialog.SimpleDialog1(null,context,"温馨提示",
							"您还没设置支付密码，是否现在就去设置?",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									context.startActivity(new Intent(context,SetPayActivity.class));
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},"马上设置","暂不设置",0);
				}
				if (msg54.equals("密码错误")) {
					Utils.MyToast(context, msg54);
				}
				if (msg54.equals("余额不足")) {
					Utils.MySimpleDialog.SimpleDialog1(null,context,"温馨提示",
							"余额不足，是否进行充值？",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									context.startActivity(new Intent(context,ZhifubaoXianjin_PayActivity.class));
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},"马上充值","暂不充值",0);
				}
			}
			break;
		// Same handling as 54, for the password-confirmed path.
		case 55://余额中打赏
			JSONObject object1 = JSONObject.parseObject(resp.getObject()
					.toString());
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			int status55=object1.getIntValue("status");
			String msg55=object1.getString("msg");
			if (status55==1) {//状态成功
				if (msg55.equals("打赏成功")) {
					if (dialog!=null&&dialog.isShowing()) {
						dialog.dismiss();
					}
					int rewardNum=daArrayList.get(dashangPosition).getRewardNum();
					daArrayList.get(dashangPosition).setRewardNum(rewardNum+1);
					notifyDataSetChanged();
					Utils.MyToast(context, msg55);
				}
			}else if (status55==0) {
				if (msg55.equals("未设置支付密码")) {
					Utils.MySimpleDialog.SimpleDialog1(null,context,"温馨提示",
							"您还没设置支付密码，是否现在就去设置?",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									context.startActivity(new Intent(context,SetPayActivity.class));
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},"马上设置","暂不设置",0);
				}
				if (msg55.equals("密码错误")) {
					Utils.MyToast(context, msg55);
				}
				if (msg55.equals("余额不足")) {
					Utils.MySimpleDialog.SimpleDialog1(null,context,"温馨提示",
							"余额不足，是否进行充值？",
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									context.startActivity(new Intent(context,ZhifubaoXianjin_PayActivity.class));
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},
							new OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							},"马上充值","暂不充值",0);
				}
			}
		}
		
	}

	@Override
	public void onActionFailed(int actionId, int resp) {
		// Any failure ends a pending reward wait.
		if (progressDialog!=null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// For a failed praise request the optimistic toggle has already changed isPraised, so
		// passing the current value to changeAttsColor reverses it. The bounds check skips the
		// undo when the list has shrunk below pariseIndex.
		if (actionId==0&&pariseIndex>=0&&pariseIndex<getCount()) {
			changeAttsColor(pariseIndex, pariseImageView, daArrayList.get(pariseIndex).isPraised());
		}
		
	}

	@Override
	public void onActionException(int actionId, String resp) {
		// Exceptions are handled as failures, with 0 in place of the response code.
		onActionFailed(actionId, 0);
	}

}
