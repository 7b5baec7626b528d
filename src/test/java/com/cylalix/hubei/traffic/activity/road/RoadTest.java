/*
 * Checks the road event screens RoadInfoActivity and RoadDetailActivity against a TestServer whose
 * lambda builds each answer from the request parameters. events() makes JSON event rows, and row()
 * and text() read what the XListView shows; tests call waitFor for each background load, then
 * check the loading and error views, the pageNum and pageCount sent, pull-to-refresh through
 * XListViewTest.drag, and footer taps that load more. The server lives in a field so @After stops
 * it even when an assertion fails midway.
 */
package com.cylalix.hubei.traffic.activity.road;

import static com.cylalix.hubei.traffic.TestServer.result;
import static com.cylalix.hubei.traffic.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cylalix.hubei.traffic.R;
import com.cylalix.hubei.traffic.TestServer;
import com.cylalix.hubei.traffic.activity.util.XListView;
import com.cylalix.hubei.traffic.activity.util.XListViewTest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoadTest {

	private TestServer server;

	@After
	public void stopServer() {
		// Null when a test has already stopped the server and cleared the field.
		if (server != null) server.stop();
	}

	static JSONArray events(String type, int from, int to) throws Exception {
		JSONArray events = new JSONArray();
		for (int i = from; i < to; i++) {
			// Row i gets id "i" and submittime "12-16 0" + i % 10, so i = 0 gives "12-16 00" and i
			// = 13 gives "12-16 03".
			events.put(new JSONObject().put("id", "" + i).put("submittime", "12-16 0" + i % 10).put("roadname", "沪渝高速")
					.put("info", "事件" + i).put("eventname", type));
		}
		return events;
	}

	static String row(XListView list, int position, int id) {
		ListAdapter adapter = list.getAdapter();
		// Builds the row afresh from the adapter; position 0 is the list's header, so the first
		// event sits at position 1.
		return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void roadInfoListsEventsRefreshesAndOpensTheRowsType() throws Exception {
		// The latch holds the answer back so the loading view can be seen; if it is not released
		// within 10 seconds the server gets a null body.
		final CountDownLatch answer = new CountDownLatch(1);
		server = new TestServer((method, params) -> answer.await(10, TimeUnit.SECONDS)
				? result("0000", events(server.methods.size() == 1 ? "施工养护" : "交通管制", 0, 3)) : null);
		RoadInfoActivity activity = Robolectric.buildActivity(RoadInfoActivity.class).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.list);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
		answer.countDown();
		// Three events plus the header and footer rows make 5.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		assertEquals("施工养护(12-16 00)", row(list, 1, R.id.title));
		assertEquals("事件0", row(list, 1, R.id.description));
		assertEquals("1", server.params.get(0).getString("pageNum"));
		// The first load asks for page 1 with 20 rows per page.
		assertEquals("20", server.params.get(0).getString("pageCount"));

		XListViewTest.drag(list, 10, 300);
		waitFor(() -> row(list, 1, R.id.title).startsWith("交通管制"));
		// A refresh asks for page 1 again and replaces the rows instead of appending, so the count
		// stays 5.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("1", server.params.get(1).getString("pageNum"));

		list.performItemClick(null, 0, 0);
		// Tapping the header row opens nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		list.performItemClick(null, 2, 0);
		// An event row opens the detail screen with that row's eventname as FLAG_TYPE.
		assertEquals("交通管制", shadowOf(activity).getNextStartedActivity().getStringExtra(RoadDetailActivity.FLAG_TYPE));
	}

	static String text(XListView list, int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void roadInfoLoadsMoreUntilAShortPageAndAFailedLoadStopsLoading() throws Exception {
		server = new TestServer((method, params) -> {
			int page = params.getInt("pageNum");
			// Page p serves events (p - 1) * 20 up to min(p * 20, 25): page 1 gives events 0 to 19
			// and page 2 the short page 20 to 24.
			return result("0000", events("施工养护", page * 20 - 20, Math.min(page * 20, 25)));
		});
		RoadInfoActivity activity = Robolectric.buildActivity(RoadInfoActivity.class).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.list);
		// A full page of 20 rows plus header and footer gives 22 and keeps the footer shown.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		View footer = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// With the server stopped, the footer tap fails; the footer returns to its idle hint with
		// the progress bar hidden.
		server.stop();
		footer.performClick();
		waitFor(() -> "查看更多".equals(text(list, R.id.xlistview_footer_hint_textview)));
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_progressbar).getVisibility());

		server = new TestServer((method, params) -> result("0000", events("施工养护", 20, 25)));
		footer.performClick();
		waitFor(() -> list.getAdapter().getCount() == 27);
		// The failed load did not move the page counter, so the retry still asks for page 2.
		assertEquals("2", server.params.get(0).getString("pageNum"));
		// A page shorter than 20 hides the footer; 25 events plus header and footer make 27.
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void roadInfoShowsErrorViewWhenTheAnswerFailsOrTheServerIsDown() throws Exception {
		// Both a "0001" answer and a server that is gone show the error view with the loading view
		// hidden.
		server = new TestServer((method, params) -> result("0001"));
		final RoadInfoActivity failed = Robolectric.buildActivity(RoadInfoActivity.class).setup().get();
		waitFor(() -> failed.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, failed.findViewById(R.id.loading).getVisibility());
		server.stop();
		server = null;
		final RoadInfoActivity down = Robolectric.buildActivity(RoadInfoActivity.class).setup().get();
		waitFor(() -> down.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, down.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void roadDetailPagesUntilThePageCountAndRetriesAFailedPage() throws Exception {
		server = new TestServer((method, params) -> {
			int page = params.getInt("pageNum");
			// The second request is the first ask for page 2, which fails once so the retry can be
			// checked.
			if (page == 2 && server.methods.size() == 2) return result("0001");
			return result("0000", new JSONObject().put("totalPages", 2), events(params.getString("type"), page * 20 - 20, Math.min(page * 20, 25)));
		});
		android.content.Intent intent = new android.content.Intent().putExtra(RoadDetailActivity.FLAG_TYPE, "施工养护");
		RoadDetailActivity activity = Robolectric.buildActivity(RoadDetailActivity.class, intent).setup().get();
		final XListView list = (XListView) activity.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		// Detail rows show only the submittime as title, without the type used by the info list.
		assertEquals("12-16 00", row(list, 1, R.id.title));
		assertEquals("事件0", row(list, 1, R.id.description));
		assertEquals("施工养护", server.params.get(0).getString("type"));
		View footer = list.findViewById(R.id.xlistview_footer_content);

		footer.performClick();
		// The failure shows "消息" followed by the result code and keeps the 22 rows.
		waitFor(() -> "消息0001".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(22, list.getAdapter().getCount());
		footer.performClick();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 27);
		assertEquals("2", server.params.get(1).getString("pageNum"));
		// Requests 1 and 2 are the failed attempt and the retry, both for page 2.
		assertEquals("2", server.params.get(2).getString("pageNum"));
		assertEquals("事件24", row(list, 25, R.id.description));
		// Page 2 reaches totalPages, so the footer hides even though no short page rule is needed.
		assertEquals(View.GONE, footer.getVisibility());

		XListViewTest.drag(list, 10, 300); // a refresh starts again at page 1, with more to load
		waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals(View.VISIBLE, footer.getVisibility());
		server.stop();
		server = null;
		XListViewTest.drag(list, 10, 300);
		waitFor(() -> activity.findViewById(R.id.error).getVisibility() == View.VISIBLE);
		// After a failed refresh the header falls back to its pull hint.
		assertEquals("下拉刷新", text(list, R.id.xlistview_header_hint_textview));
	}
}
