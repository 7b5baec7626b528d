/*
 * Launches MainActivity through the launch intent against a TestServer. The server answers the
 * weather call with 晴 and 20℃, and any other method with CLIENT_VERSION 1. Two storage volumes are
 * registered first, with a card folder as the second. After both requests arrive, the test checks
 * the weather text, the city sent and the cache path, and that no dialog or toast appeared. It
 * then clicks every tile and checks the intent each one starts.
 */
package com.cylalix.hubei.traffic.activity;

import static com.cylalix.hubei.traffic.TestServer.result;
import static com.cylalix.hubei.traffic.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.widget.TextView;

import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.TestServer;
import com.cylalix.hubei.traffic.activity.bianmin.BianminActivity;
import com.cylalix.hubei.traffic.activity.chuxing.ChuxingActivity;
import com.cylalix.hubei.traffic.activity.daolu.DaoluxinxiActivity;
import com.cylalix.hubei.traffic.activity.guangbo.TrafficRadioActivity;
import com.cylalix.hubei.traffic.activity.guifei.GuifeiActivity;
import com.cylalix.hubei.traffic.activity.road.RoadInfoActivity;
import com.cylalix.hubei.traffic.activity.setting.SettingActivity;
import com.cylalix.hubei.traffic.util.Constants;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private TestServer server;

	/**
	 * The one test here always creates a server, so it is stopped unconditionally.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launcherShowsWeatherAndEachTileLeadsToItsScreen() throws Exception {
		// The other method here is the version check; with version 1, the test expects no dialog
		// and no toast.
		server = new TestServer((method, params) -> method.equals("clientGetTodayWeather")
				? result("0000", new JSONObject().put("weather", "晴").put("temperature", "20℃"))
				: result("0000", new JSONObject().put("CLIENT_VERSION", "1")));
		// an external card as the second storage volume: the cache goes into it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The card is a folder inside the app's cache dir, so no real storage is needed.
		File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
		StorageManager storage = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
		// Primary storage first, card second; the cache path is expected under the second.
		for (File volume : new File[] {Environment.getExternalStorageDirectory(), card}) {
			shadowOf(storage).addStorageVolume(new StorageVolume("v", volume, volume, "", false, true, false, false, false, 0, android.os.Process.myUserHandle(), null, null, Environment.MEDIA_MOUNTED));
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		final TextView weather = (TextView) activity.findViewById(R.id.weather);
		// Half a second more lets any dialog or toast from the version answer appear before the
		// checks that none did.
		final long answered = System.currentTimeMillis() + 500;
		// Both requests, for the weather and for the version check, must have reached the server.
		waitFor(() -> weather.getText().length() > 0 && server.methods.size() == 2 && System.currentTimeMillis() > answered);
		// The shown text joins weather and temperature with one space.
		assertEquals("晴 20℃", weather.getText().toString());
		// The city travels in the request's result JSON as cityName.
		assertEquals("武汉市", server.params.get(server.methods.indexOf("clientGetTodayWeather")).getString("cityName"));
		assertEquals(card.getPath() + "/area10088/cache", Constants.cacheRootPath);
		// the version is current: the main screen says nothing
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(ShadowToast.getLatestToast());

		// Parallel arrays: tile i must start screens[i], including item5, which goes through
		// TrafficRadioActivity.enterIn.
		Class<?>[] screens = {RoadInfoActivity.class, DaoluxinxiActivity.class, ChuxingActivity.class,
				BianminActivity.class, GuifeiActivity.class, TrafficRadioActivity.class};
		int[] tiles = {R.id.item0, R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			// getNextStartedActivity takes each intent off the queue, so every click is checked
			// against its own intent.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// The dial tile's intent names no component, so it is checked by action and data.
		activity.findViewById(R.id.item6).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:96576", dial.getDataString());
		activity.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Nothing more was started, so each click produced exactly one intent.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
