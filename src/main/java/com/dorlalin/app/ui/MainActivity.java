/*
 * Main screen that shows a splash image for two seconds, then reveals three tab fragments (home,
 * order, me) inside main_content, switched by the radio group through FragmentTabUtils. At start
 * it restores login state from the "phoneNumber" preferences, registers a JPush tag and loads an
 * asset string into Login. After the splash it checks for an app upgrade. Each tab change requests
 * the money summary again and posts the formatted figures over EventBus under the tags "tv_money"
 * and "tv_point" for whichever views subscribe. Back presses go through a two-press exit guard.
 */
package com.dorlalin.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlalin.app.BaseApp;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.base.MeManagerMoney;
import com.dorlalin.app.bean.UpdataBean;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.db.PolicyNoticeDb;
import com.dorlalin.app.db.SystemNoticeDb;
import com.dorlalin.app.ui.fragment.HomeFragment;
import com.dorlalin.app.ui.fragment.MeFragment;
import com.dorlalin.app.ui.fragment.OrderFragment;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.FragmentTabUtils;
import com.dorlalin.app.utils.UpdataUtils;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements FragmentTabUtils.OnRgsExtraCheckedChangedListener {
    private List<Fragment> mFragments;
    private FragmentManager mFragmentManager;
    @ViewInject(R.id.main_rg_tab)
    RadioGroup mRadioGroup;
    @ViewInject(R.id.main_content)
    FrameLayout mFragmentContent;
    private FragmentTabUtils mFragmentTabUtils;
    @ViewInject(R.id.iv_splan)
    ImageView iv_splan;
    /**
     * The only message code the handler acts on; it is sent once, from initViewsAndEvents, with a
     * 2000 ms delay.
     */
    public static final int LOAD_OK = 1;
    private SharedPreferences preferences;

    /**
     * Built as a field, so the Handler binds to the thread that creates the activity and runs
     * handleMessage there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case LOAD_OK:
                    // The version check runs only after the splash is hidden and the content and
                    // tabs are shown, never during the splash.
                    iv_splan.setVisibility(View.GONE);
                    mFragmentContent.setVisibility(View.VISIBLE);
                    mRadioGroup.setVisibility(View.VISIBLE);
                    checkVersion();
                    break;
            }
        }
    };
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }



    /**
     * The "0.00" pattern always prints two decimals, so 1234.5 becomes "1234.50"; only createData
     * uses it.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    @Override
    protected void initViewsAndEvents() {
        // Must be assigned before findPhoneNumber, getPhoneNumber and getToken run, since all
        // three read it.
        preferences = getSharedPreferences("phoneNumber", Context.MODE_PRIVATE);
        // When "isSave" is false, only the login flag is cleared; phone and token are not set in
        // Login here.
        if (findPhoneNumber()) {
            noticeIsRead();
            Login.setIsLogin(true);
            Login.setIsPush(true);
            Login.setPhone(getPhoneNumber());
            Login.setToken(getToken());
            //分组推送
            HashSet<String> set = new HashSet<>();
            // The tag set holds just the saved phone number, and both the alias and the callback
            // arguments are passed as null.
            set.add(Login.getPhone());
            JPushInterface.setAliasAndTags(getApplicationContext(), null, set, null);
        }else{
            Login.setIsLogin(false);
        }
        // initData must run first because FragmentTabUtils is built from mFragmentManager and
        // mFragments, which initData fills.
        initData();
        mFragmentTabUtils = new FragmentTabUtils(mFragmentManager, mFragments, R.id.main_content, mRadioGroup, this);
        // If reading the asset fails, getRSAString returns null and that null is what Login
        // stores.
        String rsaStr = getRSAString();
        Login.setPublicRSA(rsaStr);
        handler.sendEmptyMessageDelayed(LOAD_OK, 2000);
    }
    //检查版本更新
    private void checkVersion(){
        // While BaseApp.isClick() is true, only a toast is shown and no request is made.
        if(BaseApp.isClick()){
            Toast.makeText(this, "正在下载", Toast.LENGTH_SHORT).show();
        }else{
            XHttpUtils.xGetComCallback(new HashMap<String,String>(), ApiConst.APP_UPGRADE, new CommonSuccess(){
                @Override
                public void onSuccess(String result) {
                    UpdataBean response = new Gson().fromJson(result, UpdataBean.class);
                    // The upgrade data reaches UpdataUtils.contrastVersion only when the meta code
                    // equals "S002"; other codes and request errors do nothing more.
                    if(response != null && response.getMeta().getCode().equals("S002")){
                        UpdataUtils.contrastVersion(response.getData(),MainActivity.this);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }

    }
    //查询数据库中是否有未读事件
    private void noticeIsRead(){
        try {
            // Scans system notices, then policy notices; the first row in each table whose
            // getRead() is 1 posts "showNotice" plus a table-specific tag. The system loop only
            // breaks, so the policy table is still scanned and "showNotice" can be posted twice,
            // while the policy loop returns.
            List<SystemNoticeDb> systemNoticeDbs = BaseApp.getApp().getDb().findAll(SystemNoticeDb.class);
            if(systemNoticeDbs!=null){
                for (int i = 0; i < systemNoticeDbs.size(); i++) {
                    if(systemNoticeDbs.get(i).getRead()==1){
                        EventBus.getDefault().post("1","showNotice");
                        EventBus.getDefault().post("1","showSystemNotice");
                        break;
                    }
                }
            }
            List<PolicyNoticeDb> policyNoticeDbs = BaseApp.getApp().getDb().findAll(PolicyNoticeDb.class);
            if(policyNoticeDbs!=null){
                for (int i = 0; i < policyNoticeDbs.size(); i++) {
                    if(policyNoticeDbs.get(i).getRead()==1){
                        EventBus.getDefault().post("1","showNotice");
                        EventBus.getDefault().post("1","showPolicyNotice");
                        return;
                    }
                }
            }
        } catch (DbException e) {
            // A DbException from either query stops the scan, but posts already sent are not
            // undone.
            e.printStackTrace();
        }

    }


    //请求数据
    private void createData() {
        // The request is sent with no parameters.
        Map<String, String> map = new HashMap<String, String>();
        XHttpUtils.xGetComCallback(map, ApiConst.ME_MANAGER_MONEY, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                Response<MeManagerMoney> response = new Gson().fromJson(result, new TypeToken<Response<MeManagerMoney>>() {
                }.getType());
                if (response != null && response.getMeta().getCode().equals("S002")) {
                    // The total income goes through priceFormat, so 1234.5 is posted as "1234.50"
                    // under "tv_money".
                    EventBus.getDefault().post(priceFormat.format(response.getData().getTotel_income_money())+"", "tv_money");
                    // The rate is multiplied by 100 with no formatting, so 0.5 is posted as " /
                    // 50.0%" under "tv_point".
                    EventBus.getDefault().post(" / "+(response.getData().getAnnual_rate()*100)+"%", "tv_point");

                }
            }

        });
    }


    /**
     * 获取本地的是否保存手机号的boolean
     */
    private boolean findPhoneNumber() {
        // Returns false when the "isSave" key has never been written.
        return preferences.getBoolean("isSave", false);
    }

    /**
     * The list order is the order in which FragmentTabUtils receives the fragments.
     */
    private void initData() {
        mFragmentManager = getSupportFragmentManager();
        mFragments = new ArrayList<>();
        mFragments.add(new HomeFragment());
        mFragments.add(new OrderFragment());
        mFragments.add(new MeFragment());
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        // Every checked change starts a new request, whichever tab is picked; radioGroup,
        // checkedId and index are not used.
        createData();
    }

    public String getPhoneNumber(){
        // When "phone" is absent, a fixed fallback string is returned instead of null; getToken
        // does the same for "token".
        return  preferences.getString("phone", "号码找不到");
    }
    public String getToken(){
        return preferences.getString("token","没有token");
    }
    /**
     * Starting at zero means the first back press is always far more than 2000 ms after it and
     * only shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // Returns false without calling super, so for the back key the superclass onKeyDown is
            // never run.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit(){
        // Example: a press at 10000 ms stores exitTime 10000; a press at 11500 ms (gap 1500)
        // exits, while one at 12500 ms (gap 2500) only shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish, System.exit(0) ends the whole process.
            System.exit(0);
        }
    }

    /**
     * Reads the asset file line by line and joins the lines with no separator, so line breaks are
     * dropped; any exception gives null.
     */
    public String getRSAString(){
        InputStreamReader is = null;
        BufferedReader bfReader = null;
        try {
            AssetManager am = getResources().getAssets();
            is = new InputStreamReader(am.open("RSA_PUBLIC_KEY.dat"));
            bfReader = new BufferedReader(is);
            String temp = "";
            String line = "";
            while ((line = bfReader.readLine()) != null) {
                temp += line;
            }
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (bfReader != null) {
                    bfReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return null;
    }




}
