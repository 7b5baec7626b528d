/*
 * Holds a static lookup from place-name strings to code strings, filled once by the static
 * initializer when the class loads, plus a public mutable current code whose start value equals
 * the 武汉市 entry.
 */
package com.cylalix.hubei.traffic.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共配置
 *
 */
public class CommonConfig {

    /**
     * Plain unsynchronized HashMap; keys must match the names exactly as written below, and a
     * lookup with any other spelling returns null.
     */
    public static final Map<String, String> CITY_MAP = new HashMap<String, String>();

    public static String cityCode = "027";
    static {
        CITY_MAP.put("武汉市", "027");
        CITY_MAP.put("襄阳市", "0710");


        CITY_MAP.put("鄂州市", "0711");
        CITY_MAP.put("孝感市", "0712");
        CITY_MAP.put("黄冈市", "0713");
        CITY_MAP.put("黄石市", "0714");
        CITY_MAP.put("咸宁市", "0715");
        CITY_MAP.put("赤壁", "071501");
        CITY_MAP.put("荆州市", "0716");
        CITY_MAP.put("宜昌市", "0717");
        CITY_MAP.put("恩施市", "0718");
        CITY_MAP.put("神农架", "0719");
        CITY_MAP.put("十堰市", "071901");
        CITY_MAP.put("随州市", "0722");
        CITY_MAP.put("荆门市", "0724");
        CITY_MAP.put("江汉市", "0728");
        CITY_MAP.put("潜江市", "07281");
        CITY_MAP.put("仙桃市", "07282");
        CITY_MAP.put("天门市", "07283");

    }



}
