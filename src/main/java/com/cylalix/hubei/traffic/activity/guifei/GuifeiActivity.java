/*
 * Shows a fee-query screen as a row of tabs, one for each row of UrlUtil.GFCX_URLS. Each tab hosts
 * a BrowerWapFragment that gets that row's URL as an argument. Tabs are tagged by their index. The
 * back key finds the current tab's fragment by that tag and offers the key to it before the
 * activity handles it.
 */
package com.cylalix.hubei.traffic.activity.guifei;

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
import com.zt.framework.core.activity.BaseActivity;

public class GuifeiActivity extends BaseActivity {
	private FragmentTabHost tabHost;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView adds content, so this call has
    	// to stay above it.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chuxing);
		
		CommonWidget.setBackButtonEnable(getActivity(), true);
		CommonWidget.setTitle(getActivity(), "规费查询");
		
		initView();
	}
	
	private void initView() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab, and it names the container that each tab's fragment is
		// placed in.
		tabHost.setup(getActivity(), getSupportFragmentManager(),
				android.R.id.tabcontent);
		tabHost.clearAllTabs();
		for (int i = 0; i < UrlUtil.GFCX_URLS.length; i++) {

			// The tag is the index as text, "0", "1" and so on. FragmentTabHost also uses it as
			// the fragment's tag, which is how onKeyDown finds the current fragment.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i));

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.common_tab_item, null);
			TextView txtView = (TextView) view.findViewById(R.id.text);
			// Each URL row holds the tab label at index 0 and the page URL at index 1.
			txtView.setText(UrlUtil.GFCX_URLS[i][0]);
			txtView.measure(0, 0);
			// the last tab has no separator
			if(i==UrlUtil.GFCX_URLS.length-1){
				view.findViewById(R.id.sep).setVisibility(View.GONE);
			}

			Bundle bundle = new Bundle();
			// addTab passes this bundle to the fragment as its arguments.
			bundle.putString("FLAG_URL", UrlUtil.GFCX_URLS[i][1]);

			tabSpec.setIndicator(view);
			tabHost.addTab(tabSpec, BrowerWapFragment.class, bundle);
		}
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes back in the current tab's page before it leaves the screen.
		BrowerWapFragment tab = (BrowerWapFragment) getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
		// && binds tighter than ||. For the back key, true is returned without calling super when
		// the fragment's canKeyBack returns true. Any other key, or a false result, falls through
		// to super.
		return keyCode == KeyEvent.KEYCODE_BACK && tab.canKeyBack() || super.onKeyDown(keyCode, event);
	}
}
