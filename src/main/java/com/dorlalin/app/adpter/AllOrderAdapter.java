/*
 * ListView adapter for a list of orders: each row shows the order number, car number, one line per
 * detail item and the total, plus buttons chosen by the order's status string. Status "1" offers
 * cancellation through a confirm dialog that sends a GET to the delete endpoint and, on code
 * "S002", removes the order from the list and refreshes. Status "2" offers viewing the policy,
 * which posts the detail list on EventBus under "showPop", and an instalment bill, which opens
 * StagePayActivity with a doc number and tag 2.
 */
package com.dorlalin.app.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.bean.OrderDetail;
import com.dorlalin.app.bean.OrderInfo;
import com.dorlalin.app.ui.StagePayActivity;
import com.dorlalin.app.utils.CollectionUtil;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class AllOrderAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so removing a cancelled order also changes the list object
     * the caller passed in.
     */
    private List<OrderInfo> list;
    private LinearLayout ll_back;
    /**
     * Latest confirmation dialog; the button and network callbacks dismiss whatever dialog this
     * field refers to when they run.
     */
    private AlertDialog dialog;
    /**
     * "#.00" forces two decimals but no leading digit, e.g. 1234.5 becomes "1234.50" and 0.5
     * becomes ".50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.00");

    public AllOrderAdapter(Context context, List<OrderInfo> list, LinearLayout ll_back) {
        mContext = context;
        this.list = list;
        this.ll_back = ll_back;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * 确定框
     */
    private void createDialog(final String order_num, final int position) {
        // The dialog reuses exit_layout; it cannot be closed by touching outside, so the user
        // picks cancel or confirm.
        View dialoginflate = LayoutInflater.from(mContext).inflate(
                R.layout.exit_layout, null);
        TextView tv_cancle = dialoginflate
                .findViewById(R.id.tv_cancle);
        TextView tv_sure = dialoginflate
                .findViewById(R.id.tv_sure);
        TextView tv_msg = dialoginflate.findViewById(R.id.tv_msg);
        dialog = new AlertDialog.Builder(mContext)
                .create();
        dialog.setView(dialoginflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        tv_sure.setText("确定");
        tv_msg.setText("是否确定取消该订单？");
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is empty; the order number travels in the URL, appended to DELETE_ORDER.
                Map<String, String> map = new HashMap<>();
                XHttpUtils.xGetComCallback(map, ApiConst.DELETE_ORDER + order_num, new CommonSuccess() {
                    @Override
                    public void onSuccess(String result) {
                        // Closed before parsing, so the dialog goes away whatever the server
                        // answered.
                        dialog.dismiss();
                        Gson gson = new Gson();
                        Response response = gson.fromJson(result, new TypeToken<Response>() {
                        }.getType());
                        // Only code "S002" counts as success; any other code leaves the row in
                        // place with no message.
                        if (response != null && response.getMeta().getCode().equals("S002")) {
                            // Removes by the index the row had when it was bound; after
                            // notifyDataSetChanged every later row moves up by one.
                            list.remove(position);
                            notifyDataSetChanged();
                            Toast.makeText(mContext, "亲，订单已取消！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Lets CommonSuccess run its own error handling before the dialog is
                        // closed and the failure toast shown.
                        super.onError(ex, isOnCallback);
                        dialog.dismiss();
                        Toast.makeText(mContext, "亲，订单取消失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after a cancel the ids of all later rows change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Hold hold;
        // View-holder pattern: a new row view is inflated and its children cached in Hold via the
        // tag; recycled views reuse that Hold.
        if (convertView == null) {
            hold = new Hold();
            convertView = mInflater.inflate(R.layout.item_order_layout, parent, false);
            hold.tv_orderId = convertView.findViewById(R.id.tv_order_id);
            hold.tv_carNumber = convertView.findViewById(R.id.tv_car_number);
            hold.ll_detail = convertView.findViewById(R.id.ll_detail);
            hold.tv_total = convertView.findViewById(R.id.tv_total);
            hold.tv_pay = convertView.findViewById(R.id.tv_pay);
            hold.tv_cancle = convertView.findViewById(R.id.tv_cancle);
            convertView.setTag(hold);
        } else {
            hold = (Hold) convertView.getTag();
        }
        final OrderInfo orderInfo = list.get(position);
        hold.tv_orderId.setText(orderInfo.getOrder_num());
        hold.tv_carNumber.setText(orderInfo.getCar_number());

        final List<OrderDetail> details = orderInfo.getDetail();
        // A recycled row still holds detail lines from its previous order, so they are cleared
        // before this order's lines are added.
        hold.ll_detail.removeAllViews();
        if (CollectionUtil.isNotEmpty(details)) {
            for (OrderDetail orderdetail : details) {
                View detail = mInflater.inflate(R.layout.item_order_detail_layout, null);
                TextView tv_business_policy = detail.findViewById(R.id.tv_business_policy);
                TextView tv_stages = detail.findViewById(R.id.tv_stages);
                TextView tv_money_stages = detail.findViewById(R.id.tv_money_stages);
                tv_business_policy.setText(orderdetail.getProduct_name());
                // Staging flag "1" shows the instalment marker and the first payment amount; any
                // other value hides the marker (INVISIBLE keeps its space) and shows the full
                // price.
                if ("1".equals(orderdetail.getStaging_flag())) {
                    tv_stages.setVisibility(View.VISIBLE);
                    tv_money_stages.setText("￥" + priceFormat.format(orderdetail.getFrist_pay()));
                } else {
                    tv_stages.setVisibility(View.INVISIBLE);
                    tv_money_stages.setText("￥" + priceFormat.format(orderdetail.getPrice()));
                }
                hold.ll_detail.addView(detail);
            }
        }
        hold.tv_total.setText("￥" + priceFormat.format(orderInfo.getOrder_price()));
        final String statue = orderInfo.getStatue();
        // Only statuses "1" and "2" show the main button; the branches below set its text, style
        // and listener, replacing those left by a recycled row.
        hold.tv_pay.setVisibility("1".equals(statue) || "2".equals(statue) ? View.VISIBLE : View.GONE);
        if ("1".equals(statue)) {
            hold.tv_cancle.setVisibility(View.GONE);
            hold.tv_pay.setText("取消订单");
            hold.tv_pay.setBackgroundResource(R.drawable.shape_a4_rcle);
            hold.tv_pay.setTextColor(mContext.getResources().getColor(R.color.textColora4));
            hold.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createDialog(orderInfo.getOrder_num(), position);
                }
            });
        } else if ("2".equals(statue)) {
            hold.tv_cancle.setVisibility(View.VISIBLE);
            hold.tv_cancle.setText("分期账单");
            hold.tv_cancle.setBackgroundResource(R.drawable.shape_blue_rcle);
            hold.tv_pay.setText("查看保单");
            hold.tv_pay.setBackgroundResource(R.drawable.shape_red_rcle);
            hold.tv_pay.setTextColor(mContext.getResources().getColor(R.color.textColorRed2));
            hold.tv_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends this order's full detail list to subscribers registered for the
                    // "showPop" tag.
                    EventBus.getDefault().post(details, "showPop");

                }
            });
            hold.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StagePayActivity.class);
                    List<OrderDetail> orderDetails = orderInfo.getDetail();
                    // Each flagged detail overwrites the same "doc_num" extra, so with several the
                    // last one wins and with none no doc_num is sent.
                    for (OrderDetail orderDetail : orderDetails) {
                        if ("1".equals(orderDetail.getStaging_flag())) {
                            intent.putExtra("doc_num", orderDetail.getDoc_num());
                        }
                    }
                    intent.putExtra("tag", 2);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // For other statuses both buttons end up hidden, since tv_pay was already set to GONE
            // above.
            hold.tv_cancle.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row view is first inflated.
     */
    public class Hold {
        TextView tv_orderId;
        TextView tv_carNumber;
        LinearLayout ll_detail;
        TextView tv_cancle;
        TextView tv_total;
        TextView tv_pay;
    }
}
