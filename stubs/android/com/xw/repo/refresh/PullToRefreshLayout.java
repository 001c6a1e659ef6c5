// Stand-in for the PullToRefresh library's PullToRefreshLayout: watches vertical drags over the list inside it.
// A pull down past THRESHOLD_PX while the list is at its top calls onRefresh, a pull up past it while the list
// shows its last row calls onLoadMore; either happens once, and no further pull fires until refreshFinish.
package com.xw.repo.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {
    /** How far (px) a pull must travel to fire. */
    private static final float THRESHOLD_PX = 100f;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean tracking;
    private float downY;
    private final int touchSlop;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Ends the refresh or load-more in progress, so the next pull can fire again. */
    public void refreshFinish(boolean succeed) {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                checkPull(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                checkPull(ev.getY());
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true; // keep receiving the gesture even over an empty area
    }

    /** Takes the gesture from the list once it is a pull that this layout handles, so the list does not scroll. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !tracking) return false;
        float dy = ev.getY() - downY;
        return (dy > touchSlop && atTop()) || (dy < -touchSlop && atBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    private void checkPull(float y) {
        if (!tracking || refreshing || listener == null) return;
        float dy = y - downY;
        // while the list itself scrolls, measure the pull from where it reached its edge
        if ((dy > 0 && !atTop()) || (dy < 0 && !atBottom())) {
            downY = y;
            return;
        }
        if (dy >= THRESHOLD_PX) {
            refreshing = true;
            tracking = false;
            listener.onRefresh(this);
        } else if (dy <= -THRESHOLD_PX) {
            refreshing = true;
            tracking = false;
            listener.onLoadMore(this);
        }
    }

    private AbsListView list() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) return (AbsListView) child;
        }
        return null;
    }

    private boolean atTop() {
        AbsListView list = list();
        if (list == null || list.getChildCount() == 0) return true;
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean atBottom() {
        AbsListView list = list();
        if (list == null || list.getChildCount() == 0) return true;
        int last = list.getFirstVisiblePosition() + list.getChildCount() - 1;
        return last >= list.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
