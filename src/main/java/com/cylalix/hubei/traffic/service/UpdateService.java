/*
 * Checks the server for a newer app build and, if the user accepts, downloads the APK and opens
 * the installer for it. checkVersion hands onWebLoadListener to UpdateConn; its callbacks compare
 * the returned CLIENT_VERSION with the installed versionCode and show the update dialog, whose OK
 * button starts a background thread running downloadNewVersionApk. That thread streams the file to
 * apkDir, reports progress in one reused notification slot and then opens the installer. The
 * static isDownloadingNewVersion flag is shared by every instance and is what checkVersion and the
 * dialog consult before starting anything, while the static apkDir is rewritten by each
 * constructor.
 */
package com.cylalix.hubei.traffic.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.activity.MainActivity;
import com.cylalix.hubei.traffic.bean.version.VersionInfo;
import com.cylalix.hubei.traffic.network.UpdateConn;
import com.cylalix.hubei.traffic.network.UrlUtil;
import com.cylalix.hubei.traffic.network.bean.ConnResult;
import com.cylalix.hubei.traffic.util.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService {

    private static final String TAG = "UpdateApp";
    /**
     * Every notify call in this class uses this id, so ready, progress, done and failed
     * notifications replace one another in a single slot.
     */
    private static final int NOTIFI_ID = 0;
    private Context context;
    private Context appContext;

    /**
     * Static, so every new UpdateService overwrites it with its own context's files dir path;
     * getNotification and downloadNewVersionApk both read it.
     */
    private static String apkDir = null;

    /**
     * Shared across instances: set true when the user confirms a download and cleared in the
     * download's finally block.
     */
    public static boolean isDownloadingNewVersion = false;

    /**
     * When true, the progress dialog is shown during the request and a toast reports an invalid
     * response.
     */
    private boolean showNotice = false;

    public UpdateService(Context context) {
        this(context, false);
    }

    public UpdateService(Context context, boolean show) {
        this.context = context;
        this.appContext = context.getApplicationContext();
        apkDir = context.getFilesDir().getAbsolutePath() + "/temp.apk";
        progressDialog = new ProgressDialog(context);

        progressDialog.setMessage("加载中...");

        showNotice = show;

    }

    /**
     * Returns early while a download runs, with a toast only when the caller is not MainActivity,
     * so the main screen's check stays silent.
     */
    public void checkVersion() {

        // 不是主界面
        if (!(context instanceof MainActivity)) {
            if (isDownloadingNewVersion) {
                Toast.makeText(context, R.string.newversion_downloading,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (isDownloadingNewVersion)
                return;
        }

        UpdateConn.getInstance().requestUpdate(context, onWebLoadListener);

    }

    ProgressDialog progressDialog;
    /**
     * Receives the version request result; UI work in the result paths is posted to
     * Constants.getCommonHandler() instead of being done in the callback directly.
     */
    AbstractWebLoadManager.OnWebLoadListener<ConnResult<VersionInfo>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<VersionInfo>>() {

        @Override
        public void OnStart() {

            if (showNotice)
                progressDialog.show();
        }

        @Override
        public void OnPaserComplete(ConnResult<VersionInfo> res) {
            progressDialog.cancel();

            // A null result or any code other than CODE_SUCCESS takes the failure branch below.
            if (null != res && res.isSuccess()) {
                final VersionInfo updataInfo = res.resultObject;
                Constants.getCommonHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a strictly larger CLIENT_VERSION counts as new, e.g. server 12
                        // against installed 12 gives the "already newest" toast off the main
                        // screen and nothing on it.
                        if (updataInfo != null // 有信息
                                && updataInfo.CLIENT_VERSION > getCurrentVersionCode(context)) // 比当前版本新
                            showNewVersionDialog(context, updataInfo);
                        else if (!(context instanceof MainActivity))
                            // 非主界面，提示已经最新
                            Toast.makeText(
                                    context,
                                    context.getString(R.string.current_version_is_new),
                                    Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                // 返回消息不合法
                if (showNotice) {
                    Constants.getCommonHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context,
                                    R.string.get_version_info_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }

        @Override
        public void OnError(String error) {
            progressDialog.cancel();
            // Unlike an invalid response, a network error is toasted regardless of showNotice, but
            // only off the main screen.
            if (!(context instanceof MainActivity))
                Constants.getCommonHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                R.string.get_version_info_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                });
        }

        @Override
        public void OnCancel() {

        }
    };

    /**
     * 获得当前版本号
     * 
     * @param context
     * @return
     */
    public int getCurrentVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            // ---get the package info for application---
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionCode;
    }

    /**
     * 发现新版本提示用户更新
     * 
     * @param context
     * @param updataInfo
     */
    private void showNewVersionDialog(final Context context,
            final VersionInfo updataInfo) {
        // 提示更新信息
        AlertDialog.Builder generalAlertDialog = new AlertDialog.Builder(
                context);
        generalAlertDialog.setTitle(context
                .getString(R.string.found_new_version));
        generalAlertDialog.setMessage("版本号:" + updataInfo.CLIENT_VERSION + "\n"
                + "版本描述:" + updataInfo.UPDATE_DESC);
        generalAlertDialog.setPositiveButton(
                context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isDownloadingNewVersion) {
                            Toast.makeText(
                                    context,
                                    context.getString(R.string.newversion_downloading),
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        } else {
                            final NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            final Notification notification = getNotification(
                                    appContext, context
                                            .getString(R.string.ready_to_download));
                            notificationManager.notify(NOTIFI_ID, notification);

                            // Set before the thread starts so a second tap or a new checkVersion
                            // already sees a download in progress.
                            isDownloadingNewVersion = true;
                            new Thread() {
                                @Override
                                public void run() {
                                    downloadNewVersionApk(updataInfo,
                                            notificationManager, notification);
                                }
                            }.start();
                            dialog.dismiss();
                        }
                    }
                });
        generalAlertDialog.setNegativeButton(
                context.getString(R.string.cancel), null);
        generalAlertDialog.show();
    }

    /**
     * 下载最新版本
     * 
     * @param updataInfo
     * @param notificationManager
     * @param notification
     */
    private void downloadNewVersionApk(final VersionInfo updataInfo,
            NotificationManager notificationManager, Notification notification) {

        // Set again here so the flag holds even when this method is reached without the dialog's
        // assignment.
        isDownloadingNewVersion = true;

        InputStream is = null;
        RandomAccessFile randomFile = null;
        HttpURLConnection httpConnection = null;
        int totalSize, downloaded;
        Intent emptyIntent = new Intent();
        // An empty intent, so tapping the progress notification opens nothing in particular.
        PendingIntent progressIntent = PendingIntent.getActivity(context, 0,
                emptyIntent, 0);
        try {
            URL url = new URL(updataInfo.DOWN_URL);
            // 只从版本信息所在的服务器下载
            if (!url.getHost().equals(new URL(UrlUtil.ROOT).getHost()))
                throw new IOException("download address not on " + UrlUtil.ROOT);
            httpConnection = (HttpURLConnection) url
                    .openConnection();
            httpConnection.setConnectTimeout(3000);

            // The old file is deleted and recreated so no bytes from an earlier download remain
            // past the new end.
            File apk = new File(apkDir);
            if (apk.exists()) {
                apk.delete();
            }
            apk.createNewFile();
            is = httpConnection.getInputStream();
            randomFile = new RandomAccessFile(apk, "rw");
            randomFile.seek(0);

            // Copies in 1024-byte chunks.
            byte[] b = new byte[0x400];
            int len;
            int lastProgress = 0;
            // getContentLength returns -1 when the server sends no length, which still enters the
            // loop; only an explicit 0 skips it.
            totalSize = httpConnection.getContentLength();
            // -1: no Content-Length given (chunked), read to the end
            if (totalSize != 0) {
                downloaded = 0;
                while ((len = is.read(b)) != -1) {
                    randomFile.write(b, 0, len);
                    downloaded += len;
                    // Percent of the expected length, e.g. 2048 of 204800 bytes gives 1; the
                    // notification is refreshed only when the percent rises by at least one point,
                    // so at most about 100 updates are posted.
                    int rate = (int) (100.0F * downloaded / totalSize);
                    if (rate - lastProgress >= 1) {
                        notification.setLatestEventInfo(
                                context,
                                context.getString(R.string.app_name),
                                "下载进度" + rate + "%", progressIntent);
                        notificationManager.notify(NOTIFI_ID, notification);
                        lastProgress = rate;
                    }
                }

                // Closed here before the installer is launched; the finally block closes them
                // again.
                randomFile.close();
                is.close();
                httpConnection.disconnect();
                notificationManager.notify(
                        NOTIFI_ID,
                        getNotification(appContext,
                                context.getString(R.string.done_download)));
                // The done notification is posted first, so tapping it later also opens the
                // installer for the same file.
                openFile(context, apk);
            } else {
                notificationManager.notify(NOTIFI_ID,
                        getNotification(appContext, 
                                context.getString(R.string.failed_to_download)));
            }
        } catch (Exception e) {
            if (null != e.getMessage())
                Log.e("UpdateApp->downloadNewVersionApk", e.getMessage(), e);
            notificationManager.notify(NOTIFI_ID,
                    getNotification(appContext, 
                            context.getString(R.string.failed_to_download)));
        } finally {
            try {
                if (randomFile != null) {
                    randomFile.close();
                }
                if (is != null) {
                    is.close();
                }
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
                // Clearing the flag here lets a later checkVersion or dialog start a new download.
                isDownloadingNewVersion = false;
            } catch (IOException ioe) {
                Log.w(TAG, ioe.getMessage());
            }
        }
    }

    /**
     * Posts the change to the common handler; it only changes the notification object and does not
     * call notify, so nothing is reposted until a notify call elsewhere.
     */
    public void refrushNotification(final Notification notification,
            final Context context, final String contentTitle,
            final String contentText, final PendingIntent contentIntent) {
        Constants.getCommonHandler().post(new Runnable() {

            @Override
            public void run() {
                notification.setLatestEventInfo(appContext,
                        contentTitle, contentText, contentIntent);
            }
        });
    }

    /**
     * Builds a notification whose ticker and text are tickertext; only the text equal to the
     * done_download string gets an auto-cancel intent that opens apkDir as an APK, every other
     * text gets an empty intent.
     */
    public Notification getNotification(Context context, String tickertext) {
        Notification updateNotification = new Notification();
        Intent updateIntent = new Intent();

        if (context.getString(R.string.done_download).equals(tickertext)) {
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateIntent.setAction(android.content.Intent.ACTION_VIEW);
            updateIntent.setDataAndType(Uri.fromFile(new File(apkDir)),
                    "application/vnd.android.package-archive");
        }

        PendingIntent updatePendingIntent = PendingIntent.getActivity(context,
                0, updateIntent, 0);
        updateNotification.icon = R.drawable.ic_launcher;
        updateNotification.tickerText = tickertext; // 用于 提示框
        updateNotification.setLatestEventInfo(context,
                context.getString(R.string.app_name), tickertext,
                updatePendingIntent);
        return updateNotification;
    }

    /***
     * 打开文件
     * 
     * @param context
     * @param file
     *            void
     */
    private void openFile(Context context, File file) {
        // chmod:修改文件权限
        Log.e("OpenFile", file.getAbsolutePath());
        String pri = "644";
        try {
            String command = "chmod " + pri + " " + file.getAbsolutePath();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();// 打印出错误
        }

        Intent intent = new Intent();
        // Needed because the context here may not be an Activity, for example when called from the
        // download thread.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(
                android.net.Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

}
