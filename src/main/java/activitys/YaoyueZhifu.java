/*
 * Pays for an appointment order from the user's wallet. The order details arrive as Intent extras,
 * and onCreate requests the wallet balance as request id 0. A click on the commit button sends the
 * details, a signature and the hashed pay password as request id 1, with a progress dialog shown
 * meanwhile. onActionSuccess tells the two replies apart by request id. A successful payment sets
 * static flags on several other screens and hands the order id to the chat screen, and a failed
 * one maps the server message to a toast or a dialog. refreshFlag makes onResume reload the
 * balance once.
 */
package activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.Lq;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import fragments.FindFragment_Yaoyue1;
import fragments.FindFragment_Yaoyue2;

import java.util.HashMap;

import my.test.models_app.R;

import tools.MD5Util;
import tools.Utils;

public class YaoyueZhifu extends BaseActivity implements
        OnActionListener, View.OnClickListener {

    TextView title;
    LinearLayout back;
    LinearLayout titleLayout;

    TextView money;// 零钱

    TextView payMoney;// 需支付的钱
    EditText payPassword;// 密码
    ImageView commit;// 提交
    /**
     * Comes from the "money" extra, is shown as the amount due and is sent unchanged as the
     * order's money field.
     */
    String money1;// 需支付的钱
    private ProgressDialog progressDialog;

    /**
     * Stays -1 if the extra is missing; it is sent with the order and passed to ChattingActivity
     * on success.
     */
    int invited_id;// 被邀请人id
    String remarks;// 预约说明
    String act_date;// 开始时间
    String unit_id;
    String total_time;// 约多少小时
    String city;// 城市选择
    String address;// 地址
    String area_name;// 地区名字

    /**
     * When true, the next onResume reloads the balance and clears the flag, so one set causes one
     * reload.
     */
    public static boolean refreshFlag;// 重新刷新页面标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.luyongzhifu_ui);

        // Created once and shown only while the order request is in flight; a touch outside cannot
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在提交申请，请稍后...");

        findView();
        // Extras are read after findView; the string values go into the order request as they are,
        // with no checks.
        Intent intent = getIntent();
        if (intent != null) {
            invited_id = intent.getIntExtra("invited_id", -1);// 被邀请人id

            remarks = intent.getStringExtra("remarks");// 预约说明

            act_date = intent.getStringExtra("act_date");// 开始时间

            unit_id = intent.getStringExtra("unit_id");

            total_time = intent.getStringExtra("total_time");// 共有多少个时长

            area_name = intent.getStringExtra("area_name");// 地区名字

            money1 = intent.getStringExtra("money");// 需支付的钱

            city = intent.getStringExtra("city");// 城市选择
            address = intent.getStringExtra("address");// 地址

        }

        payMoney.setText(money1 + "");// 支付

        // 请求网络（获取自己的零钱）
        HashMap<String, String> paramz1 = new HashMap<String, String>();
        paramz1.put("user_id", Utils.USERID + "");
        // Request id 0 returns the wallet; its reply is handled in onActionSuccess case 0.
        ActionHelper.request(1, 0,
                Utils.MoJieServletClass.userWalletServlet, paramz1, this);

    }

    @Override
    protected void onResume() {
        // The flag is cleared before sending, so resuming again without a new set does not reload.
        if (refreshFlag) {
            refreshFlag = false;
            HashMap<String, String> paramz1 = new HashMap<String, String>();
            paramz1.put("user_id", Utils.USERID + "");
            ActionHelper.request(1, 0,
                    Utils.MoJieServletClass.userWalletServlet, paramz1, this);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left on the window of a destroyed activity.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();
    }

    private void findView() {
        back = (LinearLayout) findViewById(R.id.topView_backLayout);
        titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
        title = (TextView) findViewById(R.id.topView_titleTextView);
        title.setText("付款");

        money = (TextView) findViewById(R.id.luyongLingqian);// 余额

        payMoney = (TextView) findViewById(R.id.modnumber);// 需支付的
        payPassword = (EditText) findViewById(R.id.modpassword);// 支付密码
        commit = (ImageView) findViewById(R.id.modfinfish);// 提交按钮

        // Title bar gets the fixed size from Utils, like the other screens.
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
                Utils.TITLE_HEIGHT));

        commit.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onActionSuccess(int requestId, ResponseParam ret) {
        // Id 0 is the balance load and id 1 is the order submission; other ids are ignored.
        switch (requestId) {
            case 0:
                // 请求网络余额
                JSONObject jsonObject1 = JSONObject.parseObject(ret.getObject()
                        .toString());
                int status1 = jsonObject1.getIntValue("status");
                String msg1 = jsonObject1.getString("msg");

                if (status1 == 1) {
                    JSONObject jsonObject2 = jsonObject1
                            .getJSONObject("wallet");
                    // A double is shown in Java's default text form, so 12.5 shows "12.5元" and 10
                    // shows "10.0元".
                    double balance = jsonObject2.getDoubleValue("balance");

                    money.setText("" + balance + "元");

                } else if (status1 == 0) {
                    // Only status 0 shows a message; any other non-1 status leaves the balance
                    // text unchanged.
                    Utils.MyToast(YaoyueZhifu.this, msg1);
                }
                break;

            case 1:
                JSONObject jsonObject = JSONObject.parseObject(ret.getObject()
                        .toString());
                int status = jsonObject.getIntValue("status");
                String msg = jsonObject.getString("msg");
                // getIntValue gives 0 when the reply has no orderId.
                int orderId =jsonObject.getIntValue("orderId");

                // Dismissed before checking the status, so every outcome of the order request
                // hides the spinner.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (status == 1) {
                    // Only this exact message counts as success; status 1 with any other msg keeps
                    // the page open with no message.
                    if (msg.equals("邀约成功")) {

                        // 刷新有关页面（现金钱包和已约工单）
                        Lq.flag = true;
                        // These static flags tell the wallet and order-related screens to refresh
                        // when they are next shown.
                        PersonInviteActivity.closeFlag = true;
                        NeedDetail_MoreActivity.flag = true;

                        Utils.MyToast(YaoyueZhifu.this, "支付成功啦");


                        FindFragment_Yaoyue1.flag = true;
                        FindFragment_Yaoyue2.flag = true;

                        ChattingActivity.invitedFlag = true;
                        // The chat screen reads these statics to learn that the order was paid and
                        // for which order and user.
                        ChattingActivity.orderId = orderId;// 如果已经支付订单了就把订单号传给那边
                        ChattingActivity.invited_id = invited_id;

                        finish();

                    }
                } else if (status == 0) {

                    // Offers to open the pay-password setup screen; either button closes the
                    // dialog.
                    if (msg.equals("未设置支付密码")) {
                        Utils.MySimpleDialog
                                .SimpleDialog1(
                                        null,
                                        YaoyueZhifu.this,
                                        "温馨提示",
                                        "您还没设置支付密码，是否现在就去设置?",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(YaoyueZhifu.this, SetPayActivity.class));
                                                Utils.MySimpleDialog.cancleDialog(1, true);

                                            }
                                        }, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Utils.MySimpleDialog.cancleDialog(1, true);
                                            }
                                        }, "马上设置", "暂不设置", 0);
                    }

                    // Wrong password gives only a toast; the field is kept, so the user can
                    // correct it and commit again.
                    if (msg.equals("密码错误")) {
                        Utils.MyToast(YaoyueZhifu.this, "支付密码好像错了呢");
                    }

                    // Offers to open the top-up screen, and the raw server message is also shown
                    // as a toast.
                    if (msg.equals("余额不足")) {
                        Utils.MySimpleDialog
                                .SimpleDialog1(
                                        null,
                                        YaoyueZhifu.this,
                                        "温馨提示",
                                        "余额不足，是否进行充值？",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(YaoyueZhifu.this, ZhifubaoXianjin_PayActivity.class));
                                                Utils.MySimpleDialog.cancleDialog(1, true);

                                            }
                                        }, new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                Utils.MySimpleDialog.cancleDialog(1, true);
                                            }
                                        }, "马上充值", "暂不充值", 0);
                        Utils.MyToast(YaoyueZhifu.this, msg);

                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActionFailed(int requestId, int errorCode) {
        onSubmitError(requestId);
    }

    /**
     * Only the order request reports errors; a failed balance load is silent and keeps the earlier
     * text.
     */
    private void onSubmitError(int requestId) {
        if (requestId != 1) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Utils.MyToast(YaoyueZhifu.this, "网络异常，请稍后重试");
    }

    @Override
    public void onActionException(int requestId, String errorMsg) {
        onSubmitError(requestId);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.modfinfish:

                String payPasswordString = payPassword.getText().toString()
                        .trim();
                // An empty password sends nothing and does not show the progress dialog.
                if (payPasswordString.equals("")) {
                    Utils.MyToast(YaoyueZhifu.this, "请输入支付密码");
                } else {
                    // 启动进度条
                    progressDialog.show();

                    // 提交支付信息，请求网络
                    HashMap<String, String> paramz = new HashMap<String, String>();
                    // The current user is the inviter, and the signature is built from the same id
                    // by Utils.sign1.
                    paramz.put("invite_id", Utils.USERID + "");// 邀请人id
                    paramz.put("sign", Utils.sign1(Utils.USERID + ""));// 签名
                    // The password is hashed by MD5Util.MD5 before it goes into the request.
                    paramz.put("pay_pwd", MD5Util.MD5(payPasswordString));// 支付密码
                    paramz.put("invited_id", invited_id + "");// 被邀请人id
                    paramz.put("remarks", remarks);// 预约说明
                    paramz.put("act_date", act_date);// 开始时间
                    paramz.put("unit_id", unit_id);
                    paramz.put("total_time", total_time);// 约多少小时
                    paramz.put("area_name", area_name);// 地区名字
                    paramz.put("money", money1);// 需支付的钱
                    paramz.put("city", city);// 城市选择
                    paramz.put("address", address);// 地址
                    // Asks the server to charge the wallet when the order is created.
                    paramz.put("pay_now", "1");// 立即支付

                    // Request id 1 is the order submission; both its success and its failure paths
                    // dismiss the progress dialog.
                    ActionHelper
                            .request(1, 1,
                                    Utils.MoJieServletClass.orderCreatedServlet,
                                    paramz, this);

                }
                break;
            case R.id.topView_backLayout:
                finish();
                break;
        }

    }

}
