/*
 * Lets the user fill five avatar slots during registration, each from a new camera photo or a
 * gallery image, and allows moving on to phone verification only once the first slot is filled.
 * Tapping a slot button records its number in click and opens a source dialog. The chosen source
 * returns through onActivityResult and is sent to the system crop activity. The cropped bitmap
 * then comes back to setPicToView, which writes it to internal storage and paints it onto that
 * slot's button. click and the camera target tempFile are the state carried across these round
 * trips, so both are saved in onSaveInstanceState and restored in onCreate.
 */
package com.example.load1;

import activitys.BaseActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import application.ECApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

import my.test.models_app.R;

import tools.Utils;

// 修改头像部分
public class Reg_person3Activity extends BaseActivity {
	private LinearLayout paramsLayout;
	private ImageView closeButton;
	private TextView nextButton;
	private Button avatarButton1;
	private Button avatarButton2;
	private Button avatarButton3;
	private Button avatarButton4;
	private Button avatarButton5;
	/**
	 * Number of the slot whose picture is being picked, 1 to 5, or -1 before any slot is tapped;
	 * setPicToView reads it to choose both the file name and the button to update.
	 */
	private int click=-1;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("click", click);
		// Kept so that a camera result delivered after the activity was recreated still finds the
		// file the camera wrote into, rather than a newly timestamped one.
		outState.putString("tempFile", tempFile.getPath());
	}
	
	/**
	 * The field initializer runs before onCreate, so each new instance first gets a timestamped
	 * file in external storage; onCreate replaces it with the saved path when state is restored.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());

	// 返回时获取结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 3 is camera capture, 4 is gallery pick, 5 is crop. Camera and gallery
		// results both feed the crop at 150 px, so every stored avatar passes through the crop
		// step.
		switch (requestCode) {
		case 3:
			// The camera wrote into tempFile through EXTRA_OUTPUT and returns no data here, so
			// success is judged from resultCode alone; the gallery and crop cases instead require
			// data to be present.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile), 150);
			break;
		case 4:
			if (data != null)
				startPhotoZoom(data.getData(), 150);
			break;
		case 5:
			if (data != null)
				setPicToView(data);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the slot and camera file saved in onSaveInstanceState; the defaults keep the
		// current values when a key is missing.
		if (savedInstanceState != null) {
			click = savedInstanceState.getInt("click", -1);
			tempFile = new File(savedInstanceState.getString("tempFile", tempFile.getPath()));
		}
		ECApplication.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reg_person3);
		
		paramsLayout = (LinearLayout) findViewById(R.id.R4);
		// The title bar height is one eleventh of the screen height, e.g. 1920 px gives 174 px
		// after the int cast.
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (Utils.SCREEN_HEIGHT / 11f));

		params.setMargins(0, 0, 0, 0);
		paramsLayout.setLayoutParams(params);
		
		closeButton = (ImageView) findViewById(R.id.but1);
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		nextButton = (TextView) findViewById(R.id.but2);
		avatarButton1 = (Button) findViewById(R.id.b1);
		avatarButton2 = (Button) findViewById(R.id.b2);
		avatarButton3 = (Button) findViewById(R.id.b3);
		avatarButton4 = (Button) findViewById(R.id.b4);
		avatarButton5 = (Button) findViewById(R.id.b5);
		nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 头像设置后按钮文字会被清空
				if(TextUtils.isEmpty(avatarButton1.getText())){
				Intent intent=new Intent(Reg_person3Activity.this,SafeActivity.class);
				startActivity(intent);
				}else {
					View v=LayoutInflater.from(Reg_person3Activity.this).inflate(R.layout.toast, null);
					TextView text=(TextView) v.findViewById(R.id.Prompt);
					text.setText("请添加头像");
					Toast toast=new Toast(Reg_person3Activity.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(v);
					toast.show();
				}
			}
		});

		// The first slot is a square a quarter of the screen width wide, with side margins of
		// three eighths each, so it is centered: on a 1080 px screen it is 270 px wide, with 405
		// px on each side and 72 px on top.
		LayoutParams param1 = new LinearLayout.LayoutParams(
				(int) (Utils.SCREEN_WIDTH * 0.25f), (int) (Utils.SCREEN_WIDTH * 0.25f));
		param1.setMargins(3 * Utils.SCREEN_WIDTH / 8, Utils.SCREEN_WIDTH / 15, 3 * Utils.SCREEN_WIDTH / 8, 0);
		// Text size is 0.015 of the screen width, passed to setTextSize(float) and so in scaled
		// pixels; a 1080 px width gives 16.2.
		avatarButton1.setTextSize(Utils.SCREEN_WIDTH*0.015f);
		avatarButton1.setLayoutParams(param1);

		// Slots 2 and 4 are 0.35 of the width wide and 0.25 tall, with a left margin of 7/60 and a
		// right margin of 1/15 of the width. On 1080 px that gives 378 by 270 px with margins of
		// 126 and 72, and integer division truncates each margin.
		LayoutParams params2 = new LinearLayout.LayoutParams(
				(int) (Utils.SCREEN_WIDTH * 0.35f), (int) (Utils.SCREEN_WIDTH * 0.25f));
		params2.setMargins(7 * Utils.SCREEN_WIDTH / 60, Utils.SCREEN_WIDTH / 15, Utils.SCREEN_WIDTH / 15, 0);
		avatarButton2.setTextSize(Utils.SCREEN_WIDTH*0.015f);
		avatarButton2.setLayoutParams(params2);

		// Slots 3 and 5 have the same size but no left margin and a right margin of a tenth of the
		// width, 108 px on a 1080 px screen.
		LayoutParams params3 = new LinearLayout.LayoutParams(
				(int) (Utils.SCREEN_WIDTH * 0.35f), (int) (Utils.SCREEN_WIDTH * 0.25f));

		params3.setMargins(0, Utils.SCREEN_WIDTH / 15, Utils.SCREEN_WIDTH / 10, 0);
		avatarButton3.setTextSize(Utils.SCREEN_WIDTH*0.015f);
		avatarButton3.setLayoutParams(params3);

		LayoutParams params4 = new LinearLayout.LayoutParams(
				(int) (Utils.SCREEN_WIDTH * 0.35f), (int) (Utils.SCREEN_WIDTH * 0.25f));

		params4.setMargins(7 * Utils.SCREEN_WIDTH / 60, Utils.SCREEN_WIDTH / 15, Utils.SCREEN_WIDTH / 15, 0);
		avatarButton4.setTextSize(Utils.SCREEN_WIDTH*0.015f);
		avatarButton4.setLayoutParams(params4);

		LayoutParams params5 = new LinearLayout.LayoutParams(
				(int) (Utils.SCREEN_WIDTH * 0.35f), (int) (Utils.SCREEN_WIDTH * 0.25f));

		params5.setMargins(0, Utils.SCREEN_WIDTH / 15, Utils.SCREEN_WIDTH / 10, 0);
		avatarButton5.setTextSize(Utils.SCREEN_WIDTH*0.015f);
		avatarButton5.setLayoutParams(params5);
		
		// Index 1 is the top compound drawable, so each button must declare one in its layout. It
		// is resized to a square one twelfth of the width (90 px on 1080 px), and
		// setCompoundDrawables is called again so the new bounds take effect.
		Drawable[] com=avatarButton1.getCompoundDrawables();
		com[1].setBounds(0, 0, Utils.SCREEN_WIDTH/12, Utils.SCREEN_WIDTH/12);
		avatarButton1.setCompoundDrawables(com[0], com[1], com[2], com[3]);
		
		Drawable[] com1=avatarButton2.getCompoundDrawables();
		com1[1].setBounds(0, 0, Utils.SCREEN_WIDTH/12, Utils.SCREEN_WIDTH/12);
		avatarButton2.setCompoundDrawables(com1[0], com1[1], com1[2], com1[3]);
		
		Drawable[] com2=avatarButton3.getCompoundDrawables();
		com2[1].setBounds(0, 0, Utils.SCREEN_WIDTH/12, Utils.SCREEN_WIDTH/12);
		avatarButton3.setCompoundDrawables(com2[0], com2[1], com2[2], com2[3]);
		
		Drawable[] com3=avatarButton4.getCompoundDrawables();
		com3[1].setBounds(0, 0, Utils.SCREEN_WIDTH/12, Utils.SCREEN_WIDTH/12);
		avatarButton4.setCompoundDrawables(com3[0], com3[1], com3[2], com3[3]);
		
		Drawable[] com4=avatarButton5.getCompoundDrawables();
		com4[1].setBounds(0, 0, Utils.SCREEN_WIDTH/12, Utils.SCREEN_WIDTH/12);
		avatarButton5.setCompoundDrawables(com4[0], com4[1], com4[2], com4[3]);
		
		avatarButton1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The slot number is stored as the dialog opens but is read only when a result
				// returns later, so the order of these two lines does not change the outcome.
				showDialog();
				click=1;
			}
		});
		avatarButton2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog();
				click=2;
				
			}
		});
		avatarButton3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog();
				click=3;
			}
		});
		avatarButton4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog();
				click=4;
			}
		});
		avatarButton5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog();
				click=5;
			}
		});
	}

	/**
	 * Builds a two-choice dialog. The positive button starts the camera with EXTRA_OUTPUT aimed at
	 * tempFile under request 3; the negative button opens the image picker on external media under
	 * request 4. Both results come back through onActivityResult.
	 */
	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("头像设置")
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						startActivityForResult(intent, 3);
					}
				})
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// 取相册
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 4);
							}
						}).show();
	}

	// 添加截图
	private void startPhotoZoom(Uri uri, int size) {
		// Asks the crop activity for a 1:1 crop of size by size pixels. Through return-data it
		// also asks for the bitmap itself in the result extras under "data", which setPicToView
		// reads; the reply arrives as request 5.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true" );
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size );
		intent.putExtra("outputY", size );
		intent.putExtra("return-data", true );
		startActivityForResult(intent, 5);
	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		// A result without extras leaves both the stored files and the buttons unchanged.
		if(bundle != null){
		Bitmap photo = bundle.getParcelable("data" );
		// Avatars go to the app's internal files directory as Image-<slot>.jpg, so picking again
		// for the same slot replaces that slot's file; with click still at -1 the name becomes
		// Image--1.jpg and no button is updated.
		File myDir = new File(getFilesDir()+ "" );
		myDir.mkdirs();
		String fname = "Image-" + click+ ".jpg" ;
		File file = new File(myDir, fname);
		if (file.exists()){
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Writes JPEG at quality 90. The inner finally closes the stream even when compress or
			// flush throws, and the outer catch only logs, so the picture is still shown on the
			// button after a failed write.
			try {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Drawable drawable = new BitmapDrawable(photo);
		switch (click) {
		case 1:
			// Clearing the text is what lets nextButton proceed for slot 1; removing the compound
			// drawables leaves only the picture, which is set as the background.
			avatarButton1.setText(null);
			avatarButton1.setBackground(drawable);
			avatarButton1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			break;
		case 2:
			avatarButton2.setText(null);
			avatarButton2.setBackground(drawable);
			avatarButton2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			break;
		case 3:
			avatarButton3.setText(null);
			avatarButton3.setBackground(drawable);
			avatarButton3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			break;
		case 4:
			avatarButton4.setText(null);
			avatarButton4.setBackground(drawable);
			avatarButton4.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			break;
		case 5:
			avatarButton5.setText(null);
			avatarButton5.setBackground(drawable);
			avatarButton5.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			break;
		default:
			break;
		}
		}
	}

	// 获取图片名称
	private String getPhotoFileName() {
		// The name is IMG_ followed by the local date and time to the second, plus .jpg, so two
		// calls within the same second produce the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg" ;
	}
}
