/*
 * Lets the user set a six-digit payment password. The commit button checks the two fields, then
 * sends the user id and the MD5Util.MD5 value of the password to modifyPayPwdServlet, with this
 * activity as listener. The reply comes back in onActionSuccess. On status 1 it sets static fields
 * on other classes, may store the hashed value in TongGaoActivity.password, and closes the screen.
 */
package activitys;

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
import com.example.activitys.Accountset;
import com.example.activitys.BaozhengjinLq;
import com.example.activitys.Lq;
import com.example.activitys.ModouFirst;

import java.util.HashMap;

import my.test.models_app.R;

import tools.MD5Util;
import tools.Utils;

public class SetPayActivity extends BaseActivity implements View.OnClickListener,
        OnActionListener {
    LinearLayout backLayout;
    LinearLayout titleLayout;
    TextView titleText;
    EditText passText1, passText2;
    private ImageView setCommit;
    /**
     * Holds the "pwd" intent extra, or -1 when it is absent; it is only compared with -1, to
     * decide whether a successful save also updates TongGaoActivity.password.
     */
    int pwd = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpaypassword_ui);
        pwd = getIntent().getIntExtra("pwd", -1);
        findView();
    }

    private void findView() {
        backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
        titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
        titleText = (TextView) findViewById(R.id.topView_titleTextView);
        titleText.setText("支付密码");
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
                Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
        passText1 = (EditText) findViewById(R.id.setpayPassword1);
        passText2 = (EditText) findViewById(R.id.setpayPassword2);
        setCommit = (ImageView) findViewById(R.id.setpayPasswordCommit);
        setListener();
    }

    private void setListener() {
        backLayout.setOnClickListener(this);
        setCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setpayPasswordCommit:
                // Trimming drops surrounding spaces, so " 123456 " counts as six characters.
                String pass1 = passText1.getText().toString().trim();
                String pass2 = passText2.getText().toString().trim();
                // The checks stop at the first failure in this order: empty, then wrong length,
                // then mismatch; "12345" in both fields reaches the length toast, while "123456"
                // and "123457" reach the mismatch toast.
                if (pass1.equals("") || pass2.equals("")) {
                    Utils.MyToast(SetPayActivity.this, "请完善支付密码");
                } else if (pass1.length() != 6 || pass2.length() != 6) {
                    Utils.MyToast(SetPayActivity.this, "请输入6位支付密码");
                } else if (!pass1.equals(pass2)) {
                    Utils.MyToast(SetPayActivity.this, "两次密码不一致");
                } else {

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("user_id", Utils.USERID + "");
                    // Only the MD5Util.MD5 result is put in the request, never the typed text.
                    map.put("pay_pwd", MD5Util.MD5(pass1));
                    // The second argument, 0, matches case 0 in onActionSuccess, so the two must
                    // change together.
                    ActionHelper.request(1, 0,
                            Utils.MoJieServletClass.modifyPayPwdServlet, map,
                            SetPayActivity.this);
                }
                break;

            case R.id.topView_backLayout:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onActionSuccess(int actionId, final ResponseParam ret) {
        switch (actionId) {
            case 0:
                JSONObject jsonObject = JSONObject
                        .parseObject(ret.getObject().toString());
                int status = jsonObject.getIntValue("status");
                String msg = jsonObject.getString("msg");
                // Status 1 takes the success path; 0 shows the server's msg and keeps the screen
                // open for another try; any other status does nothing.
                if (status == 1) {
                    if (pwd != -1) {
                        // Hashes the trimmed text still in the first field when the reply arrives,
                        // in the same way as the request value, and does so only when the screen
                        // was opened with a "pwd" extra.
                        TongGaoActivity.password = MD5Util.MD5(passText1
                                .getText().toString().trim());
                    }
                    // Sets static fields on four other classes, and only on status 1.
                    Accountset.isexit = 1;
                    Lq.exist = true;
                    BaozhengjinLq.exist = true;
                    ModouFirst.exist = true;
                    finish();
                    Utils.MyToast(SetPayActivity.this, msg);
                } else if (status == 0) {
                    Utils.MyToast(SetPayActivity.this, msg);

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {
        // Every failed or thrown request gets the same retry toast, whatever the action id or HTTP
        // status.
        Utils.MyToast(SetPayActivity.this, "支付密码设置失败，请重试");
    }

    @Override
    public void onActionException(int actionId, String exception) {
        Utils.MyToast(SetPayActivity.this, "支付密码设置失败，请重试");
    }
}
