/*
 * Moves a logged-in user to a new phone number. getSign checks the typed number by length and
 * prefix list, starts a one-minute countdown on the code button and asks the server to send a
 * code. changePhone checks the number against a regex and the current Login phone, RSA-encrypts
 * the old and new numbers and posts them with the code. On meta code S002 the new number and
 * returned token go into SharedPreferences and Login, and the screen closes. Input errors appear
 * in a popup under the title bar that the handler closes later. timer is created in
 * initViewsAndEvents, which must run before getSign or onDestroy use it.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.utils.Base64Utils;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.RSAUtils;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.io.ObjectInputStream;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述: 修改手机号码的界面
 */
@ContentView(R.layout.activity_change_phone_number)
public class ChangePhoneNumberActivity extends BaseActivity {

    @ViewInject(R.id.tv_getSign)
    TextView tv_getSign;
    @ViewInject(R.id.rl_title)
    RelativeLayout rl_title;
    @ViewInject(R.id.tv_oldPhoneNumber)
    TextView tv_oldPhoneNumber;
    @ViewInject(R.id.et_new_code)
    EditText et_new_code;
    @ViewInject(R.id.et_new_phone)
    EditText et_new_phone;


    /**
     * newPhone is written by both click handlers and read in the save callback when the request
     * succeeds.
     */
    private CountTimer timer;
    private String newPhone;
    private Dialog dialog;
    private String newPhoneRSA;
    private String oldPhoneRSA;
    public static final int POP_DISMISS=0;
    private PopupWindow popupWindow;
    private SharedPreferences preferences;
    /**
     * Created on the main thread, so messages run there. POP_DISMISS closes the error popup two
     * seconds after it is shown; a newer popup closes the one before it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case POP_DISMISS:
                    if (popupWindow!=null) {
                        popupWindow.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Event(R.id.back)
    private void back(View view) {
        finish();
    }

    /**
     * changePhone uses this regex, while getSign checks the phones prefix list instead.
     */
    String str_phone = "^(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
    /**
     * checkedPhone compares the first three characters of the input against each entry.
     */
    private String[] phones={"133","153","180","181","189","177","173","130","131","132","155","156",
            "145","185","186","176","185","134","135","136","137","138","139","150","151","152","158","159",
            "182","183","184","157","187","188","147","178","184"};

    @Event(R.id.save)
    private void changePhone(View view) {
        newPhone = et_new_phone.getText().toString();
        String phone = Login.getPhone();
        if (!newPhone.matches(str_phone)) {
            showErrorPop("手机号不符合规范！！！");
        }else if (newPhone.equals(phone)){
            showErrorPop("您输入的手机号与原手机号相同！！！");
        }else{
            //调用下一步接口
            oldPhoneRSA = signRsaPhone(phone);
            newPhoneRSA = signRsaPhone(newPhone);
            Map<String,String> map=new HashMap<>();
            map.put("newPhone", newPhoneRSA);
            map.put("verify", et_new_code.getText().toString());
            map.put("oldPhone",oldPhoneRSA);
            // The loading dialog is dismissed on each success branch and in onError.
            dialog = DialogUtil.createLoadingDialog(ChangePhoneNumberActivity.this);
            dialog.show();
            XHttpUtils.xPostComCallback(map, ApiConst.CHANGE_PHONE_NUMBER, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    Gson gson=new Gson();
                    Response<Response.Data> response = gson.fromJson(result, new TypeToken<Response<Response.Data>>() {
                    }.getType());
                    if (response!=null){
                        if (response.getMeta().getCode().equals("S002")){
                            String token = response.getData().getToken();
                            writePhoneToShare(newPhone,token);
                            Login.setToken(token);
                            Login.setPhone(newPhone);
                            finish();
                            dialog.dismiss();
                        }else{
                            showErrorPop("手机号或验证码不正确！！！");
                            dialog.dismiss();
                        }
                    }else{
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    if (ex!=null){
                        if ("Unauthorized".equals(ex.getMessage())){
                            Toast.makeText(ChangePhoneNumberActivity.this,"您的登录已过期，为了您的账户安全，请重新登录!!!",Toast.LENGTH_SHORT).show();
                            readyGo(LoginActivity.class);
                        }
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    @Event(R.id.tv_getSign)
    private void getSign(View view) {
        newPhone=et_new_phone.getText().toString();
        // The length is tested first, so checkedPhone's subSequence(0,3) only runs on 11-character
        // strings; e.g. "1381234" fails at the length test.
        if (newPhone.length()==11&&checkedPhone(newPhone)){
            // The countdown starts before the request, whatever its outcome.
            timer.start();
            Map<String,String> map=new HashMap<>();
            try {
                newPhoneRSA = signRsaPhone(newPhone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("newPhone",newPhoneRSA);
            //调用服务器API发送验证码
            XHttpUtils.xPostComCallback(map, ApiConst.GET_NEW_CODE,new CommonSuccess(){
                @Override
                public void onSuccess(String result) {
                    Gson gson=new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    if (response!=null){
                        if (response.getMeta().getCode().equals("S002")){
                            Toast.makeText(ChangePhoneNumberActivity.this,response.getMeta().getMessage(),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ChangePhoneNumberActivity.this,response.getMeta().getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            });
        }else{
            showErrorPop("请输入正确手机号码");
        }
    }

    @Override
    protected void initViewsAndEvents() {
        tv_oldPhoneNumber.setText(Login.getPhone());
        // Sixty seconds with one-second ticks: onTick shows the remaining whole seconds, and
        // onFinish restores the label.
        timer=new CountTimer(60000, 1000);
    }

    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable during the countdown, so no new code can be requested
            // until onFinish.
            tv_getSign.setClickable(false);
            tv_getSign.setText(millisUntilFinished/1000+"s");
        }

        @Override
        public void onFinish() {
            tv_getSign.setText("获取验证码");
            tv_getSign.setClickable(true);
        }
    }
    private boolean checkedPhone(String text) {
        boolean flag =false;
        for (int i = 0; i < phones.length; i++) {
            if (text.subSequence(0,3).equals(phones[i])){
                flag=true;
                break;
            }
        }
        return flag;
    }
    private void showErrorPop(String errorMsg) {
        // The old popup is dismissed and its pending POP_DISMISS removed so that an earlier delay
        // cannot close the new popup early. The new one is 60 pixels high and shown below
        // rl_title.
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_error_input, null);
        TextView tv_error= inflate.findViewById(R.id.tv_error);
        tv_error.setText(errorMsg);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        handler.removeMessages(POP_DISMISS);
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, 60);
        popupWindow.showAsDropDown(rl_title);
        handler.sendEmptyMessageDelayed(POP_DISMISS,2000);

    }
    private String signRsaPhone(String phone){
        String phoneRSA=null;
        //注意assets下的公钥文件名
        try (ObjectInputStream obis = new ObjectInputStream(getResources().getAssets().open("RSA_PUBLIC_KEY.dat"))) {
            RSAPublicKey publicKey = (RSAPublicKey) obis.readObject();
            byte[] encryptByte = RSAUtils.encryptData(phone.getBytes("utf-8"), publicKey);
            phoneRSA = Base64Utils.encode(encryptByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneRSA;
    }
    private void writePhoneToShare(String phone,String token){
        // Saves phone, isSave and token to the private "phoneNumber" file with a synchronous
        // commit and also updates Login, marking the user as logged in.
        preferences = getSharedPreferences("phoneNumber", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("phone",phone);
        edit.putBoolean("isSave",true);
        edit.putString("token",token);
        edit.commit();
        Login.setIsLogin(true);
        Login.setPhone(phone);
        Login.setToken(token);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is gone.
        timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the field to null makes a POP_DISMISS that is still pending do nothing.
        if (popupWindow!=null){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }
}
