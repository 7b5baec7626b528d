/*
 * Sets the main layout, prepares Constants, then asks WeatherConn for the weather of 武汉市 and
 * starts a version check through UpdateService. Both requests are started in onCreate. Only
 * onWeatherListener touches the screen afterwards, and only through the field marked @InjectView.
 * Taps come to onClick, which maps the id of each tile to a screen, the dialer or the settings.
 */
package com.cylalix.hubei.traffic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.wificity.plus.core.manager.AbstractWebLoadManager;
import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.activity.bianmin.BianminActivity;
import com.cylalix.hubei.traffic.activity.chuxing.ChuxingActivity;
import com.cylalix.hubei.traffic.activity.daolu.DaoluxinxiActivity;
import com.cylalix.hubei.traffic.activity.guangbo.TrafficRadioActivity;
import com.cylalix.hubei.traffic.activity.guifei.GuifeiActivity;
import com.cylalix.hubei.traffic.activity.road.RoadInfoActivity;
import com.cylalix.hubei.traffic.activity.setting.SettingActivity;
import com.cylalix.hubei.traffic.network.WeatherConn;
import com.cylalix.hubei.traffic.network.bean.ConnResult;
import com.cylalix.hubei.traffic.service.UpdateService;
import com.cylalix.hubei.traffic.util.Constants;
import com.zt.framework.core.activity.BaseActivity;
import com.zt.framework.core.annomation.InjectView;

/**
 * The start: today's weather and the tiles that lead to each part. The layout sends every tap to
 * onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled with the view whose id is R.id.weather; the weather listener writes the answer's text
	 * into it.
	 */
	@InjectView(id = R.id.weather)
	private TextView weatherView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Constants.initNums(this);
		// 武汉市 is the city of CommonConfig.cityCode's default
		WeatherConn.getInstance().requestNewWeatherService(this, "武汉市", onWeatherListener);
		new UpdateService(this).checkVersion();
	}

	/**
	 * Only a parsed answer changes the screen; start, error and cancel leave the weather line as
	 * it was.
	 */
	AbstractWebLoadManager.OnWebLoadListener<ConnResult<String>> onWeatherListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<String>>() {

		@Override
		public void OnStart() {
		}

		@Override
		public void OnError(String errMsg) {
		}

		@Override
		public void OnCancel() {
		}

		@Override
		public void OnPaserComplete(ConnResult<String> result) {
			// A null result or one that is not a success is ignored, so a failed request never
			// overwrites or clears the shown text.
			if (result != null && result.isSuccess()) {
				weatherView.setText(result.resultObject);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item0:
			startActivity(new Intent(this, RoadInfoActivity.class));
			break;
		case R.id.item1:
			startActivity(new Intent(this, DaoluxinxiActivity.class));
			break;
		case R.id.item2:
			startActivity(new Intent(this, ChuxingActivity.class));
			break;
		case R.id.item3:
			startActivity(new Intent(this, BianminActivity.class));
			break;
		case R.id.item4:
			startActivity(new Intent(this, GuifeiActivity.class));
			break;
		case R.id.item5:
			TrafficRadioActivity.enterIn(this);
			break;
		case R.id.item6:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:96576")));
			break;
		case R.id.setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		// Any other id does nothing.
		default:
			break;
		}
	}
}
