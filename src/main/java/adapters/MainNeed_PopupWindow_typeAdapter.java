package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import my.test.models_app.R;

/**
 * Labels of the needs filter popup. The data set is picked by its id (setDatas); MainFragment_FIND2
 * compares the career, price and gender labels as text and sends the position of a type as its id.
 */
public class MainNeed_PopupWindow_typeAdapter extends BaseAdapter {
	private static final String[][] DATAS = {
			{},
			{ "全部", "模特", "摄影师", "化妆师" }, // 1 职业
			{ "全部", "特定", "展会", "礼仪", "T台", "人体", "平面", "肢体" }, // 2 模特类型
			{ "全部", "0~500", "501~1000", "1001~2000", "2000以上" }, // 3 价格
			{ "全部", "肖像", "人体", "广告", "静物", "电影", "舞台", "平面", "婚礼" }, // 4 摄影师类型
			{ "全部", "剧组", "舞台", "生活", "婚礼", "拍摄" }, // 5 化妆师类型
			{}, // 6 头部类型数据源
			{ "全部" }, // 7 职业为全部时的类型
			{ "不限", "男", "女" } }; // 8 性别
	private Context context;
	private int adapterType;

	public MainNeed_PopupWindow_typeAdapter(Context context, int adapterType) {
		this.context = context;
		this.adapterType = adapterType;
	}

	public void setDatas(int type) {
		adapterType = type;
	}

	public int getAdapter_Type() {
		return adapterType;
	}

	@Override
	public int getCount() {
		return DATAS[adapterType].length;
	}

	@Override
	public Object getItem(int position) {
		return DATAS[adapterType][position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_maingrid, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_gridview1)).setText(DATAS[adapterType][position]);
		return convertView;
	}
}
