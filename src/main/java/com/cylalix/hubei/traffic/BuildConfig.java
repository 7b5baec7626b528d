package com.cylalix.hubei.traffic;

/**
 * 自动生成的配置信息.
 * 
 * 可以是用它来判断{@link #DEBUG}模式是否是打开状态.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
