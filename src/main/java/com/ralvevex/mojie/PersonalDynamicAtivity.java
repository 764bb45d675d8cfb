package com.ralvevex.mojie;

import activitys.BaseActivity;
import activitys.Dongtaiquan_photoSent;
import activitys.SelectPictureActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.FormFile;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.beifeng.sdk.util.SocketHttpRequester;
import com.example.album.AlbumFenYeServlet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvevex.mojie.adapter.DynamicListViewAdapter;
import com.ralvevex.mojie.model.Dynamic;
import com.xycoding.www.ClipPictureActivity;

import fragments.Fragment_AroundDongtai;
import fragments.Fragment_FriendDongtai;
import fragments.MainFragment_USER;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import my.test.models_app.R;

import myviews.EmojiEditText;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

@SuppressLint("InlinedApi")
public class PersonalDynamicAtivity extends BaseActivity implements
		OnActionListener {
	private DisplayMetrics dm;
	private LinearLayout mTopLayout;
	private PullToRefreshListView mDynamicListView;
	private TextView mTitleName;
	private DynamicListViewAdapter mDynamicListViewAdapter;
	private LinearLayout mLeftArrowImageView;
	private ProgressDialog progressDialog;
	public static boolean flag = false;
	ActionGet actionDologin;
	private int user_id;
	public static boolean inflag = false;
	private ArrayList<String> array;
	ArrayList<Dynamic> list = new ArrayList<Dynamic>();
	private int page_index = 1;
	private ImageView photoLayout;
	private LayoutInflater inflater;
	private static File root;
	private View headView;
	private ImageView imageView1;
    private String headurl1="";
    private ImageView imageView2;
    private LinearLayout headlayout;
	private LinearLayout headvv;
    private int chongfu;
    private String name;
	private int page_size=8;
	private int page;
	private String topheadurl="";
	private int firstcli=1;

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	public void initData() {
		array.clear();
		list.clear();
		page = 0;
		if (user_id != 0) {
			page_index=1;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", "" + user_id);
			map.put("page_index","1");
			map.put("page_size", ""+page_size);
			ActionHelper.request(0, 0,
					Utils.MoJieServletClass.albumFenYeServlet, map, this);
		} else {
			page_index=1;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", "" + Utils.USERID);
			map.put("page_index","1");
			map.put("page_size", ""+page_size);
			ActionHelper.request(0, 0,
					Utils.MoJieServletClass.albumFenYeServlet, map, this);
			}
	}

	public void moreData() {
		if (page_index > 1) {
			page = page_index;
			if (user_id != 0) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id", "" + user_id);
				map.put("page_index", ""+page_index);
				map.put("page_size",""+page_size);
				ActionHelper.request(0, 1,
						Utils.MoJieServletClass.albumFenYeServlet, map, this);
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("user_id", "" + Utils.USERID);
				map.put("page_index", ""+page_index);
				map.put("page_size",""+page_size);
				ActionHelper.request(0, 1,
						Utils.MoJieServletClass.albumFenYeServlet, map, this);
			}
		}
	}

	@Override
	protected void onResume() {
		if (flag) {
			if(inflag){
				initData();
				mDynamicListView.getRefreshableView().setSelection(mDynamicListView.getRefreshableView().getHeaderViewsCount());
				flag=false;
			}else{
				flag = false;
				new Handler().postDelayed(new Runnable() {
					public void run() {
						initData();
						mDynamicListView.getRefreshableView().setSelection(mDynamicListView.getRefreshableView().getHeaderViewsCount());
					}
				}, 1);	
			}
		}
		super.onResume();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_dynamic);
		root = DownLoad.getCacheDir(this);
		headurl1 = getIntent().getStringExtra("headurl");
		name = getIntent().getStringExtra("nickName");
        chongfu=getIntent().getIntExtra("chongfu", 0);
		 topheadurl = getIntent().getStringExtra("topDynamicImg");

		initView();
		operateView();
	
	
		progressDialog = ProgressDialog.show(PersonalDynamicAtivity.this,
				"正在加载中", "请耐心等待...", true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		user_id = getIntent().getIntExtra("user_id", 0);
		array = new ArrayList<String>();
		initData();
		inflater = LayoutInflater.from(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0||position==1){
					
				}else{
				Intent intent = new Intent(PersonalDynamicAtivity.this,
						PersonalDynamicDetailAtivity.class);
				int dynamicId =Integer.parseInt(array.get(position-mDynamicListView.getRefreshableView().getHeaderViewsCount()));
				intent.putExtra("dynamicId", dynamicId);
				startActivity(intent);
				}
			}

		});
        headView=inflater.inflate(R.layout.head_dynamic, null);	
		mDynamicListView.getRefreshableView().addHeaderView(headView);
		imageView1 = (ImageView) mDynamicListView.getRefreshableView()
				.findViewById(R.id.imageView1);
		RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((float) (Utils.SCREEN_HEIGHT * 500) / (float) 1294));
		param2.setMargins(0, 0, 0, 0);
		imageView1.setLayoutParams(param2);
		if(topheadurl!=null&&!topheadurl.equals("")){
			DownLoad.downLoadPhoto(PersonalDynamicAtivity.this, topheadurl,imageView1);	
		}
		
		imageView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(v);
			}
		});
		 imageView2= (ImageView) mDynamicListView.getRefreshableView().findViewById(
				R.id.imageView2);
		 if(headurl1!=null&&!headurl1.equals("")){
			 DownLoad.downLoadPhoto(PersonalDynamicAtivity.this, headurl1,imageView2);	 
		 }else{
			 DownLoad.downLoadPhoto(PersonalDynamicAtivity.this, Utils.USERHEADURL,imageView2);	 
		 }
		 if(name!=null&&!name.equals("")){
			 mTitleName.setText(name);	 
		 }else{
			 mTitleName.setText(Utils.NICK_NAME);	 
		 }
		 
		headlayout= (LinearLayout) mDynamicListView.getRefreshableView().findViewById(
					R.id.headlayout);
		headvv= (LinearLayout) mDynamicListView.getRefreshableView().findViewById(
				R.id.headvv);
		if(user_id!=0){
			if(user_id==Utils.USERID){
				headlayout.setVisibility(View.VISIBLE);
				headvv.setVisibility(View.VISIBLE);
				imageView1.setEnabled(true);
			}else{
				headlayout.setVisibility(View.GONE);
				headvv.setVisibility(View.GONE);
				imageView1.setEnabled(false);

			}
	     
		}else{
			headlayout.setVisibility(View.VISIBLE);
			headvv.setVisibility(View.VISIBLE);
			imageView1.setEnabled(true);
		}
		headlayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH/2,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		photoLayout = (ImageView) mDynamicListView.getRefreshableView().findViewById(
				R.id.xiangce_photoLayout);
		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				(int) ((float) (Utils.SCREEN_WIDTH * 7) / (float) 24), (int) ((float) (Utils.SCREEN_WIDTH * 7) / (float) 24));
		param3.setMargins(Utils.SCREEN_WIDTH/8, Utils.SCREEN_HEIGHT * 400 / 1294, 0, 0);
		imageView2.setLayoutParams(param3);
		imageView2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(chongfu==1){
					finish();
				}else{
					Intent intent = new Intent(PersonalDynamicAtivity.this,
							MainActivity.class);
					if(user_id!=0){
						intent.putExtra("userid", user_id);	
					}else{
						intent.putExtra("userid", Utils.USERID);	
					}
					intent.putExtra("chongfu", 1);
					startActivity(intent);
				}
			}
		});
		setListener();
	}

	private void showDialog(View v) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(this)
				.setItems(new String[] { "照片", "相机" },
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									Intent intent = new Intent(
											Intent.ACTION_PICK, null);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent, 2);
									Utils.MySimpleDialog
											.cancleDialog(1, true);
									break;
								case 1:
									Intent intent1 = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent1.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY, 1);
									File out = new File(
											Utils.CameraBitmap.getPhotopath());
									Uri uri = Uri.fromFile(out);
									intent1.putExtra(MediaStore.EXTRA_OUTPUT,
											uri);
									startActivityForResult(intent1, 1);
									break;
								}
							}
						}).create();
		mAlertDialog.show();
	}

	private void showListView(List<Dynamic> mList) {
		if (mDynamicListViewAdapter == null) {
			mDynamicListViewAdapter = new DynamicListViewAdapter(mList,
					PersonalDynamicAtivity.this, dm.widthPixels, dm.heightPixels);
			mDynamicListView.getRefreshableView().setAdapter(mDynamicListViewAdapter);
		} else {
			mDynamicListViewAdapter.onDateChange(mList);
			mDynamicListViewAdapter.notifyDataSetChanged();
		}
	}

	private void operateView() {
		mTopLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		mLeftArrowImageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				MainActivity.initflag = true;
			}
		});
	}

	private void initView() {
		mTopLayout = (LinearLayout) findViewById(R.id.per_toplayout);
		mDynamicListView = (PullToRefreshListView) findViewById(R.id.lv_personal_dynamic_a);
		mTitleName = (TextView) findViewById(R.id.tv_top_name1111);
		mLeftArrowImageView = (LinearLayout) findViewById(R.id.iv_left_arrow);
		Utils.setRefreshType(mDynamicListView, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	}

	private void setListener() {
		//发布动态：文字、照片或相机
		photoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog alertDialog1 = new AlertDialog.Builder(PersonalDynamicAtivity.this).setItems(
						new String[] { "文字", "照片", "相机"},
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:
									View view = LayoutInflater.from(PersonalDynamicAtivity.this).inflate(R.layout.publish_bugetselectdialogview, null);
									final EmojiEditText price=(EmojiEditText)view.findViewById(R.id.budget_dialogEdit1);
									final EditText hours=(EditText)view.findViewById(R.id.budget_dialogEdit2);
									price.setHint("这一刻的想法...");
									price.setHintTextColor(Color.rgb(204, 204, 204));
									hours.setVisibility(View.GONE);
									price.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT/6));
									AlertDialog dialog1 = new AlertDialog.Builder(
											PersonalDynamicAtivity.this)
											.setView(view)
											.setTitle("发布动态圈")
											.setPositiveButton(
													"取消",
													new android.content.DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																int which) {
															Utils.canCloseDialog(dialog, true);
														}
													})
											.setNegativeButton(
													"发送",
													new android.content.DialogInterface.OnClickListener() {
														private String trim;

														public void onClick(DialogInterface dialog,
																int which) {
															if(price.getText().toString().trim().equals("")||price.getText()==null){
																Utils.MyToast(PersonalDynamicAtivity.this, "输入为空");
																Utils.canCloseDialog(dialog, false);
															}else{
																 trim = price.getText().toString().trim();
															ActionPost post = new ActionPost(10,Utils.MoJieServletClass.pubDynamicTextServlet);
															post.setString("user_id",""+Utils.USERID);
															post.setString("content",trim);
															if(Utils.ADDRESS.equals("")){
																post.setString("location","全国");	
															}else{
																post.setString("location",Utils.ADDRESS);
															}
															post.setOnActionListener(PersonalDynamicAtivity.this);
															post.startAction();
															Utils.canCloseDialog(dialog, true);
															}
														}
													}).create();
									dialog1.show();
									dialog1.setCanceledOnTouchOutside(false);
									break;
								case 1:
									Intent intent = new Intent(PersonalDynamicAtivity.this,
											SelectPictureActivity.class);
									startActivity(intent);
									break;
								case 2:
									Intent intentPhote = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intentPhote.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY, 1);
									File out = new File(
											Utils.CameraBitmap.getPhotopath());
									Uri uri = Uri.fromFile(out);
									intentPhote.putExtra(MediaStore.EXTRA_OUTPUT,
											uri);
									startActivityForResult(intentPhote, 4);
									break;
								}
							}
						}).create();
				alertDialog1.show();
			}
		});
		mDynamicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					public void run() {			
					}
				}, 500);	
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if(firstcli==1){
							moreData();
							firstcli++;
						}else{
							if (page_index > page) {
								moreData();
							}	
						}
					}
				}, 500);
			}

		});
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mDynamicListView.onRefreshComplete();
			}
		}, 500);
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		switch (actionId) {
		case 0:
			AlbumFenYeServlet parJsonAlbumFenYe = ParseHelper.parJsonAlbumFenYe(ret
					.getObject().toString());
			if (parJsonAlbumFenYe.getStatus() == 1) {
				if (parJsonAlbumFenYe.getDynamics() != null) {
					for (int i = 0; i < parJsonAlbumFenYe.getDynamics().size(); i++) {
						if (parJsonAlbumFenYe.getDynamics().get(i).getDynamicImg() != null) {
						array.add(""+parJsonAlbumFenYe.getDynamics().get(i)
								.getDynamicId());
						}
					}
					if (parJsonAlbumFenYe.getDynamics().size() < 3) {
						Utils.setRefreshType(mDynamicListView, PullToRefreshBase.Mode.DISABLED);
					} else {
						Utils.setRefreshType(mDynamicListView, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
					}
					for (int i = 0; i < parJsonAlbumFenYe.getDynamics().size(); i++) {
						if (parJsonAlbumFenYe.getDynamics().get(i)
								.getDynamicImg() != null) {
							String[] strs = (parJsonAlbumFenYe.getDynamics().get(i)
									.getPublishTime() + "").split("[-]");
						if (parJsonAlbumFenYe.getDynamics().get(i).getDynamicImg() != null) {
						list.add(new Dynamic(
									Integer.parseInt(strs[2]), Integer
											.parseInt(strs[1]),
									parJsonAlbumFenYe.getDynamics().get(i)
											.getContent(),
									parJsonAlbumFenYe.getDynamics().get(i)
											.getImgCount(),
									parJsonAlbumFenYe.getDynamics().get(i)
											.getDynamicImg()));
									}
								}
							}
						}				
				}
			page_index++;
			showListView(list);
			break;
		case 1:
			AlbumFenYeServlet parJsonAlbumFenYe1 = ParseHelper
					.parJsonAlbumFenYe(ret.getObject().toString());

			int status1 = parJsonAlbumFenYe1.getStatus();
			if (parJsonAlbumFenYe1.getDynamics() != null) {
				for (int i = 0; i < parJsonAlbumFenYe1.getDynamics().size(); i++) {
					if (status1 == 1 && parJsonAlbumFenYe1.getDynamics().get(i).getDynamicImg() != null) {
					array.add(""+parJsonAlbumFenYe1.getDynamics().get(i)
							.getDynamicId());
					}
				}
			if (parJsonAlbumFenYe1.getDynamics().size() > 0) {
				for (int i = 0; i < parJsonAlbumFenYe1.getDynamics().size(); i++) {
					if (parJsonAlbumFenYe1.getDynamics().get(i).getDynamicImg() != null) {
						String[] strs = (parJsonAlbumFenYe1.getDynamics().get(i)
								.getPublishTime() + "").split("[-]");
						if(status1 == 1){
							if (parJsonAlbumFenYe1.getDynamics().get(i).getDynamicImg() != null) {
							list.add(new Dynamic(
									Integer.parseInt(strs[2]), Integer
									.parseInt(strs[1]),
									parJsonAlbumFenYe1.getDynamics().get(i)
											.getContent(),
											parJsonAlbumFenYe1.getDynamics().get(i)
									.getImgCount(),
											parJsonAlbumFenYe1.getDynamics().get(i)
									.getDynamicImg()));
							}
							}																													
						}
					}
				}
			}
			page_index++;
			showListView(list);	
			break;
		case 10:
			JSONObject deleteObj = JSONObject.parseObject(ret.getObject().toString());
			if(deleteObj.getIntValue("status")==1){
				flag=true;
				onResume();
				}
			break;
		default:
			break;
		}
	}


	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		mDynamicListView.onRefreshComplete();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActionException(int actionId, String exception) {
		onActionFailed(actionId, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				progressDialog = ProgressDialog.show(
						PersonalDynamicAtivity.this, "图片上传中", "请耐心等待...", true,
						true);
				progressDialog.setCanceledOnTouchOutside(false);
				new Thread(new Runnable() {
					public void run() {
						Sent(new File(root, "backtopdrawable.jpg"),
								Utils.MoJieServletClass.modifyWallpaperServlet, 0);
					}
				}).start();
				new Handler().post(new Runnable() {
					public void run() {
						File f = new File(root, "backtopdrawable.jpg");
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = null;
						options.inSampleSize = 2;
						Bitmap bitmap = BitmapFactory.decodeFile(
								f.getAbsolutePath(), null);
						imageView1.setImageBitmap(bitmap);
					}
				});
				break;
			case 1:
				Bitmap bitmap1 = Utils.CameraBitmap.getBitmapFromUrl(Utils.CameraBitmap.getPhotopath(), 500.0, 500.0);
				Utils.CameraBitmap.saveBitmap2file(this, comp(bitmap1), "backtopdrawable.jpg");
				File fi = new File(root, "backtopdrawable.jpg");
				Intent intent0 = new Intent(PersonalDynamicAtivity.this,
						ClipPictureActivity.class);
				intent0.putExtra("cls", 1);
				intent0.putExtra("bitmap", fi.getAbsolutePath());
				startActivityForResult(intent0, 0);
				break;
			case 2:
				Uri uri = data.getData();
				Log.e("click", page_index+"");
				ContentResolver cr = this.getContentResolver();
				try {
					InputStream in = cr.openInputStream(uri);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					Utils.CameraBitmap.saveBitmap2file(this, comp(bitmap), "backtopdrawable.jpg");
					File fi1 = new File(root, "backtopdrawable.jpg");
					Intent intent1 = new Intent(PersonalDynamicAtivity.this,
							ClipPictureActivity.class);
					intent1.putExtra("cls", 1);
					intent1.putExtra("bitmap", fi1.getAbsolutePath());
					startActivityForResult(intent1, 0);
				} catch (IOException e) {
					Log.e("Exception", e.getMessage(), e);
				}				
				break;
			case 4:
				Intent intent2 = new Intent(PersonalDynamicAtivity.this, Dongtaiquan_photoSent.class);
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(Utils.CameraBitmap.getPhotopath());
				intent2.putExtra("photos",arrayList);
				startActivity(intent2);
				break;	
			}
		}
	}

	private void Sent(File path, String servlet, int index) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (index != 0) {
			hashMap.put("index", "" + index);
		}
		hashMap.put("user_id", "" + Utils.USERID);
		List<String> photoPath = new ArrayList<String>();
		photoPath.add(path.getAbsolutePath());
		FormFile[] formFiles = new FormFile[1];
		for (int i = 0; i < 1; i++) {
			try {
				File file = new File(photoPath.get(i));
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] chunk = new byte[1024];
				int n;
				while ((n = fis.read(chunk)) != -1) {
					bos.write(chunk, 0, n);
				}
				fis.close();
				bos.close();
				byte[] buffer = bos.toByteArray();
				FormFile formFile = new FormFile(file.getName(), buffer,
						"Content-Type:", "application/octet-stream;multipart/form-data");
				formFiles[i] = formFile;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			SocketHttpRequester.post(
					"http://server.example/AppServer/" + servlet, hashMap,
					formFiles,
					new SocketHttpRequester.onRequestLister() {
						@Override
						public void onActionSuccess(int actionId, ResponseParam ret) {
							if (progressDialog != null && progressDialog.isShowing()) {
								Fragment_AroundDongtai.flag = true;
								Fragment_FriendDongtai.flag = true;
								MainFragment_USER.flag = true;
								progressDialog.dismiss();
							}
						}

						@Override
						public void onActionFailed(int actionId, int httpStatus) {
						}

						@Override
						public void onActionException(int actionId,
								String exception) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		if (baos.toByteArray().length / 1024 > 200) {
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = Utils.SCREEN_HEIGHT;
		float ww = Utils.SCREEN_WIDTH;
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

	public class ChineseOrEnglishTextWatcher implements TextWatcher {
		private EditText mFilter;

		public ChineseOrEnglishTextWatcher(EditText filter, int len) {
			mFilter = filter;
			length = len;
		}

		private int length;

		private boolean onceLoad = true;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Editable editable = mFilter.getText();
			String str = editable.toString();
			int countSize = 0;
			char[] array = str.toCharArray();

			if (onceLoad) {
				mFilter.setSelection(s.length());
				onceLoad = false;
			}

			for (int i = 0; i < array.length; i++) {
				if ((char) (byte) array[i] != array[i]) {
					countSize += 2;
				} else {
					countSize += 1;
				}
				if (countSize > length) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, i);
					mFilter.setText(newStr);
					editable = mFilter.getText();
					int newLen = editable.length();
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					Selection.setSelection(editable, selEndIndex);
					break;
				}
			}
		}
	}
}
