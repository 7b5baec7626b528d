/*
 * Shows a two-column grid built from UrlUtil.DLXX_URLS and opens the tapped entry in
 * BrowserWapActivity. onCreate sets the layout, title and back button, then calls init. init pairs
 * each table row, read as title then URL, with the ICONS drawable at the same index, and then
 * attaches the adapter and the click listener. Both read one shared data list by position, so the
 * table order fixes each cell's content and target.
 */
package com.cylalix.hubei.traffic.activity.daolu;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.wificity.area10088.soft.activity.util.CommonWidget;
import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.activity.BrowserWapActivity;
import com.cylalix.hubei.traffic.activity.bean.ItemInfo;
import com.cylalix.hubei.traffic.network.UrlUtil;
import com.cylalix.hubei.traffic.util.Tools;
import com.zt.framework.core.activity.BaseActivity;
import com.zt.framework.core.annomation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class DaoluxinxiActivity extends BaseActivity {

    /**
     * Paired by index with the rows of UrlUtil.DLXX_URLS, so it must have at least as many entries
     * as the table, which is six here.
     */
    private static final int[] ICONS = new int[]{R.drawable.dlxx_item0,
            R.drawable.dlxx_item1, R.drawable.dlxx_item2, R.drawable.dlxx_item3,
            R.drawable.dlxx_item4, R.drawable.dlxx_item5};

    @InjectView(id = R.id.grid)
    private GridView gridView;
    /**
     * Built once in init and read by position from both the adapter and the click listener.
     */
    private List<ItemInfo> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daoluxinxi);
        CommonWidget.setTitle(getActivity(), "道路信息");
        CommonWidget.setBackButtonEnable(getActivity(), true);
        init();
    }

    private void init() {
        data = new ArrayList<ItemInfo>();
        // A seventh row in DLXX_URLS would make ICONS[i] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < UrlUtil.DLXX_URLS.length; i++) {
            ItemInfo info = new ItemInfo();
            info.iconResId = ICONS[i];
            info.title = UrlUtil.DLXX_URLS[i][0];
            info.url = UrlUtil.DLXX_URLS[i][1];
            data.add(info);
        }
        gridView.setAdapter(new MyAdapter());
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The grid position equals the list index, because the adapter shows data in list
                // order.
                ItemInfo info = data.get(position);
                BrowserWapActivity
                        .enterIn(getActivity(), info.title, info.url);
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Cells come from common_list_item. The light gray set on a new view shows through the 1dp
         * padding as grid lines, and the white title covers the rest.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.common_list_item, null);
                convertView.setBackgroundColor(Color.LTGRAY);
            }
            // 1dp gaps between the cells of the two-column grid
            int padding = Tools.dip2px(getActivity(), 1);
            // Padding is set on every call, because a recycled view can come back for another
            // position. In the two-column grid the left cells get a right gap, and the right cells
            // do not. Each cell also gets a bottom gap unless it is in the last pair. With 6
            // items, position 4 gets only a right gap, position 5 gets none, and position 2
            // gets both.
            if (position % 2 == 0) {
                // Only the left cell of the final pair has a difference of 2. With an odd count
                // such as 5, the last cell is a left cell with 5-4=1, so it keeps both its right
                // and bottom gaps.
                if (data.size() - position == 2) {
                    convertView.setPadding(0, 0, padding, 0);
                } else {
                    convertView.setPadding(0, 0, padding, padding);
                }
            } else if (position % 2 == 1) {
                if (data.size() - position == 1) {
                    convertView.setPadding(0, 0, 0, 0);
                } else {
                    convertView.setPadding(0, 0, 0, padding);
                }
            }
            TextView titleTV = (TextView) convertView.findViewById(R.id.title);
            titleTV.setText(data.get(position).title);
            titleTV.setBackgroundColor(Color.WHITE);
            Drawable leftDraw = getResources().getDrawable(
                    data.get(position).iconResId);
            leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(),
                    leftDraw.getMinimumHeight());
            // The icon sits to the left of the title and uses the bounds set just above, since
            // setCompoundDrawables does not size drawables itself.
            titleTV.setCompoundDrawables(leftDraw, null, null, null);

            // The padding variable is reused here for a 10dp top and bottom inset on the title.
            padding = Tools.dip2px(getActivity(), 10);
            titleTV.setPadding(0, padding, 0, padding);
            return convertView;
        }
    }
}
