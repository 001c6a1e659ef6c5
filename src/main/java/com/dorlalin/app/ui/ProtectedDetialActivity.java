/*
 * Shows one insurance policy's details, chosen by the "doc_num" extra and titled with the
 * "insurance" extra. It fetches the policy with a GET request that appends doc_num to the
 * endpoint. Only a response with code S002 fills the screen. Then initView copies the fields into
 * the text views, maps the corrective_type code to a status label, and gives the risk detail list
 * to the list view's adapter.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.ProtectedDetialAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.CarInsureVO;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.XHttpUtils;
import com.dorlalin.app.widgets.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 保单详情
 * */
@ContentView(R.layout.activity_protected_detail_order)
public class ProtectedDetialActivity extends BaseActivity{

	@ViewInject(R.id.tv_insure_number)TextView tv_insure_number;
	@ViewInject(R.id.tv_effective_date)TextView tv_effective_date;
	@ViewInject(R.id.tv_expiry_date)TextView tv_expiry_date;
	@ViewInject(R.id.tv_insured_person)TextView tv_insured_person;
	@ViewInject(R.id.tv_policy_status)TextView tv_policy_status;
	@ViewInject(R.id.tv_policy_holder)TextView tv_policy_holder;
	@ViewInject(R.id.tv_licence_plate_number)TextView tv_licence_plate_number;
	@ViewInject(R.id.tv_vehicle_type)TextView tv_vehicle_type;
	@ViewInject(R.id.tv_vehicle_use_nature)TextView tv_vehicle_use_nature;
	@ViewInject(R.id.tv_label_models)TextView tv_label_models;
	@ViewInject(R.id.tv_engine_number)TextView tv_engine_number;
	@ViewInject(R.id.tv_insurance_summation)TextView tv_insurance_summation;
	@ViewInject(R.id.lv_risk_information)MyListView listView;
	@ViewInject(R.id.tv_name_buss_insure)TextView tv_name_buss_insure;
	private ProtectedDetialAdapter adapter;
	/**
	 * Starts empty and is replaced by the server's detail list once the policy loads.
	 */
	private List<CarInsureVO.CarInsureDetailVO> carInsureDetailVO;

	private DialogUtil instance = DialogUtil.getInstance();

	@Event(R.id.iv_back)
	private void back(View v){
		finish();
	}

	@Event(R.id.rl_call)
	private void call95511(View v){
		instance.newDialog(this, "95511");
	}

	@Override
	protected void initViewsAndEvents() {
		carInsureDetailVO = new ArrayList<CarInsureVO.CarInsureDetailVO>();
		Intent intent = getIntent();
		if(intent!=null){
			// doc_num is not checked; a missing extra is still joined into the URL as text.
			String doc_num = intent.getStringExtra("doc_num");
			final String insurance = intent.getStringExtra("insurance");
			tv_name_buss_insure.setText(insurance);
			// Nothing is shown while the request runs, and nothing is shown on a non-S002 code or
			// a null parse result, so the views keep their layout defaults.
			XHttpUtils.xGetComCallback(new HashMap<String, String>(), ApiConst.GET_PROTECTED_FROM_ORDER+doc_num, new CommonSuccess(){
				@Override
				public void onSuccess(String result) {
					Log.e("----",result);
					CarInsureVO response = new Gson().fromJson(result, CarInsureVO.class);
					if(response!=null&&response.getMeta().getCode().equals("S002")){
						CarInsureVO.Data carInsureVO = response.getData();
						initView(carInsureVO);
					}
				}
			});
		}
	}

	private void initView(CarInsureVO.Data carInsureVO){
		tv_insure_number.setText("保单号："+carInsureVO.getPolicy_number().toString());
		// Only the part before the first space is shown, so a value like "<day> <time>" shows just
		// the day; a value without a space is shown whole.
		String[] effective_date = carInsureVO.getEffective_date().split(" ");
		String[] expiry_date = carInsureVO.getExpiry_date().split(" ");
		tv_effective_date.setText(effective_date[0]);
		tv_expiry_date.setText(expiry_date[0]);
		tv_insured_person.setText(carInsureVO.getInsured_person().toString());
		String corrective_type = carInsureVO.getCorrective_type();
		
		// An empty value or "0" shows the normal status, and "1" to "6" each map to one label. Any
		// other code leaves the status view unchanged.
		if(TextUtils.isEmpty(corrective_type)||corrective_type.equals("0")){
			tv_policy_status.setText("正常");
		}else{
			if(corrective_type.equals("1")){
				tv_policy_status.setText("常规批改");
			}else if(corrective_type.equals("2")){
				tv_policy_status.setText("异地批改");
			}else if(corrective_type.equals("3")){
				tv_policy_status.setText("追朔退保");
			}else if(corrective_type.equals("4")){
				tv_policy_status.setText("退费恢复");
			}else if(corrective_type.equals("5")){
				tv_policy_status.setText("退保");
			}else if(corrective_type.equals("6")){
				tv_policy_status.setText("注销");
			}
		}
		tv_policy_holder.setText(carInsureVO.getApplican_name().toString());
		tv_licence_plate_number.setText(carInsureVO.getVehicle_licenceplate_no());
		tv_label_models.setText(carInsureVO.getVehicle_brand().toString());
		tv_engine_number.setText(carInsureVO.getVehicle_engine_no());
		tv_insurance_summation.setText("合计："+carInsureVO.getPremiums().toString());
		
		// The adapter is rebuilt around the server's list on every load rather than updating the
		// old one.
		carInsureDetailVO = carInsureVO.getDetails();
		adapter = new ProtectedDetialAdapter(this,carInsureDetailVO,R.layout.item_risk_information);
		listView.setAdapter(adapter);
		
	}
	
	private String splitData(String str){
		 String[] split = str.split(" ");
		 return split[0];
		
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
