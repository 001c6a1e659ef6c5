/*
 * Collects written feedback, caps it at 200 characters while typing, and posts it to the server. A
 * text watcher keeps the counter below the field up to date and trims input past the limit. The
 * commit button sends the login token and the text as form values. An S002 reply thanks the user
 * and closes the page, while E001 or an Unauthorized error sends them to the login screen.
 */
package com.dorlalin.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlalin.app.api.ApiConst;
import com.dorlalin.app.R;
import com.dorlalin.app.base.BaseActivity;
import com.dorlalin.app.common.Login;
import com.dorlalin.app.utils.CommonSuccess;
import com.dorlalin.app.utils.XHttpUtils;
import com.fenrinor.pro.ws.result.Response;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_suggestions)
public class SuggestionsActivity extends BaseActivity {
    @ViewInject(R.id.et_suggestion)
    EditText et_suggestion;
    @ViewInject(R.id.tv_count)
    TextView tv_count;

    /**
     * Set in onTextChanged and read in afterTextChanged, which Android calls later for the same
     * edit, so it always holds the text after the change.
     */
    private CharSequence temp;//输入的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置

    @Event(R.id.iv_back)
    private void back(View v) {
        finish();
    }

    @Event(R.id.btn_commit)
    private void commit(View v) {

        Map<String, String> map = new HashMap<>();
        String url = ApiConst.COMMIT_MSG;
        // The token goes in the posted form map next to the content, not as a header.
        map.put("X-Token", Login.getToken());
        map.put("content", et_suggestion.getText().toString());

        XHttpUtils.xPostComCallback(map, url, new CommonSuccess() {
            @Override
            public void onSuccess(String result) {
                // Parsed as a raw Response because only the meta code is read, not the data.
                Response response = new Gson().fromJson(result, Response.class);
                String code = null;
                if (response != null) {
                    code = response.getMeta().getCode();
                } else {
                    Toast.makeText(SuggestionsActivity.this, "网络异常！！！", Toast.LENGTH_SHORT).show();
                }
                // code stays null when no response was parsed, which falls through to the error
                // toast.
                if (code != null && code.equals("S002")) { //code=S002代表请求服务器成功
                    Toast.makeText(SuggestionsActivity.this, "提交成功！感谢您的宝贵建议！", Toast.LENGTH_SHORT).show();
                    finish();
                } else if ("E001".equals(code)) { //客户端登录失效
                    // E001 opens the login screen but keeps this page open, unlike the
                    // Unauthorized path below, which also closes it.
                    readyGo(LoginActivity.class);
                } else {
                    Toast.makeText(SuggestionsActivity.this, "网络异常！！！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (ex != null && "Unauthorized".equals(ex.getMessage())) { //登录失效处理方案
                    Toast.makeText(SuggestionsActivity.this, "您的登录已过期，为了您的账户安全，请重新登录!!!", Toast.LENGTH_SHORT).show();
                    readyGo(LoginActivity.class);
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        textChangeListener();
    }

    private void textChangeListener() {
        et_suggestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cursor positions are read after the edit so the trim below can remove the
                // overflow just before the cursor.
                editStart = et_suggestion.getSelectionStart();
                editEnd = et_suggestion.getSelectionEnd();
                if (temp.length() > 200) {
                    Toast.makeText(SuggestionsActivity.this, "你输入的字数已经超过了限制！",Toast.LENGTH_SHORT).show();
                    // Removes exactly the characters past 200 that end at the cursor: with 205
                    // characters and the cursor at 205, characters 200 to 205 are deleted.
                    s.delete(editStart - (temp.length() - 200), editEnd);
                    int tempSelection = editStart;
                    // Writing the trimmed text back fires this watcher again with at most 200
                    // characters, so that pass takes the else branch and updates the counter.
                    et_suggestion.setText(s);
                    et_suggestion.setSelection(tempSelection);
                } else {
                  // Counter shows the current length against the fixed 200 limit, e.g. "37/200".
                  tv_count.setText(temp.length() + "/200");
                }
            }
        });
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

}
