/*
 * Binds FinancialHistory entries to rows showing a title, an income amount with the 元 unit,
 * content text and a time.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.base.FinancialHistory;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class FinancialHistoryAdapter extends AbstractAdapter<FinancialHistory> {
    public FinancialHistoryAdapter(Context context, List<FinancialHistory> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, FinancialHistory bean) {
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_income=holder.getView(R.id.tv_income);
        TextView tv_content=holder.getView(R.id.tv_content);
        TextView tv_lastupdatetime=holder.getView(R.id.tv_lastupdatetime);
        tv_title.setText(bean.getTitle());
        tv_income.setText(bean.getIncome()+"元");
        tv_content.setText(bean.getContent());
        // Appending "" turns the time into a String, so a numeric value is shown as text instead
        // of reaching setText(int), which expects a resource id.
        tv_lastupdatetime.setText(bean.getTime()+"");

    }
}
