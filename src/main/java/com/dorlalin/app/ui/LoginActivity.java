/*
 * Logs a user in with a phone number and an SMS verification code. getSign checks the number,
 * locks the send button for a 60 s countdown, RSA-encrypts the number with a public key read from
 * assets and posts it to GET_VERIFYCODE. A receiver registered in initViewsAndEvents scans
 * incoming SMS for a six-digit code and puts it into the code field through the handler. login
 * encrypts the number again and posts it with the code and a timestamp. On meta code "1001" it
 * stores the phone and token in SharedPreferences and in Login's static state, then finishes.
 */
package com.dorlalin.app.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.dorlalin.app.base.Data;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.utils.Base64Utils;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.DialogUtil;
import com.dorlalin.app.utils.RSAUtils;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.io.ObjectInputStream;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity{

    @ViewInject(R.id.et_phone)
    EditText et_phone;
    @ViewInject(R.id.et_sign_code)
    EditText et_sign_code;
    @ViewInject(R.id.tv_getSign)
    TextView tv_getSign;
    @ViewInject(R.id.checkbox)
    CheckBox checkBox;
    @ViewInject(R.id.rl_title)
    RelativeLayout rl_title;
    /**
     * Created in initViewsAndEvents; getSign calls start on it, so that setup must run first.
     */
    private CountTimer timer;
    private String phone;
    private String sign_code;
    private PopupWindow popupWindow;
    private SharedPreferences preferences;

    private Dialog dialog;
    /**
     * Base64 text of the RSA-encrypted phone, set by signRsaPhone; both requests send it under the
     * key "phone".
     */
    private String phoneRSA;

    @Event(R.id.bt_qq_login)
    private void goClause(View view){
        readyGo(ClauseActivity.class);
    }

    @Event(R.id.tv_getSign)
    private void getSign(View view){

        phone = et_phone.getText().toString();
        // The length check runs first, so checkedPhone's three-character prefix read cannot go
        // past the end of the string. For example, "13812345678" passes because "138" is listed,
        // and "12012345678" fails.
        if(phone.length()==11&& checkedPhone(phone)) {
            // The countdown starts before the request is sent, so the button stays locked for the
            // full period even if the request fails.
            timer.start();//开启计时器
            Map<String, String> map = new HashMap<>();

            // signRsaPhone catches its own exceptions, and on failure phoneRSA is left as it was.
            try {
                signRsaPhone();
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("phone",phoneRSA);
            XHttpUtils.xPostComCallback(map, ApiConst.GET_VERIFYCODE, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    Gson gson = new Gson();
                    Response response = gson.fromJson(result, Response.class);
                    if(response != null){
                        // A success code shows nothing, and any other code shows the server's
                        // message.
                        if(!response.getMeta().getCode().equals("S002")){
                            Toast.makeText(LoginActivity.this, response.getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }else {
            showErrorPop("请输入正确手机号码");
        }

    }

    /**
     * Reads a Java-serialized RSAPublicKey from the asset "RSA_PUBLIC_KEY.dat", encrypts the UTF-8
     * bytes of the phone field and Base64-encodes the result into phoneRSA. phone must be set
     * before the call, and try-with-resources closes the stream.
     */
    private void signRsaPhone() {
        try (ObjectInputStream ois = new ObjectInputStream(getResources().getAssets().open("RSA_PUBLIC_KEY.dat"))) {
            RSAPublicKey publicKey = (RSAPublicKey) ois.readObject();

            byte[] phoneRSAByte = RSAUtils.encryptData(phone.getBytes("utf-8"),
                    publicKey);

            phoneRSA = Base64Utils.encode(phoneRSAByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so both messages are handled
     * there and can touch views safely, including the one the SMS receiver sends.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case POP_DISMISS:
                    if(popupWindow != null){
                        popupWindow.dismiss();
                    }
                    break;
                case GET_SIGN_CODE:
                    // strContent is written by the SMS receiver just before it sends
                    // GET_SIGN_CODE.
                    et_sign_code.setText(strContent);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public static final int POP_DISMISS = 0;

    private IntentFilter filter;
    private BroadcastReceiver smsReceiver;
    private String strContent;
    public static final int GET_SIGN_CODE = 1;

    private void registReceiver() {
        // Listens for incoming SMS with the highest priority value; the receiver stays registered
        // until onDestroy.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "pdus" extra holds one raw PDU per message part, and each part is parsed and
                // scanned on its own.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    // 短信的内容
                    String message = sms.getMessageBody();
                    // 短信的发送号码
                    String from = sms.getOriginatingAddress();
                    // Time Stamp（时间）
                    Time time = new Time();
                    time.set(sms.getTimestampMillis());
                    time.format3339(true);
                    // This sender-plus-body text is replaced before the handler reads it, because
                    // GET_SIGN_CODE is only sent once a code has been found.
                    strContent = from + "   " + message;

                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            strContent = code;
                            handler.sendEmptyMessage(GET_SIGN_CODE);
                        }
                    }
                }
            }

        };
        registerReceiver(smsReceiver, filter);
    }


    @Event(R.id.iv_back)
    private void back(View view){
        // Clearing the field means a POP_DISMISS message that is still queued finds null and skips
        // dismiss.
        popupWindow = null;
        finish();
    }

    @Event(R.id.bt_login)
    private void login(View view){
        if(!checkBox.isChecked()){
            Toast.makeText(LoginActivity.this, "请阅读并同意车保通使用条款", Toast.LENGTH_SHORT).show();
        }else {
            // 请求登录，返回的token保存下来供下次使用
            phone = et_phone.getText().toString();
            sign_code = et_sign_code.getText().toString();
            // The phone is read and encrypted again because the field may have changed since
            // getSign; login does no length or prefix check.
            signRsaPhone();
            Map<String, String> map = new HashMap<>();
            map.put("phone", phoneRSA);
            map.put("verifyCode", sign_code);
            // Date.toString gives the default Java format, such as a weekday, month, day, time,
            // zone and year.
            map.put("time",new Date().toString());

            // Every outcome below dismisses this dialog: success, wrong code, a parsing exception
            // and onError.
            dialog = DialogUtil.createLoadingDialog(this);
            dialog.show();
            XHttpUtils.xPostComCallback(map, ApiConst.LOGIN, new CommonSuccess() {
                @Override
                public void onSuccess(String result) {
                    try {
                        Gson gson = new Gson();
                        Response<Data> dataResponse = gson.fromJson(result, new TypeToken<Response<Data>>() {
                        }.getType());

                        // Only "1001" counts as success. A null response or missing meta throws
                        // here and lands in the catch block, which shows the network toast.
                        String codeStr = dataResponse.getMeta().getCode();
                        if (codeStr != null && codeStr.equals("1001")) {
                            String token = dataResponse.getData().getToken();
                            writePhoneToShare(phone,token);
                            Login.setIsLogin(true);

                            dialog.dismiss();
                            finish();
                        }else{
                            showErrorPop("手机号或验证码不正确！！！");
                            dialog.dismiss();
                        }
                        // The server's message is shown after both the success and the mismatch
                        // branches.
                        Toast.makeText(LoginActivity.this, dataResponse.getMeta().getMessage(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(LoginActivity.this, "网络异常！！！", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dialog.dismiss();
                    Toast.makeText(LoginActivity.this, "网络异常！！！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showErrorPop(String errorMsg) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_error_input,null);
        TextView tv_error = inflate.findViewById(R.id.tv_error);
        tv_error.setText(errorMsg);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        handler.removeMessages(POP_DISMISS);
        // Full width and 60 pixels high, anchored just below the title bar.
        popupWindow= new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT,60);
        popupWindow.showAsDropDown(rl_title);
        // Auto-dismisses after 2000 ms. POP_DISMISS closes whichever popup the field refers to at
        // that moment; a newer popup closes the one before it and restarts the 2000 ms.
        handler.sendEmptyMessageDelayed(POP_DISMISS, 2000);
    }

    /**
     * Saves the phone, an isSave flag and the token in the "phoneNumber" preferences with commit,
     * which writes synchronously, then copies them into Login's static state.
     */
    private void writePhoneToShare(String phone, String token) {
        preferences = getSharedPreferences("phoneNumber", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("phone", phone);
        edit.putBoolean("isSave", true);
        edit.putString("token", token);
        edit.commit();
        Login.setIsLogin(true);
        Login.setPhone(phone);
        Login.setToken(token);
    }

    /**
     * Compares the first three characters with each prefix in phones and returns on the first
     * match; the caller must ensure the string has at least three characters.
     */
    private boolean checkedPhone(String phone) {
        for (int i = 0; i < phones.length; i++) {

            String s = phone.subSequence(0, 3).toString();
            if(s.equals(phones[i])){
                return true;
            }
            
        }
        return false;
    }

    private String[] phones = new String[]{
          "133","153","180","181","189","177","173",
            "130","131","132","155","156","145","185","186","176","185",
            "134","135","136","137","138","139","150","151","152","158","159","182","183","184",
            "157","187","188","147","178","184"};

    @Override
    protected void initViewsAndEvents() {

        // 60000 ms in total with ticks every 1000 ms, so the label counts down in whole seconds by
        // integer division.
        timer = new CountTimer(60000,1000);
        filter = new IntentFilter();
        // The filter has to exist before registReceiver adds the action and priority to it.
        registReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if(smsReceiver != null){
            unregisterReceiver(smsReceiver);
        }
    }

    class CountTimer extends CountDownTimer {
        /**
         * @param millisInFuture The number of millis in the future from the call to
         *   {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick so repeated taps cannot restart the countdown,
            // and onFinish enables it again.
            tv_getSign.setClickable(false);
            tv_getSign.setText(millisUntilFinished/1000+"s");
        }

        @Override
        public void onFinish() {
            tv_getSign.setText("获取验证码");
            tv_getSign.setClickable(true);
        }
    }

    /**
     * Matches exactly six digits with no digit directly before or after them: "code 482915."
     * yields "482915", while "1234567" has no match.
     */
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";

    private String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        Pattern p = Pattern.compile(patternCoder);
        Matcher matcher = p.matcher(patternContent);
        // Only the first matching run is returned.
        if (matcher.find()) {
            return matcher.group();
        }
        return null;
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key clears the popup field, just as the back button does, so a queued
        // POP_DISMISS does nothing.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            popupWindow = null;
        }

        return super.onKeyDown(keyCode, event);

    }
}
