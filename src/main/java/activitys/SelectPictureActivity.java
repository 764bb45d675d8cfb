/*
 * Reads the path of every gallery image, newest first, and shows them in a grid of square cells a
 * quarter of the screen wide. A tap adds a path to the selection or takes it out, up to maxNum
 * paths. The grid frames the picked cells and the done button shows the count. Done either returns
 * the paths to the caller or opens Dongtaiquan_photoSent with them.
 */
package activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

/**
 * 选择照片: picks up to intent_max_num (default 6) photos of the gallery. With flag 1 the paths go back
 * to the caller as "photos" with result code 1; otherwise they open Dongtaiquan_photoSent.
 */
public class SelectPictureActivity extends BaseActivity {
	/**
	 * paths holds all images, newest first by DATE_ADDED; selected holds the picked paths in the
	 * order they were tapped.
	 */
	private ArrayList<String> paths = new ArrayList<String>();
	private ArrayList<String> selected = new ArrayList<String>();
	/**
	 * size is the edge of a cell in pixels, and also the size at which each thumbnail is decoded.
	 */
	private int flag, maxNum, size;
	private TextView okText;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_picture);
		flag = getIntent().getIntExtra("flag", 0);
		maxNum = getIntent().getIntExtra("intent_max_num", 6);
		// On a 1080 px wide screen this gives 270 px cells.
		size = Utils.SCREEN_WIDTH / 4;
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves paths empty, so the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(SelectPictureActivity.this);
					imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// The thumbnail is decoded again each time a cell is bound; nothing is cached
				// here.
				imageView.setImageBitmap(Utils.CameraBitmap.getBitmapFromUrl(paths.get(position), size, size));
				// A picked photo gets a pink frame.
				boolean picked = selected.contains(paths.get(position));
				// Recycled views can come from picked cells, so unpicked cells reset the padding
				// to 0 and the background to 0, which is transparent.
				int pad = picked ? Utils.Dp2Px(SelectPictureActivity.this, 4) : 0;
				imageView.setPadding(pad, pad, pad, pad);
				imageView.setBackgroundColor(picked ? getResources().getColor(R.color.pinkff7ea0) : 0);
				return imageView;
			}
		};
		GridView gridView = (GridView) findViewById(R.id.selectpicture_grid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// A picked photo is always taken out, even when the selection is full; a new one
				// is refused once maxNum is reached.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= maxNum) {
					Utils.MyToast(SelectPictureActivity.this, "最多选择" + maxNum + "张照片");
				} else {
					selected.add(path);
				}
				// Redraws every visible cell so its frame matches the selection.
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		okText = (TextView) findViewById(R.id.selectpicture_ok);
		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing picked, the screen closes without setting a result or opening
				// anything.
				if (selected.size() > 0) {
					if (flag == 1) {
						// The result code is 1, not RESULT_OK, so the caller must check for 1.
						setResult(1, new Intent().putStringArrayListExtra("photos", selected));
					} else {
						startActivity(new Intent(SelectPictureActivity.this, Dongtaiquan_photoSent.class)
								.putStringArrayListExtra("photos", selected));
					}
				}
				finish();
			}
		});
		findViewById(R.id.selectpicture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showCount();
	}

	private void showCount() {
		// With two of six picked this reads "完成(2/6)".
		okText.setText("完成(" + selected.size() + "/" + maxNum + ")");
	}
}
