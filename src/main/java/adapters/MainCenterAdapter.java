package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each; the list may be given later through setDatas.
 */
public class MainCenterAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> datas;

	public MainCenterAdapter(FragmentManager fm, ArrayList<Fragment> datas) {
		super(fm);
		this.datas = datas;
	}

	public ArrayList<Fragment> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<Fragment> datas) {
		this.datas = datas;
	}

	@Override
	public Fragment getItem(int position) {
		return datas.get(position);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}
}
