package com.dorlalin.app.ui.fragment;

import android.content.Context;

public interface RefleshListDate {
    public void sendRequest(Context context);
}
