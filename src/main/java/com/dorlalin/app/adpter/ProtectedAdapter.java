/*
 * Shows each insured car with its first insurance item and, when present, a second one, each with
 * its product name and expiry. Tapping either block opens ProtectedDetialActivity with that item's
 * doc_num.
 */
package com.dorlalin.app.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.base.ProtectedInsure;
import com.dorlalin.app.ui.ProtectedDetialActivity;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.ViewHolder;

import java.util.List;

public class ProtectedAdapter extends AbstractAdapter<ProtectedInsure> {
    public ProtectedAdapter(Context context, List<ProtectedInsure> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ProtectedInsure bean) {
        TextView tv_car_number = holder.getView(R.id.tv_car_number);
        RelativeLayout rl_strong = holder.getView(R.id.rl_strong);
        RelativeLayout rl_business = holder.getView(R.id.rl_business);
        TextView tv_strong = holder.getView(R.id.tv_strong);
        TextView tv_business = holder.getView(R.id.tv_business);
        TextView tv_business_data = holder.getView(R.id.tv_business_data);
        TextView tv_strong_data = holder.getView(R.id.tv_strong_data);
        tv_car_number.setText(bean.getCar_num());
        // Needs at least one item: get(0) on an empty list throws IndexOutOfBoundsException.
        tv_strong.setText(bean.getCar_insure_items().get(0).getProduct_name());
        // Only items 0 and 1 are shown; any further items are ignored, and with a single item the
        // second block is GONE.
        boolean twoPolicies = bean.getCar_insure_items().size() > 1;
        rl_business.setVisibility(twoPolicies ? View.VISIBLE : View.GONE);
        if (twoPolicies) {
            tv_business.setText(bean.getCar_insure_items().get(1).getProduct_name());
            tv_business_data.setText(bean.getCar_insure_items().get(1).getExpiry_date()+"到期");
        }
        // The expiry text is followed by 到期, so the row reads as the date the item is due.
        tv_strong_data.setText(bean.getCar_insure_items().get(0).getExpiry_date()+"到期");
        // Listeners are set again on each bind and read the bean captured then, so a recycled row
        // opens details for the car it currently shows.
        rl_strong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProtectedDetialActivity.class);
                intent.putExtra("doc_num", bean.getCar_insure_items().get(0).getDoc_num());
                context.startActivity(intent);
            }
        });
        rl_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProtectedDetialActivity.class);
                intent.putExtra("doc_num", bean.getCar_insure_items().get(1).getDoc_num());
                context.startActivity(intent);
            }
        });

    }
}
