/*
 * Shows a menu of order-related rows and opens a different screen for each, but only for a
 * logged-in user; otherwise every handler opens LoginActivity instead. xUtils annotations inflate
 * the layout and bind each private handler to its row by view id, so the handlers are never called
 * directly in this class. Three rows open the same OrderManagerActivity and differ only in the
 * integer "order" extra they pass. The visibility hooks do nothing and no loading view is
 * provided.
 */
package com.dorlalin.app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseFragment;
import com.dorlalin.app.bean.BillBean;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.ui.LoginActivity;
import com.dorlalin.app.ui.MyPolicyActivity;
import com.dorlalin.app.ui.OrderManagerActivity;
import com.dorlalin.app.ui.ProtectedOrderActivity;
import com.dorlalin.app.ui.StagePayActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment{
    @ViewInject(R.id.rl_all_order)
    RelativeLayout rl_all_order;
    @ViewInject(R.id.rl_order_no_finish)
    RelativeLayout rl_order_no_finish;
    @ViewInject(R.id.rl_order_finish)
    RelativeLayout rl_order_finish;
    private BillBean billBean;

    @Override
    protected void initViewsAndEvents() {

    }

    /**
     * Bound by xUtils to the rl_stage_pay row; a logged-in user gets ProtectedOrderActivity.
     */
    @Event(R.id.rl_stage_pay)
    private void toMyProtectedOrder(View view) {
        if (Login.isLogin()) {
            readyGo(ProtectedOrderActivity.class);
        } else {
            readyGo(LoginActivity.class);
        }
    }

    @Event(R.id.rl_order_two)
    private void toStagePay(View view){
        if (Login.isLogin()) {
            Intent intent = new Intent(getActivity(), StagePayActivity.class);
            // StagePayActivity receives a "tag" extra of 1; how it is used is decided in that
            // activity.
            intent.putExtra("tag", 1);
            startActivity(intent);
        } else {
            readyGo(LoginActivity.class);
        }
    }

    @Event(R.id.rl_order_three)
    private void toMyPolicyInsure(View view){
        if (Login.isLogin()) {
            readyGo(MyPolicyActivity.class);
        } else {
            readyGo(LoginActivity.class);
        }
    }
    @Event(R.id.rl_all_order)
    private void toAllOrder(View view){
        if (Login.isLogin()){
            Intent allOrder = new Intent(getActivity(),OrderManagerActivity.class);
            // The "order" extra is the only difference between the three OrderManagerActivity
            // rows: 0 here, 1 for rl_order_no_finish and 2 for rl_order_finish.
            allOrder.putExtra("order",0);
            startActivity(allOrder);
        }else{
            readyGo(LoginActivity.class);
        }
    }

    @Event(R.id.rl_order_no_finish)
    private void toOrderNoFinish(View view){
        if (Login.isLogin()){
            Intent noFinishIntent  = new Intent(getActivity(),OrderManagerActivity.class);
            noFinishIntent.putExtra("order",1);
            startActivity(noFinishIntent);
        }else {
            readyGo(LoginActivity.class);
        }
    }

    @Event(R.id.rl_order_finish)
    private void toOrderFinish(View view){
        if (Login.isLogin()){
            Intent  orderFinish = new Intent(getActivity(),OrderManagerActivity.class);
            orderFinish.putExtra("order",2);
            startActivity(orderFinish);
        }else{
            readyGo(LoginActivity.class);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returning false tells BaseFragment not to bind this fragment to the event bus.
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
