package activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import application.ECApplication;

import cn.jpush.android.api.JPushInterface;

import com.example.load1.LoginActivity;
import com.jj.waterfall.MainActivityFragment;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;

import fragments.MainFragment_DT;
import fragments.MainFragment_FIND2;
import fragments.MainFragment_MOJIE;
import fragments.MainFragment_USER;

import java.util.ArrayList;

import my.test.models_app.Manifest;
import my.test.models_app.R;

import tools.Utils;

/**
 * 主界面: the tab host (home, needs, dynamics, find, me). It also receives the push broadcast: flag 1
 * carries the count of new interactions on my dynamics, flag 2 means the account signed in elsewhere.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private Fragment[] fragments;
	private TextView[] tabs;
	private TextView dtCount;
	private int current = -1;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int flag = intent.getIntExtra("flag", 0);
			if (flag == 1) {
				MainFragment_DT.newCount = intent.getIntExtra("infos", 0);
				showCount();
			} else if (flag == 2) {
				logout();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		fragments = new Fragment[] { MainActivityFragment.Instances(), MainFragment_FIND2.Instances(),
				MainFragment_DT.Instances(), MainFragment_MOJIE.Instances(), MainFragment_USER.Instances() };
		int[] ids = { R.id.main_tab_home, R.id.main_tab_find, R.id.main_tab_dt, R.id.main_tab_mojie, R.id.main_tab_user };
		tabs = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			tabs[i] = (TextView) findViewById(ids[i]);
			tabs[i].setOnClickListener(this);
		}
		dtCount = (TextView) findViewById(R.id.main_tab_dtcount);
		dtCount.setOnClickListener(this);
		showTab(0);
		showCount();
		IntentFilter filter = new IntentFilter("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == dtCount) {
			Intent intent = new Intent(this, DynamicNewList.class);
			intent.putExtra("infoCount", MainFragment_DT.newCount);
			startActivity(intent);
			MainFragment_DT.newCount = 0;
			showCount();
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			fragments[current].setUserVisibleHint(false);
		}
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.main_content, fragments[index]);
		}
		ft.commit();
		fragments[index].setUserVisibleHint(true);
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.pinkff7ea0 : R.color.gray2b2b2b));
		}
	}

	private void showCount() {
		dtCount.setText(MainFragment_DT.newCount + "");
		dtCount.setVisibility(MainFragment_DT.newCount > 0 ? View.VISIBLE : View.GONE);
	}

	/** 顶号: logs out as Accountset's exit does and opens the login screen. */
	private void logout() {
		Utils.MyToast(this, "您的账号已在其他设备登录");
		ECApplication.killAllActivities();
		SharedPreferences.Editor editor = getSharedPreferences("setting", 0).edit();
		editor.putString("sex", "");
		editor.putString("phone1", "");
		editor.putString("usertype", "");
		editor.putString("password", "");
		editor.commit();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				SDKCoreHelper.logout();
				JPushInterface.stopPush(getApplicationContext());
				Utils.logot(MainActivity.this);
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				intent.putExtra("shifoutuichu", 1);
				intent.putExtra("loadingLogin", true);
				startActivity(intent);
			}
		}, 100);
	}

	// Results of the fragments' own requests go back to them through super. Request 2 is the
	// dynamics tab's camera, started from this activity.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK) {
			ArrayList<String> photos = new ArrayList<String>();
			photos.add(Utils.CameraBitmap.getPhotopath());
			Intent intent = new Intent(this, Dongtaiquan_photoSent.class);
			intent.putStringArrayListExtra("photos", photos);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
