/*
 * Lists system notices for the current user, requested from NoticeServlet through ActionHelper
 * with action id 0. onCreateView builds the list and sends a request right away. onResume sends
 * another with the progress dialog shown, but only when the static flag is set. Each callback
 * dismisses the dialog first, and a successful response is parsed into SystemNews objects on a
 * background thread before reaching the adapter. Network, server and empty cases each show
 * meiyouLayout with their own image.
 */
package fragments;

import adapters.FindNewCenter_ListViewAdapter;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import models.SystemNews;

import my.test.models_app.R;

import tools.Utils;

public class FindFragment_NewsCenter_system extends Fragment implements OnActionListener {
	PullToRefreshListView listView;
	LinearLayout meiyouLayout;
	/**
	 * Static, so shared by every instance; onResume clears it before loading, which limits loading
	 * to one per raise.
	 */
	public static boolean flag = false;
	/**
	 * Created in onCreate and set to null in onDestroy; callbacks test for null because a response
	 * can arrive after the fragment is destroyed.
	 */
	private ProgressDialog dialog;
	
	public static FindFragment_NewsCenter_system Instance(){
		FindFragment_NewsCenter_system fragment = new FindFragment_NewsCenter_system();
		return fragment;
	}
	
	@Override
	public void onResume() {
		if(flag){
			flag = false;
			// The dialog is shown only on this path; the initDate call from onCreateView runs
			// without it.
			dialog.show();
			initDate();
		}
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("刷新数据中...");
		dialog.setCanceledOnTouchOutside(false);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		// A dialog still showing at destruction is dismissed, and the null reference then makes
		// the callbacks skip it.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}

	private void initDate() {
		// No callback follows when offline, so the dialog must be dismissed here or it would stay
		// on screen.
		if (!Utils.isNetworkConnected(getActivity())) {
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.wangluoyichang);
			listView.setEmptyView(meiyouLayout);
		} else {
			HashMap<String, String> paramz = new HashMap<String, String>();
			paramz.put("user_id", Utils.USERID+"");
			// Action id 0 is handled by case 0 in onActionSuccess; the two other request paths use
			// ActionGet.
			ActionHelper.request(0, 0, "NoticeServlet", paramz, this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_attention_listview, container, false);
		meiyouLayout = (LinearLayout) view.findViewById(R.id.meiyourendashang);
		listView = (PullToRefreshListView) view.findViewById(R.id.findattention_recyclerview);
		
		// This first empty view is replaced by meiyouLayout once a result or error arrives.
		View emptyView = view.findViewById(R.id.empty_conversation_tv);
		adapter = new FindNewCenter_ListViewAdapter(getActivity(), null);
		listView.getRefreshableView().setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setEmptyView(emptyView);
		
		// The mode is disabled, so the labels set there apply only if the mode is changed later.
		setRefreshType();
		// The item and refresh listeners have empty bodies, so taps and pulls do nothing.
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
				
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
				
			}
		});
		initDate();
		return view;
	}

	private FindNewCenter_ListViewAdapter adapter;
	private void setRefreshType() {
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		listView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放以刷新");
		listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");

		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放以加载");
		listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
	}
	
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// The dialog is dismissed whatever the action id is.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		switch (actionId) {
		case 0:
			// Status and msg are kept as task fields so the result of doInBackground can be read
			// after the background phase.
			new AsyncTask<String, Integer, ArrayList<SystemNews>>(){
				String msg;
				int status;
				@Override
				protected ArrayList<SystemNews> doInBackground(
						String... params) {
					String string = params[0];
					JSONObject jsonObject = JSONObject.parseObject(string);
					status = jsonObject.getIntValue("status");
					msg = jsonObject.getString("msg");
					ArrayList<SystemNews> arrayList = null ;
					// Only status 1 yields a list; any other status returns null, and
					// onPostExecute then shows the empty image.
					if(status == 1){
						JSONArray jsonArray = jsonObject.getJSONArray("notices");
						arrayList = (ArrayList<SystemNews>) JSONArray.parseArray(jsonArray.toJSONString(), SystemNews.class);
					}
					return arrayList;
				}
				
				@Override
				protected void onPostExecute(ArrayList<SystemNews> result) {
					if(result != null){
						// An empty list still replaces the adapter's rows; a null result below
						// leaves them unchanged.
						if (result.size() == 0){
							ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
							meiyou.setImageResource(R.drawable.meiyoushujuempty);
							listView.setEmptyView(meiyouLayout);
						}
						adapter.setData(result);
						adapter.notifyDataSetChanged();
					}else{
						ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
						meiyou.setImageResource(R.drawable.meiyoushujuempty);
						listView.setEmptyView(meiyouLayout);
					}
					super.onPostExecute(result);
				}
			}.execute(ret.getObject().toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}
}
