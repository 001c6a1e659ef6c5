/*
 * Shows a list of City items by writing each city's name into the row's tv view, relying on
 * AbstractAdapter for inflating and reusing rows.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.bean.City;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class CityLocationAdapter extends AbstractAdapter<City> {
    public CityLocationAdapter(Context context, List<City> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, City bean) {
        TextView view = holder.getView(R.id.tv);
        view.setText(bean.getName());
    }
}
