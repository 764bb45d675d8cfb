package com.example.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import my.test.models_app.R;

/**
 * Three wheels for province, city and county (区县), read from res/raw/china_area.txt. Turning a
 * wheel resets the wheels to its right to their first entry. The county wheel can be hidden
 * (setCountyGone), or the city and county wheels both (setCityGone).
 */
public class CityPicker_three extends LinearLayout {
	/** A place and the places under it. */
	private static class Place {
		final String name;
		final List<Place> children = new ArrayList<Place>();

		Place(String name) {
			this.name = name;
		}
	}

	/** The provinces, read once from the data file. */
	private static List<Place> provinces;

	private NumberPicker provincePicker, cityPicker, countyPicker;

	public CityPicker_three(Context context) {
		this(context, null);
	}

	public CityPicker_three(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CityPicker_three(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(HORIZONTAL);
		if (provinces == null) {
			provinces = load(context);
		}
		provincePicker = addPicker(context);
		cityPicker = addPicker(context);
		countyPicker = addPicker(context);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				show(cityPicker, province().children);
				show(countyPicker, city().children);
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				show(countyPicker, city().children);
			}
		});
		show(provincePicker, provinces);
		show(cityPicker, province().children);
		show(countyPicker, city().children);
	}

	private NumberPicker addPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}

	private static void show(NumberPicker picker, List<Place> places) {
		String[] names = new String[places.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = places.get(i).name;
		}
		// The old names go first, so that a shorter list never meets a larger maximum.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
		picker.setWrapSelectorWheel(false);
	}

	/**
	 * A line without a leading tab names a province; each line under it is
	 * "\tcity\tcounty county ...". Lines starting with # are comments.
	 */
	private static List<Place> load(Context context) {
		List<Place> list = new ArrayList<Place>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getResources().openRawResource(R.raw.china_area), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (!line.startsWith("\t")) {
					list.add(new Place(line));
					continue;
				}
				String[] parts = line.substring(1).split("\t");
				Place city = new Place(parts[0]);
				for (String county : parts[1].split(" ")) {
					city.children.add(new Place(county));
				}
				list.get(list.size() - 1).children.add(city);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	private Place province() {
		return provinces.get(provincePicker.getValue());
	}

	private Place city() {
		return province().children.get(cityPicker.getValue());
	}

	public void setCountyGone() {
		countyPicker.setVisibility(GONE);
	}

	/** Leaves only the province wheel. */
	public void setCityGone() {
		cityPicker.setVisibility(GONE);
		countyPicker.setVisibility(GONE);
	}

	public String getProvince_string() {
		return province().name;
	}

	/** The city, e.g. "杭州市". */
	public String getCitys_string() {
		return city().name;
	}

	/** The county or district, e.g. "西湖区". */
	public String getcounty_string() {
		return city().children.get(countyPicker.getValue()).name;
	}

	/** Province, city and, unless its wheel is hidden, county in one text, e.g. "浙江省杭州市西湖区". */
	public String getCity_string() {
		return getProvince_string() + getCitys_string()
				+ (countyPicker.getVisibility() == VISIBLE ? getcounty_string() : "");
	}
}
