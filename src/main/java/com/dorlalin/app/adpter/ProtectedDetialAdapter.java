/*
 * Binds car-insurance coverage entries to list rows: the constructor hands the context, entry list
 * and row layout id to AbstractAdapter, and convert fills one row per entry.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.bean.CarInsureVO;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class ProtectedDetialAdapter extends AbstractAdapter<CarInsureVO.CarInsureDetailVO> {

    public ProtectedDetialAdapter(Context context, List<CarInsureVO.CarInsureDetailVO> listData, int resId) {
        super(context, listData, resId);
    }

    @Override
    public void convert(ViewHolder holder, CarInsureVO.CarInsureDetailVO bean) {
        TextView tv_carinsurance_name=holder.getView(R.id.tv_carinsurance_name);
        TextView tv_coverage=holder.getView(R.id.tv_coverage);
        TextView tv_premium=holder.getView(R.id.tv_premium);

        tv_carinsurance_name.setText(bean.getCoverage_name());
        tv_coverage.setText(bean.getSum_insured());
        tv_premium.setText(bean.getCoverage_preimum());
    }
}
