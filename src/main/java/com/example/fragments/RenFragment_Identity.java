/*
 * Implements an identity-verification form in which the user types a real name and a 15- or
 * 18-character ID number and attaches a photo picked from the gallery or taken with the camera.
 * The chosen image is shrunk by comp, saved as identity.jpg under the cache directory held in
 * root, then decoded again at half size into the camera button as a preview. On submit, a
 * background thread copies the inputs into fields and calls Sent, which uploads them with the
 * image as a multipart post. Results come back to the UI thread as handler messages that show
 * toasts. A successful reply raises static flags on three other classes and closes the host
 * activity.
 */
package com.example.fragments;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.FormFile;
import com.beifeng.sdk.util.ResponseParam;
import com.beifeng.sdk.util.SocketHttpRequester;
import com.example.activitys.Lq;
import com.example.activitys.Person;

import fragments.MainFragment_USER;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import my.test.models_app.R;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import tools.DownLoad;
import tools.Utils;

public class RenFragment_Identity extends Fragment {
	private View fragmentView;
	private TextView tijiao;// 提交
	/**
	 * Cache directory set in onCreateView; the preview runnables in onActivityResult and the
	 * submit thread build identity.jpg against it, so it must be set before either runs.
	 */
	private static File root;
	private EditText clickinto,relaxname;// 身份证号输入框,真实姓名输入框
	private ImageButton camera;// 点击上传图片的按钮
	private PopupWindow popupWindow;// 选择图片来源的弹出窗口
	private ImageView bigexample;
	/**
	 * Copied from the two inputs on the submit thread just before Sent reads them into the request
	 * form.
	 */
	private String identify,relax;
	/**
	 * Runs on the thread whose looper was current when the fragment was built, so background code
	 * posts here to show toasts; what 1 and 2 carry as obj is the toast text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Utils.MyToast(getActivity(), (String) msg.obj);
				break;
			case 2:
				Utils.MyToast(getActivity(), (String) msg.obj);
				break;

			default:
				break;
			}
		};
	};

	public static RenFragment_Identity Instances() {
		RenFragment_Identity fragment_Identity = new RenFragment_Identity();
		return fragment_Identity;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the gallery option in the popup and 2 from the camera option.
		switch (requestCode) {
		case 1:
			if (resultCode == getActivity().RESULT_OK) {
				Uri uri = data.getData();
				ContentResolver cr = getActivity().getContentResolver();
				try {
					// The picked image is read through the content resolver, shrunk by comp and
					// written to identity.jpg before the preview is rebuilt from that file.
					InputStream in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					bitmap = comp(bitmap);
					Utils.CameraBitmap.saveBitmap2file(getActivity(), bitmap, "identity.jpg");
					// Posting defers the preview decode to a later message on this thread, after
					// the save call has returned.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							File f = new File(root, "identity.jpg");
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inDither = false;
							options.inPreferredConfig = null;
							// A sample size of 2 halves each side, so a 1080x1920 file decodes as
							// 540x960, a quarter of the pixels.
							options.inSampleSize = 2;
							Bitmap bitmap = BitmapFactory.decodeFile(
									f.getAbsolutePath(), options);
							camera.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
				}
			}
			break;
		case 2:
			if (resultCode == getActivity().RESULT_OK) {
				// The camera wrote its output to the path passed as EXTRA_OUTPUT; it is read back
				// with 500x500 passed as the size arguments before comp.
				Bitmap bitmap = Utils.CameraBitmap.getBitmapFromUrl(
						Utils.CameraBitmap.getPhotopath(), 500, 500);
				bitmap = comp(bitmap);
				new BitmapDrawable(bitmap);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				Utils.CameraBitmap.saveBitmap2file(getActivity(), bitmap, "identity.jpg");
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						File f = new File(root, "identity.jpg");
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = null;
						options.inSampleSize = 2;
						Bitmap bitmap = BitmapFactory.decodeFile(
								f.getAbsolutePath(), options);
						camera.setImageBitmap(bitmap);
					}
				});
			}
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		// Resolved before any view exists so that onActivityResult and the submit thread find it
		// set.
		root = DownLoad.getCacheDir(getActivity());

		fragmentView = inflater.inflate(R.layout.renzheng, container, false);
		clickinto = (EditText) fragmentView.findViewById(R.id.clickinto);
		camera = (ImageButton) fragmentView.findViewById(R.id.cmera);
		tijiao = (TextView) fragmentView.findViewById(R.id.tijiao);
		relaxname = (EditText) fragmentView.findViewById(R.id.relaxname);
		bigexample = (ImageView) fragmentView.findViewById(R.id.bigexample);
		bigexample.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), Bigimageview.class));
			}
		});
		clickinto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		tijiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only trimmed lengths of exactly 15 or 18 pass: 17 fails the first clause, 14 the
				// second and 19 the third, each showing the length toast.
				if ((clickinto.getText().toString().trim().length() < 18 && clickinto
						.getText().toString().trim().length() > 15)
						|| clickinto.getText().toString().trim().length() < 15
						|| clickinto.getText().toString().trim().length() > 18) {
					Utils.MyToast(getActivity(), "身份证位数为15或18位");
					return;
				} else if (clickinto.getText().toString().length() > 0
						&& relaxname.getText().toString().length() > 0
						&& camera.getDrawable() != null) {
					// The upload does network and file work, so it runs off the UI thread; the
					// fields are filled inside the thread right before Sent.
					new Thread(new Runnable() {
						public void run() {
							relax = relaxname.getText().toString();
							identify = clickinto.getText().toString();
							// Uploads the saved identity.jpg, not the bitmap on screen, so the
							// file must already exist from a finished pick.
							Sent(new File(root, "identity.jpg"),Utils.MoJieServletClass.authServlet);
						}
					}).start();

				} else {
					Utils.MyToast(getActivity(), "数据未填写完整");
					return;
				}
			}
		});

		camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 引入窗口配置文件
				View popupWindow_view = getLayoutInflater(savedInstanceState)
						.inflate(R.layout.activity_popupwindow, null, false);
				// 创建PopupWindow对象
				popupWindow = new PopupWindow(popupWindow_view,
						Utils.SCREEN_WIDTH * 2 / 3,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// Focusable popup two thirds of the screen wide, anchored to the bottom; each
				// option dismisses it and clears the field.
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				popupWindow.setContentView(popupWindow_view);
				TextView title = (TextView) popupWindow_view
						.findViewById(R.id.title);
				title.setText("上传持证照");
				TextView man = (TextView) popupWindow_view
						.findViewById(R.id.man);
				man.setText("相册");
				man.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						popupWindow = null;
						// If external storage is not mounted the tap only closes the popup and no
						// picker starts.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {// 判断SD卡是否存在
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, 1);
						}
					}
				});
				TextView women = (TextView) popupWindow_view
						.findViewById(R.id.women);
				// The camera option is hidden, so in this layout only the gallery path, request
				// code 1, can be chosen.
				women.setVisibility(View.GONE);
				women.setText("拍照");
				women.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						popupWindow = null;
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra("android.intent.extra.videoQuality", 1);
						File out = new File(Utils.CameraBitmap.getPhotopath());
						Uri uri = Uri.fromFile(out);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						startActivityForResult(intent, 2);
					}
				});
				TextView quxiao = (TextView) popupWindow_view
						.findViewById(R.id.quxiao);
				quxiao.setText("取消");
				quxiao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						popupWindow = null;
					}
				});
			}
		});

		return fragmentView;
	}

	/**
	 * Builds the form fields real_name, user_id and identify, reads the file at path fully into
	 * memory as one FormFile, and posts both to the given servlet. Read errors stop before any
	 * request and post a failure toast; server replies are handled in the listener, which reports
	 * failures via message 2.
	 */
	private void Sent(File path, String servlet) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("real_name", relax); // 用户真实姓名
		hashMap.put("user_id", Utils.USERID + "");// 用户ID
		hashMap.put("identify", identify);// 用户输入的身份证号码
		List<String> photoPath = new ArrayList<String>();
		photoPath.add(path.getAbsolutePath());
		// Sized for the single path added above; each index i in the loop fills slot i.
		FormFile[] formFiles = new FormFile[1];
		for (int i = 0; i < photoPath.size(); i++) {
			FileInputStream fis;
			try {
				File file = new File(photoPath.get(i));
				fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// Copies the file in 1024-byte chunks until read returns -1, giving the whole
				// image as one byte array.
				byte[] b = new byte[1024];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
				fis.close();
				bos.close();
				byte[] buffer = bos.toByteArray();
				FormFile formFile = new FormFile(file.getName(), buffer,
						"Content-Type:", "application/octet-stream;multipart/form-data");
				formFiles[i] = formFile;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				handler.obtainMessage(2, "图片读取失败").sendToTarget();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				handler.obtainMessage(2, "图片读取失败").sendToTarget();
				return;
			}
		}
		try {
			// The servlet name is appended to the fixed server base to form the target address.
			SocketHttpRequester.post("http://api.example/MoJieServer/" + servlet,
					hashMap, formFiles, new SocketHttpRequester.onRequestLister() {
						@Override
						public void onActionSuccess(int actionId,
								ResponseParam ret) {
							JSONObject reply = JSONObject.parseObject(ret.getObject().toString());
							// Any status other than 1 shows the server's msg text as a toast and
							// leaves the activity open.
							if (reply.getIntValue("status") != 1) {
								handler.obtainMessage(2, reply.getString("msg")).sendToTarget();
								return;
							}
							// Static flags on three other classes are raised before the host
							// activity closes.
							Person.initflag=true;
							Lq.flag=true;
							MainFragment_USER.flag=true;
							getActivity().finish();
						}

						@Override
						public void onActionFailed(int actionId, int httpStatus) {
							handler.obtainMessage(2, "提交失败").sendToTarget();
						}

						@Override
						public void onActionException(int actionId,
								String exception) {
							handler.obtainMessage(2, "提交失败").sendToTarget();
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(2, "提交失败").sendToTarget();
		}

	}

	/**
	 * Shrinks an image in two stages: JPEG quality first, then an integer sample size picked from
	 * the screen size, decoding the result as RGB_565.
	 */
	private static Bitmap comp(Bitmap image) {

		// 图片尺寸压减
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Integer division means 307,200 bytes gives 300 and keeps quality 100, while 308,224
		// gives 301 and switches to quality 50.
		if (baos.toByteArray().length / 1024 > 300) { // 判断如果图片大于300K,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里按质量50压缩，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();

		// 开始读入图片.此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set only outWidth and outHeight are filled, giving the size
		// without allocating pixels.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = Utils.SCREEN_HEIGHT;// 以屏幕高度为限
		float ww = Utils.SCREEN_WIDTH;// 以屏幕宽度为限
		int be = 1;// be=1表示不缩放
		// A 3000x2000 image on a 1080-wide screen gives be = (int)(3000 / 1080) = 2; a square
		// image matches neither branch and keeps 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;// 设置缩放比例
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving memory.
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565
													
		// The first stream was consumed by the bounds pass, so a fresh one over the same bytes is
		// needed for the real decode.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

		return bitmap;
	}

	/**
	 * Sends the pairs as a UTF-8 url-encoded POST to the given address and returns a fixed success
	 * string when the status is 200, otherwise null.
	 */
	class FabuhttpClient {
		public String faburubbishifo(List<NameValuePair> rubbishifo,
				String mJieServlet) throws ClientProtocolException, IOException {
			String str = null;
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(mJieServlet);

			try {
				httppost.setEntity(new UrlEncodedFormEntity(rubbishifo, "UTF-8"));
				// 执行请求
				HttpResponse httpResponse = httpclient
						.execute(httppost);
				// 判断状态码
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					str = "发布成功";
					Log.i("SMSpassActivity", "连接成功");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.d("Debug", str);
			return str;
		}
	}

}
