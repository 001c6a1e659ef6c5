/*
 * Rows for stored policy notices, showing the title, last-update text and a notice marker whose
 * visibility follows the read field.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.db.PolicyNoticeDb;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class InsuranceRemindAdapter extends AbstractAdapter<PolicyNoticeDb> {
    public InsuranceRemindAdapter(Context context, List<PolicyNoticeDb> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, PolicyNoticeDb bean) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_data = holder.getView(R.id.tv_data);
        TextView tv_content = holder.getView(R.id.tv_context);
        tv_title.setText(bean.getTitle());
        tv_data.setText(bean.getLastupdate());
        TextView tv_have_notice = holder.getView(R.id.tv_have_notice);
        // Read value 1 shows the marker and 2 hides it; any other value leaves whatever visibility
        // a recycled row already had.
        if (bean.getRead() == 1) {
            tv_have_notice.setVisibility(View.VISIBLE);
        } else if (bean.getRead() == 2) {
            tv_have_notice.setVisibility(View.INVISIBLE);
        }
    }
}
