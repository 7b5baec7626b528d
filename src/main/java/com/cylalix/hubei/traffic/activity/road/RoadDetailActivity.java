/*
 * Shows a paged list of traffic details for one type, which comes in the start intent, in a
 * pull-to-refresh XListView. load requests page currentPage through RoadInfoConn, and
 * onWebLoadListener handles the reply. The first page replaces the list and shows full-screen
 * loading and error views. Later pages are appended, and currentPage advances after each
 * successful page. onRefresh resets to page 1, and onLoadMore asks for the next page. enterIn
 * starts the screen with a given type.
 */
package com.cylalix.hubei.traffic.activity.road;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.wificity.area10088.soft.activity.util.CommonWidget;
import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.activity.util.XListView;
import com.cylalix.hubei.traffic.bean.road.RoadInfo;
import com.cylalix.hubei.traffic.network.RoadInfoConn;
import com.cylalix.hubei.traffic.network.UrlUtil;
import com.cylalix.hubei.traffic.network.bean.ConnResult;
import com.zt.framework.core.activity.BaseActivity;
import com.zt.framework.core.annomation.InjectView;

import java.util.List;

/**
 * 路况信息
 */
public class RoadDetailActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Intent extra key for the type; enterIn writes it and init reads it.
	 */
	public static final String FLAG_TYPE = "FLAG_TYPE";
	
	private String type;
	@InjectView(id=R.id.list)
	private XListView listView;
	MyAdapter adapter;
	/**
	 * After page 1 this is the response's own list object, and later pages are added into it.
	 */
	private List<RoadInfo> data;
	/**
	 * Number of the next page to request. It starts at 1, and page 1 also decides whether the
	 * full-screen views are used.
	 */
	private int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.road_info);
    	CommonWidget.setTitle(this, "高速路况");
    	CommonWidget.setBackButtonEnable(this, true);
    	
    	// init must run first, so the type and list listener are set before the request goes out.
    	init();
    	load();
	}
	
	private void init() {
		currentPage = 1;
		// Passed to the request unchanged, and null if the extra was not set.
		type = getIntent().getStringExtra(FLAG_TYPE);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
	}
	
	private void load() {
		RoadInfoConn.getInstance().requestGetTrafficsDetail(getActivity(), currentPage, UrlUtil.DEFAULT_PAGE_SIZE, type, onWebLoadListener);
	}
	
	AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RoadInfo>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RoadInfo>>>() {
		
		@Override
		public void OnStart() {
			// Only the first page covers the screen; later pages keep the current rows visible.
			if(currentPage ==1){
				showLoadingView();
				hideErrorView();
			}
		}
		
		@Override
		public void OnError(String error) {
			// The reply can come after the activity is closing, so views are left alone then.
			if(getActivity()==null || getActivity().isFinishing()) return;
			// Both are stopped because either a refresh or a load-more may have started this
			// request.
			listView.stopRefresh();
			listView.stopLoadMore();
			
			if(currentPage ==1){
				showErrorView();
				hideLoadingView();
			}
		}
		
		@Override
		public void OnCancel() {
			if(currentPage ==1){
				showErrorView();
				hideLoadingView();
			}
		}
		
		@Override
		public void OnPaserComplete(ConnResult<List<RoadInfo>> t) {
			if(getActivity() == null||getActivity().isFinishing()) return; 
			if(currentPage==1) hideLoadingView();
			listView.stopRefresh();
			listView.stopLoadMore();
			
			if(t!=null&&t.isSuccess()){
				List<RoadInfo> list = t.resultObject;
				// The page number is not advanced, so the next load asks for the same page again.
				if(list==null){
					Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
					return;
				}
				// Pull-up loading stops once the fetched page reaches the server's page count. For
				// example, with pageCount 3 it stops after page 3 arrives, and a refresh turns it on again.
				listView.setPullLoadEnable(t.pageCount>currentPage);
				if(currentPage == 1){
					// A refresh after three loaded pages drops those rows, and the list shows only
					// the new page 1.
					data = list;
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
				}else{
					data.addAll(list);
				}
				adapter.notifyDataSetChanged();
				// Only a successful page advances the count, so a failed page is requested again
				// with the same number.
				currentPage ++;
			}else{
				// A failure on page 1 shows the error view. On later pages the server's message is
				// shown, and nothing appears if the reply is null.
				if(currentPage == 1){
					showErrorView();
				}else{
					if(t!=null){
						Toast.makeText(getActivity(), t.message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};
	

	@Override
	public void onRefresh() {
		currentPage = 1;
		load();
	}

	@Override
	public void onLoadMore() {
		load();
	}
	
	
	/**
	 * Reads the activity's data field directly, so notifyDataSetChanged is enough after data
	 * grows.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data==null?0:data.size();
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
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.road_info_list_item, null);
				TextView txtView = (TextView) convertView.findViewById(R.id.more);
				// Hidden only when a row is first inflated; a recycled row keeps the view hidden.
				txtView.setVisibility(View.GONE);
			}
			TextView titleTV = (TextView) convertView.findViewById(R.id.title);
			TextView descriptionTV = (TextView) convertView.findViewById(R.id.description);
			RoadInfo temp = data.get(position);
			
			titleTV.setText(temp.submittime);
			descriptionTV.setText(temp.info);
			
			return convertView;
		}
	}
	
	/**
	 * Starts the detail screen with the given type as the FLAG_TYPE extra.
	 */
	public static void enterIn(Context context,String type){
		Intent intent = new Intent(context, RoadDetailActivity.class);
		intent.putExtra(FLAG_TYPE, type);
		context.startActivity(intent);
	}
	
}
