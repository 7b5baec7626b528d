/*
 * Plain data holder for one reported road event, filled field by field from JSON.
 */
package com.cylalix.hubei.traffic.bean.road;

public class RoadInfo {

	/**信息上报id*/
	public String id;
	/**信息上报时间*/
	public String submittime;
	/**信息上报挂到哪条线路上*/
	public String roadname;
	/**信息上报内容*/
	public String info;
	/**事件信息内容*/
	public String eventname;
}
