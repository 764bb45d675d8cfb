/*
 * Base screen whose onCreate subclasses call first. It stores the saved login user id in Utils,
 * removes the title bar and goes fullscreen, and registers the screen with ECApplication. It then
 * derives shared screen, title-bar and list-item sizes from the display metrics before handing on
 * to FragmentActivity.
 */
package activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import application.ECApplication;

import tools.Utils;

public class BaseActivity extends FragmentActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//获取登陆用户ID,如果为0，则没有登陆过
		Utils.USERID=getSharedPreferences("login",
				Utils.LoginShareMode).getInt("userId",0);
		
		setFullScreen();
		ECApplication.addActivity(this);
		DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
		Utils.SCREEN_HEIGHT = localDisplayMetrics.heightPixels;
		Utils.SCREEN_WIDTH = localDisplayMetrics.widthPixels;
		Utils.TITLE_WIDTH=Utils.SCREEN_WIDTH;
		// The title bar keeps the ratio 110/1294 of screen height, using integer division: a 1920
		// px screen gives 1920*110/1294 = 163 px.
		Utils.TITLE_HEIGHT=Utils.SCREEN_HEIGHT*110/1294;
		Utils.MoJieItem_WIDTH=Utils.SCREEN_WIDTH;
		Utils.MoJieItem_HEIGHT=Utils.SCREEN_HEIGHT*2/27;
			super.onCreate(savedInstanceState);
		
	}
	
	private void setFullScreen() {
		requestWindowFeature(1);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
