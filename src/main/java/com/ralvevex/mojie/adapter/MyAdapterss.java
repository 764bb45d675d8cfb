/*
 * Builds the pages of a swipeable picture pager from groups of picture strings. Each group becomes
 * one page whose layout is chosen by how many pictures it holds (one to five), and each picture is
 * loaded with DownLoad.downLoadPhoto. Tapping a picture opens ImageDetailActivity with the whole
 * group and the tapped picture's position. All page views are made once in the constructor and
 * kept in vArrayList; the PagerAdapter callbacks only attach and detach those same views. When
 * there is no data, a single placeholder image picked from the gender string fills the pager.
 */
package com.ralvevex.mojie.adapter;

import activitys.ImageDetailActivity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.DownLoad;
import tools.Utils;

/**
 * Pages are keyed by their own View objects, which are built up front and reused for every attach
 * and detach rather than being inflated on demand.
 */
public class MyAdapterss extends PagerAdapter {
	/**
	 * Groups of picture strings, one inner list per page. Click handlers read this field at click
	 * time, not at build time.
	 */
	ArrayList<ArrayList<String>> dArrayList;
	/**
	 * Built page views, in the order of the groups that produced them, or the single placeholder.
	 * Its size is the page count.
	 */
	ArrayList<View> vArrayList;
	private String gender;

	/**
	 * Inflates every page and starts every picture download at construction time, so a large data
	 * list costs all its downloads at once. The context is captured by the click handlers and used
	 * later to start the detail activity.
	 */
	public MyAdapterss(final Context context,
			ArrayList<ArrayList<String>> data, int userid, String gender) {
		this.gender = gender;
		this.dArrayList = data;
		vArrayList = new ArrayList<View>();
		// A null or empty list skips the loop and goes to the placeholder branch, so the pager
		// always has at least one page in that case.
		if (data != null && data.size() != 0) {
			for (int i1 = 0; i1 < dArrayList.size(); i1++) {
				// A final copy of the loop counter is needed because the anonymous click listeners
				// can only capture effectively final locals, and i1 changes each pass.
				final int index = i1;
				int picNum = dArrayList.get(i1).size();
				// The picture count picks one of five layouts; each case fetches one ImageView per
				// picture and reads exactly that many entries, indexes 0 to picNum - 1.
				switch (picNum) {
				case 1:
					final View view1 = LayoutInflater.from(context).inflate(
							R.layout.first_style, null);
					LinearLayout ll_imageStyle_first_1 = (LinearLayout) view1
							.findViewById(R.id.ll_imageStyle_first_1);
					// The container spans the screen width and is 500/750 as tall, with integer
					// division done after the multiply; for a width of 1080 this gives 540000 /
					// 750 = 720, and for 1000 it gives 666 after truncation.
					LinearLayout.LayoutParams llparams1 = new LinearLayout.LayoutParams(
							Utils.SCREEN_WIDTH, (Utils.SCREEN_WIDTH * 500) / 750);
					ll_imageStyle_first_1.setLayoutParams(llparams1);
					ImageView iv_first_1 = (ImageView) view1
							.findViewById(R.id.iv_first_1);
					iv_first_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							// The detail screen gets the tapped picture's index in "position", the
							// group size in "total" and the full group in "data", so it can show
							// the same set starting from that picture.
							intent.putExtra("position", 0);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					// The listener is set before the download is started; both only touch this
					// page's ImageView, so their order does not affect the result.
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(0),
							iv_first_1);
					vArrayList.add(view1);
					break;
				case 2:
					final View view2 = LayoutInflater.from(context).inflate(
							R.layout.second_style, null);
					LinearLayout ll_imageStyle_first_2 = (LinearLayout) view2
							.findViewById(R.id.ll_imageStyle_first_2);
					LinearLayout.LayoutParams llparams2 = new LinearLayout.LayoutParams(
							Utils.SCREEN_WIDTH, (Utils.SCREEN_WIDTH * 500) / 750);
					ll_imageStyle_first_2.setLayoutParams(llparams2);

					ImageView iv_second_1 = (ImageView) view2
							.findViewById(R.id.iv_second_1);
					ImageView iv_second_2 = (ImageView) view2
							.findViewById(R.id.iv_second_2);

					iv_second_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 0);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(0),
							iv_second_1);
					iv_second_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 1);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(1),
							iv_second_2);
					vArrayList.add(view2);
					break;

				case 3:
					final View view3 = LayoutInflater.from(context).inflate(
							R.layout.third_style, null);
					LinearLayout ll_imageStyle_first_3 = (LinearLayout) view3
							.findViewById(R.id.ll_imageStyle_third_3);
					LinearLayout.LayoutParams llparams3 = new LinearLayout.LayoutParams(
							Utils.SCREEN_WIDTH, (Utils.SCREEN_WIDTH * 500) / 750);
					ll_imageStyle_first_3.setLayoutParams(llparams3);

					ImageView iv_third_1 = (ImageView) view3
							.findViewById(R.id.iv_third_1);
					ImageView iv_third_2 = (ImageView) view3
							.findViewById(R.id.iv_third_2);
					ImageView iv_third_3 = (ImageView) view3
							.findViewById(R.id.iv_third_3);
					iv_third_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 0);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(0),
							iv_third_1);

					iv_third_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 1);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(1),
							iv_third_2);

					iv_third_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 2);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(2),
							iv_third_3);
					vArrayList.add(view3);
					break;

				case 4:
					final View view4 = LayoutInflater.from(context).inflate(
							R.layout.fourth_style2, null);
					LinearLayout ll_imageStyle_first_4 = (LinearLayout) view4
							.findViewById(R.id.ll_imageStyle_four2_3);
					LinearLayout.LayoutParams llparams4 = new LinearLayout.LayoutParams(
							Utils.SCREEN_WIDTH, (Utils.SCREEN_WIDTH * 500) / 750);
					ll_imageStyle_first_4.setLayoutParams(llparams4);

					ImageView iv_four2_1 = (ImageView) view4
							.findViewById(R.id.iv_four2_1);
					ImageView iv_four2_2 = (ImageView) view4
							.findViewById(R.id.iv_four2_2);
					ImageView iv_four2_3 = (ImageView) view4
							.findViewById(R.id.iv_four2_3);
					ImageView iv_four2_4 = (ImageView) view4
							.findViewById(R.id.iv_four2_4);
					
					iv_four2_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 0);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(0),
							iv_four2_1);
					
					iv_four2_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 1);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(1),
							iv_four2_2);
					
					iv_four2_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 2);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(2),
							iv_four2_3);
					iv_four2_4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 3);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(3),
							iv_four2_4);
					vArrayList.add(view4);
					break;

				// In the five-picture layout the views are not read in plain order: the third view
				// shows entry 3, the fourth shows entry 4 and the fifth shows entry 2. Each
				// listener's position equals the entry its view shows, so a tap still opens the
				// detail screen on that same picture.
				case 5:
					final View view5 = LayoutInflater.from(context).inflate(
							R.layout.fifth_style, null);
					LinearLayout ll_imageStyle_first_5 = (LinearLayout) view5
							.findViewById(R.id.ll_imageStyle_fifth_5);
					LinearLayout.LayoutParams llparams5 = new LinearLayout.LayoutParams(
							Utils.SCREEN_WIDTH, (Utils.SCREEN_WIDTH * 500) / 750);
					ll_imageStyle_first_5.setLayoutParams(llparams5);

					ImageView iv_fifth_1 = (ImageView) view5
							.findViewById(R.id.iv_fifth_1);
					ImageView iv_fifth_2 = (ImageView) view5
							.findViewById(R.id.iv_fifth_2);
					ImageView iv_fifth_3 = (ImageView) view5
							.findViewById(R.id.iv_fifth_3);
					ImageView iv_fifth_4 = (ImageView) view5
							.findViewById(R.id.iv_fifth_4);
					ImageView iv_fifth_5 = (ImageView) view5
							.findViewById(R.id.iv_fifth_5);
					
					iv_fifth_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 0);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(0),
							iv_fifth_1);
					
					iv_fifth_2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 1);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(1),
							iv_fifth_2);
					
					iv_fifth_3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							// Position 3 matches the entry 3 loaded into this view below, not the
							// view's place among the five.
							intent.putExtra("position", 3);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(3),
							iv_fifth_3);
					
					iv_fifth_4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							intent.putExtra("position", 4);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(4),
							iv_fifth_4);
					
					iv_fifth_5.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									ImageDetailActivity.class);
							// Position 2 matches the entry 2 loaded into this fifth view.
							intent.putExtra("position", 2);
							intent.putExtra("total", dArrayList.get(index)
									.size());
							intent.putStringArrayListExtra("data", dArrayList.get(index));
							context.startActivity(intent);
						}
					});
					DownLoad.downLoadPhoto(context, dArrayList.get(i1).get(2),
							iv_fifth_5);
					vArrayList.add(view5);
					break;
				// Groups of zero or more than five pictures add no page, so page numbers stop
				// matching group indexes after such a group, although each handler still uses its
				// own captured group index.
				default:
					break;
				}
			}
		} else {
			// No pictures: show a default image chosen by gender
			ImageView iv = new ImageView(context);
			// A null gender leaves the placeholder ImageView with no image; any non-null value
			// other than the literal checked here gets the girl drawable.
			if (gender != null) {
				if (gender.equals("男")) {
					iv.setImageResource(R.drawable.boy);
				} else {
					iv.setImageResource(R.drawable.girl);
				}
			}
			// FIT_XY stretches the placeholder to fill the page exactly, ignoring its aspect
			// ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			vArrayList.add(iv);

		}
	}

	/**
	 * Returns the adapter's own list reference, so changes made through it are seen by the click
	 * handlers.
	 */
	public ArrayList<ArrayList<String>> getdArrayList() {
		return dArrayList;
	}

	/**
	 * This only swaps the list. The page views were built from the old list in the constructor and
	 * are not rebuilt, while the click handlers use the new one; getCount follows the built views.
	 */
	public void setdArrayList(ArrayList<ArrayList<String>> dArrayList) {
		this.dArrayList = dArrayList;
	}

	@Override
	public int getCount() {
		// One page per built view; with no data that is the single placeholder.
		int number = vArrayList.size();
		return number;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are keyed by identity: instantiateItem returns the view itself as the key, so the
		// key and the view are the same object.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the prebuilt view but keeps it in vArrayList, so it can be attached again later
		// without being rebuilt.
		container.removeView(vArrayList.get(position));
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Re-adds the same stored View each time; this depends on destroyItem having removed it
		// first, since Android rejects adding a View that still has a parent.
		container.addView(vArrayList.get(position));
		return vArrayList.get(position);
	}
	
}
