/*
 * Holds the service root and the app's fixed link tables, and builds the form body that each Conn
 * class in this package sends. paramsToEntity wraps a call as three form fields: serverName and
 * methodName pick the remote service and method, and result carries the caller's parameters as one
 * JSON object string. All three are URL-encoded as UTF-8. The Conn classes pair this entity with
 * ROOT when they start a load.
 */
package com.cylalix.hubei.traffic.network;

import com.cmcc.wificity.plus.core.utils.DebugTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtil {

	/** The system property traffic.root points it elsewhere, e.g. at stubs/server.py. */
	public static final String ROOT = System.getProperty("traffic.root", "http://203.0.113.1:9004/cityNewApps/externalAction/external.action");

	/**
	 * Charset for the form encoding in paramsToEntity.
	 */
	public static final String URL_ENCODING = "UTF-8";
	public static final int DEFAULT_PAGE_SIZE = 20;
	
	/**
	 * Root of the radio channel pages; the three constants below are channels under it.
	 */
	public static final String FM_QINGTING_ROOT = "http://wx.qingting.fm/channels";
	/**湖北台交通广播*/
	public static final String FM_HUBEI_JIAOTONG = "http://wx.qingting.fm/channels/4671";
	/**武汉台交通广播*/
	public static final String FM_WUHAN_JIAOTONG = "http://wx.qingting.fm/channels/4665";
	/**楚天交通广播*/
	public static final String FM_CHUTIAN_JIAOTONG = "http://wx.qingting.fm/channels/1291";
	
	/**
	 * Each row pairs a display label at index 0 with the page opened for it at index 1.
	 */
	public static final String DLXX_URLS[][] = {
		{"高速公路", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=roadhighwayList"},
		{"桥梁隧道", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=bridgelist"},
		{"收费站", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=tollstationlist"},
		{"加油站", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=gasstationlist"},
		{"服务区", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=servicezonelist"},
		{"互通立交", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=interchangelist"}
	};
	
	/**
	 * Same label and link rows; the weather link holds a %s placeholder for cityCode, so it is a
	 * format template rather than a ready link.
	 */
	public static final String CXZX_URLS[][] = {
		{"天气预报", "http://203.0.113.1:9004/cityNewApps/weatherAction_t/initQuery.action?cityCode=%s&v=4&from=client"},
		{"出行提醒", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=subindex&cateid=39ccb437ee4745568e1c152e47e220f3&cname=5Ye66KGM6LWE6K6v"}
	};
	
	/**
	 * Same label and link rows; most entries differ only in the yellowpagelist id.
	 */
	public static final String BMFW_URLS[][] = {
		{"客运企业", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=106"},
		{"火车时刻查询", "http://203.0.113.1:9004/cityNewApps/trainAction_t/initQuery.action?cityCode=027&v=3&urlcategory=3&appid=YOUR_APP_ID&areacode=420100&portaltype=1&columnid=&accesstype=2&ext=&version=3&usessionid=&ua=&resourceid=SV420000001470&backurl=http://portal.example/search/doSearch"},
		{"客运站", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=102"},
		{"驾驶培训", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=101"},
		{"汽车维修", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=107"},
		{"交通救援", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=120"},
		{"水运企业", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=103"},
		{"水运港口", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=140"},
		{"出租车特服", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=yellowpagelist&id=100"}
	};
	
	/**
	 * Same label and link rows; the first two share one action and differ only in the from value.
	 */
	public static final String GFCX_URLS[][] = {
		{"车型收费", "http://203.0.113.1:9004/cityNewApps/highWayAction_t/initQuery_jf.action?cityCode=027&v=4&from=jf"},
		{"计重收费", "http://203.0.113.1:9004/cityNewApps/highWayAction_t/initQuery_jf.action?cityCode=027&v=4&from=jz"},
		{"规费法规标准", "http://203.0.113.1:9001/wxcsapp/index.php?g=traffic&m=index&a=subindex&cateid=64b04acd215246b79b8c41a17ea854cd&cname=5pS_562W5rOV6KeE"}
	};


	/**
	 * For HighWayService, client_getTraffic and {pageNum=1, pageCount=20}, the form reads
	 * serverName=HighWayService&methodName=client_getTraffic&result= followed by the URL-encoded
	 * JSON of the map.
	 */
	public static HttpEntity paramsToEntity(String serverName, String methodName, Map<String, String> params) {
		
		List<NameValuePair> paramsL = new ArrayList<NameValuePair>();
		
		paramsL.add(new BasicNameValuePair("serverName", serverName));
		paramsL.add(new BasicNameValuePair("methodName", methodName));
		
		JSONObject body;
		try {
			body = new JSONObject();
			// A null map throws NullPointerException here; an empty map still sends result as {}.
			Set<String> keys = params.keySet();
			for(String key : keys) {
				// Values are put as strings, so numeric parameters reach the server quoted.
				body.put(key, params.get(key));
			}
			
			paramsL.add(new BasicNameValuePair("result", body.toString()));
			
			DebugTools.showLogD("getResuqestJson", body.toString());
		} catch (JSONException e) {
			// If building the JSON fails, the result field is skipped and the entity is still
			// built with only serverName and methodName.
			e.printStackTrace();
		}
		

		HttpEntity requestHttpEntity = null;
		try {
			// UTF-8 support is guaranteed by Java, but if the checked exception is raised, the
			// method returns null.
			requestHttpEntity = new UrlEncodedFormEntity(paramsL, URL_ENCODING);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return requestHttpEntity;
	}
}
