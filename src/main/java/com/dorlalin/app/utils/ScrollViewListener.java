/*
 * Receives new and previous scroll offsets from an ObservableScrollView.
 */
package com.dorlalin.app.utils;

import com.dorlalin.app.widgets.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
