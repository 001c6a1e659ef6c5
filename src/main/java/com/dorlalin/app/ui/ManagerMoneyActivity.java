/*
 * Screen showing the account, income and total amounts plus an income line chart over twelve
 * periods. initViewsAndEvents sets up a display-only chart, shows a loading dialog and requests
 * the financial detail. Success fills the text views and plots each period's income, padded with
 * zero points up to period 12. An error or an empty period list plots twelve zero points through
 * setMessage instead. xVals and yVals are shared buffers that both paths append to before wrapping
 * them in LineData.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.base.FinancialDetail;
import com.dorlalin.app.base.FinancialMenoy;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_manager_money)
public class ManagerMoneyActivity extends BaseActivity {
    @ViewInject(R.id.tv_total_money)
    TextView tv_total_money;
    @ViewInject(R.id.tv_account_money)
    TextView tv_account_money;
    @ViewInject(R.id.tv_income_money)
    TextView tv_income_money;
    @ViewInject(R.id.tv_total)
    TextView tv_total;
    @ViewInject(R.id.chart)
    LineChart lineChart;
    @ViewInject(R.id.tv_doc_num)
    TextView tv_doc_num;
    @ViewInject(R.id.rl_detail)
    RelativeLayout rl_detail;
    private Dialog dialog;

    /**
     * The two lists are parallel: the label at position k belongs to the entry whose x index is k.
     */
    ArrayList<String> xVals = new ArrayList<String>(); //x轴旁边显示的
    ArrayList<Entry> yVals = new ArrayList<Entry>(); //圆点显示位置和值

    @Event(value = R.id.back, type = View.OnClickListener.class)
    private void back(View v) {
        this.finish();
    }
    @Event(value = R.id.tv_history_detial, type = View.OnClickListener.class)
    private void toHistoryDetail(View v) {
        this.readyGo(HistoryDetialActivity.class);
    }
    @Event(value = R.id.tv_manger_explian, type = View.OnClickListener.class)
    private void gotoExplain(View v) {
        this.readyGo(EarningsExplainActivity.class);
    }
    @Override
    protected void initViewsAndEvents() {
        // With touch, drag and scale all turned off, the chart only displays data.
        lineChart.setTouchEnabled(false);//设置是否可以触摸
        lineChart.setDragEnabled(false);//是否可以拖拽
        lineChart.setScaleEnabled(false);//是否可以缩放
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("暂无相关收益");
        lineChart.getAxisRight().setEnabled(false);//不使用右边的y轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//使x轴在底部
        // The dialog is dismissed at the start of onSuccess and at the end of onError.
        dialog = DialogUtil.createLoadingDialog(this);
        dialog.show();
        XHttpUtils.xGetComCallback(new HashMap<String,String>(),
                ApiConst.FINANCIAL_DETAIL, new CommonSuccess(){
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                Response<FinancialDetail> response = new Gson().fromJson(result,
                        new TypeToken<Response<FinancialDetail>>() {}.getType());
                // For any other code the text views keep their layout values and the chart gets no
                // data, so it shows its no-data text.
                if(response!=null&&response.getMeta().getCode().equals("S002")){
                    FinancialDetail data = response.getData();
                    tv_account_money.setText(data.getAccount_money());
                    tv_income_money.setText(data.getIncome_money());
                    tv_total_money.setText(data.getTotal_money());
                    tv_total.setText("累计金额:"+data.getTotal_money());
                    List<FinancialMenoy> period_income_inf = data.getPeriod_income_inf();
                    if(period_income_inf.size()>0){
                        // rl_detail becomes clickable only when periods exist, and the order label
                        // uses the first period's doc_num.
                        rl_detail.setClickable(true);
                        tv_doc_num.setText("订单"+period_income_inf.get(0).getDoc_num());
                        // Example: with 3 periods, labels "1期" to "3期" carry the incomes at x
                        // indices 0 to 2.
                        for (int i = 0; i < period_income_inf.size(); i++) {
                            xVals.add(i+1+"期");
                            yVals.add(new Entry((float) period_income_inf.get(i).getIncome(),i));
                        }
                        // Continuing that example, i runs from 4 to 12 and adds "4期" to "12期" with
                        // value 0 at x 3 to 11, giving 12 points; with 12 or more periods this
                        // loop adds nothing.
                        for (int i = period_income_inf.size()+1; i <= 12; i++) {
                            xVals.add(i+"期");
                            yVals.add(new Entry(0,i-1));
                        }
                        LineDataSet lineDataSet = new LineDataSet(yVals,"车保通收益");
                        lineDataSet.setLineWidth(1.75f); // 线宽
                        lineDataSet.setCircleSize(3f);// 显示的圆形大小
                        lineDataSet.setColor(Color.RED);// 显示颜色
                        lineDataSet.setCircleColor(Color.RED);// 圆形的颜色
                        lineDataSet.setHighLightColor(Color.RED); // 高亮的线的颜色
                        LineData lineData = new LineData(xVals,lineDataSet);
                        lineChart.setData(lineData);
                    }else{
                        setMessage();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                setMessage();
                // Only an exception whose message equals "Unauthorized" opens LoginActivity and
                // finishes this screen; by then setMessage has already drawn the zero chart.
                if(null!=ex&&"Unauthorized".equals(ex.getMessage())){
                    Toast.makeText(ManagerMoneyActivity.this,"您的登录已过期，为了您的账户安全，请重新登录!!!",Toast.LENGTH_SHORT).show();
                    readyGo(LoginActivity.class);
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds twelve zero-valued points labelled 1 to 12 at x indices 0 to 11, styled like the
     * success chart, onto whatever the buffers already hold.
     */
    private void setMessage() {
        for (int i = 0; i < 12; i++) {
            xVals.add(i+1+"期");
            yVals.add(new Entry(0,i));
        }
        LineDataSet lineDataSet = new LineDataSet(yVals,"车保通收益");
        lineDataSet.setLineWidth(1.75f); // 线宽
        lineDataSet.setCircleSize(3f);// 显示的圆形大小
        lineDataSet.setColor(Color.RED);// 显示颜色
        lineDataSet.setCircleColor(Color.RED);// 圆形的颜色
        lineDataSet.setHighLightColor(Color.RED); // 高亮的线的颜色
        LineData lineData = new LineData(xVals,lineDataSet);
        lineChart.setData(lineData);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
