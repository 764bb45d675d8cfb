/*
 * Lists city names and, when one is tapped, hands the choice back and closes the hosting activity.
 * getView binds each string to a recycled row through Holder and attaches a click handler that
 * acts on fragmentType. For "find" and "dongtai" it writes static flag and area-name fields on
 * fragment classes, and for "main" it returns the choice as the activity result with code 1. Row 0
 * stands for no area: it stores an empty name, and for "main" it sends no city extra. Every other
 * row sends its name with "市" appended.
 */
package adapters;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fragments.Fragment_AroundDongtai;
import fragments.MainFragment_DT;
import fragments.MainFragment_FIND2;

import java.util.ArrayList;

import my.test.models_app.R;

public class City_Adapter extends BaseAdapter {
	FragmentActivity context;
	ArrayList<String> daArrayList;
	String fragmentType;

	public City_Adapter() {
		super();
	}

	public City_Adapter(FragmentActivity context,
			ArrayList<String> daArrayList, String fragmentType) {

		this.context = context;
		this.daArrayList = daArrayList;
		this.fragmentType = fragmentType;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so an adapter built with the no-argument constructor shows
		// nothing instead of reaching getView.
		return daArrayList == null ? 0 :daArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return daArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
 		final String city = daArrayList.get(position);
		final Holder holder ;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.textview_itemcity, parent, false);
			holder.text = (TextView) convertView
					.findViewById(R.id.cityTextView);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.cityLatout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.text.setText(city);

		// The listener is re-attached on every bind so the captured position and city belong to
		// the row now shown, not to the row this recycled view held before.
		holder.text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String c = city;
				if(position == 0){
					c = "";
					if (fragmentType.equals("find")) {
						MainFragment_FIND2.flag = true;
						MainFragment_FIND2.areaName = c;
					}
					if (fragmentType.equals("dongtai")) {
						MainFragment_DT.flag = true;
						MainFragment_DT.areaName = c;
						
						Fragment_AroundDongtai.flag = true;
						Fragment_AroundDongtai.area_name = c;
					}
					if (fragmentType.equals("main")) {
						Intent intent = new Intent();
						context.setResult(1, intent);
					}
				}else{
					// For example, tapping row 2 holding "X" stores "X市" in whichever target
					// matches fragmentType.
					if (fragmentType.equals("find")) {
						MainFragment_FIND2.flag = true;
						MainFragment_FIND2.areaName = c + "市";
					}
					if (fragmentType.equals("dongtai")) {
						MainFragment_DT.flag = true;
						MainFragment_DT.areaName = c + "市";

						Fragment_AroundDongtai.flag = true;
						Fragment_AroundDongtai.area_name = c + "市";
					}
					if (fragmentType.equals("main")) {
						Intent intent = new Intent();
						intent.putExtra("city", c + "市");
						context.setResult(1, intent);
					}
				}
				

				// finish runs after every tap, even when fragmentType matches none of the three
				// values and nothing was stored.
				context.finish();
			}
		});

		return convertView;
	}

	class Holder {
		TextView text;
		LinearLayout layout;
	}

}
