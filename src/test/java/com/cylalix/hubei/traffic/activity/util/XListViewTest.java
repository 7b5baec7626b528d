/*
 * Checks XListView's pull-to-refresh header and load-more footer on a two-item list inside a bare
 * Activity. setUp registers a listener that records "refresh" and "more" into calls, so each test
 * compares the order and count of calls; drag builds touch gestures and is reused by RoadTest.
 * Header state is read from the header content's layout height and its hint and time texts.
 */
package com.cylalix.hubei.traffic.activity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylalix.hubei.traffic.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	private XListView list;
	private final List<String> calls = new ArrayList<String>();

	/** A finger put down at fromY, moved to toY in two steps and lifted there. */
	public static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// All four events share the down time t and are 10 ms apart, moving straight down the x =
		// 50 line.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
		// Idling runs the header's scroll-back and any posted work before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		activity.setContentView(list);
		// Lets layout and initial posts finish so the first drag works on a laid-out list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int headerHeight() {
		return list.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	@Test
	public void pullDownPastHeaderRefreshesUntilStopped() {
		drag(list, 10, 40); // not past the header's height: closes again
		assertTrue(calls.isEmpty());
		assertEquals(0, headerHeight());
		drag(list, 10, 300);
		assertEquals("[refresh]", calls.toString());
		// A pull past the header's height keeps the header open while refreshing.
		assertTrue(headerHeight() > 0);
		assertEquals("正在加载…", text(R.id.xlistview_header_hint_textview));
		// The time stays empty until a refresh has been stopped once.
		assertEquals("", text(R.id.xlistview_header_time));
		list.stopRefresh();
		assertEquals(0, headerHeight());
		assertEquals("下拉刷新", text(R.id.xlistview_header_hint_textview));
		assertFalse(text(R.id.xlistview_header_time).isEmpty());
	}

	@Test
	public void footerTapOrPullUpLoadsMoreOnceUntilStopped() {
		View footer = list.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		// A second tap while loading is ignored, so only one "more" is recorded.
		footer.performClick();
		assertEquals("[more]", calls.toString());
		assertEquals("正在加载…", text(R.id.xlistview_footer_hint_textview));
		list.stopLoadMore();
		assertEquals("查看更多", text(R.id.xlistview_footer_hint_textview));
		// After stopLoadMore, pulling up from 400 to 300 on the short list loads more again.
		drag(list, 400, 300);
		assertEquals("[more, more]", calls.toString());
	}

	@Test
	public void disabledPullsDoNothing() {
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(false);
		// With both pulls off, a pull down leaves the header closed and the footer is hidden.
		drag(list, 10, 300);
		assertEquals(0, headerHeight());
		View footer = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.GONE, footer.getVisibility());
		footer.performClick();
		drag(list, 400, 300);
		// Neither the tap on the hidden footer nor a pull up reaches the listener.
		assertTrue(calls.isEmpty());
	}
}
