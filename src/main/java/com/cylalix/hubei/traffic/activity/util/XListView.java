/*
 * The visible height of the header is the layout height of mHeaderContent, which starts at 0.
 * mHeaderHeight is the full height taken from the layout, and onTouchEvent resizes the header
 * between the two. mPullRefreshing and mPullLoading block a second request until the owner calls
 * stopRefresh or stopLoadMore. A listener has to be set before the first pull or footer tap,
 * because both call it directly.
 */
package com.cylalix.hubei.traffic.activity.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.hubei.traffic.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a header (list position 0) that opens when the list is pulled down at its top,
 * and asks for a refresh when let go past the header's height; and a footer that asks for more
 * when tapped or when the list is pulled up at its bottom.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header opens at a fraction of the finger's travel. */
	private static final float OFFSET_RATIO = 1.8f;
	/** How far, in pixels, the list must be pulled up at its bottom to load more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderProgress, mFooterContent, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private int mHeaderHeight;
	private boolean mPullRefreshEnable = true, mPullLoadEnable = true, mPullRefreshing, mPullLoading;
	private float mLastY, mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = LayoutInflater.from(context).inflate(R.layout.area10088_xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// Read before the header is collapsed: a pull must pass this height to refresh, and the
		// header is held at it while the refresh runs.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setVisibleHeaderHeight(0);
		addHeaderView(header);

		View footer = LayoutInflater.from(context).inflate(R.layout.area10088_xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as not selectable, so the footer is no list item; its own content view takes the
		// taps.
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Off hides the footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Closes the header; after a refresh it shows the time of that refresh.
	 */
	public void stopRefresh() {
		// Only a refresh that actually ran stamps the time, so a call while idle resets the header
		// and keeps the last time.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		}
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderProgress.setVisibility(View.GONE);
		setVisibleHeaderHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterProgress.setVisibility(View.GONE);
	}

	private int getVisibleHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		// Clamped at zero, since an upward move can take the computed height below nothing.
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
	}

	private void startLoadMore() {
		// Blocks a second request while one runs, and blocks footer taps while loading is off.
		if (mPullLoading || !mPullLoadEnable) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		mFooterProgress.setVisibility(View.VISIBLE);
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean atTop = getFirstVisiblePosition() == 0;
		// getCount counts the header and footer, so the last position is the footer, and atBottom
		// holds once it is in view.
		boolean atBottom = getLastVisiblePosition() == getCount() - 1;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// mLastY follows each move step; mDownY keeps the start so the pull-up is measured
			// over the whole gesture.
			mLastY = mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// While the header is partly open, moves in either direction resize it; while closed,
			// only a downward move (positive delta) opens it.
			if (atTop && mPullRefreshEnable && !mPullRefreshing && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				// A 36-pixel move opens the header by 36 / 1.8 = 20 pixels; the cast drops any
				// fraction.
				setVisibleHeaderHeight((int) (getVisibleHeaderHeight() + deltaY / OFFSET_RATIO));
				mHeaderHint.setText(getVisibleHeaderHeight() > mHeaderHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
			} else if (atBottom && mPullLoadEnable && !mPullLoading) {
				mFooterHint.setText(mDownY - mLastY > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Let go past full height starts one refresh and settles the header at full height;
			// let go short of it closes the header.
			if (atTop && !mPullRefreshing && getVisibleHeaderHeight() > 0) {
				if (getVisibleHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText(R.string.xlistview_header_hint_loading);
					mHeaderProgress.setVisibility(View.VISIBLE);
					setVisibleHeaderHeight(mHeaderHeight);
					mListener.onRefresh();
				} else {
					setVisibleHeaderHeight(0);
				}
			} else if (atBottom && mDownY - ev.getRawY() > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			break;
		}
		// The list still gets every event, so it keeps scrolling while the header opens or closes.
		return super.onTouchEvent(ev);
	}
}
