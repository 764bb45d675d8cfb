/*
 * Supplies list rows for a Markets collection: getCount and getItem read datas.getMarkets(), and
 * getView builds or reuses a row, caching its child views in a MyHolder stored as the view tag.
 * Each row is then sized from Utils.SCREEN_WIDTH and filled from the Market at that position.
 * datas must be set, through the two-argument constructor or setDatas, before the list first asks
 * for a count.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import models.Market;
import models.Markets;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

public class MainFragment_NeedAdapter extends BaseAdapter {
    private Context context;
    private Markets  datas;

    public Markets getDatas() {
        return datas;
    }

    public void setDatas(Markets datas) {
        this.datas = datas;
    }

    /**
     * Appends through Markets.addMarkets; the adapter does not refresh itself, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    public void addDatas(Markets datas) {
        this.datas.addMarkets(datas);
    }

    public void addDatas(Markets datas, int position) {
        this.datas.addMarkets(datas, position);
    }

    /**
     * Leaves context and datas null; getView needs context for inflating and downloading.
     */
    public MainFragment_NeedAdapter() {
    }

    public MainFragment_NeedAdapter(Context context, Markets datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A Markets with no inner list shows zero rows rather than failing.
        if (datas.getMarkets() == null)
            return 0;
        return datas.getMarkets().size();
    }

    @Override
    public Object getItem(int position) {

        return datas.getMarkets().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift for every row after an insert made with
        // addDatas(datas, position).
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder = null;
        // Inflate and look up child views only for a new row; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mainneed_listview_item, parent, false);
            holder = new MyHolder();
            holder.mainNeed_RelativeLayout = (RelativeLayout) convertView.findViewById(R.id.mainNeed_listView_itemImage_RelLayout);
            holder.hImageView = (RoundAngleImageView) convertView.findViewById(R.id.mainneed_item_image);
            holder.hModelType = (TextView) convertView.findViewById(R.id.mainneed_item_modelType);
            holder.hTime = (TextView) convertView.findViewById(R.id.mainneed_item_time);
            holder.hBudget = (TextView) convertView.findViewById(R.id.mainneed_item_budget);
            holder.hPersonNum = (TextView) convertView.findViewById(R.id.mainneed_item_personNum);
            holder.hRemark = (TextView) convertView.findViewById(R.id.mainneed_item_remark);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // A height of -2 is WRAP_CONTENT, so the row spans the full screen width and grows to fit
        // its text.
        convertView.setLayoutParams(new AbsListView.LayoutParams(Utils.SCREEN_WIDTH, -2));
        // Square image box one fifth of the screen width: a 1080 px screen gives 216 by 216 px,
        // with margins in raw pixels.
        LinearLayout.LayoutParams params01 = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH / 5, Utils.SCREEN_WIDTH / 5);
        params01.setMargins(20, 12, 0, 12);
        holder.mainNeed_RelativeLayout.setLayoutParams(params01);
        Market data = (Market) datas.getMarkets().get(position);
        holder.hModelType.setText(data.getShootType());
        // Called on every bind, so a reused row is given this item's picture.
        DownLoad.downLoadPhoto(context, data.getHeadUrl(), holder.hImageView);
        holder.hTime.setText(data.getActDate());
        // Builds the budget as fee, 元, slash, time, space, unit: preFees 500, totalTime 2 and unit
        // "h" give "500元/2 h".
        holder.hBudget.setText(data.getPreFees() + "元" + "/" + data.getTotalTime() + " " + data.getUnit());
        holder.hPersonNum.setText(data.getPlanMan() + "人");
        holder.hRemark.setText(data.getRemarks());
        return convertView;
    }

    class MyHolder {
        public RelativeLayout mainNeed_RelativeLayout;
        public RoundAngleImageView hImageView;
        public TextView hModelType;
        public TextView hTime;
        public TextView hBudget;
        public TextView hPersonNum;
        public TextView hRemark;
    }

}
