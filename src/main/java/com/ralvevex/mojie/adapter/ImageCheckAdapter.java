/*
 * Feeds a fixed list of ImageViews to a ViewPager. Page n is views.get(n): it is added to the
 * container when the pager builds the page and removed when the pager drops it, and the view
 * itself serves as the page key.
 */
package com.ralvevex.mojie.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of prebuilt image views, one view a page.
 */
public class ImageCheckAdapter extends PagerAdapter {
	private List<ImageView> views;

	public ImageCheckAdapter(List<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove it before the same position
		// is built again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
