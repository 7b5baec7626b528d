/*
 * Drives the app's web-page screens under Robolectric: grid and list menus that open a
 * BrowserWapActivity with a title and a URL extra, tab screens whose fragments each hold a
 * WebView, and the BrowserWapActivity page itself. Small helpers read the head_text title, tap an
 * item and read the next started intent, or find the current tab's WebView after idling the main
 * looper. The shared checks checkGrid, checkTabs and openPage let each screen be held to the same
 * rules for labels, loaded addresses, the back key, routing links by scheme, downloads, load
 * errors and file uploads.
 */
package com.cylalix.hubei.traffic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.activity.bianmin.BianminActivity;
import com.cylalix.hubei.traffic.activity.chuxing.ChuxingActivity;
import com.cylalix.hubei.traffic.activity.daolu.DaoluxinxiActivity;
import com.cylalix.hubei.traffic.activity.guangbo.TrafficRadioActivity;
import com.cylalix.hubei.traffic.activity.guifei.GuifeiActivity;
import com.cylalix.hubei.traffic.network.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	/**
	 * Every screen checked here carries its heading in head_text; a screen without that view makes
	 * this throw rather than fail an assertion.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.head_text)).getText().toString();
	}

	/** Taps the list or grid at position; returns the page that opened as {title, url}. */
	private static String[] tap(Activity activity, AdapterView<?> list, int position) {
		// Passes no view and id 0, so only the item's position reaches the screen's click
		// handling.
		list.performItemClick(null, position, 0);
		// getNextStartedActivity takes the oldest queued intent off the queue, so each tap must be
		// read exactly once or a later tap would see an earlier page.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserWapActivity.class.getName(), page.getComponent().getClassName());
		// Callers join title and url into one string, so a mismatch shows both parts in a single
		// failure.
		return new String[] {page.getStringExtra(BrowserWapActivity.FLAG_TITLE), page.getStringExtra(BrowserWapActivity.FLAG_URL)};
	}

	/** The icon sides of a grid cell's title: which of left, top, right, bottom hold one. */
	private static String iconSides(GridView grid, int position, String text) {
		// Builds a fresh cell with no recycled view, so the adapter's own binding is checked
		// rather than a laid-out child.
		TextView title = (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.title);
		assertEquals(text, title.getText().toString());
		String sides = "";
		// getCompoundDrawables gives left, top, right, bottom in that order; "I---" means an icon
		// on the left only, "-I--" an icon on top only.
		for (Drawable d : title.getCompoundDrawables()) sides += d == null ? "-" : "I";
		return sides;
	}

	/** The grid shows each entry with its icon on the given side and opens its page. */
	private static void checkGrid(Class<? extends Activity> screen, String title, int columns, String[][] entries, String sides) {
		// setup() takes the activity through create, start and resume, so its views and adapter
		// exist before the checks.
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertEquals(title, title(activity));
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		assertEquals(columns, grid.getNumColumns());
		// Each entries row is a {label, url} pair; the grid must hold exactly one cell per row, so
		// an extra or missing cell fails here.
		assertEquals(entries.length, grid.getAdapter().getCount());
		for (int i = 0; i < entries.length; i++) {
			assertEquals(sides, iconSides(grid, i, entries[i][0]));
			// The opened page must carry the cell's label as its title and the row's address as
			// its URL, in that order.
			assertEquals(entries[i][0] + entries[i][1], String.join("", tap(activity, grid, i)));
		}
	}

	@Test
	public void daoluxinxiGridOfTwoColumnsWithIconsLeftOpensEachEntry() {
		checkGrid(DaoluxinxiActivity.class, "道路信息", 2, UrlUtil.DLXX_URLS, "I---");
	}

	@Test
	public void bianminGridOfThreeColumnsWithIconsAboveOpensEachEntry() {
		checkGrid(BianminActivity.class, "便民服务", 3, UrlUtil.BMFW_URLS, "-I--");
	}

	@Test
	public void trafficRadioOpensEachChannel() {
		TrafficRadioActivity activity = Robolectric.buildActivity(TrafficRadioActivity.class).setup().get();
		assertEquals("交通广播", title(activity));
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.list);
		// Channels are expected in list order; the count check below makes an extra row fail.
		String[] urls = {UrlUtil.FM_HUBEI_JIAOTONG, UrlUtil.FM_CHUTIAN_JIAOTONG, UrlUtil.FM_WUHAN_JIAOTONG};
		String[] names = {"湖北交通广播", "楚天交通广播", "武汉交通广播"};
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			// Each row view here is itself the TextView, unlike grid cells whose label sits under
			// R.id.title.
			assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			assertEquals(names[i] + urls[i], String.join("", tap(activity, list, i)));
		}
	}

	private static WebView tabWebView(FragmentActivity activity) {
		// Idling first lets a pending fragment transaction from setCurrentTab finish, so the
		// fragment found below is the one just shown.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		// Tab fragments are looked up by the current tab's tag, which checkTabs shows to be the
		// tab index as a string.
		return (WebView) activity.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView().findViewById(R.id.wap);
	}

	/** Each tab shows its label and loads its address; returns the screen. */
	private static FragmentActivity checkTabs(Class<? extends FragmentActivity> screen, String title, String[][] tabs) {
		FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
		assertEquals(title, title(activity));
		FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		// Specs are tagged "0" to "n-1"; finding none under tag n proves the host has no tab
		// beyond those given.
		assertNull(shadowOf(host).getSpecByTag(String.valueOf(tabs.length)));
		// Walking from the last tab down makes each setCurrentTab a real switch away from the
		// initially shown first tab, and leaves the first tab current for the checks after the
		// loop and for callers.
		for (int i = tabs.length - 1; i >= 0; i--) {
			host.setCurrentTab(i);
			View label = shadowOf(shadowOf(host).getSpecByTag(String.valueOf(i))).getIndicatorAsView();
			assertEquals(tabs[i][0], ((TextView) label.findViewById(R.id.text)).getText().toString());
			// Only the last tab's label hides its separator; every other label shows it.
			assertEquals(i == tabs.length - 1 ? View.GONE : View.VISIBLE, label.findViewById(R.id.sep).getVisibility());
			assertEquals(tabs[i][1], shadowOf(tabWebView(activity)).getLastLoadedUrl());
		}
		// Runs on the first tab, which is current once the loop ends.
		assertFalse(tabWebView(activity).getSettings().getSavePassword());
		return activity;
	}

	@Test
	public void chuxingTabsLoadTheirPagesTheFirstWithTheCityCode() {
		// The first tab's address holds a %s that must be filled with "027"; the second tab's
		// address is expected unchanged.
		checkTabs(ChuxingActivity.class, "出行资讯", new String[][] {
				{UrlUtil.CXZX_URLS[0][0], UrlUtil.CXZX_URLS[0][1].replace("%s", "027")}, UrlUtil.CXZX_URLS[1]});
	}

	@Test
	public void guifeiTabsLoadTheirPagesAndTheBackKeyGoesBackInTheTabFirst() {
		FragmentActivity activity = checkTabs(GuifeiActivity.class, "规费查询", UrlUtil.GFCX_URLS);
		WebView web = tabWebView(activity);
		// Two history entries let the WebView go back once, so the first back press is taken by
		// the tab instead of closing the screen.
		shadowOf(web).pushEntryToHistory("http://a/1");
		shadowOf(web).pushEntryToHistory("http://a/2");
		pressBack(activity);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		// The second press finds no history left in the tab and finishes the screen.
		assertTrue(activity.isFinishing());
	}

	private static void pressBack(Activity activity) {
		// Sends both halves of a real key press, so the screen is exercised whichever half it
		// handles.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static BrowserWapActivity openPage() {
		Intent intent = new Intent().putExtra(BrowserWapActivity.FLAG_TITLE, "收费站").putExtra(BrowserWapActivity.FLAG_URL, "http://a/home");
		return Robolectric.buildActivity(BrowserWapActivity.class, intent).setup().get();
	}

	@Test
	public void webPageButtonsProgressAndBackKey() {
		BrowserWapActivity activity = openPage();
		WebView web = (WebView) activity.findViewById(R.id.wap);
		ShadowWebView shadow = shadowOf(web);
		assertEquals("收费站", title(activity));
		assertEquals("http://a/home", shadow.getLastLoadedUrl());
		assertFalse(web.getSettings().getSavePassword());
		View progress = activity.findViewById(R.id.progressBar1);
		View left = activity.findViewById(R.id.b_left), right = activity.findViewById(R.id.b_right);
		WebViewClient client = shadow.getWebViewClient();
		// The progress bar shows while a page loads and hides when it finishes.
		client.onPageStarted(web, "http://a/home", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, "http://a/home");
		assertEquals(View.GONE, progress.getVisibility());
		// With no history yet, both the back and forward buttons are disabled.
		assertFalse(left.isEnabled());
		assertFalse(right.isEnabled());

		// Button state is only recomputed in onPageFinished, so the test calls it again after each
		// history change.
		shadow.pushEntryToHistory("http://a/home");
		shadow.pushEntryToHistory("http://a/next");
		client.onPageFinished(web, "http://a/next");
		assertTrue(left.isEnabled());
		left.performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		// After going back to the first entry, back turns off and forward turns on.
		client.onPageFinished(web, "http://a/home");
		assertFalse(left.isEnabled());
		assertTrue(right.isEnabled());
		right.performClick();
		assertEquals(1, shadow.getGoForwardInvocations());
		activity.findViewById(R.id.b_refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		web.loadUrl("http://a/other");
		// Home reloads the address from the intent's FLAG_URL, not the page loaded last.
		activity.findViewById(R.id.b_home).performClick();
		assertEquals("http://a/home", shadow.getLastLoadedUrl());

		// The first back press still goes back in the WebView, raising the count to 2; the second
		// finishes the screen.
		pressBack(activity);
		assertEquals(2, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linksAreRoutedByKindOnThePageAndInTabs() {
		BrowserWapActivity page = openPage();
		ChuxingActivity tabs = Robolectric.buildActivity(ChuxingActivity.class).setup().get();
		// The same routing rules are checked on the single page and on the first tab of
		// ChuxingActivity.
		for (Activity activity : new Activity[] {page, tabs}) {
			WebView web = activity == page ? (WebView) page.findViewById(R.id.wap) : tabWebView(tabs);
			WebViewClient client = shadowOf(web).getWebViewClient();
			String[][] links = {{"tel:96576", Intent.ACTION_DIAL, "tel:96576"}, {"wtai://wp/mc;12345", Intent.ACTION_DIAL, "tel:12345"},
					{"rtsp://v/1", Intent.ACTION_VIEW, "rtsp://v/1"}, {"newtab:alipays://pay", Intent.ACTION_VIEW, "alipays://pay"}};
			for (String[] link : links) {
				// Returning true keeps the WebView from loading these links itself.
				assertTrue(client.shouldOverrideUrlLoading(web, link[0]));
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(link[1] + link[2], intent.getAction() + intent.getDataString());
			}
			// An sms: link opens the messaging screen by MIME type, with its body placed,
			// percent-decoded, in the sms_body extra, as the expected text shows.
			client.shouldOverrideUrlLoading(web, "sms:?body=%E8%B7%AF%E5%86%B5");
			Intent sms = shadowOf(activity).getNextStartedActivity();
			assertEquals("vnd.android-dir/mms-sms路况", sms.getType() + sms.getStringExtra("sms_body"));
			// newtab: followed by an http address loads in the same WebView instead of starting an
			// activity.
			client.shouldOverrideUrlLoading(web, "newtab:http://a/tab");
			assertEquals("http://a/tab", shadowOf(web).getLastLoadedUrl());
			client.shouldOverrideUrlLoading(web, "about:blank");
			client.shouldOverrideUrlLoading(web, "http://a/link");
			assertEquals("http://a/link", shadowOf(web).getLastLoadedUrl());
			// Neither about:blank nor a plain http link started an activity; the http one loaded
			// in the WebView.
			assertNull(shadowOf(activity).getNextStartedActivity());

			((DownloadListener) (activity == page ? page : tabs.getSupportFragmentManager().findFragmentByTag("0")))
					.onDownloadStart("http://a/f.apk", "android", null, "application/octet-stream", 10);
			// A download hands its URL to a started activity rather than fetching it in the
			// WebView.
			assertEquals("http://a/f.apk", shadowOf(activity).getNextStartedActivity().getDataString());
			// A load error shows the "连接错误" toast and finishes the screen.
			client.onReceivedError(web, -2, "host lookup", "http://a/down");
			assertEquals("连接错误", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
			assertNotNull(web);
		}
	}

	@Test
	public void aChosenFileACancelOrAChoiceWithoutPathAnswersTheUploadOnThePageAndInTabs() {
		BrowserWapActivity page = openPage();
		GuifeiActivity tabs = Robolectric.buildActivity(GuifeiActivity.class).setup().get();
		// the last is a document with no file path behind it
		String[] chosen = {"file:///sdcard/DCIM/report.jpg", "file:///sdcard/DCIM/report.jpg", "content://com.android.providers.downloads.documents/document/12"};
		int[] results = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK};
		for (Activity activity : new Activity[] {page, tabs}) {
			WebView web = activity == page ? (WebView) page.findViewById(R.id.wap) : tabWebView(tabs);
			List<Uri> answers = new ArrayList<Uri>();
			// Each answer given to the page is appended, so the list keeps one entry per request,
			// in order.
			ValueCallback<Uri> upload = answers::add;
			for (int i = 0; i < results.length; i++) {
				// The page and the tab fragment have separate chrome client classes, but both
				// answer the three-argument openFileChooser the same way.
				if (activity == page) ((BrowserWapActivity.WebChromeClientBase) shadowOf(web).getWebChromeClient()).openFileChooser(upload, "*/*", "");
				else ((BrowerWapFragment.WebChromeClientBase) shadowOf(web).getWebChromeClient()).openFileChooser(upload, "*/*", "");
				Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
				assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
				// Delivers the result for the chooser intent itself, as if the user had picked
				// chosen[i] or cancelled.
				shadowOf(activity).receiveResult(chooser, results[i], new Intent().setData(Uri.parse(chosen[i])));
			}
			// A chosen file is answered with its Uri, while a cancel and a document without a file
			// path are both answered with null; three entries prove every request was answered
			// exactly once.
			assertEquals("[file:///sdcard/DCIM/report.jpg, null, null]", answers.toString());
		}
	}
}
