/*
 * Shows one period of an order bill, chosen by intent extras. On opening, it shows the loading
 * dialog and reads the order number, two period numbers, the bill date and pay_state, a marker for
 * which page opened it. For "finish", it requests ORDER_BILL/doc_num/period_num and shows the
 * period amount as both the amount due and the amount paid. For "history_query", it requests the
 * history_periods period and sets the paid amount, label and stamp from period_status. Each
 * request's callbacks dismiss the dialog on success and on error. billDetail holds the data from
 * the last successful response.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.BillDetail;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bill_detail)
public class BillDetailActivity extends BaseActivity {

    @ViewInject(R.id.iv_have_pay)
    ImageView iv_have_pay;
    @ViewInject(R.id.tv_bill_date)
    TextView tv_bill_date;
    @ViewInject(R.id.tv_period_amount)
    TextView tv_period_amount;
    @ViewInject(R.id.tv_have_pay_amount)
    TextView tv_have_pay_amount;
    @ViewInject(R.id.tv_have_pay)
    TextView tv_have_pay;
    @ViewInject(R.id.current_bill)
    TextView current_bill;

    private Dialog dialog;
    private BillDetail billDetail;

    @Override
    protected void initViewsAndEvents() {
        dialog = DialogUtil.createLoadingDialog(this);
        dialog.show();
        Intent intent = getIntent();
        // A missing extra falls back to -1, which would then appear in the URL as "/-1" and in the
        // header as "(-1/12)".
        final int period_num = intent.getIntExtra("period_num", -1);
        String doc_num = intent.getStringExtra("doc_num");
        int history_periods = intent.getIntExtra("history_periods", -1);
        // Callers must pass pay_state, because both checks below call equals on it.
        String pay_state = intent.getStringExtra("pay_state"); //判断从哪个页面跳转过来的
        final String bill_date = intent.getStringExtra("bill_date");

        // The same empty parameter map serves either request; everything the request needs is
        // carried in the path.
        Map<String, String> map = new HashMap<>();

        // pay_state matches at most one of the two branches. Any other value sends no request, and
        // nothing here dismisses the dialog shown above.
        if (pay_state.equals("finish")) {
            // The denominator is fixed at 12, so period 3 shows "(3/12)".
            current_bill.setText("(" + period_num + "/12)");
            // For doc_num "A1" and period_num 3, the request path is ORDER_BILL + "A1/3".
            XHttpUtils.xGetComCallback(map, ApiConst.ORDER_BILL + doc_num + "/" + period_num, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    Gson gson=new Gson();
                    Response<BillDetail> response = gson.fromJson(result,new TypeToken<Response<BillDetail>>(){}.getType());

                    // Putting the constant first means a null code simply skips the update instead
                    // of calling equals on null.
                    if ("S002".equals(response.getMeta().getCode())) {
                        billDetail = response.getData();
                        tv_bill_date.setText(bill_date);
                        double period_amount = billDetail.getPeriod_amount();
                        tv_period_amount.setText("￥" + period_amount);
                        // In this branch the paid amount is always shown equal to the period
                        // amount, for example "￥100.0" for both.
                        tv_have_pay_amount.setText("￥" + period_amount);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dialog.dismiss();
                }
            });
        }

        if (pay_state.equals("history_query")) {
            // The header uses history_periods here, not period_num.
            current_bill.setText("(" + history_periods + "/12)");
            XHttpUtils.xGetComCallback(map, ApiConst.ORDER_BILL + doc_num + "/" + history_periods, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    dialog.dismiss();
                    Gson gson=new Gson();
                    Response<BillDetail> response = gson.fromJson(result,new TypeToken<Response<BillDetail>>(){}.getType());

                    if ("S002".equals(response.getMeta().getCode())) {
                        billDetail = response.getData();
                        tv_bill_date.setText(bill_date);
                        double period_amount = billDetail.getPeriod_amount();
                        tv_period_amount.setText("￥" + period_amount);
                        // period_status is a string parsed as an integer. 2 hides the stamp and
                        // shows "￥ 0" as paid, and 1 shows the full amount with the stamp. Any
                        // other number leaves these views as the layout set them.
                        if (Integer.parseInt(billDetail.getPeriod_status()) == 2) {
                            iv_have_pay.setVisibility(View.INVISIBLE);
                            tv_have_pay.setText("未还清");
                            tv_have_pay_amount.setText("￥ 0");
                        } else if (Integer.parseInt(billDetail.getPeriod_status()) == 1) {
                            tv_have_pay_amount.setText("￥" + period_amount);
                            tv_have_pay.setText("已还清");
                            iv_have_pay.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // The dialog is dismissed on failure too, leaving the labels as they were.
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Event({R.id.iv_back})
    private void back(View view) {
        finish();
    }

}
