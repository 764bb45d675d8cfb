/*
 * Shows a pull-to-refresh list of nearby dynamics for the area in the static area_name, fetching
 * pages of page_size items from a server action and storing each reply in a local database.
 * Building the view, or pulling down, calls initData with action 0, which restarts at page 1;
 * pulling up calls moreData, which requests the next page with action 1. Replies arrive in
 * onActionSuccess, which caches the raw response under the request string and passes the JSON to
 * an AsyncTask: MyAsy and MyAddsAsy replace the adapter's list, and MyAddAsy appends to it. The
 * fields page_index and moreFlage carry paging state across these calls. onCreateView must have
 * run before any load, because every path uses pullToRefreshListView and meiyouLayout.
 */
package fragments;

import adapters.FindDongtai_refreshAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import models.CacheItem;
import models.Dynamic;
import models.DynamicServlet;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

/**
 * Acts as the OnActionListener for every ActionPost it starts, so the action id passed in each
 * request decides which branch of onActionSuccess handles the reply.
 */
public class Fragment_AroundDongtai extends Fragment implements OnActionListener {

	private PullToRefreshListView pullToRefreshListView;
	public  FindDongtai_refreshAdapter adapter;
	/**
	 * One-based page number sent to the server: initData and onDestroy set it to 1, moreData adds
	 * one, and a failed action 1 takes one away.
	 */
	int page_index = 1;
	/**
	 * Stays 8 until onDestroy replaces it with Utils.PAGE_SIZE.
	 */
	int page_size = 8;
	ProgressDialog progressDialog;
	LinearLayout meiyouLayout;
	/**
	 * Database handle opened in onCreate; it serves both the cache writes after a reply and the
	 * offline lookups.
	 */
	DbUtils create;
	String url;
	String moreUrl;
	/**
	 * Set in onCreate, so setUserVisibleHint only forwards to onResume once the dialog and
	 * database exist.
	 */
	public boolean isCreat;
	String fujin;
	/**
	 * Static, so it is shared by every instance; when it is true, the next onResume reloads the
	 * list and clears it.
	 */
	public static boolean flag;
	/**
	 * Static area sent as the location parameter, written by Instance and read by every load.
	 */
	public static String area_name;
	

	/************************* getter and setter ***********************************/
	public FindDongtai_refreshAdapter getAdapter() {
		return adapter;
	}
	public void setAdapter(FindDongtai_refreshAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * With no network, it only closes the dialog, stops the refresh spinner and shows the
	 * network-error picture; otherwise it sends a page-1 request under the given action id.
	 */
	public void initData(String city,int actionId) {
		if(!Utils.isNetworkConnected(getActivity())){
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						pullToRefreshListView.onRefreshComplete();
					}
				}, 100);
			ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
			image.setImageResource(R.drawable.wangluoyichang);
			pullToRefreshListView.setEmptyView(meiyouLayout);
		}else{
		// A full reload starts again from page 1 and turns pull-up paging back on, even if an
		// earlier page reply ended it.
		page_index=1;
		moreFlage=true;
		ActionPost get  = new ActionPost(actionId,Utils.MoJieServletClass.localDynamicServlet);
		get.setString("location",city);
		get.setString("user_id", Utils.USERID+"");
		get.setString("page_index", page_index+"");
		get.setString("page_size",page_size+"");
		get.setOnActionListener(this);
		// The request string doubles as the cache key; onActionSuccess saves the reply under
		// url for a full load or moreUrl for a page, as that field holds when the reply arrives.
		url = get.toString();
			// The outer branch already found a network, so this cache branch only runs if the
			// connection drops between the two checks.
			if(Utils.isNetworkConnected(getActivity())){
				get.startAction();
			}else{
				try {//无网络下数据加载
					// The cache key is the whole request string, so a different city, user or page
					// gives a different key and finds nothing.
					CacheItem item = create.findFirst(Selector.from(CacheItem.class).where("name", "=", url));
					if(item!=null){
						DynamicServlet servlet = ParseHelper.parJsonDynamic(item.getContent());
						ArrayList<Dynamic> daArrayList = new ArrayList<>();
						int status = servlet.getStatus();
						// Only status 1 replaces the list; any other status, or a missing cache
						// row, leaves the current rows in place.
						if(status==1){
							daArrayList = servlet.getDynamics();
							adapter.setDaArrayList(daArrayList);
							adapter.notifyDataSetChanged();	
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}	

			}
		}
	}
	//上拉加载更多内容
	boolean moreFlage=true;
/**
 * Loads the next page for a pull-up, but only while moreFlage is true; MyAddAsy and MyAddsAsy set
 * it false when the server answers with status 0, and initData sets it back.
 */
public void moreData(String city) {
	if(!Utils.isNetworkConnected(getActivity())){
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				pullToRefreshListView.onRefreshComplete();
			}
		}, 100);
		ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		image.setImageResource(R.drawable.wangluoyichang);
		pullToRefreshListView.setEmptyView(meiyouLayout);
		}else{
			if(moreFlage) {
					// For example, after a page-1 load this sends page_index 2 with page_size 8;
					// if action 1 then fails, the error callbacks set it back to 1, so the next
					// pull-up asks for page 2 again.
					page_index++;
					ActionPost get  = new ActionPost(1,Utils.MoJieServletClass.localDynamicServlet);
					get.setString("location",city);
					get.setString("user_id", Utils.USERID+"");
					get.setString("page_index", page_index+"");
					get.setString("page_size",page_size+"");	
					get.setOnActionListener(this);
					moreUrl = get.toString();
					if(Utils.isNetworkConnected(getActivity())){
						get.startAction();
					}else{
						try {//无网络下数据加载
							CacheItem item = create.findFirst(Selector.from(CacheItem.class).where("name", "=", moreUrl));
							if(item!=null){
								DynamicServlet servlet = ParseHelper.parJsonDynamic(item.getContent());
								ArrayList<Dynamic> daArrayList = new ArrayList<>();
								int status = servlet.getStatus();
								if(status==1){
									daArrayList = servlet.getDynamics();
									adapter.setDaArrayList(daArrayList);
									adapter.notifyDataSetChanged();	
								}
							}
						} catch (DbException e) {
							e.printStackTrace();
						}	
					}
		 }else if(!moreFlage){
			 new Handler().postDelayed(new Runnable() {
					public void run() {
						pullToRefreshListView.onRefreshComplete();
					}
				}, 500); 
		 }
	}
}
public PullToRefreshListView getPullToRefreshListView() {
	return pullToRefreshListView;
}

public void setPullToRefreshListView(PullToRefreshListView pullToRefreshListView) {
	this.pullToRefreshListView = pullToRefreshListView;
}

public ProgressDialog getProgressDialog() {
	return progressDialog;
}
public void setProgressDialog(ProgressDialog progressDialog) {
	this.progressDialog = progressDialog;
}
/**
 * Returns a new fragment but stores the city in the static area_name, so the last call decides the
 * area for every instance.
 */
public static Fragment_AroundDongtai Instance(String city){
	Fragment_AroundDongtai find = new Fragment_AroundDongtai();
	area_name = city;
	return find;
}/****************************init of view and event***********************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.i("TAG", "dongtaiquan-Oncreate");
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载数据，请稍后...");
		fujin = getResources().getString(R.string.main_empty_fujindongtai);
		create = DbUtils.create(getActivity());
		isCreat = true;
		
		super.onCreate(savedInstanceState);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isCreat && isVisibleToUser ){
			onResume();
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		// Reloads only once per setting of flag, and only when an area is known.
		if(flag){
			flag =false;
			if(area_name!=null){
				progressDialog.show();
				initData(area_name, 0);
				// Scrolls to the first data row, just after the list's header views.
				pullToRefreshListView.getRefreshableView().setSelection(pullToRefreshListView.getRefreshableView().getHeaderViewsCount());
			}
		}
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.find_dongtaiactivity_ui, container,false);
		findView(view);
		setListener();
		return view;
	}
	/**
	 * Besides wiring pull-down to initData and pull-up to moreData, this starts the first load
	 * with the dialog showing, so each view build fetches page 1.
	 */
	private void setListener() {//刷新加载更多
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData(area_name,0);				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				moreData(area_name);
			}

			
			
		});
		progressDialog.show();
		initData(area_name,0);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
			page_index=1;
			page_size = Utils.PAGE_SIZE;
			if(progressDialog!=null){
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		
		super.onDestroy();
	}
	
	
	
	
	
	
	/**
	 * The adapter starts with a null list and the value 2, and its rows arrive later through
	 * setDaArrayList or addDaArrayList.
	 */
	private void findView(View view) {
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.finddongtai_pulltorefresh);
		meiyouLayout =(LinearLayout) view.findViewById(R.id.meiyourendashang);
		Utils.setRefreshType(pullToRefreshListView, PullToRefreshBase.Mode.BOTH);
		Utils.setBar(pullToRefreshListView.getRefreshableView());
		adapter  = new FindDongtai_refreshAdapter(getActivity(), null, 2);
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		pullToRefreshListView.getRefreshableView().setDividerHeight(Utils.Dp2Px(getActivity(), 1));
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Action 0 is the full load from initData; action 1 is a page from moreData; action 2 is
		// saved under url and handled by MyAddsAsy, and no call shown here sends it.
		switch(actionId){
		case 0:
			Utils.DBHelpers.saveToDb(create, url, ret);
			MyAsy async = new MyAsy();
			async.execute(ret.getObject().toString());
			break;
		case 1:
			// Saved under moreUrl so that an offline moreData for the same page can find this
			// reply.
			Utils.DBHelpers.saveToDb(create, moreUrl, ret);
			MyAddAsy asy = new MyAddAsy();
			asy.execute(ret.getObject().toString());
			break;
		case 2:
			Utils.DBHelpers.saveToDb(create, url, ret);
			MyAddsAsy addasy = new MyAddsAsy();
			addasy.execute(ret.getObject().toString());
			
			break;
		}
		
	}
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Only a page request rolls the counter back, which keeps page_index on the last page that
		// loaded.
		if(actionId==1){
			page_index--;
		}
		pullToRefreshListView.onRefreshComplete();
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		// A server failure shows a different picture from the no-network case in initData and
		// moreData.
		image.setImageResource(R.drawable.fuwuqiempty);
		pullToRefreshListView.setEmptyView(meiyouLayout);
		
	}
	@Override
	public void onActionException(int actionId, String exception) {
		if(actionId==1){
			page_index--;
		}
		pullToRefreshListView.onRefreshComplete();
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		image.setImageResource(R.drawable.fuwuqiempty);
		pullToRefreshListView.setEmptyView(meiyouLayout);
	}
	 /**
	  * 初始化加载数据
	  */
	public class  MyAsy extends  AsyncTask<String, Integer, ArrayList<Dynamic>>{
			/**
			 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after it.
			 */
			String msg;
			int infos =0;
			@Override
			protected ArrayList<Dynamic> doInBackground(String... params) {
				ArrayList<Dynamic> daArrayList = null;
				String str = params[0];
				DynamicServlet servlet = ParseHelper.parJsonDynamic(str);
				 int status = servlet.getStatus();
				 msg=servlet.getMsg();
				 infos = servlet.getInfos();
				if(status==1){
					daArrayList = servlet.getDynamics();
				}
				return daArrayList;
			}
			@Override
			protected void onPostExecute(ArrayList<Dynamic> result) {
				
				if(result!=null){
					// A positive infos count is sent as a broadcast with flag 1, but only while
					// the fragment still has an activity.
					if(infos>0&&getActivity()!=null){
						Intent intent = new Intent();
						intent.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
						intent.putExtra("flag", 1);
						intent.putExtra("infos", infos);
						getActivity().sendBroadcast(intent);
					}
					// An empty page-1 result still replaces the list, so older rows are cleared
					// and the empty picture is shown.
					if(result.size()==0){
						ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
						image.setImageResource(R.drawable.meiyoushujuempty);
						pullToRefreshListView.setEmptyView(meiyouLayout);
					}
					adapter.setDaArrayList(result);
					adapter.notifyDataSetChanged();
				}else{
					ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
					image.setImageResource(R.drawable.meiyoushujuempty);
					pullToRefreshListView.setEmptyView(meiyouLayout);
					// On a non-1 status the list is replaced with an empty one, so old rows do not
					// stay on screen.
					ArrayList<Dynamic> d  = new ArrayList<>();
					adapter.setDaArrayList(d);
					adapter.notifyDataSetChanged();
				}
				// The spinner is stopped 500 ms later, after the list has already been updated.
				new Handler().postDelayed(new Runnable() {
					public void run() {
								pullToRefreshListView.onRefreshComplete();
								
							}
				}, 500);
				super.onPostExecute(result);
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		}
			/**
			  * 上啦加载追加内容
			  */
			public class  MyAddAsy extends  AsyncTask<String, Integer, ArrayList<Dynamic>>{
				
					int status;
					String msg;
					@Override
					protected ArrayList<Dynamic> doInBackground(String... params) {
						ArrayList<Dynamic> daArrayList = null;
						String str = params[0];
						DynamicServlet servlet = ParseHelper.parJsonDynamic(str);
						 // Stored in a field so that the delayed runnable in onPostExecute can
						 // check for status 0.
						 status = servlet.getStatus();
						 msg=servlet.getMsg();
						if(status==1){
							daArrayList = servlet.getDynamics();
						}else if(status==0){
							// Setting the flag here, on the worker thread, blocks further pull-ups
							// as soon as parsing ends, before the toast appears.
							moreFlage=false;
						}
						return daArrayList;
					}
					@Override
					protected void onPostExecute(ArrayList<Dynamic> result) {
						
						if(result!=null){
							// Appends rather than replaces, so rows from earlier pages stay in
							// place.
							adapter.addDaArrayList(result);
							adapter.notifyDataSetChanged();
							// An empty page adds nothing but still sets the empty picture, which
							// the list only shows while it has no rows.
							if(result.size()==0){
								ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
								image.setImageResource(R.drawable.meiyoushujuempty);
								pullToRefreshListView.setEmptyView(meiyouLayout);
							}
						}else{
							ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
							image.setImageResource(R.drawable.meiyoushujuempty);
							pullToRefreshListView.setEmptyView(meiyouLayout);
						}
						new Handler().postDelayed(new Runnable() {
							public void run() {
								pullToRefreshListView.onRefreshComplete();
								// Status 0 means no further pages: it repeats the flag change and
								// shows a "no more dynamics" toast.
								if(status==0){
									// 此处负值，moreflag 为false，下次加载就不再发给servlet
									moreFlage = false;
									Utils.MyToast(getActivity(), "没有更多动态");
								}
											}
						}, 500);
						super.onPostExecute(result);
					}
					
					@Override
					protected void onProgressUpdate(Integer... values) {
						super.onProgressUpdate(values);
					}
				}
			/**
			  * 刷新数据操作
			  */
			public class  MyAddsAsy extends  AsyncTask<String, Integer, ArrayList<Dynamic>>{
				int status;
				String msg;
				int infos =0;
				@Override
				protected ArrayList<Dynamic> doInBackground(String... params) {
					ArrayList<Dynamic> daArrayList = null;
					String str = params[0];
					DynamicServlet servlet = ParseHelper.parJsonDynamic(str);
					 status = servlet.getStatus();
					 msg=servlet.getMsg();
					 infos = servlet.getInfos();
					if(status==1){
						daArrayList = servlet.getDynamics();
					}else if(status==0){
						moreFlage=false;
					}
					return daArrayList;
				}
				@Override
				protected void onPostExecute(ArrayList<Dynamic> result) {
					
					if(result!=null){
						
						// Sends the same broadcast as MyAsy, but without checking that the
						// fragment still has an activity.
						if(infos>0){
							Intent intent = new Intent();
							intent.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
							intent.putExtra("flag", 1);
							intent.putExtra("infos", infos);
							getActivity().sendBroadcast(intent);
						}
						adapter.setDaArrayList(result);
						adapter.notifyDataSetChanged();
						if(result.size()==0){
						ImageView	image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
						image.setImageResource(R.drawable.meiyoushujuempty);
						pullToRefreshListView.setEmptyView(meiyouLayout);
						}
					}else{
						ImageView image = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
						image.setImageResource(R.drawable.meiyoushujuempty);
						pullToRefreshListView.setEmptyView(meiyouLayout);
					}
					new Handler().postDelayed(new Runnable() {
						public void run() {
									pullToRefreshListView.onRefreshComplete();
									
								}
					}, 500);
					super.onPostExecute(result);
				}
				
				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
				}
			}

}
