/*
 * Shows the logged-in user's paged list of Dynamic items in a pull-to-refresh list, requesting
 * pages from flashDynamicServlet through ActionGet with this fragment as the listener. The first
 * load, a reload from onResume and a pull-down go through initData, which restarts at page 1,
 * while a pull-up goes through moreData, which asks for the next page. onActionSuccess saves each
 * reply for actionId 0, 1 or 2 to a DbUtils cache under url or moreUrl, then parses it on an
 * AsyncTask whose onPostExecute replaces or appends the adapter's list. page_index, moreFlage, url
 * and moreUrl are shared by the request methods, the callbacks and the tasks: a failed page
 * request rolls page_index back, and a "没有动态" reply stops further pull-ups until the next
 * initData. When Utils.USERID is 0 the list cannot be pulled and a login prompt is its empty view.
 */
package fragments;

import adapters.FindDongtai_refreshAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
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
 * Acts as the OnActionListener of every ActionGet it sends, so all request kinds come back to the
 * same three callbacks and are told apart only by actionId.
 */
public class Fragment_FriendDongtai extends Fragment implements
        OnActionListener {

    // flag用于判断是否是返回状态
    public static boolean flag = false;
    /**
     * Set true in onCreate and never cleared here; setUserVisibleHint checks it so it only calls
     * onResume after the fragment has been created.
     */
    public boolean isCreat;

    private PullToRefreshListView pullToRefreshListView;
    public FindDongtai_refreshAdapter adapter;
    ProgressDialog progressDialog;
    LinearLayout meiyouLayout;
    LinearLayout loginLayout;
    /**
     * One-based number of the last page requested; initData resets it to 1, moreData raises it
     * before sending, and a failed or excepted request with actionId 1 lowers it again.
     */
    int page_index = 1;
    /**
     * Rows asked for per request; onDestroy replaces this 8 with Utils.PAGE_SIZE.
     */
    int page_size = 8;
    /**
     * While true, moreData sends next-page requests; a "没有动态" reply parsed by MyAddAsy or
     * MyAddsAsy sets it false, after which a pull-up only ends the refresh, and initData sets it
     * true again.
     */
    boolean moreFlage = true;
    /**
     * Cache database opened in onCreate; onActionSuccess writes replies into it and the offline
     * branches read the CacheItem whose name equals the request string.
     */
    DbUtils create;
    /**
     * String form of the latest page-1 request, the cache key for actionId 0 and 2 replies.
     */
    String url;
    /**
     * String form of the latest next-page request, the cache key for actionId 1 replies.
     */
    String moreUrl;

    /**
     * actionId is carried through to the reply: 0 for the first load and onResume, 2 for
     * pull-down. Without a network nothing is sent; the spinner is dismissed, the pull is ended
     * and meiyouLayout with the wangluoyichang image becomes the empty view in place of the login
     * prompt.
     */
    public void initData(int actionId) { // 获取数据业务
        if (!Utils.isNetworkConnected(getActivity())) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Posted instead of called directly so the pull is ended after the current callback
            // has returned; 100 ms on this path.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 100);
            ImageView image = (ImageView) meiyouLayout
                    .findViewById(R.id.meiyourendashang1);
            image.setImageResource(R.drawable.wangluoyichang);
            loginLayout.setVisibility(View.GONE);
            pullToRefreshListView.setEmptyView(meiyouLayout);
        } else {
            // Each initData starts over at page 1 and re-enables paging, so a pull-down after
            // reaching the end lets pull-up work again.
            page_index = 1;
            moreFlage = true;
            ActionGet get = new ActionGet(actionId,
                    Utils.MoJieServletClass.flashDynamicServlet);
            get.setString("user_id", Utils.USERID + "");
            get.setString("page_index", page_index + "");
            get.setString("page_size", page_size + "");
            get.setOnActionListener(this);
            // Kept so onActionSuccess can save the reply under this key and the offline branch
            // below can find it.
            url = get.toString();
            if (moreFlage) {
                if (Utils.isNetworkConnected(getActivity())) {
                    get.startAction();
                } else {
                    // Offline fallback: reads the cached reply for this exact request and, if its
                    // status is 1, replaces the adapter's list directly without a task.
                    try {
                        CacheItem cache = create.findFirst(Selector.from(
                                CacheItem.class).where("name", "=", url));
                        if (cache != null) {
                            DynamicServlet s = ParseHelper
                                    .parJsonDynamic(cache.getContent());
                            ArrayList<Dynamic> arrayList = new ArrayList<Dynamic>();
                            int status = s.getStatus();
                            if (status == 1) {
                                arrayList = s.getDynamics();
                                adapter.setDaArrayList(arrayList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Always uses actionId 1 and never resets paging, so a live reply is appended by MyAddAsy.
     */
    public void moreData() { // 加载更多的数据
        if (!Utils.isNetworkConnected(getActivity())) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 100);
            loginLayout.setVisibility(View.GONE);
            ImageView image = (ImageView) meiyouLayout
                    .findViewById(R.id.meiyourendashang1);
            image.setImageResource(R.drawable.wangluoyichang);
            pullToRefreshListView.setEmptyView(meiyouLayout);
        } else {
            if (moreFlage) {
                // Raised before the request is built so both the page_index sent and moreUrl name
                // the next page. Example: page_index 1 becomes 2; on failure it goes back to 1,
                // and the next pull-up asks for page 2 again.
                page_index = page_index + 1;
                ActionGet get = new ActionGet(1,
                        Utils.MoJieServletClass.flashDynamicServlet);
                get.setString("user_id", Utils.USERID + "");
                get.setString("page_index", page_index + "");
                get.setString("page_size", page_size + "");
                get.setOnActionListener(this);
                moreUrl = get.toString();
                if (Utils.isNetworkConnected(getActivity())) {
                    get.startAction();
                } else {
                    try {
                        CacheItem cache = create.findFirst(Selector.from(
                                CacheItem.class).where("name", "=", moreUrl));
                        if (cache != null) {
                            DynamicServlet s = ParseHelper
                                    .parJsonDynamic(cache.getContent());
                            ArrayList<Dynamic> arrayList = new ArrayList<Dynamic>();
                            int status = s.getStatus();
                            if (status == 1) {
                                arrayList = s.getDynamics();
                                // A cached page replaces the whole list here, while a live reply
                                // for the same request is appended by MyAddAsy.
                                adapter.setDaArrayList(arrayList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else if (!moreFlage) {
                // Paging is off, so nothing is requested and only the pull-up indicator is closed
                // after 500 ms.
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

    public void setPullToRefreshListView(
            PullToRefreshListView pullToRefreshListView) {
        this.pullToRefreshListView = pullToRefreshListView;
    }

    public FindDongtai_refreshAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(FindDongtai_refreshAdapter adapter) {
        this.adapter = adapter;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Builds the fragment with no arguments; all its state is set up in onCreate and onCreateView.
     */
    public static Fragment_FriendDongtai Instance() {
        Fragment_FriendDongtai f = new Fragment_FriendDongtai();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built from getActivity() before super.onCreate; onResume shows it, and the callbacks
        // dismiss it after checking for null, since onDestroy clears it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载数据，请稍后...");
        super.onCreate(savedInstanceState);
        isCreat = true;
        create = DbUtils.create(getActivity());
    }

    @Override
    public void onResume() {
        // 此处判断flag是否是true，如果是true才进行刷新
        if (flag) {
            // Cleared before reloading so one setting of the static flag gives one reload, even
            // though setUserVisibleHint can call onResume again.
            flag = false;
            if (Utils.USERID != 0) {
                // Re-enables both pull directions, which findView disabled if the view was built
                // while no user was logged in.
                Utils.setRefreshType(pullToRefreshListView, PullToRefreshBase.Mode.BOTH);
                progressDialog.show();
                initData(0);
                // Scrolls to the first data row, just past the list's header views.
                pullToRefreshListView.getRefreshableView().setSelection(
                        pullToRefreshListView.getRefreshableView()
                                .getHeaderViewsCount());
            }

        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreat && isVisibleToUser) {
            // Calls onResume by hand when the page becomes visible, so a set flag triggers a
            // reload without a real lifecycle resume.
            onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_dongtaiactivity_ui,
                container, false);
        // findView must run first: it creates pullToRefreshListView and adapter, which setListener
        // and its initData(0) use.
        findView(view);
        setListener();
        return view;
    }

    /**
     * OnRefreshListener2 gives separate callbacks for the two directions: pull-down reloads page 1
     * with actionId 2, pull-up loads the next page.
     */
    private void setListener() {
        // 下拉刷新、上拉加载更多的操作

        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        initData(2);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        moreData();
                    }
                });
        // The first load is only sent for a logged-in user; otherwise the list stays empty behind
        // the login prompt.
        if (Utils.USERID != 0) {
            initData(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Paging fields are reset and the dialog is dismissed and dropped; the callbacks' null
        // checks on progressDialog cover replies that arrive afterwards.
        page_index = 1;
        page_size = Utils.PAGE_SIZE;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();
    }

    private void findView(View view) {
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.finddongtai_pulltorefresh);
        meiyouLayout = (LinearLayout) view.findViewById(R.id.meiyourendashang);
        loginLayout = (LinearLayout) view.findViewById(R.id.loginLayout);
        // With no user id both pulls are disabled, and the login button starts login when online
        // or, offline, opens a dialog whose confirm button closes it.
        if (Utils.USERID == 0) {
            // 未登录
            Utils.setRefreshType(pullToRefreshListView, PullToRefreshBase.Mode.DISABLED);
            TextView btn = (TextView) view.findViewById(R.id.loginBtn);
            btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.isNetworkConnected(getActivity())) {
                        Utils.isLogin(v, getActivity());
                    } else {
                        Utils.MySimpleDialog.SimpleDialog5(v, getActivity(), "温馨提示",
                                "网络异常请检查网络", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                        Utils.MySimpleDialog.cancleDialog(5, true);
                                    }
                                }, null, "确定", "取消");
                    }
                }
            });
            // Set on the inner ListView, so the login layout shows while the adapter has no rows.
            pullToRefreshListView.getRefreshableView().setEmptyView(loginLayout);
        } else {
            Utils.setRefreshType(pullToRefreshListView, PullToRefreshBase.Mode.BOTH);
        }
        Utils.setBar(pullToRefreshListView.getRefreshableView());
        // Starts with a null list; the tasks later fill it through setDaArrayList or
        // addDaArrayList.
        adapter = new FindDongtai_refreshAdapter(getActivity(), null,
                3);
        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
        // The divider is 1 dp converted to pixels for the device.
        pullToRefreshListView.getRefreshableView().setDividerHeight(
                Utils.Dp2Px(getActivity(), 1.0F));

    }

    @Override
    public void onActionSuccess(int actionId, ResponseParam ret) {
        // A success of any kind switches the visible layout by login state before the reply is
        // handed to the task for its actionId.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (Utils.USERID == 0) {
            loginLayout.setVisibility(LinearLayout.VISIBLE);
            meiyouLayout.setVisibility(LinearLayout.GONE);
        } else {
            loginLayout.setVisibility(LinearLayout.GONE);
            meiyouLayout.setVisibility(LinearLayout.VISIBLE);
        }
        // actionId decides how a reply lands: 0 (first load and onResume) replaces the list, 1
        // (moreData) appends a page, 2 (pull-down) replaces the list and may broadcast a count.
        // Every reply is saved to the cache under url (moreUrl for a page) before it is parsed.
        switch (actionId) {
            case 0:
                // 刷新动态
                Utils.DBHelpers.saveToDb(create, url, ret);
                MyAsy m = new MyAsy();
                // Only the reply's object, as a JSON string, goes to the task, so parsing runs in
                // doInBackground.
                m.execute(new String[]{ret.getObject().toString()});
                break;
            case 1:
                Utils.DBHelpers.saveToDb(create, moreUrl, ret);
                MyAddAsy a = new MyAddAsy();
                a.execute(new String[]{ret.getObject().toString()});
                break;
            case 2:
                Utils.DBHelpers.saveToDb(create, url, ret);
                MyAddsAsy s = new MyAddsAsy();
                s.execute(new String[]{ret.getObject().toString()});
                break;
        }
    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Only a next-page request raised page_index, so only actionId 1 is rolled back; for
        // example, a failed request for page 3 leaves page_index at 2.
        if (actionId == 1) {
            page_index = page_index - 1;
        }
        ImageView image = (ImageView) meiyouLayout
                .findViewById(R.id.meiyourendashang1);
        // A failed reply shows meiyouLayout with the fuwuqiempty image and ends the pull at once,
        // with no delay.
        image.setImageResource(R.drawable.fuwuqiempty);
        pullToRefreshListView.setEmptyView(meiyouLayout);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onActionException(int actionId, String exception) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Handled the same way as onActionFailed; the exception text is not shown.
        if (actionId == 1) {
            page_index = page_index - 1;
        }
        ImageView image = (ImageView) meiyouLayout
                .findViewById(R.id.meiyourendashang1);
        image.setImageResource(R.drawable.fuwuqiempty);
        pullToRefreshListView.setEmptyView(meiyouLayout);
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * Parses a next-page reply off the main thread and appends it in onPostExecute; status, msg
     * and moreFlage are set in doInBackground and read later.
     */
    public class MyAddAsy extends AsyncTask<String, Integer, ArrayList<Dynamic>> {
        int status;
        String msg;

        @Override
        protected ArrayList<Dynamic> doInBackground(String... params) {
            String jsondata = params[0];
            DynamicServlet s = ParseHelper.parJsonDynamic(jsondata);
            ArrayList<Dynamic> arrayList = null;
            status = s.getStatus();
            msg = s.getMsg();
            // Status 1 with the message "没有动态" marks the end: no list is returned and moreFlage is
            // cleared. Any status other than 1 also returns null.
            if (status == 1) {
                if (msg.toString().trim().equals("没有动态")) {
                    moreFlage = false;
                } else {
                    arrayList = s.getDynamics();
                }
            } else if (status == 0) {
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Dynamic> result) {

            if (result != null) {
                // Appends, so rows already shown stay; an empty page still passes through here and
                // then sets the no-data empty view.
                adapter.addDaArrayList(result);
                adapter.notifyDataSetChanged();
                if (result.size() == 0) {
                    ImageView image = (ImageView) meiyouLayout
                            .findViewById(R.id.meiyourendashang1);
                    image.setImageResource(R.drawable.meiyoushujuempty);
                    pullToRefreshListView.setEmptyView(meiyouLayout);
                }
            } else {
                // A null result, whether from the end message or a bad status, shows the
                // meiyoushujuempty image as the empty view.
                ImageView image = (ImageView) meiyouLayout
                        .findViewById(R.id.meiyourendashang1);
                image.setImageResource(R.drawable.meiyoushujuempty);
                pullToRefreshListView.setEmptyView(meiyouLayout);
            }
            // The end-of-list toast appears together with closing the pull, 500 ms later, and only
            // for the "没有动态" message.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    if (MyAddAsy.this.msg.toString().trim().equals("没有动态")) {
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
     * Handles a pull-down reply. Like MyAddAsy it can clear moreFlage, but it replaces the list
     * and also reads the infos count.
     */
    public class MyAddsAsy
            extends
            AsyncTask<String, Integer, ArrayList<Dynamic>> {

        int status;
        /**
         * Count taken from the reply; stays 0 until doInBackground sets it.
         */
        int infos = 0;

        String msg;

        @Override
        protected ArrayList<Dynamic> doInBackground(String... params) {
            String jsondata = params[0];
            DynamicServlet s = ParseHelper.parJsonDynamic(jsondata);
            ArrayList<Dynamic> arrayList = null;
            status = s.getStatus();
            msg = s.getMsg();
            infos = s.getInfos();
            if (status == 1) {
                if (msg.toString().trim().equals("没有动态")) {
                    moreFlage = false;
                } else {
                    arrayList = s.getDynamics();
                }
            } else if (status == 0) {
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Dynamic> result) {
            if (result != null) {
                // A positive count is broadcast with flag 1, for example infos 3 gives extras
                // flag=1 and infos=3; getActivity() is checked because the task can finish after
                // the fragment has left its activity.
                if (infos > 0 && getActivity() != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
                    intent.putExtra("flag", 1);
                    intent.putExtra("infos", infos);
                    getActivity().sendBroadcast(intent);
                }
                if (result.size() == 0) {
                    ImageView image = (ImageView) meiyouLayout
                            .findViewById(R.id.meiyourendashang1);
                    image.setImageResource(R.drawable.meiyoushujuempty);
                    pullToRefreshListView.setEmptyView(meiyouLayout);
                }
                // Replaces the list with page 1, which drops any pages appended by earlier
                // pull-ups.
                adapter.setDaArrayList(result);
                adapter.notifyDataSetChanged();
            } else {
                ImageView image = (ImageView) meiyouLayout
                        .findViewById(R.id.meiyourendashang1);
                image.setImageResource(R.drawable.meiyoushujuempty);
                pullToRefreshListView.setEmptyView(meiyouLayout);
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {

                    pullToRefreshListView.onRefreshComplete();

                    if (MyAddsAsy.this.msg.toString().trim().equals("没有动态")) {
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
     * Parses a first-load or onResume reply and replaces the list; unlike the other two tasks it
     * ignores the "没有动态" message, so moreFlage stays as initData left it.
     */
    public class MyAsy extends AsyncTask<String, Integer, ArrayList<Dynamic>> {
        String msg;

        @Override
        protected ArrayList<Dynamic> doInBackground(String... params) {
            String jsondata = params[0];
            DynamicServlet s = ParseHelper.parJsonDynamic(jsondata);
            ArrayList<Dynamic> arrayList = null;
            int status = s.getStatus();
            msg = s.getMsg();
            // Any status other than 1 returns null, which leads to the no-data empty view.
            if (status == 1) {
                arrayList = s.getDynamics();
            }
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Dynamic> result) {
            if (result != null) {
                adapter.setDaArrayList(result);
                adapter.notifyDataSetChanged();
                if (result.size() == 0) {
                    ImageView image = (ImageView) meiyouLayout
                            .findViewById(R.id.meiyourendashang1);
                    image.setImageResource(R.drawable.meiyoushujuempty);
                    pullToRefreshListView.setEmptyView(meiyouLayout);
                }
            } else {
                ImageView image = (ImageView) meiyouLayout
                        .findViewById(R.id.meiyourendashang1);
                image.setImageResource(R.drawable.meiyoushujuempty);
                pullToRefreshListView.setEmptyView(meiyouLayout);
            }
            // Closes the pull 500 ms after the list is updated, as the other two tasks do.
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
