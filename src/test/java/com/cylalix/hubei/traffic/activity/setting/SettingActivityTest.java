/*
 * Tests the version check and download flow started from SettingActivity and from MainActivity,
 * plus the about and exit dialogs. serveVersion makes the TestServer answer with a result flag and
 * a JSON of CLIENT_VERSION, UPDATE_DESC and DOWN_URL, optionally held by a latch; tap builds a
 * SettingActivity and clicks one item; alert and notice read the latest ordinary dialog and the
 * first notification's ticker. UpdateService.isDownloadingNewVersion is static, so @After clears
 * it to keep one test's download from making the next test toast "新版本正在下载".
 */
package com.cylalix.hubei.traffic.activity.setting;

import static com.cylalix.hubei.traffic.TestServer.result;
import static com.cylalix.hubei.traffic.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.TestServer;
import com.cylalix.hubei.traffic.activity.MainActivity;
import com.cylalix.hubei.traffic.network.UrlUtil;
import com.cylalix.hubei.traffic.service.UpdateService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private TestServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop();
		UpdateService.isDownloadingNewVersion = false;
	}

	/** The stand-in's version answer: CLIENT_VERSION and a DOWN_URL, a path on the test's server or a whole address. */
	private void serveVersion(final String flg, final int version, final String downPath, final CountDownLatch gate) throws Exception {
		server = new TestServer((method, params) -> {
			if (gate != null) gate.await(10, TimeUnit.SECONDS);
			// A DOWN_URL starting with "/" becomes an address on this server through server.url;
			// any other value is sent as given.
			return result(flg, new JSONObject().put("CLIENT_VERSION", version).put("UPDATE_DESC", "更快的路况").put("DOWN_URL", downPath.startsWith("/") ? server.url(downPath) : downPath));
		});
	}

	/** The latest dialog that is no progress dialog, or null. */
	private static AlertDialog alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is an AlertDialog, so the check's own progress dialog counts as no dialog
		// here.
		return dialog instanceof ProgressDialog ? null : dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work the button posted, such as dismissing the dialog and starting the
		// download, before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SettingActivity tap(int id) {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(id).performClick();
		return activity;
	}

	private static String notice() {
		ShadowNotificationManager manager = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
		// Only the first notification is read; its ticker text follows the download through its
		// phases.
		return manager.size() == 0 ? null : manager.getNotification(0).tickerText.toString();
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		CountDownLatch answer = new CountDownLatch(1);
		serveVersion("0000", 2, "/update.apk", answer);
		// Holding the download body lets the "准备下载" notice be seen before the file arrives.
		server.downloadGate = new CountDownLatch(1);
		SettingActivity activity = tap(R.id.update);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The version request is still held by the latch, so the progress dialog must be showing.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		answer.countDown();
		waitFor(() -> alert() != null);
		AlertDialog offer = alert();
		assertFalse(progress.isShowing());
		// The offer dialog shows the served version and description on two lines, and the progress
		// dialog has closed.
		assertEquals("版本号:2\n版本描述:更快的路况", shadowOf(offer).getMessage().toString());

		press(offer, DialogInterface.BUTTON_POSITIVE);
		assertEquals("准备下载", notice());
		server.downloadGate.countDown();
		File apk = new File(activity.getFilesDir(), "temp.apk");
		// Waits for both the finished notice and the cleared flag, so the file is complete before
		// its bytes are compared.
		waitFor(() -> "下载完成".equals(notice()) && !UpdateService.isDownloadingNewVersion);
		assertArrayEquals(server.download, Files.readAllBytes(apk.toPath()));
		// The finished download is handed to the package installer as a view intent for temp.apk.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void failedOrForeignDownloadIsNoticedAndNotInstalled() throws Exception {
		serveVersion("0000", 2, "/update.apk", null);
		// An empty body makes the download end with the "下载失败" notice.
		server.download = new byte[0]; // an empty package
		tap(R.id.update);
		waitFor(() -> alert() != null);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "下载失败".equals(notice()) && !UpdateService.isDownloadingNewVersion);
		server.stop();

		// the same server under another host name than the app's backend
		serveVersion("0000", 2, "http://localhost:" + new URL(UrlUtil.ROOT).getPort() + "/update.apk", null);
		// Clears the earlier offer so alert() cannot return the previous dialog.
		ShadowAlertDialog.reset();
		SettingActivity activity = tap(R.id.update);
		waitFor(() -> alert() != null);
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "下载失败".equals(notice()) && !UpdateService.isDownloadingNewVersion);
		// A download from another host fails without touching the file, so it stays the empty one
		// from the first part and no installer starts.
		assertEquals(0, new File(activity.getFilesDir(), "temp.apk").length()); // still the empty one
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void currentVersionFailedAnswerAndRunningDownloadAreToasted() throws Exception {
		serveVersion("0000", 1, "/update.apk", null);
		tap(R.id.update);
		// Version 1 is not newer, so only a toast appears and nothing is offered.
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();

		// A "0001" flag is a failed answer, whatever the version.
		serveVersion("0001", 2, "/update.apk", null);
		tap(R.id.update);
		waitFor(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();
		server = null;

		// Clearing the toasts keeps the earlier failure text from satisfying the next wait; with
		// no server at all the same toast must appear.
		ShadowToast.reset();
		tap(R.id.update);
		waitFor(() -> "获取版本信息失败".equals(ShadowToast.getTextOfLatestToast()));

		// While a download runs, tapping update toasts at once and opens no dialog.
		UpdateService.isDownloadingNewVersion = true;
		tap(R.id.update);
		assertEquals("新版本正在下载", ShadowToast.getTextOfLatestToast());
		assertNull(alert());
	}

	@Test
	public void mainScreenSpeaksOnlyOfANewerVersion() throws Exception {
		serveVersion("0001", 2, "/update.apk", null);
		Robolectric.buildActivity(MainActivity.class).setup();
		final long answered = System.currentTimeMillis() + 500;
		// Waits for two requests and 500 ms more, so a late toast from the failed answer would
		// have had time to appear.
		waitFor(() -> server.methods.size() == 2 && System.currentTimeMillis() > answered);
		assertNull(ShadowToast.getLatestToast());
		server.stop();

		serveVersion("0000", 2, "/update.apk", null);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> alert() != null);
		// A newer version found from the main screen gets the same offer dialog as from settings.
		assertEquals("版本号:2\n版本描述:更快的路况", shadowOf(alert()).getMessage().toString());
	}

	@Test
	public void aboutShowsTheVersionName() {
		tap(R.id.info);
		assertEquals("版本号:1.0\n版权所有：示例机构", shadowOf(alert()).getMessage().toString());
	}

	@Test
	public void exitAsksThenClosesEveryScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SettingActivity setting = tap(R.id.exit);
		AlertDialog confirm = alert();
		assertEquals("退出客户端?", shadowOf(confirm).getTitle().toString());
		// The negative button keeps every screen open.
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing() || setting.isFinishing());
		setting.findViewById(R.id.exit).performClick();
		press(alert(), DialogInterface.BUTTON_POSITIVE);
		// Confirming finishes the main screen too, not just the settings screen.
		assertTrue(main.isFinishing() && setting.isFinishing());
	}
}
