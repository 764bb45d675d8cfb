/*
 * Shows the user's own invite code and invite stats, and lets them submit a friend's code once.
 * onCreate loads the stats with request id 0, and clicking submit runs local checks before sending
 * request id 11. Both answers arrive in onActionSuccess and are told apart by request id. The
 * submit button is disabled on each click and re-enabled by every path that ends the attempt,
 * whether a check fails or a callback returns. isSubmit, filled in from the first response, is the
 * local guard against a second submission.
 */
package activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import java.util.HashMap;

import my.test.models_app.R;

import tools.Utils;

public class YaoqingmaActivity extends BaseActivity implements View.OnClickListener, OnActionListener {
    // 返回
    LinearLayout backLayout;
    // 标题
    TextView titleText;
    // 判断输入法是否打开
    private InputMethodManager imm;
    // 当前页面的title
    LinearLayout titleLayout;
    // 顶部左右区块和分隔线
    LinearLayout topLeft, topRight, topLine;
    // 人数
    TextView renshu;
    // 金额
    TextView jine;
    // 提交
    TextView tijiao;
    // 我的邀请码
    TextView wodeyaoqingma;
    // 邀请码输入框
    EditText shurukuang;
    // 是否已经提交过邀请码
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 判断输入法是否打开
        imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The layout must be set before findView looks up its views.
        setContentView(R.layout.yaoqingma_ui);
        findView();

        // 请求网络（我的邀请码，邀请成功了多少人）
        if (Utils.isNetworkConnected(this)) {
            // Sent only when the network is up; otherwise no request is made and the count, amount
            // and code views keep their layout text.
            HashMap<String, String> paramz = new HashMap<String, String>();
            paramz.put("user_id", Utils.USERID + "");
            ActionHelper.request(1, 0,
                    Utils.MoJieServletClass.inviteCodeServlet, paramz, this);
        }
    }

    /**
     * Looks up the views, sets the title and attaches the click handlers; the back button and
     * submit button both route to onClick.
     */
    private void findView() {
        titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
                Utils.TITLE_HEIGHT));

        backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);

        titleText = (TextView) findViewById(R.id.topView_titleTextView);
        titleText.setText("邀请码");

        topLeft = (LinearLayout) findViewById(R.id.yaoqingma_topleft);
        topRight = (LinearLayout) findViewById(R.id.yaoqingma_topright);
        topLine = (LinearLayout) findViewById(R.id.yaoqingma_topline);

        renshu = (TextView) findViewById(R.id.yaoqingma_renshu);

        jine = (TextView) findViewById(R.id.yaoqingma_jine);

        tijiao = (TextView) findViewById(R.id.yaoqingma_commit);

        wodeyaoqingma = (TextView) findViewById(R.id.yaoqingma_wode);

        shurukuang = (EditText) findViewById(R.id.yaoqingma_shuru);

        backLayout.setOnClickListener(this);
        tijiao.setOnClickListener(this);
        // Long-press on the user's own code opens a one-item menu; returning true marks the long
        // press as handled.
        wodeyaoqingma.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(YaoqingmaActivity.this)
                        .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int position) {
                                switch (position) {
                                    case 0:
                                        // Copies the displayed code with surrounding spaces
                                        // trimmed.
                                        Utils.copy(wodeyaoqingma.getText().toString().trim(), YaoqingmaActivity.this);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }).create();
                alertDialog.show();

                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topView_backLayout:
                // Keyboard is hidden only when a view has focus, since the window token comes from
                // getCurrentFocus and that call can return null.
                boolean isOpen = imm.isActive();
                /** 隐藏软键盘的方法 */
                if (isOpen && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                }
                YaoqingmaActivity.this.finish();
                break;
            case R.id.yaoqingma_commit:// 提交邀请码
                // Disabled at once so rapid taps cannot send twice; every branch below that sends
                // nothing turns it back on.
                tijiao.setEnabled(false);//防止快速点
                boolean isOpen1 = imm.isActive();
                /** 隐藏软键盘的方法 */
                if (isOpen1 && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), 0);
                }
                if (!Utils.isNetworkConnected(YaoqingmaActivity.this)) {
                    Utils.MyToast(YaoqingmaActivity.this, "网络异常！");
                    tijiao.setEnabled(true);
                } else {
                    // False until request 0 answers with isSubmit true, so before that answer
                    // arrives the check lets a submission through.
                    if (isSubmit) {
                        //已经提交了邀请码
                        Utils.MyToast(YaoqingmaActivity.this, "只能帮助一位朋友领取哦！");
                        tijiao.setEnabled(true);
                    } else {
                        String myString = shurukuang.getText().toString()
                                .trim();
                        if (myString.equals("")) {
                            Utils.MyToast(YaoqingmaActivity.this, "邀请码不能为空呢！");
                            tijiao.setEnabled(true);
                        } else {
                            // Rejects the user's own code by comparing it with the code shown from
                            // request 0; before that answer the shown text is whatever the layout
                            // holds.
                            if (myString.equals(wodeyaoqingma.getText()
                                    .toString().trim())) {
                                Utils.MyToast(YaoqingmaActivity.this,
                                        "只能帮助朋友领取奖励哦！");
                                tijiao.setEnabled(true);
                            } else {
                                HashMap<String, String> paramz = new HashMap<String, String>();
                                paramz.put("user_id", Utils.USERID + "");
                                paramz.put("invite_code", shurukuang.getText()
                                        .toString().trim()
                                        + "");
                                // Request id 11 is handled in onActionSuccess case 11; the button
                                // stays disabled until a callback re-enables it.
                                ActionHelper.request(1, 11,
                                        Utils.MoJieServletClass.submitInviteCodeServlet, paramz, this);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionSuccess(int requestId, ResponseParam ret) {
        // Re-enabled for both request ids, so a reply to the initial load also unlocks the button.
        tijiao.setEnabled(true);
        switch (requestId) {

            case 0:
                JSONObject jsonObject = JSONObject.parseObject(ret.getObject()
                        .toString());
                int status = jsonObject.getIntValue("status");
                // Any status other than 1 shows the server's msg and leaves the views unchanged.
                if (status == 1) {
                    isSubmit = jsonObject.getBooleanValue("isSubmit");
                    String inviteCodeString = jsonObject.getString("inviteCode");
                    // The first character of the code decides whether the right block and the
                    // divider are shown.
                    if (inviteCodeString.substring(0, 1).equals("1")) {
                        topRight.setVisibility(View.GONE);
                        topLine.setVisibility(View.GONE);
                    } else {
                        topRight.setVisibility(View.VISIBLE);
                        topLine.setVisibility(View.VISIBLE);
                    }

                    // Amount shown is twice the invite count; for example, inviteNum 3 shows 6
                    // here and 3 people below.
                    jine.setText(jsonObject.getIntValue("inviteNum") * 2 + "");
                    renshu.setText(jsonObject.getIntValue("inviteNum") + "");

                    wodeyaoqingma.setText(inviteCodeString);
                } else {
                    Utils.MyToast(YaoqingmaActivity.this, jsonObject.getString("msg"));
                }
                break;
            case 11:
                JSONObject jsonObject2 = JSONObject.parseObject(ret.getObject().toString());
                int status2 = jsonObject2.getIntValue("status");
                String msgString = jsonObject2.getString("msg");

                if (status2 == 1) {
                    // Only this exact message closes the page; status 1 with any other msg shows
                    // nothing and stays open.
                    if (msgString.equals("提交成功")) {
                        Utils.MyToast(YaoqingmaActivity.this, "帮朋友领取奖励成功啦！");
                        finish();
                    }
                } else {
                    // On failure the server's msg is shown as is, and the user can edit the code
                    // and retry.
                    Utils.MyToast(YaoqingmaActivity.this, msgString);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActionFailed(int requestId, int errorCode) {
        // A network failure on either request ends the attempt, so the button is unlocked.
        tijiao.setEnabled(true);
    }

    @Override
    public void onActionException(int requestId, String errorMsg) {
        // Same handling as a failure: the button is unlocked so the user can retry.
        tijiao.setEnabled(true);
    }

}
