/*
 * Shows the current instalment bill for a policy and lets the user open paid or past bills. The
 * Intent's tag picks which endpoint to call, and the reply is kept in billBean, which the history
 * popup and the paid-icon click later read. With no bill in the reply, the page content is swapped
 * for an empty-state view. doc_num starts as the Intent extra and is replaced by the bill's own
 * number once a bill arrives. The history popup is closed in onPause.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.BillBean;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 期缴管理
 */
@ContentView(R.layout.activity_stage_pay)
public class StagePayActivity extends BaseActivity {


    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.tv_bill_date)
    TextView bill_date;
    @ViewInject(R.id.current_bill)
    TextView current_bill;
    @ViewInject(R.id.tv_repay_amount)
    TextView repay_amount;
    @ViewInject(R.id.tv_period_current)
    TextView period_current;
    @ViewInject(R.id.tv_period)
    TextView period;

    @ViewInject(R.id.tv_have_pay)
    TextView tv_have_pay;
    @ViewInject(R.id.tv_period_amount)
    TextView tv_period_amount;
    @ViewInject(R.id.iv_gou)
    ImageView iv_gou;
    @ViewInject(R.id.tv_have_pay_amount)
    TextView tv_have_pay_amount;
    /**
     * Bound to the same view id as the period field, so both refer to one TextView; this is the
     * one that gets written.
     */
    @ViewInject(R.id.tv_period)
    TextView tv_period;

    /**
     * Stays null until a successful reply carries a bill; the history popup handler returns early
     * while it is null.
     */
    private BillBean billBean = null;
    private Dialog dialog;
    private String doc_num;
    /**
     * One id per cell of the twelve-period grid in the history popup; index i maps to period i+1.
     */
    int tvIds[] = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9,
            R.id.tv_10, R.id.tv_11, R.id.tv_12};

    /**
     * Chosen in initViewsAndEvents from the tag extra before the request is sent.
     */
    String url = null;

    private PopupWindow popupWindow = null;

    //    返回页
    @Event(R.id.iv_back)
    private void back(View v) {
        finish();
    }

    //跳转账单详情    付款后
    @Event(R.id.iv_gou)
    private void payfinish(View v) {
        // Opens the bill detail for the current period in its finished state; this icon is made
        // visible only when the bill is marked paid.
        Intent intent = new Intent(StagePayActivity.this, BillDetailActivity.class);
        intent.putExtra("doc_num", doc_num);
        intent.putExtra("period_num", billBean.getPeriod());
        intent.putExtra("bill_date", billBean.getBill_date());
        intent.putExtra("pay_state", "finish");
        startActivity(intent);
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        Intent intent = getIntent();

        if (intent != null) {
            doc_num = intent.getStringExtra("doc_num");
            int tag = intent.getIntExtra("tag", -1);

            // Tag 1 calls the base endpoint; tag 2 appends doc_num as a path segment, so doc_num
            // A1 gives ORDER_BILL_LAST + "/A1".
            if (tag == 1) {
                url = ApiConst.ORDER_BILL_LAST;
            } else if (tag == 2) {
                url = ApiConst.ORDER_BILL_LAST + "/" + doc_num;
            }
        }
        dialog = DialogUtil.createLoadingDialog(StagePayActivity.this);
        dialog.show();

        Map<String, String> map = new HashMap<>();
        XHttpUtils.xGetComCallback(map, url, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                // The try block covers parsing and every getter, so a bad reply is logged and the
                // dialog below is still dismissed.
                try {
                    Response<BillBean> response = new Gson().fromJson(result, new TypeToken<Response<BillBean>>() {
                    }.getType());
                    if ("S002".equals(response.getMeta().getCode())) { //服务器中code=S002，代表服务器成功
                        billBean = response.getData();
                        // An S002 reply with no data means there is no bill, and the bill views
                        // are replaced.
                        if (billBean == null) { //无账单
                            createNoStage();
                        } else {
                            // Taken from the bill itself so later detail requests use the bill's
                            // own number rather than the Intent extra.
                            doc_num = billBean.getDoc_num();
                            // The period is shown out of a fixed 12; period 3 renders as "(3/12)".
                            current_bill.setText("(" + billBean.getPeriod() + "/12)");
                            // The paid flag drives both the status text and whether the tick icon
                            // that opens the finished bill can be seen.
                            if (billBean.getC_paid()) {
                                tv_have_pay.setText("已还清");
                                iv_gou.setVisibility(View.VISIBLE);
                            } else {
                                tv_have_pay.setText("未还请");
                                iv_gou.setVisibility(View.INVISIBLE);
                            }
                            tv_period.setText(billBean.getPeriod() + "/12期");
                            tv_period_amount.setText("￥" + billBean.getC_repay_amount());
                            tv_have_pay_amount.setText("￥" + billBean.getC_paid_amount());
                            period_current.setText("￥" + billBean.getStages_amount());
                            repay_amount.setText("￥" + billBean.getRepay_amount());
                            bill_date.setText(billBean.getBill_date());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only an Unauthorized error sends the user to log in; every error path still
                // closes the dialog.
                if (ex != null && "Unauthorized".equals(ex.getMessage())) { //登录失效处理方案
                    Toast.makeText(StagePayActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    readyGo(LoginActivity.class);
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 无账单布局
     */
    private void createNoStage() {

        // Uses the same empty-state layout as the policy list, with its text changed to say there
        // is no bill.
        View inflate = LayoutInflater.from(StagePayActivity.this).inflate(R.layout.item_no_order, null);
        TextView tv_buy_insure = inflate.findViewById(R.id.tv_buy_insure);
        TextView tv_order = inflate.findViewById(R.id.tv_order);
        tv_order.setText("暂无相关账单");
        tv_buy_insure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   //去购买保险
                readyGo(BuyPolicyActivity.class);
                finish();
            }
        });
        // Removes the bill views from ll_root so only the empty-state view remains.
        ll_root.removeAllViews();
        ll_root.addView(inflate);
    }

    /**
     * 历史账单
     */
    @Event(R.id.tv_bill_history)
    private void historybillPop(View v) {
        if (billBean == null) { //账单未取到（未返回或请求失败）
            return;
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_history_bill, null);
        // Full width and wrap-content height, and focusable so it takes key and touch focus while
        // open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // With a background set on a focusable popup, touching outside it closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        View iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Must run before showing, so the past-period cells are already marked and clickable.
        changeColor(contentView);
        // Anchored at the bottom of the window that holds the clicked view.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open history popup so it is not left on screen when the activity goes into the
        // background.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 标记已有的历史账单期数并设置点击跳转
     */
    private void changeColor(View contentView) {
        Log.e("History_periods", billBean.getHistory_periods() + "");
        // history_periods is the count of past periods; cells 0 to count-1 are marked, so a count
        // of 4 marks periods 1 to 4.
        if (billBean.getHistory_periods() != 0) {
            for (int i = 0; i < billBean.getHistory_periods(); i++) {
                TextView textView = contentView.findViewById(tvIds[i]);
                textView.setBackgroundResource(R.drawable.shape_red_rcle_2);
                textView.setTextColor(getResources().getColor(R.color.textColorRed2));

                // Copied into a final local so the click listener captures this loop's index and
                // not the last one.
                final int j = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StagePayActivity.this, BillDetailActivity.class);
                        // Sends the 1-based period; the first cell (i=0) asks for period 1.
                        intent.putExtra("history_periods", j + 1);
                        intent.putExtra("doc_num", doc_num);
                        intent.putExtra("bill_date", billBean.getBill_date());
                        intent.putExtra("pay_state", "history_query");
                        startActivity(intent);
                    }
                });
            }
        }
    }
}
