/*
 * Builds a model card and uploads it into card slot index. The album (request 2) or the camera
 * (request 1, which writes to Utils.CameraBitmap.getPhotopath()) supplies a photo.
 * onActivityResult decodes the photo, and makeCard draws it over a white band with two lines of
 * text. The result is shown and kept as JPEG bytes in card. Upload disables itself, shows a
 * spinner that cannot be cancelled, and posts card from a new thread as a multipart request. On
 * success it sets MainFragment_USER.flag and returns RESULT_OK. failed() enables the button again
 * so the user can retry.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beifeng.sdk.util.FormFile;
import com.beifeng.sdk.util.ResponseParam;
import com.beifeng.sdk.util.SocketHttpRequester;

import fragments.MainFragment_USER;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import my.test.models_app.R;

import tools.Utils;

/**
 * 添加模卡: 选一张照片(相册或相机), 在下方写上昵称、身份、身高、三围、鞋码, 上传到第index张模卡的位置
 */
public class Firstpageselectpicture extends BaseActivity implements View.OnClickListener {
	/**
	 * These values come from the intent, and any of them may be null; makeCard draws "-" in place
	 * of a missing height, bust size or shoe size.
	 */
	private String usertype, shoesize, sanwei, high, name;
	private int index;
	private ImageView cardView;
	private TextView upload;
	/**
	 * JPEG bytes of the last card built in onActivityResult, and the file that sent() uploads.
	 */
	private byte[] card;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.firstpage_selectpicture);
		findViewById(R.id.topView_titlelayout).setLayoutParams(
				new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		((TextView) findViewById(R.id.topView_titleTextView)).setText("添加模卡");
		Intent intent = getIntent();
		// MainFragment_USER passes usertype as an int from one cell and as a String from the other
		usertype = String.valueOf(intent.getExtras().get("usertype"));
		shoesize = intent.getStringExtra("shoesize");
		sanwei = intent.getStringExtra("sanwei");
		high = intent.getStringExtra("high");
		name = intent.getStringExtra("name");
		// Without an "index" extra the card goes to slot 1.
		index = intent.getIntExtra("index", 1);
		cardView = (ImageView) findViewById(R.id.fsp_card);
		upload = (TextView) findViewById(R.id.fsp_upload);
		findViewById(R.id.topView_backLayout).setOnClickListener(this);
		findViewById(R.id.fsp_album).setOnClickListener(this);
		findViewById(R.id.fsp_camera).setOnClickListener(this);
		upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topView_backLayout:
			finish();
			break;
		case R.id.fsp_album: {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, 2);
			break;
		}
		case R.id.fsp_camera: {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full photo to this file, and request 1 later reads it back
			// from the same path.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Utils.CameraBitmap.getPhotopath())));
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.fsp_upload:
			// Disabled so a second tap cannot start a second upload while one is running; failed()
			// enables it again.
			upload.setEnabled(false);
			progressDialog = ProgressDialog.show(this, "模卡上传中", "请耐心等待...", true, false);
			// The upload runs off the main thread.
			new Thread(new Runnable() {
				public void run() {
					sent();
				}
			}).start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the earlier card and bytes as they were.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap photo = null;
		if (requestCode == 1) {
			// The camera file is decoded through Utils.CameraBitmap.getBitmapFromUrl with 500 by
			// 500 passed as the size.
			photo = Utils.CameraBitmap.getBitmapFromUrl(Utils.CameraBitmap.getPhotopath(), 500.0, 500.0);
		} else if (requestCode == 2 && data != null && data.getData() != null) {
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(data.getData());
				// The album photo is decoded at full size; makeCard narrows anything wider than
				// 720 px.
				photo = BitmapFactory.decodeStream(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Either source can give null, for example when the stream cannot be opened or decoded.
		if (photo == null) {
			Utils.MyToast(this, "无法读取这张照片");
			return;
		}
		Bitmap bitmap = makeCard(photo);
		cardView.setImageBitmap(bitmap);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 90 on the 0 to 100 JPEG scale.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		card = bos.toByteArray();
		upload.setEnabled(true);
	}

	/** The photo, at most 720 px wide, over a white band with two lines of the user's data. */
	private Bitmap makeCard(Bitmap photo) {
		if (photo.getWidth() > 720) {
			// Scales with the same aspect ratio; for example, 1080×1440 becomes 720×960.
			photo = Bitmap.createScaledBitmap(photo, 720, photo.getHeight() * 720 / photo.getWidth(), true);
		}
		int w = photo.getWidth();
		// The band is a fifth of the width. At 720 px it is 144 px, the text size is 36, both
		// lines start 28 px from the left, and their baselines sit 57 and 115 px below the photo.
		int band = w / 5;
		Bitmap bitmap = Bitmap.createBitmap(w, photo.getHeight() + band, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(photo, 0, 0, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(43, 43, 43));
		paint.setTextSize(band / 4);
		int type = 0;
		try {
			// A blank, "null" or non-numeric usertype leaves type at 0.
			type = Integer.parseInt(usertype);
		} catch (NumberFormatException e) {
		}
		String line1 = (name == null ? "" : name) + "  " + Person.typeName(type);
		// A height of "0" is drawn as "-", like a missing one.
		String line2 = "身高" + (high == null || high.equals("0") ? "-" : high + "cm") + "  三围" + (sanwei == null ? "-" : sanwei)
				+ "  鞋码" + (shoesize == null ? "-" : shoesize);
		canvas.drawText(line1, band / 5, photo.getHeight() + band * 2 / 5, paint);
		canvas.drawText(line2, band / 5, photo.getHeight() + band * 4 / 5, paint);
		return bitmap;
	}

	private void sent() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", Utils.USERID + "");
		params.put("index", index + "");
		// The file name joins the user id and the current milliseconds, so each upload gets a new
		// name.
		FormFile[] formFiles = { new FormFile(Utils.USERID + "_" + System.currentTimeMillis() + ".jpg", card,
				"Content-Type:", "application/octet-stream;multipart/form-data") };
		try {
			SocketHttpRequester.post("http://server.example/AppServer/" + Utils.MoJieServletClass.modifyWallpaperServlet,
					params, formFiles, new SocketHttpRequester.onRequestLister() {
						@Override
						public void onActionSuccess(int actionId, ResponseParam ret) {
							progressDialog.dismiss();
							MainFragment_USER.flag = true;
							Utils.MyToast(Firstpageselectpicture.this, "上传成功");
							// The caller can check RESULT_OK to know that the card was uploaded.
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onActionFailed(int actionId, int httpStatus) {
							failed();
						}

						@Override
						public void onActionException(int actionId, String exception) {
							failed();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					failed();
				}
			});
		}
	}

	/**
	 * Called from both failure callbacks and from the catch in sent().
	 */
	private void failed() {
		progressDialog.dismiss();
		upload.setEnabled(true);
		Utils.MyToast(this, "上传失败");
	}
}
