/*
 * Shows a paged list of traffic events in a pull-to-refresh XListView and loads pages through
 * RoadInfoConn. Tapping a row opens RoadDetailActivity with that event's name as the type. Paging
 * follows the same currentPage rules as the detail screen: page 1 replaces the list and uses
 * full-screen loading and error views, later pages are appended, and only a successful page
 * advances the count.
 */
package com.cylalix.hubei.traffic.activity.road;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
public class RoadInfoActivity extends BaseActivity implements XListView.IXListViewListener{
	
	@InjectView(id=R.id.list)
	private XListView listView;
	MyAdapter adapter;
	private List<RoadInfo> data;
	/**
	 * Next page to request, starting at 1 and reset to 1 by onRefresh.
	 */
	private int currentPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.road_info);
    	CommonWidget.setTitle(this, "路况信息");
    	CommonWidget.setBackButtonEnable(this, true);
    	
    	init();
    	load();
	}
	
	private void init() {
		currentPage = 1;
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position 0 is the list header
				int temp = position-1;
				if(temp>=0){
					// Tapping list position 1 opens data.get(0), whose eventname becomes the
					// detail screen's type.
					RoadDetailActivity.enterIn(getActivity(), data.get(temp).eventname);
					
				}
			}
		});
	}
	
	private void load() {
		RoadInfoConn.getInstance().requestGetTraffics(getActivity(), currentPage, UrlUtil.DEFAULT_PAGE_SIZE, onWebLoadListener);
	}
	
	AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RoadInfo>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RoadInfo>>>() {
		
		@Override
		public void OnStart() {
			if(currentPage ==1){
				showLoadingView();
				hideErrorView();
			}
		}
		
		@Override
		public void OnError(String error) {
			// A late reply after the activity is closing touches no views.
			if(getActivity()==null || getActivity().isFinishing()) return;
			listView.stopRefresh();
			listView.stopLoadMore();
			
			if(currentPage ==1){
				showErrorView();
				hideLoadingView();
			}
		}
		
		@Override
		public void OnCancel() {
			// A cancelled first page leaves the error view showing; later pages keep their rows.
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
				// currentPage stays the same, so the next load retries this page.
				if(list==null){
					Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
					return;
				}
				// The list request gives no page count, so pull-up loading is turned off after a
				// short page, and on again after a full one (a refresh too).
				listView.setPullLoadEnable(list.size()>=UrlUtil.DEFAULT_PAGE_SIZE);
				if(currentPage == 1){
					// Page 1 replaces any earlier rows and gets a fresh adapter; later pages add
					// into this same list.
					data = list;
					adapter = new MyAdapter();
					listView.setAdapter(adapter);
				}else{
					data.addAll(list);
				}
				adapter.notifyDataSetChanged();
				// Advanced only after a successful page.
				currentPage ++;
			}else{
				if(currentPage == 1){
					showErrorView();
				}else{
					// A failed later page shows the server message, or nothing if the reply is
					// null.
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
	
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return data==null?0:data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the RoadInfo at that row, counted without the header.
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.road_info_list_item, null);
			}
			TextView titleTV = (TextView) convertView.findViewById(R.id.title);
			TextView descriptionTV = (TextView) convertView.findViewById(R.id.description);
			RoadInfo temp = data.get(position);
			
			// The title joins the event name and submit time: name "N" and time "T" show as
			// "N(T)".
			titleTV.setText(temp.eventname+"("+temp.submittime+")");
			descriptionTV.setText(temp.info);
			
			return convertView;
		}
	}
	
}
