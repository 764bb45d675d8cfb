/*
 * Sends the trimmed text of editText1 to "TestServlet" under key "m" when button1 is tapped, after
 * printing it to System.err. A successful reply for action id 1 is parsed and its "emoji" field
 * read; failures and exceptions do nothing.
 */
package activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import java.util.HashMap;

import my.test.models_app.R;

public class TestActivity extends BaseActivity implements OnActionListener {
	EditText t1;
	Button b1;
	TextView t11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testactivity);
		t1=(EditText) findViewById(R.id.editText1);
		b1=(Button) findViewById(R.id.button1);
		t11=(TextView) findViewById(R.id.textView1);
		b1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String string=t1.getText().toString().trim();
				// Prints the trimmed text followed by a fixed suffix, so "abc" prints as
				// abchahahah.
				System.err.println(string+"hahahah");
				HashMap<String, String> p=new HashMap<String,String>();
				p.put("m", string);
				// The second argument, 1, matches case 1 in onActionSuccess; any other id falls to
				// default.
				ActionHelper.request(1, 1, "TestServlet", p, TestActivity.this);
			}
		});
	};

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 1:
			JSONObject jsonObject=JSONObject.parseObject(ret.getObject().toString());
			String  string=jsonObject.getString("emoji");
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		
	}

}
