/*
 * Collects a car insurance purchase form, checks it, and posts it to the server. The form holds a
 * name, an ID number, a phone, a plate made of a province prefix picked from a popup grid plus
 * typed characters, and an invitation code. initViewsAndEvents can prefill the plate and phone
 * from intent extras, and the plate field is turned to upper case as the user types. buyPolicy
 * runs isCouldBuy and then RSA-encrypts the ID and phone with signRsaPhone before the request. On
 * meta code S002 the returned data string opens ZhongAnH5Activity; otherwise the server message is
 * toasted.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.fraudmetrix.sdk.FMAgent;

import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.adpter.ShortNameAdapter;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.utils.Base64Utils;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.RSAUtils;
import com.dorlalin.app.utils.XHttpUtils;

import java.io.ObjectInputStream;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述: 购买保险
 */
@ContentView(R.layout.activity_buy_policy)
public class BuyPolicyActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.et_id)
    EditText et_id;
    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.tv_shortName)
    TextView tv_shortName;
    @ViewInject(R.id.et_car_number)
    EditText et_car_number;
    @ViewInject(R.id.et_yao)
    EditText et_yao;
    @ViewInject(R.id.me_message_notify)
    ToggleButton me_message_notify;

    /**
     * matches() must cover the whole input, so this accepts only 2 to 5 characters from the CJK
     * range; e.g. a three-character Chinese name passes and a Latin name fails.
     */
    String str_person="[\\u4E00-\\u9FA5]{2,5}";//中文名字
    /**
     * The first form is one Chinese character, one capital letter, four of A-Z, digit or
     * underscore, and a last character that may also be Chinese; e.g. "粤A12345" has seven
     * characters and passes. The second form is two capital letters followed by seven digits. The
     * tv_shortName prefix counts as the first character.
     */
    String str_car="^[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{4}[A-Z_0-9_\\u4e00-\\u9fa5]$|^[A-Z]{2}\\d{7}$";//车牌号
    /**
     * Eleven digits: a three-digit prefix from the listed groups followed by eight digits; e.g.
     * "13812345678" passes and "12012345678" fails.
     */
    String str_phone="^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
    /**
     * Eighteen characters: a six-digit area part not starting with 0, a four-digit year not
     * starting with 0, month and day parts, three digits and a final digit or X.
     */
    String str_id18="^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
    String str_id15="^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";

    private ShortNameAdapter shortNameAdapter;
    /**
     * The grid click handler indexes this array by position, so the adapter list must keep the
     * same order.
     */
    String[] shortNames={"京","沪","津","渝","皖","闽","甘","粤","桂","贵","琼","冀","豫","黑","鄂","湘","吉","苏","赣","辽","蒙","宁","青","鲁","晋","陕","川","藏","新","云","浙"};
    /**
     * inflate and pop hold the latest popup so the item and background listeners can dismiss it;
     * each tap on rl_shortName replaces both.
     */
    View inflate=null;
    PopupWindow pop=null;

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Event(R.id.back)
    private void back(View view){
        finish();
    }
    @Event(R.id.user_know)
    private void userKnow(View view){
        readyGo(UserKonwedActivity.class);
    }
    @Event(R.id.buy_policy)
    private void buyPolicy(View view){
        // isCouldBuy shows its own toast and returns false at the first failing rule, so nothing
        // is sent for an invalid form.
        String personName = et_name.getText().toString();
        String personNumber = et_id.getText().toString();
        String phoneNumber = et_phone.getText().toString();
        String carNumber =tv_shortName.getText()+et_car_number.getText().toString();
        String invitationCode = et_yao.getText().toString();
        boolean couldBuy =isCouldBuy(personName,personNumber,phoneNumber,carNumber);
        if (couldBuy){
            Map<String,String> map=new HashMap<>();
            map.put("insured_person", personName);
            // If signRsaPhone throws inside, it returns null, and that null is what goes into the
            // map.
            map.put("person_cardid", signRsaPhone(personNumber));
            map.put("person_phone", signRsaPhone(phoneNumber));
            map.put("number_plate", carNumber);
            map.put("invitation_code", invitationCode);
            // The string returned by FMAgent.onEvent is sent as black_box, together with the fixed
            // type "1".
            String blackBox = FMAgent.onEvent(this);
            //调用购买接口
            map.put("type","1");
            map.put("black_box",blackBox);
            XHttpUtils.xPostComCallback(map, ApiConst.BUY_CAR_INSURE, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    // The response must hold a meta object with code and message plus a data
                    // string; any parse error is only printed, so the user sees no message.
                    try{
                        JSONObject jsonObject=new JSONObject(result);
                        JSONObject meta=jsonObject.getJSONObject("meta");
                        String data=jsonObject.getString("data");
                        String code=meta.getString("code");
                        if(code!=null&&code.equals("S002")) {
                            Intent intent=new Intent(BuyPolicyActivity.this, ZhongAnH5Activity.class);
                            intent.putExtra("data",data);
                            startActivity(intent);
                        }else{
                            Toast.makeText(BuyPolicyActivity.this,meta.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (ex != null) {
                        // Only an error whose localized message is exactly "Unauthorized" opens
                        // LoginActivity; other errors get only the base onError handling.
                        if ("Unauthorized".equals(ex.getLocalizedMessage())) {
                            readyGo(LoginActivity.class);
                        }
                    }
                }
            });
        }
    }
    @Event(R.id.rl_shortName)
    private void inflatePop(View view){
       // A new popup and adapter are built on every tap, filled from shortNames.
       inflate=LayoutInflater.from(this).inflate(R.layout.pop_short_name, null);
        pop=new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable());
        GridView gv_short_name = inflate.findViewById(R.id.gv_short_name);
        View view_above = inflate.findViewById(R.id.view_above);
        gv_short_name.setVisibility(View.VISIBLE);
        List<String> list=new ArrayList<String>();
        for (int i = 0; i < shortNames.length; i++) {
            list.add(shortNames[i]);
        }
        shortNameAdapter = new ShortNameAdapter(BuyPolicyActivity.this, list, R.layout.item_short_name);
        gv_short_name.setAdapter(shortNameAdapter);
        gv_short_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_shortName.setText( shortNames[position]);
                pop.dismiss();
            }
        });
        // view_above is the area outside the grid; tapping it closes the popup without changing
        // the prefix.
        view_above.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
       pop.showAtLocation(tv_shortName,Gravity.BOTTOM,0,0);
    }

    @Override
    protected void initViewsAndEvents() {
        // Registers this activity as the watcher whose onTextChanged upper-cases the plate text.
        et_car_number.addTextChangedListener(this);
        me_message_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the toggle off only disables the field; text already in it is still read
                // by buyPolicy and sent as invitation_code.
                if (isChecked){
                    et_yao.setEnabled(true);
                }else{
                    et_yao.setEnabled(false);
                }
            }
        });

        //处理返回车牌和手机
        Intent intent = getIntent();
        // The first character of the carNumber extra goes to the prefix and the rest to the field;
        // e.g. "粤A12345" gives "粤" and "A12345". The phone is set even when its extra is missing.
        if (intent!=null){
            String carNumber = intent.getStringExtra("carNumber");
            String phone = intent.getStringExtra("phone");
            if (!TextUtils.isEmpty(carNumber)){
                tv_shortName.setText(carNumber.subSequence(0,1));
                et_car_number.setText(carNumber.substring(1));
            }
            et_phone.setText(phone);
        }
    }
    private String signRsaPhone(String str){
        // Each call reads a serialized RSAPublicKey object from the assets file, encrypts the
        // UTF-8 bytes with RSAUtils and Base64-encodes the result; any exception leaves the return
        // value null.
        String strRSA=null;
        //注意assets下的公钥文件名
        try (ObjectInputStream obis = new ObjectInputStream(getResources().getAssets().open("RSA_PUBLIC_KEY.dat"))) {
            RSAPublicKey publicKey = (RSAPublicKey) obis.readObject();
            byte[] encryptByte = RSAUtils.encryptData(str.getBytes("utf-8"), publicKey);
            strRSA = Base64Utils.encode(encryptByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRSA;
    }
    //填写的信息是否符合规范
    public boolean isCouldBuy(String personName,String personNumber,String phoneNumber,String carNumber){
        // Checks run in order: empty fields, name, phone, plate, then ID. The plate is not in the
        // empty check, but the prefix alone can never match str_car.
        if (TextUtils.isEmpty(personName)||TextUtils.isEmpty(personNumber)||TextUtils.isEmpty(phoneNumber)){
            Toast.makeText(this, "请完善信息！！！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!personName.matches(str_person)){
            Toast.makeText(this, "名字必须是中文!!!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!phoneNumber.matches(str_phone)){
            Toast.makeText(this, "请输入合法的手机号!!!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!carNumber.matches(str_car)){
            Toast.makeText(this, "请输入合法的车牌号!!!如粤Axxxx", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Accepts either the 15-digit form (str_id15) or the 18-digit form (str_id18), whose last
        // character may be X.
        if (!personNumber.matches(str_id15)&&!personNumber.matches(str_id18)){
            Toast.makeText(this, "请输入合法的身份证号!!!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is removed first because setText would call onTextChanged again and loop
        // without end. It is added back afterwards, and the cursor is moved to the end because
        // setText resets it; e.g. typing "a" after "A1" leaves "A1A" with the cursor last.
        et_car_number.removeTextChangedListener(this);
        et_car_number.setText(s.toString().toUpperCase());
        et_car_number.setSelection(s.toString().length());
        et_car_number.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
