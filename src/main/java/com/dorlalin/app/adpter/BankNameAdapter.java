/*
 * Adapter on AbstractAdapter that writes each bank's name into the row's tv_name view; row
 * inflation and holder reuse come from the base class.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.bean.BankName;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class BankNameAdapter extends AbstractAdapter<BankName> {
    public BankNameAdapter(Context context, List<BankName> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, BankName bean) {
        TextView tv_name=holder.getView(R.id.tv_name);
        tv_name.setText(bean.getBank_name());
    }
}
