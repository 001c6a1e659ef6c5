/*
 * Builds two dialogs: a loading dialog assembled in code from a spinner and a label, and a confirm
 * box that opens the dialer on a number. The loading dialog is static and needs no instance, while
 * the call box is reached through the shared instance from getInstance.
 */
package com.dorlalin.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框、拨号框
 */
public class DialogUtil {

    private static DialogUtil instance = new DialogUtil();

    public static DialogUtil getInstance() {
        return instance;
    }

    /**
     * 加载中对话框
     */
    public static Dialog createLoadingDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp converted to pixels and cut toward zero by the cast; at density 2.0 this gives 40
        // px on each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText("加载中...");
        layout.addView(textView);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key closes it but a touch outside does not, so a stray tap cannot end the
        // loading state.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        // Returned without being shown; the caller decides when to show and dismiss it.
        return dialog;
    }

    /**
     * 询问是否拨打该号码，确定后打开拨号界面
     */
    public void newDialog(final Context context, final String number) {
        new AlertDialog.Builder(context)
                .setMessage("是否呼叫 " + number + " ?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL only fills the dialer with tel:number and the user still
                        // places the call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
