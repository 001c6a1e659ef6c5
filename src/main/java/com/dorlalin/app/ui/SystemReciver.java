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
            String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(data);
                String push_type = jsonObject.getString("push_type");
                String id1 = jsonObject.getString("id");
                int id = Integer.valueOf(id1).intValue();
                if(push_type.equals("02")) { //跳到提醒详情界面
                    Intent intent1 = new Intent(context, RemindDetailActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("id",id);
                    context.startActivity(intent1);
                }else if(push_type.equals("01")){//跳到公告详情界面
                    Intent intent1 = new Intent(context, SystemDetailActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("intentId",id);
                    intent1.putExtra("extra",data);
                    context.startActivity(intent1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
