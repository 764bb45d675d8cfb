package activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.FormFile;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.beifeng.sdk.util.SocketHttpRequester;
import com.ralvevex.mojie.PersonalDynamicAtivity;

import fragments.Fragment_AroundDongtai;
import fragments.Fragment_FriendDongtai;
import fragments.MainFragment_DT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import models.PhotoSelected;

import my.test.models_app.R;

import myviews.EmojiEditText;
import myviews.MytonggaoGridView;
import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

/**
 * Screen for composing a post with up to 6 photos: each picked photo is compressed into the cache
 * directory, the compressed copies are sent with the text, and the originals are uploaded
 * afterwards.
 */
public class Dongtaiquan_photoSent extends BaseActivity implements OnActionListener{
	
	LinearLayout titleLayout;
	EmojiEditText text;
	LinearLayout back;
	Button sendButton;
	MytonggaoGridView gridView;
	TongGaoAdapter adapter;
	/**
	 * Original picked paths, in the order they were picked. They are added as soon as a pick
	 * arrives, before compression finishes.
	 */
	ArrayList<String> photoPath;
	/**
	 * Paths of the compressed copies in the cache directory, added by the compression tasks in the
	 * order those tasks finish.
	 */
	ArrayList<String> photoPath1;
	/**
	 * Cache directory that the compressed copies are written to. It is static and assigned in
	 * onCreate, and the background tasks read it.
	 */
	static File root;
	ProgressDialog dialog;
	TextView locationCity;
	byte[] s;
	ArrayList<String> photos;
	private InputMethodManager imm ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongtaiquan_photo_ui);
		imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		dialog = new ProgressDialog(Dongtaiquan_photoSent.this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("图片上传中...");
		dialog.setCanceledOnTouchOutside(false);
		root = DownLoad.getCacheDir(Dongtaiquan_photoSent.this);
		photoPath = new ArrayList<String>();
		photoPath1 = new ArrayList<String>();
		findView();
		setListener();
		ECApplication.addActivity(Dongtaiquan_photoSent.this);
		Intent intent = getIntent();
		if(intent != null){
			s = intent.getByteArrayExtra("photo");
			photos = intent.getStringArrayListExtra("photos");
			
			if(photos != null){
				photoPath.addAll(photos);
				adapter.notifyDataSetChanged();
				if(photos != null){
					for(int i=0; i<photos.size(); i++){
						/**
					       * 压缩图片
					       */
					      AsyncTask<Integer, Integer, PhotoSelected> task = new AsyncTask<Integer, Integer, PhotoSelected>(){
					    	  
					    	  int position;

							@Override
							protected PhotoSelected doInBackground(
									Integer... params) {
								position = params[0];
								File file = new File(photos.get(position));
								try {
									FileInputStream fis = new FileInputStream(file);
									// available() is taken as the file size in bytes. length/1024
									// uses integer division, so the thresholds below compare whole
									// kilobytes.
									int length = fis.available();
									PhotoSelected ph;
									// Files under 700 KB are decoded and re-saved at full
									// resolution.
									if(length/1024<700){
										// The copy is named USERID_<current millis>.jpg. The
										// substring covers the whole string, so the name is just
										// the timestamp.
										String filename = String.valueOf(System.currentTimeMillis());
										Bitmap bm = BitmapFactory.decodeStream(fis);
										Utils.CameraBitmap.saveBitmap2file(Dongtaiquan_photoSent.this,bm,Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg");
										photoPath1.add(new File(root, Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg").getAbsolutePath());
										ph = new PhotoSelected(bm,false,photos.get(position));
										fis.close();
										return ph;
									}
									else{
										String filename = String.valueOf(System.currentTimeMillis());
										BitmapFactory.Options opts = new BitmapFactory.Options();
										opts.inDither=false;                     //Disable Dithering mode
										opts.inPreferredConfig=null;   //Set null to use Bitmap's default
										// Larger files are decoded at a lower resolution. For
										// example, a 1500 KB file falls in the 1024 to 2048 band,
										// gets inSampleSize 10, and is decoded at about a tenth of
										// its width and height.
										if(length/1024>700&&length/1024<1024)
											opts.inSampleSize=4;
										else if(length/1024>1024&&length/1024<2048)
											opts.inSampleSize=10;
										else if(length/1024>2048&&length/1024<3072)
											opts.inSampleSize=15;
										else if(length/1024>3072&&length/1024<4096)
											opts.inSampleSize=18;
										else if(length/1024>4096)
											opts.inSampleSize=20;
										Bitmap bitmap = BitmapFactory.decodeStream(fis,null,opts);
										Utils.CameraBitmap.saveBitmap2file(Dongtaiquan_photoSent.this,bitmap,Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg");
										photoPath1.add(new File(root, Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg").getAbsolutePath());
										ph = new PhotoSelected(bitmap,false,photos.get(position));
										fis.close();
										return ph;
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// On a read failure the task yields null. The photo then gets no
								// grid tile and no compressed copy, and is not uploaded with the
								// post.
								return null;
							}
				    	  
							@Override
							protected void onPostExecute(PhotoSelected result) {
								if(result != null){
									// getCount() includes the trailing add tile, so getCount()-1
									// is the index just before it. For example, with 2 photos the
									// count is 3 and the new photo goes in at index 2, the end of
									// the list.
									adapter.addDatas(result, adapter.getCount()-1);
									adapter.notifyDataSetChanged();
								}
								super.onPostExecute(result);
							}
					    	  
					      };
					      task.execute(i);
					}
				}
			}
		}
	}
	
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		    case 0:
			if(resultCode == 1){
				// Only a result code of 1 delivers photos. The new paths are compressed exactly as
				// in onCreate.
				final ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("photos");
				photoPath.addAll(stringArrayListExtra);
				adapter.notifyDataSetChanged();
				
				if(stringArrayListExtra != null){
					for(int i=0; i<stringArrayListExtra.size(); i++){
						/**
					       * 压缩图片
					       */
					      AsyncTask<Integer, Integer, PhotoSelected> task = new AsyncTask<Integer, Integer, PhotoSelected>(){
					    	  
					    	  int position;

							@Override
							protected PhotoSelected doInBackground(
									Integer... params) {
								position = params[0];
								File file = new File(stringArrayListExtra.get(position));
								try {
									FileInputStream fis = new FileInputStream(file);
									int length = fis.available();
									PhotoSelected ph;
									// Same size bands and naming as the compression in onCreate.
									if(length/1024<700){
										String filename = String.valueOf(System.currentTimeMillis());
										Bitmap bm = BitmapFactory.decodeStream(fis);
										Utils.CameraBitmap.saveBitmap2file(Dongtaiquan_photoSent.this,bm,Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg");
										photoPath1.add(new File(root, Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg").getAbsolutePath());
										ph = new PhotoSelected(bm,false,stringArrayListExtra.get(position));
										fis.close();
										return ph;
									}
									else{
										String filename = String.valueOf(System.currentTimeMillis());
										BitmapFactory.Options opts = new BitmapFactory.Options();
										opts.inDither=false;                     //Disable Dithering mode
										opts.inPreferredConfig=null;   //Set null to use Bitmap's default
										if(length/1024>700&&length/1024<1024)
											opts.inSampleSize=4;
										else if(length/1024>1024&&length/1024<2048)
											opts.inSampleSize=10;
										else if(length/1024>2048&&length/1024<3072)
											opts.inSampleSize=15;
										else if(length/1024>3072&&length/1024<4096)
											opts.inSampleSize=18;
										else if(length/1024>4096)
											opts.inSampleSize=20;
										Bitmap bitmap = BitmapFactory.decodeStream(fis,null,opts);
										Utils.CameraBitmap.saveBitmap2file(Dongtaiquan_photoSent.this,bitmap,Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg");
										photoPath1.add(new File(root, Utils.USERID+"_"+filename.substring(0, filename.length())+".jpg").getAbsolutePath());
										ph = new PhotoSelected(bitmap,false,stringArrayListExtra.get(position));
										fis.close();
										return ph;
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								return null;
							}
				    	  
							@Override
							protected void onPostExecute(PhotoSelected result) {
								if(result != null){
									adapter.addDatas(result, adapter.getCount()-1);
									adapter.notifyDataSetChanged();
								}
								super.onPostExecute(result);
							}
					    	  
					      };
					      task.execute(i);
					}
				}
			}
			break;
		}
	}
	
	private void setListener() {
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		text.setHint("这一刻的想法(不超过300字)...");
		text.setHintTextColor(Color.rgb(204, 204, 204));
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dongtaiquan_photoSent.this.finish();
				boolean isOpen = imm.isActive(); 
				 if(isOpen && getCurrentFocus() != null){
				 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
				 }
			}
		});
		
		//发布动态
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				boolean isOpen = imm.isActive(); 
				 if(isOpen && getCurrentFocus() != null){
					  
				 imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
				 
				 }
				// These flags are set as soon as sending starts, whatever the request's outcome.
				Fragment_AroundDongtai.flag = true;	
				Fragment_FriendDongtai.flag = true;
				PersonalDynamicAtivity.flag = true;
				dialog.show();
				// Queued behind the compression tasks, so it sends every photo picked so far.
				AsyncTask.SERIAL_EXECUTOR.execute(new PublishDynamicRunnable());
			}

		});
	}

	private void findView() {
		titleLayout = (LinearLayout) findViewById(R.id.dongtaiquan_photo_titlelayout);
		text = (EmojiEditText) findViewById(R.id.dongtaiquan_photoText);
		back = (LinearLayout) findViewById(R.id.dongtaiquan_photoback);
		sendButton = (Button) findViewById(R.id.dongtaiquan_photosend);
		locationCity = (TextView)findViewById(R.id.locationCity);
		// An empty area name is shown and sent as the nationwide location.
		if(MainFragment_DT.areaName.equals("")){
			locationCity.setText("当前位置:全国");
		}else{
			locationCity.setText("当前位置:"+MainFragment_DT.areaName);
		}
		gridView = (MytonggaoGridView) findViewById(R.id.dongtaiquan_selectedPhotogridView1); 
		adapter = new TongGaoAdapter();
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Sends the text, the user id, the location and the compressed copies in one multipart post.
	 * It runs off the UI thread because it reads files and does network I/O.
	 */
	class PublishDynamicRunnable implements Runnable{

		@Override
		public void run() {
			//发布动态
			String url_path1 = "http://api.example/AppServer/"+Utils.MoJieServletClass.pubDynamicServlet;
			//用户ID
			HashMap<String, String> params1 = new HashMap<String, String>();
			params1.put("user_id", Utils.USERID+"");
			//动态的内容
			params1.put("content", text.getText().toString().trim());
			if(MainFragment_DT.areaName.equals("")){
				params1.put("location", "全国");
			}else{
				params1.put("location", MainFragment_DT.areaName);
			}
			// The array has one slot per compressed copy. A copy that fails to read leaves its
			// slot null.
			FormFile formFiles[] = new FormFile[photoPath1.size()]; 
			
			for(int i=0; i<photoPath1.size(); i++){
				try {
					File file = new File(photoPath1.get(i));
			        FileInputStream fis = new FileInputStream(file); 
			        ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
			        byte[] buf_size = new byte[1024];
			        int len = -1;
			        while((len=fis.read(buf_size)) != -1){
			            bos.write(buf_size,0,len);
			        }
			        fis.close();
			        bos.close();
			        byte[] bytes = bos.toByteArray();
			        FormFile formFile = new FormFile(file.getName(), bytes, "Content-Type:","application/octet-stream;multipart/form-data");
			        formFiles[i] = formFile;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			//发送请求
			try {
				//发布动态请求
				SocketHttpRequester.post(url_path1, params1, formFiles, new SocketHttpRequester.onRequestLister() {
					
					@Override
					public void onActionSuccess(int actionId, ResponseParam ret) {
						// Only a successful post closes the screen; a failed one closes the
						// progress dialog and says so. The upload of the originals then starts on
						// its own thread.
						dialog.dismiss();
						Dongtaiquan_photoSent.this.finish();
						Thread thread = new Thread(new UploadImagesRunnable());
						thread.start();
					}
					
					@Override
					public void onActionFailed(int actionId, int httpStatus) {
						dialog.dismiss();
						Utils.MyToast(Dongtaiquan_photoSent.this, "发布失败,请稍后重试");
					}
					
					@Override
					public void onActionException(int actionId, String exception) {
						onActionFailed(actionId, 0);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Uploads the full-size originals with type "1", each under the file name of its compressed
	 * copy.
	 */
	class UploadImagesRunnable implements Runnable{

		@Override
		public void run() {
			//上传原图，文件名沿用压缩图的名字
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "1");
			FormFile formFiles[] = new FormFile[photoPath1.size()]; 
			for(int i=0; i<photoPath1.size(); i++){
				try {
					// Originals and compressed copies are paired by index. The i-th original is
					// sent under the name of the i-th entry in photoPath1, and the loop runs only
					// over as many entries as photoPath1 has.
					File file = new File(photoPath.get(i));
					File file1 = new File(photoPath1.get(i));
			        FileInputStream fis = new FileInputStream(file); 
			        ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
			        byte[] buf_size = new byte[1024];
			        int len = -1;
			        while((len=fis.read(buf_size)) != -1){
			            bos.write(buf_size,0,len);
			        }
			        fis.close();
			        bos.close();
			        byte[] bytes = bos.toByteArray();
			        FormFile formFile = new FormFile(file1.getName(), bytes, "Content-Type:","application/octet-stream;multipart/form-data");
			        formFiles[i] = formFile;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			//发送请求
			try {
				//上传图片请求
				SocketHttpRequester.post("http://api.example/AppServer/"+Utils.MoJieServletClass.uploadHDImageServlet, params, formFiles, new SocketHttpRequester.onRequestLister() {
					
					@Override
					public void onActionSuccess(int actionId, ResponseParam ret) {
						
					}
					
					@Override
					public void onActionFailed(int actionId, int httpStatus) {
						
					}
					
					@Override
					public void onActionException(int actionId, String exception) {
						
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			JSONObject josn = JSONObject.parseObject(ret.getObject().toString());
			final int status = josn.getIntValue("status");
			final String msg = josn.getString("msg");
			// A post counts as published only when status is 1 and the message text matches
			// exactly. The same message is then shown in the toast.
			if(status == 1&&msg.equals("发布成功")){
				// The Handler is bound to the looper of the thread this callback runs on. The
				// toast and finish() run 100 ms later on that thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						Utils.MyToast(Dongtaiquan_photoSent.this, msg);
						Fragment_AroundDongtai.flag = true;	
						Fragment_FriendDongtai.flag = true;
						finish();
					}
				},100);
			}
			break;

		default:
			break;
		}
	}
	
	public class TongGaoAdapter extends BaseAdapter{
		private int width;
		ArrayList<PhotoSelected> datas;

		public TongGaoAdapter(ArrayList<PhotoSelected> datas){
			this.datas = datas;
		}

		public ArrayList<PhotoSelected> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<PhotoSelected> datas) {
			this.datas = datas;
		}
		
		public void addDatas(ArrayList<PhotoSelected> datas,int position){
			if(this.datas==null){
				this.datas = new ArrayList<PhotoSelected>();
				this.datas.addAll(datas);
			}else{
				this.datas.addAll(position,datas);
			}
		}
		
		public void addDatas(PhotoSelected datas,int position){
			if(this.datas==null){
				this.datas = new ArrayList<PhotoSelected>();
				this.datas.add(datas);
			}else{
				this.datas.add(position,datas);
			}
		}
		public TongGaoAdapter(){
			// Each tile is a third of the screen width after 60 dp of padding. For example, on a
			// 1080 px screen at density 3, (1080 - 180) / 3 = 300 px.
			width = (Utils.SCREEN_WIDTH-Utils.Dp2Px(Dongtaiquan_photoSent.this,60.0F))/3;
		}
		
		

		@Override
		public int getCount() {
			// The count is one tile per photo plus one add tile, capped at 6. With 0 photos the
			// count is 1 (only the add tile), with 4 photos it is 5, and with 6 or more it is 6
			// with no add tile.
			if (datas == null||datas.size()==0) {
				return 1;
			} else {
				if (datas.size() < 6) {
					return datas.size() + 1;
				} else {
					return 6;
				}
			}
		}

		@Override
		public Object getItem(int position) {
			return datas.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is never reused, so every call inflates a new tile.
			View convert = LayoutInflater.from(Dongtaiquan_photoSent.this).inflate(R.layout.tonggao_griditem, parent, false);
			MyHolder holder = new MyHolder();
			holder.item = (LinearLayout)convert.findViewById(R.id.tonggaoitem);
			holder.image = (RoundAngleImageView)convert.findViewById(R.id.tonggaoImage);
			convert.setTag(holder);
			holder.item.setLayoutParams(new AbsListView.LayoutParams(width,width));
			// The position equal to datas.size() is the add tile. When datas is null, position 0
			// is the add tile.
			if(datas != null&&position!=datas.size()){
				PhotoSelected photoSelected = datas.get(position);
				holder.image.setImageBitmap(photoSelected.getBitmap());
				holder.image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Dongtaiquan_photoSent.this,ImageDetailActivity2.class);
						intent.putExtra("position", position);
						// The detail screen receives the paths of all selected photos and the
						// index of the tapped one.
						intent.putExtra("total", datas.size());
						ArrayList<String> data = new ArrayList<String>();
						for(int i=0; i<datas.size(); i++){
							data.add(datas.get(i).getBitmapPath());
						}
						intent.putStringArrayListExtra("data", data);
						startActivity(intent);
					}
				});
			}else{
				holder.image.setImageResource(R.drawable.addviewtext1);
				holder.image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Dongtaiquan_photoSent.this,SelectPictureActivity.class);
						intent.putExtra("flag", 1);
						// This keeps the total at 6 photos. For example, with 2 photos the count
						// is 3, so 4 more may be picked. With no photos the count is 1, so 6 may
						// be picked.
						intent.putExtra("intent_max_num", 7-adapter.getCount());
						startActivityForResult(intent, 0);
					}
				});
			}
			
			return convert;
		}
		
		class MyHolder{
			RoundAngleImageView image;
			LinearLayout item;
			
		}
		
	}

}
