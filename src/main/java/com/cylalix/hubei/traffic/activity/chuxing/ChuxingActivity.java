/*
 * Shows one tab for each entry in TAB_WIDGET_TXT, and each tab holds a BrowerWapFragment that gets
 * its URL from UrlUtil.CXZX_URLS. initView builds each tab indicator and passes the URL to the
 * fragment in an arguments bundle. onKeyDown finds the current fragment by its tab's tag, which
 * initView sets to the tab's index.
 */
package com.cylalix.hubei.traffic.activity.chuxing;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.cmcc.wificity.area10088.soft.activity.util.CommonWidget;
import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.activity.BrowerWapFragment;
import com.cylalix.hubei.traffic.network.UrlUtil;
import com.cylalix.hubei.traffic.util.CommonConfig;
import com.zt.framework.core.activity.BaseActivity;

public class ChuxingActivity extends BaseActivity {

    /**
     * Titles come from column 0 of the first two CXZX_URLS rows, and the length of this array sets
     * how many tabs initView adds.
     */
    private static final String[] TAB_WIDGET_TXT = {
            UrlUtil.CXZX_URLS[0][0],  UrlUtil.CXZX_URLS[1][0]
 };
    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chuxing);
        CommonWidget.setBackButtonEnable(getActivity(), true);
        CommonWidget.setTitle(getActivity(), "出行资讯");
        initView();
    }

    private void initView() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab. The fragments are placed into the tabcontent
        // container.
        tabHost.setup(getActivity(), getSupportFragmentManager(),
                android.R.id.tabcontent);
        tabHost.clearAllTabs();
        for (int i = 0; i < TAB_WIDGET_TXT.length; i++) {
            // FragmentTabHost adds each fragment under its tab's tag, so this index string is what
            // onKeyDown later looks up.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i));
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.common_tab_item, null);
            TextView txtView = (TextView) view.findViewById(R.id.text);
            txtView.setText(TAB_WIDGET_TXT[i]);
            txtView.measure(0, 0);
            // The last tab hides its separator, so no divider trails the row.
            if (i == TAB_WIDGET_TXT.length-1) {
                view.findViewById(R.id.sep).setVisibility(View.GONE);
            }

            Bundle bundle = new Bundle();
            String url = UrlUtil.CXZX_URLS[i][1];
            // the first tab's URL is a template filled with the city code
            if (i == 0) {
                url = String.format(url, CommonConfig.cityCode);
            }
            bundle.putString("FLAG_URL", url);
            tabSpec.setIndicator(view);
            tabHost.addTab(tabSpec, BrowerWapFragment.class, bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in the current tab's page before it leaves the screen.
        BrowerWapFragment tab = (BrowerWapFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        // && binds tighter than ||, so canKeyBack is called only for the back key. Any other key,
        // or a false answer, falls through to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && tab.canKeyBack() || super.onKeyDown(keyCode, event);
    }
}
