/*
 * Binds stored system notices to list rows, showing each notice's title, last-update text and a
 * read-state badge in the row layout passed to the constructor.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.db.SystemNoticeDb;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class SystemNoticeAdapter extends AbstractAdapter<SystemNoticeDb> {


    public SystemNoticeAdapter(Context context, List<SystemNoticeDb> listData, int resId) {
        super(context, listData, resId);
    }

    @Override
    public void convert(ViewHolder holder, SystemNoticeDb bean) {
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_data=holder.getView(R.id.tv_data);
        TextView tv_have_notice=holder.getView(R.id.tv_have_notice);
        TextView tv_context=holder.getView(R.id.tv_context);
        tv_title.setText(bean.getTitle());
        tv_data.setText(bean.getLastupdate());
        // Read value 1 shows the badge and 2 hides it with INVISIBLE, which keeps its space so the
        // row does not shift; any other value leaves the badge's visibility as it already was.
        if (bean.getRead()==1)
            tv_have_notice.setVisibility(View.VISIBLE);
        else if (bean.getRead()==2)
            tv_have_notice.setVisibility(View.INVISIBLE);
    }
}
