/*
 * Feeds a RecyclerView with the users in a BmInfo list. Each user appears as a square rounded
 * avatar, and a tap opens com.ralvevex.mojie.MainActivity with that user's id. The list may be
 * null, which counts as empty. setBitmaps, addBitmaps and delBitmaps change the list but never
 * notify the view, so the caller must call a notify method afterward.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.mojie.MainActivity;

import java.util.ArrayList;

import models.BmInfo;
import myviews.RoundAngleImageView;
import tools.DownLoad;
import tools.Utils;

/**
 * The avatars of the users signed up for a need, in a horizontal row; a tap opens that user's profile.
 */
public class Needdetail_recyclerAdapter extends RecyclerView.Adapter<Needdetail_recyclerAdapter.MyViewHolder> {
	private Context context;
	private ArrayList<BmInfo> bitmaps;

	public Needdetail_recyclerAdapter(Context context, ArrayList<BmInfo> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	/**
	 * Only the reference is replaced; the view redraws when the caller notifies it.
	 */
	public void setBitmaps(ArrayList<BmInfo> bitmaps) {
		this.bitmaps = bitmaps;
	}

	/**
	 * The first add on a null list creates it. index must be between 0 and the current size, or
	 * ArrayList.add throws.
	 */
	public void addBitmaps(BmInfo bm, int index) {
		if (bitmaps == null) {
			bitmaps = new ArrayList<BmInfo>();
		}
		bitmaps.add(index, bm);
	}

	// The caller passes a new BmInfo, so the user is matched by id.
	public void delBitmaps(BmInfo bm) {
		// Only the first entry with a matching user id is removed; no match leaves the list as it
		// is.
		if (bitmaps == null) {
			return;
		}
		for (int i = 0; i < bitmaps.size(); i++) {
			if (bitmaps.get(i).getUserId() == bm.getUserId()) {
				bitmaps.remove(i);
				return;
			}
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return bitmaps == null ? 0 : bitmaps.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RoundAngleImageView imageView = new RoundAngleImageView(context);
		// Five avatars share the screen width minus 90 dp. For example, on a 1080 px screen where
		// 90 dp is 270 px, each is (1080-270)/5 = 162 px.
		int size = (Utils.SCREEN_WIDTH - Utils.Dp2Px(context, 90)) / 5;
		imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		return new MyViewHolder(imageView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		final BmInfo bm = bitmaps.get(position);
		// The avatar is fetched again on every bind by DownLoad.downLoadPhoto into the recycled
		// view.
		DownLoad.downLoadPhoto(context, bm.getHeadUrl(), holder.imageView);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("userid", bm.getUserId());
				context.startActivity(intent);
			}
		});
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		RoundAngleImageView imageView;

		MyViewHolder(RoundAngleImageView itemView) {
			super(itemView);
			imageView = itemView;
		}
	}
}
