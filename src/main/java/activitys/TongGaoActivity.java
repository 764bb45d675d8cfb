package activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.FormFile;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.beifeng.sdk.util.SocketHttpRequester;
import com.beifeng.sdk.util.SocketHttpRequester.onRequestLister;
import com.example.city.CityPicker_three;

import fragments.FindFragment_NewsCenter_system;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import models.PhotoSelected;

import my.test.models_app.R;

import myviews.MytonggaoGridView;
import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.MD5Util;
import tools.Utils;
import tools.Utils.CameraBitmap;
import tools.Utils.EditSimpleDialog;
import tools.Utils.MySimpleDialog;

/**
 * 全网通告 ui
 * */
public class TongGaoActivity extends BaseActivity implements OnClickListener,OnActionListener{

	EditText zhuti,qunti,quyu,beizhu;
	MytonggaoGridView gridView;
	int width;
	TongGaoAdapter adapter;
	ImageView commit;
	
	LinearLayout backLayout;
	LinearLayout titleLayout;
    TextView titleText;
    ProgressDialog dialog;
    //存放选中图片的路径
    private ArrayList<String> photoPath1=new ArrayList<String>();
    private ArrayList<String> photoPath=new ArrayList<String>();
	private InputMethodManager imm;
	private int frontSpinnerIndex;
	static File root;
	public static String password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		width = (Utils.SCREEN_WIDTH-Utils.Dp2Px(this, 60))/3;
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("通告上传中...");
		dialog.setCanceledOnTouchOutside(false);
		
		setContentView(R.layout.tonggaopublic_ui);
		findView();
		root = DownLoad.getCacheDir(this);
		
		HashMap<String, String> paramz = new HashMap<String, String>();
		paramz.put("user_id", new StringBuilder(String.valueOf(Utils.USERID)).toString());
		ActionHelper.request(1, 10, Utils.MoJieServletClass.anAllowServlet,
				paramz, this);
		
	}
	double lingqian = -1;
	private void findView()
	{
		backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		titleText = (TextView) findViewById(R.id.topView_titleTextView);
		titleText.setText("全网通告");
		zhuti = (EditText)findViewById(R.id.tonggaozhuti);
		qunti = (EditText)findViewById(R.id.tonggaomubiaoqunti);
		quyu = (EditText)findViewById(R.id.tonggaomubiaoquyu);
		beizhu = (EditText)findViewById(R.id.tonggaoxiangxishuoming);
		gridView = (MytonggaoGridView)findViewById(R.id.tongaoImages);
		commit = (ImageView)findViewById(R.id.tonggaofabu);
		zhuti.setHintTextColor(Color.parseColor("#cfcfcf"));
		qunti.setHintTextColor(Color.parseColor("#cfcfcf"));
		quyu.setHintTextColor(Color.parseColor("#cfcfcf"));
		beizhu.setHintTextColor(Color.parseColor("#cfcfcf"));
		adapter = new TongGaoAdapter();
		gridView.setAdapter(adapter);
		backLayout.setOnClickListener(this);
		commit.setOnClickListener(this);
		quyu.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) { 
				boolean isOpen=imm.isActive();
				if(isOpen && getCurrentFocus() != null){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
				}
				
				MySimpleDialog.SimpleDialog1(v, TongGaoActivity.this, "请选择城市", "", 
						new OnClickListener() {

					@Override
					public void onClick(View v) {
						CityPicker_three cityPicker = MySimpleDialog.cityPicker_three1;
						String province = cityPicker.getProvince_string();
						quyu.setText(province);
						MySimpleDialog.cancleDialog(1, true);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						MySimpleDialog.cancleDialog(1, true);
					}
				},"确定","取消",4);
				
			}
		});
		qunti.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) { 
				boolean isOpen=imm.isActive();
				if(isOpen && getCurrentFocus() != null){
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
				}
				
				MySimpleDialog.SimpleDialog1(v, TongGaoActivity.this, "选择通告类型", "", 
						new OnClickListener() {

					@Override
					public void onClick(View v) {
						Spinner spinner = MySimpleDialog.needPublish11;
						String selectString = spinner.getSelectedItem().toString();
						qunti.setText(selectString);
						frontSpinnerIndex = spinner.getSelectedItemPosition();
						MySimpleDialog.cancleDialog(1, true);
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) 
					{
						MySimpleDialog.cancleDialog(1, true);
					}
				},"确定","取消",5);
				
			}
		});
	}

	@SuppressWarnings("deprecation") 
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.topView_backLayout:
			finish();
			boolean isOpen1 = imm.isActive();
			if (isOpen1 && getCurrentFocus() != null) 
			{
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); // 收起键盘
			}
			break;
		case R.id.tonggaofabu:
			boolean isOpen=imm.isActive();
			if(isOpen && getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
			}
			
			String title = zhuti.getText().toString().trim();
			String target_group = qunti.getText().toString().trim();
			String target_area = quyu.getText().toString().trim();
			if(title.equals("")||target_group.equals("")||target_area.equals(""))
			{
				Utils.MyToast(this, "内容都需要填写哦");
			}else if(lingqian != -1 && password != null)
			{
				int money;
				String showString;
				
				//vip用户
				if(Utils.Vip>0)
				{
					money = 3;
					
					if(lingqian<money)
					{
						MySimpleDialog.SimpleDialog1(v, this, "温馨提示", "发布通告花费"+money+"元,您的余额不足，现在就去充值吧", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(TongGaoActivity.this,ZhifubaoXianjin_PayActivity.class);
								startActivity(intent);
								
								MySimpleDialog.cancleDialog(1, true);
							}
						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								MySimpleDialog.cancleDialog(1, true);
							}
						}, "确定","取消",0);
					}else
					{
						showString = "是否发布全网通告(每条"+money+"元)";
					
						MySimpleDialog.SimpleDialog1(v, this, "全网通告",showString, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								EditSimpleDialog.SimpleDialog1(v, TongGaoActivity.this, "支付", "请输入支付密码", new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										//获取密码
										String password1 = EditSimpleDialog.messageText1.getText().toString().trim();
										
										if(password1.equals(""))
										{
											Utils.MyToast(TongGaoActivity.this,"请输入支付密码");
											EditSimpleDialog.cancleDialog(1,false);
										}else
										{
											if(password.equals(""))
											{
												MySimpleDialog.SimpleDialog3(v, TongGaoActivity.this, "温馨提示",
														"您还没设置支付密码，是否现在就去设置?", new OnClickListener() {

															@Override
															public void onClick(View v) {
																Intent intent = new Intent(TongGaoActivity.this,SetPayActivity.class);
																startActivity(intent);
																MySimpleDialog.cancleDialog(1, true);
																MySimpleDialog.cancleDialog(3, true);
															}
														}, new OnClickListener() {

															@Override
															public void onClick(View v) {
																MySimpleDialog.cancleDialog(1, true);
																MySimpleDialog.cancleDialog(3, true);
															}
														},"马上设置","暂不设置",0);
											}else if(password.equals(MD5Util.MD5(password1)))
											{
												MySimpleDialog.cancleDialog(1, true);
												EditSimpleDialog.cancleDialog(1, true);
												
												dialog.show();
												// Queued behind the compression tasks, so it sends every photo picked so far.
												AsyncTask.SERIAL_EXECUTOR.execute(new PublishTask());
												
												
											}else
											{
												MySimpleDialog.cancleDialog(1, true);
												EditSimpleDialog.cancleDialog(1, false);
												Utils.MyToast(TongGaoActivity.this,"支付密码好像错了呢");
											}
										}
										
									}
								}, new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										MySimpleDialog.cancleDialog(1, true);
										EditSimpleDialog.cancleDialog(1, true);
										
									}
								}, "确定","取消", (Utils.SCREEN_WIDTH*4/5),100,1,6);
								
							}
						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								MySimpleDialog.cancleDialog(1, true);
							}
						}, "马上发布", "暂不发布", 0);
						
					}
					
				}
				//普通用户
				else if(lingqian<5)
				{
					MySimpleDialog.SimpleDialog1(v, this, "温馨提示", "发布通告花费5元,您的余额不足，现在就去充值吧", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(TongGaoActivity.this,ZhifubaoXianjin_PayActivity.class);
							startActivity(intent);
							
							MySimpleDialog.cancleDialog(1, true);
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MySimpleDialog.cancleDialog(1, true);
						}
					}, "确定","取消", 0);
				}else
				{
					//vip用户
					if(Utils.Vip>0)
					{
						money = 3;
					}
					//普通用户
					else
					{
						money = 5;
					}
					
					showString = "是否发布全网通告(每条"+money+"元)";
					MySimpleDialog.SimpleDialog1(v, this, "全网通告", showString, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							EditSimpleDialog.SimpleDialog1(v, TongGaoActivity.this, "支付", "请输入支付密码", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									//获取密码
									String password1 = EditSimpleDialog.messageText1.getText().toString().trim();
									
									if(password1.equals(""))
									{
										Utils.MyToast(TongGaoActivity.this,"请输入支付密码");
										EditSimpleDialog.cancleDialog(1,false);
									}else 
									{
										if(password.equals(""))
										{
											MySimpleDialog.SimpleDialog3(v, TongGaoActivity.this, "温馨提示",
													"您还没设置支付密码，是否现在就去设置?", new OnClickListener() {

														@Override
														public void onClick(View v) {
															Intent intent = new Intent(TongGaoActivity.this,SetPayActivity.class);
															startActivity(intent);
															MySimpleDialog.cancleDialog(1, true);
															MySimpleDialog.cancleDialog(3, true);
														}
													}, new OnClickListener() {

														@Override
														public void onClick(View v) {
															MySimpleDialog.cancleDialog(1, true);
															MySimpleDialog.cancleDialog(3, true);
														}
													},"马上设置","暂不设置",0);
										}else if(password.equals(MD5Util.MD5(password1)))
										{
											MySimpleDialog.cancleDialog(1, true);
											EditSimpleDialog.cancleDialog(1, true);
											
											dialog.show();
											// Queued behind the compression tasks, so it sends every photo picked so far.
											AsyncTask.SERIAL_EXECUTOR.execute(new PublishTask());
											
										}else
										{
											MySimpleDialog.cancleDialog(1, true);
											EditSimpleDialog.cancleDialog(1, false);
											Utils.MyToast(TongGaoActivity.this,"支付密码好像错了呢");
										}
									}
									
								}
							}, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									MySimpleDialog.cancleDialog(1, true);
									EditSimpleDialog.cancleDialog(1, true);
									
								}
							}, "确定","取消", (Utils.SCREEN_WIDTH*4/5),100,1,6);
							
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MySimpleDialog.cancleDialog(1, true);
						}
					}, "马上发布", "暂不发布", 0);
					
				}
			}
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//当选择完照片以后返回的请求码
		switch (requestCode) {
		case 0:
			if(resultCode==1){
				final ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("photos");
				photoPath.addAll(stringArrayListExtra);
				adapter.notifyDataSetChanged();
				
				if (stringArrayListExtra!=null)
				{
					for (int i = 0; i < stringArrayListExtra.size(); i++)
					{
						//设置完Adapter以后获取bitmap
						new AsyncTask<Integer, Integer, PhotoSelected>(){
							int position;
							@Override
							protected PhotoSelected doInBackground(Integer... params) {
								position = params[0];
								FileInputStream fileOutputStream = null;
								File file = new File(stringArrayListExtra.get(position));
								
								try {
									fileOutputStream = new FileInputStream(file);
									int available = fileOutputStream.available();
									
									if(available/1024<700)
									{
										Bitmap bitmap;
										PhotoSelected photoSelected;
										String timéTamp = String.valueOf(System.currentTimeMillis());
										
										bitmap = BitmapFactory.decodeStream(fileOutputStream);
										CameraBitmap.saveBitmap2file(TongGaoActivity.this, bitmap,Utils.USERID+"_"+timéTamp.substring(0, timéTamp.length())+".jpg");
										
										photoPath1.add(new File(root,Utils.USERID+"_"+timéTamp.substring(0, timéTamp.length())+".jpg").getAbsolutePath());
										photoSelected = new PhotoSelected(bitmap,
												false, stringArrayListExtra.get(position));

										fileOutputStream.close();
										return photoSelected;
									}
									String timéTamp = String.valueOf(System.currentTimeMillis());
									//新建个option
									Options opt = new BitmapFactory.Options();
									//关闭图片抖动处理
									opt.inDither=false; 
									//表示从 SOURCE中解码图片
									opt.inPreferredConfig=null;
									//进行图片缩放的取样率
									if(available/1024>700&&available/1024<1024)
									{
										opt.inSampleSize=4;
									}else if(available/1024>1024&&available/1024<1024*2)
									{
										opt.inSampleSize=10;
									}
									else if(available/1024>1024*2&&available/1024<1024*3)
									{
										opt.inSampleSize=15;
									}
									else if(available/1024>1024*3&&available/1024<1024*4)
									{
										opt.inSampleSize=18;
									}
									else if(available/1024>1024*4)
									{
										opt.inSampleSize=20;
									}
									
									Bitmap bitmap = BitmapFactory.decodeStream(fileOutputStream,null,opt);
									CameraBitmap.saveBitmap2file(TongGaoActivity.this, bitmap,Utils.USERID+"_"+timéTamp.substring(0, timéTamp.length())+".jpg");
									
									photoPath1.add(new File(root,Utils.USERID+"_"+timéTamp.substring(0, timéTamp.length())+".jpg").getAbsolutePath());
									PhotoSelected photoSelected = new PhotoSelected(bitmap,
											false, stringArrayListExtra.get(position));

									fileOutputStream.close();
									return photoSelected;
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
								
								return null;
							}

							@Override
							protected void onPostExecute(PhotoSelected result) {
								if (result!=null) {
									//索引每次减一，加到集合尾
									adapter.addDatas(result, adapter.getCount()-1);
									adapter.notifyDataSetChanged();
								}
								super.onPostExecute(result);
							}
						}.execute(i);
					}
				}
			}
			break;
			default:
				break;

		}
	}
	
	public class TongGaoAdapter extends BaseAdapter
	{
		ArrayList<PhotoSelected> datas;
		
		public TongGaoAdapter(ArrayList<PhotoSelected> datas) {
			this.datas = datas;
		}

		public ArrayList<PhotoSelected> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<PhotoSelected> datas) {
			this.datas = datas;
		}

		public void addDatas(ArrayList<PhotoSelected> datas,int position) {
			if (this.datas==null) {
				this.datas = new ArrayList<PhotoSelected>();
				this.datas.addAll(datas);
			}else {
				this.datas.addAll(position, datas);
			}
		}

		public void addDatas(PhotoSelected datas,int position) {
			if (this.datas==null) {
				this.datas = new ArrayList<PhotoSelected>();
				this.datas.add(datas);
			}else {
				this.datas.add(position,datas);
			}
		}
		public TongGaoAdapter()
		{
			width = (Utils.SCREEN_WIDTH-Utils.Dp2Px(TongGaoActivity.this, 60))/3;
		}

		@Override
		public int getCount() {
			if (datas==null) {
				return 1;
			}else if (datas.size()==0) {
				return 1;
			}else {
				if (datas.size()<6) {
					return datas.size()+1;
				}else {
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
			convertView = LayoutInflater.from(TongGaoActivity.this).inflate(
					R.layout.tonggao_griditem, parent, false);
			MyHolder myHolder = new MyHolder();
			myHolder.item = (LinearLayout) convertView.findViewById(R.id.tonggaoitem);
			myHolder.image = (RoundAngleImageView) convertView.findViewById(R.id.tonggaoImage);
			convertView.setTag(myHolder);	
			myHolder.item.setLayoutParams(new AbsListView.LayoutParams(width, width));
			if(datas==null||position==datas.size())
			{
				myHolder.image.setImageResource(R.drawable.addviewtext1);
				myHolder.image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(TongGaoActivity.this,SelectPictureActivity.class);
						intent.putExtra("flag", 1);
						intent.putExtra("intent_max_num", 7-adapter.getCount());
						startActivityForResult(intent, 0);
					}
				});
				return convertView;
			}else {
				PhotoSelected photoSelected = datas.get(position);
				myHolder.image.setImageBitmap(photoSelected.getBitmap());
				myHolder.image.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
				Intent intent = new Intent(TongGaoActivity.this, ImageDetailActivity2.class);
				intent.putExtra("position", position);
				intent.putExtra("total", datas.size());
				ArrayList<String> dArrayList = new ArrayList<String>();
				for (int i = 0; i < datas.size(); i++) {
					dArrayList.add(datas.get(i).getBitmapPath());
				}
				intent.putStringArrayListExtra("data", dArrayList);
				startActivity(intent);
					}
				});
				return convertView;
			}
			
		}
		class MyHolder
		{
			LinearLayout item;
			RoundAngleImageView image;
			
			
		}
		
	}
//发布和上传图片
	class PublishTask implements Runnable{

		@Override
		public void run() {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("title", zhuti.getText().toString().trim());
			hashMap.put("target_group", (frontSpinnerIndex+1)+"");
			hashMap.put("target_area", quyu.getText().toString().trim());
			hashMap.put("remark", beizhu.getText().toString().trim());
			hashMap.put("user_id", new StringBuilder(String.valueOf(Utils.USERID)).toString());
			hashMap.put("sign", Utils.sign1(new StringBuilder(String.valueOf(Utils.USERID)).toString()));
			
			File file;
			FileInputStream fis;
			FormFile[] files=new FormFile[photoPath1.size()];
			for(int i=0;i<photoPath1.size();i++)
			{
				try {
					file = new File(photoPath1.get(i));
					fis=new FileInputStream(file);
					//ByteArrayOutputStream 或 ByteArrayInputStream在jdk中提供。


					//用于流的写入，最后stream把包都解到这里面来。
					ByteArrayOutputStream bos=new ByteArrayOutputStream(); 
					byte []chunk = new byte[1024]; 
					int count = 0; 
					//这里边是先把inputstream全读入内存（ByteArrayOutputStream）

					while((count=fis.read(chunk))!=-1) { 
						//写入流中 
						bos.write(chunk,0, count); 
					} 
					//关闭文件流
					fis.close(); 
					//关闭流
					bos.close();
					byte[] fileData = bos.toByteArray();

					FormFile formFile = new FormFile(file.getName(),fileData,"Content-Type:","application/octet-stream;multipart/form-data");
					files[i] = formFile;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				SocketHttpRequester.post("http://app-server.example/MoJieServer/"+Utils.MoJieServletClass.publishAnnouServlet, hashMap, files, new onRequestLister() {
					
					@Override
					public void onActionSuccess(int ibaAction, ResponseParam resp) {
						dialog.dismiss();
						finish();
						FindFragment_NewsCenter_system.flag = true;
						new Thread(new UploadImageTask()).start();
						Utils.MyToast(TongGaoActivity.this, "发布成功啦");
					}
					
					@Override
					public void onActionFailed(int ibaAction, int statusCode) {
						dialog.dismiss();
						Utils.MyToast(TongGaoActivity.this, "发布失败,请稍后重试");
					}
					
					@Override
					public void onActionException(int ibaAction, String message) {
						onActionFailed(ibaAction, 0);
					}
				});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	//上传原图
	class UploadImageTask implements Runnable{
		
		@Override
		public void run() {
			
			HashMap<String, String> hashMap = new HashMap<String, String>();
			
			hashMap.put("type", "2");
			
			File file,file1;
			FileInputStream fis;
			FormFile[] files=new FormFile[photoPath1.size()];
			for(int i=0;i<photoPath1.size();i++)
			{
				try {
					file = new File(photoPath.get(i));
					file1 = new File(photoPath1.get(i));
					fis=new FileInputStream(file);
					//ByteArrayOutputStream 或 ByteArrayInputStream在jdk中提供。


					//用于流的写入，最后stream把包都解到这里面来。
					ByteArrayOutputStream bos=new ByteArrayOutputStream(); 
					byte []chunk = new byte[1024]; 
					int count = 0; 
					//这里边是先把inputstream全读入内存（ByteArrayOutputStream）

					while((count=fis.read(chunk))!=-1) { 
						//写入流中 
						bos.write(chunk,0, count); 
					} 
					//关闭文件流
					fis.close(); 
					//关闭流
					bos.close();
					byte[] fileData = bos.toByteArray();
					
					FormFile formFile = new FormFile(file1.getName(),fileData,"Content-Type:","application/octet-stream;multipart/form-data");
					files[i] = formFile;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				SocketHttpRequester.post("http://app-server.example/MoJieServer/"+Utils.MoJieServletClass.uploadHDImageServlet, hashMap, files, new onRequestLister() {
					
					@Override
					public void onActionSuccess(int ibaAction, ResponseParam resp) {
						
					}
					
					@Override
					public void onActionFailed(int ibaAction, int statusCode) {
						
					}
					
					@Override
					public void onActionException(int ibaAction, String message) {
						
					}
				});
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}
	}
	
	@Override
	public void onActionSuccess(int actionId, ResponseParam paramResponseParam) {
		JSONObject parseObject;
		int status;
		String msg ;
		switch (actionId) {
		case 10:
			parseObject = JSONObject.parseObject(paramResponseParam.getObject().toString());
			status = parseObject.getIntValue("status");
			msg = parseObject.getString("msg");

			if(status==1)
			{
				password = parseObject.getString("payPwd");
				lingqian = parseObject.getDoubleValue("balance");
			}

			break;

		}
	}

	@Override
	public void onActionFailed(int actionId, int HttpStatusCode) {
		Utils.MyToast(this, "网络异常，请稍后重试");
	}

	@Override
	public void onActionException(int actionId, String errorMessage) {
		onActionFailed(actionId, 0);
	}
}
