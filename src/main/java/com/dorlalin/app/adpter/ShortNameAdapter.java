/*
 * Binds a list of plain strings to rows of the given layout through AbstractAdapter.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class ShortNameAdapter extends AbstractAdapter<String> {
    public ShortNameAdapter(Context context, List<String> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }

    /**
     * The row layout must hold a TextView with id tv; the ViewHolder looks it up once per row view
     * and reuses it.
     */
    @Override
    public void convert(ViewHolder holder, String bean) {
        TextView tv = holder.getView(R.id.tv);
        tv.setText(bean);
    }
}
