/*
 * Lists three fixed radio channels by title and opens the tapped channel's web page in
 * BrowserWapActivity. init fills the data list with hard-coded title and URL pairs, then sets the
 * adapter and the click listener, and both read that list by position. The static enterIn starts
 * this activity from any Context.
 */
package com.cylalix.hubei.traffic.activity.guangbo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.wificity.area10088.soft.activity.util.CommonWidget;
import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.activity.BrowserWapActivity;
import com.zt.framework.core.activity.BaseActivity;
import com.zt.framework.core.annomation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class TrafficRadioActivity extends BaseActivity {

    @InjectView(id = R.id.list)
    private ListView listView;
    /**
     * Holds the three entries added in init, in display order.
     */
    private List<RadioInfo> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.traffic_radio);
        CommonWidget.setTitle(getActivity(), "交通广播");
        CommonWidget.setBackButtonEnable(getActivity(), true);
        init();
    }

    private void init() {
        data = new ArrayList<RadioInfo>();
        // A new RadioInfo is created for each entry because the list keeps references. Reusing one
        // object would make all three rows show the last values.
        RadioInfo info = new RadioInfo();
        info.url = "http://wx.qingting.fm/channels/4671";
        info.title = "湖北交通广播";
        data.add(info);

        info = new RadioInfo();
        info.url = "http://wx.qingting.fm/channels/1291";
        info.title = "楚天交通广播";
        data.add(info);

        info = new RadioInfo();
        info.url = "http://wx.qingting.fm/channels/4665";
        info.title = "武汉交通广播";
        data.add(info);

        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The row position is used directly as the list index, matching the order the
                // adapter draws.
                RadioInfo info = data.get(position);
                BrowserWapActivity
                        .enterIn(getActivity(), info.title, info.url);
            }
        });
    }

    /**
     * Needs only a Context, and no extras are put on the Intent.
     */
    public static void enterIn(Context context) {
        Intent intent = new Intent(context, TrafficRadioActivity.class);
        context.startActivity(intent);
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.radio_list_item, null);
            }
            // The root of radio_list_item is used directly as the TextView, so that layout's root
            // must be a TextView or this cast throws ClassCastException.
            TextView titleTV = (TextView) convertView;
            titleTV.setText(data.get(position).title);
            return convertView;
        }
    }

    /**
     * Title and web address for one channel row. Unlike ItemInfo, it carries no icon.
     */
    class RadioInfo {

        public String title;

        public String url;
    }
}
