/*
 * Decides the first screen at startup by comparing the installed version name with the one saved
 * in the "lead" preferences. If they match and the guide was already shown, it goes to
 * LoadingActivity. Otherwise it records the guide as shown and opens LeadActivity. It finishes
 * itself so it does not stay in the back stack.
 */
package activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 启动界面 做版本控制
 */
public class LauncherActivity extends BaseActivity {
	int versionCode;
	String versionName;
	PackageManager manager;
	PackageInfo info = null;

	public void getVersionInfo() {
		manager = this.getPackageManager();
		try {
			PackageInfo packageInfo = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before the comparison, because versionCode and versionName are only filled
		// here.
		getVersionInfo();
		// 版本控制
		SharedPreferences pes = getSharedPreferences("lead",
				Context.MODE_PRIVATE);
		pes.getInt("versionCode", 0);
		String vName = pes.getString("versionName", "");
		boolean islead = pes.getBoolean("islead", false);

		// On first launch the stored name is "" and does not match, so a new install takes the
		// version-change branch and sees the guide.
		if (vName.equals(versionName)) {
			if (islead) {
				// 已经引导过 直接进入加载页
				this.finish();
				startActivity(new Intent(LauncherActivity.this,
						LoadingActivity.class));
			} else {
				// Same version but the guide was never marked as shown: it is marked now so the
				// guide appears only once.
				SharedPreferences.Editor edit = pes.edit();
				edit.putBoolean("islead", true);
				edit.commit();
				this.finish();
				startActivity(new Intent(LauncherActivity.this,
						LeadActivity.class));
			}

		} else {
			// 版本不同 引导
			SharedPreferences.Editor edit = pes.edit();
			edit.putBoolean("islead", true);
			// Saving the current version means the next launch of this same version goes straight
			// to LoadingActivity.
			edit.putInt("versionCode", versionCode);
			edit.putString("versionName", versionName);
			edit.commit();
			this.finish();
			startActivity(new Intent(LauncherActivity.this,
					LeadActivity.class));
		}
	}
}
