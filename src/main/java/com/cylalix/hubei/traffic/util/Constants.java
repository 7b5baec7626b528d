/*
 * Static helpers shared across screens: a main-thread Handler, storage setup, device and package
 * lookups, and toasts. cacheRootPath and cacheRootPathOfImg stay null until initNums picks a
 * storage root and creates the cache folders under it, so it must run before either is read. Both
 * makeToast overloads post to the shared main-looper handler and reuse one Toast, so messages from
 * either overload replace each other.
 */
package com.cylalix.hubei.traffic.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.widget.Toast;

import com.cmcc.wificity.plus.core.utils.DebugTools;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class Constants {

    /**
     * Bound to the main looper, so Runnables posted here run on the UI thread no matter which
     * thread posts them.
     */
    public static Handler commonHandler = new Handler(Looper.getMainLooper());

    public static final String NO_DATA_ATT_TEXT = "暂无数据，点击刷新";

    public static Handler getCommonHandler() {
        if (commonHandler == null) {
            commonHandler = new Handler(Looper.getMainLooper());
        }
        return commonHandler;
    }

    private static Toast mToast;

    public static String cacheRootPath;// 本地存储根地址
    public static String cacheRootPathOfImg;// 图片缓存地址

    public static void initScreenWH(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getWidth();
        display.getHeight();
    }
    /**
     * 初始化必要的常量
     *
     * @param activity
     */
    public static void initNums(Activity activity) {
        // 初始化屏幕相关参数
        initScreenWH(activity);
        // The fallback root is the app's internal files directory, used when no external storage
        // is mounted.
        String localRootPath = activity.getFilesDir().getAbsolutePath();
        // 存在sd卡
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // With external storage mounted, the primary external directory plus a fixed folder
            // name becomes the root before any second volume is tried.
            localRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "area10088";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                StorageManager sm = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
                String[] paths;
                // getVolumePaths is reached by reflection; any reflection failure is only printed,
                // and the root chosen above is kept.
                try {
                    // 通过反射获取所有存储卷路径，第二个通常为外置sd卡
                    paths = (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
                    // Only the second volume is tried: for example, if paths[1] is /mnt/ext, the
                    // candidate is /mnt/ext/area10088, and it replaces the root only if the folder
                    // exists after mkdirs.
                    if (paths.length >= 2) {
                        String tempLocalRootPath = paths[1] + "/" + "area10088";
                        File file = new File(tempLocalRootPath);
                        file.mkdirs();
                        if (file.exists()) {
                            localRootPath = tempLocalRootPath;
                            DebugTools.showLogD("检测到外置sd卡", "初始化存储路径-->" + localRootPath);
                        } else {
                            DebugTools.showLogD("外置sd卡未插入", "使用路径-->" + localRootPath);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cache folders hang off whichever root won; continuing the example, cacheRootPath
        // becomes /mnt/ext/area10088/cache and cacheRootPathOfImg becomes
        // /mnt/ext/area10088/cache/img, and mkdirs creates both levels if missing.
        Constants.cacheRootPath = localRootPath + "/cache";
        Constants.cacheRootPathOfImg = Constants.cacheRootPath + "/img";
        File file = new File(Constants.cacheRootPathOfImg);
        if (!file.exists()) {
            file.mkdirs();
        }

    }

    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null device id is turned into an empty string, so callers never receive null.
        String imei = telephonyManager.getDeviceId();
        if (imei != null) {
            return imei;
        }
        return "";
    }

    /**
     * 公共的就消息提示，仅需要主线程时使用
     *
     * @param context
     * @param str
     */
    public static void makeToast(final Context context, final String str) {
        if (str != null && !"".equals(str)) {
            // Posting to the main-looper handler lets this be called from a background thread,
            // while the Toast is still created and shown on the UI thread; null or empty text
            // posts nothing.
            Constants.getCommonHandler().post(new Runnable() {

                @Override
                public void run() {
                    // One Toast, built from the application's context so that it keeps no screen
                    // alive, is reused so a new message replaces the one on screen instead of
                    // queueing behind it.
                    if (mToast == null) {
                        mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    mToast.setText(str);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }

    /**
     * 公共的toast提示，仅需要主线程时使用
     *
     * @param context
     * @param resid
     */
    public static void makeToast(final Context context, int resid) {
        // The string is resolved on the caller's thread before posting, so an unknown resource id
        // throws from getString here rather than later on the UI thread.
        final String str = context.getResources().getString(resid);
        if (str != null && !"".equals(str)) {
            Constants.getCommonHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (mToast == null) {
                        mToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    mToast.setText(str);
                    mToast.setDuration(Toast.LENGTH_SHORT);
                    mToast.show();
                }
            });
        }
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package manager cannot find this app's own package name.
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
