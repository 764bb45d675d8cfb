/*
 * Shows a title-less screen that puts the app's version name, read through Utils.Version, after a
 * fixed label. The header bar is sized to the shared Utils title width and height, and its back
 * area closes the screen.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import my.test.models_app.R;

import tools.Utils;

public class About extends BaseActivity {
    private LinearLayout aboutv,abback;
    private TextView banbenhaoour;
    private String versionname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ECApplication.addActivity(this);
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, or
        // it throws, so this call must stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutmojie);
        versionname= Utils.Version.getVersionInfo(About.this).getVersionName();
        banbenhaoour=(TextView)findViewById(R.id.banbenhaoour);
        banbenhaoour.setText("版本号:    "+versionname);
        aboutv=(LinearLayout)findViewById(R.id.aboutv);
        aboutv.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
        abback=(LinearLayout)findViewById(R.id.abback);
        abback.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                About.this.finish();
            }
        });
    }

}
