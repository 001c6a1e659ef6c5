/*
 * Shows the user's orders as three swipeable pages, one per tab, and keeps the TabLayout and
 * ViewPager in step in both directions. The starting page comes from the launching intent. Each
 * time a page is selected, its fragment is asked to reload if it implements RefleshListDate. The
 * activity also listens for "showPop" events carrying OrderDetail lists. For each one it shows a
 * full-screen popup that opens ProtectedDetialActivity for one of the first two entries. That
 * popup is kept in a field so the back key can close it before leaving the screen.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlalin.app.R;
import com.dorlalin.app.adpter.TabViewPagerAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.OrderDetail;
import com.dorlalin.app.ui.fragment.AllOrderFragment;
import com.dorlalin.app.ui.fragment.OrderFinishFragment;
import com.dorlalin.app.ui.fragment.OrderNotFinishFragment;
import com.dorlalin.app.ui.fragment.RefleshListDate;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单管理
 * */
@ContentView(R.layout.activity_order_manager)
public class OrderManagerActivity extends BaseActivity implements TabLayout.OnTabSelectedListener{
	
    @ViewInject(R.id.tabLayout)
	TabLayout tab;
    @ViewInject(R.id.vp_order)
    ViewPager vp_order;
    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;

	/**
	 * Page order here is the index contract: position 0, 1 and 2 must line up with the three tabs
	 * added in initTab, because each listener below passes indexes straight across.
	 */
	private List<Fragment> fragments;
	private PopupWindow popupWindow;
	/**
	 * Page index taken from the "order" extra; it is -1 when the extra is missing, and stays 0
	 * when there is no intent at all.
	 */
	private int intentOrder;

	@Event(R.id.iv_back)
	private void back(View v){
		finish();
	}

	@Override
	protected void initViewsAndEvents() {
        Intent intent = getIntent();
        if (intent != null) {
            intentOrder = intent.getIntExtra("order", -1);
        }
		// The fragment list must exist before the adapter is built from it, and the tabs must
		// exist before the page listener or setCurrentItem can select one.
		createFragments();
		initTab();
		TabViewPagerAdapter tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments);
		vp_order.setAdapter(tabViewPagerAdapter);
		// TabLayoutOnPageChangeListener moves the tab highlight when the user swipes; the override
		// adds a reload of the newly shown page on top of that sync.
		vp_order.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab){
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Only fragments that implement RefleshListDate are refreshed, and they get this
				// activity as the context for their request.
				Fragment currentF = fragments.get(position);
				if(currentF instanceof RefleshListDate){
					RefleshListDate ref = (RefleshListDate) currentF;
					ref.sendRequest(OrderManagerActivity.this);
				}
			}
		});
		// Jumps to the page requested by the caller; ViewPager clamps an out-of-range index such
		// as the -1 default into the valid range.
		vp_order.setCurrentItem(intentOrder);
		// Registered after the initial page is set, so that first selection does not come back
		// through onTabSelected.
		tab.setOnTabSelectedListener(this);
	}

	/**
	 * Tab order must match createFragments: all orders, then pending payment, then paid.
	 */
	private void initTab() {
		tab.addTab(tab.newTab().setText("全部"));
		tab.addTab(tab.newTab().setText("待付款"));
		tab.addTab(tab.newTab().setText("已付款"));

	}

	private void createFragments() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new AllOrderFragment());
		fragments.add(new OrderNotFinishFragment());
		fragments.add(new OrderFinishFragment());
	}

	/**
	 * Opts this activity into event-bus binding, which the "showPop" subscriber below needs in
	 * order to receive posts.
	 */
	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	/**
	 * Receives lists posted with the tag "showPop" and hands them straight to showPop.
	 */
	@Subscriber(tag="showPop")
	public void showPopwindow(List<OrderDetail> details) {
		showPop(details);
	}



	/**
	 * Builds a new full-screen popup on every call and stores it in popupWindow, replacing any
	 * earlier one. Both insurance labels read details at click time: index 1 for the compulsory
	 * cover and index 0 for the commercial cover.
	 */
	private void showPop(final List<OrderDetail> details) {
		int size = details.size();
		View inflate = LayoutInflater.from(this).inflate(R.layout.pop_find_bill, null);
		popupWindow = new PopupWindow(inflate, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		FrameLayout fl_dismiss = inflate.findViewById(R.id.fl_dismiss);
		ImageView iv_dismiss = inflate.findViewById(R.id.iv_dismiss);
		TextView tv_strong_insurance = inflate.findViewById(R.id.tv_strong_insurance);
		TextView tv_business_insurance = inflate.findViewById(R.id.tv_business_insurance);
		// With one entry or none, the label that would read details.get(1) is hidden; with two or
		// more, the other label is made visible.
		if(size <= 1){
			tv_strong_insurance.setVisibility(View.INVISIBLE);
		}else{
			tv_business_insurance.setVisibility(View.VISIBLE);
		}
		// Anchored to ll_back only to get a window token; MATCH_PARENT size means the popup covers
		// the screen.
		popupWindow.showAtLocation(ll_back, Gravity.BOTTOM, 0, 0);
		fl_dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		iv_dismiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Passes the entry's doc_num and an insurance title; ProtectedDetialActivity reads these
		// as its "doc_num" and "insurance" extras.
		tv_strong_insurance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ProtectedDetialActivity.class);
				intent.putExtra("doc_num", details.get(1).getDoc_num());
				intent.putExtra("insurance", "机动车辆交强保险");
				mContext.startActivity(intent);
			}
		});
		tv_business_insurance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ProtectedDetialActivity.class);
				intent.putExtra("doc_num", details.get(0).getDoc_num());
				intent.putExtra("insurance", "机动车辆商业保险");
				mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Back while the popup is showing closes it and consumes the key, so the activity stays open;
	 * clearing the field makes the next back press fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if(popupWindow != null){
			if(keyCode == KeyEvent.KEYCODE_BACK &&
					popupWindow.isShowing()){
				popupWindow.dismiss();
				popupWindow = null;
				processed = true;
			}else{
				processed = super.onKeyDown(keyCode, event);
			}
		}else{
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	/**
	 * Completes the two-way sync: tapping a tab moves the pager to the same index, which in turn
	 * triggers the page reload above.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		vp_order.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {

	}
}
