/*
 * Lets the user choose a city from the current location, a picker or a fixed grid, and hands it
 * back according to the fragmentType extra. For find and dongtai the choice goes into static flag
 * and area fields of fragment classes. For main it becomes result code 1 with a city extra.
 * Location updates run only while the screen is resumed. Each successful fix stores city, full
 * address and district in the login preferences and Utils.ADDRESS, and replaces the placeholder on
 * the city button.
 */
package com.example.activitys;

import activitys.BaseActivity;

import adapters.City_Adapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import application.ECApplication;

import com.example.city.CityPicker_three;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import fragments.Fragment_AroundDongtai;
import fragments.MainFragment_DT;
import fragments.MainFragment_FIND2;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

/**
 * 切换城市界面
 */
public class Citychange extends BaseActivity implements
		TencentLocationListener {
	Button cityButton;
	ImageView commitButton;
	CityPicker_three cityPicker;
	LinearLayout title;
	LinearLayout back;
	GridView gridView;
	City_Adapter adapter;
	String fragmentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_change);
		ECApplication.addActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			// fragmentType decides where a chosen city goes, with find, dongtai and main handled
			// below; it is also passed to the grid adapter.
			fragmentType = intent.getStringExtra("fragmentType");
		}
		findView();
		// 定位
		cityButton.setText("定位中");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setRequestLevel(3);
		TencentLocationManager locationManager = TencentLocationManager
				.getInstance(this);
		// Updates are requested in onResume and removed in onPause, so returning to this
		// screen restarts location.
		locationManager.requestLocationUpdates(request, this);
	}

	@Override
	protected void onPause() {
		TencentLocationManager locationManager = TencentLocationManager
				.getInstance(this);
		locationManager.removeUpdates(this);
		super.onPause();
	}

	private void findView() {
		title = (LinearLayout) findViewById(R.id.maintop_title);
		commitButton = (ImageView) findViewById(R.id.city_commit);
		cityPicker = (CityPicker_three) findViewById(R.id.citypicker);
		// The county column of the picker is hidden, so the picker yields a city-level choice.
		cityPicker.setCountyGone();
		cityButton = (Button) findViewById(R.id.cityChange_city);
		back = (LinearLayout) findViewById(R.id.backed);
		gridView = (GridView) findViewById(R.id.cityGrid);
		title.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		// adapter
		ArrayList<String> data = new ArrayList<String>();
		data.add("全国");
		data.add("杭州");
		data.add("上海");
		data.add("广州");
		data.add("深圳");
		data.add("北京");
		adapter = new City_Adapter(Citychange.this, data, fragmentType);
		gridView.setAdapter(adapter);
		// back
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Citychange.this.finish();
			}
		});
		commitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker's city goes to the static fields of the matching fragment class; for
				// main it is returned as result code 1 with extra city to the caller.
				if (fragmentType.equals("find")) {
					MainFragment_FIND2.flag = true;
					MainFragment_FIND2.areaName = cityPicker.getCitys_string();
				}
				if (fragmentType.equals("dongtai")) {
					MainFragment_DT.flag = true;
					MainFragment_DT.areaName = cityPicker.getCitys_string();
				}
				if (fragmentType.equals("main")) {
					Intent intent = new Intent();
					intent.putExtra("city", cityPicker.getCitys_string());
					Citychange.this.setResult(1, intent);
				}
				Citychange.this.finish();
			}
		});
		cityButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cityButton.getText().toString().trim().equals("定位中")) {
					Utils.MyToast(Citychange.this, "定位中请稍后");
				} else {
					if (fragmentType.equals("find")) {
						MainFragment_FIND2.flag = true;
						MainFragment_FIND2.areaName = cityButton.getText()
								.toString().trim();
					}
					// For dongtai the located city also sets Fragment_AroundDongtai's flag and
					// area_name, which the picker's confirm path does not.
					if (fragmentType.equals("dongtai")) {
						MainFragment_DT.flag = true;
						MainFragment_DT.areaName = cityButton.getText()
								.toString().trim();
						Fragment_AroundDongtai.flag = true;
						Fragment_AroundDongtai.area_name = cityButton.getText()
								.toString().trim();
					}
					if (fragmentType.equals("main")) {
						Intent intent = new Intent();
						intent.putExtra("city", cityButton.getText().toString()
								.trim());
						Citychange.this.setResult(1, intent);
					}
					Citychange.this.finish();
				}
			}
		});
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error,
			String reason) {
		// Only successful fixes are used; on an error the button keeps its placeholder or previous
		// city.
		if (error == TencentLocation.ERROR_OK) {
			String cityName;
			// 定位成功
			String city = location.getCity();
			String county = location.getDistrict();
			// addressDetail joins province, city and district with no separator.
			String addressDetail = location.getProvince() + location.getCity()
					+ location.getDistrict();

			// 例如，{江苏省，南京市，玄武区}
			SharedPreferences loginPreferences = this.getSharedPreferences(
					"login", Utils.LoginShareMode);
			SharedPreferences.Editor editor = loginPreferences.edit();
			editor.putString("address", city);
			editor.putString("addressDetail", addressDetail);
			editor.putString("county", county);
			editor.commit();
			// Utils.ADDRESS ends up holding the located city either way, first read back from
			// preferences and then set directly.
			Utils.ADDRESS = loginPreferences.getString("address", "");
			cityName = location.getCity();
			Utils.ADDRESS = cityName;
			cityButton.setText(cityName);
		}

	}

	/**
	 * Status changes of location providers are ignored.
	 */
	@Override
	public void onStatusUpdate(String name, int status, String desc) {
	}
}
