/*
 * Lets a caller ask an implementing screen to reload its list.
 */
package com.dorlalin.app.ui.fragment;

import android.content.Context;

public interface RefleshListDate {
    void sendRequest(Context context);
}
