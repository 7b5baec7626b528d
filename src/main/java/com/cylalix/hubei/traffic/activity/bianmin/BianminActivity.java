/*
 * Shows a grid of entries built from UrlUtil.BMFW_URLS and opens the tapped one in
 * BrowserWapActivity. onCreate sets the layout, title and back button, then calls init. init pairs
 * each row of that table, read as title then URL, with the drawable at the same index of ICONS.
 * The inner adapter and the click listener both read the same data list by position, so its order
 * decides what each cell shows and what it opens.
 */
package com.cylalix.hubei.traffic.activity.bianmin;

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

public class BianminActivity extends BaseActivity {

    /**
     * Indexed in step with the rows of UrlUtil.BMFW_URLS, so it needs at least as many entries as
     * that table has rows.
     */
    private static final int[] ICONS = new int[]{R.drawable.bmfw0,
            R.drawable.bmfw1, R.drawable.bmfw2, R.drawable.bmfw3,
            R.drawable.bmfw4, R.drawable.bmfw5, R.drawable.bmfw6,
            R.drawable.bmfw7, R.drawable.bmfw8};

    @InjectView(id = R.id.grid)
    private GridView gridView;
    /**
     * Filled once in init, then shared by the adapter and the click listener.
     */
    private List<ItemInfo> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianmin);
        CommonWidget.setTitle(getActivity(), "便民服务");
        CommonWidget.setBackButtonEnable(getActivity(), true);
        init();
    }

    private void init() {
        data = new ArrayList<ItemInfo>();
        // If BMFW_URLS has more than nine rows, ICONS[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < UrlUtil.BMFW_URLS.length; i++) {
            ItemInfo info = new ItemInfo();
            info.iconResId = ICONS[i];
            info.title = UrlUtil.BMFW_URLS[i][0];
            info.url = UrlUtil.BMFW_URLS[i][1];
            data.add(info);
        }
        gridView.setAdapter(new MyAdapter());
        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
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
         * padding as grid lines, and the white title covers the rest with its icon above the text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.common_list_item, null);
                convertView.setBackgroundColor(Color.LTGRAY);
            }
            // 1dp gaps between the cells of the three-column grid
            int padding = Tools.dip2px(getActivity(), 1);
            // Padding is set on every call because recycled views move between positions. Left and
            // middle cells get a right gap, and also a bottom gap unless fewer than three items
            // follow them. Right cells get only a bottom gap, and none when they are last. With 9
            // items, position 6 gives 9-1-6=2 and gets only a right gap. Position 5 gives 9-5=4
            // and keeps its bottom gap.
            if (position % 3 < 2) {
                if (data.size() - 1 - position < 3) {
                    convertView.setPadding(0, 0, padding, 0);
                } else {
                    convertView.setPadding(0, 0, padding, padding);
                }
            } else if (position % 3 == 2) {
                if (data.size() - position == 1) {
                    convertView.setPadding(0, 0, 0, 0);
                } else {
                    convertView.setPadding(0, 0, 0, padding);
                }
            }
            TextView titleTV = (TextView) convertView.findViewById(R.id.title);
            titleTV.setText(data.get(position).title);
            titleTV.setBackgroundColor(Color.WHITE);
            // The same variable now holds 10dp, which becomes the title's top and bottom padding.
            padding = Tools.dip2px(getActivity(), 10);
            titleTV.setPadding(0, padding, 0, padding);
            Drawable leftDraw = getResources().getDrawable(
                    data.get(position).iconResId);
            // setCompoundDrawables uses the bounds as given, so the drawable is sized to its
            // minimum width and height before it is attached.
            leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(),
                    leftDraw.getMinimumHeight());
            titleTV.setCompoundDrawables(null, leftDraw, null, null);
            return convertView;
        }
    }
}
