/*
 * Settings screen that shows the setting layout under a title with a back button, and routes
 * clicks on the update, info and exit views to a version check, an about dialog or an exit
 * confirmation. The about dialog reads the installed version name from the package manager. The
 * exit dialog closes every activity through ActivityManager.finishAll, and only after the user
 * confirms.
 */
package com.cylalix.hubei.traffic.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.cmcc.wificity.area10088.soft.activity.util.CommonWidget;
import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.service.UpdateService;
import com.cylalix.hubei.traffic.util.ActivityManager;
import com.zt.framework.core.activity.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		
		CommonWidget.setTitle(this, "系统设置");
		CommonWidget.setBackButtonEnable(this, true);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.update:
			// A new UpdateService is built on each tap, so nothing carries over between checks.
			new UpdateService(SettingActivity.this, true).checkVersion();
			break;
		case R.id.info:
			showInfo();
			break;
		case R.id.exit:
			exit();
			break;
		default:
			break;
		}
	}
	
	private void showInfo() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// When getVersionName returns null, string concatenation puts the text null where the
		// version would be.
		builder.setMessage("版本号:" + getVersionName() + "\n版权所有：示例机构");
		// A null listener on the button means a tap only dismisses the dialog.
		builder.setNegativeButton("确定", null);
		builder.show();
	}
	
	private void exit() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("退出客户端?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityManager.finishAll();
			}
		});
		builder.setNegativeButton("否", null);
		builder.show();
	}
	
	private String getVersionName()  
	{  
	    String version = null;

		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			// Flags 0 asks for no extra package details, because only versionName is read; a
			// NameNotFoundException is logged and leaves version null for the caller.
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	    return version;  
	}  
}
