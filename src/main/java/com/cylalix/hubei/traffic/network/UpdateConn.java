/*
 * Lazily created singleton that asks the HighWayService server for the latest client version.
 * requestUpdate posts a body holding type=version through an anonymous AbstractWebLoadManager
 * aimed at UrlUtil.ROOT. Its paserJSON override maps the result array into a ConnResult of
 * VersionInfo for the caller's listener: the status object is at index 0 and the version object at
 * index 1.
 */
package com.cylalix.hubei.traffic.network;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.DebugTools;
import com.cylalix.hubei.traffic.bean.version.VersionInfo;
import com.cylalix.hubei.traffic.network.bean.ConnResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateConn {

	private UpdateConn() {
	}
	
	private static UpdateConn instance;
	
	public static UpdateConn getInstance() {
		if(instance == null) {
			instance = new UpdateConn();
		}
		return instance;
	}
	
	private HttpEntity createUpdate() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "version");
		return UrlUtil.paramsToEntity("HighWayService", "client_queryVersion", params);
	}
	
	public void requestUpdate(Context context,
			AbstractWebLoadManager.OnWebLoadListener<ConnResult<VersionInfo>> listener) {

		AbstractWebLoadManager<ConnResult<VersionInfo>> loadManager = 
				new AbstractWebLoadManager<ConnResult<VersionInfo>>(context, UrlUtil.ROOT) {
					@Override
					protected ConnResult<VersionInfo> paserJSON(String json) {
						
						DebugTools.showLogD("requestUpdate", json);
						
						JSONObject resultJSON = null;// 访问结果JSONObject
						ConnResult<VersionInfo> result = null;
						try {
							// Invalid JSON makes this throw before result is created, so the
							// listener receives null.
							resultJSON = new JSONObject(json);
							result = new ConnResult<VersionInfo>();
							
							JSONArray resultJSONArray = resultJSON.optJSONArray("result");
							
							// A missing or empty result array yields an empty ConnResult whose
							// code and message are unset.
							if(resultJSONArray == null || resultJSONArray.length() == 0)
								return result;

							JSONObject resultInfoJson = resultJSONArray.optJSONObject(0);
							result.code = resultInfoJson.optString("flg");
							result.message = resultInfoJson.optString("msg");

							if (result.isSuccess()) {
								JSONObject resultObject = resultJSONArray.optJSONObject(1);
								VersionInfo versionInfo = new VersionInfo();
								// optInt falls back to 0 when CLIENT_VERSION is missing or not
								// numeric, and optString falls back to an empty string for the
								// text fields; CREATE_DATE is not read here.
								versionInfo.CLIENT_VERSION = resultObject.optInt("CLIENT_VERSION");
								versionInfo.UPDATE_DESC = resultObject.optString("UPDATE_DESC");
								versionInfo.DOWN_URL = resultObject.optString("DOWN_URL");
								result.resultObject = versionInfo;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						return result;
					}
		};
		loadManager.setManagerListener(listener);
		loadManager.startManager(createUpdate());
	}
}
