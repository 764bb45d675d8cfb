/*
 * Shows one item fetched by id from announceDetailServlet and lets the viewer open a chat with its
 * publisher or view its pictures full screen. onCreate reads the id, type, userid and ishost
 * extras. Only when id and type are both present and type is 1 does it set the layout, bind the
 * views, show the spinner and send the request. The reply reaches onActionSuccess, whose AsyncTask
 * parses the JSON into an Annou in doInBackground and copies the publisher's phone, name, head url
 * and vip level into fields. onPostExecute then fills the views and hands the picture urls to
 * TonggaoRecyclerAdapter. The chat button reads the copied fields, so if it is tapped before the
 * reply is handled it sends nulls and vip 0.
 */
package activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import java.util.ArrayList;
import java.util.HashMap;

import models.Annou;

import my.test.models_app.R;

import myviews.RoundAngleImageView;
import myviews.RoundImageView;
import myviews.SpacesItemDecoration_Horizontal;

import tools.DownLoad;
import tools.Utils;

public class SystemNewsDetail extends BaseActivity implements
        OnActionListener, View.OnClickListener {
    private TextView titleText, tonggaotitle, tonggaotime, tonggaocontent,
            tonggaoNickName, tonggaoCity;
    private ImageView siliaoImage, vipIcon;
    private String tonggaoPublishPhone, tonggaoPublishHeadUrl, tonggaoPublishName;
    /**
     * Created in onCreate, dismissed on any reply or failure, and set to null in onDestroy; every
     * later use checks for null first.
     */
    private ProgressDialog progressDialog;
    /**
     * vip is filled from the parsed reply and picks the badge and name colour; tonggaoPublishId
     * comes from the "userid" extra, not from the reply, and is -1 when that extra is missing.
     */
    private int id, type, vip,tonggaoPublishId;
    private RoundImageView tonggaoimage;
    private LinearLayout backLayout;
    private LinearLayout titleLayout, tonggaosiliaoLayout;
    private RecyclerView tonggaoreRecyclerView;
    private TonggaoRecyclerAdapter adapter;
    /**
     * Taken from the "ishost" extra, false by default; when true, the chat row is hidden.
     */
    private boolean ishost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载数据，请稍后...");
        Intent intent = getIntent();
        if (intent != null) {
            ishost = intent.getBooleanExtra("ishost", false);
            id = intent.getIntExtra("id", -1);
            type = intent.getIntExtra("type", -1);
            tonggaoPublishId = intent.getIntExtra("userid", -1);
        }
        // An id or type of -1 means the extra was missing; in that case, or for any type other
        // than 1, no layout is set and no request is sent.
        if (id != -1 && type != -1) {
            switch (type) {
                case 1:
                    setContentView(R.layout.tonggaodetail_ui);
                    findView(type);
                    progressDialog.show();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id + "");
                    // The id goes as a string under "id"; the second argument, 0, matches case 0
                    // in onActionSuccess.
                    ActionHelper.request(1, 0,
                            Utils.MoJieServletClass.announceDetailServlet, map,
                            this);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After this, a reply that arrives late sees null and skips the dialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();
    }

    private void findView(int type) {
        backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
        titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
        // The title bar takes its size from Utils.TITLE_WIDTH and TITLE_HEIGHT rather than from
        // the layout file.
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
                Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
        titleText = (TextView) findViewById(R.id.topView_titleTextView);
        backLayout.setOnClickListener(this);
        switch (type) {
            case 1:
                titleText.setText("通告详情");
                tonggaotitle = (TextView) findViewById(R.id.tonggaotitle);
                tonggaotime = (TextView) findViewById(R.id.tonggaotime);
                tonggaocontent = (TextView) findViewById(R.id.tonggaoremark);
                vipIcon = (ImageView) findViewById(R.id.dongtaiquan_vipicon);
                tonggaoNickName = (TextView) findViewById(R.id.tonggaoNickName);
                tonggaoCity = (TextView) findViewById(R.id.tonggaoCity);
                tonggaoimage = (RoundImageView) findViewById(R.id.tonggaoHead);
                siliaoImage = (ImageView) findViewById(R.id.tonggaosiliao);
                tonggaoreRecyclerView = (RecyclerView) findViewById(R.id.tonggaorecyclerView);
                tonggaosiliaoLayout = (LinearLayout) findViewById(R.id.tonggaosiliaoLayout);
                // The chat row gets the same size as the title bar, plus 5 dp above and below.
                LinearLayout.LayoutParams slParams = new LinearLayout.LayoutParams(
                        Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT);
                slParams.setMargins(0, Utils.Dp2Px(this, 5), 0,
                        Utils.Dp2Px(this, 5));
                tonggaosiliaoLayout.setLayoutParams(slParams);
                // The picture list is a square whose side is SCREEN_WIDTH minus 15 dp, offset 15
                // dp from the left and top; if SCREEN_WIDTH is 1080 and Dp2Px(this, 15) returns
                // 45, the list is 1035 by 1035 pixels.
                LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(
                        Utils.SCREEN_WIDTH - Utils.Dp2Px(this, 15),
                        Utils.SCREEN_WIDTH - Utils.Dp2Px(this, 15));
                rparams.setMargins(Utils.Dp2Px(this, 15),
                        Utils.Dp2Px(this, 15), 0, 0);
                tonggaoreRecyclerView.setLayoutParams(rparams);
                // Only the row is hidden; the click listener below is still attached to
                // siliaoImage.
                if (ishost) {
                    tonggaosiliaoLayout.setVisibility(View.GONE);
                }
                siliaoImage.setOnClickListener(this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                tonggaoreRecyclerView.setLayoutManager(layoutManager);
                // Starts with no data; getItemCount returns 0 for null, so the list stays empty
                // until the reply supplies urls.
                adapter = new TonggaoRecyclerAdapter(null);

                tonggaoreRecyclerView.addItemDecoration(new SpacesItemDecoration_Horizontal(
                        Utils.Dp2Px(this, 15), 1));
                tonggaoreRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }

    }

    @Override
    public void onActionSuccess(int actionId, final ResponseParam ret) {
        // The spinner is closed before the switch, so it goes away for any action id, even one
        // this method does not handle.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        switch (actionId) {
            case 0:
                // Parsing runs in doInBackground and view updates run in onPostExecute, on the
                // main thread; the reply text is passed in through execute.
                new AsyncTask<String, Integer, Annou>() {
                    int status;
                    String msg;

                    @Override
                    protected Annou doInBackground(String... params) {
                        String json = params[0];
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        // Only status steers the result: any value other than 1 returns null.
                        status = jsonObject.getIntValue("status");
                        msg = jsonObject.getString("msg");
                        Annou annou = null;
                        if (status == 1) {
                            JSONObject announceJson = jsonObject
                                    .getJSONObject("announce");
                            // The "announce" object is turned back into a string and parsed again,
                            // to map it onto Annou's fields.
                            annou = JSONObject.parseObject(
                                    announceJson.toJSONString(), Annou.class);
                            // These activity fields are what onClick later passes to
                            // ChattingActivity; vip is also read in onPostExecute.
                            tonggaoPublishPhone = annou.getPhone();
                            tonggaoPublishName = annou.getNickName();
                            tonggaoPublishHeadUrl = annou.getHeadUrl();
                            vip = annou.getVip();
                        }
                        return annou;
                    }

                    @Override
                    protected void onPostExecute(Annou result) {
                        // A null result, which follows from any status other than 1, leaves the
                        // screen unchanged and shows no message.
                        if(result!=null){
                            tonggaotitle.setText(result.getTitle());
                            tonggaotime.setText(result.getTime());
                            tonggaocontent.setText(result.getContent());
                            DownLoad.downLoadPhoto(SystemNewsDetail.this,
                                    result.getHeadUrl(), tonggaoimage);
                            // vip 2 has its own icon and colour; any other positive value, for
                            // example 3, gets the second icon with red text; zero or negative
                            // hides the icon and uses grey.
                            if (vip == 2) {
                                vipIcon.setImageResource(R.drawable.vip2icon);
                                tonggaoNickName
                                        .setTextColor(getResources()
                                                .getColor(
                                                        R.color.vip2Color));
                            } else if (vip > 0) {
                                vipIcon.setImageResource(R.drawable.iocnv);
                                tonggaoNickName
                                        .setTextColor(getResources()
                                                .getColor(R.color.redf00));
                            } else {
                                vipIcon.setVisibility(View.GONE);
                                tonggaoNickName
                                        .setTextColor(getResources()
                                                .getColor(
                                                        R.color.gray707070));
                            }
                            tonggaoNickName.setText(result.getNickName());
                            tonggaoCity.setText(result.getCity());
                            // With no pictures the list is made INVISIBLE rather than GONE, so its
                            // square still takes up space.
                            if (result.getImages() == null
                                    || result.getImages().size() == 0) {
                                tonggaoreRecyclerView
                                        .setVisibility(View.INVISIBLE);
                            } else {
                                tonggaoreRecyclerView
                                        .setVisibility(View.VISIBLE);
                                // setDatas only swaps the list reference, so notifyDataSetChanged
                                // is needed for the list to redraw.
                                adapter.setDatas(result.getImages());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.onPostExecute(result);
                    }
                }.execute(ret.getObject().toString());

            default:
                break;
        }
    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActionException(int actionId, String exception) {
        // Exceptions reuse the failure path with HTTP status 0, so both close the spinner and show
        // the same toast.
        onActionFailed(actionId, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tonggaosiliao:
                Intent intent = new Intent(this, ChattingActivity.class);
                intent.putExtra("recipients", tonggaoPublishPhone);
                intent.putExtra("vip", vip);
                intent.putExtra("contact_user", tonggaoPublishName);
                intent.putExtra("userhead", tonggaoPublishHeadUrl);
                intent.putExtra("userid", tonggaoPublishId);
                startActivity(intent);
                break;
            case R.id.topView_backLayout:
                finish();
            default:
                break;
        }
    }

    /**
     * Feeds the horizontal picture list: each item loads one url into two RoundAngleImageViews and
     * opens ImageDetailActivity when tapped.
     */
    class TonggaoRecyclerAdapter extends
            RecyclerView.Adapter<TonggaoRecyclerAdapter.MyViewHolder> {
        /**
         * May be null, which getItemCount treats as empty; the list given to setDatas is held as
         * is, not copied.
         */
        ArrayList<String> datas;

        public TonggaoRecyclerAdapter(ArrayList<String> datas) {
            super();
            this.datas = datas;
        }

        public ArrayList<String> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Each item is a square of SCREEN_WIDTH minus 30 dp, set again on every bind; if that
            // comes to 990 pixels, it sits inside a 1035-pixel list.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    Utils.SCREEN_WIDTH - Utils.Dp2Px(SystemNewsDetail.this, 30),
                    Utils.SCREEN_WIDTH - Utils.Dp2Px(SystemNewsDetail.this, 30));
            holder.linearLayout.setLayoutParams(llp);
            // A null url skips both downloads, but the item still gets its size and its click
            // handler.
            if (datas.get(position) != null) {

                DownLoad.downLoadPhoto(SystemNewsDetail.this,
                        datas.get(position), holder.imageView,
                        holder.imageView2);
                DownLoad.downLoadPhotoHd(SystemNewsDetail.this,
                        datas.get(position), holder.imageView,
                        holder.imageView2);
            }
            // position is captured at bind time, and the whole url list is sent along so the
            // detail screen gets the total and the starting index.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SystemNewsDetail.this,
                            ImageDetailActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("total", datas.size());
                    intent.putStringArrayListExtra("data", datas);
                    startActivity(intent);
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent; the holder's views are looked up here, not in the
            // MyViewHolder constructor.
            View view = LayoutInflater.from(SystemNewsDetail.this).inflate(
                    R.layout.tonggaorecycleritem, null);
            MyViewHolder holder = new MyViewHolder(view);
            holder.imageView = (RoundAngleImageView) view
                    .findViewById(R.id.tonggao_recyclerImage);
            holder.imageView2 = (RoundAngleImageView) view
                    .findViewById(R.id.tonggao_recyclerImage2);
            holder.linearLayout = (LinearLayout) view
                    .findViewById(R.id.tonggao_recycler_layout);
            return holder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RoundAngleImageView imageView, imageView2;
            LinearLayout linearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);

            }
        }

    }

}
