/*
 * Plain data holder for the server's update package description, filled from JSON.
 */
package com.cylalix.hubei.traffic.bean.version;

public class VersionInfo {

	/**客户端版本号*/
	public int CLIENT_VERSION;
	/**升级包创建时间*/
	public String CREATE_DATE;
	/**升级包下载地址*/
	public String DOWN_URL;
	/**升级包简介*/
	public String UPDATE_DESC;

}
