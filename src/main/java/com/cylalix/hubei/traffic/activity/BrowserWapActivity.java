/*
 * Shows a web page, passed in through intent extras, inside a WebView with back, forward, refresh
 * and home buttons, sends special link schemes to other apps, and answers the page's file-upload
 * requests. enterIn packs the title and URL into extras that onCreate reads; onCreate then
 * configures the settings, clears cookies, cache and history, and attaches the two inner client
 * classes. The chrome client stores the page's upload callback in mCallBack. onActivityResult then
 * walks the gallery or camera, crop and gotoUpload chain, and every branch must end by handing the
 * page a Uri or null and clearing mCallBack. After each page loads, the view client rewrites
 * _blank links to carry a "newtab:" prefix, and shouldOverrideUrlLoading strips that prefix again.
 */
package com.cylalix.hubei.traffic.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cmcc.wificity.area10088.soft.activity.util.CommonWidget;
import com.cmcc.wificity.plus.core.utils.DebugTools;
import com.cmcc.wificity.views.custom.DialogItem;
import com.cmcc.wificity.views.custom.Tools;
import com.cylalix.hubei.traffic.R;
import com.cylalix.wicity.core.Device;
import com.cylalix.wicity.core.StorageUtil;
import com.cylalix.wicity.core.StringUtil;
import com.zt.framework.core.activity.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class BrowserWapActivity extends BaseActivity implements View.OnClickListener, DownloadListener {

	/**
	 * Font sizes are applied only in updateWebViewSettings.
	 */
	private static int minimumFontSize = 8;
	private static int minimumLogicalFontSize = 8;
	private static int defaultFontSize = 16;
	private static int defaultFixedFontSize = 13;
	/**
	 * Reflective handle cached by setBuiltInZoomControlsVisibility so the lookup happens at most
	 * once.
	 */
	private Field builtInZoomControlsField;
	private ProgressBar mHorizontalProgress;
	private ImageButton btn_left, btn_right;
	private WebView appWebView;
	private BrowserWapActivity instance;
	/**
	 * Both are filled together by setPluginState; a null pluginState_ON_DEMAND means the lookup
	 * failed and the invoke is skipped.
	 */
	private Object pluginState_ON_DEMAND;
	private Method setPluginStateMethod;
	private String title;
	WebChromeClientBase webChromeClient;
	/**
	 * Request code for the plain chooser; its result goes straight to gotoUpload with no cropping
	 * step.
	 */
	public final static int FILECHOOSER_RESULTCODE = 5432;
	/**
	 * The page's pending upload callback. onActivityResult ignores results while it is null, and
	 * each path answers it once and then sets it back to null.
	 */
	ValueCallback<Uri> mCallBack;
	private String homeUrl;
	// 拍照
	private static final int PICK_FROM_FILE = 1;
	/**
	 * PICK_FROM_FILE and PICK_FROM_CAMERA lead into cropping; CROP_FROM_CAMERA leads into the
	 * upload reply.
	 */
	private static final int PICK_FROM_CAMERA = 2;
	private static final int CROP_FROM_CAMERA = 3;
	private static final int UPLOAD_PIC = 4;
	/**
	 * Set by doTakePhoto before the camera starts, and by a gallery pick; the PICK_FROM_CAMERA
	 * branch reads the photo from here, not from the returned intent.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Output file chosen in startPhotoZoom, read back when the crop result arrives.
	 */
	private Uri mImageCroppedUri;
	private Context mContext;

	/**
	 * Filled once by addAvatar in onCreate, in display order, and shown by gotoChoosePic.
	 */
	private List<DialogItem> mItems = new ArrayList<DialogItem>();

	/**
	 * While false, the back key steps through WebView history before leaving the activity.
	 */
	private boolean isCanKeyBack = false;

	WebViewClientBase webViewClient = new WebViewClientBase();

	/**
	 * Replaces the whole user-agent string, not just a suffix.
	 */
	private String userAgentsString = "android";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = BrowserWapActivity.this;
		// Must run before setContentView, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.area10088_wap);
		CommonWidget.setBackButtonEnable(getActivity(), true);
		mContext = getActivity();
		addAvatar();
		btn_left = (ImageButton) findViewById(R.id.b_left);
		btn_right = (ImageButton) findViewById(R.id.b_right);
		ImageButton b_refresh = (ImageButton) findViewById(R.id.b_refresh);
		ImageButton b_home = (ImageButton) findViewById(R.id.b_home);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		b_refresh.setOnClickListener(this);
		b_home.setOnClickListener(this);
		appWebView = (WebView) findViewById(R.id.wap);
		mHorizontalProgress = (ProgressBar) findViewById(R.id.progressBar1);
		appWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Runs before the direct settings below, so later lines override its values: the cache
		// mode ends as LOAD_NO_CACHE, not LOAD_DEFAULT.
		updateWebViewSettings();
		appWebView.getSettings().setJavaScriptEnabled(true);
		appWebView.getSettings().setLoadsImagesAutomatically(true);
		appWebView.getSettings().setUseWideViewPort(true);
		appWebView.getSettings().setLoadWithOverviewMode(false);
		appWebView.getSettings().setSaveFormData(true); // 保存表格数据
		appWebView.getSettings().setSavePassword(false);// 不保存密码：WebView 以明文存放
		appWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		// 先将databseEnable设为true开启数据库应用
		appWebView.getSettings().setDatabaseEnabled(true);
		// Private app directory named "database", reused as the geolocation permission database
		// path.
		String databaseDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// 设置定位的数据库路径
		appWebView.getSettings().setGeolocationEnabled(true);
		appWebView.getSettings().setGeolocationDatabasePath(databaseDirPath);
		appWebView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);

		appWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		// 支持缩放
		appWebView.getSettings().setSupportZoom(true);
		// 不使用缓存
		appWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		appWebView.getSettings().setDomStorageEnabled(true);
		// 地理定位
		appWebView.getSettings().setGeolocationEnabled(true);
		// 同步主机Cookies
		CookieSyncManager.createInstance(getActivity());
		// Sync starts before removeAllCookie, so each launch begins with no stored cookies.
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().acceptCookie();
		CookieManager.getInstance().removeAllCookie();
		appWebView.clearFocus();
		// Clearing history here means canGoBack is false on the first page, so the back button
		// starts disabled.
		appWebView.clearCache(true);
		appWebView.clearHistory();
		appWebView.clearFormData();
		webChromeClient = new WebChromeClientBase(mContext);
		appWebView.setWebChromeClient(webChromeClient);
		appWebView.setDownloadListener(this);
		appWebView.setWebViewClient(webViewClient);
		// setDisplayZoomControls exists only from API 11; it hides the on-screen zoom buttons
		// while pinch zoom stays on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			appWebView.getSettings().setDisplayZoomControls(false);
		// Extras are expected from enterIn; without any extras, b is null and the next line throws
		// NullPointerException.
		Bundle b = getIntent().getExtras();

		CommonWidget.setTitle(getActivity(), b.getString(BrowserWapActivity.FLAG_TITLE));
		// Kept so the home button can reload the starting page.
		homeUrl = b.getString(BrowserWapActivity.FLAG_URL);
		appWebView.loadUrl(homeUrl);
	}

	public void onDestroy() {
		// destroy comes after the clear and stop calls because the WebView cannot be used once
		// destroyed; stopSync pairs with startSync in onCreate.
		super.onDestroy();
		appWebView.clearFocus();
		appWebView.clearCache(true);
		appWebView.clearHistory();
		appWebView.clearFormData();
		appWebView.stopLoading();
		appWebView.destroy();
		instance = null;
		CookieSyncManager.getInstance().stopSync();
	}

	// 选择相关
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		System.out.println("----------->onActivityResult");
		// With no pending callback, results are dropped, which also ends any crop chain.
		if (mCallBack == null)
			return;
		// A cancel at any stage, whether pick, camera or crop, answers the page with null.
		if (resultCode != RESULT_OK) {
			mCallBack.onReceiveValue(null);
			mCallBack = null;
			return;
		} else
			switch (requestCode) {
			case PICK_FROM_FILE:
				if (data == null || data.getData() == null) {
					mCallBack.onReceiveValue(null);
					mCallBack = null;
					return;
				} else {
					// The gallery Uri is cropped first; the cropped file arrives later under
					// CROP_FROM_CAMERA.
					mImageCaptureUri = data.getData();
					startPhotoZoom(data.getData());
				}
				break;
			case PICK_FROM_CAMERA:
				startPhotoZoom(mImageCaptureUri);
				break;
			case CROP_FROM_CAMERA:
				gotoUpload(mImageCroppedUri);
				break;
			case FILECHOOSER_RESULTCODE:
				// resultCode is always RESULT_OK here because other codes returned above.
				if (data != null && resultCode == RESULT_OK) 
					uri = data.getData();
				// A null uri still reaches gotoUpload, whose fallback answers the page with null.
				gotoUpload(uri);
				break;
			}
	}

	private void gotoUpload(Uri uri) {
		if (mCallBack != null) {
			if (uri != null) {
				if (uri.toString().startsWith("file")) {
					mCallBack.onReceiveValue(uri);
					mCallBack = null;
				} else if (uri.toString().startsWith("content")) {
					try {
						// The decoded bitmap is discarded; the call serves as an open check,
						// throwing FileNotFoundException or IOException when the content cannot be
						// read, which skips the path lookup.
						MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
						String[] proj = { MediaStore.Images.Media.DATA };
						// 好像是android多媒体数据库的封装接口，具体的看Android文档
						Cursor cursor = managedQuery(uri, proj, null, null, null);
						// 按我个人理解 这个是获得用户选择的图片的索引值
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						String path = cursor.getString(column_index);
						// A blank path leaves mCallBack set, so the fallback below answers null.
						if (!StringUtil.isNullOrWhitespaces(path)) {
							File file = new File(path);
							uri = Uri.fromFile(file);
							mCallBack.onReceiveValue(uri);
							mCallBack = null;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						// 无游标、无路径列或无记录
						e.printStackTrace();
					}
				}
			}
		}
		// 没有得到文件（或未选）时也回复网页，否则网页的文件选择一直等待
		if (mCallBack != null) {
			mCallBack.onReceiveValue(null);
			mCallBack = null;
		}
	}

	public void selectImage() {
		// Uses FILECHOOSER_RESULTCODE, so the chosen image skips cropping and goes directly to
		// gotoUpload.
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		i.putExtra("return-data", true);
		startActivityForResult(Intent.createChooser(i, "选择图片"), FILECHOOSER_RESULTCODE);
	}

	private void gotoChoosePic() {
		// The dialog's item handlers drive the rest: gallery, camera, or cancel, which answers
		// null.
		Tools.createCustomDialog(mContext, mItems, android.R.style.Theme_Translucent);
	}

	private void addAvatar() {
		// The title item overrides no onClick; list order is display order.
		mItems.add(new DialogItem(R.string.choose_photo, R.layout.custom_dialog_title));
		mItems.add(new DialogItem(R.string.photo_album, R.layout.custom_dialog_normal) {
			public void onClick() {
				doPickPhotoFromGallery();
			}
		});
		mItems.add(new DialogItem(R.string.photo_take, R.layout.custom_dialog_normal) {
			public void onClick() {
				doTakePhoto();
			}
		});
		mItems.add(new DialogItem(R.string.share_cancel, R.layout.custom_dialog_cancel) {
			public void onClick() {
				super.onClick();
				// Cancelling must still answer the page, or its file input keeps waiting.
				if (mCallBack != null) {
					mCallBack.onReceiveValue(null);
					mCallBack = null;
				}
			}
		});
	}

	/**
	 * 从相册中取图片
	 */
	protected void doPickPhotoFromGallery() {
		final Intent intent = new Intent(Intent.ACTION_PICK, null);
		// The result comes back under PICK_FROM_FILE, which starts cropping.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PICK_FROM_FILE);
	}

	public File getTempFileDir() {
		File dir = StorageUtil.getExternalStorageDirectory();
		// Returns the directory object whether or not mkdirs succeeded.
		File file = new File(dir, "wicity/images");
		if (!file.exists())
			file.mkdirs();
		return file;
	}

	/**
	 * 拍照获取图片
	 */
	protected void doTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name carries the current millisecond count, e.g. tmp_voteJoin_<millis>.png, so each
		// shot gets a new file.
		mImageCaptureUri = Uri.fromFile(new File(getTempFileDir(), "tmp_voteJoin_"
				+ String.valueOf(System.currentTimeMillis()) + ".png"));
		// The camera writes the full image to this file; the result intent's data is not used.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪
	 * 
	 * @param uri
	 *            图片uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Requests a square crop (3:3) scaled to 300x300, written to a new file. Because that Uri
		// is file:, gotoUpload passes it through unchanged.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		mImageCroppedUri = Uri.fromFile(new File(getTempFileDir(), "tmp_voteJoin_cap_"
				+ String.valueOf(System.currentTimeMillis()) + ".png"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCroppedUri);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_FROM_CAMERA);
	}

	public class WebChromeClientBase extends WebChromeClient {

		private Context context;

		public WebChromeClientBase(Context context) {
			super();
			this.context = context;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// super runs first, then the dialog decides. Each of the three dialog paths invokes
			// the callback exactly once, and retain=false means the page asks again next time.
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			// With no context no dialog can be built, so the request is denied.
			if (context == null) {
				callback.invoke(origin, false, false);
				return;
			}
			new AlertDialog.Builder(context)
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton("允许", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Progress runs 0–100; the bar's visibility is toggled by the view client.
			mHorizontalProgress.setProgress(progress);
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		// For Android 3.0+
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mCallBack = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "选择文件"), FILECHOOSER_RESULTCODE);

		}

		// For Android 4.1
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// Both overloads forward with an empty accept type; capture is ignored.
			openFileChooser(uploadMsg, "");
		}

		// For Android 4.1
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, "");
		}

		/**
		 * Alert信息提示
		 */
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Default handling with a context, false without one; the same rule holds for confirm
			// and prompt.
			if (context != null)
				return super.onJsAlert(view, url, message, result);
			else
				return false;
		}

		/**
		 * Confirm确认提示
		 */
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			if (context != null)
				return super.onJsConfirm(view, url, message, result);
			else
				return false;
		}

		/**
		 * Prompt信息提示
		 */
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			if (context != null)
				return super.onJsPrompt(view, url, message, defaultValue, result);
			else
				return false;
		}

	}

	public class WebViewClientBase extends WebViewClient {
		public WebViewClientBase() {
			super();
		}

		/**
		 * Always returns true, so the WebView never loads a URL on its own: each navigation either
		 * starts an intent or goes back through view.loadUrl.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The "newtab:" prefix is added by the script in onPageFinished.
			if (url.startsWith("newtab:")) {
				if (url.startsWith("newtab:rtsp://") || url.startsWith("newtab:tmss://")
						|| url.startsWith("newtab:tmvs://") || url.startsWith("newtab:uppay://")
						|| url.startsWith("newtab:alipays://")) {
					String newurl = url.substring(7);
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(newurl));
						startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					// A bare "newtab:" with nothing after it is ignored.
					if (url.length() > 7) {
						String newurl = url.substring(7);
						view.loadUrl(newurl);
					}
				}
			} else if (url.startsWith("wtai://wp/mc;")) {
				String phoneNum = url.substring(url.indexOf(";") + 1, url.length());
				Uri uri = Uri.parse("tel:" + phoneNum);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
			} else if (url.startsWith("tel:")) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} catch (Exception ex) {
				}
			} else if (url.startsWith("rtsp://") || url.startsWith("tmss://") || url.startsWith("tmvs://")
					|| url.startsWith("uppay://") || url.startsWith("alipays://")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception ex) {
				}
			} else if (url.startsWith("sms:?body")) {
				try {
					// "sms:?body=Hi%20there" yields the body "Hi there". A URL of exactly
					// "sms:?body" makes substring throw, and the catch ignores it.
					String smsBody = url.substring("sms:?body=".length(), url.length());
					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("sms_body", URLDecoder.decode(smsBody, "utf-8"));
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivity(sendIntent);
				} catch (Exception e) {
				}
			} else {
				// about:blank is not loaded, so the current page stays.
				if (!"about:blank".equals(url))
					view.loadUrl(url);
			}
			return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mHorizontalProgress.setVisibility(View.VISIBLE);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mHorizontalProgress.setVisibility(View.GONE);
			// Button states follow the history after each load, matching the checks in onClick.
			if (!view.canGoBack()) {
				btn_left.setEnabled(false);
			} else {
				btn_left.setEnabled(true);
			}
			if (!view.canGoForward()) {
				btn_right.setEnabled(false);
			} else {
				btn_right.setEnabled(true);
			}
			view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}");
		}

		public void onLoadResource(WebView view, String url) {

		}

		public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
			// Cancels the load instead of following further redirects.
			cancelMsg.sendToTarget();
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			DebugTools.showLogE("wap-->", "errorCode->" + errorCode);
			// 网页打不开的链接（如 mailto:）只是打不开，不关闭页面
			if (errorCode == ERROR_UNSUPPORTED_SCHEME)
				return;
			// A failing tel: URL opens the dialer and closes the browser.
			if (failingUrl.startsWith("tel:")) {
				try {
					Uri uri = Uri.parse(failingUrl);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
					BrowserWapActivity.this.finish();
				} catch (Exception ex) {
				}

			} else if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || description.compareTo("连接到服务器超时") == 0) {
				// 网络不可用
				Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
			}
			// Every other error closes the activity; the toast appears only for lookup or timeout
			// failures.
			BrowserWapActivity.this.finish();
		}

		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return false;
		}

		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Reject pages whose certificate fails validation
			handler.cancel();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// If history is gone, the button is just disabled; onPageFinished re-enables it after a
		// later load.
		case R.id.b_left:
			if (appWebView.canGoBack()) {
				appWebView.goBack();

			} else {
				btn_left.setEnabled(false);
			}
			break;
		case R.id.b_right:
			if (appWebView.canGoForward()) {
				appWebView.goForward();
			} else {
				btn_right.setEnabled(false);
			}
			break;
		case R.id.b_refresh:
			appWebView.reload();
			break;
		case R.id.b_home:
			// Returns to the URL from the launching extras.
			appWebView.loadUrl(homeUrl);
			break;
		default:
			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean r;
		// Back is consumed as a history step only when isCanKeyBack is false and history exists;
		// otherwise the base class handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK && (!isCanKeyBack) && appWebView.canGoBack()) {
			appWebView.goBack();
			r = true;
		} else
			r = super.onKeyDown(keyCode, msg);
		return r;

	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		// Downloads are handed to whatever app views the URL; user agent, disposition, MIME type
		// and length are ignored.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	public void updateWebViewSettings() {
		WebSettings s = appWebView.getSettings();

		s.setBuiltInZoomControls(true);
		s.setCacheMode(WebSettings.LOAD_DEFAULT);
		s.setDefaultFontSize(defaultFontSize);
		s.setDefaultFixedFontSize(defaultFixedFontSize);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setJavaScriptEnabled(true);
		// NARROW_COLUMNS fits text columns to the screen width.
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		s.setLightTouchEnabled(true);
		s.setMinimumFontSize(minimumFontSize);
		s.setMinimumLogicalFontSize(minimumLogicalFontSize);
		s.setUseWideViewPort(true);

		s.setUserAgentString(userAgentsString);

		s.setAllowFileAccess(true);
		s.setNeedInitialFocus(false);
	}

	private void setPluginState(WebSettings s, String pluginString) {
		// pluginString is only checked for null; its content does not pick the state, which is
		// always ON_DEMAND.
		if (Device.isFroyoOrHigher() && pluginString != null) {
			if (setPluginStateMethod == null) {
				try {
					Class<?> pluginStateType = Class.forName("android.webkit.WebSettings$PluginState");
					Field f = pluginStateType.getField("ON_DEMAND");
					f.setAccessible(true);
					pluginState_ON_DEMAND = f.get(null);
					setPluginStateMethod = WebSettings.class.getDeclaredMethod("setPluginState", pluginStateType);
					setPluginStateMethod.setAccessible(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			try {
				// Skips the call when the reflective lookup failed; errors from invoke are
				// swallowed.
				if (pluginState_ON_DEMAND != null) {
					setPluginStateMethod.invoke(s, pluginState_ON_DEMAND);
				}
			} catch (Exception ex) {
			}
		}
	}

	private void setBuiltInZoomControlsVisibility(WebSettings s, boolean visible) {
		if (builtInZoomControlsField == null) {
			try {
				builtInZoomControlsField = WebSettings.class.getDeclaredField("mBuiltInZoomControls");
				builtInZoomControlsField.setAccessible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (builtInZoomControlsField != null) {
			try {
				// The public setter enables built-in zoom, then the private field is overwritten
				// with visible.
				s.setBuiltInZoomControls(true);
				builtInZoomControlsField.set(s, visible);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	static final String FLAG_URL = "FLAG_URL";
	static final String FLAG_TITLE = "FLAG_TITLE";

	/**
	 * Puts the title and URL into the extras that onCreate reads.
	 */
	public static void enterIn(Activity _this, String title, String url) {
		Intent intent = new Intent(_this, BrowserWapActivity.class);
		intent.putExtra(FLAG_URL, url);
		intent.putExtra(FLAG_TITLE, title);
		_this.startActivity(intent);
	}

}
