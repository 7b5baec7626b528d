/*
 * Shows the web page whose URL arrives in the fragment arguments under "FLAG_URL", with back,
 * forward, refresh and home buttons handled in onClick. onCreate applies updateWebViewSettings
 * first and then overrides some of its values (the cache mode ends as LOAD_NO_CACHE). It also
 * wipes cookies, cache, history and form data, installs the two inner clients, and then loads the
 * URL. WebViewClientBase hands special schemes to other apps through intents. After each page
 * finishes, it rewrites target=_blank links to carry a "newtab:" prefix, which
 * shouldOverrideUrlLoading later strips off. WebChromeClientBase drives the progress bar,
 * geolocation prompts and file choosing; the page's file callback waits in mCallBack until
 * onActivityResult passes the picked Uri to gotoUpload, which answers it once.
 */
package com.cylalix.hubei.traffic.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.app.Activity;
import android.app.AlertDialog;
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

import com.cmcc.wificity.plus.core.utils.DebugTools;
import com.cmcc.wificity.views.custom.DialogItem;
import com.cmcc.wificity.views.custom.Tools;
import com.cylalix.hubei.traffic.R;
import com.cylalix.wicity.core.Device;
import com.cylalix.wicity.core.StorageUtil;
import com.cylalix.wicity.core.StringUtil;
import com.zt.framework.core.activity.BaseFragment;
import com.zt.framework.core.annomation.InjectFragment;
import com.zt.framework.core.annomation.InjectView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadListener so that every download the page starts is handed to another app
 * instead of being fetched here.
 */
@InjectFragment(layoutResId = R.layout.brower_wap_fragment)
public class BrowerWapFragment extends BaseFragment implements
		View.OnClickListener, DownloadListener {
	/**
	 * Font sizes in CSS pixels, applied only in updateWebViewSettings.
	 */
	private static int minimumFontSize = 8;
	private static int minimumLogicalFontSize = 8;
	private static int defaultFontSize = 16;
	private static int defaultFixedFontSize = 13;
	/**
	 * onCreate overwrites this with the view found under R.id.wap, so that view is the WebView
	 * actually used.
	 */
	@InjectView(id = R.id.web)
	private WebView appWebView;
	private ImageButton btn_left, btn_right;
	private ProgressBar mHorizontalProgress;
	private String homeUrl;
	/**
	 * Request codes passed by doPickPhotoFromGallery, doTakePhoto and startPhotoZoom respectively.
	 */
	private static final int PICK_FROM_FILE = 1;
	private static final int PICK_FROM_CAMERA = 2;
	private static final int CROP_FROM_CAMERA = 3;
	private static final int UPLOAD_PIC = 4;

	/**
	 * Shared by the page's file chooser and selectImage; onActivityResult routes only this code to
	 * gotoUpload.
	 */
	public static final int FILECHOOSER_RESULTCODE = 5432;

	/**
	 * Set by doTakePhoto just before the camera starts; points into getTempFileDir().
	 */
	private Uri mImageCaptureUri;
	private Uri mImageCroppedUri;
	/**
	 * Filled once by addAvatar during onCreate and shown by gotoChoosePic; the first entry is the
	 * dialog title.
	 */
	private List<DialogItem> mItems = new ArrayList<DialogItem>();
	private Context mContext;
	/**
	 * While false, canKeyBack lets the WebView history consume a back press.
	 */
	private boolean isCanKeyBack = false;
	WebViewClientBase webViewClient = new WebViewClientBase();
	WebChromeClientBase webChromeClient;
	/**
	 * Replaces the whole user-agent string, not just a suffix.
	 */
	private String userAgentsString = "android";
	/**
	 * The page's pending file-input callback. It is set by openFileChooser and must be answered
	 * and nulled exactly once, by gotoUpload or the cancel item.
	 */
	ValueCallback<Uri> mCallBack;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured before addAvatar and the chrome client, which both use it for dialogs.
		mContext = getActivity();
		addAvatar();
		btn_left = (ImageButton) rootView.findViewById(R.id.b_left);
		btn_right = (ImageButton) rootView.findViewById(R.id.b_right);
		ImageButton b_refresh = (ImageButton) rootView
				.findViewById(R.id.b_refresh);
		ImageButton b_home = (ImageButton) rootView.findViewById(R.id.b_home);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		b_refresh.setOnClickListener(this);
		b_home.setOnClickListener(this);

		appWebView = (WebView) rootView.findViewById(R.id.wap);
		mHorizontalProgress = (ProgressBar) rootView
				.findViewById(R.id.progressBar1);
		appWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Must run before the calls below, because several of them override its values; for
		// example, the cache mode LOAD_DEFAULT set there is replaced by LOAD_NO_CACHE a few lines
		// down.
		updateWebViewSettings();
		appWebView.getSettings().setJavaScriptEnabled(true);
		appWebView.getSettings().setLoadsImagesAutomatically(true);
		appWebView.getSettings().setUseWideViewPort(true);
		appWebView.getSettings().setLoadWithOverviewMode(false);
		appWebView.getSettings().setSaveFormData(true);
		appWebView.getSettings().setSavePassword(false);
		appWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// 启用数据库
		appWebView.getSettings().setDatabaseEnabled(true);
		// An app-private directory named "database", used as the geolocation permission store.
		final String dir = getActivity().getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		appWebView.getSettings().setGeolocationEnabled(true);
		appWebView.getSettings().setGeolocationDatabasePath(dir);
		// 启用DOM本地存储
		appWebView.getSettings().setDomStorageEnabled(true);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		appWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		appWebView.getSettings().setSupportZoom(true);
		appWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		appWebView.getSettings().setDomStorageEnabled(true);
		appWebView.getSettings().setGeolocationEnabled(true);
		// CookieSyncManager.getInstance throws IllegalStateException unless createInstance ran
		// first; onDestroy also relies on this.
		CookieSyncManager.createInstance(getActivity());
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().acceptCookie();
		// Cookies, cache, history and form data are all cleared before the first load, so every
		// fragment starts without a stored session.
		CookieManager.getInstance().removeAllCookie();
		appWebView.clearFocus();
		appWebView.clearCache(true);
		appWebView.clearHistory();
		appWebView.clearFormData();
		// setDisplayZoomControls exists only from API 11; it hides the on-screen buttons while
		// pinch zoom stays enabled.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			appWebView.getSettings().setDisplayZoomControls(false);
		}

		// With a null mContext, the chrome client denies geolocation without asking.
		webChromeClient = new WebChromeClientBase(mContext);
		appWebView.setWebChromeClient(webChromeClient);
		appWebView.setDownloadListener(this);
		appWebView.setWebViewClient(webViewClient);
		// The arguments must carry FLAG_URL; homeUrl is loaded again by the home button.
		homeUrl = getArguments().getString("FLAG_URL");
		appWebView.loadUrl(homeUrl);
	}

	@Override
	public void onDestroy() {
		// stopLoading runs before destroy; after destroy the WebView must not be touched again.
		super.onDestroy();
		appWebView.clearFocus();
		appWebView.clearCache(true);
		appWebView.clearHistory();
		appWebView.clearFormData();
		appWebView.stopLoading();
		appWebView.destroy();
		CookieSyncManager.getInstance().stopSync();
	}

	/**
	 * Holds its own context only to decide whether dialogs can be shown.
	 */
	public class WebChromeClientBase extends WebChromeClient {
		private Context context;

		public WebChromeClientBase(Context context) {
			this.context = context;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// Without a context no dialog can be built, so the origin is refused on the spot.
			if (context == null) {
				callback.invoke(origin, false, false);
				return;
			}
			// Allow grants the origin and deny or dismiss refuses it. The retain argument is
			// always false, so the user is asked again on every request.
			new AlertDialog.Builder(context)
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton("允许",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									callback.invoke(origin,
											true, false);
								}
							})
					.setNegativeButton("拒绝",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									callback.invoke(origin,
											false, false);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false,
									false);
						}
					}).show();
		}

		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and is shown directly on the bar.
			mHorizontalProgress.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		/**
		 * This is not an override. Older WebView versions look up these openFileChooser overloads
		 * by name, and the three signatures match what different versions call. acceptType and
		 * capture are ignored; any file type is offered.
		 */
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			// A second request before a result replaces the earlier callback, which is then never
			// answered.
			mCallBack = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "选择文件"),
					FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			this.openFileChooser(uploadMsg, "");
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			this.openFileChooser(uploadMsg, "");
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// With a context, the default implementation decides; a false result leaves the dialog
			// to the WebView's own handling.
			if (context != null) {
				return super.onJsAlert(view, url, message, result);
			}
			return false;

		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			if (context != null) {
				return super.onJsConfirm(view, url, message, result);
			}
			return false;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			if (context != null) {
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}
			return false;
		}

	}

	/**
	 * Decides every navigation itself: shouldOverrideUrlLoading always returns true, so the
	 * WebView never follows a link on its own.
	 */
	public class WebViewClientBase extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("newtab:")) {
				if (url.startsWith("newtab:rtsp://")
						|| url.startsWith("newtab:tmss://")
						|| url.startsWith("newtab:tmvs://")
						|| url.startsWith("newtab:uppay://")
						|| url.startsWith("newtab:alipays://")) {
					String newurl = url.substring(7);
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(newurl));
						startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (url.length() > 7) {
					final String jumpUrl = url.substring(7);
					view.loadUrl(jumpUrl);
				}
			} else if (url.startsWith("wtai://wp/mc;")) {
				final String phoneNum = url.substring(url.indexOf(";") + 1,
						url.length());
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
			} else if (url.startsWith("rtsp://") || url.startsWith("tmss://")
					|| url.startsWith("tmvs://") || url.startsWith("uppay://")
					|| url.startsWith("alipays://")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception ex) {
				}

			} else if (url.startsWith("sms:?body")) {
				try {
					String smsBody = url.substring("sms:?body=".length(),
							url.length());

					Intent sendIntent = new Intent(Intent.ACTION_VIEW);
					sendIntent.putExtra("sms_body", URLDecoder.decode(smsBody,
							"utf-8"));
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivity(sendIntent);
				} catch (Exception ex) {

				}
			} else if (!"about:blank".equals(url)) {
				// Any other URL is loaded in this view; about:blank is dropped.
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mHorizontalProgress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The back and forward buttons are enabled here from the history of the page that just
			// finished.
			mHorizontalProgress.setVisibility(View.GONE);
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
			// The script retargets every target=_blank link to _self and prefixes its href with
			// "newtab:", so the click comes back through shouldOverrideUrlLoading instead of
			// asking for a new window.
			view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');link.href = 'newtab:'+link.href;}}}");
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onTooManyRedirects(WebView view, Message cancelMsg,
				Message continueMsg) {
			// Sending cancelMsg stops the redirect chain instead of continuing it.
			cancelMsg.sendToTarget();

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			DebugTools.showLogE("wap-->", "errorCode->" + errorCode);
			// a link that the page can't open (mailto: and the like) only fails; the screen stays
			if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
				return;
			}
			// Apart from unsupported schemes, every error ends with the hosting activity finished.
			// A failing tel: URL opens the dialer first, and lookup or timeout errors show a toast
			// first.
			if (failingUrl.startsWith("tel:")) {
				try {
					Uri uri = Uri.parse(failingUrl);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
					getActivity().finish();
				} catch (Exception ex) {
				}
			} else if (errorCode == ERROR_HOST_LOOKUP
					|| errorCode == ERROR_TIMEOUT
					|| description.compareTo("连接到服务器超时") == 0) {
				Toast.makeText(getActivity(), "连接错误", Toast.LENGTH_SHORT).show();
			}
			getActivity().finish();
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return false;
		}

		@Override
		public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Every certificate error cancels that load; the user is never asked.
			handler.cancel();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing intent or a result other than RESULT_OK becomes null, which gotoUpload answers
		// as a cancel.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			gotoUpload(data != null && resultCode == Activity.RESULT_OK ? data
					.getData() : null);
		}
	}

	private void gotoUpload(Uri result) {

		if (mCallBack != null) {
			if (result != null) {
				if (result.toString().startsWith("file")) {
					mCallBack.onReceiveValue(result);
					mCallBack = null;
				} else if (result.toString().startsWith("content")) {
					String[] proj = { MediaStore.Images.Media.DATA };
					try {
						// The decoded bitmap is not kept; the call throws FileNotFoundException or
						// IOException when the content cannot be read, which ends this branch
						// before the query runs.
						MediaStore.Images.Media.getBitmap(
								this.getActivity().getContentResolver(), result);
						// managedQuery ties the cursor's lifecycle to the activity, so it is not
						// closed here.
						Cursor cursor = getActivity().managedQuery(result,
								proj, null, null, null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(column_index);
						// A blank path leaves mCallBack set, so the block below answers null.
						if (!StringUtil.isNullOrWhitespaces(path)) {
							File file = new File(path);
							Uri fileUri = Uri.fromFile(file);
							mCallBack.onReceiveValue(fileUri);
							mCallBack = null;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (RuntimeException e) {
						// no cursor, no path column or no row
						e.printStackTrace();
					}
				}
			}
		}
		// a cancel, or a choice that gave no file, answers the page with null, else its file
		// input waits for ever
		if (mCallBack != null) {
			mCallBack.onReceiveValue(null);
			mCallBack = null;
		}
	}

	/**
	 * Uses FILECHOOSER_RESULTCODE, so the picked image goes through gotoUpload to mCallBack.
	 */
	public void selectImage() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");

		intent.putExtra("return-data", true);
		startActivityForResult(Intent.createChooser(intent, "选择图片"),
				FILECHOOSER_RESULTCODE);
	}

	private void gotoChoosePic() {
		// Shows mItems; the gallery and camera items start their own activities, and the cancel
		// item answers the page directly.
		Tools.createCustomDialog(mContext, mItems,
				android.R.style.Theme_Translucent);
	}

	/**
	 * Runs once from onCreate; running it again would add duplicate entries. The cancel item
	 * releases a waiting file input with null so the page does not hang.
	 */
	private void addAvatar() {
		mItems.add(new DialogItem(R.string.choose_photo,
				R.layout.custom_dialog_title));
		mItems.add(new DialogItem(R.string.photo_album,
				R.layout.custom_dialog_normal) {
			public void onClick() {
				doPickPhotoFromGallery();
			}
		});
		mItems.add(new DialogItem(R.string.photo_take,
				R.layout.custom_dialog_normal) {
			public void onClick() {
				doTakePhoto();
			}
		});
		mItems.add(new DialogItem(R.string.share_cancel,
				R.layout.custom_dialog_cancel) {
			@Override
			public void onClick() {
				super.onClick();
				if (mCallBack != null) {
					mCallBack.onReceiveValue(null);
					mCallBack = null;
				}
			}
		});
	}

	protected void doPickPhotoFromGallery() {
		// The result arrives with request code PICK_FROM_FILE.
		final Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, PICK_FROM_FILE);
	}

	/**
	 * Creates wicity/images, with any missing parents, under external storage when it is absent,
	 * and returns it either way.
	 */
	public File getTempFileDir() {
		File dir = StorageUtil.getExternalStorageDirectory();
		File newDir = new File(dir, "wicity/images");
		if (!newDir.exists()) {
			newDir.mkdirs();
		}
		return newDir;
	}

	protected void doTakePhoto() {
		try {
			// Launch camera to take photo
			final Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			// The millisecond timestamp in the name, as in tmp_voteJoin_<millis>.png, keeps
			// successive shots from overwriting one another.
			mImageCaptureUri = Uri.fromFile(new File(getTempFileDir(),
					"tmp_voteJoin_" + String.valueOf(System.currentTimeMillis())
							+ ".png"));
			// With EXTRA_OUTPUT, the camera writes the full-size image to that file.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks a crop activity for a square crop (aspect 3:3, that is 1:1) scaled to 300 by 300
	 * pixels, written to mImageCroppedUri and returned with CROP_FROM_CAMERA.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 3);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		mImageCroppedUri = Uri
				.fromFile(new File(
						getTempFileDir(),
						"tmp_voteJoin_cap_"
								+ String.valueOf(System.currentTimeMillis())
								+ ".png"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCroppedUri);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_FROM_CAMERA);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_left:
			// With no history left, the button is disabled instead of acting.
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
			appWebView.loadUrl(homeUrl);
			break;
		}
	}

	/**
	 * Returns true only when it consumed the back press by stepping back in the WebView history;
	 * false tells the caller to handle the press itself.
	 */
	public boolean canKeyBack() {
		boolean keyBack = false;
		if (!isCanKeyBack && appWebView.canGoBack()) {
			appWebView.goBack();
			keyBack = true;
		}
		return keyBack;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// The download URL is opened with ACTION_VIEW; if no app can take it, the stack trace is
		// printed and nothing else happens.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No application can handle download intent
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void updateWebViewSettings() {
		WebSettings webSettings = appWebView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDefaultFontSize(defaultFontSize);
		webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLightTouchEnabled(true);
		webSettings.setMinimumFontSize(minimumFontSize);
		webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
		webSettings.setUseWideViewPort(true);
		webSettings.setUserAgentString(userAgentsString);
		// 增加允许文件访问
		webSettings.setAllowFileAccess(true);
		webSettings.setNeedInitialFocus(false);
	}

	/**
	 * Reflection lookups, done once in setPluginState and then reused.
	 */
	private Method setPluginStateMethod = null;
	private Object pluginState_ON_DEMAND = null;

	/**
	 * Sets the plugin state to ON_DEMAND through reflection.
	 */
	private void setPluginState(WebSettings s, String state) {
		// Returns early when Device.isFroyoOrHigher() is false or state is null. Apart from that
		// null check, the state string is not read: ON_DEMAND is always applied.
		if (!Device.isFroyoOrHigher() || state == null) {
			return;
		}
		if (setPluginStateMethod == null) {
			try {

				Class<?> pluginState = Class
						.forName("android.webkit.WebSettings$PluginState");
				Field f = pluginState.getField("ON_DEMAND");
				f.setAccessible(true);
				pluginState_ON_DEMAND = f.get(null);

				setPluginStateMethod = WebSettings.class.getDeclaredMethod(
						"setPluginState", pluginState);
				setPluginStateMethod.setAccessible(true);

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		try {
			// If the lookup failed, pluginState_ON_DEMAND stays null and nothing is applied; any
			// exception from the call is swallowed.
			if (pluginState_ON_DEMAND != null) {
				setPluginStateMethod.invoke(s, pluginState_ON_DEMAND);
			}
		} catch (Exception e) {

		}
	}

	private Field builtInZoomControlsField;

	/**
	 * Reaches the private field mBuiltInZoomControls by reflection. It first enables built-in zoom
	 * through the public setter, then overwrites the field with visible. If the field cannot be
	 * found, the settings are left untouched.
	 */
	private void setBuiltInZoomControlsVisibility(WebSettings s, boolean visible) {
		if (builtInZoomControlsField == null) {
			try {
				builtInZoomControlsField = WebSettings.class
						.getDeclaredField("mBuiltInZoomControls");
				builtInZoomControlsField.setAccessible(true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (builtInZoomControlsField != null) {
			try {
				s.setBuiltInZoomControls(true);
				builtInZoomControlsField.set(s, visible);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
