/*
 * List of insurance reservations: each row shows car number, city, contact and expiry date, a
 * delete icon and, for entries past their date, a go-buy button that opens BuyPolicyActivity.
 * Delete opens a confirm dialog; confirming posts a cancel request for the reservation id and, on
 * code "S002", removes the entry from listData and refreshes the list.
 */
package com.dorlalin.app.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.bean.FindPolicyInsure;
import com.dorlalin.app.ui.BuyPolicyActivity;
import com.dorlalin.app.utils.AbstractAdapter;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.ViewHolder;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPolicyInsureAdapter extends AbstractAdapter<FindPolicyInsure.Info> {
    /**
     * Latest confirmation dialog; its buttons dismiss the dialog this field refers to when
     * clicked.
     */
    AlertDialog deleteDialog;

    public FindPolicyInsureAdapter(Context context, List<FindPolicyInsure.Info> listData, int resLayoutId) {
        super(context, listData, resLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, final FindPolicyInsure.Info bean) {
        boolean overDate = bean.isOverDate();
        ImageView iv_delete = holder.getView(R.id.iv_delete);
        TextView tv_car_number = holder.getView(R.id.tv_car_number);
        TextView tv_go_buy = holder.getView(R.id.tv_go_buy);
        TextView tv_city = holder.getView(R.id.tv_city);
        TextView tv_person = holder.getView(R.id.tv_person);
        TextView tv_date = holder.getView(R.id.tv_data);
        tv_car_number.setText(bean.getCar_number());
        tv_city.setText(bean.getHandle_city());
        tv_person.setText(bean.getContact_name());
        // Keeps the first ten characters of the expiry text; a shorter text makes substring throw
        // StringIndexOutOfBoundsException.
        String substring = bean.getExpire_date().substring(0, 10);
        tv_date.setText(substring);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(bean);
            }
        });
        // Set in both branches because rows are recycled; INVISIBLE keeps the button's space so
        // the row layout does not shift.
        if (overDate) {
            tv_go_buy.setVisibility(View.VISIBLE);
        }else {
            tv_go_buy.setVisibility(View.INVISIBLE);
        }
        tv_go_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BuyPolicyActivity.class);
                intent.putExtra("carNumber",bean.getCar_number());
                intent.putExtra("phone",bean.getContact_name());
                context.startActivity(intent);
            }
        });

    }
    private void createDialog(final FindPolicyInsure.Info bean) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.exit_layout, null);
        TextView tv_msg = inflate.findViewById(R.id.tv_msg);
        TextView tv_cancle = inflate.findViewById(R.id.tv_cancle);
        TextView tv_sure = inflate.findViewById(R.id.tv_sure);
        tv_sure.setText("确定");
        tv_msg.setText("亲，确定要取消预约吗？确定后所预约的信息将被清除哦!!!");
        deleteDialog = new AlertDialog.Builder(context).create();
        deleteDialog.setView(inflate);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts and the dialog closes at once; the row disappears only later,
                // when a success response arrives.
                cancelReserve(bean);
                deleteDialog.dismiss();
            }
        });
    }
    private void cancelReserve(final FindPolicyInsure.Info bean) {
        Map<String, String> map = new HashMap<>();
        // POST with an empty parameter map; the reservation id is appended to CANCEL_RESERVE.
        // There is no onError override, so failures go to CommonSuccess's own handling.
        XHttpUtils.xPostComCallback(map, ApiConst.CANCEL_RESERVE + bean.getReser_id(), new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                Response response = gson.fromJson(result, new TypeToken<Response>() {
                }.getType());
                if (response != null && response.getMeta().getCode().equals("S002")) {
                    // Removes the first element equal to bean rather than an index, so it targets
                    // this entry even if positions changed after binding.
                    listData.remove(bean);
                    notifyDataSetChanged();
                }
            }

        });
    }

}
