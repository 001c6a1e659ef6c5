/*
 * Opens the matching detail screen when the user taps a JPush notification; registration and
 * plain-message broadcasts are received but ignored.
 */
package com.dorlalin.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

/**
 * 处理推送通知的点击，跳转到对应的详情界面
 */
public class SystemReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // The extra is JSON with a push_type and a string id. Push_type 02 opens the remind
            // detail screen, and 01 opens the notice detail screen with the raw JSON passed on so
            // SystemDetailActivity parses it again; any other type opens nothing.
            String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String push_type = jsonObject.getString("push_type");
                int id = Integer.parseInt(jsonObject.getString("id"));
                if(push_type.equals("02")) { //跳到提醒详情界面
                    Intent detailIntent = new Intent(context, RemindDetailActivity.class);
                    // A receiver's context is not an activity, so NEW_TASK is required to start an
                    // activity from it.
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailIntent.putExtra("id",id);
                    context.startActivity(detailIntent);
                }else if(push_type.equals("01")){//跳到公告详情界面
                    Intent detailIntent = new Intent(context, SystemDetailActivity.class);
                    detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailIntent.putExtra("intentId",id);
                    detailIntent.putExtra("extra",data);
                    context.startActivity(detailIntent);
                }
            } catch (Exception e) {
                // Malformed JSON, a missing key or a non-numeric id is only logged, and no screen
                // opens.
                e.printStackTrace();
            }

        }
    }

}
