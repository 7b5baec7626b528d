/*
 * Lazily created singleton that fetches today's weather for a city name from newWeatherService.
 * requestNewWeatherService sends cityName in the JSON body through UrlUtil.paramsToEntity, and its
 * paserJSON override reduces the response to a single display string in a ConnResult for the
 * caller's listener. The response follows the same layout as the other requests: a status object
 * at index 0 and a payload object at index 1 of the result array.
 */
package com.cylalix.hubei.traffic.network;

import android.content.Context;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cmcc.wificity.plus.core.utils.DebugTools;
import com.cylalix.hubei.traffic.network.bean.ConnResult;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherConn {

	private WeatherConn() {
	}
	
	private static WeatherConn instance;
	
	public static WeatherConn getInstance() {
		if(instance == null) {
			instance = new WeatherConn();
		}
		return instance;
	}
	
	private HttpEntity createNewWeatherService(String cityName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityName", cityName);
		return UrlUtil.paramsToEntity("newWeatherService", "clientGetTodayWeather", params);
	}
	
	public void requestNewWeatherService(Context context, String cityName,
			AbstractWebLoadManager.OnWebLoadListener<ConnResult<String>> listener) {

		AbstractWebLoadManager<ConnResult<String>> loadManager = 
				new AbstractWebLoadManager<ConnResult<String>>(context, UrlUtil.ROOT) {
					@Override
					protected ConnResult<String> paserJSON(String json) {
						
						DebugTools.showLogD("requestNewWeatherService", json);
						
						JSONObject resultJSON = null;// 访问结果JSONObject
						ConnResult<String> result = null;
						try {
							// Invalid JSON throws before result is created, so the listener
							// receives null.
							resultJSON = new JSONObject(json);
							result = new ConnResult<String>();
							
							JSONArray resultJSONArray = resultJSON.optJSONArray("result");
							
							// A missing or empty result array returns a ConnResult with no code,
							// message or text.
							if(resultJSONArray == null || resultJSONArray.length() == 0)
								return result;

							JSONObject resultInfoJson = resultJSONArray.optJSONObject(0);
							result.code = resultInfoJson.optString("flg");
							result.message = resultInfoJson.optString("msg");

							if (result.isSuccess()) {
								JSONObject resultObject = resultJSONArray.optJSONObject(1);
								// Without a payload object, the result keeps its success code but
								// has no text. With weather "Cloudy" and temperature "18~25", the
								// text is "Cloudy 18~25"; missing fields become empty strings, so
								// both missing give a single space.
								if(resultObject != null)
									result.resultObject = resultObject.optString("weather") + " " + resultObject.optString("temperature");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						return result;
					}
		};
		loadManager.setManagerListener(listener);
		loadManager.startManager(createNewWeatherService(cityName));
	}
}
