package fragments;

import activitys.QianbaoMainUi;
import activitys.YaoqingmaActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.calendar.MainActivity;
import com.example.activitys.Accountset;
import com.example.activitys.Firstpageselectpicture;
import com.example.activitys.Person;
import com.example.activitys.Shangcheng;
import com.example.activitys.Uservip;
import com.example.home.Schedule;
import com.example.home.ScheduleListServlet;
import com.example.homeuser.Albums;
import com.example.load1.LoginActivity;
import com.example.user.UserServlet;
import com.ralvevex.mojie.PersonalDynamicAtivity;
import com.ralvevex.mojie.Viewpagerimage;
import com.ralvevex.mojie.XCRoundRectImageView;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;

import java.util.ArrayList;

import my.test.models_app.R;

import myviews.MytonggaoGridView;
import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * 主界面上的个人主页Fragment
 **/
public class MainFragment_USER extends Fragment implements OnActionListener {
    public static MainFragment_USER user;
    public static Boolean only=true;// 为了防止进入个人中心重复进入melistscheck请求
    /**
     * Creates the fragment on the first call and returns that same instance afterwards; there is
     * no locking around the check.
     */
    public static MainFragment_USER Instances() {
        if (user != null) {
            return user;
        } else {
            user = new MainFragment_USER();
            return user;
        }
    }

    @Override
    public void onResume() {
        // USERID 0 is the logged-out state: the photo grid and the profile panel are hidden and
        // the panel for logged-out users is shown.
        if (Utils.USERID == 0) {
            mainusermegrid.setVisibility(View.GONE);
            personal1.setVisibility(View.GONE);
            personal2.setVisibility(View.VISIBLE);
        } else {
            //个人动态信息接口,有数据返回就显示
            mainusermegrid.setVisibility(View.VISIBLE);

            // The profile request runs only when other code has set flag to true. Clearing flag
            // first keeps later resumes from repeating the request. inde is reset to all five
            // slots so the response can strike out the used ones.
            if (flag) {
                flag = false;
                personal2.setVisibility(View.GONE);
                personal1.setVisibility(View.VISIBLE);
                inde.clear();
                inde.add(1);
                inde.add(2);
                inde.add(3);
                inde.add(4);
                inde.add(5);
                // The Handler is created on the main thread, so the request starts on a later
                // looper pass after onResume has returned, not inside it.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        actionDologin = new ActionGet(
                                0,
                                "HomeMeNext1Servlet");
                        actionDologin.setString("userid", Utils.USERID+ "");
                        actionDologin
                                .setOnActionListener(MainFragment_USER.this);
                        actionDologin.startAction();
                    }
                }, 1);

            }
        }
        super.onResume();
    }

    public static boolean flag = false;// 标识是否需要重新调接口

    private XCRoundRectImageView mojie;// 模姐头像
    private TextView nickname;

    ActionGet actionDologin;
    private ImageView shuxing;// 用户认证属性图片
    private LinearLayout personal2, personal1; // 个人基本信息展示
    private String shoesize;
    private ImageView idcard1;// 是否已认证
    private TextView mGradetTextView;// 模姐评级
    private RatingBar mRatingBar;// 模姐评级
    private LinearLayout personal11;// 个人信息展示
    private ImageView mevippower;// 模姐客户等级图标
    private ImageView sex;// 个人特征模特标签
    private String sanwei;
    private TextView place;// 模姐地址
    private TextView meili;// 模姐魅力
    private TextView grade;// 模姐等级
    private TextView fans;// 粉丝
    private TextView atten;// 关注
    private MytonggaoGridView mainusermegrid;
    private View personBtn; // 点击登录
    private String name;
    private int high;
    private int usertype;
    private String sexxx;
    private String topheadurl;
    private LinearLayout mainuser_title;// 本人界面标题
    private LinearLayout mainuser_yaoqingma;// 邀请码
    private LinearLayout shangcheng;
    private LinearLayout xiangce;// 照片的集合
    private LinearLayout dangqi;// 档期与行程
    private LinearLayout mainuser_qianbao;// 钱包
    private LinearLayout mainuser_set;// 设置
    private LinearLayout vip;// vip
    private TongGaoAdapter adapter;
    private ArrayList<Integer> inde = new ArrayList<Integer>();
    private ArrayList<String> albums1 = new ArrayList<String>();// 传数据数组
    private ArrayList<String> albums2 = new ArrayList<String>();// 传数据数组2
    private ArrayList<Integer> indexcollect = new ArrayList<Integer>();// 位置集合
    ArrayList<Albums> albums;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.mainfragment_user_ui, container, false);
        // findView must run first, because setListener sizes and wires the views it looks up.
        findView(view);
        setListener();
        return view;

    }

    private void setListener() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Utils.SCREEN_WIDTH, Utils.MoJieItem_HEIGHT);
        layoutParams.setMargins(0, Utils.Dp2Px(getActivity(), Utils.Big_Space),
                0, 0);
        // 中间方式layoutParams
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                Utils.SCREEN_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, Utils.Dp2Px(getActivity(), Utils.Big_Space),
                0, 0);
        // 第一个人体照片layoutParams
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                Utils.SCREEN_WIDTH, Utils.SCREEN_WIDTH * 4 / 10);
        layoutParams2.setMargins(0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams31 = new LinearLayout.LayoutParams(
                Utils.SCREEN_WIDTH, Utils.MoJieItem_HEIGHT);
        layoutParams31.setMargins(0, Utils.Dp2Px(getActivity(), Utils.Small_Space), 0, 0);

        personal2.setLayoutParams(layoutParams2);
        personal1.setLayoutParams(layoutParams1);
        // This is the same logged-out test as in onResume. Here the profile panel is made
        // INVISIBLE, so it keeps its space, while onResume uses GONE.
        if (Utils.USERID == 0) {
            personal1.setVisibility(LinearLayout.INVISIBLE);
            personal2.setVisibility(LinearLayout.VISIBLE);
        } else {
            personal2.setVisibility(LinearLayout.GONE);
            personal1.setVisibility(LinearLayout.VISIBLE);
        }
        personBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });

        xiangce.setLayoutParams(layoutParams);
        dangqi.setLayoutParams(layoutParams31);
        mainuser_qianbao.setLayoutParams(layoutParams);
        shangcheng.setLayoutParams(layoutParams31);
        vip.setLayoutParams(layoutParams);
        mainuser_yaoqingma.setLayoutParams(layoutParams31);
        mGradetTextView.setText(mRatingBar.getRating() + "分");

        mRatingBar // 进行评星操作
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar arg0, float arg1,
                                                boolean arg2) {
                        mGradetTextView.setText(mRatingBar.getRating() + "分");
                    }
                });

        // Because every touch is consumed, the rating changes only through setRating from the
        // profile response.
        mRatingBar.setOnTouchListener(new View.OnTouchListener() { // 不让进行评星操作

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        personal11.setOnClickListener(new View.OnClickListener() { // 进入个人资料详情页面
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), Person.class));
            }
        });

        dangqi.setOnClickListener(new View.OnClickListener() { // 行程与档期
            @Override
            public void onClick(View arg0) {
                if (Utils.USERID != 0) {
                    // only is set to false on the first tap and this class never sets it back. The
                    // schedule list is requested at most once until other code resets it.
                    if(only){
                        only = false;
                        actionDologin = new ActionGet(
                                10,
                                Utils.MoJieServletClass.scheduleListServlet);
                        actionDologin.setString("user_id", Utils.USERID + "");
                        actionDologin.setOnActionListener(MainFragment_USER.this);
                        actionDologin.startAction();
                    }

                } else {
                    Utils.isLogin(arg0, getActivity());
                }

            }
        });

        mainuser_set.setOnClickListener(new View.OnClickListener() { // 设置
            @Override
            public void onClick(View arg0) {
                if (Utils.USERID == 0) {
                    Utils.isLogin(arg0, getActivity());
                } else {
                    startActivity(new Intent(getActivity(), Accountset.class));
                }
            }
        });

        xiangce.setOnClickListener(new View.OnClickListener() { // 进入个人相册
            @Override
            public void onClick(View arg0) {
                if (Utils.USERID == 0) {
                    Utils.isLogin(arg0, getActivity());
                } else {
                    Intent intent = new Intent(getActivity(),PersonalDynamicAtivity.class);
                    intent.putExtra("topDynamicImg", topheadurl);
                    startActivity(intent);
                }
            }
        });

        mainuser_qianbao.setOnClickListener(new View.OnClickListener() { // 钱包
            @Override
            public void onClick(View arg0) {
                if (Utils.USERID == 0) {
                    Utils.isLogin(arg0, getActivity());
                } else {
                    startActivity(new Intent(getActivity(), QianbaoMainUi.class));
                }
            }
        });

        vip.setOnClickListener(new View.OnClickListener() { // vip
            @Override
            public void onClick(View arg0) {
                if (Utils.USERID == 0) {
                    Utils.isLogin(arg0, getActivity());
                } else {
                    startActivity(new Intent(getActivity(), Uservip.class));
                }
            }
        });

        shangcheng.setOnClickListener(new View.OnClickListener() { // 商城
            @Override
            public void onClick(View arg0) {

                if (Utils.USERID == 0) {
                    Utils.isLogin(arg0, getActivity());
                } else {
                    startActivity(new Intent(getActivity(),
                            Shangcheng.class));
                }
            }
        });

        mainuser_yaoqingma.setOnClickListener(new View.OnClickListener() { // 邀请码
            @Override
            public void onClick(View arg0) {
                if (Utils.USERID == 0) {
                    Utils.isLogin(arg0, getActivity());
                } else {
                    startActivity(new Intent(getActivity(),
                            YaoqingmaActivity.class));
                }
            }
        });
    }

    private void findView(View view) {
        mainusermegrid = (MytonggaoGridView) view
                .findViewById(R.id.mainusermegrid);
        // The adapter starts with a null list, so the grid shows a single add cell until the
        // profile response arrives.
        adapter = new TongGaoAdapter(null);
        mainusermegrid.setAdapter(adapter);

        mevippower = (ImageView) view.findViewById(R.id.mevippower);
        sex = (ImageView) view.findViewById(R.id.sex);
        personal11 = (LinearLayout) view.findViewById(R.id.personal11);

        idcard1 = (ImageView) view.findViewById(R.id.idcard1);
        shuxing = (ImageView) view.findViewById(R.id.shuxing);

        shangcheng = (LinearLayout) view.findViewById(R.id.mainuser_shangcheng);
        dangqi = (LinearLayout) view.findViewById(R.id.mainuser_dangqi);
        xiangce = (LinearLayout) view.findViewById(R.id.mainuser_xiangce);
        mainuser_title = (LinearLayout) view.findViewById(R.id.mainuser_title); // 标题
        mainuser_title.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
                Utils.TITLE_HEIGHT));
        mainuser_yaoqingma = (LinearLayout) view
                .findViewById(R.id.mainuser_yaoqingma);
        mainuser_yaoqingma.setVisibility(View.VISIBLE);
        vip = (LinearLayout) view.findViewById(R.id.vip);
        mainuser_qianbao = (LinearLayout) view.findViewById(R.id.mainuser_qianbao);
        mainuser_set = (LinearLayout) view.findViewById(R.id.mainuser_set);

        // personal1 is bound to the view with id personal, and personal2 to the one with id
        // personal1. personal2 is the panel shown while logged out.
        personal1 = (LinearLayout) view.findViewById(R.id.personal);
        personal2 = (LinearLayout) view.findViewById(R.id.personal1);

        personBtn = view.findViewById(R.id.personalBtn);
        mRatingBar = (RatingBar) view.findViewById(R.id.ratingbar1);
        mGradetTextView = (TextView) view.findViewById(R.id.tv_star_grade1);
        mojie = (XCRoundRectImageView) view.findViewById(R.id.mojie);
        nickname = (TextView) view.findViewById(R.id.nickname);
        place = (TextView) view.findViewById(R.id.place);
        meili = (TextView) view.findViewById(R.id.meili);
        grade = (TextView) view.findViewById(R.id.grade);
        fans = (TextView) view.findViewById(R.id.fans);
        atten = (TextView) view.findViewById(R.id.atten);

    }

    @Override
    public void onActionSuccess(int action, ResponseParam ret) {

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        if (getActivity() == null)
            return;
        switch (action) {
            // Action 10 is the schedule request sent from the schedule entry. Action 0 is the
            // profile request sent from onResume.
            case 10:
                ScheduleListServlet bean = ParseHelper
                        .parJsonSchedule(ret.getObject().toString());
                int status1 = bean.getStatus();
                ArrayList<String> array = new ArrayList<>();
                if (status1 == 1) {
                    if (bean.getSchedules() != null) {
                        for (int i = 0; i < bean.getSchedules().size(); i++) {
                            String busyDate = ((Schedule) bean.getSchedules().get(i))
                                    .getBusyDate();
                            array.add(busyDate);
                        }
                    }
                    // The busy dates go to the calendar screen in response order. An empty list is
                    // still sent when the server returned no schedules.
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putStringArrayListExtra("dangdang", array);
                    intent.putExtra("userid", Utils.USERID);
                    startActivity(intent);
                    break;
                }
                // 状态不为1时继续按个人属性信息处理
            case 0:// 个人属性信息
                SharedPreferences login = getActivity().getSharedPreferences(
                        "login", Utils.LoginShareMode);
                UserServlet bean1 = ParseHelper.parJsonUser(ret.getObject()
                        .toString());
                int status = bean1.getStatus();
                if (status == 1) {
                    // Grade 2 gets its own icon and nickname colour, and any other positive grade
                    // gets the generic ones. A grade of 0 or less leaves the icon and colour as
                    // they were.
                    if (bean1.getUser().getUserInfo().getVipGrade() == 2) {
                        mevippower.setImageResource(R.drawable.vip2icon);
                        mevippower.setVisibility(View.VISIBLE);
                        nickname.setTextColor(getResources().getColor(
                                R.color.vip2Color));
                    } else if (bean1.getUser().getUserInfo().getVipGrade() > 0) {
                        mevippower.setImageResource(R.drawable.iocnv);
                        mevippower.setVisibility(View.VISIBLE);
                        nickname.setTextColor(getResources().getColor(
                                R.color.redf00));
                    }
                    name = bean1.getUser().getUserInfo().getNickName();
                    high = bean1.getUser().getUserInfo().getHeight();
                    sanwei = bean1.getUser().getUserInfo().getSanwei();
                    shoesize = bean1.getUser().getUserInfo().getShoeSize();
                    // After the first setDatas, albums2 is the same list the adapter holds, so
                    // clearing it empties the grid at once. If the response has no albums, the
                    // grid keeps the empty list and shows only the add cell.
                    albums2.clear();
                    indexcollect.clear();
                    adapter.notifyDataSetChanged();
                    if (bean1.getAlbums() != null && bean1.getAlbums().size()>0){
                        albums = bean1.getAlbums();
                        for (int i = 0; i < albums.size(); i++) {//移除已有的模卡
                            for (int j = 0; j < inde.size(); j++) {
                                // inde holds the card slots 1 to 5 that are still free, and this
                                // removes each slot an album already occupies. remove(j) takes an
                                // int, so it drops the entry by position, not by value. With
                                // albums at slots 1 and 3, inde ends as [2, 4, 5] and the next
                                // added card uses slot 2.
                                if(inde.get(j)==albums.get(i).getIndex())
                                    inde.remove(j);
                            }
                        }
                        if (albums.size() > 0) {   // 照片
                            for (int i = 0; i < albums.size(); i++) {
                                albums2.add(albums.get(i).getUrl());
                                indexcollect.add(albums.get(i).getIndex());
                            }
                        }

                        adapter.setDatas(albums2, indexcollect);
                        adapter.notifyDataSetChanged();
                    }

                    SharedPreferences.Editor edit = login.edit();
                    Utils.Vip = bean1.getUser().getUserInfo().getVipGrade();
                    // The server's id replaces the current login id. The id, nickname and head URL
                    // are then written to the "login" preferences with a synchronous commit.
                    Utils.USERID = bean1.getUser().getId(); // 获取userID
                    Utils.NICK_NAME = bean1.getUser().getUserInfo()
                            .getNickName(); // 获取昵称
                    Utils.USERHEADURL = bean1.getUser().getUserInfo()
                            .getHeadImgUrl(); // 获取头像URL
                    edit.putInt("userId", Utils.USERID);
                    edit.putString("userNickName", Utils.NICK_NAME);
                    edit.putString("userHeadUrl", Utils.USERHEADURL);
                    edit.commit();
                    String string = login.getString("phone", "");
                    usertype = bean1.getUser().getUsertype();

                    // The contact record is updated only when a phone number is stored in the same
                    // preferences.
                    if (!string.toString().trim().equals("")) {
                        IMessageSqlManager.checkContact(string, Utils.NICK_NAME,
                                Utils.USERHEADURL, Utils.USERID,Utils.Vip);
                    }
                    // 个人特征模特标签
                    if (bean1.getUser().getUserInfo().getGender() != null) {
                        sexxx = bean1.getUser().getUserInfo().getGender();
                        // Any gender value other than "男" gets the female icon.
                        if (sexxx.equals("男")) {
                            sex.setImageResource(R.drawable.manman);
                        } else {
                            sex.setImageResource(R.drawable.womenwomen);
                        }
                    }

                    // 模姐头像
                    if (bean1.getUser().getUserInfo().getHeadImgUrl() != null) {
                        DownLoad.downLoadPhoto(getActivity(), bean1.getUser()
                                        .getUserInfo().getHeadImgUrl()
                                + "", mojie);
                    }
                    // 用户昵称
                    if (bean1.getUser().getUserInfo().getNickName() != null) {
                        nickname.setText(bean1.getUser().getUserInfo().getNickName()
                                + "");
                    }
                    // 模姐地址
                    if (bean1.getUser().getCity().getProvince() != null
                            && bean1.getUser().getCity().getCity() != null
                            && (!bean1.getUser().getCity().getProvince().equals(""))) {
                        place.setText(bean1.getUser().getCity().getCity());
                    }
                    switch (usertype) {
                        case 1:
                            shuxing.setImageResource(R.drawable.iocnm);
                            break;
                        case 2:
                            shuxing.setImageResource(R.drawable.sys);
                            break;
                        case 3:
                            shuxing.setImageResource(R.drawable.hzs);
                            break;
                        case 4:
                            shuxing.setImageResource(R.drawable.huiy);
                            // Type 4 hides the schedule entry, and nothing in this class shows it
                            // again.
                            dangqi.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                    if (bean1.getUser().getUserInfo().getIdCardState().equals("1")) { // 是否已认证
                        if (bean1.getUser().getUserInfo().isCom()) {
                            idcard1.setImageResource(R.drawable.gongsirenzheng_icon);
                        } else {
                            idcard1.setImageResource(R.drawable.gerenrenzheng_icon);
                        }
                        idcard1.setVisibility(View.VISIBLE);

                    }
                    // setRating fires the change listener, which refreshes the score text next to
                    // the bar.
                    mRatingBar.setRating(bean1.getUser().getUserInfo()
                            .getCommentScore());
                    // A missing or empty top image keeps the URL from an earlier response, which
                    // the album entry passes on.
                    if (bean1.getUser().getUserInfo().getTopDynamicImg() != null&&
                            !bean1.getUser().getUserInfo().getTopDynamicImg().equals("")){
                        topheadurl = bean1.getUser().getUserInfo()
                                .getTopDynamicImg();
                    }


                    meili.setText(bean1.getUser().getUserInfo().getCharmValue()
                            + "");
                    grade.setText(bean1.getUser().getUserInfo().getLevel() + "");
                    fans.setText(bean1.getUser().getUserInfo().getFans() + "");
                    atten.setText(bean1.getUser().getUserInfo().getAttens() + "");

                }

                break;
            default:
                break;
        }
    }

    /**
     * Failures and exceptions are ignored, so the views keep whatever the last successful response
     * set.
     */
    @Override
    public void onActionFailed(int action, int statusCode) {
    }

    @Override
    public void onActionException(int action, String msg) {
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    //显示相片的适配器
    public class TongGaoAdapter extends BaseAdapter {//通告Adapter
        ArrayList<String> datas;
        private ArrayList<Integer> nnn;

        public TongGaoAdapter(ArrayList<String> datas) {
            super();
            this.datas = datas;
        }

        public ArrayList<String> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<String> datas, ArrayList<Integer> nnn) {
            this.datas = datas;
            this.nnn = nnn;
        }

        /**
         * When the list is null, the position is ignored and the items start a new list. Otherwise
         * the position must be between 0 and the current size, or ArrayList throws
         * IndexOutOfBoundsException.
         */
        public void addDatas(ArrayList<String> datas, int position) {
            if (this.datas == null) {
                this.datas = new ArrayList<String>();
                this.datas.addAll(datas);
            } else {
                this.datas.addAll(position, datas);
            }
        }

        /**
         * This follows the same rules as the list overload, but for a single item.
         */
        public void addDatas(String datas, int position) {
            if (this.datas == null) {
                this.datas = new ArrayList<String>();
                this.datas.add(datas);
            } else {
                this.datas.add(position, datas);
            }
        }

        public TongGaoAdapter() {
            super();
        }

        /**
         * Shows at most four cells: the photos plus one trailing add cell. 0 photos give 1 cell, 2
         * give 3 and 3 give 4. With 4 or 5 photos there are still 4 cells, so the grid never shows
         * more than three photos.
         */
        @Override
        public int getCount() {
            if (datas != null && datas.size() != 0) {
                if (datas.size() < 4) {
                    return datas.size() + 1;
                } else {
                    return 4;
                }
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int arg0) {
            return datas.size();
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.refreshsss, arg2, false);
            MyHolder holder = new MyHolder();
            holder.item = (LinearLayout) view.findViewById(R.id.refreshitem);
            holder.image = (RoundAngleImageView) view
                    .findViewById(R.id.refreshImage);

            // 这个是单个图片的
            holder.item.setLayoutParams(new AbsListView.LayoutParams(
                    (Utils.SCREEN_WIDTH - Utils.Dp2Px(getActivity(), 75)) / 4,
                    (Utils.SCREEN_WIDTH - Utils.Dp2Px(getActivity(), 75)) / 4));

            // This is the add cell when there are no photos, or on the cell right after the last
            // photo. A null list means nothing has loaded yet, so slot 1 is used; otherwise the
            // lowest free slot in inde is used.
            if (datas == null || arg0 == datas.size()) {// 没有照片
                holder.image.setImageResource(R.drawable.xiangjiaddimageview);
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        intent = new Intent(getActivity(),Firstpageselectpicture.class);
                        intent.putExtra("usertype",usertype);
                        intent.putExtra("shoesize",shoesize);
                        intent.putExtra("sanwei",sanwei);
                        intent.putExtra("high",high+"");
                        intent.putExtra("name",name);
                        if(datas==null)
                            intent.putExtra("index",1);
                        else
                            intent.putExtra("index",inde.get(0) );
                        startActivityForResult(intent,0);
                    }
                });
            } else {
                // Reached only when at least four photos are stored. The fourth cell becomes an
                // add cell instead of showing photo four, and it refuses once five are stored,
                // which matches the five slots in inde.
                if (arg0 == 3) {
                    holder.image.setImageResource(R.drawable.xiangjiaddimageview);
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (datas.size() >= 5) {
                                Utils.MyToast(getActivity(), "不能添加超过五张模卡哦!");
                            } else {
                                Intent intent;
                                intent = new Intent(getActivity(),Firstpageselectpicture.class);
                                intent.putExtra("usertype",usertype+"");
                                intent.putExtra("shoesize",shoesize);
                                intent.putExtra("sanwei",sanwei);
                                intent.putExtra("high",high+"");
                                intent.putExtra("name",name);
                                intent.putExtra("index",inde.get(0) );
                                startActivityForResult(intent,0);
                            }
                        }
                    });
                } else {
                    final String string = datas.get(arg0);
                    DownLoad.downLoadPhoto(getActivity(),string, holder.image);
                    holder.image.setOnClickListener(new View.OnClickListener() {// 点击显示大图
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(),
                                    Viewpagerimage.class);
                            // The viewer gets the whole photo list, the tapped position and the
                            // slot list nnn, which runs parallel to datas.
                            intent.putExtra("position", arg0);
                            intent.putExtra("total", datas.size());
                            intent.putStringArrayListExtra("data", datas);
                            intent.putIntegerArrayListExtra("index", nnn);
                            startActivity(intent);
                        }
                    });
                }
            }
            return view;
        }

        class MyHolder {
            LinearLayout item;
            RoundAngleImageView image;
        }
    }
}
