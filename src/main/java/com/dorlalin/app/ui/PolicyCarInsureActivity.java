/*
 * Collects the data for a car insurance application: plate prefix and number, city, expiry date
 * and phone number. It then posts them to the server. The date and the city with its plate prefix
 * come back from two other activities through onActivityResult. The prefix can also be picked from
 * a grid popup. Plate input is forced to upper case as the user types. Submission only happens
 * after isGetAllMsg passes, and the server's meta code then decides whether to move on, send the
 * user to log in, or show an error toast.
 */
package com.dorlalin.app.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.ShortNameAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车险投保
 * */
@ContentView(R.layout.activity_policy_car_insure)
public class PolicyCarInsureActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.et_car_number) EditText et_car_number;
    @ViewInject(R.id.et_phone_number) EditText et_phone_number;
    @ViewInject(R.id.tv_date) TextView tv_date;
    @ViewInject(R.id.tv_cityName) TextView tv_cityName;
    @ViewInject(R.id.tv_shortName) TextView tv_shortName;

    /**
     * Full plate check. "京A12345" passes: one CJK character, one letter, four letters, digits or
     * underscores, and one last letter, digit, underscore or CJK character. The second form is two
     * letters followed by seven digits.
     */
    String str_car="^[\\u4e00-\\u9fa5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{4}[a-zA-Z_0-9_\\u4e00-\\u9fa5]$|^[a-zA-Z]{2}\\d{7}$";
    /**
     * Eleven digits: a three-digit prefix from the listed groups, e.g. 138 or 147, then eight more
     * digits; a number starting 160 fails.
     */
    String str_phone="^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
    private String date;
    /**
     * The grid in inflatePop is filled in this order, so a clicked position indexes straight back
     * into this array.
     */
    String[] shortNames = {"京","沪","津","渝","皖","闽","甘","粤","桂","贵","琼","冀","豫","黑","鄂","湘","吉","苏","赣","辽","蒙","宁","青","鲁","晋","陕","川","藏", "新","云","浙"};
    private ShortNameAdapter shortNameAdapter;
    View inflate = null;
    /**
     * Shared with the popup's listeners, which dismiss whichever popup was built last.
     */
    PopupWindow pop = null;

    @Event(R.id.iv_back)
    private void back(View av){
        finish();
    }

    /**
     * 保险投保
     * */
    @Event(R.id.btn_insure)
    private void policyInsure(View view){
        // Nothing is sent unless validation passes; isGetAllMsg shows its own toast on failure.
        if(isGetAllMsg()){
            Map<String,String> map = new HashMap<String, String>();
            map.put("X-Token", Login.getToken());
            // The plate is sent as prefix plus typed text, e.g. "京" and "A12345" become "京A12345",
            // the same string the regex checked.
            map.put("car_number",tv_shortName.getText().toString()+et_car_number.getText().toString());
            map.put("handle_city", tv_cityName.getText().toString());
            map.put("expire_date", date);
            map.put("contact_name", et_phone_number.getText().toString());
            XHttpUtils.xPostComCallback(map, ApiConst.COMMIT_POLICY_INSURE, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    // A null parse result gets a toast here, and the checks below then skip the
                    // remaining branches for it.
                    Response response = new Gson().fromJson(result, Response.class);
                    String code = null;
                    if(response!=null)
                        code = response.getMeta().getCode();
                    else
                        Toast.makeText(PolicyCarInsureActivity.this,"网络异常！！！",Toast.LENGTH_SHORT).show();
                    // S002 moves on to FinishPolicyActivity and closes this form; E001 opens login
                    // and leaves the form in place.
                    if(code != null && code.equals("S002")) {
                        readyGo(FinishPolicyActivity.class);
                        finish();
                    }else if("E001".equals(code)){
                        readyGo(LoginActivity.class);
                    }else if(response != null){
                        Toast.makeText(PolicyCarInsureActivity.this,"网络异常！！！",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // Only an error whose message is exactly "Unauthorized" leads to login; any
                    // other error gets just the base class handling.
                    if(ex!=null&&"Unauthorized".equals(ex.getMessage())) {
                        Toast.makeText(PolicyCarInsureActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                        readyGo(LoginActivity.class);
                    }
                }
            });
        }
    }

    /**
    * 输入日历
    * */
    @Event(R.id.rl_input_calendar)
    private void inputCalendar(View view){
        Intent intent = new Intent(this,InputDateActivity.class);
        // Request code 101 is matched in onActivityResult together with result code 100.
        startActivityForResult(intent,101);
    }

    /**
     * 输入城市
     * */
    @Event(R.id.rl_input_city)
    private void inputCity(View view){
        Intent intent = new Intent(this,ChoiceCityActivity.class);
        startActivityForResult(intent,201);
    }

    /**
     * 选择车牌布局
     * */
    @Event(R.id.tv_shortName)
    private void inflatePop(View view){
        // Each tap inflates and shows a fresh popup instead of reusing the old one.
        inflate = LayoutInflater.from(this).inflate(R.layout.pop_short_name, null);
        pop = new PopupWindow(inflate, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Focusable with a background drawable, so the popup takes key input such as back and can
        // be dismissed from outside.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable());
        GridView gv_short_name = inflate.findViewById(R.id.gv_short_name);
        View view_above = inflate.findViewById(R.id.view_above);
        gv_short_name.setVisibility(View.VISIBLE);
        List<String> list = new ArrayList<String>();
        for(int i=0;i<shortNames.length;i++){
            list.add(shortNames[i]);
        }
        shortNameAdapter = new ShortNameAdapter(this,list,R.layout.item_short_name);
        gv_short_name.setAdapter(shortNameAdapter);
        gv_short_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only because the adapter list was copied from shortNames in the same
                // order.
                tv_shortName.setText(shortNames[position]);
                pop.dismiss();
            }
        });

        view_above.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        pop.showAtLocation(tv_shortName, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void initViewsAndEvents() {
        // Listens for typing only in the plate field; the phone field is left as typed.
        et_car_number.addTextChangedListener(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data!=null) {
            // Each result is accepted only when both codes match: 101 with 100 for the date, 201
            // with 200 for the city.
            if (requestCode == 101 && resultCode == 100) {
                date = data.getStringExtra("date");
                tv_date.setText("到险日期：" + date);
                tv_date.setTextColor(getResources().getColor(R.color.textColor333333));
            }
        }
        if(data!=null){
            if(requestCode == 201 && resultCode == 200){
                String cityName = data.getStringExtra("cityName");
                String shortName = data.getStringExtra("shortName");
                // Picking a city also overwrites any plate prefix chosen earlier from the grid.
                tv_shortName.setText(shortName);
                tv_cityName.setText(cityName);
                tv_cityName.setTextColor(getResources().getColor(R.color.textColor333333));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检验表单中数据的准确性
     */
    public boolean isGetAllMsg() {
        // Two stages: first any empty field gives "please complete", then the plate and phone
        // formats are checked against the regexes.
        String carNumber = tv_shortName.getText().toString()+et_car_number.getText().toString();
        if (TextUtils.isEmpty(tv_cityName.getText().toString()) || carNumber==null || TextUtils.isEmpty(tv_date.getText().toString())
                || TextUtils.isEmpty(et_phone_number.getText().toString())) {
            Toast.makeText(this,"请完善信息！！！",Toast.LENGTH_SHORT).show();
            return false;
        }else if(!carNumber.matches(str_car)|| !et_phone_number.getText().toString().matches(str_phone)){
            Toast.makeText(this,"请输入正确的手机号或车牌号",Toast.LENGTH_SHORT).show();
            return false;
        }else
            return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText would call onTextChanged again and loop forever, so the listener is detached
        // around the rewrite.
        et_car_number.removeTextChangedListener(this);
        et_car_number.setText(s.toString().toUpperCase());
        // Puts the cursor at the end, since setText would otherwise move it to the start.
        et_car_number.setSelection(s.toString().length());
        et_car_number.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
