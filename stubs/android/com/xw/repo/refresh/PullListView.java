// Stand-in for the PullToRefresh library's PullListView: the plain ListView that sits inside a PullToRefreshLayout.
package com.xw.repo.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullListView extends ListView {
    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
