/*
 * Hosts a two-page feed screen with a nearby page and a friends page in a pager, plus a city
 * selector and a publish button. Tapping either title tab, or swiping, calls changeHotOrAtt to
 * restyle the tabs and show or hide the city selector. The static areaName and flag fields,
 * together with Fragment_AroundDongtai.flag and area_name, carry the current city to the nearby
 * page and tell it to reload. Text posts go through ActionPost with action id 0, and its callbacks
 * come back to this fragment. Non-VIP users get a one-shot Tencent location fix, which updates the
 * stored address and refreshes the nearby page.
 */
package fragments;

import activitys.SelectPictureActivity;

import adapters.MainCenterAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.Citychange;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import my.test.models_app.R;

import myviews.Viewpager;

import tools.Utils;

/**
 * Serves as the publish callback through OnActionListener and as the location callback through
 * TencentLocationListener.
 */
public class MainFragment_DT extends Fragment implements OnActionListener, TencentLocationListener {
	ImageView photo;
	LinearLayout photoLayout;
	Viewpager viewPager;
	LinearLayout titleLayout;
	TextView roundTextView, friendTextView;
	MainCenterAdapter adapter;//标题栏ViewPager的Adapter
	public Viewpager getViewPager() {
		return viewPager;
	}
	public void setViewPager(Viewpager viewPager) {
		this.viewPager = viewPager;
	}
	public MainCenterAdapter getAdapter() {
		return adapter;
	}
	public void setAdapter(MainCenterAdapter adapter) {
		this.adapter = adapter;
	}
	/**
	 * onResume reads this and sets it back to false, so setting it to true from elsewhere causes
	 * exactly one city refresh on the next resume.
	 */
	public static boolean flag=false;//判断是否需要更新（如发布了新动态可在此界面更新没发动态就不更新）

	String trim;//输入框的内容
	String time;
	public static MainFragment_DT dt;
	/**
	 * Lazily creates one shared instance and caches it in the static dt. Later calls return that
	 * same object, and the self-assignments from MainFragment_DT.dt change nothing.
	 */
	public static MainFragment_DT Instances(){
		if(dt!=null){
			dt=MainFragment_DT.dt;
		}else{
			dt=new MainFragment_DT();
			dt=MainFragment_DT.dt;
		}
		return dt;
		
	}
	LinearLayout cityLayout;
	TextView city;
	public static int newCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		flag = false;
		// The spinner is built here but only shown when a non-VIP user taps the city selector.
		// onLocationChanged or onDestroy dismisses it.
		dialog = new ProgressDialog(getActivity());
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("定位中...");
		dialog.setCanceledOnTouchOutside(false);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dtq, container, false);
		findView(view);
		// The adapter starts with no pages. initData fills them once the starting city is known.
		adapter = new MainCenterAdapter(getChildFragmentManager(), null);
		viewPager.setAdapter(adapter);
		setListener();
		// An empty address shows the fixed country-wide label. Otherwise the text up to the first
		// "市" is kept, so "北京市" displays as "北京 ▼".
		areaName = Utils.ADDRESS;
		if(areaName.equals("")){
			city.setText("全国 ▼");
		}else{
			city.setText(areaName.split("市")[0]+" ▼");
		}
		initData(areaName);
		return view;
	}
	/**
	 * Shared city name used as the post location and pushed to the nearby page. An empty value
	 * means no city is chosen.
	 */
	public static String areaName = "";

	
	
	
	/**
	 * Page order is fixed: index 0 is the nearby feed filtered by areaName, and index 1 is the
	 * friends feed. onActionSuccess and onLocationChanged cast pages by these indexes.
	 */
	private void initData(String areaName) {

		ArrayList<Fragment> data = new ArrayList<Fragment>();
		data.add(Fragment_AroundDongtai.Instance(areaName));
		data.add(Fragment_FriendDongtai.Instance());
		adapter.setDatas(data);
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0); //设置当前viewPagerd，要放在设置viewPager的适配器之后、监听之前才可以设置成功
	}

	/**
	 * Selecting the nearby tab shows the city selector. Selecting the friends tab makes it
	 * INVISIBLE, which keeps its space in the title bar. The two tabs always swap the pink and
	 * white styles.
	 */
	protected void changeHotOrAtt(int id) {
		switch (id) {
		case R.id.dongtai_around:
			cityLayout.setVisibility(View.VISIBLE);
			
			friendTextView.setBackgroundResource(R.drawable.rightcicler2);
			friendTextView.setTextColor(getResources().getColor(R.color.whiteffffff));
			roundTextView.setBackgroundResource(R.drawable.leftcicler1);
			roundTextView.setTextColor(getResources().getColor(R.color.pinkff7ea0));
			break;
		case R.id.dongtai_friend:
			friendTextView.setBackgroundResource(R.drawable.rightcicler1);
			friendTextView.setTextColor(getResources().getColor(R.color.pinkff7ea0));
			cityLayout.setVisibility(View.INVISIBLE);
			roundTextView.setBackgroundResource(R.drawable.leftcicler2);
			roundTextView.setTextColor(getResources().getColor(R.color.whiteffffff));
			break;
		}

	}
	@Override
	public void onPause() {
		// Stops any pending location request so updates are not delivered while the fragment is
		// paused.
		TencentLocationManager locationManager = TencentLocationManager.getInstance(getActivity());
		locationManager.removeUpdates(this);
		super.onPause();
	}
	@Override
	public void onResume() {
		if (flag == true) {
			flag = false;
			
			if (areaName == null) {
				Fragment_AroundDongtai.flag = true;
				Fragment_AroundDongtai.area_name = Utils.ADDRESS;
				
				city.setText(areaName.split("市")[0]+" ▼");
			} else {
				// An empty area sets the fallback label but still forwards the empty name to the
				// nearby page, so that page reloads without a city filter.
				if(areaName.equals("")){
					city.setText("全国 ▼");
					Fragment_AroundDongtai.flag = true;
					Fragment_AroundDongtai.area_name = areaName;
					
				}else{
					Fragment_AroundDongtai.flag = true;
					Fragment_AroundDongtai.area_name = areaName;
					city.setText(areaName.split("市")[0]+" ▼");
				}
			}
			
			
		}

		super.onResume();
	}
	private void setListener() {
		friendTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Restyles the tabs first and then moves the pager. The page-change listener
				// restyles them again for the same page.
				changeHotOrAtt(friendTextView.getId());
				viewPager.setCurrentItem(1);
			}

		});
		cityLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				//判断是否开始定位功能
				if(Utils.isLocation(getActivity())){
					// VIP users pick a city on a separate screen, tagged "dongtai" so that screen
					// knows which feed asked. Everyone else can only use their current location.
					if (Utils.Vip > 0) {
						Intent intent = new Intent(getActivity(), Citychange.class); 
						intent.putExtra("fragmentType", "dongtai");
						getActivity().startActivity(intent);
					}else{
						//非VIP用户，启动定位
						dialog.show();
						TencentLocationRequest request = TencentLocationRequest.create();
						request.setRequestLevel(3);
						TencentLocationManager locationManager = TencentLocationManager.getInstance(getActivity());
						// Results arrive in onLocationChanged, which removes the updates after the
						// first successful fix. onPause removes them as well.
						locationManager.requestLocationUpdates(request, MainFragment_DT.this);
						city.setText("定位中");
					}
					
				}else{
					// When location is off, a dialog offers to open the system application
					// settings screen. Both buttons close the dialog first.
					Utils.MySimpleDialog.SimpleDialog1(v, getActivity(), "温馨提示","定位权限未开启，是否立即开启定位", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1,true);
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_MAIN);
							intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
							startActivity(intent);
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1,true);
						}
					}, "开启", "取消",0);
				}
				
			}

		});
		roundTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeHotOrAtt(roundTextView.getId());
				
				viewPager.setCurrentItem(0);
			}

		});
		viewPager.setOnPageChangeListener(new Viewpager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					// Keeps the tab styling in step when the user swipes instead of tapping a tab.
					changeHotOrAtt(R.id.dongtai_around);
					viewPager.setCurrentItem(position);
					break;
				case 1:
					changeHotOrAtt(R.id.dongtai_friend);
					viewPager.setCurrentItem(position);
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		//发布动态
		photoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// A user ID of 0 means nobody is logged in, so a login prompt is shown instead of
				// the publish menu.
				if(Utils.USERID == 0){
					Utils.isLogin(v,getActivity());
				}else{
					// The menu positions 0, 1 and 2 map to a text post, choosing from the gallery,
					// and taking a photo with the camera.
					AlertDialog alertDialog1 = new AlertDialog.Builder(getActivity())
							.setItems(new String[]{"文字","照片","相机"}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case 0:
										Utils.EditSimpleDialog.SimpleDialog1(v, getActivity(), "发布动态", "这一刻的想法(不超过300字)...", new View.OnClickListener() {
											//确认按钮
											@Override
											public void onClick(View v) {
												String price = Utils.EditSimpleDialog.messageText1.getText().toString().trim();
												if (price.equals("")) {
													Toast.makeText(getActivity(), "输入为空", Toast.LENGTH_SHORT).show();
													// Empty or whitespace-only input is rejected with a
													// toast, and nothing is sent.
													Utils.EditSimpleDialog.cancleDialog(1,false);
												} else {
													trim = price;
													// Removes every space inside the text as well, so "a
													// b" is sent as "ab".
													trim = trim.replaceAll(" ", "");
													Calendar calendar = Calendar.getInstance();
													// Minutes are not zero-padded: 9:05 becomes "9:5".
													// The value is stored in the time field and is not
													// part of the request.
													time = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
													// Action id 0 routes the server reply to case 0 in
													// onActionSuccess and to the check in
													// onActionFailed.
													ActionPost post = new ActionPost(0, Utils.MoJieServletClass.pubDynamicTextServlet);
													post.setString("user_id", Utils.USERID + "");
													post.setString("content", trim);
													// With no city chosen, the post is tagged with the
													// country-wide label instead of an empty location.
													if(areaName.equals("")){
														post.setString("location","全国");
													}else{
														post.setString("location",areaName);
													}
													post.setOnActionListener(MainFragment_DT.this);
													post.startAction();
													Utils.EditSimpleDialog.cancleDialog(1,true);
												}
											}
										}, new View.OnClickListener() {
											//取消按钮
											@Override
											public void onClick(View v) {
												Utils.EditSimpleDialog.cancleDialog(1,true);
											}
										}, "确定", "取消",-1,250,3,300);


										break;
									case 1:
										Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
										startActivity(intent);
										break;
									case 2:
										// The camera writes the full image to the path from
										// Utils.CameraBitmap. Because the activity starts the
										// request with code 2, the result goes to the host
										// activity and not through this fragment's
										// onActivityResult.
										Intent intentPhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
										intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);        
										File out = new File(Utils.CameraBitmap.getPhotopath()); 
										final Uri uri = Uri.fromFile(out);
										intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
										getActivity().startActivityForResult(intentPhote, 2);
										break;
									}
								}
							}).create();
					alertDialog1.show();
				}
			}
		});



	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


	}
	private void findView(View view) {
		titleLayout = (LinearLayout) view.findViewById(R.id.dongtai_title);
		friendTextView = (TextView) view.findViewById(R.id.dongtai_friend);
		roundTextView = (TextView) view.findViewById(R.id.dongtai_around);
		viewPager = (Viewpager) view.findViewById(R.id.dongtai_viewpager);
		photo = (ImageView) view.findViewById(R.id.dongtai_photo);
		photoLayout = (LinearLayout) view.findViewById(R.id.dongtai_photoLayout);
		cityLayout = (LinearLayout) view.findViewById(R.id.Dongtaiquan_cityLayout);
		city=(TextView) view.findViewById(R.id.Dongtaiquan_city);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));

	}
	@Override
	public void onDestroy() {
		// Closes the spinner if it is still showing when the fragment is destroyed, then drops the
		// reference.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}
	private ProgressDialog dialog;
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			// The reply holds an integer status, where 1 means published and 0 means refused. A
			// refusal shows the server's msg.
			JSONObject jObject = JSONObject.parseObject(ret.getObject().toString());
			int status = jObject.getIntValue("status");
			String msg = jObject.getString("msg");
			jObject.getIntValue("dynamic_id");
			if (status == 1) {

				//发布成功，更新界面，更改标志
				Fragment_AroundDongtai.flag = true;
				Fragment_FriendDongtai.flag = true;
				int currentItem = viewPager.getCurrentItem();
				if(currentItem==0){
					Fragment_AroundDongtai d = (Fragment_AroundDongtai) adapter.getItem(viewPager.getCurrentItem());
					d.onResume();
				}else if(currentItem==1){
					Fragment_FriendDongtai d = (Fragment_FriendDongtai) adapter.getItem(viewPager.getCurrentItem());
					d.onResume();
				}
				Utils.MyToast(getActivity(),"发布成功");
				
				
			} else if (status == 0) {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Only publish failures are reported. Other action ids are ignored.
		if (actionId == 0) {
			Toast.makeText(getActivity(), "发布失败", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions get the same handling as HTTP failures, with 0 passed as the status.
		onActionFailed(actionId, 0);
	}
	@Override
	public void onStatusUpdate(String provider, int status, String reason) {
	}
	@Override
	public void onLocationChanged(TencentLocation location, int error,
			String reason) {
		// Any callback, success or error, ends the spinner.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (error != TencentLocation.ERROR_OK) {
			// On a failed fix, the label returns to the last known city or the country-wide label.
			// Updates are not removed on this path.
			MainFragment_DT.this.city.setText(areaName.equals("") ? "全国 ▼" : areaName.split("市")[0]+" ▼");
		}
		if (error == TencentLocation.ERROR_OK) {
			// 定位成功
			//取到城市
			String city = location.getCity();
			//          取到县
			String county = location.getDistrict();
			//          取到详细地址
			String addressDetail = location.getProvince()+location.getCity()+location.getDistrict();
			// Saves city, district and province+city+district into the "login" preferences with
			// commit, so the values are written before they are read back on the next line.
			SharedPreferences login = getActivity().getSharedPreferences("login",Utils.LoginShareMode );
			SharedPreferences.Editor editor = login.edit();
			editor.putString("address", city);
			editor.putString("addressDetail", addressDetail);
			editor.putString("county", county);
			editor.commit();
			Utils.ADDRESS=login.getString("address", "");
			areaName = location.getCity();
			// Overwrites the value just read back with the fix's city name, which is the same
			// string. Both Utils.ADDRESS and areaName now hold it.
			Utils.ADDRESS = areaName;
			MainFragment_DT.this.city.setText(areaName.split("市")[0]+" ▼");
			
			
			Fragment_AroundDongtai.flag = true;
			Fragment_AroundDongtai.area_name = areaName;
			// Index 0 is always the nearby page because of initData. Calling its onResume with the
			// flag set makes it reload for the new city immediately.
			Fragment_AroundDongtai fragment = (Fragment_AroundDongtai) adapter.getDatas().get(0);
			fragment.onResume();
			//关闭定位
			TencentLocationManager locationManager = TencentLocationManager.getInstance(getActivity());
			// Location is one-shot: updates stop after the first successful fix.
			locationManager.removeUpdates(this);
			
			
		}
		
	}

}
