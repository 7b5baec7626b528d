/*
 * Plain holder for one grid entry: an icon resource id, a title and a URL.
 */
package com.cylalix.hubei.traffic.activity.bean;

public class ItemInfo {

    public int iconResId;

    public String title;

    public String url;
}
