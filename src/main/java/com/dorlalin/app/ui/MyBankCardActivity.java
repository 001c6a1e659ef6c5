/*
 * Shows the user's bound bank card and lets them bind a new card or unbind the current one. When
 * views are set up, a loading dialog is shown and getMyBankInfo fetches the card. A non-null
 * result locks the form and offers unbinding through whileBankNotNull. A null result opens the
 * form for input through whileBankIsNull. Bind and unbind both post their fields and then call
 * getMyBankInfo again, so the screen always reflects what the server returns. The card number,
 * holder identity number and card id are sent RSA-encrypted and Base64-encoded through
 * signRsaPhone.
 */
package com.dorlalin.app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.bean.BankName;
import com.dorlalin.app.bean.MyBank;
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

import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_bank_card)
public class MyBankCardActivity extends BaseActivity {

    @ViewInject(R.id.rl_choose_bank)
    RelativeLayout rl_choose_bank;
    @ViewInject(R.id.tv_bank_name)
    TextView tv_bank_name;
    @ViewInject(R.id.et_BankCardNumber)
    EditText et_BankCardNumber;
    @ViewInject(R.id.et_CardHolderName)
    EditText et_CardHolderName;
    @ViewInject(R.id.et_CardHolderIdCard)
    EditText et_CardHolderIdCard;
    @ViewInject(R.id.tv_changPhoneNumber)
    TextView tv_changPhoneNumber;

    /**
     * Accepted shapes for the holder identity number: an 18-character form ending in a digit or X,
     * and a 15-digit form. Each has fixed month and day positions.
     */
    String str_id18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
    String str_id15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
    /**
     * One loading dialog is created in initViewsAndEvents and reused by load, bind and unbind.
     * Each request path shows or dismisses it, so it must exist before any of them runs.
     */
    Dialog dialog;

    @Event(R.id.rl_choose_bank)
    private void getBankName(View v){
        readyGo(BankNameActivity.class);
    }
    @Event(R.id.fl_back)
    private void back(View v){
        finish();
    }

    /**
     * Bank chosen for a new binding. getMyBankInfo resets it to null, and ifCompleteInfo refuses
     * to submit while it is null.
     */
    BankName bank;
    /**
     * Receives the BankName event posted with this tag, stores it for the bind request, and shows
     * its name in place of the "select bank" label.
     */
    @Subscriber(tag = "BankName")
    public void getBankName(BankName bank){
        this.bank=bank;
        tv_bank_name.setText(bank.getBank_name());
    }

    @Override
    protected void initViewsAndEvents() {
        // The dialog is created and shown before the first request, because getMyBankInfo's
        // callbacks dismiss it.
        dialog = DialogUtil.createLoadingDialog(this);
        dialog.show();
        getMyBankInfo();
    }

    /**
     * Unlocks the inputs and turns the button into "confirm binding". The click listener replaces
     * any unbind listener set earlier by whileBankNotNull.
     */
    private void whileBankIsNull() {
        rl_choose_bank.setClickable(true);
        et_BankCardNumber.setEnabled(true);
        et_CardHolderName.setEnabled(true);
        et_CardHolderIdCard.setEnabled(true);
        tv_changPhoneNumber.setText("确认绑定");
        tv_changPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ifCompleteInfo()){
                    dialog.show();
                    String bankNumber = et_BankCardNumber.getText().toString();
                    String holderId = et_CardHolderIdCard.getText().toString();
                    // Only the card number and identity number are encrypted. The holder name,
                    // bank code and bank name go in plain text.
                    String rsaBankNumber = signRsaPhone(bankNumber);
                    String rsaHolderId = signRsaPhone(holderId);
                    String cardHolder = et_CardHolderName.getText().toString();
                    // bank is non-null here because ifCompleteInfo has just passed.
                    String bankCode = bank.getBank_code();
                    String bankName = bank.getBank_name();
                    Map<String, String> map = new HashMap<>();
                    map.put("bank_code",bankCode);
                    map.put("bank_name",bankName);
                    map.put("card_holder",cardHolder);
                    map.put("card_number",rsaBankNumber);
                    map.put("person_cardid",rsaHolderId);
                    XHttpUtils.xPostComCallback(map, ApiConst.BIND_BANK, new CommonSuccess() {
                        @Override
                        public void onSuccess(String result) {
                            Response response = new Gson().fromJson(result, Response.class);
                            if (response!=null){
                                // Only meta code S002 counts as success. Any other code shows the
                                // server's message and leaves the form as it is.
                                if (response.getMeta().getCode().equals("S002")){
                                    Toast.makeText(MyBankCardActivity.this, "绑定成功!!!", Toast.LENGTH_SHORT).show();
                                    // Reloading switches the screen to the locked view when the
                                    // server now returns the card.
                                    getMyBankInfo();
                                }else {
                                    Toast.makeText(MyBankCardActivity.this, response.getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            dialog.dismiss();
                            Toast.makeText(MyBankCardActivity.this, "网络异常!!!绑定失败！！！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Checks fields in order and reports only the first problem. Example: with a bank chosen,
     * number and name filled, and ID "12345", that ID matches neither pattern, so the ID toast
     * shows and the method returns false.
     */
    private boolean ifCompleteInfo() {
        if (bank==null){
            Toast.makeText(MyBankCardActivity.this, "请选择银行", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(et_BankCardNumber.getText().toString())){
            Toast.makeText(MyBankCardActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(et_CardHolderName.getText().toString())){
            Toast.makeText(MyBankCardActivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
        }else if ((!et_CardHolderIdCard.getText().toString().matches(str_id15))&&(!et_CardHolderIdCard.getText().toString().matches(str_id18))){
            Toast.makeText(MyBankCardActivity.this, "请输入合法的身份证号", Toast.LENGTH_SHORT).show();
        }else {
            return true;
        }
        return false;
    }

    /**
     * Fills the form with the bound card as returned by the server, disables editing, and makes
     * the button "unbind". Bank choice is disabled as well.
     */
    private void whileBankNotNull(final MyBank data) {
        rl_choose_bank.setClickable(false);
        et_BankCardNumber.setEnabled(false);
        et_CardHolderName.setEnabled(false);
        et_CardHolderIdCard.setEnabled(false);
        tv_bank_name.setText(data.getBank_name());
        et_BankCardNumber.setText(data.getCard_number());
        et_CardHolderName.setText(data.getCard_holder());
        et_CardHolderIdCard.setText(data.getPerson_cardid());
        tv_changPhoneNumber.setText("解除绑定");
        tv_changPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog(data);
            }
        });
    }
    AlertDialog unBindDialog;
    /**
     * Builds a new confirmation dialog on each tap and keeps it in unBindDialog, so the button
     * listeners dismiss the current one.
     */
    private void createDialog(final MyBank data) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.exit_layout, null);
        TextView tv_msg= inflate.findViewById(R.id.tv_msg);
        TextView tv_cancle= inflate.findViewById(R.id.tv_cancle);
        TextView tv_sure= inflate.findViewById(R.id.tv_sure);
        tv_sure.setText("确定");
        tv_msg.setText("亲，确定要解除银行卡信息的绑定吗？确定后所绑定的信息将被清除哦!!!");
        unBindDialog = new AlertDialog.Builder(this).create();
        unBindDialog.setView(inflate);
        // Tapping outside does not close it, so the cancel and confirm buttons are the way out.
        unBindDialog.setCanceledOnTouchOutside(false);
        unBindDialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unBindDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request starts before the dialog closes. Its result arrives later through
                // unBindCard's callback.
                unBindCard(data);
                unBindDialog.dismiss();
            }
        });
    }

    private void unBindCard(MyBank data) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        // The card id is encrypted the same way as the bind fields.
        String cb_id = signRsaPhone(data.getCb_id());
        map.put("cb_id",cb_id);
        XHttpUtils.xPostComCallback(map, ApiConst.UNBIND_BANK, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Response response = new Gson().fromJson(result, Response.class);
                if (response!=null){
                    if (response.getMeta().getCode().equals("S002")){
                        // After a successful unbind, the reload gets null data and reopens the
                        // empty bind form.
                        getMyBankInfo();
                    }else {
                        Toast.makeText(MyBankCardActivity.this, response.getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dialog.dismiss();
                Toast.makeText(MyBankCardActivity.this, "网络异常!!!解绑失败！！！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    /**
     * Clears the inputs and the chosen bank before each request, so a failed or non-S002 response
     * leaves an empty form.
     */
    public void getMyBankInfo() {
        et_BankCardNumber.setText("");
        et_CardHolderName.setText("");
        et_CardHolderIdCard.setText("");
        tv_bank_name.setText("选择银行");
        bank = null;
        Map<String, String> map = new HashMap<>();
        XHttpUtils.xGetComCallback(map, ApiConst.GET_BANK_CARD, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Response<MyBank> response = new Gson().fromJson(result, new TypeToken<Response<MyBank>>(){}.getType());
                if (response!=null){
                    // Within S002, null data means no card is bound, and that selects the bind
                    // form.
                    if (response.getMeta().getCode().equals("S002")){
                        MyBank data = response.getData();
                        if (data!=null){
                            whileBankNotNull(data);
                        }else {
                            whileBankIsNull();
                        }
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // An "Unauthorized" error sends the user to login and closes this screen. Other
                // errors only dismiss the dialog.
                if (ex!=null&&"Unauthorized".equals(ex.getMessage())){
                    Toast.makeText(MyBankCardActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    readyGo(LoginActivity.class);
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads a serialized RSAPublicKey from the RSA_PUBLIC_KEY.dat asset on each call. It encrypts
     * the UTF-8 bytes of text with it and returns the Base64 string.
     */
    private String signRsaPhone(String text) {
        String strRSA=null;
        try (ObjectInputStream oin = new ObjectInputStream(getResources().getAssets().open("RSA_PUBLIC_KEY.dat"))) {
            RSAPublicKey publicKey = (RSAPublicKey) oin.readObject();

            byte[] encryptByte = RSAUtils.encryptData(text.getBytes("utf-8"), publicKey);
            strRSA = Base64Utils.encode(encryptByte);

        }catch (Exception e) {
            // If any step throws, the exception is printed and null is returned to the caller.
            e.printStackTrace();
        }
        return strRSA;
    }

}
