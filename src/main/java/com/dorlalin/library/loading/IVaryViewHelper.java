/*
 * Declares what a view helper with states must provide: inflate a layout by id, show it in place
 * of the original view, and restore that view.
 */
package com.dorlalin.library.loading;

import android.content.Context;
import android.view.View;

/**
 * 说明有状态的View需要实现的抽象方法
 */
public interface IVaryViewHelper {
    Context getContext();

    View getCurrentLayout();    //获取当前被替换的View

    void restoreView();

    void showLayout(View view);

    View inflate(int layoutId);

    View getView();    //获取那个被变换的View，所以对于activity来说就是content那个FrameLayout，
    // 对于Fragment来说就是被使用的那个layout
}
