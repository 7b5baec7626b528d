/*
 * Lazily created singleton that fetches pages of road events from the HighWayService server. Each
 * public request builds a form entity through UrlUtil.paramsToEntity, then creates an anonymous
 * AbstractWebLoadManager aimed at UrlUtil.ROOT, attaches the caller's listener and starts it. The
 * paserJSON override turns the response text into a ConnResult holding a list of RoadInfo. The
 * response's result array holds a status object first, and the event array after it. For the
 * detail request, a paging object sits between the two.
 */
package com.cylalix.hubei.traffic.network;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.DebugTools;
import com.cylalix.hubei.traffic.bean.road.RoadInfo;
import com.cylalix.hubei.traffic.network.bean.ConnResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadInfoConn {

	private RoadInfoConn() {
	}
	
	private static RoadInfoConn instance;
	
	public static RoadInfoConn getInstance() {
		if(instance == null) {
			instance = new RoadInfoConn();
		}
		return instance;
	}
	
	/**
	 * Both numbers go into the JSON body as strings: page 2 with 20 per page gives
	 * {"pageNum":"2","pageCount":"20"}, and the key order is not fixed.
	 */
	private HttpEntity createGetTraffics(int pageNum, int pageCount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageCount", String.valueOf(pageCount));
		
		return UrlUtil.paramsToEntity("HighWayService", "client_getTraffic", params);
	}
	
	public void requestGetTraffics(Context context, int pageNum, int pageCount,
			AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RoadInfo>>> listener) {

		AbstractWebLoadManager<ConnResult<List<RoadInfo>>> loadManager = 
				new AbstractWebLoadManager<ConnResult<List<RoadInfo>>>(context, UrlUtil.ROOT) {
					@Override
					protected ConnResult<List<RoadInfo>> paserJSON(String json) {
						
						DebugTools.showLogD("requestGetTraffics", json);
						
						JSONObject resultJSON = null;// 访问结果JSONObject
						ConnResult<List<RoadInfo>> result = null;
						try {
							// If the text is not valid JSON, this constructor throws and result is
							// still null, so the catch falls through and the listener receives
							// null.
							resultJSON = new JSONObject(json);
							result = new ConnResult<List<RoadInfo>>();
							
							JSONArray resultJSONArray = resultJSON.optJSONArray("result");
							
							// A missing or empty result array returns a ConnResult with no code,
							// message or list set.
							if(resultJSONArray == null)
								return result;
							
							if(resultJSONArray.length() == 0)
								return result;

							// Element 0 is the status object; its flg and msg fill code and
							// message, and isSuccess decides from them whether any payload is
							// read.
							JSONObject resultInfoJson = resultJSONArray.optJSONObject(0);
							result.code = resultInfoJson.optString("flg");
							result.message = resultInfoJson.optString("msg");

							if (result.isSuccess()) {
								// For this request the events sit at index 1; an absent or empty
								// array leaves resultObject unset rather than an empty list.
								JSONArray resultObject = resultJSONArray.optJSONArray(1);
								if (resultObject != null && resultObject.length() > 0) {
									List<RoadInfo> roadList = new ArrayList<RoadInfo>();
									for (int i = 0; i < resultObject.length(); i++) {
										// getJSONObject throws if an element is not an object,
										// which abandons the whole list through the catch, so the
										// result keeps code and message but has no list.
										JSONObject roadJson = resultObject.getJSONObject(i);
										RoadInfo roadInfo = new RoadInfo();
										roadInfo.id = roadJson.optString("id");
										roadInfo.submittime = roadJson.optString("submittime");
										roadInfo.roadname = roadJson.optString("roadname");
										roadInfo.info = roadJson.optString("info");
										roadInfo.eventname = roadJson.optString("eventname");

										roadList.add(roadInfo);
									}
									
									result.resultObject = roadList;
									
								}
							}

							return result;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						return result;
					}
		};
		loadManager.setManagerListener(listener);
		loadManager.startManager(createGetTraffics(pageNum, pageCount));
	}
	
	/**
	 * String.valueOf turns a null type into the text null in the body.
	 */
	private HttpEntity createGetTrafficsDetail(int pageNum, int pageCount, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageCount", String.valueOf(pageCount));
		params.put("type", String.valueOf(type));
		
		return UrlUtil.paramsToEntity("HighWayService", "client_getTrafficByType", params);
	}
	
	public void requestGetTrafficsDetail(Context context, int pageNum, int pageCount, String type,
			AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RoadInfo>>> listener) {

		AbstractWebLoadManager<ConnResult<List<RoadInfo>>> loadManager = 
				new AbstractWebLoadManager<ConnResult<List<RoadInfo>>>(context, UrlUtil.ROOT) {
					@Override
					protected ConnResult<List<RoadInfo>> paserJSON(String json) {
						
						DebugTools.showLogD("requestGetTrafficsDetail", json);
						
						JSONObject resultJSON = null;// 访问结果JSONObject
						ConnResult<List<RoadInfo>> result = null;
						try {
							resultJSON = new JSONObject(json);
							result = new ConnResult<List<RoadInfo>>();
							
							JSONArray resultJSONArray = resultJSON.optJSONArray("result");
							
							if(resultJSONArray == null)
								return result;
							
							if(resultJSONArray.length() == 0)
								return result;

							JSONObject resultInfoJson = resultJSONArray.optJSONObject(0);
							result.code = resultInfoJson.optString("flg");
							result.message = resultInfoJson.optString("msg");

							if (result.isSuccess()) {
								// Here element 1 carries paging instead of events. For a result of
								// [{flg,msg},{"totalPages":5},[...]], pageCount becomes 5, and
								// optInt gives 0 when totalPages is absent.
								JSONObject pageJSON = resultJSONArray.optJSONObject(1);
								result.pageCount = pageJSON.optInt("totalPages");
								
								// Events move to index 2 because of the paging object before them.
								JSONArray resultObject = resultJSONArray.optJSONArray(2);
								if (resultObject != null && resultObject.length() > 0) {
									List<RoadInfo> roadList = new ArrayList<RoadInfo>();
									for (int i = 0; i < resultObject.length(); i++) {
										JSONObject roadJson = resultObject.getJSONObject(i);
										RoadInfo roadInfo = new RoadInfo();
										roadInfo.id = roadJson.optString("id");
										roadInfo.submittime = roadJson.optString("submittime");
										roadInfo.roadname = roadJson.optString("roadname");
										roadInfo.info = roadJson.optString("info");
										roadInfo.eventname = roadJson.optString("eventname");

										roadList.add(roadInfo);
									}
									
									result.resultObject = roadList;
								}
							}

							return result;
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						return result;
					}
		};
		loadManager.setManagerListener(listener);
		loadManager.startManager(createGetTrafficsDetail(pageNum, pageCount, type));
	}
}
