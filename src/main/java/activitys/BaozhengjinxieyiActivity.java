/*
 * Shows a fixed agreement screen. onCreate loads the layout; findView then sizes the shared title
 * bar from Utils, sets the title text and makes the back area close the screen.
 */
package activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.test.models_app.R;

import tools.Utils;

public class BaozhengjinxieyiActivity extends BaseActivity {
	LinearLayout back,titleLayout;
	TextView titleText;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baozhengjinxieyi);		
		findView();
	}

	private void findView() {
		back=(LinearLayout)findViewById(R.id.topView_backLayout);
		titleLayout=(LinearLayout)findViewById(R.id.topView_titlelayout);
		// BaseActivity.onCreate fills TITLE_WIDTH and TITLE_HEIGHT, and the super.onCreate call
		// runs before findView, so they are already set here.
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		titleText=(TextView)findViewById(R.id.topView_titleTextView);
		titleText.setText("保证金协议"); 
				
	    back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			} });
	    
	}
}
