/*
 * Adapter for city-name grids that reuses ShortNameAdapter unchanged, so each string fills the
 * layout's tv view.
 */
package com.dorlalin.app.adpter;

import android.content.Context;

import java.util.List;

/**
 * 热门城市、字母表，同 ShortNameAdapter
 */
public class CityGridViewAdapter extends ShortNameAdapter {
    public CityGridViewAdapter(Context context, List<String> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }
}
