/*
 * Caches the child views of one row by id and stores itself as that row's tag, so AbstractAdapter
 * can get it back when the row is reused.
 */
package com.dorlalin.app.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder，按id缓存子View
 */
public class ViewHolder {
    private View convertView;
    private SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // Each id is looked up once; an id that is not found caches null and is searched again on
        // the next call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
